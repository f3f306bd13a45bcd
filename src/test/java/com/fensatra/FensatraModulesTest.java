/*
 * Exercises the native modules that FensatraPackage creates. AppUpdateManager shows an update
 * dialog and opens the installer, UpdateAppManager feeds DownloadService, and ShanYanManager opens
 * a sign-in page and settles a JS promise. setUp starts a local HttpServer that answers every path
 * with the same 64 KiB body, and builds a themed AppCompatActivity as the current activity of a
 * ReactApplicationContext. It then picks the three modules out by type. Tests drive a module, run
 * the main looper with waitFor or settle, and read dialogs, intents, toasts, notifications and
 * files from Robolectric shadows. tearDown stops the server after each test.
 */
package com.fensatra;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.Button;

import com.chuanglan.shanyan_sdk.LoginAuthActivity;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.fensatra.appupdate.AppUpdateManager;
import com.fensatra.appupdate.service.DownloadGameService;
import com.fensatra.shanyan.ShanYanManager;
import com.fensatra.updateappmanager.DownloadService;
import com.fensatra.updateappmanager.UpdateAppManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.lordara.readsdk.ReadTestSupport.resetFileProvider;
import static com.lordara.readsdk.ReadTestSupport.settle;
import static com.lordara.readsdk.ReadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FensatraModulesTest {

    Application app;
    HttpServer server;
    String apkUrl;
    /**
     * Every request gets these 64 * 1024 = 65536 zero bytes, so a downloaded file's length can be
     * compared with apk.length.
     */
    final byte[] apk = new byte[64 * 1024];
    ReactApplicationContext reactContext;
    AppCompatActivity activity;
    AppUpdateManager appUpdate;
    UpdateAppManager updateAppManager;
    ShanYanManager shanYan;

    /** The JS host's part: the package's modules on a context whose current activity is set. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps its roots in a static cache for the whole process, so the cache is
        // cleared before each test builds content URIs under its own folders.
        resetFileProvider();
        // Port 0 lets the system pick a free port; apkUrl reads the chosen one back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler ignores the path, so any file name in the URL, such as game-1.2.apk, returns
        // the same bytes.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        apkUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/game-1.2.apk";
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because AppCompat widgets and the AlertDialog used here
        // need an AppCompat theme.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        activity = controller.setup().get();
        reactContext = new ReactApplicationContext(app);
        // This makes the activity the context's current activity, and the tests then read the
        // update dialog and the installer intent from it.
        reactContext.onResume(activity);
        // Modules are matched by type, so a field stays null if the package stops creating that
        // module, and the tests using it fail.
        for (NativeModule module : new FensatraPackage().createNativeModules(reactContext)) {
            if (module instanceof AppUpdateManager) appUpdate = (AppUpdateManager) module;
            if (module instanceof UpdateAppManager) updateAppManager = (UpdateAppManager) module;
            if (module instanceof ShanYanManager) shanYan = (ShanYanManager) module;
        }
        // Lets main-thread work posted while the modules were created run before a test starts.
        settle();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void updateShowsTheDialogDownloadsAndOpensTheInstaller() throws Exception {
        appUpdate.update(apkUrl, "1.2.0", false, "修复已知问题");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() == android.view.View.VISIBLE);
        // Clicking the positive button downloads from the local server on another thread, so the
        // installer intent is awaited with waitFor.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over as a FileProvider content URI with read permission granted, not
        // as a file path.
        assertEquals("com.x7game.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // A forced update hides the negative button and makes the dialog non-cancelable, leaving
        // accept as the only way out.
        appUpdate.update(apkUrl, "1.3.0", true, "必须更新");
        AlertDialog forced = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(android.view.View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());
    }

    @Test
    public void installDownloadsThroughTheBoundServiceAndASecondCallWhileItRunsIsQueued() throws Exception {
        // The service is created directly and its binder is given to bindService requests for
        // DownloadGameService, so the module binds to this very instance.
        ServiceController<DownloadGameService> service = Robolectric.buildService(DownloadGameService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadGameService.class),
                service.get().onBind(null));
        appUpdate.install(apkUrl, "游戏", "game.apk", "icon");
        // A second call before the service is reported running waits too.
        appUpdate.install(apkUrl, "游戏", "game.apk", "icon");
        // Checks the text of the toast shown for the second call.
        assertEquals("游戏下载器已存在下载任务，请排队等候", ShadowToast.getTextOfLatestToast());
        // Both calls together left a single binding, because the second one only showed the toast.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        // The module unbinds once the download is done. The file lands in the service's external
        // cache under game/game.apk with all 65536 bytes, and the service stops itself.
        waitFor(() -> !shadowOf(app).getUnboundServiceConnections().isEmpty());
        assertEquals(apk.length, new File(service.get().getExternalCacheDir(), "game/game.apk").length());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, DownloadGameService.class);
        // Once ActivityManager reports DownloadGameService as running, a third call is refused
        // with a toast as well, which makes two toasts in all.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        appUpdate.install(apkUrl, "游戏", "game.apk", "icon");
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void downloadsQueueInTheServiceWithTheirNotification() throws Exception {
        // The ftp URL starts no service at all.
        updateAppManager.downloadApp("ftp://127.0.0.1/app.apk");
        assertNull(shadowOf(app).getNextStartedService());

        updateAppManager.downloadGameApk(apkUrl, "游戏一", "icon");
        // Nothing listens on port 1, so this second download fails and its notification carries
        // the error text.
        updateAppManager.downloadApp("http://127.0.0.1:1/app.apk");
        Intent first = shadowOf(app).getNextStartedService();
        Intent second = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), first.getComponent().getClassName());
        assertEquals("游戏一", first.getStringExtra("gameName"));
        // The service is built from the first intent, and both intents are then delivered with
        // start ids 1 and 2; the notifications read below use the same ids 1 and 2.
        ServiceController<DownloadService> controller = Robolectric.buildService(DownloadService.class, first).create();
        DownloadService service = controller.get();
        service.onStartCommand(first, 0, 1);
        service.onStartCommand(second, 0, 2);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service stops itself only after both queued downloads have ended, so this wait
        // covers both outcomes.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertEquals(app.getString(com.fensatra.updateappmanager.R.string.update_app_model_success),
                shadowOf(shadowOf(notifications).getNotification(1)).getContentText().toString());
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("com.x7game.fileprovider", installer.getData().getAuthority());
        assertEquals(app.getString(com.fensatra.updateappmanager.R.string.update_app_model_error),
                shadowOf(shadowOf(notifications).getNotification(2)).getContentText().toString());
        // The failed download's notification holds a pending intent whose saved intent has the
        // failing URL as its data.
        Intent browser = shadowOf(shadowOf(notifications).getNotification(2).contentIntent).getSavedIntent();
        assertEquals("http://127.0.0.1:1/app.apk", browser.getDataString());

        // The system restarts the sticky service after a kill without an intent.
        DownloadService restarted = Robolectric.buildService(DownloadService.class).create().get();
        // Without an intent there is nothing to download: onStartCommand returns START_NOT_STICKY
        // and the service stops itself.
        assertEquals(Service.START_NOT_STICKY, restarted.onStartCommand(null, 0, 3));
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }

    /** A JS promise that writes down how it ended. */
    static class RecordingPromise implements Promise {
        /**
         * Each resolve or reject adds one entry. The sign-in test expects exactly one entry per
         * promise, so a promise settled twice would show up as two.
         */
        final List<String> ends = new ArrayList<>();

        @Override public void resolve(Object value) { ends.add("resolve " + value); }
        @Override public void reject(String code, String message) { ends.add("reject " + code + " " + message); }
        /**
         * This overload keeps only the code and drops the Throwable's text.
         */
        @Override public void reject(String code, Throwable e) { ends.add("reject " + code); }
        @Override public void reject(String code, String message, Throwable e) { ends.add("reject " + code + " " + message); }
        @Override public void reject(String message) { ends.add("reject " + message); }
        @Override public void reject(Throwable e) { ends.add("reject " + e); }
    }

    /**
     * The sign-in page is launched from the application context, so its intent is read from the
     * app's shadow; waitFor covers a launch that happens after a callback.
     */
    LoginAuthActivity loginPage(RecordingPromise promise) throws Exception {
        shanYan.startShanyan(promise);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginAuthActivity.class.getName(), page.getComponent().getClassName());
        return Robolectric.buildActivity(LoginAuthActivity.class, page).setup().get();
    }

    @Test
    public void oneKeySignInResolvesTheTokenOrRejectsWithTheCode() throws Exception {
        // A ready SIM lets the page open; with SIM_STATE_ABSENT further down, the promise is
        // rejected with 1024 instead.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        RecordingPromise signedIn = new RecordingPromise();
        ViewGroup page = (ViewGroup) loginPage(signedIn).findViewById(android.R.id.content);
        // The login button is taken as the second child of the content view's first child, and the
        // text check catches a layout change that moves it.
        Button login = (Button) ((ViewGroup) page.getChildAt(0)).getChildAt(1);
        assertEquals("本机号码一键注册", login.getText().toString());
        login.performClick();
        assertEquals(1, signedIn.ends.size());
        // The promise resolves with a JSON string that starts with a token field; the entry itself
        // is the failure message.
        assertTrue(signedIn.ends.get(0), signedIn.ends.get(0).startsWith("resolve {\"token\":\""));

        RecordingPromise cancelled = new RecordingPromise();
        // Pressing back on the page rejects the promise with code 1011 and the message
        // "cancelled".
        loginPage(cancelled).onBackPressed();
        assertEquals(Collections.singletonList("reject 1011 cancelled"), cancelled.ends);

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        RecordingPromise noSim = new RecordingPromise();
        shanYan.startShanyan(noSim);
        // No page opens without a SIM, so there is no launch to wait for; settle gives the
        // rejection time to arrive.
        settle();
        assertEquals(Collections.singletonList("reject 1024 no SIM ready"), noSim.ends);
    }
}
