package com.qualarex.aapsdk;

/**
 * Bits for the sessionConfig mask, combined with OR, e.g. HIDE_CLOCK | HIDE_BATTERY_LEVEL = 0x05.
 */
public class AapSessionConfig {

	/* Display adjustments for car */
	public static final int AAP_UI_CONFIG_HIDE_CLOCK             =  0x01; // Hides the clock
	public static final int AAP_UI_CONFIG_HIDE_PHONE_SIGNAL      =  0x02; // Hides the phone signal
	public static final int AAP_UI_CONFIG_HIDE_BATTERY_LEVEL     =  0x04; // Hides the battery level

	public static final int AAP_NATIVE_MEDIA_PLAY_DURING_VR      =  0x08; // Will enable native media play during VR.

}
