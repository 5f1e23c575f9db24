package com.amap.api.offline;

/**
 * A database row in table update_item_file that pairs an adcode with one file name, so an item's
 * file list is stored as one row per file.
 */
@DbTable("update_item_file")
class ItemFile {

	@DbColumn(name = "mAdcode", type = 6)
	private String adCode = "";
	@DbColumn(name = "file", type = 6)
	private String file = "";

	public ItemFile() {
	}

	public ItemFile(String adcode, String file) {
		this.adCode = adcode;
		this.file = file;
	}

	public static String adcodeClause(String adcode) {
		return new StringBuilder().append("mAdcode='").append(adcode)
				.append("'").toString();
	}

	/**
	 * Despite its parameter name, this matches the mAdcode column and produces the same clause as
	 * adcodeClause.
	 */
	public static String fileAdcodeClause(String file) {
		return new StringBuilder().append("mAdcode='").append(file).append("'")
				.toString();
	}

	public String getFile() {
		return file;
	}

}
