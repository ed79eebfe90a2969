/*
 * Record of a uid and a data string, made Parcelable so Android can copy it through intents and
 * bundles.
 */
package com.kr.jpenka3;

import android.os.Parcel;
import android.os.Parcelable;

public class RepoSiCode implements Parcelable {
    public String scd_uid;
    public String data;

    public String getScd_uid() {
        return scd_uid;
    }

    public void setScd_uid(String scd_uid) {
        this.scd_uid = scd_uid;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }


    /**
     * The read order must match writeToParcel: the uid first, then the data string.
     */
    public RepoSiCode(Parcel in) {
        scd_uid = in.readString();
        data = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(scd_uid);
        dest.writeString(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public RepoSiCode createFromParcel(Parcel in) {
            return new RepoSiCode(in);
        }

        @Override
        public RepoSiCode[] newArray(int size) {
            return new RepoSiCode[size];
        }
    };

}
