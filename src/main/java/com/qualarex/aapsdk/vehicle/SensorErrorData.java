/*
 * Reports an error state for one sensor type and moves both ints across a Parcel, sensorErrorType
 * first and sensorType second.
 */
package com.qualarex.aapsdk.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

public class SensorErrorData extends AapVehicleData implements Parcelable {
    /**
     * The three status codes are not checked anywhere here; sensorErrorType may hold any int, and
     * a value of 2, for example, passes through unchanged.
     */
    public static final int AAP_SENSOR_OK = 1;
    public static final int AAP_SENSOR_ERROR_TRANSIENT = 2;
    public static final int AAP_SENSOR_ERROR_PERMANENT = 3;

    public int sensorErrorType;
    public int sensorType;

    public SensorErrorData() {}

    public SensorErrorData(Parcel in) {
        // Order matters: swapping these reads would exchange the two fields.
        sensorErrorType = in.readInt();
        sensorType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sensorErrorType);
        dest.writeInt(sensorType);
    }

    public static final Parcelable.Creator<SensorErrorData> CREATOR = new Parcelable.Creator<SensorErrorData>() {
        @Override
        public SensorErrorData createFromParcel(Parcel in) {
            return new SensorErrorData(in);
        }

        @Override
        public SensorErrorData[] newArray(int size) {
            return new SensorErrorData[size];
        }
    };
}
