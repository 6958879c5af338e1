/*
 * OpenHelper whose upgrade keeps no data: when the stored version is older it drops every
 * DaoMaster table and rebuilds the schema through onCreate.
 */
package com.braravo.www.myappmgr.material.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * 处理模式更新的OpenHelper。 该OpenHelper不保持数据，但是尽力删除表格，调用onCreate功能。
 */
public class SchemaOpenHelper extends BaseOpenHelper {

	public SchemaOpenHelper(Context context, String name,
                            SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("greenDAO", "Upgrading schema from version " + oldVersion
				+ " to " + newVersion + " by dropping all tables");
		// ifExists is true so a table missing from the older schema does not make the drop fail
		// before onCreate runs.
		DaoMaster.dropAllTables(db, true);
		onCreate(db);
	}
}
