/*
 * One post as returned in a response's "list". Gson fills the public fields by their names, and
 * Parcelable support lets a post travel in an intent or in saved state, as PostFragment and
 * PostSubActivity do under the "data" key.
 */
package com.kr.jpenka3;

import android.os.Parcel;
import android.os.Parcelable;

public class RepoWrite implements Parcelable {

    /**
     * wd_uid is the key PostSubActivity uses for a post's bookmark row in BookMarkDB.
     */
    public String wd_uid;
    public String wd_title;
    public String wd_content;
    public String wd_content2;
    public String wd_image;
    public String wd_image2;
    public String wd_regdate;

    public String getWd_uid() {
        return wd_uid;
    }

    public void setWd_uid(String wd_uid) {
        this.wd_uid = wd_uid;
    }

    public String getWd_title() {
        return wd_title;
    }

    public void setWd_title(String wd_title) {
        this.wd_title = wd_title;
    }

    public String getWd_content() {
        return wd_content;
    }

    public void setWd_content(String wd_content) {
        this.wd_content = wd_content;
    }

    public String getWd_image() {
        return wd_image;
    }

    public void setWd_image(String wd_image) {
        this.wd_image = wd_image;
    }

    public String getWd_image2() {
        return wd_image2;
    }

    public void setWd_image2(String wd_image2) {
        this.wd_image2 = wd_image2;
    }

    public String getWd_regdate() {
        return wd_regdate;
    }

    public void setWd_regdate(String wd_regdate) {
        this.wd_regdate = wd_regdate;
    }

    public String getWd_content2() {
        return wd_content2;
    }

    public void setWd_content2(String wd_content2) {
        this.wd_content2 = wd_content2;
    }

    /**
     * Reads the seven strings in the order writeToParcel writes them, with wd_content2 right after
     * wd_content; both methods must change together.
     */
    public RepoWrite(Parcel in) {
        wd_uid = in.readString();
        wd_title = in.readString();
        wd_content = in.readString();
        wd_content2 = in.readString();
        wd_image = in.readString();
        wd_image2 = in.readString();
        wd_regdate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(wd_uid);
        dest.writeString(wd_title);
        dest.writeString(wd_content);
        dest.writeString(wd_content2);
        dest.writeString(wd_image);
        dest.writeString(wd_image2);
        dest.writeString(wd_regdate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by getParcelableExtra and Bundle.getParcelable to rebuild a RepoWrite from its parcel.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public RepoWrite createFromParcel(Parcel in) {
            return new RepoWrite(in);
        }

        @Override
        public RepoWrite[] newArray(int size) {
            return new RepoWrite[size];
        }
    };
}
