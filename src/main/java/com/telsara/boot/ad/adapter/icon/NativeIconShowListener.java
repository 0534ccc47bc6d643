/*
 * Receives a shown icon ad's show, click and close events.
 */
package com.telsara.boot.ad.adapter.icon;

public interface NativeIconShowListener {
    void onAdClose();

    void onAdClick();

    void onAdShow();
}
