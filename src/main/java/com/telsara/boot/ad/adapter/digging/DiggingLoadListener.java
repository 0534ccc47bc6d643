/*
 * Receives the outcome of an ad load: ready, or failed.
 */
package com.telsara.boot.ad.adapter.digging;

public interface DiggingLoadListener {
    void onAdReady();

    void onAdFailed();
}
