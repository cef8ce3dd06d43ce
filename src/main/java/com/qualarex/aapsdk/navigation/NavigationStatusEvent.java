/*
 * Navigation status message: the class name followed by one status int, which holds one of the
 * three codes below.
 */
package com.qualarex.aapsdk.navigation;

import android.os.Parcel;
import android.os.Parcelable;

public class NavigationStatusEvent extends AapNavigationData implements Parcelable {
	
	public final static int AAP_NAV_STATUS_UNAVAILABLE = 0;	// Navigation is not yet available on phone
	public final static int AAP_NAV_STATUS_ACTIVE      = 1;	// wireless navigation is active
	public final static int AAP_NAV_STATUS_INACTIVE    = 2;	// wireless navigation is inactive
		
	private String className;
	public int navigationStatus;
	
	public NavigationStatusEvent(int navigationStatus) {
		super();
		this.navigationStatus = navigationStatus;
    }
	
	public NavigationStatusEvent() {
		super();
	}

	/**
	 * The base no-arg constructor runs implicitly, so the class name is read here rather than by
	 * the base Parcel constructor. The read order must match writeToParcel.
	 */
	public NavigationStatusEvent(Parcel in) {
		className = in.readString();
		navigationStatus = in.readInt();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The name comes first so the base CREATOR can pick this subclass when reading.
		dest.writeString(this.getClass().getName());
		dest.writeInt(navigationStatus);
	}
	
    public static final Parcelable.Creator<NavigationStatusEvent> CREATOR = 
    		new Parcelable.Creator<NavigationStatusEvent>() {
		
		@Override
		public NavigationStatusEvent createFromParcel(Parcel in) {
			// Reads directly with no name check, so the parcel is taken to hold this type.
			return new NavigationStatusEvent(in);
		}
		
		@Override
		public NavigationStatusEvent[] newArray(int size) {
			return new NavigationStatusEvent[size];
		}
		
	};
	
}
