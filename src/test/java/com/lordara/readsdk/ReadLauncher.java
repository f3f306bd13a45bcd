/*
 * Runs the reading SDK once from start to finish and prints what a user would see. A ConfigServer
 * on a free port serves configs.json, and its host goes into read.config.host. ReadSdk.init runs,
 * then the launcher waits until config 500200 is in CacheManager. ReadActivity is then opened,
 * waited on until its loading view hides, printed, retried through the error view and printed
 * again. print reads the fragment's views and toasts only, and resets ShadowToast so that each
 * printout lists only new toasts.
 */
package com.lordara.readsdk;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lordara.readsdk.bean.ReadConfig;
import com.lordara.readsdk.bean.ReadUserBean;
import com.lordara.readsdk.read.ReadActivity;
import com.lordara.readsdk.sdk.ReadSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

import configserver.ConfigServer;
import read.cache.CacheManager;

/**
 * The program's start, with Robolectric as the Android host: starts the config server stand-in, does
 * the host app's part (ReadSdk.init, then ReadActivity with a user), prints what the screen shows and
 * saves it to target/read-screen.png. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadLauncher {

    @Test
    public void start() throws Exception {
        // Port 0 picks a free port; host() gives the URL that is stored in read.config.host before
        // init, so the first fetch goes to this server.
        ConfigServer server = new ConfigServer(0, "stubs/configserver/configs.json");
        System.setProperty("read.config.host", server.host());
        Application app = RuntimeEnvironment.getApplication();
        // The read.appId and read.userId system properties can replace the default app id and user
        // id.
        ReadSdk.init(app, new ReadConfig(System.getProperty("read.appId", "x7game"), true));
        ReadTestSupport.waitFor(() -> CacheManager.getInstance().get("500200", 3) != null);
        System.out.println("ReadSdk.init: config 500200 cached: " + (CacheManager.getInstance().get("500200", 3) != null));

        Intent intent = new Intent(app, ReadActivity.class)
                .putExtra("user", new ReadUserBean(System.getProperty("read.userId", "reader-1")));
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        // The loading view hides when loading ends either way, so this wait covers both the
        // content and the error outcome.
        ReadTestSupport.waitFor(() -> activity.fragment.loadingLayout.loadingView.getVisibility() != View.VISIBLE);
        print(activity);

        System.out.println("-- tap the error view (retry)");
        // The click shows loading again, so the next print catches the retry in progress before
        // its wait.
        activity.fragment.loadingLayout.errorView.performClick();
        print(activity);
        ReadTestSupport.waitFor(() -> activity.fragment.loadingLayout.loadingView.getVisibility() != View.VISIBLE);
        print(activity);

        View screen = activity.getWindow().getDecorView();
        // With NATIVE graphics mode, draw renders real pixels into this ARGB_8888 bitmap, which is
        // saved as a PNG at quality 100.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/read-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/read-screen.png");
        server.stop();
    }

    static void print(ReadActivity activity) {
        System.out.println("screen: loading " + shown(activity.fragment.loadingLayout.loadingView)
                + ", error " + shown(activity.fragment.loadingLayout.errorView)
                + ", content " + shown(activity.fragment.loadingLayout.contentView)
                + "; web page: " + shadowOf(activity.fragment.webView).getLastLoadedUrl());
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("toasts: " + ShadowToast.shownToastCount() + ", the last: " + ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
    }

    static String shown(View view) {
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}
