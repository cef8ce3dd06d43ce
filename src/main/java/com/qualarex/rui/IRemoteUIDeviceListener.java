package com.qualarex.rui;

import android.os.Bundle;

/**
 * Package-private, so only classes in com.qualarex.rui can implement it. onNotCapableUpdate receives
 * a String, not a RemoteDevice.
 */
interface IRemoteUIDeviceListener {
	public void onConnected(RemoteDevice remoteDevice);

	public void onDisconnected(RemoteDevice remoteDevice);
	
	public void onUpdated(RemoteDevice remoteDevice);
	
	public void onNotCapableUpdate(String remoteDevice);

	public void onActionComplete(String intentAction, Bundle bundle);

}
