/* Stand-in for the event reporting library: no report server here, so each event is one log line. */
package com.event.report;

import android.util.Log;

public class AdEventReportUtils {

    private static final String TAG = "AdEventReport";

    private static void report(String event, String adId, String adFrom, String extra) {
        Log.i(TAG, event + " adId=" + adId + " adFrom=" + adFrom + (extra == null ? "" : " message=" + extra));
    }

    public static void requestStartNativeAd(String adId, String adFrom) {
        report("requestStartNativeAd", adId, adFrom, null);
    }

    public static void requestSuccessNativeAd(String adId, String adFrom) {
        report("requestSuccessNativeAd", adId, adFrom, null);
    }

    public static void requestFailNativeAd(String adId, String adFrom, String message) {
        report("requestFailNativeAd", adId, adFrom, message);
    }

    public static void adClickNativeAd(String adId, String adFrom) {
        report("adClickNativeAd", adId, adFrom, null);
    }

    public static void adExposedNativeAd(String adId, String adFrom) {
        report("adExposedNativeAd", adId, adFrom, null);
    }
}
