/*
 * Maps BkAppLockInfo entities to the BK_APP_LOCK_INFO table for greenDAO's AbstractDao, which
 * calls the hooks here. bindValues fills insert and update statements, readKey and readEntity
 * build keys and entities from cursor columns starting at an offset, and updateKeyAfterInsert
 * copies the new row id back into the entity. Column order is fixed: index 0 is _id and index 1 is
 * the file name, matching Properties and the CREATE TABLE statement.
 */
package com.braravo.www.myappmgr.material.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 备份文件加锁信息
 */
public class BkAppLockInfoDao extends AbstractDao<BkAppLockInfo, Long> {

    public static final String TABLENAME = "BK_APP_LOCK_INFO";

    /**
     * 属性
     */
    public static class Properties {
        /**
         * The ordinal in each Property must equal the cursor column offset and the statement bind
         * index minus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BkAppFileName = new Property(1, String.class, "BkAppFileName", false, "BK_APP_FILE_NAME");
    }

    public BkAppLockInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** 创建表 */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The file name is UNIQUE, so inserting a name that is already stored fails with a
        // constraint error.
        db.execSQL("CREATE TABLE " + constraint + "'BK_APP_LOCK_INFO' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'BK_APP_FILE_NAME' TEXT NOT NULL UNIQUE );"); // 1: BkAppFileName
    }

    /** 删除表 */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BK_APP_LOCK_INFO'";
        db.execSQL(sql);
    }

    /** 通过查询结果构建属性的键值。 */
    public Long readKeyAt(Cursor cursor, int offset) {
        // offset lets the reader work where this entity's columns start later in the row; with
        // offset 3, _id is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** 插入后把行号写入实体的主键。 */
    protected Long assignKey(BkAppLockInfo entity, long rowId) {
        entity.setKey(rowId);
        return rowId;
    }

    @Override
    protected Long updateKeyAfterInsert(BkAppLockInfo entity, long rowId) {
        return assignKey(entity, rowId);
    }
    
    /** 绑定对象数据到SQLiteStatement. */
    @Override
    protected void bindValues(SQLiteStatement stmt, BkAppLockInfo entity) {
        // Clearing first stops an id bound during an earlier use of the same statement from
        // carrying into this row when key is null.
        stmt.clearBindings();
 
        Long key = entity.getKey();
        // With a null key, slot 1 stays unbound and so NULL, and SQLite assigns the next INTEGER
        // PRIMARY KEY value itself.
        if (key != null) {
            stmt.bindLong(1, key);
        }
        // The column is NOT NULL, so a file name must be set before insert or update.
        stmt.bindString(2, entity.getFileName());
    }

    /** 通过查询结果构建实体。 */
    public BkAppLockInfo readBkAppLockInfo(Cursor cursor, int offset) {
        BkAppLockInfo entity = new BkAppLockInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1) // BkAppFileName
        );
        return entity;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return readKeyAt(cursor, offset);
    }

    @Override
    public BkAppLockInfo readEntity(Cursor cursor, int offset) {
        return readBkAppLockInfo(cursor, offset);
    }

    @Override
    protected void readEntity(Cursor cursor, BkAppLockInfo entity, int offset) {
        // Refills an existing entity in place from the same two columns that readBkAppLockInfo
        // reads.
        entity.setKey(readKeyAt(cursor, offset));
        entity.setFileName(cursor.getString(offset + 1));
    }

    @Override
    protected Long getKey(BkAppLockInfo entity) {
        // A null entity gives a null key rather than an exception.
        return entity == null ? null : entity.getKey();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
