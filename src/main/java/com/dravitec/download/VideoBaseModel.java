/*
 * Video metadata record that LitePal can store through DataSupport and Android can pass between
 * components as a Parcelable. The fields are title, time, size, id, video URL and picture URL. The
 * Parcel constructor reads the fields in the same order that writeToParcel writes them, so the two
 * must change together. The string constants hold column names for use in queries.
 */
package com.dravitec.download;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

public class VideoBaseModel extends DataSupport implements Parcelable {

    public static final String TITLE = "title";
    public static final String TIME = "videoTime";
    public static final String SIZE = "size";
    public static final String ID = "id";
    public static final String VIDEO_URL = "videoUrl";

    protected String title;
    protected String time;
    protected String size;
    /**
     * Read and written through getId and setId.
     */
    protected int videoId;
    protected String videoUrl;
    protected String picUrl;

    public VideoBaseModel() {
        super();
    }


    /**
     * The read order must match writeToParcel exactly: title, time, videoUrl, videoId, size,
     * picUrl.
     */
    protected VideoBaseModel(Parcel in) {
        title = in.readString();
        time = in.readString();
        videoUrl = in.readString();
        videoId = in.readInt();
        size = in.readString();
        picUrl = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public int getId() {
        return videoId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getSize() {
        return size;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setId(int id) {
        this.videoId = id;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(time);
        dest.writeString(videoUrl);
        dest.writeInt(videoId);
        dest.writeString(size);
        dest.writeString(picUrl);
    }

    /**
     * Rebuilds only the base fields, so a VideoDlModel passed through this class comes back as a
     * plain VideoBaseModel without its download fields.
     */
    public static final Creator<VideoBaseModel> CREATOR = new Creator<VideoBaseModel>() {
        @Override
        public VideoBaseModel createFromParcel(Parcel in) {
            return new VideoBaseModel(in);
        }

        @Override
        public VideoBaseModel[] newArray(int size) {
            return new VideoBaseModel[size];
        }
    };
}
