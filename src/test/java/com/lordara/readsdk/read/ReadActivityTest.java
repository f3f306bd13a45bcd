/*
 * Checks ReadActivity and its fragment against a local ConfigServer. setUp resets the cache and
 * globals, points read.config.host at the server, runs ReadSdk.init, waits until config 500200 is
 * cached and then clears the toasts. Each test opens the screen through open, which passes a
 * ReadUserBean and an optional url as extras. It then reads the fragment's LoadingLayout views,
 * the WebView's shadow, toasts or the rules dialog. Tests that need the chain to get past the
 * config step cache it first with cacheConfig.
 */
package com.lordara.readsdk.read;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lordara.readsdk.R;
import com.lordara.readsdk.bean.AuthBean;
import com.lordara.readsdk.bean.ReadConfig;
import com.lordara.readsdk.bean.ReadUserBean;
import com.lordara.readsdk.sdk.ReadSdk;
import com.lordara.readsdk.widget.LoadingLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import configserver.ConfigServer;
import read.cache.CacheManager;
import read.reward.RewardRuleDialog;
import read.ui.AuthCallback;

import static com.lordara.readsdk.ReadTestSupport.cacheConfig;
import static com.lordara.readsdk.ReadTestSupport.reset;
import static com.lordara.readsdk.ReadTestSupport.settle;
import static com.lordara.readsdk.ReadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {

    ConfigServer server;

    @Before
    public void setUp() throws Exception {
        // reset runs before init, so a config cached by an earlier test in the same process cannot
        // satisfy the wait below.
        reset(RuntimeEnvironment.getApplication());
        server = new ConfigServer(0, "stubs/configserver/configs.json");
        System.setProperty("read.config.host", server.host());
        ReadSdk.init(RuntimeEnvironment.getApplication(), new ReadConfig("app-7", false));
        waitFor(() -> CacheManager.getInstance().get("500200", 3) != null);
        // Toasts raised during init are dropped, so showedToast sees only the screen's own.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    ReadActivity open(String userId, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra("user", new ReadUserBean(userId)).putExtra("url", url);
        return Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void theScreenLoadsThenShowsWhatTheChainEndsInAndATapRetries() throws Exception {
        ReadActivity activity = open("u1", null);
        LoadingLayout layout = activity.fragment.loadingLayout;
        // The chain reads the config under the code's hidden cache key, where nothing is cached.
        waitFor(() -> shown(layout.errorView));
        // The failure shows the config toast and the error view, with neither loading nor content
        // visible.
        assertTrue(ShadowToast.showedToast("小说sdk获取配置信息失败"));
        assertFalse(shown(layout.loadingView));
        assertFalse(shown(layout.contentView));

        // A tap on the error view restarts the chain at once: loading shows and error hides until
        // the next failure brings the error view back.
        layout.errorView.performClick();
        assertTrue(shown(layout.loadingView));
        assertFalse(shown(layout.errorView));
        waitFor(() -> shown(layout.errorView));
    }

    @Test
    public void aMissingUserIdGivesTheToastAndTheErrorView() throws Exception {
        cacheConfig("");
        ReadActivity activity = open("", null);
        // Nothing else signals the end of this path, so settle gives the toast and the error view
        // time to appear.
        settle();
        assertTrue(ShadowToast.showedToast("未传递用户信息或者用户id为空"));
        assertTrue(shown(activity.fragment.loadingLayout.errorView));
    }

    @Test
    public void aFailedAuthorisationShowsTheErrorView() throws Exception {
        cacheConfig("");
        ReadActivity activity = open("u1", null);
        // With the config cached, the chain gets as far as authorisation, and the test waits for
        // its failure toast.
        waitFor(() -> ShadowToast.showedToast("小说sdk登录失败"));
        assertTrue(shown(activity.fragment.loadingLayout.errorView));
    }

    @Test
    public void anAuthorisedUserGetsThePageWithChannelAndAuthAndTheContent() throws Exception {
        ReadActivity activity = open("u1", "https://h5.example.com/read#/book/1");
        AuthBean auth = new Gson().fromJson("{\"key\":\"ch9\",\"sdkAuth\":\"tok\"}", AuthBean.class);
        // The callback is called directly with a successful AuthBean, so no network is involved.
        // With key ch9 and sdkAuth tok, ".../read#/book/1" becomes
        // ".../read?_tdchannel=ch9&sdkAuth=tok#/book/1", with the query placed before the
        // fragment.
        new AuthCallback(activity.fragment).onResult(true, auth, null, null);
        assertEquals("https://h5.example.com/read?_tdchannel=ch9&sdkAuth=tok#/book/1",
                shadowOf(activity.fragment.webView).getLastLoadedUrl());
        assertTrue(shown(activity.fragment.loadingLayout.contentView));
        assertFalse(shown(activity.fragment.loadingLayout.loadingView));
    }

    @Test
    public void backStepsThroughHistoryThenFinishesAndCloseFinishes() {
        ReadActivity activity = open("u1", null);
        ShadowWebView web = shadowOf(activity.fragment.webView);
        // While the WebView can go back, the back button goes back one page and keeps the screen;
        // once it cannot, back finishes the activity. Close finishes right away.
        web.setCanGoBack(true);
        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web.setCanGoBack(false);
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());

        ReadActivity other = open("u1", null);
        other.findViewById(R.id.btn_close).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void theRulesButtonShowsTheCachedRulesAndButton() throws Exception {
        cacheConfig("");
        ReadActivity activity = open("u1", null);
        // The rules dialog is a fragment tagged with its simple class name and filled from the
        // cached 500200 config.
        activity.findViewById(R.id.btn_rules).performClick();
        settle();
        RewardRuleDialog dialog = (RewardRuleDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(RewardRuleDialog.class.getSimpleName());
        // Two rule blocks are expected; the first has its title and two text rows.
        assertEquals(2, dialog.ruleContainer.getChildCount());
        View first = dialog.ruleContainer.getChildAt(0);
        assertEquals("阅读奖励", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        LinearLayout texts = first.findViewById(R.id.layout_content);
        assertEquals(2, texts.getChildCount());
        assertEquals("每日最多领取5次", ((TextView) texts.getChildAt(1)).getText().toString());
        assertEquals("我知道了", dialog.sureButton.getText().toString());
        // The configured button colour "#FF6A3D" ends up as an opaque GradientDrawable fill,
        // 0xFFFF6A3D.
        assertEquals(0xFFFF6A3D, ((GradientDrawable) dialog.sureButton.getBackground()).getColor().getDefaultColor());

        dialog.sureButton.performClick();
        settle();
        // Dismissal may still be under way or already done after settle, so either state passes.
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }
}
