/*
 * Drives the banner, splash and video ad classes against Robolectric's paused main looper, moving
 * its clock forward with idle to reach their timed steps. A Recorder that implements both listener
 * interfaces appends one entry per event to events. take returns those entries joined by commas
 * and clears the list, so each step asserts only its own events. The platform code passed in is
 * echoed back in onAdLoaded, which is where "loaded 7 1" comes from. The second test checks the
 * video ad's ten-second load timeout, which fires only while no ready signal, failure or destroy
 * has arrived and restarts with each new load.
 */
package com.pelnefen.game;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.FrameLayout;

import com.pelnefen.game.ad.juliang.JuliangADManager;
import com.pelnefen.game.ad.juliang.JuliangBannerAD;
import com.pelnefen.game.ad.juliang.JuliangSplashAD;
import com.pelnefen.game.ad.juliang.JuliangVideoAD;
import com.pelnefen.game.base.ad.IAdListener;
import com.pelnefen.game.base.ad.IVideoAdListener;
import com.pelnefen.game.base.ad.bean.AdConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JuliangAdsTest {

    /**
     * Passed as the platform argument and expected back in the "loaded" event.
     */
    static final int JULIANG = 7;
    Activity activity;
    FrameLayout container;
    final List<String> events = new ArrayList<>();

    /** The caller's listener for every kind of ad, one line an event. */
    final class Recorder implements IAdListener, IVideoAdListener {
        @Override public void onAdLoaded(int platform, int count) { events.add("loaded " + platform + " " + count); }
        @Override public void onPresent(int platform) { events.add("present"); }
        @Override public void onClick(int platform) { events.add("click"); }
        @Override public void onVideoStart(int platform) { events.add("start"); }
        @Override public void onVideoComplete(int platform) { events.add("complete"); }
        @Override public void onDismissed(int platform) { events.add("dismissed"); }
        @Override public void onFailed(int platform, String msg) { events.add("failed " + msg); }
    }

    final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // The manager object is not kept; only its construction takes part in the tests.
        new JuliangADManager(activity, new AdConfig("juliang", "app"));
    }

    String take() {
        String all = String.join(",", events);
        events.clear();
        return all;
    }

    static void idle(long millis) {
        // Moves the main looper's clock forward and runs every task that falls due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void bannerSplashAndVideoAdsReportToTheirListeners() {
        JuliangBannerAD banner = new JuliangBannerAD(activity, container, new AdConfig("juliang", "banner-1"), JULIANG, recorder);
        banner.load();
        banner.show();
        // The banner's view is the container's first child, and clicking it reports the click.
        container.getChildAt(0).performClick();
        assertEquals("loaded 7 1,present,click", take());
        banner.destroy();
        // destroy removes the banner view from the container.
        assertEquals(0, container.getChildCount());

        new JuliangSplashAD(activity, container, new AdConfig("juliang", "splash-1"), JULIANG, recorder);
        // The splash shows itself once posted tasks run, and dismisses itself within five seconds.
        idle(0);
        container.getChildAt(0).performClick();
        idle(5000);
        assertEquals("present,click,dismissed", take());

        JuliangVideoAD video = new JuliangVideoAD(activity, container, new AdConfig("juliang", "video-1"), JULIANG, recorder);
        // Showing before load fails with the message "the ad is unready".
        video.show();
        assertEquals("failed the ad is unready", take());
        video.load();
        idle(2000);
        video.show();
        // Fifteen seconds cover playback through to its end and the dismissal.
        idle(15000);
        assertEquals("loaded 7 1,present,start,complete,dismissed", take());
    }

    @Test
    public void theVideoLoadTimesOutOnlyWhileNoReadyFailureOrDestroyCame() {
        JuliangVideoAD video = new JuliangVideoAD(activity, container, new AdConfig("juliang", "video-1"), JULIANG, recorder);
        video.load();
        // With the network up the ad gets ready, and no timeout follows within twelve seconds.
        idle(12000);
        assertEquals("loaded 7 1", take());

        // With no active network the ad never gets ready, so the timeout fires after ten seconds.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        video = new JuliangVideoAD(activity, container, new AdConfig("juliang", "video-1"), JULIANG, recorder);
        video.load();
        idle(10000);
        assertEquals("failed load time out", take());
        // Loading again counts the ten seconds from the new load.
        video.load();
        // Six plus five seconds is more than ten since the first load but only five since the
        // second, so nothing fails yet. Five more seconds reach ten since the second load.
        idle(6000);
        video.load();
        idle(5000);
        assertEquals("", take());
        idle(5000);
        assertEquals("failed load time out", take());
        video.load();
        // Destroying the ad before the timeout cancels it.
        video.destroy();
        idle(12000);
        assertEquals("", take());

        // An empty placement id fails as no fill rather than as a timeout, even though the network
        // is still off.
        JuliangVideoAD noFill = new JuliangVideoAD(activity, container, new AdConfig("juliang", ""), JULIANG, recorder);
        noFill.load();
        idle(12000);
        assertEquals("failed no fill for an empty placement id", take());
    }
}
