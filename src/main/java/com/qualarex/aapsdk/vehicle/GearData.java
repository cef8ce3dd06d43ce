/*
 * Parcels the current gear as one int, with named constants for neutral, gears 1 to 10, drive,
 * park and reverse.
 */
package com.qualarex.aapsdk.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

public class GearData extends AapVehicleData implements Parcelable {

    // Gear type
    public static final int AAP_GEAR_NEUTRAL                    = 0x0f00;
    public static final int AAP_GEAR_1                          = 0x0f01;
    public static final int AAP_GEAR_2                          = 0x0f02;
    public static final int AAP_GEAR_3                          = 0x0f03;
    public static final int AAP_GEAR_4                          = 0x0f04;
    public static final int AAP_GEAR_5                          = 0x0f05;
    public static final int AAP_GEAR_6                          = 0x0f06;
    public static final int AAP_GEAR_7                          = 0x0f07;
    public static final int AAP_GEAR_8                          = 0x0f08;
    public static final int AAP_GEAR_9                          = 0x0f09;
    /**
     * All codes share the high byte 0x0f; for gears 1 to 10 the low byte is the gear number, so
     * 0x0f0a (3850) minus AAP_GEAR_NEUTRAL (3840) gives 10.
     */
    public static final int AAP_GEAR_10                         = 0x0f0a;
    /**
     * Drive, park and reverse continue the same run at 0x0f0b to 0x0f0d, so subtracting
     * AAP_GEAR_NEUTRAL yields 11 to 13 for them, which are not gear numbers.
     */
    public static final int AAP_GEAR_DRIVE                      = 0x0f0b;
    public static final int AAP_GEAR_PARK                       = 0x0f0c;
    public static final int AAP_GEAR_REVERSE                    = 0x0f0d;

    public int gearType;                                  //!< Gear type. 0x0F00 = Neutral, 0x0F01 → 0x0F0A = Gear1 → Gear10,
                                                          //   0x0F0B = Gear Drive, 0x0F0C = Gear Park, 0x0F0D = Gear Reverse
    public GearData(Parcel in) {
        // Any int is accepted as written; nothing checks it against the constants.
        this.gearType = in.readInt();
    }

    /**
     * The default gearType is 0, which matches none of the constants, since neutral is 0x0f00.
     */
    public GearData(){ }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.gearType);
    }

    public static final Creator<GearData> CREATOR = new Creator<GearData>() {
        @Override
        public GearData createFromParcel(Parcel source) {
            return new GearData(source);
        }

        @Override
        public GearData[] newArray(int size) {
            return new GearData[size];
        }
    };

}
