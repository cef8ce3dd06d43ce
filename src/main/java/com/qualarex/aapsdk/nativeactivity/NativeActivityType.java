/*
 * Integer codes naming native app kinds, in the 0x600 range.
 */
package com.qualarex.aapsdk.nativeactivity;

public class NativeActivityType {
	
	public final static int AAP_NATIVE_APP_RADIO =    0x600;
	public final static int AAP_NATIVE_APP_HAVAC =    0x601;
}
