/*
 * Defines integer codes for audio codec and sample-rate pairings as plain int constants, so
 * callers pass and compare raw ints rather than an enum.
 */
package com.qualarex.aapsdk.stream;

public class AapAudioCodecType {
    /**
     * Codes run from 1 to 18 with no gaps. Each codec family takes six slots, ordered 16, 44 and
     * 48 kHz, with a _1 and then a _2 variant at each rate, so for example the third family starts
     * at 13.
     */
    public static final int AAP_AUDIO_CODEC_AAC_LC_16KHZ_1 = 1;
    public static final int AAP_AUDIO_CODEC_AAC_LC_16KHZ_2 = 2;
    public static final int AAP_AUDIO_CODEC_AAC_LC_44KHZ_1 = 3;
    public static final int AAP_AUDIO_CODEC_AAC_LC_44KHZ_2 = 4;
    public static final int AAP_AUDIO_CODEC_AAC_LC_48KHZ_1 = 5;
    public static final int AAP_AUDIO_CODEC_AAC_LC_48KHZ_2 = 6;
    /**
     * The ADTS family takes 7 to 12, right after the plain AAC LC family at 1 to 6.
     */
    public static final int AAP_AUDIO_CODEC_AAC_LC_ADTS_16KHZ_1 = 7;
    public static final int AAP_AUDIO_CODEC_AAC_LC_ADTS_16KHZ_2 = 8;
    public static final int AAP_AUDIO_CODEC_AAC_LC_ADTS_44KHZ_1 = 9;
    public static final int AAP_AUDIO_CODEC_AAC_LC_ADTS_44KHZ_2 = 10;
    public static final int AAP_AUDIO_CODEC_AAC_LC_ADTS_48KHZ_1 = 11;
    public static final int AAP_AUDIO_CODEC_AAC_LC_ADTS_48KHZ_2 = 12;
    /**
     * PCM codes fill 13 to 18, and no code is 0.
     */
    public static final int AAP_AUDIO_CODEC_PCM_16KHZ_1 = 13;
    public static final int AAP_AUDIO_CODEC_PCM_16KHZ_2 = 14;
    public static final int AAP_AUDIO_CODEC_PCM_44KHZ_1 = 15;
    public static final int AAP_AUDIO_CODEC_PCM_44KHZ_2 = 16;
    public static final int AAP_AUDIO_CODEC_PCM_48KHZ_1 = 17;
    public static final int AAP_AUDIO_CODEC_PCM_48KHZ_2 = 18;
}
