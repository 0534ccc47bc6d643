/*
 * Runs DiggingAdapter's load, showAd and destroy on a real Activity and checks three things: the
 * listener callbacks, the report log lines and the views added to the decor view. Ads come from
 * NativeAd, which reads mimo-ads.properties on the test classpath. That file must list "tag-two"
 * with two image URLs and mark "AD", and must list "tag-none", but must not list "tag-unlisted".
 */
package com.telsara.boot.ad.adapter.digging;

import static com.telsara.boot.ad.adapter.AdEvents.await;
import static com.telsara.boot.ad.adapter.AdEvents.reported;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsara.boot.R;
import com.telsara.boot.ad.adapter.AdEvents;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiggingAdapterTest {

    /**
     * JUnit builds a new test object per test method, so each test starts with an empty event list
     * and an unloaded adapter.
     */
    private final AdEvents events = new AdEvents();
    private final DiggingAdapter adapter = new DiggingAdapter();
    private Activity activity;
    private ViewGroup decor;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter's views are expected as direct children of the decor view, so lookups and
        // child counts use it.
        decor = (ViewGroup) activity.getWindow().getDecorView();
    }

    /**
     * Shows only after "ready" arrives; a failed load ends in the "timed out" assertion instead.
     * The 0.5 argument becomes the image's alpha.
     */
    private void loadAndShow(String adId, int style) throws InterruptedException {
        adapter.load(adId, "home", events);
        await(() -> events.contains("ready"));
        adapter.showAd(activity, adId, "home", 0.5F, style, events);
    }

    @Test
    public void loadReportsReadyOrFailed() throws InterruptedException {
        adapter.load("tag-two", "home", events);
        await(() -> events.contains("ready"));
        assertEquals(Arrays.asList("https://ads.example/first.png", "https://ads.example/second.png"),
                adapter.getmNativeAdData().getImageList());
        assertEquals("AD", adapter.getmNativeAdData().getAdMark());
        // Both the start and the success of the request must have been logged.
        assertTrue(reported("requestStartNativeAd") && reported("requestSuccessNativeAd"));

        events.clear();
        // An empty ad id fails synchronously, checked without awaiting, and logs no fail report.
        adapter.load("", "home", events);
        assertEquals(Arrays.asList("failed"), events);
        assertFalse(reported("requestFailNativeAd"));

        events.clear();
        // A separate adapter is used for the unlisted tag. Its failure arrives through the main
        // looper and must be reported with that adId.
        new DiggingAdapter().load("tag-unlisted", "home", events);
        await(() -> events.contains("failed"));
        assertTrue(reported("requestFailNativeAd adId=tag-unlisted"));
    }

    @Test
    public void showLaysTheAdOverTheDecorView() throws InterruptedException {
        loadAndShow("tag-two", 5);
        ViewGroup container = decor.findViewById(R.id.native_ad_container);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        assertEquals(decor, container.getParent());
        // Sizes are truncated fractions of the screen: a width of 320 px gives (int) (320 × 0.3F)
        // = 96.
        assertEquals((int) (width * 0.3F), params.width);
        assertEquals((int) (height * 0.3F), params.height);
        assertEquals((int) (height * 0.1F), params.bottomMargin);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);

        ImageView image = container.findViewById(R.id.iv_ad_subject);
        // A delta of 0 means the alpha passed to showAd must arrive unchanged.
        assertEquals(0.5F, image.getAlpha(), 0F);
        // The image view keeps the chosen image's URL as its tag, so this shows the first of the
        // two URLs was used.
        assertEquals("https://ads.example/first.png", image.getTag());
        assertEquals("AD", ((TextView) container.findViewById(R.id.iv_ad_label)).getText().toString());

        container.performClick();
        container.findViewById(R.id.ad_close).performClick();
        // The whole order is asserted: show when attached, then the container click, then close.
        assertEquals(Arrays.asList("ready", "show", "click", "close"), events);
        assertTrue(reported("adExposedNativeAd") && reported("adClickNativeAd"));
    }

    @Test
    public void showUsesThePlaceholderAndIgnoresUnknownStyles() throws InterruptedException {
        int before = decor.getChildCount();
        // Style 7 is not a handled style: nothing is added to the decor view and no show is
        // reported.
        loadAndShow("tag-none", 7);
        assertEquals(before, decor.getChildCount());
        assertEquals(0, events.count("show"));

        // The same loaded data shown with style 1 does go on screen.
        adapter.showAd(activity, "tag-none", "home", 1F, 1, events);
        ImageView image = decor.findViewById(R.id.iv_ad_subject);
        // NVNativeImageView always sets the default resource it is given, so this checks which
        // placeholder id the adapter passes.
        assertEquals(R.drawable.aap_ad_default, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertTrue(events.contains("show"));
    }

    @Test
    public void destroyTakesTheAdOffTheScreen() throws InterruptedException {
        loadAndShow("tag-two", 2);
        adapter.destroy();
        // Destroy must both detach the container and drop the loaded data.
        assertNull(decor.findViewById(R.id.native_ad_container));
        assertNull(adapter.getmNativeAdData());
    }
}
