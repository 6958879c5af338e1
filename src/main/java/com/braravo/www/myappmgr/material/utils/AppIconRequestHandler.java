/*
 * Picasso request handler that turns "app-icon:" URIs into the icons of installed applications and
 * "backup-app-icon:" URIs into icons read from APK files through AppUtils.getApkIcon. load strips
 * the scheme prefix to get the package name or file path. It then converts the Drawable to a
 * Bitmap and reports it as loaded from disk.
 */
package com.braravo.www.myappmgr.material.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

/**
 * 为 app-icon 和 backup-app-icon 请求加载应用图标
 */
public class AppIconRequestHandler extends RequestHandler {
    private PackageManager packageManager = null;
    private Context context = null;

    public AppIconRequestHandler(Context context) {
        packageManager = context.getPackageManager();
        this.context = context;
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return "app-icon".equals(data.uri.getScheme())
                || "backup-app-icon".equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) {
        String scheme = request.uri.getScheme();
        Drawable ico = null;
        try {
            if ("app-icon".equals(scheme)) {
                // The whole URI string minus its prefix is used, e.g. "app-icon:com.example.app"
                // gives "com.example.app".
                String packageName = request.uri.toString().replace("app-icon:", "");
                ico = packageManager.getApplicationIcon(packageName);
            } else if ("backup-app-icon".equals(scheme)) {
                String path = request.uri.toString().replace("backup-app-icon:", "");
                ico = AppUtils.getApkIcon(context, path);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // When no icon was found, a Result with a null bitmap is still returned instead of
        // throwing.
        Bitmap bitmap = null;
        if (ico != null) {
            bitmap = AppUtils.drawableToBitmap(ico);
        }
        return new Result(bitmap, Picasso.LoadedFrom.DISK);
    }
}
