/*
 * Holds one AppInfoDao and one BkAppLockInfoDao bound to the shared database, each with its own
 * identity scope of the requested type; DaoManager keeps a single session and clears its caches
 * before closing it.
 */
package com.braravo.www.myappmgr.material.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig appInfoConfig;
    private final DaoConfig bkAppLockInfoConfig;

    private final AppInfoDao appInfoDao;
    private final BkAppLockInfoDao bkAppLockInfoDao;
    
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        
        // The config is cloned so this session's identity scope is separate from the master's
        // template and from any other session.
        appInfoConfig = daoConfigMap.get(AppInfoDao.class).clone();
        appInfoConfig.initIdentityScope(type);
        
        bkAppLockInfoConfig = daoConfigMap.get(BkAppLockInfoDao.class).clone();
        bkAppLockInfoConfig.initIdentityScope(type);
        
        appInfoDao = new AppInfoDao(appInfoConfig, this);
        bkAppLockInfoDao = new BkAppLockInfoDao(bkAppLockInfoConfig, this);
        
        registerDao(AppInfo.class, appInfoDao);
        registerDao(BkAppLockInfo.class, bkAppLockInfoDao);
        
    }
    
    public void clearCaches(){
        // Clearing both scopes drops cached entities, so later reads build new objects from
        // database rows.
        appInfoConfig.getIdentityScope().clear();
        bkAppLockInfoConfig.getIdentityScope().clear();
    }

    public AppInfoDao getAppInfoDao() {
        return appInfoDao;
    }

    public BkAppLockInfoDao getBkAppLockInfoDao() {
        return bkAppLockInfoDao;
    }
    
}
