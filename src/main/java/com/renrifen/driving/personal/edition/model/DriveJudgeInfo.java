/*
 * Holds one review as plain fields behind getters and setters, with no validation of text, time,
 * image or score.
 */
package com.renrifen.driving.personal.edition.model;

/** 教练详情（评价）－驾驶点评的model
 */
public class DriveJudgeInfo {
    private String content;
    /**
     * Kept as received text; nothing here parses or checks its format.
     */
    private String createdTime;
    private String imageUrl;
    /**
     * Defaults to 0 until set; no range is enforced.
     */
    private float score;

    public String getContent() {
        return content;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public float getScore() {
        return score;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
