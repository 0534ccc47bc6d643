/*
 * Loads a native ad on a background worker and later overlays it on an activity's window at one of
 * six preset sizes and positions. load() creates the NativeAd and stores the returned
 * NativeAdData, and showAd() only proceeds once both exist. It then attaches a reused layout to
 * the decor view, fills in the image and ad label, and registers the view with the ad for click
 * and show callbacks. Each request, success, failure, click and exposure is reported through
 * AdEventReportUtils, keyed by adId and adFrom. destroy() releases the ad and detaches the
 * overlay.
 */
package com.telsara.boot.ad.adapter.digging;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.event.report.AdEventReportUtils;
import com.telsara.boot.R;
import com.telsara.boot.ad.utils.CommUtils;
import com.telsara.boot.ad.utils.DensityTool;
import com.telsara.boot.ad.utils.LogUtils;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.xyz.network.task.TaskManager;
import com.xyz.network.task.Worker;

import java.util.List;

import org.trade.saturn.stark.nativead.api.NVNativeImageView;

public class DiggingAdapter {

    private static final String TAG = "DiggingAdapter";
    /**
     * Created inside the worker in load(); showAd() and destroy() treat null as "nothing loaded".
     */
    private NativeAd mNativeAd;

    /**
     * Set only when the success callback delivers non-null data, and showAd() draws nothing while
     * it is null.
     */
    private NativeAdData mNativeAdData;

    /**
     * Inflated once and reused across showAd() calls; setContentView detaches it before adding it
     * again.
     */
    private View convertView;

    public DiggingAdapter() {
    }

