/*
 * Holds one comment on a log entry, with its author and, for replies, the comment and user it
 * answers. It is a plain mutable holder with no logic: each setter stores its argument as given
 * and each getter returns it, so nothing is validated, trimmed or derived here. Unset int fields
 * read as 0 and unset String fields as null; for commentParent, 0 is the value its doc gives for
 * no parent.
 */
package com.dravitec.entity;

public class LogCommentEntity {

    private int id;
    /**
     * Id of the answered comment. parentCommentUserId and parentCommentUserName describe that
     * comment's author, but they are set separately, so nothing here keeps the three values
     * consistent.
     */
    private int commentParent;
    /**
     * Type, status and enabled flag are bare ints whose documented normal value is 0; no other
     * codes are defined in this class.
     */
    private int commenType;
    private int commenStatus;
    private int enabledFlag;
    /**
     * Id of the log entry this comment belongs to.
     */
    private int commentLogId;
    private String commentContent;
    /**
     * commentUserId, commentUserName and realName are stored independently, so any display that
     * prefers one name over the other has to make that choice itself.
     */
    private int commentUserId;
    private String commentUserName;
    private String realName;
    /**
     * Stored as an opaque string, in whatever form the sender supplies.
     */
    private String avatar;
    private int parentCommentUserId;
    private String parentCommentUserName;

    /**
     * Kept as text, so nothing here parses it. Sorting by it is chronological only if all values
     * share one fixed-width format.
     */
    private String commentTime;

    /**
     * 点评时间
     *
     * @return
     */
    public String getCommentTime() {
        return commentTime;
    }

    /**
     * 点评时间
     *
     * @param commentTime
     */
    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    /**
     * id
     *
     * @return
     */
    public int getId() {
        return id;
    }

    /**
     * id
     *
     * @param id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * 回复对象
     *
     * @return 0代表没有父节点对象
     */
    public int getCommentParent() {
        return commentParent;
    }

    /**
     * 回复对象
     *
     * @param commentParent
     */
    public void setCommentParent(int commentParent) {
        this.commentParent = commentParent;
    }

    /**
     * 评论类型
     *
     * @return 0:普通的
     */
    public int getCommenType() {
        return commenType;
    }

    /**
     * 评论类型
     *
     * @param commenType
     */
    public void setCommenType(int commenType) {
        this.commenType = commenType;
    }

    /**
     * 评论状态
     *
     * @return 0正常
     */
    public int getCommenStatus() {
        return commenStatus;
    }

    /**
     * 评论状态
     *
     * @param commenStatus
     */
    public void setCommenStatus(int commenStatus) {
        this.commenStatus = commenStatus;
    }

    /**
     * 是否启用
     *
     * @return 0:正常
     */
    public int getEnabledFlag() {
        return enabledFlag;
    }

    /**
     * 是否启用
     *
     * @param enabledFlag
     */
    public void setEnabledFlag(int enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    /**
     *日志id
     *
     * @return
     */
    public int getCommentLogId() {
        return commentLogId;
    }

    /**
     *日志id
     *
     * @param commentLogId
     */
    public void setCommentLogId(int commentLogId) {
        this.commentLogId = commentLogId;
    }

    /**
     * 评论内容
     *
     * @return
     */
    public String getCommentContent() {
        return commentContent;
    }

    /**
     * 评论内容
     *
     * @param commentContent
     */
    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }


    /**
     * 评论人id
     *
     * @return
     */
    public int getCommentUserId() {
        return commentUserId;
    }

    /**
     * 评论人id
     *
     * @param commentUserId
     */
    public void setCommentUserId(int commentUserId) {
        this.commentUserId = commentUserId;
    }

    /**
     * 父节点用户id
     *
     * @return
     */
    public int getParentCommentUserId() {
        return parentCommentUserId;
    }

    /**
     * 父节点用户id
     *
     * @param parentCommentUserId
     */
    public void setParentCommentUserId(int parentCommentUserId) {
        this.parentCommentUserId = parentCommentUserId;
    }

    /**
     * 评论用户名
     *
     * @return
     */
    public String getCommentUserName() {
        return commentUserName;
    }

    /**
     * 评论用户名
     *
     * @param commentUserName
     */
    public void setCommentUserName(String commentUserName) {
        this.commentUserName = commentUserName;
    }

    /**
     * 真实姓名
     *
     * @return
     */
    public String getRealName() {
        return realName;
    }

    /**
     * 真实姓名
     *
     * @param realName
     */
    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * 头像
     *
     * @return
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * 头像
     *
     * @param avatar
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * 父节点用户名
     *
     * @return
     */
    public String getParentCommentUserName() {
        return parentCommentUserName;
    }

    /**
     * 父节点用户名
     *
     * @param parentCommentUserName
     */
    public void setParentCommentUserName(String parentCommentUserName) {
        this.parentCommentUserName = parentCommentUserName;
    }
}
