/*
 * Holds one progress node of a trainee's training, with its label, status, finish flag and
 * progress number, filled from JSON by Gson. Its natural order is by progressNodeId, so sorting a
 * list of these puts nodes in ascending node order.
 */
package com.dravitec.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 培训进度实体
 */
public class TrainProgressEntity implements Comparable<TrainProgressEntity> {
    // 创建时间
    private String createdTime;
    // 是否有效标志
    private int enabledFlag;
    private int finishFlag;
    // 标签
    private String label;
    private int progress;
    /**
     * Gson maps the JSON key "id" onto progressId, while trainingProgressId is filled under its
     * own field name.
     */
    @SerializedName("id")
    private int progressId;
    // 进度节点ID
    private int progressNodeId;
    // 阶段状态
    private String status;
    // 培训学员ID
    private int traineeId;
    // 培训进度ID
    private int trainingProgressId;

    /**
     * Orders by progressNodeId alone: node 3 against node 5 gives -2, so node 3 comes first. Two
     * entries with the same node id compare as 0 whatever their other fields, so a TreeSet or
     * TreeMap using this order keeps only one of them.
     */
    @Override
    public int compareTo(TrainProgressEntity another) {
        return getProgressNodeId() - another.getProgressNodeId();
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public int getEnabledFlag() {
        return enabledFlag;
    }

    public void setEnabledFlag(int enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public int getFinishFlag() {
        return finishFlag;
    }

    public void setFinishFlag(int finishFlag) {
        this.finishFlag = finishFlag;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgressId() {
        return progressId;
    }

    public void setProgressId(int progressId) {
        this.progressId = progressId;
    }

    public int getProgressNodeId() {
        return progressNodeId;
    }

    public void setProgressNodeId(int progressNodeId) {
        this.progressNodeId = progressNodeId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTraineeId() {
        return traineeId;
    }

    public void setTraineeId(int traineeId) {
        this.traineeId = traineeId;
    }

    public int getTrainingProgressId() {
        return trainingProgressId;
    }

    public void setTrainingProgressId(int trainingProgressId) {
        this.trainingProgressId = trainingProgressId;
    }
}
