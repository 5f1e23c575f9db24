package com.amap.api.offline;

/**
 * A database row in table update_item_download_info that records, for one adcode, a download's
 * total file length, a splitter value and a single byte range. OfflineManager saves it per adcode
 * and reads back the length and the range from it.
 */
@DbTable("update_item_download_info")
class ItemDownloadInfo {

	@DbColumn(name = "mAdcode", type = 6)
	private String adCode = "";
	@DbColumn(name = "fileLength", type = 5)
	private long fileLength = 0;
	@DbColumn(name = "splitter", type = 2)
	private int splitter = 0;
	@DbColumn(name = "startPos", type = 5)
	private long startPos = 0;
	@DbColumn(name = "endPos", type = 5)
	private long endPos = 0;

	public ItemDownloadInfo() {
	}

	public ItemDownloadInfo(String adcode, long fileLength, int splitter,
			long startPos, long endPos) {
		super();
		this.adCode = adcode;
		this.fileLength = fileLength;
		this.splitter = splitter;
		this.startPos = startPos;
		this.endPos = endPos;
	}

	/**
	 * Builds the WHERE clause for the mAdcode column; for example, adcode 110000 gives
	 * mAdcode='110000'.
	 */
	public static String adcodeClause(String str) {
		return new StringBuilder().append("mAdcode='").append(str).append("'")
				.toString();
	}

	/**
	 * get the fileLength
	 * 
	 * @return the fileLength
	 */
	public long getFileLength() {
		return fileLength;
	}

	/**
	 * Only index 0 maps to a stored position; any other index falls through the switch and yields
	 * 0. getEndPosAt follows the same rule.
	 */
	public long getStartPosAt(int index) {
		long ret = 0;
        switch (index) {
        case 0:
            ret = getStartPos();
            break;
        }

		return ret;
	}

	public long getStartPos() {
		return startPos;
	}

	public long getEndPosAt(int index) {
		long ret = 0;
        switch (index) {
        case 0:
            ret = getEndPos();
            break;
        }

		return ret;
	}

	public long getEndPos() {
		return endPos;
	}

}
