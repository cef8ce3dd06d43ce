/*
 * Names each key code as a plain int constant, with no enum, lookup or range check, so any int is
 * accepted wherever these are expected. Values run from 0 to 263 without gaps, skip 264 to 267,
 * continue from 268 to 271, then jump to a sentinel at 65535 followed by eight codes just above
 * it. That makes 277 constants, the same as AapKeyInfo.AAP_MAX_NUM_KEY_CODES, so a list holding
 * each code once, sentinel included, has exactly 277 entries.
 */
package com.qualarex.aapsdk.input;

/**
 * Holds only static final int compile-time constants, which Java inlines into the classes that use
 * them, so changing a value here requires recompiling every user.
 */
public class AapKeyCodes {
    /**
     * Zero is also Java's default int value, so each slot of a newly allocated int[] reads as
     * UNKNOWN until it is written.
     */
    public static final int AAP_KEYCODE_UNKNOWN = 0;
    /**
     * From here each value is one more than the one before it, up to 263, so the difference
     * between two codes in this block equals how many lines apart they are; HOME 3 minus SOFT_LEFT
     * 1 is 2.
     */
    public static final int AAP_KEYCODE_SOFT_LEFT = 1;
    public static final int AAP_KEYCODE_SOFT_RIGHT = 2;
    public static final int AAP_KEYCODE_HOME = 3;
    public static final int AAP_KEYCODE_BACK = 4;
    public static final int AAP_KEYCODE_CALL = 5;
    public static final int AAP_KEYCODE_ENDCALL = 6;
    /**
     * Digits 0 to 9 are 7 to 16, so digit d is AAP_KEYCODE_0 + d; digit 5 gives 7 + 5 = 12, which
     * is AAP_KEYCODE_5.
     */
    public static final int AAP_KEYCODE_0 = 7;
    public static final int AAP_KEYCODE_1 = 8;
    public static final int AAP_KEYCODE_2 = 9;
    public static final int AAP_KEYCODE_3 = 10;
    public static final int AAP_KEYCODE_4 = 11;
    public static final int AAP_KEYCODE_5 = 12;
    public static final int AAP_KEYCODE_6 = 13;
    public static final int AAP_KEYCODE_7 = 14;
    public static final int AAP_KEYCODE_8 = 15;
    public static final int AAP_KEYCODE_9 = 16;
    /**
     * STAR 17 and POUND 18 come right after the digits, so the range 7 to 18 covers exactly the
     * ten digits plus these two.
     */
    public static final int AAP_KEYCODE_STAR = 17;
    public static final int AAP_KEYCODE_POUND = 18;
    /**
     * The four directions and the center are 19 to 23, while the diagonal codes sit apart at 268
     * to 271, so a check of 19 to 23 misses every diagonal.
     */
    public static final int AAP_KEYCODE_DPAD_UP = 19;
    public static final int AAP_KEYCODE_DPAD_DOWN = 20;
    public static final int AAP_KEYCODE_DPAD_LEFT = 21;
    public static final int AAP_KEYCODE_DPAD_RIGHT = 22;
    public static final int AAP_KEYCODE_DPAD_CENTER = 23;
    /**
     * Volume up and down are 24 and 25, while VOLUME_MUTE is far off at 164 and MUTE at 91 is a
     * separate code, so a check of 24 to 25 matches neither.
     */
    public static final int AAP_KEYCODE_VOLUME_UP = 24;
    public static final int AAP_KEYCODE_VOLUME_DOWN = 25;
    public static final int AAP_KEYCODE_POWER = 26;
    public static final int AAP_KEYCODE_CAMERA = 27;
    public static final int AAP_KEYCODE_CLEAR = 28;
    /**
     * Letters are consecutive from 29, so the letter with zero-based alphabet index i is 29 + i; M
     * has index 12 and gives 41.
     */
    public static final int AAP_KEYCODE_A = 29;
    public static final int AAP_KEYCODE_B = 30;
    public static final int AAP_KEYCODE_C = 31;
    public static final int AAP_KEYCODE_D = 32;
    public static final int AAP_KEYCODE_E = 33;
    public static final int AAP_KEYCODE_F = 34;
    public static final int AAP_KEYCODE_G = 35;
    public static final int AAP_KEYCODE_H = 36;
    public static final int AAP_KEYCODE_I = 37;
    public static final int AAP_KEYCODE_J = 38;
    public static final int AAP_KEYCODE_K = 39;
    public static final int AAP_KEYCODE_L = 40;
    public static final int AAP_KEYCODE_M = 41;
    public static final int AAP_KEYCODE_N = 42;
    public static final int AAP_KEYCODE_O = 43;
    public static final int AAP_KEYCODE_P = 44;
    public static final int AAP_KEYCODE_Q = 45;
    public static final int AAP_KEYCODE_R = 46;
    public static final int AAP_KEYCODE_S = 47;
    public static final int AAP_KEYCODE_T = 48;
    public static final int AAP_KEYCODE_U = 49;
    /**
     * Lettered, shoulder, thumb and start/select/mode gamepad buttons fill 96 to 110; the numbered
     * BUTTON_1 to BUTTON_16 form a separate block at 188 to 203.
     */
    public static final int AAP_KEYCODE_V = 50;
    public static final int AAP_KEYCODE_W = 51;
    public static final int AAP_KEYCODE_X = 52;
    public static final int AAP_KEYCODE_Y = 53;
    public static final int AAP_KEYCODE_Z = 54;
    public static final int AAP_KEYCODE_COMMA = 55;
    public static final int AAP_KEYCODE_PERIOD = 56;
    public static final int AAP_KEYCODE_ALT_LEFT = 57;
    public static final int AAP_KEYCODE_ALT_RIGHT = 58;
    public static final int AAP_KEYCODE_SHIFT_LEFT = 59;
    public static final int AAP_KEYCODE_SHIFT_RIGHT = 60;
    public static final int AAP_KEYCODE_TAB = 61;
    public static final int AAP_KEYCODE_SPACE = 62;
    public static final int AAP_KEYCODE_SYM = 63;
    public static final int AAP_KEYCODE_EXPLORER = 64;
    public static final int AAP_KEYCODE_ENVELOPE = 65;
    public static final int AAP_KEYCODE_ENTER = 66;
    public static final int AAP_KEYCODE_DEL = 67;
    public static final int AAP_KEYCODE_GRAVE = 68;
    public static final int AAP_KEYCODE_MINUS = 69;
    public static final int AAP_KEYCODE_EQUALS = 70;
    public static final int AAP_KEYCODE_LEFT_BRACKET = 71;
    public static final int AAP_KEYCODE_RIGHT_BRACKET = 72;
    public static final int AAP_KEYCODE_BACKSLASH = 73;
    public static final int AAP_KEYCODE_SEMICOLON = 74;
    public static final int AAP_KEYCODE_APOSTROPHE = 75;
    public static final int AAP_KEYCODE_SLASH = 76;
    public static final int AAP_KEYCODE_AT = 77;
    public static final int AAP_KEYCODE_NUM = 78;
    public static final int AAP_KEYCODE_HEADSETHOOK = 79;
    public static final int AAP_KEYCODE_FOCUS = 80;
    public static final int AAP_KEYCODE_PLUS = 81;
    public static final int AAP_KEYCODE_MENU = 82;
    public static final int AAP_KEYCODE_NOTIFICATION = 83;
    public static final int AAP_KEYCODE_SEARCH = 84;
    /**
     * Function keys run from 131 to 142, so Fn is 130 + n; F5 gives 135.
     */
    public static final int AAP_KEYCODE_MEDIA_PLAY_PAUSE = 85;
    public static final int AAP_KEYCODE_MEDIA_STOP = 86;
    public static final int AAP_KEYCODE_MEDIA_NEXT = 87;
    public static final int AAP_KEYCODE_MEDIA_PREVIOUS = 88;
    public static final int AAP_KEYCODE_MEDIA_REWIND = 89;
    public static final int AAP_KEYCODE_MEDIA_FAST_FORWARD = 90;
    public static final int AAP_KEYCODE_MUTE = 91;
    public static final int AAP_KEYCODE_PAGE_UP = 92;
    public static final int AAP_KEYCODE_PAGE_DOWN = 93;
    public static final int AAP_KEYCODE_PICTSYMBOLS = 94;
    public static final int AAP_KEYCODE_SWITCH_CHARSET = 95;
    public static final int AAP_KEYCODE_BUTTON_A = 96;
    public static final int AAP_KEYCODE_BUTTON_B = 97;
    /**
     * Numpad digits run from 144 to 153, exactly 137 above the top-row digits; NUMPAD_5 at 149
     * minus 137 is 12, which is AAP_KEYCODE_5.
     */
    public static final int AAP_KEYCODE_BUTTON_C = 98;
    public static final int AAP_KEYCODE_BUTTON_X = 99;
    public static final int AAP_KEYCODE_BUTTON_Y = 100;
    public static final int AAP_KEYCODE_BUTTON_Z = 101;
    public static final int AAP_KEYCODE_BUTTON_L1 = 102;
    public static final int AAP_KEYCODE_BUTTON_R1 = 103;
    public static final int AAP_KEYCODE_BUTTON_L2 = 104;
    public static final int AAP_KEYCODE_BUTTON_R2 = 105;
    public static final int AAP_KEYCODE_BUTTON_THUMBL = 106;
    public static final int AAP_KEYCODE_BUTTON_THUMBR = 107;
    /**
     * Numpad operators follow directly up to 163, so every numpad code except NUM_LOCK at 143
     * falls between 144 and 163.
     */
    public static final int AAP_KEYCODE_BUTTON_START = 108;
    public static final int AAP_KEYCODE_BUTTON_SELECT = 109;
    public static final int AAP_KEYCODE_BUTTON_MODE = 110;
    public static final int AAP_KEYCODE_ESCAPE = 111;
    public static final int AAP_KEYCODE_FORWARD_DEL = 112;
    public static final int AAP_KEYCODE_CTRL_LEFT = 113;
    public static final int AAP_KEYCODE_CTRL_RIGHT = 114;
    public static final int AAP_KEYCODE_CAPS_LOCK = 115;
    public static final int AAP_KEYCODE_SCROLL_LOCK = 116;
    public static final int AAP_KEYCODE_META_LEFT = 117;
    public static final int AAP_KEYCODE_META_RIGHT = 118;
    public static final int AAP_KEYCODE_FUNCTION = 119;
    public static final int AAP_KEYCODE_SYSRQ = 120;
    public static final int AAP_KEYCODE_BREAK = 121;
    public static final int AAP_KEYCODE_MOVE_HOME = 122;
    public static final int AAP_KEYCODE_MOVE_END = 123;
    public static final int AAP_KEYCODE_INSERT = 124;
    public static final int AAP_KEYCODE_FORWARD = 125;
    /**
     * MEDIA_PLAY 126 and MEDIA_PAUSE 127 are separate from MEDIA_PLAY_PAUSE at 85, so a check for
     * that one toggle code does not match these two.
     */
    public static final int AAP_KEYCODE_MEDIA_PLAY = 126;
    public static final int AAP_KEYCODE_MEDIA_PAUSE = 127;
    public static final int AAP_KEYCODE_MEDIA_CLOSE = 128;
    public static final int AAP_KEYCODE_MEDIA_EJECT = 129;
    public static final int AAP_KEYCODE_MEDIA_RECORD = 130;
    public static final int AAP_KEYCODE_F1 = 131;
    public static final int AAP_KEYCODE_F2 = 132;
    public static final int AAP_KEYCODE_F3 = 133;
    public static final int AAP_KEYCODE_F4 = 134;
    public static final int AAP_KEYCODE_F5 = 135;
    public static final int AAP_KEYCODE_F6 = 136;
    public static final int AAP_KEYCODE_F7 = 137;
    public static final int AAP_KEYCODE_F8 = 138;
    public static final int AAP_KEYCODE_F9 = 139;
    public static final int AAP_KEYCODE_F10 = 140;
    public static final int AAP_KEYCODE_F11 = 141;
    /**
     * Numbered buttons follow BUTTON_n = 187 + n; BUTTON_16 gives 203, the last value in the
     * block.
     */
    public static final int AAP_KEYCODE_F12 = 142;
    public static final int AAP_KEYCODE_NUM_LOCK = 143;
    public static final int AAP_KEYCODE_NUMPAD_0 = 144;
    public static final int AAP_KEYCODE_NUMPAD_1 = 145;
    public static final int AAP_KEYCODE_NUMPAD_2 = 146;
    public static final int AAP_KEYCODE_NUMPAD_3 = 147;
    public static final int AAP_KEYCODE_NUMPAD_4 = 148;
    public static final int AAP_KEYCODE_NUMPAD_5 = 149;
    public static final int AAP_KEYCODE_NUMPAD_6 = 150;
    public static final int AAP_KEYCODE_NUMPAD_7 = 151;
    public static final int AAP_KEYCODE_NUMPAD_8 = 152;
    public static final int AAP_KEYCODE_NUMPAD_9 = 153;
    public static final int AAP_KEYCODE_NUMPAD_DIVIDE = 154;
    public static final int AAP_KEYCODE_NUMPAD_MULTIPLY = 155;
    public static final int AAP_KEYCODE_NUMPAD_SUBTRACT = 156;
    public static final int AAP_KEYCODE_NUMPAD_ADD = 157;
    public static final int AAP_KEYCODE_NUMPAD_DOT = 158;
    public static final int AAP_KEYCODE_NUMPAD_COMMA = 159;
    public static final int AAP_KEYCODE_NUMPAD_ENTER = 160;
    public static final int AAP_KEYCODE_NUMPAD_EQUALS = 161;
    public static final int AAP_KEYCODE_NUMPAD_LEFT_PAREN = 162;
    public static final int AAP_KEYCODE_NUMPAD_RIGHT_PAREN = 163;
    public static final int AAP_KEYCODE_VOLUME_MUTE = 164;
    public static final int AAP_KEYCODE_INFO = 165;
    public static final int AAP_KEYCODE_CHANNEL_UP = 166;
    public static final int AAP_KEYCODE_CHANNEL_DOWN = 167;
    public static final int AAP_KEYCODE_ZOOM_IN = 168;
    public static final int AAP_KEYCODE_ZOOM_OUT = 169;
    public static final int AAP_KEYCODE_TV = 170;
    public static final int AAP_KEYCODE_WINDOW = 171;
    public static final int AAP_KEYCODE_GUIDE = 172;
    public static final int AAP_KEYCODE_DVR = 173;
    public static final int AAP_KEYCODE_BOOKMARK = 174;
    public static final int AAP_KEYCODE_CAPTIONS = 175;
    public static final int AAP_KEYCODE_SETTINGS = 176;
    public static final int AAP_KEYCODE_TV_POWER = 177;
    public static final int AAP_KEYCODE_TV_INPUT = 178;
    public static final int AAP_KEYCODE_STB_POWER = 179;
    public static final int AAP_KEYCODE_STB_INPUT = 180;
    /**
     * These two are not part of the digit run at 7 to 16, so AAP_KEYCODE_0 + 11 gives 18, which is
     * POUND, not AAP_KEYCODE_11.
     */
    public static final int AAP_KEYCODE_AVR_POWER = 181;
    public static final int AAP_KEYCODE_AVR_INPUT = 182;
    public static final int AAP_KEYCODE_PROG_RED = 183;
    public static final int AAP_KEYCODE_PROG_GREEN = 184;
    public static final int AAP_KEYCODE_PROG_YELLOW = 185;
    public static final int AAP_KEYCODE_PROG_BLUE = 186;
    public static final int AAP_KEYCODE_APP_SWITCH = 187;
    public static final int AAP_KEYCODE_BUTTON_1 = 188;
    public static final int AAP_KEYCODE_BUTTON_2 = 189;
    public static final int AAP_KEYCODE_BUTTON_3 = 190;
    public static final int AAP_KEYCODE_BUTTON_4 = 191;
    public static final int AAP_KEYCODE_BUTTON_5 = 192;
    public static final int AAP_KEYCODE_BUTTON_6 = 193;
    public static final int AAP_KEYCODE_BUTTON_7 = 194;
    public static final int AAP_KEYCODE_BUTTON_8 = 195;
    public static final int AAP_KEYCODE_BUTTON_9 = 196;
    public static final int AAP_KEYCODE_BUTTON_10 = 197;
    public static final int AAP_KEYCODE_BUTTON_11 = 198;
    public static final int AAP_KEYCODE_BUTTON_12 = 199;
    public static final int AAP_KEYCODE_BUTTON_13 = 200;
    public static final int AAP_KEYCODE_BUTTON_14 = 201;
    public static final int AAP_KEYCODE_BUTTON_15 = 202;
    public static final int AAP_KEYCODE_BUTTON_16 = 203;
    public static final int AAP_KEYCODE_LANGUAGE_SWITCH = 204;
    public static final int AAP_KEYCODE_MANNER_MODE = 205;
    public static final int AAP_KEYCODE_3D_MODE = 206;
    public static final int AAP_KEYCODE_CONTACTS = 207;
    public static final int AAP_KEYCODE_CALENDAR = 208;
    public static final int AAP_KEYCODE_MUSIC = 209;
    public static final int AAP_KEYCODE_CALCULATOR = 210;
    public static final int AAP_KEYCODE_ZENKAKU_HANKAKU = 211;
    public static final int AAP_KEYCODE_EISU = 212;
    public static final int AAP_KEYCODE_MUHENKAN = 213;
    public static final int AAP_KEYCODE_HENKAN = 214;
    public static final int AAP_KEYCODE_KATAKANA_HIRAGANA = 215;
    public static final int AAP_KEYCODE_YEN = 216;
    public static final int AAP_KEYCODE_RO = 217;
    public static final int AAP_KEYCODE_KANA = 218;
    public static final int AAP_KEYCODE_ASSIST = 219;
    public static final int AAP_KEYCODE_BRIGHTNESS_DOWN = 220;
    public static final int AAP_KEYCODE_BRIGHTNESS_UP = 221;
    public static final int AAP_KEYCODE_MEDIA_AUDIO_TRACK = 222;
    public static final int AAP_KEYCODE_SLEEP = 223;
    public static final int AAP_KEYCODE_WAKEUP = 224;
    public static final int AAP_KEYCODE_PAIRING = 225;
    public static final int AAP_KEYCODE_MEDIA_TOP_MENU = 226;
    public static final int AAP_KEYCODE_11 = 227;
    public static final int AAP_KEYCODE_12 = 228;
    public static final int AAP_KEYCODE_LAST_CHANNEL = 229;
    public static final int AAP_KEYCODE_TV_DATA_SERVICE = 230;
    public static final int AAP_KEYCODE_VOICE_ASSIST = 231;
    public static final int AAP_KEYCODE_TV_RADIO_SERVICE = 232;
    public static final int AAP_KEYCODE_TV_TELETEXT = 233;
    public static final int AAP_KEYCODE_TV_NUMBER_ENTRY = 234;
    public static final int AAP_KEYCODE_TV_TERRESTRIAL_ANALOG = 235;
    public static final int AAP_KEYCODE_TV_TERRESTRIAL_DIGITAL = 236;
    public static final int AAP_KEYCODE_TV_SATELLITE = 237;
    public static final int AAP_KEYCODE_TV_SATELLITE_BS = 238;
    public static final int AAP_KEYCODE_TV_SATELLITE_CS = 239;
    public static final int AAP_KEYCODE_TV_SATELLITE_SERVICE = 240;
    public static final int AAP_KEYCODE_TV_NETWORK = 241;
    public static final int AAP_KEYCODE_TV_ANTENNA_CABLE = 242;
    /**
     * HDMI inputs 1 to 4 are 242 + n, so HDMI_3 is 245; the other TV input codes follow at 247 to
     * 251.
     */
    public static final int AAP_KEYCODE_TV_INPUT_HDMI_1 = 243;
    public static final int AAP_KEYCODE_TV_INPUT_HDMI_2 = 244;
    public static final int AAP_KEYCODE_TV_INPUT_HDMI_3 = 245;
    public static final int AAP_KEYCODE_TV_INPUT_HDMI_4 = 246;
    public static final int AAP_KEYCODE_TV_INPUT_COMPOSITE_1 = 247;
    public static final int AAP_KEYCODE_TV_INPUT_COMPOSITE_2 = 248;
    public static final int AAP_KEYCODE_TV_INPUT_COMPONENT_1 = 249;
    public static final int AAP_KEYCODE_TV_INPUT_COMPONENT_2 = 250;
    public static final int AAP_KEYCODE_TV_INPUT_VGA_1 = 251;
    public static final int AAP_KEYCODE_TV_AUDIO_DESCRIPTION = 252;
    public static final int AAP_KEYCODE_TV_AUDIO_DESCRIPTION_MIX_UP = 253;
    public static final int AAP_KEYCODE_TV_AUDIO_DESCRIPTION_MIX_DOWN = 254;
    public static final int AAP_KEYCODE_TV_ZOOM_MODE = 255;
    public static final int AAP_KEYCODE_TV_CONTENTS_MENU = 256;
    public static final int AAP_KEYCODE_TV_MEDIA_CONTEXT_MENU = 257;
    public static final int AAP_KEYCODE_TV_TIMER_PROGRAMMING = 258;
    /**
     * HELP and the four NAVIGATE codes complete the gap-free block, which ends at 263.
     */
    public static final int AAP_KEYCODE_HELP = 259;
    public static final int AAP_KEYCODE_NAVIGATE_PREVIOUS = 260;
    public static final int AAP_KEYCODE_NAVIGATE_NEXT = 261;
    public static final int AAP_KEYCODE_NAVIGATE_IN = 262;
    /**
     * No constant here uses 264 to 267, so a value in that range has no name in this class.
     */
    public static final int AAP_KEYCODE_NAVIGATE_OUT = 263;
    /**
     * The diagonals list the left pair first and then the right pair, with up before down in each,
     * so UP_LEFT 268 and UP_RIGHT 270 are two apart rather than adjacent.
     */
    public static final int AAP_KEYCODE_DPAD_UP_LEFT = 268;
    public static final int AAP_KEYCODE_DPAD_DOWN_LEFT = 269;
    public static final int AAP_KEYCODE_DPAD_UP_RIGHT = 270;
    public static final int AAP_KEYCODE_DPAD_DOWN_RIGHT = 271;
    /**
     * 65535 is 2 to the 16th minus 1, the largest value an unsigned 16-bit field can hold; every
     * code before it fits in such a field and none after it does.
     */
    public static final int AAP_KEYCODE_SENTINEL = 65535;
    /**
     * The last eight codes are 65536 + k for k from 0 to 7, so TERTIARY_BUTTON is 65543. Casting
     * one of them to char or short keeps only the low 16 bits: (char) 65537 is 1, which is
     * SOFT_LEFT, and (char) 65536 is 0, which is UNKNOWN.
     */
    public static final int AAP_KEYCODE_ROTARY_CONTROLLER = 65536;
    public static final int AAP_KEYCODE_MEDIA = 65537;
    public static final int AAP_KEYCODE_NAVIGATION = 65538;
    public static final int AAP_KEYCODE_RADIO = 65539;
    public static final int AAP_KEYCODE_TEL = 65540;
    public static final int AAP_KEYCODE_PRIMARY_BUTTON = 65541;
    public static final int AAP_KEYCODE_SECONDARY_BUTTON = 65542;
    /**
     * With this line the class holds 277 constants: 264 from 0 to 263, four diagonals, the
     * sentinel and these eight.
     */
    public static final int AAP_KEYCODE_TERTIARY_BUTTON = 65543;
}
