/*
 * Maps AppInfo to the APP_INFO SQLite table for greenDAO. createTable and dropTable manage the
 * schema, bindValues writes an entity's persisted fields into an insert or update statement,
 * readEntity builds or refreshes an entity from a cursor row, and updateKeyAfterInsert copies the
 * new row id back. Column order is the same in the schema, the Properties ordinals, the bind
 * indices (ordinal plus one) and the cursor offsets, so a column change must be applied in all
 * four places.
 */
package com.braravo.www.myappmgr.material.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "APP_INFO".
 */
public class AppInfoDao extends AbstractDao<AppInfo, Long> {

      /**
       * Matches the table name written directly into the create and drop statements.
       */
      public static final String TABLENAME = "APP_INFO";

      /**
       * Properties of entity AppInfo.
       */
      public static class Properties {
            /**
             * Each Property pairs an AppInfo field with its column; the first number is the column
             * ordinal, and only Id is the primary key, stored as _id.
             */
            public final static Property Id = new Property(0, Long.class, "id", true, "_id");
            public final static Property AppName = new Property(1, String.class, "appName", false, "APP_NAME");
            public final static Property AppNamePinyin = new Property(2, String.class, "appNamePinyin", false, "APP_NAME_PINYIN");
            public final static Property AppSortName = new Property(3, String.class, "appSortName", false, "APP_SORT_NAME");
            public final static Property PackageName = new Property(4, String.class, "packageName", false, "PACKAGE_NAME");
            public final static Property VersionName = new Property(5, String.class, "versionName", false, "VERSION_NAME");
            public final static Property VersionCode = new Property(6, int.class, "versionCode", false, "VERSION_CODE");
            public final static Property AppIconBytes = new Property(7, byte[].class, "appIconBytes", false, "APP_ICON_BYTES");
            public final static Property AppSizeStr = new Property(8, String.class, "appSizeStr", false, "APP_SIZE_STR");
            public final static Property AppRawSize = new Property(9, long.class, "appRawSize", false, "APP_RAW_SIZE");
            public final static Property FirstTimeInstallDate = new Property(10, String.class, "firstTimeInstallDate", false, "FIRST_TIME_INSTALL_DATE");
            public final static Property LastModifiedTimeStr = new Property(11, String.class, "lastModifiedTimeStr", false, "LAST_MODIFIED_TIME_STR");
            public final static Property LastModifiedRawTime = new Property(12, long.class, "lastModifiedRawTime", false, "LAST_MODIFIED_RAW_TIME");
            public final static Property ApkFilePath = new Property(13, String.class, "apkFilePath", false, "APK_FILE_PATH");
            public final static Property IsSysApp = new Property(14, boolean.class, "isSysApp", false, "IS_SYS_APP");
      };


      public AppInfoDao(DaoConfig config, DaoSession daoSession) {
            super(config, daoSession);
      }

