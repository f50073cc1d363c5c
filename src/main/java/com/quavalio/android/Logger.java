/*
 * Static LogCat wrapper that writes each message twice: once under a per-category tag such as
 * "STORE-HTTP" (or plain "STORE"), and again under "STORE-ALL", so one filter shows everything.
 * All output is gated by enabled, which starts false.
 */
package com.quavalio.android;

import android.util.Log;

public final class Logger {

    // set enabling of logging
    private static boolean enabled = false;

    // set log tag for LogCat filter
    private static String logTag = "STORE";

    // set All category for filtering in LogCat
    private static String allCategory = "ALL";

    // set separator for LogCat filtering
    private static String sSep = "-";

    // dot separator, not used by the methods below
    private static String dotSep = ".";

    public static void debug(String msg) {

        if (enabled) {

            // Only the debug methods replace a null message with "null"; error and the info and
            // error category methods pass msg straight to Log.
            if (msg == null) {
                msg = "null";
            }

            Log.d(logTag, msg);

            Log.d(logTag + sSep + allCategory, msg);
        }
    }

    public static void debugWithCategory(String class_name, String msg) {

        if (enabled) {
            if (msg == null) {
                msg = "null";
            }

            Log.d(logTag + sSep + class_name, msg);

            Log.d(logTag + sSep + allCategory, msg);
        }
    }

    public static void debugObjects(Object... args) {

        // Appends each argument's string form followed by ", ", so (1, null) gives "1, null, ".
        // The string is built even when logging is disabled.
        String rStr = "";

        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                rStr += "null, ";
            } else {
                rStr += args[i].toString() + ", ";
            }
        }

        debug(rStr);
    }

    public static void error(String msg) {

        if (enabled) {

            Log.e(logTag, msg);

            Log.e(logTag + sSep + allCategory, msg);
        }
    }

    public static void infoWithCategory(String class_name, String msg) {

        if (enabled) {

            Log.i(logTag + sSep + class_name, msg);

            Log.i(logTag + sSep + allCategory, msg);
        }
    }

    public static void errorWithCategory(String class_name, String msg) {

        if (enabled) {

            Log.e(logTag + sSep + class_name, msg);

            Log.e(logTag + sSep + allCategory, msg);
        }

    }
}
