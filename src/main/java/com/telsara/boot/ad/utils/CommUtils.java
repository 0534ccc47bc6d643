/*
 * Rejects calls that come under 500 ms after the last one, sharing one timestamp across all
 * callers.
 */
package com.telsara.boot.ad.utils;

import android.os.SystemClock;

public class CommUtils {

    private static final long CLICK_INTERVAL = 500;
    // 上一次调用的时间；初值表示此前没有调用
    private static long lastClickTime = -CLICK_INTERVAL;

    // 距上一次调用不到 CLICK_INTERVAL 毫秒时视为重复点击，返回 false；间隔不为正（时钟未走或被重置）时不算重复
    public static synchronized boolean isClickValid() {
        long now = SystemClock.elapsedRealtime();
        long interval = now - lastClickTime;
        // Updated on rejected calls too, so taps every 300 ms stay rejected after the first.
        lastClickTime = now;
        return interval <= 0 || interval >= CLICK_INTERVAL;
    }
}
