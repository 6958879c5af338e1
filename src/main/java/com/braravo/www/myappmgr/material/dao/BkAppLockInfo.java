/*
 * Plain entity for one BK_APP_LOCK_INFO row: a nullable row key and the file name of a locked
 * backup.
 */
package com.braravo.www.myappmgr.material.dao;

/**
 * 备份文件加锁信息. 实体类
 *
 */
public class BkAppLockInfo {

    /**
     * Null until the row is inserted; the DAO then writes the SQLite row id here through setKey.
     */
    private Long key;
    private String fileName;

    public BkAppLockInfo() {
    }

    public BkAppLockInfo(Long key, String fileName) {
        this.key = key;
        this.fileName = fileName;
    }

    public Long getKey() {
        return key;
    }

    public void setKey(Long key) {
        this.key = key;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
