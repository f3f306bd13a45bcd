/*
 * Robolectric tests for KsAdapter that use the same Recorder and idle pattern as the other adapter
 * tests: load an ad, advance the main looper, then read and clear the joined events. They check
 * that init puts the app id and debug flag into KsAdSDK.config. They also check the callbacks of
 * reward and feed ads, and that slot ids which are not numbers fail with a configuration error
 * before the call returns. Other ad types answer with a no-ad error only once the looper runs.
 */
package ad.adapter;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.kwad.sdk.KsAdSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import ad.config.model.AdConfig2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KsAdapterTest {

    Activity activity;
    LinearLayout screen;
    KsAdapter adapter = new KsAdapter();
    Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new LinearLayout(activity);
        activity.setContentView(screen);
        adapter.init(activity, new AdConfig2("ks-app"), true, false);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void rewardVideoAndFeedAdsLoadShowAndReport() {
        assertTrue(KsAdSDK.config.debug);
        assertEquals("ks-app", KsAdSDK.config.appId);

        adapter.loadRewardVideoAd2(activity, "1001", false, new boolean[]{false}, recorder);
        idle(0);
        // Here cached comes before show, the reverse of GdtAdAdapter's order for the same call.
        assertEquals("load,cached,show", recorder.take());
        idle(15000);
        // Reward is reported before complete, again the reverse of GdtAdAdapter.
        assertEquals("reward,complete,close", recorder.take());

        adapter.loadNativeExpressAd(activity, "2002", 300, 2, recorder);
        idle(0);
        assertEquals("loaded 2", recorder.take());
        String first = recorder.cards.get(0).getId();
        String second = recorder.cards.get(1).getId();
        // The two cards have different ids, so their show, click and close lines can be told
        // apart.
        assertTrue(!first.equals(second));
        FrameLayout one = new FrameLayout(activity);
        FrameLayout two = new FrameLayout(activity);
        screen.addView(one);
        screen.addView(two);
        recorder.cards.get(0).render(one);
        recorder.cards.get(1).render(two);
        idle(0);
        assertEquals("show " + first + ",show " + second, recorder.take());
        ViewGroup secondView = (ViewGroup) two.getChildAt(0);
        secondView.getChildAt(0).performClick();
        secondView.getChildAt(1).performClick();
        assertEquals("click " + second + ",close " + second, recorder.take());

        // A numeric id gives a content fragment, while a word gives null in the next test.
        assertNotNull(adapter.createFragment("3003"));
    }

    @Test
    public void nonNumericSlotIdsAreConfigurationErrors() {
        adapter.loadRewardVideoAd2(activity, "reward", false, new boolean[]{false}, recorder);
        adapter.loadNativeExpressAd(activity, null, 300, 1, recorder);
        // Both errors are recorded without any idle, so the slot id check runs inside the call; a
        // null id fails the same way as a word.
        assertEquals("error -50000 广告位配置错误,error null -50000 广告位配置错误", recorder.take());
        assertNull(adapter.createFragment("content"));
    }

    @Test
    public void otherAdTypesReportNoAdAfterTheCallReturns() {
        adapter.loadSplashAd(activity, "1", screen, 3000, recorder);
        adapter.loadBannerAd(activity, "1", screen, 300, 50, recorder);
        adapter.loadInterstitialAd(activity, "1", 300, recorder);
        adapter.loadNativeUnifiedAd(activity, "1", 1, new DrawRecorder(recorder));
        // Nothing is reported while the calls return; all four no-ad errors come once the looper
        // runs.
        assertEquals("", recorder.take());
        idle(0);
        assertEquals("error -50001 没有广告,error -50001 没有广告,error -50001 没有广告,error null -50001 没有广告",
                recorder.take());
    }

    @Test
    public void aStoppedRewardLoadIsDroppedAndAGoneActivityGetsNoShow() {
        adapter.loadRewardVideoAd2(activity, "1001", false, new boolean[]{true}, recorder);
        idle(20000);
        assertEquals("", recorder.take());

        adapter.loadRewardVideoAd2(activity, "0", false, new boolean[]{false}, recorder);
        idle(0);
        // Slot 0 is numeric but gets no fill, code 1000.
        assertEquals("error 1000 no fill", recorder.take());

        activity.finish();
        adapter.loadRewardVideoAd2(activity, "1001", false, new boolean[]{false}, recorder);
        idle(20000);
        // With the activity finished, only load is reported within 20 s: neither cached nor show
        // follows.
        assertEquals("load", recorder.take());
    }
}
