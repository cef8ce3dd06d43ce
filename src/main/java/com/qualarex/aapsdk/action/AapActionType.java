/*
 * Integer codes for up, down, left, right, enter, back and call actions, numbered consecutively
 * from 0xD00 to 0xD06.
 */
package com.qualarex.aapsdk.action;

public class AapActionType {
    public static final int     AAP_ACTION_UP = 0xD00;
    public static final int     AAP_ACTION_DOWN = 0xD01;
    public static final int     AAP_ACTION_LEFT = 0xD02;
    public static final int     AAP_ACTION_RIGHT = 0xD03;
    public static final int     AAP_ACTION_ENTER = 0xD04;
    public static final int     AAP_ACTION_BACK = 0xD05;
    public static final int     AAP_ACTION_CALL = 0xD06;
}
