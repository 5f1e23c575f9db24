/*
 * Carries a message count and a list of message items between Android components through
 * Parcelable. Each MessageListBean is parcelled field by field and orders itself by createdTime.
 * The outer entity parcels the count, hands the list to Parcel.writeList, and restores it with the
 * bean's class loader. messageCount is stored apart from the list and is not checked against its
 * size.
 */
package com.dravitec.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LogMessageEntity implements Parcelable {

    private int messageCount;
    private List<MessageListBean> messageList;

    public LogMessageEntity() {
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public List<MessageListBean> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageListBean> messageList) {
        this.messageList = messageList;
    }

    /**
     * One message about a log entry: who acted, on which log, when, and a type code. It is both
     * Parcelable and Comparable, so lists of it can be passed between components and sorted.
     */
    public static class MessageListBean implements Parcelable,Comparable<MessageListBean> {

        private String createdTime;
        private int logId;
        private String logImgUrl;
        private int userId;
        private String commentContent;
        private String userName;
        private String avatar;
        private int messageType;

        public MessageListBean() {
        }

        // Newest first: compares the other item's time against this one's
        @Override
        public int compareTo(MessageListBean obj) {
            return obj.createdTime.compareTo(createdTime);
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public int getLogId() {
            return logId;
        }

        public void setLogId(int logId) {
            this.logId = logId;
        }

        public String getLogImgUrl() {
            return logImgUrl;
        }

        public void setLogImgUrl(String logImgUrl) {
            this.logImgUrl = logImgUrl;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getMessageType() {
            return messageType;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }

        public static final Parcelable.Creator<MessageListBean> CREATOR = new Parcelable.Creator<MessageListBean>() {
            @Override
            public MessageListBean createFromParcel(Parcel source) {
                return new MessageListBean(source);
            }

            @Override
            public MessageListBean[] newArray(int size) {
                return new MessageListBean[size];
            }
        };

        /**
         * Reads fields in exactly the order writeToParcel writes them: logId, createdTime,
         * logImgUrl, userId, commentContent, userName, avatar, messageType. Adding or reordering a
         * field on one side only shifts every later value.
         */
        protected MessageListBean(Parcel in) {
            this.logId = in.readInt();
            this.createdTime = in.readString();
            this.logImgUrl = in.readString();
            this.userId = in.readInt();
            this.commentContent = in.readString();
            this.userName = in.readString();
            this.avatar = in.readString();
            this.messageType = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.logId);
            dest.writeString(this.createdTime);
            dest.writeString(this.logImgUrl);
            dest.writeInt(this.userId);
            dest.writeString(this.commentContent);
            dest.writeString(this.userName);
            dest.writeString(this.avatar);
            dest.writeInt(this.messageType);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.messageCount);
        // writeList records each bean with its class name, so the reader needs a class loader that
        // can find MessageListBean.CREATOR.
        dest.writeList(this.messageList);
    }

    protected LogMessageEntity(Parcel in) {
        this.messageCount = in.readInt();
        // The list is created before readList fills it, so a restored entity always has a non-null
        // list. The no-argument constructor, by contrast, leaves it null.
        this.messageList = new ArrayList<MessageListBean>();
        in.readList(this.messageList, MessageListBean.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract; Android looks up this static field by name to rebuild
     * the object.
     */
    public static final Parcelable.Creator<LogMessageEntity> CREATOR = new Parcelable.Creator<LogMessageEntity>() {
        @Override
        public LogMessageEntity createFromParcel(Parcel source) {
            return new LogMessageEntity(source);
        }

        @Override
        public LogMessageEntity[] newArray(int size) {
            return new LogMessageEntity[size];
        }
    };
}
