/*
 * Validity checks: a message must be non-null and non-empty, and an extra JSON object only
 * non-null.
 */
package com.kwai.adclient.kscommerciallogger;

import org.json.JSONObject;

public final class LogUtils {
    private LogUtils() {
    }

    public static boolean check(String message) {
        return message != null && !message.isEmpty();
    }

    public static boolean check(JSONObject extra) {
        return extra != null;
    }
}
