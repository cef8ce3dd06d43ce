/*
 * Wraps android.util.Log with a fixed tag and a minimum level: a message is printed only when the
 * logger's level is at or below the message's own level, and each message gets a " =>" prefix.
 */
package com.qualarex.mirroring.deviceservice;

import android.util.Log;

class Logger {
    private String mLogTag = null;
    private int mLogLevel;

    public static final int LOG_LEVEL_DEBUG = 0;
    public static final int LOG_LEVEL_INFO  = 1;
    public static final int LOG_LEVEL_ERROR = 2;

    Logger() {
        mLogTag = "MirroringDeviceService";
        mLogLevel = LOG_LEVEL_ERROR;
    }

    Logger(String logTag) {
        mLogTag = logTag;
        mLogLevel = LOG_LEVEL_ERROR;
    }

    /**
     * Levels outside 0 to 2 fall back to LOG_LEVEL_ERROR; for example, level 1 prints info and
     * error messages but drops debug ones, and because the level never exceeds 2, printError
     * always prints.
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
