/*
 * Opens the app database at DaoMaster's SCHEMA_VERSION and forwards version upgrades to
 * DBUpgradeManager.
 */
package com.torrelix.xhsjphone.manager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.torrelix.xhsjphone.model.DaoMaster;

/**
 * 数据库打开助手：新建时创建全部表，升级交给DBUpgradeManager
 */
public class XOpenHelper extends DaoMaster.OpenHelper {

	public XOpenHelper(Context context, String name, CursorFactory factory) {
		super(context, name, factory);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// SQLiteOpenHelper calls this when the stored version is lower than SCHEMA_VERSION, for
		// example going from 1 to 2.
		new DBUpgradeManager(db).upgrade(oldVersion, newVersion);
	}

}
