/*
 * Base Parcelable for vehicle sensor records and home of the sensor ID constants 1 to 23. It has
 * no fields, so its Parcel constructor and writeToParcel move no data. Each subclass declares its
 * own fields, Parcel constructor, writeToParcel and CREATOR, and its constructors run this class's
 * no-argument constructor implicitly.
 */
package com.qualarex.aapsdk.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

public class AapVehicleData implements Parcelable {

    // Supported sensors
    public static final int AAP_SENSOR_LOCATION                 = 1;
    public static final int AAP_SENSOR_COMPASS                  = 2;
    public static final int AAP_SENSOR_SPEED                    = 3;
    public static final int AAP_SENSOR_RPM                      = 4;
    public static final int AAP_SENSOR_ODOMETER                 = 5;
    public static final int AAP_SENSOR_FUEL                     = 6;
    public static final int AAP_SENSOR_PARKING_BRAKE            = 7;
    public static final int AAP_SENSOR_GEAR                     = 8;
    public static final int AAP_SENSOR_OBDII_DIAGNOSTIC_CODE    = 9;
    public static final int AAP_SENSOR_NIGHT_MODE               = 10;
    public static final int AAP_SENSOR_ENVIRONMENT_DATA         = 11;
    public static final int AAP_SENSOR_HVAC_DATA                = 12;
    public static final int AAP_SENSOR_DRIVING_STATUS_DATA      = 13;
    public static final int AAP_SENSOR_DEAD_RECKONING_DATA      = 14;
    public static final int AAP_SENSOR_PASSENGER_DATA           = 15;
    public static final int AAP_SENSOR_DOOR_DATA                = 16;
    public static final int AAP_SENSOR_LIGHT_DATA               = 17;
    public static final int AAP_SENSOR_TIRE_PRESSURE_DATA       = 18;
    public static final int AAP_SENSOR_ACCELEROMETER_DATA       = 19;
    public static final int AAP_SENSOR_GYROSCOPE_DATA           = 20;
    public static final int AAP_SENSOR_GPS_SATELLITE_DATA       = 21;
    public static final int AAP_SENSOR_TOLL_CARD_DATA           = 22;
    public static final int AAP_SENSOR_ERROR_DATA               = 23;

    public AapVehicleData(){ }

    /**
     * Reads nothing, matching writeToParcel; a field added here must be read in the same order in
     * which writeToParcel writes it, and subclasses do not call this constructor.
     */
    public AapVehicleData(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * A plain AapVehicleData parcels as zero bytes, so createFromParcel returns an empty instance
     * without consuming anything from the stream.
     */
    public static final Creator<AapVehicleData> CREATOR = new Creator<AapVehicleData>() {
        @Override
        public AapVehicleData createFromParcel(Parcel source) {
            return new AapVehicleData(source);
        }

        @Override
        public AapVehicleData[] newArray(int size) {
            return new AapVehicleData[size];
        }
    };
}
