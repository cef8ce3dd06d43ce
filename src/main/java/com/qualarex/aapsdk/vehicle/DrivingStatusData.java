package com.qualarex.aapsdk.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

public class DrivingStatusData extends AapVehicleData implements Parcelable {

    // Driving status
    public static final int AAP_DRIVE_STATUS_UNRESTRICTED           = 0;  // Driving is not restricted at all
    /**
     * Status values are single bits and combine by OR; 0 means no restriction.
     */
    public static final int AAP_DRIVE_STATUS_NO_VIDEO               = 1;  // No video should be displayed when driving
    public static final int AAP_DRIVE_STATUS_NO_KEYBOARD_INPUT      = 2;  // No keyboard input should be allowed when driving
    public static final int AAP_DRIVE_STATUS_NO_VOICE_INPUT         = 4;  // No voice input should be allowed when driving
    public static final int AAP_DRIVE_STATUS_NO_CONFIG              = 8;  // No configuration should be allowed when driving
    public static final int AAP_DRIVE_STATUS_LIMIT_MESSAGE_LEN      = 16; // Message length should be limited when driving

    /**
     * A bit mask of the values above, e.g. NO_VIDEO | NO_CONFIG = 9. It is stored as received,
     * without checking.
     */
    public int drivingStatusType;       //!< Driving status

    /**
     * The parcel holds just this one int.
     */
    public DrivingStatusData(Parcel in) {
        this.drivingStatusType = in.readInt();
    }

    public DrivingStatusData(){ }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.drivingStatusType);
    }

    public static final Creator<DrivingStatusData> CREATOR = new Creator<DrivingStatusData>() {
        @Override
        public DrivingStatusData createFromParcel(Parcel source) {
            return new DrivingStatusData(source);
        }

        @Override
        public DrivingStatusData[] newArray(int size) {
            return new DrivingStatusData[size];
        }
    };
}