    /**
     * An empty adId fails synchronously and reports nothing; otherwise the ad object is built and
     * loaded on a TaskManager worker, so fields are written off the caller's thread.
     */
    public void load(String adId, String adFrom, final DiggingLoadListener loadListener) {
        if (TextUtils.isEmpty(adId)) {
            if (loadListener != null) {
                loadListener.onAdFailed();
            }
            return;
        }
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                try {
                    mNativeAd = new NativeAd();
                    mNativeAd.load(adId, new NativeAd.NativeAdLoadListener() {
                        @Override
                        public void onAdLoadSuccess(NativeAdData nativeAdData) {
                            LogUtils.e(TAG, "onAdLoadSuccess");
                            // With null data the success report is still sent, but neither
                            // onAdReady nor onAdFailed is called.
                            if (null != nativeAdData) {
                                mNativeAdData = nativeAdData;
                                if (loadListener != null) {
                                    loadListener.onAdReady();
                                }
                            }
                            //上报
                            AdEventReportUtils.requestSuccessNativeAd(adId, adFrom);
                        }

                        @Override
                        public void onAdLoadFailed(int errorCode, String message) {
                            LogUtils.e(TAG, "onAdLoadFailed====" + errorCode + message);
                            if (loadListener != null) {
                                loadListener.onAdFailed();
                            }
                            //上报
                            AdEventReportUtils.requestFailNativeAd(adId, adFrom, message);
                        }
                    });
                    //上报
                    AdEventReportUtils.requestStartNativeAd(adId, adFrom);
                } catch (Exception e) {
                    // Any exception from constructing the ad or starting the load is reported as a
                    // failure with a fixed message, so the listener still gets exactly one
                    // onAdFailed.
                    e.printStackTrace();
                    LogUtils.e(TAG, "onAdLoadFailed====");
                    if (loadListener != null) {
                        loadListener.onAdFailed();
                    }
                    //上报
                    AdEventReportUtils.requestFailNativeAd(adId, adFrom, "onAdLoadFailed new NativeAd");
                }
            }
        });

    }

    /**
     * Does nothing, with no listener call, unless an activity is given and a previous load has
     * produced both the ad and its data.
     */
    public void showAd(Activity activity, String adId, String adFrom, float alpha, int contentAreaStyle, final DiggingShowListener showListener) {
        if (activity != null && mNativeAd != null) {
            // 获取到广告对象
            if (mNativeAdData != null) {
                bindView(activity, adId, adFrom, alpha, contentAreaStyle, showListener);
            }
        }
    }

    // 按样式把广告布局加到DecorView上
    private void setContentView(Activity activity, int contentAreaStyle) {

        // Assumes the window's decor view is a FrameLayout, since the overlay is placed with
        // FrameLayout params.
        FrameLayout frameLayout = (FrameLayout) activity.getWindow().getDecorView();
        //创建一个Params等下用于设置View的宽高在父布局里的位置层级
        //设置大小
        int height = DensityTool.getScreenHeight(activity);
        int width = DensityTool.getScreenWidth(activity);
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.aap_luch_draw_digging_ad_layout, null);
        }
        // A view that already has a parent cannot be added again, so a second showAd() must detach
        // it first.
        ViewGroup parent = (ViewGroup) convertView.getParent();
        if(parent != null)
        {
            parent.removeView(convertView);
        }
        FrameLayout.LayoutParams params;
        // Sizes are fractions of the screen: with 1080x2340, style 1 is 432x468 at bottom centre,
        // and style 5 is 324x702 lifted 234 px from the bottom. Style 4 is a square sized from
        // width only. Any other value adds nothing, yet bindView still binds and registers the
        // detached view.
        switch (contentAreaStyle) {
            case 1:
                params = new FrameLayout.LayoutParams((int) (width * 0.4F), (int) (height * 0.2F));
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                params.setMargins( 0, 0, 0, 0);
                frameLayout.addView(convertView, params);
                break;
            case 2:
                params = new FrameLayout.LayoutParams(width, (int) (height * 0.55F));
                params.gravity = Gravity.CENTER_VERTICAL;
                params.setMargins(0, 0, 0, 0);
                frameLayout.addView(convertView, params);
                break;
            case 3:
                params = new FrameLayout.LayoutParams((int) (width * 0.3F), (int) (height * 0.54F));
                params.gravity = Gravity.CENTER;
                params.setMargins(0, 0, 0, 0);
                frameLayout.addView(convertView, params);
                break;
            case 4:
                params = new FrameLayout.LayoutParams((int) (width * 0.3F), (int) (width * 0.3F));
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                params.setMargins(0, 0, 0, 0);
                frameLayout.addView(convertView, params);
                break;
            case 5:
                params = new FrameLayout.LayoutParams((int) (width * 0.3F), (int) (height * 0.3F));
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                params.setMargins(0, 0, 0, (int) (height * 0.1F));
                frameLayout.addView(convertView, params);
                break;
            case 6:
                params = new FrameLayout.LayoutParams((int) (width * 0.2F), (int) (height * 0.25F));
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                params.setMargins(0, 0, 0, 0);
                frameLayout.addView(convertView, params);
                break;
            default:
                break;
        }
    }

    /**
     * setContentView must run first because the child lookups below read the freshly inflated
     * convertView.
     */
    private void bindView(Activity activity, String adId, String adFrom, float alpha, int contentAreaStyle, final DiggingShowListener showListener) {
        // 设置挖矿的布局
        setContentView(activity, contentAreaStyle);

        NVNativeImageView iv_ad_subject = convertView.findViewById(R.id.iv_ad_subject);
        ImageView ad_close = convertView.findViewById(R.id.ad_close);
        TextView iv_ad_label = convertView.findViewById(R.id.iv_ad_label);
        RelativeLayout native_ad_container = convertView.findViewById(R.id.native_ad_container);

        if (null != ad_close) {
            //关闭按钮
            if (CommUtils.isClickValid()) {
                ad_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e(TAG, "adClose：关闭广告");
                        if (showListener != null) {
                            // Closing only notifies the listener; removing the overlay is left to
                            // destroy().
                            showListener.onAdClose();
                        }
                    }
                });
            }
        }
        if (iv_ad_subject != null) {//图片
            // Only the first image is used; an empty URL or a missing or empty list falls back to
            // the same fixed string with the default drawable.
            List<String> imageList = mNativeAdData.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                String imageUrl = imageList.get(0);
                if (TextUtils.isEmpty(imageUrl)) {
                    iv_ad_subject.setImage("sssss", R.drawable.aap_ad_default);
                } else {
                    iv_ad_subject.setImage(imageUrl, R.drawable.aap_ad_default);
                }
            } else {
                iv_ad_subject.setImage("sssss", R.drawable.aap_ad_default);
            }
            // Alpha applies to the image alone, not to the label or close button.
            iv_ad_subject.setAlpha(alpha);
        }
        if (null != iv_ad_label) {
            iv_ad_label.setText(mNativeAdData.getAdMark());
        }

        //把容器view注册到广告对象中，并监听广告的展示和点击
        View viewGroup = null != native_ad_container ? native_ad_container : convertView;
        mNativeAd.registerAdView(viewGroup, new NativeAd.NativeAdInteractionListener() {
            @Override
            public void onAdClick() {
                LogUtils.e(TAG, "onAdClick");
                if (showListener != null) {
                    showListener.onAdClick();
                }
                //上报
                AdEventReportUtils.adClickNativeAd(adId, adFrom);
            }

            @Override
            public void onAdShow() {
                LogUtils.e(TAG, "onAdShow");
                if (showListener != null) {
                    showListener.onAdShow();
                }
                //上报
                AdEventReportUtils.adExposedNativeAd(adId, adFrom);
            }
        });
    }

    //销毁对象
    public void destroy() {
        try {
            if (mNativeAd != null) {
                mNativeAd.destroy();
                mNativeAd = null;
            }
            if (mNativeAdData != null) {
                mNativeAdData = null;
            }
            // The view is cleared only when it is attached; a detached view is kept for reuse.
            // Since the data is nulled above, showAd() stays inert until a new load succeeds.
            if (convertView != null && convertView.getParent() != null) {
                ((ViewGroup) convertView.getParent()).removeView(convertView);
                convertView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public NativeAdData getmNativeAdData() {
        return mNativeAdData;
    }
}
