package com.qualarex.aapsdk.input;

/**
 *  Types of key values carried by input key events.
 */
public class AapKeyValueType {
    /**
     * 3584 is 0xE00; the four types run consecutively from 0xE00 to 0xE03.
     */
    public static final int AAP_KEY_VALUE_NORMAL = 3584;
    public static final int AAP_KEY_VALUE_LONG_PRESS = 3585;
    public static final int AAP_KEY_VALUE_RELATIVE = 3586;
    public static final int AAP_KEY_VALUE_ABSOLUTE = 3587;
}
