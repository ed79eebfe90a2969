/*
 * Record of six strings with plain getters and setters, made Parcelable so Android can copy it
 * through intents and bundles.
 */
package com.kr.jpenka3;

import android.os.Parcel;
import android.os.Parcelable;

public class RepoSay implements Parcelable {
    public String sd_uid;
    public String title_jp;
    public String title_en;
    public String write_jp;
    public String write_en;
    public String date;

    public String getSd_uid() {
        return sd_uid;
    }

    public void setSd_uid(String sd_uid) {
        this.sd_uid = sd_uid;
    }

    public String getTitle_jp() {
        return title_jp;
    }

    public void setTitle_jp(String title_jp) {
        this.title_jp = title_jp;
    }

    public String getTitle_en() {
        return title_en;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }

    public String getWrite_jp() {
        return write_jp;
    }

    public void setWrite_jp(String write_jp) {
        this.write_jp = write_jp;
    }

    public String getWrite_en() {
        return write_en;
    }

    public void setWrite_en(String write_en) {
        this.write_en = write_en;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other would mix up the values.
     */
    public RepoSay(Parcel in) {
        sd_uid = in.readString();
        title_jp = in.readString();
        title_en = in.readString();
        write_jp = in.readString();
        write_en = in.readString();
        date = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sd_uid);
        dest.writeString(title_jp);
        dest.writeString(title_en);
        dest.writeString(write_jp);
        dest.writeString(write_en);
        dest.writeString(date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays when unparcelling, and it must
     * be a public static field with this name.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public RepoSay createFromParcel(Parcel in) {
            return new RepoSay(in);
        }

        @Override
        public RepoSay[] newArray(int size) {
            return new RepoSay[size];
        }
    };

}
