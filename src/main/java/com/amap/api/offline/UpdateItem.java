/*
 * A persistent record of one downloadable map item in table update_item. It holds the title, URL,
 * adcode, file name, version, local path, local and remote byte lengths, state, completion code,
 * province flag and city code. Each field is bound to a column by DbColumn. adcodeClause builds
 * the mAdcode WHERE clause that OfflineManager uses to look up versions and delete rows.
 */
package com.amap.api.offline;

@DbTable("update_item")
public class UpdateItem {
	@DbColumn(name = "title", type = 6)
	protected String title = null;
	@DbColumn(name = "url", type = 6)
	protected String url = null;
	@DbColumn(name = "mAdcode", type = 6)
	protected String adCode = null;
	@DbColumn(name = "fileName", type = 6)
	protected String fileName = null;
	@DbColumn(name = "version", type = 6)
	protected String version = "";
	@DbColumn(name = "localPath", type = 6)
	protected String localPath;

	@DbColumn(name = "lLocalLength", type = 5)
	protected long localLength = 0;
	@DbColumn(name = "lRemoteLength", type = 5)
	protected long remoteLength = 0;
	/**
	 * Unlike the other protected fields, state is public, so other code can read and set it
	 * directly without an accessor.
	 */
	@DbColumn(name = "mState", type = 2)
	public int state;
	@DbColumn(name = "mCompleteCode", type = 2)
	protected int completeCode;
	@DbColumn(name = "isProvince", type = 2)
	protected int provinceID = 0;
	@DbColumn(name = "mCityCode", type = 6)
	protected String cityCode = "";

	public static String adcodeClause(String adcode) {
		return new StringBuilder().append("mAdcode='").append(adcode)
				.append("'").toString();
	}

	public void setCompleteCode(int completeCode) {
		this.completeCode = completeCode;
	}

	public void setLocalLength(long localLength) {
		this.localLength = localLength;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getTitle() {
		return title;
	}

	public String getVersion() {
		return version;
	}

	public String getAdCode() {
		return adCode;
	}

	public String getUrl() {
		return url;
	}

	public long getRemoteLength() {
		return remoteLength;
	}

	public int getCompleteCode() {
		return completeCode;
	}
}
