/*
 * Records mono 16-bit PCM from the microphone through Android's AudioRecord and, around each
 * recording, sets and later clears an AudioManager parameter chosen by a session string.
 * createobjectReference must run first, because init and uninit call the static AudioManager it
 * stores; updateSessionParamsForVr sets the static session string that init reads.
 * audioRecorderInit starts recording and returns the session id, audioRecorderReadData fills
 * caller buffers, and audioRecorderUninit clears the parameter applied at init, then stops and
 * releases the recorder. The native library is loaded when the class is first initialized.
 */
package com.qualarex.audiorecorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class AapAudioRecorder {
    private static String TAG = "AAP_AUDIORECORDER";
    private static final int SUCCESS = 0;
    private static final int FAILURE = -1;
    private static final int STATE_INIT = 0;

    private static final int MIN_BUFFER_SIZE_IN_BYTES = 2048;
    /**
     * Static, so every instance shares it and each init overwrites it with the platform minimum
     * for its sample rate.
     */
    private static int mMinBufferSizeInBytes = 0;
    /**
     * Per instance: once set, later inits skip the parameter step until uninit resets it.
     */
    private boolean isVRParamsSet = false;
    /** The parameter string that init applied, which uninit clears. */
    private String mVrParamStrAtInit = null;

    /**
     * Static and null until createobjectReference runs; init and uninit dereference it
     * unconditionally.
     */
    private static AudioManager am = null;

    private AudioRecord recorder = null;

    static {
        System.loadLibrary("aap_adrecorder");
    }

    public AapAudioRecorder() {
        Log.d(TAG, "In constr of AapAudioPlayer");
    }

    public static void createobjectReference(Context context) {
        Log.d(TAG, "creating audiorecorder object");
        am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Shared by all instances. The default matches neither "WIFI" nor "USB", so init then only
     * logs and sets no parameter.
     */
    private static String mVrSetParamStr = "allgo";

    /**
     * Method for updating the set param string to AAP recorder library
     *
     * @param setParamStr the set param string ("WIFI" or "USB")
     * @return void
     */
    public static void updateSessionParamsForVr(String setParamStr) {
        // A null argument leaves the previous string in place.
        if(null != setParamStr) {
            mVrSetParamStr = setParamStr;
            Log.d(TAG, "Successfully set params in updateSessionParamsForVr: " + mVrSetParamStr);
        } else {
            Log.d(TAG, "Got null params in updateSessionParamsForVr");
        }
    }


    /**
     * Returns the audio session id, or FAILURE (-1) when the recorder cannot be initialized.
     * iState is always STATE_INIT, so the first case always runs.
     */
    public int audioRecorderInit(int sampleRate) {
        int minBufferSizeInBytes= 0;
        int iState = STATE_INIT;
        int iRetVal = FAILURE;

        switch(iState) {

            case STATE_INIT:
                //Set the VR parameters if it is not set
                if (false == isVRParamsSet) {
                    Log.d(TAG, "Setting the VR parameters in Audio Recorder: " + mVrSetParamStr);
                    if ("WIFI".equals(mVrSetParamStr)){
                        am.setParameters("SSE_AA_VR_Wifi=true");
                        Log.d(TAG, "Set the params for WIFI session");
                    } else if ("USB".equals(mVrSetParamStr)) {
                        am.setParameters("SSE_AA_VR=true");
                        Log.d(TAG, "Set the params for USB session");
                    } else {
                        Log.d(TAG, "Invalid parameters in Recorder init: " + mVrSetParamStr);
                    }
                    isVRParamsSet = true;
                    mVrParamStrAtInit = mVrSetParamStr;
                }
                mMinBufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                // The buffer is at least 2048 bytes: a platform minimum of 1280 gives 2048, 3584
                // stays 3584, and a negative error result from getMinBufferSize also gives 2048.
                if (MIN_BUFFER_SIZE_IN_BYTES > mMinBufferSizeInBytes) {
                    minBufferSizeInBytes = MIN_BUFFER_SIZE_IN_BYTES;
                } else {
                    minBufferSizeInBytes = mMinBufferSizeInBytes;
                }

                //Audio record object creation
                recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSizeInBytes);
                // A recorder that could not be initialized (microphone busy, rate unsupported)
                // cannot record; it is released and init fails.
                if(null != recorder && AudioRecord.STATE_INITIALIZED != recorder.getState()) {
                    recorder.release();
                    recorder = null;
                }
                if(null != recorder)
                {
                    // The session id is read before recording starts, so it is returned even if
                    // startRecording fails.
                    iRetVal = recorder.getAudioSessionId();
                    recorder.startRecording();
                }
                break;

            default :
                break;
        }

        return iRetVal;

    }

    public int audioRecorderReadData(byte[] audioData, int audioDataLen) {

        int iRetVal = FAILURE;
        int iState = STATE_INIT;

        switch(iState) {

            case STATE_INIT:
                if(null == recorder) {
                    Log.e(TAG,"Invalid Recorder Session");
                    break;
                }

                // AudioRecord.read returns a byte count or a negative error code. A positive count
                // becomes SUCCESS (0), a zero count is already 0, and errors pass through, so
                // callers never learn how many bytes arrived.
                iRetVal = recorder.read(audioData, 0, audioDataLen);
                if(0 < iRetVal) {
                    iRetVal = SUCCESS;
                }
                break;

            default :
                break;
        }

        return iRetVal;
    }

    public int audioRecorderUninit() {
        int iRetVal = FAILURE;
        int iState = STATE_INIT;

        switch(iState) {

            case STATE_INIT:
                // With no recorder, this returns FAILURE before the parameter step, and any
                // parameter set at init stays set.
                if(null == recorder) {
                    Log.e(TAG,"Invalid Recorder Session");
                    break;
                }
                if (true == isVRParamsSet)
                {
                    Log.d(TAG, "UnSetting the VR parameters in Audio Recorder");
                    // Clears the parameter that init set, whatever mVrSetParamStr is now.
                    if ("WIFI".equals(mVrParamStrAtInit)) {
                        am.setParameters("SSE_AA_VR_Wifi=false");
                        Log.d(TAG, "UnSet the params for WIFI session");
                    } else if ("USB".equals(mVrParamStrAtInit)) {
                        am.setParameters("SSE_AA_VR=false");
                        Log.d(TAG, "UnSet the params for USB session");
                    } else
                    {
                        Log.d(TAG, "Invalid parameters in Recorder uninit");
                    }
                    // Resetting the flag lets the next init apply whatever session string is
                    // current then.
                    isVRParamsSet = false;
                }
                recorder.stop();
                recorder.release();
                // Clearing the field makes later reads and uninits return FAILURE until init runs
                // again.
                recorder = null;
                iRetVal = SUCCESS;
                break;

            default :
                break;
        }

        return iRetVal;

    }
}
