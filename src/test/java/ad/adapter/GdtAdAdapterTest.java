/*
 * Robolectric tests that drive GdtAdAdapter inside a started Activity and check the order of
 * listener callbacks. Each test loads one ad type and moves the main looper's clock with idle, so
 * posted callbacks and timers fire. It then reads the Recorder's joined events with take, which
 * also clears them, so each assertion sees only what happened since the previous one. setUp builds
 * a fresh activity with a LinearLayout as its content and initialises the adapter. container adds
 * FrameLayouts to that layout so rendered ads sit in the activity's view tree.
 */
package ad.adapter;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordara.adsdk.AdSdk;
import com.lordara.adsdk.R;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import ad.config.model.AdConfig2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GdtAdAdapterTest {

    Activity activity;
    LinearLayout screen;
    /**
     * JUnit makes a new instance for each test method, so the adapter and the recorder start empty
     * every time.
     */
    GdtAdAdapter adapter = new GdtAdAdapter();
    Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new LinearLayout(activity);
        activity.setContentView(screen);
        // The first test expects MultiProcessFlag.multiProcess to be true once this has run.
        adapter.init(activity, new AdConfig2("gdt-app"), true, false);
    }

    /**
     * Advances the main looper clock by the given time and runs every task that becomes due;
     * idle(0) runs only what is already due, which flushes callbacks a load has posted.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    FrameLayout container() {
        FrameLayout container = new FrameLayout(activity);
        screen.addView(container);
        return container;
    }

    @Test
    public void splashAndRewardVideoLoadShowAndReport() {
        assertTrue(MultiProcessFlag.multiProcess);
        FrameLayout splash = container();
        adapter.loadSplashAd(activity, "splash-1", splash, 3000, recorder);
        idle(0);
        splash.getChildAt(0).performClick();
        assertEquals("show,click", recorder.take());
        // Advancing 5000 ms lets the splash run out: it reports dismiss and leaves its container
        // empty.
        idle(5000);
        assertEquals("dismiss", recorder.take());
        assertEquals(0, splash.getChildCount());

        // The boolean array is the caller's stop flag; false lets the load go through, while the
        // next test shows true suppresses every event.
        adapter.loadRewardVideoAd2(activity, "reward-1", false, new boolean[]{false}, recorder);
        idle(0);
        // With the silent argument false, the video is shown straight after load, before the
        // cached event.
        assertEquals("load,show,cached", recorder.take());
        // 15000 ms is enough for the video to play out, giving completion, then the reward, then
        // close.
        idle(15000);
        assertEquals("complete,reward,close", recorder.take());
        // This adapter gives no content fragment, whatever the id.
        assertNull(adapter.createFragment("any"));
    }

    @Test
    public void rewardVideoHonoursForceStopAndShowsOnCacheWhenSilent() {
        adapter.loadRewardVideoAd2(activity, "reward-1", false, new boolean[]{true}, recorder);
        idle(20000);
        assertEquals("", recorder.take());

        // Silent mode waits for the cached video, so an activity gone by then shows nothing.
        Recorder closing = new Recorder() {
            @Override
            public void onAdLoad2() {
                // Calling super keeps the load line recorded before the activity is finished.
                super.onAdLoad2();
                activity.finish();
            }
        };
        adapter.loadRewardVideoAd2(activity, "reward-1", true, new boolean[]{false}, closing);
        idle(20000);
        assertEquals("load,cached", closing.take());

        // An empty placement id fails at once with code 1000 and no load event.
        adapter.loadRewardVideoAd2(activity, "", false, new boolean[]{false}, recorder);
        idle(0);
        assertEquals("error 1000 no fill for an empty placement id", recorder.take());
    }

    @Test
    public void bannerReceivesRefreshesAndIsDestroyed() {
        FrameLayout parent = container();
        adapter.loadBannerAd(activity, "banner-1", parent, 320, 50, recorder);
        idle(0);
        assertEquals("receive,show", recorder.take());
        // The banner view is the container's first child, and the banner's own first child is what
        // takes the click.
        ViewGroup banner = (ViewGroup) parent.getChildAt(0);
        banner.getChildAt(0).performClick();
        assertEquals("click", recorder.take());
        // recorder.banner is the BannerAd passed to onAdReceive; an interval of 30 makes the next
        // receive,show fire within the 30000 ms idle.
        recorder.banner.setRefreshInterval(30);
        idle(30000);
        assertEquals("receive,show", recorder.take());
        // After destroy, a full minute brings no refresh and the banner view is gone from its
        // parent.
        recorder.banner.destroy();
        idle(60000);
        assertEquals("", recorder.take());
        assertEquals(0, parent.getChildCount());
    }

    @Test
    public void expressCardEventsCarryTheirOwnIds() {
        adapter.loadNativeExpressAd(activity, "card-1", 320, 2, recorder);
        idle(0);
        assertEquals("loaded 2", recorder.take());
        AdSdk.NativeExpressAd first = recorder.cards.get(0);
        AdSdk.NativeExpressAd second = recorder.cards.get(1);
        FrameLayout one = container();
        FrameLayout two = container();
        // render only attaches each card; both show events arrive after idle(0), each with its own
        // card's id.
        first.render(one);
        second.render(two);
        idle(0);
        assertEquals("show " + first.getId() + ",show " + second.getId(), recorder.take());
        ViewGroup card = (ViewGroup) two.getChildAt(0);
        // Child 0 of a card view takes the click and child 1 closes it; both report the second
        // card's id, not the first's.
        card.getChildAt(0).performClick();
        card.getChildAt(1).performClick();
        assertEquals("click " + second.getId() + ",close " + second.getId(), recorder.take());

        // Rendering the first card into the second container moves it: the first container
        // empties, the second card's view is replaced, and show fires again for the first card.
        first.render(two);
        idle(0);
        assertEquals(0, one.getChildCount());
        assertTrue(two.getChildAt(0) != card);
        assertEquals("show " + first.getId(), recorder.take());

        adapter.loadNativeExpressAd(activity, "", 320, 2, recorder);
        idle(0);
        // The express error line carries an ad id, which is null here because no card exists.
        assertEquals("error null 1000 no fill for an empty placement id", recorder.take());
    }

    @Test
    public void interstitialShowsOnReceiveAndClosesOnce() {
        adapter.loadInterstitialAd(activity, "inter-1", 300, recorder);
        idle(0);
        assertEquals("receive,show", recorder.take());
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        idle(0);
        assertEquals("click,close", recorder.take());
    }

    @Test
    public void drawVideoRendersIntoTheFullScreenLayoutAndReportsByIdWhileItLoops() {
        DrawRecorder draw = new DrawRecorder(recorder);
        adapter.loadNativeUnifiedAd(activity, "draw-1", 1, draw);
        idle(0);
        assertEquals("loaded 1", recorder.take());
        AdSdk.DrawVideoAd ad = draw.ads.get(0);
        assertEquals("视频广告 1", ad.getAuthor());
        assertEquals("广告描述 1", ad.getTitle());
        assertNull(ad.getAdUrl());
        FrameLayout container = container();
        // render fills the full-screen layout: the ad's title text goes into text_desc, the
        // non-app button reads 浏览, and the media view is visible before any idle.
        ad.render(container);
        assertEquals("广告描述 1", ((TextView) container.findViewById(R.id.text_desc)).getText().toString());
        assertEquals("浏览", ((Button) container.findViewById(R.id.btn_download)).getText().toString());
        assertEquals(View.VISIBLE, container.findViewById(R.id.gdt_media_view).getVisibility());
        idle(0);
        String id = ad.getId();
        assertEquals("show " + id + ",start " + id, recorder.take());
        // Once the video has started, the poster image is hidden so the media view shows through.
        assertEquals(View.INVISIBLE, container.findViewById(R.id.img_poster).getVisibility());
        container.findViewById(R.id.text_title).performClick();
        // One VIDEO_MILLIS of playing completes the video, and it starts again at once, so it
        // loops.
        idle(NativeUnifiedADData.VIDEO_MILLIS);
        assertEquals("click " + id + ",complete " + id + ",start " + id, recorder.take());
        ad.destroy();
        // After destroy, another full video length brings no more events.
        idle(NativeUnifiedADData.VIDEO_MILLIS);
        assertEquals("", recorder.take());
    }

    @Test
    public void theButtonTellsTheAppsStatusAndFollowsItsChanges() {
        Button button = new Button(activity);
        NativeUnifiedADData page = new NativeUnifiedADData("t", "d", null, null, 1, false);
        // An ad built with false as its last argument gets the label 浏览.
        adapter.updateButtonText(button, page);
        assertEquals("浏览", button.getText().toString());
        NativeUnifiedADData app = new NativeUnifiedADData("t", "d", null, null, 2, true);
        // Each status maps to its own label; status 4 shows the progress field as a percentage, so
        // 42 gives 42%, and 3 falls back to 浏览.
        int[] statuses = {0, 1, 2, 4, 8, 16, 3};
        String[] texts = {"下载", "启动", "更新", "42%", "安装", "下载失败，重新下载", "浏览"};
        app.progress = 42;
        for (int i = 0; i < statuses.length; i++) {
            app.appStatus = statuses[i];
            adapter.updateButtonText(button, app);
            assertEquals(texts[i], button.getText().toString());
        }

        DrawRecorder draw = new DrawRecorder(recorder);
        // Calling onADLoaded directly wraps the app data as a DrawVideoAd without going through
        // the adapter's load call.
        new NativeUnifiedListener(adapter, draw, activity).onADLoaded(Collections.singletonList(app));
        FrameLayout container = container();
        draw.ads.get(0).render(container);
        app.appStatus = 8;
        // The event listener that rendering registered on the data is fired by hand, and the
        // on-screen button follows the new status.
        app.eventListener.onADStatusChanged();
        assertEquals("安装", ((Button) container.findViewById(R.id.btn_download)).getText().toString());
    }
}
