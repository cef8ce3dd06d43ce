/*
 * Sends messages to android.util.Log under one tag, dropping any whose level is below the logger's
 * minimum, and puts " =>" in front of each printed message.
 */
package com.qualarex.rui;

import android.util.Log;

class Logger {
    private String mLogTag = null;
    private int mLogLevel;

    public static final int LOG_LEVEL_DEBUG = 0;
    public static final int LOG_LEVEL_INFO  = 1;
    public static final int LOG_LEVEL_ERROR = 2;

    Logger() {
        mLogTag = "RemoteService";
        mLogLevel = LOG_LEVEL_ERROR;
    }

    Logger(String logTag) {
        mLogTag = logTag;
        mLogLevel = LOG_LEVEL_ERROR;
    }

    /**
     * A debugLevel outside 0 to 2 becomes LOG_LEVEL_ERROR; with level 2 only printError prints,
     * while with level 0 all three print, so errors are printed at every level.
     */
    Logger(String logTag, int debugLevel) {
        mLogTag = logTag;
        if (!(debugLevel < LOG_LEVEL_DEBUG || debugLevel > LOG_LEVEL_ERROR))
            mLogLevel = debugLevel;
        else
            mLogLevel = LOG_LEVEL_ERROR;
    }

    void printDebug(String logs) {
        if (mLogLevel <= LOG_LEVEL_DEBUG)
            Log.d(mLogTag, " =>" + logs);
    }

    void printInfo(String logs) {
        if (mLogLevel <= LOG_LEVEL_INFO)
            Log.i(mLogTag, " =>" + logs);
    }

    void printError(String logs) {
        if (mLogLevel <= LOG_LEVEL_ERROR)
            Log.e(mLogTag, " =>" + logs);
    }
}
