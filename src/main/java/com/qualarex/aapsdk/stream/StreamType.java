/*
 * Stream type codes, each setting bits 11 and 9 (2048 + 512 = 2560) and numbering upward from
 * there.
 */
package com.qualarex.aapsdk.stream;

// Stream types AAP can handle
public class StreamType {
    public final static int   AAP_STREAM_NONE               = 0;
    /**
     * Values span 2560 for video to 2568 for navigation (2560 | 8), with the audio kinds in
     * between at 2561 to 2567. Bit 9 keeps all of them out of the StreamRequest and StreamState
     * ranges.
     */
    public final static int   AAP_STREAM_VIDEO              = 1 << 11 | 1 << 9;
    public final static int   AAP_AUDIO_STREAM              = 1 << 11 | 1 << 9 | 1;
    public final static int   AAP_AUDIO_STREAM_GUIDANCE     = 1 << 11 | 1 << 9 | 1 << 1;
    public final static int   AAP_AUDIO_STREAM_MEDIA        = 1 << 11 | 1 << 9 | 1 << 1 | 1;
    public final static int   AAP_AUDIO_STREAM_SYSTEM       = 1 << 11 | 1 << 9 | 1 << 2;
    public final static int   AAP_AUDIO_STREAM_VOICE        = 1 << 11 | 1 << 9 | 1 << 2 | 1;
    public final static int   AAP_AUDIO_STREAM_MICROPHONE   = 1 << 11 | 1 << 9 | 1 << 2 | 1 << 1;
    public final static int   AAP_AUDIO_STREAM_LEGACY_IN_CALL = 1 << 11 | 1 << 9 | 1 << 2 | 1 << 1 | 1;
    public final static int   AAP_STREAM_NAVIGATION         = 1 << 11 | 1 << 9 | 1 << 3;

}
