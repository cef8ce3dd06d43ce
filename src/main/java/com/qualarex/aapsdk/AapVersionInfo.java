/*
 * Holds a version triple, three byte arrays each paired with its own length value, and a year,
 * month and date, and moves them across Android Parcels. writeToParcel and readFromParcel must
 * keep the same field order, because the parcel carries no names or tags. The no-argument
 * constructor allocates each byte array at MAX_GAL_VERSION_LEN. The Parcel path sizes the arrays
 * from the parcel instead.
 */
package com.qualarex.aapsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class AapVersionInfo implements Parcelable{
    public int      major;
    public int      mid;
    public int      minor;
    public int      galMajorLen;
    /**
     * galMajorLen is written as its own int and is never compared with galMajor.length, so the two
     * values can differ. The same holds for the mid and minor pairs.
     */
    public byte[]   galMajor;
    public int      galMidLen;
    public byte[]   galMid;
    public int      galMinorLen;
    public byte[]   galMinor;
    public int      year;
    public int      month;
    public int      date;

    public static final int MAX_GAL_VERSION_LEN = 5;
    private static String TAG = "versioninfo";

    private void setVersionInfo(int major, int mid, int minor,
                                int galMajorLen, int galMidLen, int galMinorLen,
                                int year, int month, int date) {
        this.major = major;
        this.mid = mid;
        this.minor = minor;
        this.galMajorLen = galMajorLen;
        this.galMidLen = galMidLen;
        this.galMinorLen = galMinorLen;
        this.year = year;
        this.month = month;
        this.date = date;
    }

    public AapVersionInfo() {
        galMajor = new byte[MAX_GAL_VERSION_LEN];
        galMid = new byte[MAX_GAL_VERSION_LEN];
        galMinor = new byte[MAX_GAL_VERSION_LEN];
    }

    public AapVersionInfo(Parcel in) {
        readFromParcel(in);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        major = in.readInt();
        mid = in.readInt();
        minor = in.readInt();
        galMajorLen = in.readInt();
        // The length written just before the bytes sizes this buffer. readByteArray then checks it
        // against the length prefix that writeByteArray stored, and it throws if they disagree.
        galMajor = new byte[in.readInt()];
        in.readByteArray(galMajor);
        galMidLen = in.readInt();
        galMid = new byte[in.readInt()];
        in.readByteArray(galMid);
        galMinorLen = in.readInt();
        galMinor = new byte[in.readInt()];
        in.readByteArray(galMinor);

        year = in.readInt();
        month = in.readInt();
        date = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeInt(major);
        out.writeInt(mid);
        out.writeInt(minor);
        out.writeInt(galMajorLen);
        // For a 5-byte galMajor this writes galMajorLen, then 5, then writeByteArray's own prefix
        // of 5 and the five bytes.
        out.writeInt(galMajor.length);
        out.writeByteArray(galMajor);
        out.writeInt(galMidLen);
        out.writeInt(galMid.length);
        out.writeByteArray(galMid);
        out.writeInt(galMinorLen);
        out.writeInt(galMinor.length);
        out.writeByteArray(galMinor);
        out.writeInt(year);
        out.writeInt(month);
        out.writeInt(date);
    }

    public static final Parcelable.Creator<AapVersionInfo> CREATOR = new Creator<AapVersionInfo>() {
        @Override
        public AapVersionInfo createFromParcel(Parcel parcel) {
            return new AapVersionInfo(parcel);
        }

        @Override
        public AapVersionInfo[] newArray(int i) {
            return new AapVersionInfo[i];
        }
    };
}
