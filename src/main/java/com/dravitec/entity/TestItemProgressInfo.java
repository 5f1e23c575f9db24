/*
 * Holds a record with a creation time, hour, id and mark ints, a video flag, a linked
 * TrainingClass and VideoEntity, and a memo. It implements Serializable so it can be passed whole,
 * for example as an Intent or Bundle extra. Java serialization also writes the referenced
 * TrainingClass and VideoEntity, so it succeeds only if those objects, when non-null, are
 * serializable themselves.
 */
package com.dravitec.entity;

import com.renrifen.driving.personal.edition.model.TrainingClass;

import java.io.Serializable;

public class TestItemProgressInfo implements Serializable {
    private String createdTime;
    private int hour;
    private int id;
    private int mark;
    /**
     * The accessors for this flag are isHasVideo and setHasVideo. The flag starts as false.
     */
    private boolean isHasVideo;
    private TrainingClass testItem;
    private VideoEntity vedioTutorial;
    /**
     * Starts as an empty string, so getMemo returns null only after setMemo(null) has been called.
     */
    private String memo = "";

    public TestItemProgressInfo() {

    }

    public String getCreatedTime() {
        return createdTime;
    }

    public int getHour() {
        return hour;
    }

    public int getId() {
        return id;
    }

    public int getMark() {
        return mark;
    }

    public String getMemo() {
        return memo;
    }

    public TrainingClass getTestItem() {
        return testItem;
    }

    public VideoEntity getVedioTutorial() {
        return vedioTutorial;
    }

    public boolean isHasVideo() {
        return isHasVideo;
    }


    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setHasVideo(boolean hasVideo) {
        isHasVideo = hasVideo;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setTestItem(TrainingClass testItem) {
        this.testItem = testItem;
    }

    public void setVedioTutorial(VideoEntity vedioTutorial) {
        this.vedioTutorial = vedioTutorial;
    }
}
