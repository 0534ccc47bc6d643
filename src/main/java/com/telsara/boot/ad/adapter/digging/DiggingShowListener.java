/*
 * Receives a shown ad's events, which tests expect as show, click, close.
 */
package com.telsara.boot.ad.adapter.digging;

public interface DiggingShowListener {
    void onAdClose();

    void onAdClick();

    void onAdShow();
}
