package com.qualarex.aapsdk.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

public class FuelData extends AapVehicleData implements Parcelable {

    public boolean hasFuelRemainingPercent;      //!< True if this contains valid fuel remaining percentage
    /**
     * Meaningful only when hasFuelRemainingPercent is true; the same goes for rangeKm and its
     * flag.
     */
    public int fuelRemainingPercent;             //!< Fuel remaining (percentage)
    public boolean hasRangeKm;                   //!< True if this contains valid range in km
    public int rangeKm;                          //!< Range (km)
    public boolean hasLowFuelWarning;            //!< True if this contains valid low fuel warning
    /**
     * A boolean itself, so it goes over the parcel as int 1 or 0 like the flags.
     */
    public boolean lowFuelWarning;               //!< True if low fuel is warning

    /**
     * Order must match writeToParcel. Each boolean is true only when the int read is exactly 1.
     */
    public FuelData(Parcel in) {
        this.hasFuelRemainingPercent = in.readInt() == 1;
        this.fuelRemainingPercent = in.readInt();
        this.hasRangeKm = in.readInt() == 1;
        this.rangeKm = in.readInt();
        this.hasLowFuelWarning = in.readInt() == 1;
        this.lowFuelWarning = in.readInt() == 1;
    }

    public FuelData(){ }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.hasFuelRemainingPercent ? 1 : 0);
        dest.writeInt(this.fuelRemainingPercent);
        dest.writeInt(this.hasRangeKm ? 1 : 0);
        dest.writeInt(this.rangeKm);
        dest.writeInt(this.hasLowFuelWarning ? 1 : 0);
        dest.writeInt(this.lowFuelWarning ? 1 : 0);
    }

    public static final Creator<FuelData> CREATOR = new Creator<FuelData>() {
        @Override
        public FuelData createFromParcel(Parcel source) {
            return new FuelData(source);
        }

        @Override
        public FuelData[] newArray(int size) {
            return new FuelData[size];
        }
    };
}
