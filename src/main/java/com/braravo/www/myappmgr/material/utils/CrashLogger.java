/*
 * Sends messages to Android's Log with the calling thread, file, line and method prepended, and
 * can append them with a timestamp to a file on external storage. One instance is built in the
 * static block, and debug and info forward to it. The level field gates info and debug, and the
 * writeToFile flag decides whether they also reach the file. logError always logs and writes to
 * the file only when its print argument is true. findCallerInfo also overwrites the shared static
 * tag, so each Log call is tagged with its caller's file name.
 */
package com.braravo.www.myappmgr.material.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashLogger {
	private static final String storageDir = Environment
			.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	private static String logFileName = "MyAppMgrCrash.log";
	private static String logFilePath = storageDir + logFileName;
	private static String logTag = "Logger";
	private static int logLevel = Log.VERBOSE;
	private static boolean writeToFile = false;

	private static CrashLogger instance;

	static {
		instance = new CrashLogger();
	}

	public static String getLogFilePath() {
		return logFilePath;
	}

	public static void debug(String msg) {
		instance.logDebug(msg);
	}

	private CrashLogger() {
	}

	public static CrashLogger getInstance() {
		// already initiated in static block
		return instance;
	}

	public static void info(String msg) {
		instance.logInfo(msg);
	}

	private String findCallerInfo() {
		String position = null;
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();

		if (elements != null) {
			// Frames are scanned from the top of the stack. The first frame that is not native,
			// not in Thread and not in this class is taken as the caller.
			for (StackTraceElement element : elements) {
				// skip native frames, Thread itself and this logger class

				if (!element.isNativeMethod()
						&& !element.getClassName().equals(
								Thread.class.getName())
						&& !element.getClassName().equals(getClass().getName())) {
					// The tag is shared static state. It is set here before the Log call in the
					// logging methods reads it.
					logTag = element.getFileName();

					position = "["
							+ Thread.currentThread().getName()
							+ "("
							+ Thread.currentThread().getId()
							+ "): "
							+ element.getFileName()
							+ ":"
							+ element.getLineNumber()
							+ " "
							+ element.getMethodName()
							+ "]";
					break;
				}
			}
		}

		return position;
	}

	private String formatMessage(String msg) {
		String position = findCallerInfo();

		if (position != null) {
			return position + " - " + msg;
		}

		return msg;
	}

	private void writeToFile(String msg) {
		try {
			File logFile = new File(logFilePath);
			if (!logFile.exists()) {
				logFile.createNewFile();
			}

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.getDefault());
			// Append mode keeps earlier entries, and each entry ends in CRLF.
			FileWriter fw = new FileWriter(logFile, true);

			// The writer is closed even when writing fails.
			try {
				fw.write(sdf.format(new Date()) + "   " + msg + "\r\n");
				fw.flush();
			} finally {
				fw.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void logError(String msg, boolean print) {
		String formattedMsg = formatMessage(msg);

		Log.e(logTag, formattedMsg);

		if (print) {
			instance.writeToFile(formattedMsg);
		}
	}

	public void logInfo(String msg) {
		if (logLevel <= Log.INFO) {
			String formattedMsg = formatMessage(msg);

			Log.i(logTag, formattedMsg);

			if (writeToFile) {
				instance.writeToFile(formattedMsg);
			}
		}
	}

	public void logDebug(String msg) {
		if (logLevel <= Log.DEBUG) {
			String formattedMsg = formatMessage(msg);

			Log.d(logTag, formattedMsg);

			if (writeToFile) {
				instance.writeToFile(formattedMsg);
			}
		}
	}
}
