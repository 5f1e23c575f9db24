/*
 * Read-only holder of a status code and its text, with no setters.
 */
package com.dravitec.entity;

/**
 * 考试预约信息：状态（0 可预约，1 已预约）和说明内容
 */
public class ExamBookResult {
    private int status;
    private String content;

    public int getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }
}
