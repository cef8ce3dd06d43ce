/*
 * Defines media key codes in three sets: the plain key, its pressed event and its released event.
 */
package com.qualarex.rui;

public class RemoteUIMediaPlayControls {
	public static final int MEDIA_KEY_PLAY = 0x1;
	public static final int MEDIA_KEY_PAUSE = 0x2;
	public static final int MEDIA_KEY_NEXT = 0x3;
	public static final int MEDIA_KEY_PREVIOUS = 0x4;
	public static final int MEDIA_KEY_SHUFFLE = 0xD;
	public static final int MEDIA_KEY_REPEAT = 0xE;
	
	/**
	 * For play through previous, the pressed code is the key plus 4 and the released code is the
	 * key plus 8, so next 0x3 gives 0x7 and 0xB; shuffle and repeat step by 2 instead, as in 0xD,
	 * 0xF, 0x11.
	 */
	public static final int MEDIA_KEY_PLAY_PRESSED = 0x5;
	public static final int MEDIA_KEY_PAUSE_PRESSED =0x6;
	public static final int MEDIA_KEY_NEXT_PRESSED = 0x7;
	public static final int MEDIA_KEY_PREVIOUS_PRESSED = 0x8;
	public static final int MEDIA_KEY_SHUFFLE_PRESSED = 0xF;
	public static final int MEDIA_KEY_REPEAT_PRESSED = 0x10;
	
	public static final int MEDIA_KEY_PLAY_RELEASED = 0x9;
	public static final int MEDIA_KEY_PAUSE_RELEASED = 0xA;
	public static final int MEDIA_KEY_NEXT_RELEASED = 0xB;
	public static final int MEDIA_KEY_PREVIOUS_RELEASED = 0xC;
	public static final int MEDIA_KEY_SHUFFLE_RELEASED = 0x11;
	public static final int MEDIA_KEY_REPEAT_RELEASED = 0x12;
	
	}
