/*
 * Wraps either a connection-handler Device or a CarPlayClient so the object can cross a Parcel,
 * but only the client is written out and read back.
 */
package com.qualarex.mirroring.deviceservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualarex.android.carplay.CarPlayClient;
import com.qualarex.connectionhandler.Device;

public class CarPlayDevice implements Parcelable {

	public CarPlayClient mCarPlayClient;
	/**
	 * Not written to the parcel, so a copy rebuilt by createFromParcel has a null mDevice.
	 */
	public Device mDevice;
	public CarPlayDevice(Device device) {
		mDevice = device;
	}
	public CarPlayDevice(CarPlayClient carplayClient) {
		mCarPlayClient = carplayClient;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable records the client's class name with its data, which lets the Parcel
		// constructor rebuild it through the CarPlayClient class loader.
		dest.writeParcelable(mCarPlayClient, flags);
	}
	
	private CarPlayDevice(Parcel in) {
		mCarPlayClient = in.readParcelable(CarPlayClient.class.getClassLoader());
	}
		
	 public static final Parcelable.Creator<CarPlayDevice> CREATOR = new Parcelable.Creator<CarPlayDevice>() {
	        
	        @Override
	        public CarPlayDevice createFromParcel(Parcel in) {
	            return new CarPlayDevice(in);
	        }

	        @Override
	        public CarPlayDevice[] newArray(int size) {
	            return new CarPlayDevice[size];
	        }
	    };
}
