/*
 * Callback contract through which download progress and download model state changes reach
 * interested screens.
 */
package com.dravitec.download;

public interface DownloadListener {

    void onProgress(int progress);

    void onStateChanged(VideoDlModel model);

}
