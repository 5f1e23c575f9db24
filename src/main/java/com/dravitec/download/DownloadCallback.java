package com.dravitec.download;

/**
 * Callbacks from KADownloadService to its single registered client (DownloadManager).
 */
public interface DownloadCallback {

    /**
     * One model changed its state or progress.
     */
    void onModelChanged(VideoDlModel model);

    /**
     * Overall state of the queue: 1 nothing tracked, 2 a task is active, 3 tasks exist but none is
     * active.
     */
    void onStateCountChanged(int state);

}
