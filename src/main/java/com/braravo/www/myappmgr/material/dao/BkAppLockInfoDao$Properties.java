package com.braravo.www.myappmgr.material.dao;

import de.greenrobot.dao.Property;

/**
 * 属性
 */
public class BkAppLockInfoDao$Properties {
    /**
     * Ordinals 0 and 1 must match the column positions used in bindValues and readBkAppLockInfo.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property BkAppFileName = new Property(1, String.class, "BkAppFileName", false, "BK_APP_FILE_NAME");
}
