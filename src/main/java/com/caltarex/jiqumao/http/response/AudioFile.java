/*
 * Parcelable holder for one chosen audio file; the parcel carries the title, path and duration in
 * a fixed order.
 */
package com.caltarex.jiqumao.http.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选择音乐页选出的一个本地音频文件（名称、路径、时长毫秒）。Parcelable：通过 intent 返回给录制页。
 */
public class AudioFile implements Parcelable {

    private String title;
    private String filePath;
    private long duration;

    public AudioFile() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected AudioFile(Parcel in) {
        title = in.readString();
        filePath = in.readString();
        duration = in.readLong();
    }

    /**
     * Android looks up this static field by name to rebuild instances when the parcel is read
     * back.
     */
    public static final Creator<AudioFile> CREATOR = new Creator<AudioFile>() {
        @Override
        public AudioFile createFromParcel(Parcel in) {
            return new AudioFile(in);
        }

        @Override
        public AudioFile[] newArray(int size) {
            return new AudioFile[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings and a long, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor; a field added
        // to one but not the other shifts every later read.
        dest.writeString(title);
        dest.writeString(filePath);
        dest.writeLong(duration);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
