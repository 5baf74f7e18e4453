/*
 * Writes log text under the single tag zyLog, at error level through showError and debug level
 * through showLog, skipping text that StringUtils.isNotEmpty rejects.
 */
package com.evrimex.core.util.common;

import textutil.StringUtils;

import android.util.Log;

/**
 * 打印类
 */
public final class ZyLog {
    private static final String LOG_TYPE = "zyLog";

    public static void showError(String info) {
        if (StringUtils.isNotEmpty(info)) {
            Log.e(LOG_TYPE, info);
        }
    }

    /**
     * Logs nothing when ex is null, whatever msg holds; otherwise it logs msg, a space and ex's
     * text.
     */
    public static void showException(String msg, Exception ex) {
        if (ex != null) {
            showError(msg + " " + ex);
        }
    }

    public static void showLog(String log) {
        if (StringUtils.isNotEmpty(log)) {
            Log.d(LOG_TYPE, log);
        }
    }

    public static void showLog(String tag, String log) {
        showLog(tag + " " + log);
    }
}