      /**
       * Creates the underlying database table.
       */
      public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
            // Required fields map to NOT NULL columns. PACKAGE_NAME is UNIQUE, so a second row for
            // the same package is rejected even with another version code, although AppInfo.equals
            // would call them different. '_id' INTEGER PRIMARY KEY aliases SQLite's rowid, so a
            // row inserted with a null id gets a generated one.
            String constraint = ifNotExists? "IF NOT EXISTS ": "";
            db.execSQL("CREATE TABLE " + constraint + "'APP_INFO' (" + //
                        "'_id' INTEGER PRIMARY KEY ," + // 0: id
                        "'APP_NAME' TEXT NOT NULL ," + // 1: appName
                        "'APP_NAME_PINYIN' TEXT," + // 2: appNamePinyin
                        "'APP_SORT_NAME' TEXT," + // 3: appSortName
                        "'PACKAGE_NAME' TEXT NOT NULL UNIQUE ," + // 4: packageName
                        "'VERSION_NAME' TEXT," + // 5: versionName
                        "'VERSION_CODE' INTEGER NOT NULL ," + // 6: versionCode
                        "'APP_ICON_BYTES' BLOB," + // 7: appIconBytes
                        "'APP_SIZE_STR' TEXT NOT NULL ," + // 8: appSizeStr
                        "'APP_RAW_SIZE' INTEGER NOT NULL ," + // 9: appRawSize
                        "'FIRST_TIME_INSTALL_DATE' TEXT," + // 10: firstTimeInstallDate
                        "'LAST_MODIFIED_TIME_STR' TEXT NOT NULL ," + // 11: lastModifiedTimeStr
                        "'LAST_MODIFIED_RAW_TIME' INTEGER NOT NULL ," + // 12: lastModifiedRawTime
                        "'APK_FILE_PATH' TEXT NOT NULL ," + // 13: apkFilePath
                        "'IS_SYS_APP' INTEGER NOT NULL );"); // 14: isSysApp
      }

      /**
       * Drops the underlying database table.
       */
      public static void dropTable(SQLiteDatabase db, boolean ifExists) {
            // With ifExists false, dropping a missing table raises an SQL error.
            String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'APP_INFO'";
            db.execSQL(sql);
      }

      @Override
      protected void bindValues(SQLiteStatement stmt, AppInfo entity) {
            // The statement may be reused across entities, so bindings are cleared first;
            // otherwise an unbound nullable column would keep the previous entity's value instead
            // of NULL.
            stmt.clearBindings();

            Long id = entity.getId();
            // A null id stays unbound, so it is inserted as NULL and SQLite assigns the row id.
            if (id != null) {
                  stmt.bindLong(1, id);
            }
            // Bind indices are the ordinal plus one, e.g. appName (ordinal 1) binds at 2. Required
            // strings are bound without null checks, and Android's bindString rejects null with
            // IllegalArgumentException.
            stmt.bindString(2, entity.getAppName());

            String appNamePinyin = entity.getAppNamePinyin();
            if (appNamePinyin != null) {
                  stmt.bindString(3, appNamePinyin);
            }

            String appSortName = entity.getAppSortName();
            if (appSortName != null) {
                  stmt.bindString(4, appSortName);
            }
            stmt.bindString(5, entity.getPackageName());

            String versionName = entity.getVersionName();
            if (versionName != null) {
                  stmt.bindString(6, versionName);
            }
            stmt.bindLong(7, entity.getVersionCode());

            byte[] appIconBytes = entity.getIconBytes();
            if (appIconBytes != null) {
                  stmt.bindBlob(8, appIconBytes);
            }

            stmt.bindString(9, entity.getAppSizeStr());
            stmt.bindLong(10, entity.getAppRawSize());

            String firstTimeInstallDate = entity.getFirstTimeInstallDate();
            if (firstTimeInstallDate != null) {
                  stmt.bindString(11, firstTimeInstallDate);
            }
            stmt.bindString(12, entity.getLastModifiedTimeStr());
            stmt.bindLong(13, entity.getLastModifiedRawTime());
            stmt.bindString(14, entity.getApkFilePath());
            // Stored as 1 or 0; readEntity maps any nonzero value back to true.
            stmt.bindLong(15, entity.isSysApp() ? 1L: 0L);
      }

      @Override
      public Long readKey(Cursor cursor, int offset) {
            // offset is the index of this entity's first column in the cursor row, so offset + 0
            // is _id.
            return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
      }    
      
      /** @inheritdoc */
      @Override
      public AppInfo readEntity(Cursor cursor, int offset) {
            // Reads the columns in schema order through the 15-argument constructor. Nullable
            // columns are checked with isNull so SQL NULL becomes Java null, while required ones
            // are read directly.
            AppInfo entity = new AppInfo( //
                  cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                  cursor.getString(offset + 1), // appName
                  cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appNamePinyin
                  cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // appSortName
                  cursor.getString(offset + 4), // packageName
                  cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // versionName
                  cursor.getInt(offset + 6), // versionCode
                  cursor.isNull(offset + 7) ? null : cursor.getBlob(offset + 7), // appIconBytes
                  cursor.getString(offset + 8), // appSizeStr
                  cursor.getLong(offset + 9), // appRawSize
                  cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // firstTimeInstallDate
                  cursor.getString(offset + 11), // lastModifiedTimeStr
                  cursor.getLong(offset + 12), // lastModifiedRawTime
                  cursor.getString(offset + 13), // apkFilePath
                  cursor.getShort(offset + 14) != 0 // isSysApp
            );
            return entity;
      }

      @Override
      protected void readEntity(Cursor cursor, AppInfo entity, int offset) {
            // Refreshes an existing entity in place; fields with no column (selection, lock,
            // category, backup data, last use) keep their current values.
            entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
            entity.appName = cursor.getString(offset + 1);
            entity.appNamePinyin = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
            entity.appSortName = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
            entity.packageName = cursor.getString(offset + 4);
            entity.versionName = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
            entity.versionCode = cursor.getInt(offset + 6);
            entity.setIconBytes(cursor.isNull(offset + 7) ? null : cursor.getBlob(offset + 7));
            entity.appSizeStr = cursor.getString(offset + 8);
            entity.appRawSize = cursor.getLong(offset + 9);
            entity.firstTimeInstallDate = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
            entity.lastModifiedTimeStr = cursor.getString(offset + 11);
            entity.lastModifiedRawTime = cursor.getLong(offset + 12);
            entity.apkFilePath = cursor.getString(offset + 13);
            entity.isSysApp = cursor.getShort(offset + 14) != 0;
      }

      @Override
      protected Long getKey(AppInfo entity) {
            // Returns null for a null entity or a null id.
            return entity == null ? null : entity.getId();
      }

      @Override
      protected boolean isEntityUpdateable() {
            return true;
      }

      /** @inheritdoc */
      @Override
      protected Long updateKeyAfterInsert(AppInfo entity, long rowId) {
            // Because _id aliases the rowid, rowId is the new primary key; storing it lets later
            // updates and deletes find this row.
            entity.setId(rowId);
            return rowId;
      }


}
