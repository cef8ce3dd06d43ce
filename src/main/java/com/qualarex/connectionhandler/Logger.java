package com.qualarex.connectionhandler;

import android.util.Log;

import java.io.Serializable;

/**
 * This class provides API to log messages to the Android log,
 * filtered by a log level.
 *
 */
class Logger implements Serializable {

    //log levels in ascending order
    public static final int LOG_LEVEL_DEBUG = 0;
    public static final int LOG_LEVEL_INFO = 1;
    public static final int LOG_LEVEL_ERROR = 2;

    private String mLogTag = null;

    //to give user to control log Level needed for device library
    private int mLogLevel;

    /**
     * Defaults to LOG_LEVEL_ERROR, so only printError output appears.
     */
    Logger() {
        mLogTag = "ConnectionHandler";
        mLogLevel = LOG_LEVEL_ERROR;
    }

        /**
         * Only use this constructor in tese cases,
         * Logger is needed in static class or static method
     *<b> go for normal constructor with passing debugLevel </b>
     *
     * @param logTag tag name to be printed with every log message
     */
    Logger(String logTag) {
        mLogTag = logTag;
        mLogLevel = LOG_LEVEL_ERROR;
    }

    /**
     * This one should use for all your logging needs.
     * Be careful in chaning this member, you have to set correct log values
     *
     * @param logTag tag name to be printed every time with log message
     * @param debugLevel any log at or above this level will be logged, others will be ignored.
     */
    Logger(String logTag, int debugLevel) {
        mLogTag = logTag;
        // An out-of-range level falls back to LOG_LEVEL_ERROR rather than failing; for example, 5
        // logs errors only.
        if (debugLevel < LOG_LEVEL_DEBUG || debugLevel > LOG_LEVEL_ERROR) {
            mLogLevel = LOG_LEVEL_ERROR;
        } else {
            mLogLevel = debugLevel;
        }
    }

    /**
     *
     * @param logs message to be printed
     */
    void printDebug(String logs) {
        // A message prints when the configured level is at or below the message's own level. For
        // example, level INFO (1) prints info and error but drops debug.
        if(mLogLevel <= LOG_LEVEL_DEBUG) {
            Log.d(mLogTag," =>" + logs);
        }
    }

        /**
         * @param logs message to be printed
         */
    void printInfo(String logs) {
        if(mLogLevel <= LOG_LEVEL_INFO) {
            Log.i(mLogTag," =>" + logs);
        }
    }

        /**
         * @param logs message to be printed
         */
    void printError(String logs) {
        // Always true, since the constructors keep the level within 0 to 2, so errors are never
        // filtered.
        if(mLogLevel <= LOG_LEVEL_ERROR) {
            Log.e(mLogTag," =>" + logs);
        }
    }
}
