/*
 * Category codes: zero for none, and the others run consecutively from 0xB00 to 0xB05. Only none,
 * media and phone are public; the rest are visible only within this class.
 */
package com.qualarex.aapsdk.action;

public class AapCategory {
    public static final int     AAP_CATEGORY_NONE = 0;
    public static final int     AAP_CATEGORY_MEDIA = 0xB00;
    public static final int     AAP_CATEGORY_PHONE = 0xB01;
    private static final int     AAP_CATEGORY_NAVIGATION = 0xB02;
    private static final int     AAP_CATEGORY_NOTIFICATION = 0xB03;
    private static final int     AAP_CATEGORY_RADIO = 0xB04;
    private static final int     AAP_CATEGORY_VEC = 0xB05;
}
