// Stand-in for the Bugly crash-report service (com.tencent.bugly): an outside service, not rebuilt. The served SDK
// reports to its own servers, which can't be had here; this keeps the one call the app makes and reports nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.i("CrashReport", "crash reports off: no report service here (app " + appId + ")");
    }
}
