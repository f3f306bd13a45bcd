/*
 * Tests VideoAdView from end to end. Ad data parsed with Gson is bound into a container of views
 * looked up by numeric id, and a shadow MediaPlayer supplies a 15-second video. All report URLs
 * point at a local HttpServer that records each request path in hits, so tests can check which
 * trackers fired and how often. Requests arrive on server threads, so hits is a synchronized list
 * and checks on it go through waitFor. The tests cover exposure, progress checkpoints, the
 * countdown, clicks, the end frame and end card, VAST parsing, URL macros, and the download,
 * install and open flow of app ads.
 */
package com.vallavan.lib.leto.api.ad;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.mgc.AdInfo;
import com.pelnefen.game.base.util.MD5;
import com.sun.net.httpserver.HttpServer;
import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.ad.ui.AdEvents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.lordara.readsdk.ReadTestSupport.resetFileProvider;
import static com.lordara.readsdk.ReadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoAdViewTest {

    Activity activity;
    HttpServer server;
    String host;
    /**
     * Written by the server's handler threads while the test thread reads it.
     */
    final List<String> hits = Collections.synchronizedList(new ArrayList<String>());
    final List<String> events = new ArrayList<>();
    /**
     * Holds the events the view passes to its container, each stored as "event params".
     */
    final List<String> notified = new ArrayList<>();
    final AdEvents.AdEventListener listener = new AdEvents.AdEventListener() {
        @Override public void onShow() { events.add("show"); }
        @Override public void onClick() { events.add("click"); }
        @Override public void onFailed(String msg) { events.add("failed " + msg); }
    };
    FrameLayout containerView;
    VideoAdView ad;

    @Before
    public void setUp() throws Exception {
        resetFileProvider();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Port 0 lets the system pick a free port, and host is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.add(exchange.getRequestURI().toString());
            // A 204 status with a length of -1 sends a response with no body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        containerView = container(activity);
        activity.setContentView(containerView);
        // Each test sets adInfo directly before binding; adId shows up in the container
        // notification.
        ad = new VideoAdView(new AbsModule(activity));
        ad.adId = "ad-1";
        ad.setContainer((event, params, id) -> notified.add(event + " " + params));
    }

    @After
    public void tearDown() {
        // Stopping with no delay frees the port after each test.
        server.stop(0);
    }

    /** What a caller hands in: the views with the ad's numeric ids. */
    static FrameLayout container(Context context) {
        FrameLayout container = new FrameLayout(context);
        // Each id is paired by position with the view type at the same index, so 99986 is a
        // VideoView and 99993 is a Button.
        int[] ids = {99995, 99993, 99983, 99981, 99989, 99986, 99991, 99992, 99990};
        Class<?>[] types = {LinearLayout.class, Button.class, TextView.class, TextView.class, CheckBox.class,
                VideoView.class, TextView.class, TextView.class, ImageView.class};
        for (int i = 0; i < ids.length; i++) {
            try {
                // Each view type is built through its Context constructor.
                android.view.View view = (android.view.View) types[i].getConstructor(Context.class).newInstance(context);
                view.setId(ids[i]);
                container.addView(view);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        return container;
    }

    AdInfo plainAd() {
        String h = host;
        // Gson reads this lenient form with single quotes and unquoted names. The checkpoints are
        // listed out of order as 1.0, 0.0, 0.5, and urlMacrosAreFilledAndCheckpointsGoInOrderOnce
        // shows the view sorts them.
        return new Gson().fromJson("{adActionType:1, alternateClickUrl:'" + h + "/landing',"
                + "exposeReportUrls:{dsp:['" + h + "/expose']}, clickReportUrls:['" + h + "/click'], mgcExposeReportUrl:'" + h + "/mgc-expose',"
                + "video:{videourl:'" + h + "/video.mp4', duration:15, title:'游戏', desc:'好玩', playmonurls:['" + h + "/monitor?d=__DURATION__'],"
                + "playPercentage:[{checkpoint:1.0, trackers:['" + h + "/p100']}, {checkpoint:0.0, trackers:['" + h + "/p0']},"
                + "{checkpoint:0.5, trackers:['" + h + "/p50?t=__TYPE__']}],"
                + "ext:{endtitle:'结束', enddesc:'再玩一次', endbutton:'去看看', endbuttonurl:'" + h + "/more'}}}", AdInfo.class);
    }

    MediaPlayer prepared(String url) throws Exception {
        // Registers a 15000 ms media entry for the URL, so prepare succeeds and the player reports
        // that duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(15000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(url);
        player.prepare();
        return player;
    }

    boolean hit(String path) {
        // Matches the path and query exactly as the server received them.
        return hits.contains(path);
    }

    @Test
    public void aPlainAdPlaysCountsDownAndReportsExposurePercentagesClicksAndTheEndFrame() throws Exception {
        ad.adInfo = plainAd();
        ad.setAdConfig(new AdConfig("tm", "pos-1"));
        // Binding fills the views, sets the video and reports show once, all before any playback.
        ad.bindVideoAd(activity, containerView, listener);
        VideoView video = containerView.findViewById(99986);
        assertEquals(host + "/video.mp4", shadowOf(video).getVideoPath());
        assertEquals("游戏", ((TextView) containerView.findViewById(99991)).getText().toString());
        assertEquals("去看看", ((Button) containerView.findViewById(99993)).getText().toString());
        assertEquals(Collections.singletonList("show"), events);
        // The exposure, play monitor and mgc exposure URLs fire on binding, and the monitor's
        // __DURATION__ becomes 15.
        waitFor(() -> hit("/expose") && hit("/monitor?d=15") && hit("/mgc-expose"));

        MediaPlayer player = prepared(host + "/video.mp4");
        // Preparing the video tells the container the rewarded video has loaded, with the adId as
        // JSON.
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        assertEquals(Collections.singletonList("onAppRewardedVideoAdLoad {\"adId\":\"ad-1\"}"), notified);
        waitFor(() -> hit("/p0"));
        // As playback runs, the countdown label drops from the 15-second length to "14s".
        waitFor(() -> "14s".equals(((TextView) containerView.findViewById(99983)).getText().toString()));
        // 8000 of 15000 ms is past the 0.5 checkpoint, so its tracker fires with __TYPE__ set to
        // 1.
        video.seekTo(8000);
        waitFor(() -> hit("/p50?t=1"));

        ((Button) containerView.findViewById(99993)).performClick();
        waitFor(() -> hit("/click"));
        // A click is reported once and opens a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        ((Button) containerView.findViewById(99993)).performClick();
        shadowOf(player).invokeCompletionListener();
        waitFor(() -> hit("/p100"));
        // Waits briefly so any late duplicate report would reach the server before the counts are
        // taken.
        Thread.sleep(100);
        assertEquals(1, Collections.frequency(hits, "/click"));
        assertEquals(1, Collections.frequency(hits, "/p0"));
    }

    /** The index-th view of a dialog's content, as the end frame and end card lay them out. */
    static View child(Dialog dialog, int index) {
        // Both dialogs put a LinearLayout inside the content frame, and index picks one of its
        // children.
        return ((LinearLayout) ((FrameLayout) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index);
    }

    @Test
    public void aYikeAdsEndFrameButtonOpensOneEndCardWhoseButtonOpensTheLandingPage() throws Exception {
        ad.adInfo = plainAd();
        ad.setAdConfig(new AdConfig("yike", "pos-1"));
        // With the "yike" ad source, an end frame dialog opens when the video completes.
        ad.bindVideoAd(activity, containerView, listener);
        MediaPlayer player = prepared(host + "/video.mp4");
        shadowOf((VideoView) containerView.findViewById(99986)).getOnPreparedListener().onPrepared(player);
        shadowOf(player).invokeCompletionListener();
        Dialog frame = ShadowDialog.getLatestDialog();
        View frameButton = child(frame, 3);
        assertEquals("去看看", ((Button) frameButton).getText().toString());

        frameButton.performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertNotSame(frame, card);
        assertEquals(host + "/more", shadowOf((WebView) child(card, 0)).getLastLoadedUrl());
        // Clicking again keeps the same card instead of opening a second one.
        frameButton.performClick();
        assertSame(card, ShadowDialog.getLatestDialog());

        Intent landing = new Intent(Intent.ACTION_VIEW, Uri.parse(host + "/landing"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Registers a handler for the landing URL so the ACTION_VIEW intent can start.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(landing, browser);
        child(card, 1).performClick();
        assertEquals(host + "/landing", shadowOf(activity).getNextStartedActivity().getDataString());
        card.dismiss();
    }

    @Test
    public void aVastAdPlaysItsMediaFileFiresItsTrackersAndItsClickTrackerKnowsTheDuration() throws Exception {
        AdInfo vast = plainAd();
        // With xmltype 1, the view takes the media file and trackers from vastxml instead of from
        // the JSON video fields.
        vast.video.xmltype = 1;
        vast.video.vastxml = "<VAST version=\"3.0\"><Ad id=\"1\"><InLine><Creatives><Creative><Linear>"
                + "<Duration>00:00:15.500</Duration><TrackingEvents><Tracking event=\"start\"><![CDATA[" + host + "/start]]></Tracking>"
                + "<Tracking event=\"midpoint\"><![CDATA[" + host + "/mid]]></Tracking><Tracking event=\"complete\"><![CDATA[" + host + "/end]]></Tracking></TrackingEvents>"
                + "<VideoClicks><ClickTracking><![CDATA[" + host + "/vclick?d=__DURATION__]]></ClickTracking></VideoClicks>"
                + "<MediaFiles><MediaFile type=\"video/mp4\"><![CDATA[" + host + "/vast.mp4]]></MediaFile></MediaFiles>"
                + "</Linear></Creative></Creatives></InLine></Ad></VAST>";
        ad.adInfo = vast;
        ad.bindVideoAd(activity, containerView, listener);
        VideoView video = containerView.findViewById(99986);
        // The video path is the MediaFile URL, not videourl.
        assertEquals(host + "/vast.mp4", shadowOf(video).getVideoPath());
        MediaPlayer player = prepared(host + "/vast.mp4");
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        waitFor(() -> hit("/start"));
        video.seekTo(8000);
        waitFor(() -> hit("/mid"));
        video.performClick();
        // The video click fires both the VAST ClickTracking URL and the ad's own click URL. The
        // 00:00:15.500 duration gives __DURATION__ as 15.
        waitFor(() -> hit("/vclick?d=15") && hit("/click"));
        assertTrue(events.contains("click"));
        shadowOf(player).invokeCompletionListener();
        waitFor(() -> hit("/end"));
        // Sleeping and idling give the timed progress checks further runs, so the count below
        // shows the midpoint tracker stays at one.
        Thread.sleep(1100);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Thread.sleep(300);
        assertEquals(1, Collections.frequency(hits, "/mid"));
    }

    @Test
    public void urlMacrosAreFilledAndCheckpointsGoInOrderOnce() {
        ad.adInfo = plainAd();
        // The leading space is trimmed. With both times at 15000 ms, the d and e macros are 15 and
        // __LAST_FRAME__ is 1, and the last argument fills __TYPE__.
        assertEquals("http://t/?d=15&b=0&e=15&f=1&l=1&s=4&t=3&h=1&st=0", ad.replaceMacros(
                " http://t/?d=__DURATION__&b=__BEGINTIME__&e=__ENDTIME__&f=__FIRST_FRAME__&l=__LAST_FRAME__"
                        + "&s=__SCENE__&t=__TYPE__&h=__BEHAVIOR__&st=__STATUS__", 15000, 15000, 3));
        // With 3000 as the second time, __LAST_FRAME__ becomes 0.
        assertTrue(ad.replaceMacros("http://t/?l=__LAST_FRAME__", 15000, 3000, 1).endsWith("l=0"));
        ad.initPercentages();
        // The 1.0, 0.0, 0.5 input comes out sorted.
        assertEquals("[0.0, 0.5, 1.0]", ad.percentCheckpoints.toString());
        ad.reportPlayPercentage(0.5);
        ad.reportPlayPercentage(0.5);
        // The checkpoint is marked as reported, and the repeated call leaves it marked.
        assertEquals(true, ad.percentReported.get(0.5));
    }

    @Test
    public void anAppAdDownloadsInstallsAndOpensTheApp() throws Exception {
        AdInfo app = plainAd();
        app.adActionType = 2;
        app.dappPkgName = "com.example.game";
        app.dappName = "示例游戏";
        app.dappDownloadedReportUrls = Collections.singletonList(host + "/downloaded");
        app.dappInstalledReportUrls = Collections.singletonList(host + "/installed");
        // Without an end button text, the action button shows the app download label instead.
        app.video.ext.endbutton = null;
        ad.adInfo = app;
        ad.setAdChannel(4);
        ad.bindVideoAd(activity, containerView, listener);
        Button action = containerView.findViewById(99993);
        assertEquals("下载应用", action.getText().toString());
        action.performClick();
        // Clicking the fourth child of the dialog that opens starts the download, and the button
        // then shows the in-progress label.
        child(ShadowDialog.getLatestDialog(), 3).performClick();
        assertEquals("下载中…", action.getText().toString());

        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = ad.downloadId;
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The finished APK is expected in the external downloads directory, named by the MD5 of
        // alternateClickUrl plus ".apk".
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), MD5.md5(app.alternateClickUrl) + ".apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[16]);
        }
        // Allows the app to request installs, so the install intent can be started.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // The completion broadcast carries the download id the view stored.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra("extra_download_id", id));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        waitFor(() -> hit("/downloaded"));
        // AdManager counts each download report under "downloaded" plus the package name.
        assertEquals(Integer.valueOf(1), AdManager.getInstance().counts.get("downloaded com.example.game"));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        // An install of a different package is ignored.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNull(AdManager.getInstance().counts.get("installed"));
        // Only the ad's own package triggers the installed report and count.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        waitFor(() -> hit("/installed"));
        assertEquals(Integer.valueOf(1), AdManager.getInstance().counts.get("installed"));
    }
}
