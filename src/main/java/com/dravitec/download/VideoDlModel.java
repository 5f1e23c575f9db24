/*
 * Download record for one video: the base metadata plus subject, state, progress, current size
 * text and download time, stored as a LitePal table. The static helpers wrap DataSupport inserts,
 * queries, updates and deletes keyed by id; KADownloadService uses them to store state, while the
 * in-memory instance carries progress. Instances are built from a VideoBaseModel with a subject
 * attached.
 */
package com.dravitec.download;

import android.content.ContentValues;
import android.content.Context;

import java.util.List;

import org.litepal.crud.DataSupport;

public class VideoDlModel extends VideoBaseModel {

    public static final String SUBJECT = "subject";
    private int state = 0; // 下载状态
    private int subject; // 科目
    private int progress; // 当前下载进度
    /**
     * Size text used until the first progress report; KADownloadService uses the same "0.0M"
     * fallback.
     */
    private String currentSize = "0.0M";
    private String downloadTime;

    public VideoDlModel() {
    }

    /**
     * Copies all six base fields; state and progress start at 0 and currentSize at "0.0M".
     */
    public VideoDlModel(VideoBaseModel pModel, int subject) {
        this.videoId = pModel.getId();
        this.title = pModel.getTitle();
        this.size = pModel.getSize();
        this.videoUrl = pModel.getVideoUrl();
        this.time = pModel.getTime();
        this.picUrl = pModel.getPicUrl();
        this.subject = subject;
    }


    public static void insertModel(VideoDlModel model) {
        model.save();
    }

    public static boolean isExist(int videoId) {
        // Checks for a row whose id column equals the given number, bound as a string placeholder
        // argument.
        return DataSupport.isExist(VideoDlModel.class, "id = ?", videoId + "");
    }

    public static List<VideoDlModel> queryAll(int subject) {
        // Returns every stored model of one subject, with the subject bound as a string
        // placeholder.
        return DataSupport.where("subject = ?", subject + "").find(VideoDlModel.class);
    }

    public static void remove(int videoId) {
        // Deletes only the database row; no downloaded file is touched here.
        DataSupport.delete(VideoDlModel.class, videoId);
    }

    public static boolean updateDlUrl(Context context, int videoId, String dlUrl) {
        ContentValues values = new ContentValues(1);
        values.put(VIDEO_URL, dlUrl);
        // update returns the number of affected rows, so true means a row with this id was
        // changed.
        long rst = DataSupport.update(VideoDlModel.class, values, videoId);
        return rst > 0;
    }

    /**
     * 更新数据库状态
     */
    public static void updateState(int videoId, int state) {
        // Only the state column is written; every other column keeps its stored value.
        ContentValues values = new ContentValues(1);
        values.put("state", state);
        DataSupport.update(VideoDlModel.class, values, videoId);
    }

    /**
     * 更新数据库中下载状态和下载时间
     */
    public static void updateDownloadTime(int videoId, String downloadTime, int downState) {
        // Writes both the "downloadTime" column and the state in a single update.
        ContentValues values = new ContentValues(1);
        values.put("downloadTime", downloadTime);
        values.put("state", downState);
        DataSupport.update(VideoDlModel.class, values, videoId);
    }


    public String getCurrentSize() {
        return currentSize;
    }

    public String getDownloadTime() {
        return downloadTime;
    }

    public int getProgress() {
        return progress;
    }

    public int getState() {
        return state;
    }

    public int getSubject() {
        return subject;
    }

    public void setCurrentSize(String currentSize) {
        this.currentSize = currentSize;
    }

    public void setDownloadTime(String downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    @Override
    public String toString() {
        // Lists id, title, size, URL, state, subject and progress, and leaves out time, picture
        // URL, current size and download time.
        return "VideoDlmodel [id=" + videoId + ", title=" + title + ", size="
                + size + ", dlUrl=" + videoUrl + ", state=" + state
                + ", subject=" + subject + ", progress=" + progress + "]";
    }
}
