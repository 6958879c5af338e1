package com.braravo.www.myappmgr.material.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.d.a.ag;
import com.d.a.am;
import com.d.a.ap;
import com.d.a.aq;

/**
 * 为 app-icon 和 backup-app-icon 请求加载应用图标
 */
public class AppIconRequestHandler extends ap {
    private PackageManager packageManager = null;
    private Context context = null;

    public AppIconRequestHandler(Context context) {
        packageManager = context.getPackageManager();
        this.context = context;
    }

    @Override
    public boolean a(am data) {
        return "app-icon".equals(data.d.getScheme())
                || "backup-app-icon".equals(data.d.getScheme());
    }

    @Override
    public aq a(am request, int networkPolicy) {
        String scheme = request.d.getScheme();
        Drawable ico = null;
        try {
            if ("app-icon".equals(scheme)) {
                // Strips the scheme prefix to leave the package name, e.g.
                // "app-icon:com.example.app" gives "com.example.app".
                String packageName = request.d.toString().replace("app-icon:", "");
                ico = packageManager.getApplicationIcon(packageName);
            } else if ("backup-app-icon".equals(scheme)) {
                // What remains after the prefix is passed to getApkIcon as an APK path.
                String path = request.d.toString().replace("backup-app-icon:", "");
                ico = AppUtils.getApkIcon(context, path);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Bitmap bitmap = null;
        if (ico != null) {
            bitmap = AppUtils.drawableToBitmap(ico);
        }
        return new aq(bitmap, ag.DISK);
    }
}
