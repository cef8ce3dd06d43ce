/*
 * Holds a tag and a minimum log level for the CarPlay classes; a higher level number lets fewer
 * messages pass. Each print method passes only when mLogLevel is at or below its own level, so a
 * logger at INFO passes printInfo and printError but not printDebug.
 */
package com.qualarex.android.carplay;

class CarPlayLog {
    public static final int LOG_LEVEL_DEBUG = 0;
    public static final int LOG_LEVEL_INFO  = 1;
    public static final int LOG_LEVEL_ERROR = 2;
    private String LOG_TAG = null;
    private int mLogLevel;

    CarPlayLog() {
        LOG_TAG = "CarPlay";
        mLogLevel = LOG_LEVEL_ERROR;
    }

    CarPlayLog(String tag) {
        LOG_TAG = tag;
        mLogLevel = LOG_LEVEL_ERROR;
    }

    /**
     * An out-of-range level falls back to ERROR, so -1 or 5 becomes 2.
     */
    CarPlayLog(String tag, int logLevel) {
        LOG_TAG = tag;
        if ((logLevel < LOG_LEVEL_DEBUG) || (logLevel > LOG_LEVEL_ERROR))
            logLevel = LOG_LEVEL_ERROR;

        mLogLevel = logLevel;
    }

    void printDebug(String Logs) {
        if (mLogLevel <= LOG_LEVEL_DEBUG)
        {
        }
    }

    void printInfo(String Logs) {
        if (mLogLevel <= LOG_LEVEL_INFO)
        {
        }
    }

    void printError(String Logs) {
        if (mLogLevel <= LOG_LEVEL_ERROR)
        {
        }
    }
}
