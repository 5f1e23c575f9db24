/*
 * Describes one video: cover image, title, remote address, local file name, a state code that
 * starts at -1, and whether it plays from local storage. isVideoExist looks for a cached copy
 * whose file name is the MD5 of the video address. It can travel through a Parcel or through Java
 * serialization, and it sorts by id.
 */
package com.dravitec.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravitec.util.Md5Util;
import com.dravitec.util.StoragePaths;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.SoftReference;

/**
 * 视频信息实体
 */
public class VideoEntity implements Parcelable, Serializable, Comparable<VideoEntity>{
    private int id;
    private String imageURL;
    private String title;
    /**
     * Besides being the remote address, this value names the cached file through its MD5, so
     * changing it changes which local file isVideoExist looks for.
     */
    private String vedioURL;
    // 视频文件名
    private String videoFileName;
    // 视频状态，默认 -1
    private int videoState=-1;

    // 是否以本地影片方式播放
    private boolean isLocal;

    public boolean isLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public VideoEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVedioURL() {
        return vedioURL;
    }

    public void setVedioURL(String vedioURL) {
        this.vedioURL = vedioURL;
    }

    // 检查本地是否已有对应的视频文件
    public boolean isVideoExist() {
        // The path is videoDir with the hash appended directly and no separator added, so videoDir
        // must end with one.
        File videoFile = new SoftReference<>(new File(StoragePaths.videoDir + Md5Util.md5(vedioURL))).get();
        if (videoFile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public String getVideoFileName() {
        return videoFileName;
    }

    public void setVideoFileName(String videoFileName) {
        this.videoFileName = videoFileName;
    }

    public int getVideoState() {
        return videoState;
    }

    public void setVideoState(int videoState) {
        this.videoState = videoState;
    }

    /**
     * Ascending by id: id 2 against id 7 gives -5, so 2 sorts first.
     */
    @Override
    public int compareTo(VideoEntity another) {
        return  this.getId() - another.getId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor; the boolean goes as one byte, 1 for
        // true and 0 for false.
        dest.writeInt(this.id);
        dest.writeString(this.imageURL);
        dest.writeString(this.title);
        dest.writeString(this.vedioURL);
        dest.writeString(this.videoFileName);
        dest.writeInt(this.videoState);
        dest.writeByte(this.isLocal ? (byte) 1 : (byte) 0);
    }

    protected VideoEntity(Parcel in) {
        this.id = in.readInt();
        this.imageURL = in.readString();
        this.title = in.readString();
        this.vedioURL = in.readString();
        this.videoFileName = in.readString();
        this.videoState = in.readInt();
        // Any nonzero byte reads back as true, mirroring the 1 or 0 written above.
        this.isLocal = in.readByte() != 0;
    }

    /**
     * Static creator Android uses to rebuild instances and typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<VideoEntity> CREATOR = new Parcelable.Creator<VideoEntity>() {
        @Override
        public VideoEntity createFromParcel(Parcel source) {
            return new VideoEntity(source);
        }

        @Override
        public VideoEntity[] newArray(int size) {
            return new VideoEntity[size];
        }
    };
}
