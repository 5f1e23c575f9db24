/*
 * Callback interface for the stages of a download: start, progress, pause, stop and finish.
 */
package com.amap.api.offline;

/**
 * 下载状态回调
 * 
 *
 */
public interface DownloadListener {

	/**
	 * 下载完成时被调用
	 */
	void onFinish(String string);

	void onProgress(long i);

	/**
	 * 下载开始时被调用
	 */
	void onStart();

	/**
	 * 停止时被调用
	 */
	void onStop();

	/**
	 * 暂停时被调用
	 */
	void onPause();

}
