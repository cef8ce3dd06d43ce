/*
 * Parcels temperature, pressure and rain level, each as a validity flag followed by an int value,
 * making six ints in a fixed order.
 */
package com.qualarex.aapsdk.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

public class EnvironmentData extends AapVehicleData implements Parcelable {

    public boolean hasTemp;                 //!< True if this contains data for temperature
    /**
     * Example: 21.5 is stored as 21500.
     */
    public int temperatureE3;               //!< Temperature (× 1E3)
    public boolean hasPressure;             //!< True if this contains data for pressure
    public int pressureE3;                  //!< Pressure (× 1E3)
    public boolean isRainLevelValid;        //!< True if this rain level is valid
    /**
     * rainLevel is passed through as a raw int with no scaling; isRainLevelValid says whether it
     * holds a reading.
     */
    public int rainLevel;

    /**
     * Reads back in write order; a flag slot holding any value other than 1 becomes false.
     */
    public EnvironmentData(Parcel in) {
        this.hasTemp = in.readInt() == 1;
        this.temperatureE3 = in.readInt();
        this.hasPressure = in.readInt() == 1;
        this.pressureE3 = in.readInt();
        this.isRainLevelValid = in.readInt() == 1;
        this.rainLevel = in.readInt();
    }

    public EnvironmentData(){ }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flags are encoded as 1 or 0 so they fit the int slots that the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.hasTemp ? 1 : 0);
        dest.writeInt(this.temperatureE3);
        dest.writeInt(this.hasPressure ? 1 : 0);
        dest.writeInt(this.pressureE3);
        dest.writeInt(this.isRainLevelValid ? 1 : 0);
        dest.writeInt(this.rainLevel);
    }

    public static final Creator<EnvironmentData> CREATOR = new Creator<EnvironmentData>() {
        @Override
        public EnvironmentData createFromParcel(Parcel source) {
            return new EnvironmentData(source);
        }

        @Override
        public EnvironmentData[] newArray(int size) {
            return new EnvironmentData[size];
        }
    };
}
