package com.amap.api.offline;

/**
 * An offline item as saved by OfflineManager; it shares the update_item table, and its fileName
 * column holds the semicolon-separated names of its files.
 */
@DbTable("update_item")
public class OfflineItem extends UpdateItem {

	/**
	 * DbManager.query creates rows through this no-argument constructor, so it must stay.
	 */
	public OfflineItem() {
	}

	public OfflineItem(String adCode, String version, String fileNames) {
		this.adCode = adCode;
		this.version = version;
		this.fileName = fileNames;
	}

	public String getFileNames() {
		return fileName;
	}
}
