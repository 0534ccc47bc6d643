/*
 * Loads a native ad on a background worker and shows it as up to two overlays on an activity's
 * decor view: a main icon view with image and close button, and a tips view. showAd() proceeds
 * only after load() has stored both the ad and its data. bindView positions the main view by an
 * etGravity preset, attaches the tips view only for preset 1, and registers both views with the
 * ad. An exposure is reported once at bind time and again on each onAdShow callback. destroy()
 * frees the ad at once and posts view removal to the activity's UI thread.
 */
package com.telsara.boot.ad.adapter.icon;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class NativeIconAdapter {

    private static final String TAG = "NativeIconAdapter";
    private NativeAd mNativeAd;
    private NativeAdData mNativeAdData;

    /**
     * Inflated by initView and reused while non-null; imPhoto and imClose are looked up from it at
     * the same time.
     */
    private View mAdContentView;
    private NVNativeImageView imPhoto;
    private ImageView imClose;

    private TextView tv_more_welfare;
    private ImageView iv_speed;

    /**
     * Kept from the last bind so destroy() can remove views on that activity's UI thread.
     */
    private Activity mActivity;

    /**
     * Inflated whenever it is null, even for presets that never attach it, and always registered
     * with the ad.
     */
    private View moreContainer;

    public NativeIconAdapter() {
    }

    /**
     * Empty adId fails at once with no report. The worker has no exception handling, so a failure
     * while building or loading the ad escapes work() without calling the listener.
     */
    public void load(String adId, String adFrom, final NativeIconLoadListener loadListener) {
        if (TextUtils.isEmpty(adId)) {
            if (loadListener != null) {
                loadListener.onAdFailed();
            }
            return;
        }
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                mNativeAd = new NativeAd();
                mNativeAd.load(adId, new NativeAd.NativeAdLoadListener() {
                    @Override
                    public void onAdLoadSuccess(NativeAdData nativeAdData) {
                        LogUtils.e(TAG, "onAdLoadSuccess");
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
            }
        });

    }

    /**
     * 展示广告
     */
    public void showAd(Activity activity, String adId, String adFrom, int etGravity, float alpha, final NativeIconShowListener showListener) {
        if (activity != null && mNativeAd != null) {
            // 获取到广告对象
            if (mNativeAdData != null) {
                bindView(activity, adId, adFrom, etGravity, alpha, showListener);
            }
        }
    }

    private void bindView(final Activity activity, String adId, String adFrom, int etGravity, float alpha, final NativeIconShowListener showListener) {
        //初始化广告
        setMainView(activity, etGravity);

        //初始化次要文字
        setTipsView(activity, etGravity);


        this.mActivity = activity;

        if (null != imPhoto) {
            //获取图片
            List<String> imageList = mNativeAdData.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                String imageUrl = imageList.get(0);
                if (TextUtils.isEmpty(imageUrl)) {
                    imPhoto.setImage("sssss", R.drawable.aap_ad_default);
                } else {
                    imPhoto.setImage(imageUrl, R.drawable.aap_ad_default);
                }
            } else {
                imPhoto.setImage("sssss", R.drawable.aap_ad_default);
            }
            imPhoto.setAlpha(alpha);
        }
        if (null != imClose) {
            // The click guard is evaluated once during binding; if it rejects, no close listener
            // is attached, and any earlier listener on the reused button remains.
            if (CommUtils.isClickValid()) {
                imClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e(TAG, "adClose：关闭广告");
                        if (showListener != null) {
                            showListener.onAdClose();
                        }
                    }
                });
            }
        }
        if (null != mNativeAd) {
            //把提示view和广告内容view注册到广告对象中，并监听广告的展示和点击
            mNativeAd.registerAdView(moreContainer, new NativeAd.NativeAdInteractionListener() {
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
            mNativeAd.registerAdView(mAdContentView, new NativeAd.NativeAdInteractionListener() {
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

        //上报
        AdEventReportUtils.adExposedNativeAd(adId, adFrom);
    }

    /**
     * Reuses an existing tips layout but always re-resolves its two children, which setTipsView
     * relies on when either reference is null.
     */
    private void initTipsView(Activity activity) {
        if (moreContainer == null) {
            moreContainer = LayoutInflater.from(activity).inflate(R.layout.aap_native_tv_tips, null);
        }
        tv_more_welfare = moreContainer.findViewById(R.id.tv_more_welfare);
        iv_speed = moreContainer.findViewById(R.id.iv_speed);
    }


    /**
     * Always inflates a new layout; setMainView calls it only when no content view exists yet.
     */
    private void initView(Activity activity) {
        mAdContentView = View.inflate(activity, R.layout.aap_native_icon_layout, null);

        imPhoto = mAdContentView.findViewById(R.id.im_ad_des_photo);
        imClose = mAdContentView.findViewById(R.id.im_native_close);
    }

    private void setMainView(Activity activity, int etGravity) {
        FrameLayout frameLayout = (FrameLayout) activity.getWindow().getDecorView();
        //创建一个Params等下用于设置View的宽高在父布局里的位置层级
        //设置大小
        int height = DensityTool.getScreenHeight(activity);
        int width = DensityTool.getScreenWidth(activity);
        if (mAdContentView == null) {
            initView(activity);
        }
        ViewGroup parent = (ViewGroup) mAdContentView.getParent();
        if (parent != null) {
            parent.removeView(mAdContentView);
        }
        FrameLayout.LayoutParams params;
        // With a 1080x2340 screen, preset 1 gives 172x351 at top right with a 140 px right margin,
        // and preset 4 gives an 879x879 square sized from height only. Margins of 60 in presets 3
        // and 4 are raw pixels, not dp. Preset 4 sets only horizontal gravity, so FrameLayout
        // places it at the top. Other values leave the view detached.
        switch (etGravity) {
            case 1: //右上角
                params = new FrameLayout.LayoutParams((int) (width * 0.16F), (int) (height * 0.15F));
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                params.setMargins(0, 0, (int) (width * 0.13F), 0);
                frameLayout.addView(mAdContentView, params);
                break;
            case 2://右上方
                params = new FrameLayout.LayoutParams((int) (width * 0.16F), (int) (height * 0.25F));
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                params.setMargins(0, 0, (int) (width * 0.16F), 0);
                frameLayout.addView(mAdContentView, params);
                break;
            case 3://居中
                params = new FrameLayout.LayoutParams((int) (width * 0.326F), (int) (height * 0.626F));
                params.gravity = Gravity.CENTER;
                params.setMargins(0, 0, 60, 0);
                frameLayout.addView(mAdContentView, params);
                break;
            case 4://左上方
                params = new FrameLayout.LayoutParams((int) (height * 0.376F), (int) (height * 0.376F));
                params.gravity = Gravity.LEFT;
                params.setMargins(60, 0, 0, 0);
                frameLayout.addView(mAdContentView, params);
                break;
            default:
                break;
        }
    }

    private void setTipsView(Activity activity, int etGravity) {
        FrameLayout frameLayout = (FrameLayout) activity.getWindow().getDecorView();
        // Detached first so the same view can be added again; a view with a parent cannot be added
        // twice.
        if (null != moreContainer && null != moreContainer.getParent()) {
            ((ViewGroup) moreContainer.getParent()).removeView(moreContainer);
        }
        if (moreContainer == null || tv_more_welfare == null || iv_speed == null) {
            initTipsView(activity);
        }
        if (moreContainer != null && tv_more_welfare != null && iv_speed != null) {
            switch (etGravity) {
                case 1:
                    tv_more_welfare.setVisibility(View.GONE);
                    iv_speed.setBackgroundResource(R.drawable.aap_car_dq);
                    iv_speed.setVisibility(View.VISIBLE);
                    // A 60 dp square anchored bottom right, inset 80 dp from the right and 110 dp
                    // from the bottom, with the text hidden and the image shown.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 60), DensityTool.dp2px(activity, 60));
                    params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    params.setMargins(0, 0, DensityTool.dp2px(activity, 80), DensityTool.dp2px(activity, 110));
                    frameLayout.addView(moreContainer, params);
                    break;
                case 2:
                // For every other preset the tips view is left unattached, though bindView still
                // registers it.
                case 3:
                case 4:
                default:
                    break;
            }
        }
    }

    // 销毁广告，避免内存泄露
    public void destroy() {
        try {
            if (mNativeAd != null) {
                mNativeAd.destroy();
                mNativeAd = null;
            }
            if (mNativeAdData != null) {
                mNativeAdData = null;
            }
            if (mActivity != null) {
                // Only the view removal is posted to the UI thread; the ad is destroyed on the
                // caller's thread. If no show ever ran, mActivity is null and views are neither
                // removed nor cleared.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdContentView != null && mAdContentView.getParent() != null) {
                            ((ViewGroup) mAdContentView.getParent()).removeView(mAdContentView);
                            mAdContentView = null;
                        }
                        if (moreContainer != null && moreContainer.getParent() != null) {
                            ((ViewGroup) moreContainer.getParent()).removeView(moreContainer);
                            moreContainer = null;
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public NativeAdData getmNativeAdData() {
        return mNativeAdData;
    }
}
