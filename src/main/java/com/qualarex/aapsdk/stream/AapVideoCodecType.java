/*
 * Lists three H.264 video codec codes, numbered 1 to 3, as plain int constants.
 */
package com.qualarex.aapsdk.stream;

public class AapVideoCodecType {
    public static final int	  AAP_VIDEO_CODEC_H264_BP_L3_1	                       = 1;
    public static final int	  AAP_VIDEO_CODEC_H264_BP_L3_2	                       = 2;
    public static final int	  AAP_VIDEO_CODEC_H264_BP_L4_2	                       = 3;
}
