/*
 * Request codes for audio, video and navigation stream focus, as plain ints that set bit 11 (2048)
 * and number upward from there.
 */
package com.qualarex.aapsdk.stream;

// Stream request types
public class StreamRequest
{
    /**
     * NONE is 0, while the others run from 2048 to 2056; for example, GAIN_TRANSIENT_MAY_DUCK is
     * 2048 | 2 = 2050. Bits 8 and 9 stay clear, so these never collide with StreamState or
     * StreamType codes.
     */
    public final static int   AAP_STREAM_FOCUS_REQ_NONE               = 0;
    public final static int   AAP_AUDIO_STREAM_FOCUS_REQ_GAIN         = 1 << 11;
    public final static int   AAP_AUDIO_STREAM_FOCUS_REQ_GAIN_TRANSIENT = 1 << 11 | 1;
    public final static int   AAP_AUDIO_STREAM_FOCUS_REQ_GAIN_TRANSIENT_MAY_DUCK  = 1 << 11 | 1 << 1;
    public final static int   AAP_AUDIO_STREAM_FOCUS_REQ_LOSS         = 1 << 11 | 1 << 1 | 1;
    public final static int   AAP_VIDEO_STREAM_FOCUS_REQ_GAIN         = 1 << 11 | 1 << 2;
    public final static int   AAP_VIDEO_STREAM_FOCUS_REQ_LOSS         = 1 << 11 | 1 << 2 | 1;
    public final static int   AAP_VIDEO_STREAM_FOCUS_REQ_LOSS_TRANSIENT = 1 << 11 | 1 << 2 | 1 << 1;
    public final static int   AAP_NAVIGATION_STREAM_FOCUS_REQ_GAIN    = 1 << 11 | 1 << 2 | 1 << 1 | 1;
    public final static int   AAP_NAVIGATION_STREAM_FOCUS_REQ_LOSS    = 1 << 11 | 1 << 3;

}
