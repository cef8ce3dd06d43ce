/*
 * Holds a timestamped position with optional accuracy, altitude, speed and bearing, and moves it
 * across a Parcel as one long followed by ten ints. Latitude and longitude are always written,
 * while each optional value follows a has-flag written as 1 or 0. The Parcel constructor must read
 * in the order writeToParcel writes, since the long takes a different width in the Parcel than the
 * ints after it.
 */
package com.qualarex.aapsdk.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationData extends AapVehicleData implements Parcelable {
    public long timestamp;
    public int latitudeE7;
    public int longitudeE7;
    public boolean hasAccuracy;
    public int accuracyE3;
    public boolean hasAltitude;
    public int altitudeE2;
    public boolean hasSpeed;
    public int speed;
    public boolean hasBearing;
    public int bearingE6;

    public LocationData() {}

    public LocationData(Parcel in) {
        // The timestamp is read with readLong to match writeLong; reading it as an int would
        // misalign every field that follows.
        timestamp = in.readLong();
        latitudeE7 = in.readInt();
        longitudeE7 = in.readInt();
        hasAccuracy = in.readInt() == 1;
        accuracyE3 = in.readInt();
        hasAltitude = in.readInt() == 1;
        altitudeE2 = in.readInt();
        hasSpeed = in.readInt() == 1;
        speed = in.readInt();
        hasBearing = in.readInt() == 1;
        bearingE6 = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        dest.writeInt(latitudeE7);
        dest.writeInt(longitudeE7);
        dest.writeInt(hasAccuracy ? 1 : 0);
        dest.writeInt(accuracyE3);
        dest.writeInt(hasAltitude ? 1 : 0);
        dest.writeInt(altitudeE2);
        dest.writeInt(hasSpeed ? 1 : 0);
        dest.writeInt(speed);
        dest.writeInt(hasBearing ? 1 : 0);
        dest.writeInt(bearingE6);
    }

    public static final Parcelable.Creator<LocationData> CREATOR = new Parcelable.Creator<LocationData>() {
        @Override
        public LocationData createFromParcel(Parcel in) {
            return new LocationData(in);
        }

        @Override
        public LocationData[] newArray(int size) {
            return new LocationData[size];
        }
    };
}
