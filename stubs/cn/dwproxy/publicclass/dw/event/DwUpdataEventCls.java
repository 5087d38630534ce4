/*
 * Stand-in for the SDK's event reporting. The data-reporting service that it feeds is not part of
 * this project, so each tracked event and its params are written to the log.
 */
package cn.dwproxy.publicclass.dw.event;

import android.util.Log;

import java.util.Map;

public class DwUpdataEventCls {

    private static final String TAG = "DwUpdataEventCls";

    public static void trackEvent(String event, Map params) {
        Log.i(TAG, "trackEvent " + event + " " + params);
    }
}
