/*
 * Tests NativeIconAdapter after setUp has loaded "tag-two". They check where showAd places the
 * icon and, at gravity 1, a separate tips view, along with which events each view fires. They also
 * check that destroy removes both views and the data, and that a second show within half a second
 * leaves close without effect.
 */
package com.telsara.boot.ad.adapter.icon;

import static com.telsara.boot.ad.adapter.AdEvents.await;
import static com.telsara.boot.ad.adapter.AdEvents.reported;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telsara.boot.R;
import com.telsara.boot.ad.adapter.AdEvents;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeIconAdapterTest {

    private final AdEvents events = new AdEvents();
    private final NativeIconAdapter adapter = new NativeIconAdapter();
    private Activity activity;
    private ViewGroup decor;

    @Before
    public void setUp() throws InterruptedException {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        decor = (ViewGroup) activity.getWindow().getDecorView();
        adapter.load("tag-two", "icon", events);
        // Waiting for either outcome means a failed load surfaces in loadReportsReady's assertion
        // rather than as a timeout in every test.
        await(() -> events.contains("ready") || events.contains("failed"));
    }

    @Test
    public void loadReportsReady() {
        assertEquals("ready", events.get(0));
        assertEquals("https://ads.example/first.png", adapter.getmNativeAdData().getImageList().get(0));
    }

    @Test
    public void showAtGravityOnePutsTheIconAndTheTips() {
        // Here the int gravity comes before the alpha, the reverse of the argument order in
        // DiggingAdapter.showAd.
        adapter.showAd(activity, "tag-two", "icon", 1, 0.8F, events);
        View photo = decor.findViewById(R.id.im_ad_des_photo);
        View speed = decor.findViewById(R.id.iv_speed);
        // The tips view is the speed view's parent, and it sits on the decor view beside the
        // icon's content view.
        View tips = (View) speed.getParent();
        assertEquals(decor, ((View) photo.getParent()).getParent());
        assertEquals(decor, tips.getParent());
        assertEquals(0.8F, photo.getAlpha(), 0F);
        assertEquals("https://ads.example/first.png", photo.getTag());
        assertEquals(View.GONE, decor.findViewById(R.id.tv_more_welfare).getVisibility());
        assertEquals(View.VISIBLE, speed.getVisibility());
        assertEquals(R.drawable.aap_car_dq, shadowOf(speed.getBackground()).getCreatedFromResId());
        // Gravity 1 puts the tips at bottom right, with the speed image visible and the welfare
        // text hidden.
        assertEquals(Gravity.RIGHT | Gravity.BOTTOM, ((FrameLayout.LayoutParams) tips.getLayoutParams()).gravity);

        tips.performClick();
        ((View) photo.getParent()).performClick();
        decor.findViewById(R.id.im_native_close).performClick();
        // The icon's content view and the tips view each report show and click once, giving two of
        // each; only the close button gives close.
        assertEquals(2, events.count("show"));
        assertEquals(2, events.count("click"));
        assertEquals(1, events.count("close"));
        assertTrue(reported("adExposedNativeAd") && reported("adClickNativeAd"));
    }

    @Test
    public void showAtAnotherGravityPutsTheIconOnly() {
        adapter.showAd(activity, "tag-two", "icon", 3, 1F, events);
        View content = (View) decor.findViewById(R.id.im_ad_des_photo).getParent();
        assertEquals(decor, content.getParent());
        // Any gravity other than 1 centres the icon and adds no tips view.
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity);
        assertNull(decor.findViewById(R.id.iv_speed));
    }

    @Test
    public void showWithinHalfASecondOfAnotherLeavesCloseUnwired() throws InterruptedException {
        NativeIconAdapter second = new NativeIconAdapter();
        second.load("tag-two", "icon", events);
        await(() -> events.count("ready") == 2);
        adapter.showAd(activity, "tag-two", "icon", 2, 1F, events);
        // The two shows are kept 100 ms apart, well inside half a second.
        SystemClock.sleep(100);
        second.showAd(activity, "tag-two", "icon", 3, 1F, events);
        // The last decor child is the second adapter's content, added after the first; at gravity
        // 3 it has no tips view after it.
        decor.getChildAt(decor.getChildCount() - 1).findViewById(R.id.im_native_close).performClick();
        assertEquals(0, events.count("close"));
    }

    @Test
    public void destroyTakesBothViewsOffTheScreen() {
        // Gravity 1 is used so that both the content and the tips view exist before destroy.
        adapter.showAd(activity, "tag-two", "icon", 1, 1F, events);
        adapter.destroy();
        assertNull(decor.findViewById(R.id.im_ad_des_photo));
        assertNull(decor.findViewById(R.id.iv_speed));
        assertNull(adapter.getmNativeAdData());
    }
}
