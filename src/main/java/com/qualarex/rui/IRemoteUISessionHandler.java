/*
 * Declares the callbacks that deliver session events to a listener: a session starting, closing or
 * failing, the screen starting and stopping, phone and playback updates, native UI launches and
 * completed actions.
 */
package com.qualarex.rui;

import android.os.Bundle;

interface IRemoteUISessionHandler {
	public void onSessionStarted(RemoteDevice remoteDevice, int status);

	public void onScreenStarted(RemoteDevice remoteDevice);

	public void onScreenStopped(RemoteDevice connectedDevice);

	public void onPhoneStateUpdate(int callStatus, int holdStatus);

	public void onPlayBackUpdate(int playbackState, int title);

	public void onNativeUILaunch(int launchMode, int uiMode);

	public void onSessionClosed(RemoteDevice connectedDevice);

	public void onActionComplete(String intentAction, Bundle bundle);

	public void onSessionFailed(RemoteDevice connectedDevice);

}
