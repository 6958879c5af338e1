/*
 * Static entry point to the app database. It lazily opens one DaoMaster and one DaoSession, kept
 * in static fields shared by every caller, and wraps common inserts, deletes and lookups for
 * AppInfo and BkAppLockInfo rows. Each helper goes through getDaoSession(context, false), so the
 * first call opens "appinfo-db" through SchemaOpenHelper and later calls reuse it until
 * closeDaoSession or a reset discards both objects.
 */
package com.braravo.www.myappmgr.material.dao;

import android.content.Context;

import com.braravo.www.myappmgr.material.utils.AppUtils;

import java.util.ArrayList;

/**
 * 创建数据连接.并且提供便捷数据访问功能
 */
public class DaoManager {

    /**
     * Null means the database has not been opened yet or was closed by closeDaoSession.
     */
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;


    /**
     * 重置数据库：删除所有AppInfo条目，并重置数据连接
     */
    public static void resetDatabase(Context context) {
        // Only AppInfo rows are deleted here; BkAppLockInfo rows are kept.
        AppUtils.setDatabaseReady(context, false);
        getDaoSession(context, false).getAppInfoDao().deleteAll();
        // Closing afterwards makes the next call reopen the database with a new session and empty
        // identity caches.
        closeDaoSession();
    }

    /**
     * 插入实体。
     *
     * @return true:插入成功 false:失败
     */
    public static boolean insertAppInfo(Context context, AppInfo appInfo) {
        boolean res = true;
        try {
            long lastIndex = getDaoSession(context, false).getAppInfoDao().insert(appInfo);
            // A row id of -1 counts as failure, and the catch turns any thrown error into false as
            // well.
            if (lastIndex == -1)
                res = false;
        } catch (Exception e) {
            // ignore
            res = false;
        }
        return res;
    }

    /**
     * 插入实体。
     *
     * @return true:插入成功 false:失败
     */
    public static boolean insertBkAppLockInfo(Context context, BkAppLockInfo abkAppInfo) {
        boolean res = true;
        try {
            long lastIndex = getDaoSession(context, false).getBkAppLockInfoDao().insert(abkAppInfo);
            // A duplicate file name hits the UNIQUE constraint and ends up here or in the catch,
            // giving false.
            if (lastIndex == -1)
                res = false;
        } catch (Exception e) {
            // ignore
            res = false;
        }
        return res;
    }

    /**
     * 插入锁定的文件名
     */
    public static boolean insertBkAppLockName(Context context, String fileName) {
        // The key stays null so the database assigns the row id on insert.
        BkAppLockInfo bkAppLockInfo = new BkAppLockInfo();
        bkAppLockInfo.setFileName(fileName);
        return insertBkAppLockInfo(context, bkAppLockInfo);
    }

    /**
     * 删除实体
     */
    public static void deleteAppInfo(Context context, AppInfo appInfo) {
        // Entities that were never inserted have a null id and are skipped without error.
        if(appInfo != null && appInfo.id != null){
            getDaoSession(context, false).getAppInfoDao().deleteByKey(appInfo.id);
        }
    }

    /**
     * 根据包名删除实体
     */
    public static void deleteAppInfoByPackage(Context context, String packageName) {
        // The delete runs as SQL without detaching matching entities, so cached AppInfo objects in
        // the session's identity scope are left as they were.
        getDaoSession(context, false).getAppInfoDao().queryBuilder()
                .where(AppInfoDao.Properties.PackageName.eq(packageName)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 根据文件名删除实体
     */
    public static void deleteBkAppLock(Context context, String filename) {
        getDaoSession(context, false).getBkAppLockInfoDao().queryBuilder()
                .where(BkAppLockInfoDao.Properties.BkAppFileName.eq(filename)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除多个实体
     */
    public static void deleteAppInfos(Context context, ArrayList<AppInfo> appInfos) {
        int len = appInfos.size();
        for (int i = 0; i < len; i++) {
            deleteAppInfo(context, appInfos.get(i));
        }
    }

    /**
     * 删除多个实体
     */
    public static void deleteBkAppLocks(Context context, ArrayList<BkAppLockInfo> bkAppInfos) {
        int len = bkAppInfos.size();
        for (int i = 0; i < len; i++) {
            // Each lock is deleted by file name rather than by key, so entities without an id
            // still work.
            deleteBkAppLock(context, bkAppInfos.get(i).getFileName());
        }
    }

    public static DaoMaster getDaoMaster(Context context) {
        // Opening the writable database here is what runs the helper's onCreate or onUpgrade on
        // first use.
        if (daoMaster == null) {
            String DB_NAME = "appinfo-db";
            BaseOpenHelper helper = new SchemaOpenHelper(context, DB_NAME, null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }


    public static DaoSession getDaoSession(Context context, boolean reset) {
        // reset true closes and discards the current session and master so the lines below
        // rebuild both.
        if(reset) {
            closeDaoSession();
        }
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public static void closeDaoSession() {
        if (daoSession != null) {
            // Identity scopes are cleared first so no cached entity outlives the session; the
            // database closed next is the same one DaoMaster holds.
            daoSession.clearCaches();
            daoSession.getDatabase().close();
        }
        // The master is nulled too because its database was just closed; the next getDaoSession
        // must open a new one.
        daoMaster = null;
        daoSession = null;
    }


    /**
     * 根据包名获取实体
     */
    public static AppInfo getAppInfoByPackage(Context context, String packageName) {
        // unique() returns null when no row matches and throws when more than one does.
        return getDaoSession(context, false).getAppInfoDao().queryBuilder()
                .where(AppInfoDao.Properties.PackageName.eq(packageName)).build().unique();
    }


}
