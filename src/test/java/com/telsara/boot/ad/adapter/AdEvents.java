/*
 * Acts as every load and show listener the adapters take, so one list keeps all callbacks in
 * arrival order and tests compare it with an expected list. Digging and icon callbacks share
 * names, so both give the same words. The static helpers wait on the main looper and search the
 * log lines that AdEventReportUtils writes under its tag.
 */
package com.telsara.boot.ad.adapter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telsara.boot.ad.adapter.digging.DiggingLoadListener;
import com.telsara.boot.ad.adapter.digging.DiggingShowListener;
import com.telsara.boot.ad.adapter.icon.NativeIconLoadListener;
import com.telsara.boot.ad.adapter.icon.NativeIconShowListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLog;

/** Records what the adapters tell their listeners, in order. */
public class AdEvents extends ArrayList<String>
        implements DiggingLoadListener, DiggingShowListener, NativeIconLoadListener, NativeIconShowListener {

    /** Idles the main looper until the condition holds: loads answer there from a worker thread. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of idling plus a 10 ms sleep, about five seconds in all. Idling runs
        // the callbacks posted to the main looper, which is what lets the condition turn true.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static boolean reported(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdEventReport")) {
            // Matching by prefix lets a caller pin the event together with its leading fields, as
            // in "requestFailNativeAd adId=tag-unlisted".
            if (item.msg.startsWith(event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Used where one event may legitimately arrive more than once, such as show from two views.
     */
    public int count(String event) {
        return Collections.frequency(this, event);
    }

    @Override
    public void onAdReady() {
        add("ready");
    }

    @Override
    public void onAdFailed() {
        add("failed");
    }

    @Override
    public void onAdClose() {
        add("close");
    }

    @Override
    public void onAdClick() {
        add("click");
    }

    @Override
    public void onAdShow() {
        add("show");
    }
}
