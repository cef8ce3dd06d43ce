/*
 * Base for navigation messages sent over a Parcel. Each subclass writes its own class name first,
 * and the base CREATOR reads that name to build the matching subclass.
 */
package com.qualarex.aapsdk.navigation;

import android.os.Parcel;
import android.os.Parcelable;

public class AapNavigationData implements Parcelable {

	/**
	 * Message type codes in the 0x500 range, one per navigation message kind.
	 */
	public final static int  AAP_NAV_MSG_TYPE_STATUS              = 0x500;
	public final static int  AAP_NAV_MSG_TYPE_NEXT_TURN_INFO      =	0x501;
	public final static int  AAP_NAV_MSG_TYPE_NEXT_TURN_DIST_INFO =	0x502;

	public AapNavigationData() {
	}

    public AapNavigationData(Parcel in) {
        // Consumes the class name written by writeToParcel so the read position matches the write.
        in.readString();
    }
    
	@Override
	public int describeContents() {
		return 0;
	}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getClass().getName());
    }
    
	
    public static final Parcelable.Creator<AapNavigationData> CREATOR 
    	= new Parcelable.Creator<AapNavigationData>() {
    	
    	@Override
    	public AapNavigationData createFromParcel(Parcel in) {
    		// Peeks at the name and rewinds, because each of the three subclass Parcel
    		// constructors reads the class name itself before its own fields.
    		final int initialDataPosition = in.dataPosition();
    		String derivedClassName = in.readString();
    		in.setDataPosition(initialDataPosition);
    		//based upon the derived class name, create the correct derived class.
    		if (derivedClassName.equals(NavigationStatusEvent.class.getName())) {
    			return new NavigationStatusEvent(in);
    		}
    		if (derivedClassName.equals(NextTurnInfo.class.getName())) {
    			return new NextTurnInfo(in);
    		}
    		if (derivedClassName.equals(NextTurnDistance.class.getName())) {
    			return new NextTurnDistance(in);
    		}
			// Any other name falls back to the base type, whose constructor reads only the name.
			return new AapNavigationData(in);
    	}
	
		@Override
		public AapNavigationData[] newArray(int size) {
			return new AapNavigationData[size];
		}
	}; 
	
}
