package com.torrelix.xhsjphone.manager.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库升级执行器
 */
public interface DBUpgrader {
	
	/**
	 * 指定需要升级的目标版本号
	 */
	public Integer targetVersion();
	
	/**
	 * 需要执行的升级过程 
	 */
	public void upgrade(SQLiteDatabase db);
	

}
