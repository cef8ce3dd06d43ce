/*
 * Session state codes: one invalid value at zero, with the other states numbered consecutively
 * from 0x300 to 0x304.
 */
package com.qualarex.aapsdk;

public class AapSessionStatus {

	/* Session Status values */
	public static final int AAP_SESSION_STATE_INVALID = 0x000;
	public static final int AAP_SESSION_STATE_DISCONNECTED = 0x300;
	public static final int AAP_SESSION_STATE_CONNECTING = 0x301;
	public static final int AAP_SESSION_STATE_CONNECTED = 0x302;
	public static final int AAP_SESSION_STATE_POOR_CONNECTIVITY = 0x303;
	public static final int AAP_SESSION_STATE_TCP_CONN_RECEIVED = 0x304;
}
