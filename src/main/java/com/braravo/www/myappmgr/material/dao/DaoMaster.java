/*
 * Registers the two DAO classes of the schema, creates or drops their tables together, and hands
 * out DaoSession objects that all share the database it was built with. SCHEMA_VERSION is the
 * version BaseOpenHelper passes to SQLiteOpenHelper, so raising it triggers SchemaOpenHelper's
 * drop-and-recreate upgrade.
 */
package com.braravo.www.myappmgr.material.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /** 版本 */
    public static final int SCHEMA_VERSION = 2;

    /** 创建所有表 */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        AppInfoDao.createTable(db, ifNotExists);
        BkAppLockInfoDao.createTable(db, ifNotExists);
    }
    
    /** 删除所有表 */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        AppInfoDao.dropTable(db, ifExists);
        BkAppLockInfoDao.dropTable(db, ifExists);
    }
    
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets a DaoConfig in daoConfigMap, which DaoSession looks up by DAO
        // class.
        registerDaoClass(AppInfoDao.class);
        registerDaoClass(BkAppLockInfoDao.class);
    }
    
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
