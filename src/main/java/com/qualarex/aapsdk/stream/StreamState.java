/*
 * Stream state codes for audio focus and for video and navigation ownership, each built from bits
 * 11 and 8 (2048 + 256 = 2304) plus a small sequence number.
 */
package com.qualarex.aapsdk.stream;

// Stream States
public class StreamState {
    /**
     * This NONE state is 0, the same value as StreamRequest and StreamType NONE.
     */
    public final static int   AAP_STREAM_STATE_NONE                   = 0;
    /**
     * Values run from 2304 up to 2315 for NAVIGATION_STATE_NATIVE (2304 | 8 | 2 | 1). Bit 8 sets
     * these apart from StreamRequest codes at 2048 to 2056 and from StreamType codes, which use
     * bit 9.
     */
    public final static int   AAP_AUDIO_STATE_GAIN                    = 1 << 11 | 1 << 8;
    public final static int   AAP_AUDIO_STATE_GAIN_TRANSIENT          = 1 << 11 | 1 << 8 | 1;
    public final static int   AAP_AUDIO_STATE_GAIN_TRANSIENT_GUIDANCE_ONLY = 1 << 11 | 1 << 8 | 1 << 1;
    public final static int   AAP_AUDIO_STATE_GAIN_MEDIA_ONLY         = 1 << 11 | 1 << 8 | 1 << 1 | 1;
    public final static int   AAP_AUDIO_STATE_LOSS_TRANSIENT_CAN_DUCK = 1 << 11 | 1 << 8 | 1 << 2;
    public final static int   AAP_AUDIO_STATE_LOSS                    = 1 << 11 | 1 << 8 | 1 << 2 | 1;
    public final static int   AAP_AUDIO_STATE_LOSS_TRANSIENT          = 1 << 11 | 1 << 8 | 1 << 2 | 1 << 1;
    public final static int   AAP_VIDEO_STATE_PROJECTION              = 1 << 11 | 1 << 8 | 1 << 2 | 1 << 1 | 1;
    public final static int   AAP_VIDEO_STATE_NATIVE                  = 1 << 11 | 1 << 8 | 1 << 3;
    public final static int   AAP_VIDEO_STATE_NATIVE_TRANSIENT        = 1 << 11 | 1 << 8 | 1 << 3 | 1;
    public final static int   AAP_NAVIGATION_STATE_PROJECTION         = 1 << 11 | 1 << 8 | 1 << 3 | 1 << 1;
    public final static int   AAP_NAVIGATION_STATE_NATIVE             = 1 << 11 | 1 << 8 | 1 << 3 | 1 << 1 | 1;

}
