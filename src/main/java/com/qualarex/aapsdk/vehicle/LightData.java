/*
 * Holds head light, turn indicator and hazard light state, each behind a has-flag, and moves them
 * across a Parcel as six ints. The Parcel constructor mirrors writeToParcel field for field, so a
 * mismatch in order would shift every later value.
 */
package com.qualarex.aapsdk.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

public class LightData extends AapVehicleData implements Parcelable {
    public boolean hasHeadLightState;
    public int headLightState;
    public boolean hasTurnIndicatorState;
    public int turnIndicatorState;
    public boolean hasHazardLightsOn;
    public boolean ishazardLightsOn;

    public LightData() {}

    public LightData(Parcel in) {
        hasHeadLightState = in.readInt() == 1;
        // headLightState is copied as a raw int with no range check, even when hasHeadLightState
        // is false.
        headLightState = in.readInt();
        hasTurnIndicatorState = in.readInt() == 1;
        turnIndicatorState = in.readInt();
        hasHazardLightsOn = in.readInt() == 1;
        // The hazard value is itself a boolean, so it is stored as 1 or 0 like its flag: true
        // writes 1 and reads back as true.
        ishazardLightsOn = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hasHeadLightState ? 1 : 0);
        dest.writeInt(headLightState);
        dest.writeInt(hasTurnIndicatorState ? 1 : 0);
        dest.writeInt(turnIndicatorState);
        dest.writeInt(hasHazardLightsOn ? 1 : 0);
        dest.writeInt(ishazardLightsOn ? 1 : 0);
    }

    public static final Parcelable.Creator<LightData> CREATOR = new Parcelable.Creator<LightData>() {
        @Override
        public LightData createFromParcel(Parcel in) {
            return new LightData(in);
        }

        @Override
        public LightData[] newArray(int size) {
            return new LightData[size];
        }
    };
}
