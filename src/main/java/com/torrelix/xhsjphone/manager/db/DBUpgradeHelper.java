/*
 * Static helper that brings an older database up to the current table set.
 */
package com.torrelix.xhsjphone.manager.db;

import android.database.sqlite.SQLiteDatabase;

import com.torrelix.xhsjphone.model.DaoMaster;

/**
 * 数据库结构升级
 */
public class DBUpgradeHelper {

	/**
	 * 创建当前版本缺少的表，已有的表保持不变
	 */
	public static void upgradeSchame(SQLiteDatabase db) {
		// Columns added to a table that already exists are not created here.
		DaoMaster.createAllTables(db, true);
	}

}
