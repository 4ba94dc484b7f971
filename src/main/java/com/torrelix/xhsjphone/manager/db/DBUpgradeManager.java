/*
 * Runs database schema upgrades. upgrade first applies DBUpgradeHelper.upgradeSchame, then runs
 * each registered DBUpgrader whose target version falls in the requested range, in ascending
 * version order because the TreeMap is sorted.
 */
package com.torrelix.xhsjphone.manager.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 * 数据库升级管理
 */
public class DBUpgradeManager  {
	
	private static final NavigableMap<Integer, DBUpgrader> upgraders = new TreeMap<Integer, DBUpgrader>();
	
	private static void registerUpgrader(DBUpgrader upgrader){
		// Keyed by target version, so a second upgrader with the same version replaces the first.
		// From 3 to 5, the upgraders for 4 and 5 run, and one for 3 does not.
		upgraders.put(upgrader.targetVersion(), upgrader);
	}
	
	private SQLiteDatabase db;
	
	public DBUpgradeManager(SQLiteDatabase db){
		this.db = db;
	}
	
	public void upgrade(int oldVersion, int newVersion) {
		// The schema helper runs before any versioned upgrader, even when the range holds none.
		DBUpgradeHelper.upgradeSchame(this.db);
		//依次执行版本区间 (oldVersion, newVersion] 内的升级器
		for(Map.Entry<Integer, DBUpgrader> entry : upgraders.subMap(oldVersion, false, newVersion, true).entrySet()){
			entry.getValue().upgrade(db);
		}
	}

}
