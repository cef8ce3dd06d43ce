package com.qualarex.aapsdk;

/**
 * Int codes 1 to 5 for why a session ended; they are not an enum, so any int can be passed.
 */
public class AapByeByeReason {

	public static final int AAP_BYEBYE_REASON_USER_INITIATED_EXIT        = 0x0001;

	/* The AAP session may terminate with this reason,
           when the connected device is not the AAP device */
	public static final int AAP_BYEBYE_REASON_AAP_DEVICE_SWITCH          =  0x0002;

	/* The AAP session may terminate with this reason,
           when the connected device is not AAP supported */
	public static final int AAP_BYEBYE_REASON_AAP_UNSUPPORTED_DEV        =  0x0003;

	/* The AAP session may terminate with this reason,
           when one of the cables(USB,power) are not conected to the HU Dongle */
	public static final int AAP_BYEBYE_REASON_NOT_CURRENTLY_SUPPORTED    =  0x0004;

	/* The AAP session may terminate with this reason,
           when the connected device is AAP supported */
	public static final int AAP_BYEBYE_REASON_AAP_SUPPORTED_DEV         =   0x0005;
}
