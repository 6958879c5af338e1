/*
 * Holds one process-wide uncaught-exception handler. init stores a context and whatever handler
 * was installed before this one. uncaughtException writes the thread name, the app version and the
 * stack trace to CrashLogger, then passes the same exception to that earlier handler.
 */
package com.braravo.www.myappmgr.material;

import android.content.Context;
import android.util.Log;

import com.braravo.www.myappmgr.material.utils.AppUtils;
import com.braravo.www.myappmgr.material.utils.CrashLogger;

/**
 * Records uncaught exceptions in the crash log, then hands them on to the previous handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created eagerly, so every getInstance returns the same object and a repeated init updates it
     * in place.
     */
    private static final CrashHandler instance = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * Remembers the handler in place now; the caller then installs this one.
     */
    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init (this handler already installed) must not make it its own successor.
        if (current != this) {
            defaultHandler = current;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Logging comes first so that the record is written before the earlier handler runs, since
        // that handler may end the process; init must have set context before any crash.
        CrashLogger.getInstance().logError("Uncaught in " + thread.getName() + " (v"
                + AppUtils.getVersionName(context) + ")\n" + Log.getStackTraceString(ex), true);
        // With no earlier handler, the exception stops here once it is logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
