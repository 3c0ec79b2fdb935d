/*
 * Thin wrappers over android.util.Log that all check one static switch, on by default, so
 * setEnabled turns every level off or on for the whole process at once.
 */
package com.netease.antihijack.safe.guard;

import android.util.Log;

/**
 * 日志，关闭后不输出
 */
public class Logger {
    public static boolean enabled = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void logDebug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    /**
     * Logs at error level with the stack trace attached.
     */
    public static void logException(String tag, String msg, Throwable throwable) {
        if (enabled) {
            Log.e(tag, msg, throwable);
        }
    }
}
