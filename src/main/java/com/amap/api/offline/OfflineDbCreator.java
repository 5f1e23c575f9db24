package com.amap.api.offline;

import android.database.sqlite.SQLiteDatabase;

/**
 * Names the offline database and creates its three tables from the item classes.
 */
class OfflineDbCreator {

	private static final OfflineDbCreator instance = new OfflineDbCreator();

	public static OfflineDbCreator getInstance() {
		return instance;
	}

	public String getName() {
		// Changing this name opens a separate, empty database file.
		return "offline_items.db";
	}

	public void onCreate(SQLiteDatabase db) {
		// OfflineItem gets no table of its own; it reads and writes the update_item table created
		// here.
		db.execSQL(DbManager.createTableSql(UpdateItem.class));
		db.execSQL(DbManager.createTableSql(ItemFile.class));
		db.execSQL(DbManager.createTableSql(ItemDownloadInfo.class));
	}
}
