package com.qualarex.aapsdk.navigation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Distance to the next maneuver. displayDistanceUnit holds one of the unit codes below.
 */
public class NextTurnDistance extends AapNavigationData implements Parcelable {
	
	// Display distance units
	
    public final static int AAP_NAV_NEXT_TURN_DIST_UNIT_UNKNOWN = 0;
	public final static int AAP_NAV_NEXT_TURN_DIST_UNIT_METERS = 1;
	public final static int AAP_NAV_NEXT_TURN_DIST_UNIT_KILOMETERS = 2;
	public final static int AAP_NAV_NEXT_TURN_DIST_UNIT_KILOMETERS_P1 = 3; // one decimal point precision
	public final static int AAP_NAV_NEXT_TURN_DIST_UNIT_MILES = 4;
	public final static int AAP_NAV_NEXT_TURN_DIST_UNIT_MILES_P1 = 5; // one decimal point precision
	public final static int AAP_NAV_NEXT_TURN_DIST_UNIT_FEET = 6;
	public final static int AAP_NAV_NEXT_TURN_DIST_UNIT_YARDS = 7;

	/**
	 * Estimated distance left to next turn maneuver.
	 */
	public int distance;
	
	/**
	 * Time to travel interval in minutes
	 */
	public int time;
	
	/**
	 * Alternative display (for KM case above, value of 4500 = 4.5 KM) Use for display
	 */
	public int displayDistance;
	
	/**
	 * Alternative unit (from values above) for display
	 */
	public int displayDistanceUnit;
	
	private String className;
	
	public NextTurnDistance(int distance, int time, int displayDistance, int displayUnit) {
		super();
		this.distance = distance;
		this.time = time;
		this.displayDistance = displayDistance;
		this.displayDistanceUnit = displayUnit;
    }
	
	public NextTurnDistance() {
		super();
	}

	/**
	 * The order must mirror writeToParcel: class name, distance, time, displayDistance,
	 * displayDistanceUnit. Any change must be made on both sides.
	 */
	public NextTurnDistance(Parcel in) {
		className = in.readString();
		distance = in.readInt();
		time = in.readInt();
		displayDistance = in.readInt();
		displayDistanceUnit = in.readInt();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The class name goes first so AapNavigationData's creator can choose this subclass before
		// any field is read.
		dest.writeString(this.getClass().getName());
		dest.writeInt(distance);
		dest.writeInt(time);
		dest.writeInt(displayDistance);
		dest.writeInt(displayDistanceUnit);
	}
	
	
    public static final Parcelable.Creator<NextTurnDistance> CREATOR = 
    		new Parcelable.Creator<NextTurnDistance>() {
		
		@Override
		public NextTurnDistance createFromParcel(Parcel in) {
			return new NextTurnDistance(in);
		}
		
		@Override
		public NextTurnDistance[] newArray(int size) {
			return new NextTurnDistance[size];
		}
		
	};
	
}
