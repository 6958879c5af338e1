/*
 * Abstract SQLiteOpenHelper that opens the database at DaoMaster.SCHEMA_VERSION and, when the
 * database is first created, builds the AppInfo and BkAppLockInfo tables through
 * DaoMaster.createAllTables; subclasses supply onUpgrade.
 */
package com.braravo.www.myappmgr.material.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 简单版本无会话的SQLiteOpenHelper
 */
public abstract class BaseOpenHelper extends SQLiteOpenHelper {

	public BaseOpenHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory, DaoMaster.SCHEMA_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i("greenDAO", "Creating tables for schema version "
				+ DaoMaster.SCHEMA_VERSION);
		// ifNotExists is false because onCreate runs only when no tables exist yet: on first open,
		// or after SchemaOpenHelper has dropped them all.
		DaoMaster.createAllTables(db, false);
	}

}
