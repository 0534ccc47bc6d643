/*
 * Stand-in for the ad SDK's NativeAd: no ad server here. An ad is "served" from the classpath
 * resource mimo-ads.properties (<tagId>.images = comma-separated URLs, <tagId>.mark = ad mark),
 * which the caller brings; a tag id it does not list, or no such file, fails to load.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class NativeAd {

    private static final int ERROR_NO_AD = 204;

    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData nativeAdData);

        void onAdLoadFailed(int errorCode, String message);
    }

    public interface NativeAdInteractionListener {
        void onAdClick();

        void onAdShow();
    }

    // each registered view, with its wait for the window while it is not shown yet
    private final Map<View, View.OnAttachStateChangeListener> registeredViews = new HashMap<>();

    public void load(String tagId, NativeAdLoadListener listener) {
        Properties ads = new Properties();
        try (InputStream in = NativeAd.class.getClassLoader().getResourceAsStream("mimo-ads.properties")) {
            if (in != null) {
                ads.load(in);
            }
        } catch (IOException e) {
            ads.clear(); // an unreadable list serves no ad
        }
        String images = ads.getProperty(tagId + ".images");
        Handler main = new Handler(Looper.getMainLooper());
        if (images == null) {
            main.post(() -> listener.onAdLoadFailed(ERROR_NO_AD, "no ad for tag id " + tagId));
            return;
        }
        List<String> imageList = new ArrayList<>();
        for (String url : images.split(",")) {
            if (!url.trim().isEmpty()) {
                imageList.add(url.trim());
            }
        }
        NativeAdData data = new NativeAdData(imageList, ads.getProperty(tagId + ".mark", ""));
        main.post(() -> listener.onAdLoadSuccess(data));
    }

    public void registerAdView(View view, NativeAdInteractionListener listener) {
        view.removeOnAttachStateChangeListener(registeredViews.remove(view));
        view.setOnClickListener(v -> listener.onAdClick());
        if (view.isAttachedToWindow()) {
            registeredViews.put(view, null);
            listener.onAdShow();
            return;
        }
        View.OnAttachStateChangeListener onAttach = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                registeredViews.put(v, null);
                listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        };
        view.addOnAttachStateChangeListener(onAttach);
        registeredViews.put(view, onAttach);
    }

    public void destroy() {
        for (Map.Entry<View, View.OnAttachStateChangeListener> entry : registeredViews.entrySet()) {
            entry.getKey().setOnClickListener(null);
            entry.getKey().setClickable(false);
            entry.getKey().removeOnAttachStateChangeListener(entry.getValue());
        }
        registeredViews.clear();
    }
}
