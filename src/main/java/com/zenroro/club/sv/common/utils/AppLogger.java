/*
 * A single logger that wraps android.util.Log under the fixed tag "LoveClub", except info(tag,
 * msg), which uses the caller's tag.
 */
package com.zenroro.club.sv.common.utils;

import android.util.Log;

public class AppLogger {
    private static final String TAG = "LoveClub";
    private static final AppLogger instance = new AppLogger();

    public static AppLogger getInstance() {
        return instance;
    }

    public void info(String msg) {
        Log.i(TAG, msg);
    }

    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void debug(String msg) {
        Log.d(TAG, msg);
    }

    public void error(String msg) {
        Log.e(TAG, msg);
    }

    public void printException(Throwable e) {
        // String.valueOf writes "null" for a null throwable, and a non-null one also gets its
        // stack trace.
        Log.e(TAG, String.valueOf(e), e);
    }
}
