package com.qualarex.aapsdk.navigation;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Details of the next maneuver. nextTurnis holds one of the codes below, and code 17 is not
 * defined here.
 */
public class NextTurnInfo extends AapNavigationData implements Parcelable {

	public final static int AAP_NAV_NEXT_TURN_is_UNKNOWN            = 0;//Unknown
	public final static int AAP_NAV_NEXT_TURN_is_DEPART             = 1;//Depart (mandatory first turn)
	public final static int AAP_NAV_NEXT_TURN_is_NAME_CHANGE        = 2;//Name Change
	public final static int AAP_NAV_NEXT_TURN_is_SLIGHT_TURN        = 3;//Slight Turn
	public final static int AAP_NAV_NEXT_TURN_is_TURN               = 4;//Turn
	public final static int AAP_NAV_NEXT_TURN_is_SHARP_TURN         = 5;//Sharp Turn
	public final static int AAP_NAV_NEXT_TURN_is_U_TURN             = 6;//U Turn
	public final static int AAP_NAV_NEXT_TURN_is_ON_RAMP            = 7;//On Ramp
	public final static int AAP_NAV_NEXT_TURN_is_OFF_RAMP           = 8;//Off Ramp
	public final static int AAP_NAV_NEXT_TURN_is_FORK               = 9;//Fork
	public final static int AAP_NAV_NEXT_TURN_is_MERGE              = 10;//Merge
	public final static int AAP_NAV_NEXT_TURN_is_ROUNDABOUT_ENTER   = 11;//Roundabout Enter
	public final static int AAP_NAV_NEXT_TURN_is_ROUNDABOUT_EXIT    = 12;//Roundabout Exit
	public final static int AAP_NAV_NEXT_TURN_is_ROUNDABOUT_ENTER_AND_EXIT = 13;//ROUNDABOUT_ENTER_AND_EXIT
	public final static int AAP_NAV_NEXT_TURN_is_STRAIGHT           = 14;//Straight
	public final static int AAP_NAV_NEXT_TURN_is_FERRY_BOAT         = 15;//FERRY Boat
	public final static int AAP_NAV_NEXT_TURN_is_FERRY_TRAIN        = 16;//FERRY Train
	public final static int AAP_NAV_NEXT_TURN_is_DESTINATION        = 18;//Destination
	
	/**
	 * Name of the road at the next turn maneuver.
	 */
	public String roadName;
	
	/**
	 * Side of the road for the next turn maneuver: right = 1; left = -1; straight = 0.
	 */
	public int turnSide;
	
	/**
	 * The navigation next turn event.
	 */
	public int nextTurnis;
	
	/**
	 * Image represented as byte[], in PNG or JPEG format or null
	 */
	public byte[] image;	
	
	/**
	 * The angle to turn, in degrees.
	 */
	public int turnAngle;
	
	/**
	 * Additional turn event if two maneuvers are close together.
	 */
	public int turnNum;	
	
	private String className;
	
	/**
	 * The image array is kept by reference, not copied.
	 */
	public NextTurnInfo(String roadName, int pTurnSide, int pnextTurnis, byte[] pimage, int turnAngle, int turnNum) {
		super();
		this.roadName = roadName;
		this.turnSide = pTurnSide;
		this.nextTurnis = pnextTurnis;
		this.image = pimage;
		this.turnAngle = turnAngle;
		this.turnNum = turnNum;
	}
	
	public NextTurnInfo() {
		super();
	}
	
	/**
	 * Reads in writeToParcel order. The image length int comes before the array's own encoding so
	 * the buffer is sized first. A null image arrives as an empty array, never as null.
	 */
	public NextTurnInfo(Parcel in) {
		className = in.readString();
		roadName = in.readString();
		turnSide = in.readInt();
		nextTurnis = in.readInt();
		image = allocateByteArray(in);
		in.readByteArray(image);
		turnAngle = in.readInt();
		turnNum = in.readInt();
	}

	/**
	 * Throws BadParcelableException for a negative count or one beyond the remaining bytes, before
	 * allocating, so malformed data cannot request an oversized array.
	 */
	private static byte[] allocateByteArray(Parcel in) {
		int length = in.readInt();
		if (length < 0 || length > in.dataAvail()) {
			throw new BadParcelableException("Invalid byte array length: " + length);
		}
		return new byte[length];
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// a missing image is sent as an empty one
		byte[] imageBytes = (image != null) ? image : new byte[0];
		dest.writeString(this.getClass().getName());
		dest.writeString(roadName);
		dest.writeInt(turnSide);
		dest.writeInt(nextTurnis);
		// This count must equal the length writeByteArray records. The reader's readByteArray
		// rejects a buffer whose size differs from the stored length.
		dest.writeInt(imageBytes.length);
		dest.writeByteArray(imageBytes);
		dest.writeInt( turnAngle );
		dest.writeInt( turnNum );
	}
	
	
    public static final Parcelable.Creator<NextTurnInfo> CREATOR = 
    		new Parcelable.Creator<NextTurnInfo>() {
		
		@Override
		public NextTurnInfo createFromParcel(Parcel in) {
			return new NextTurnInfo(in);
		}
		
		@Override
		public NextTurnInfo[] newArray(int size) {
			return new NextTurnInfo[size];
		}
		
	};
	
}
