package com.netease.readwap.view;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;

import com.lordara.readsdk.bean.ReadUserBean;
import com.lordara.readsdk.read.ReadActivity;
import com.netease.readwap.IPayResultListener;
import com.netease.readwap.ISetSDKAuthListener;
import com.netease.readwap.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import read.ui.ReadWapCallbackAdapter;

import static com.lordara.readsdk.ReadTestSupport.reset;
import static com.lordara.readsdk.ReadTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReadWebViewTest {

    Application app;
    ReadWebView webView;
    WebViewClient client;
    /**
     * Filled in call order by the adapter below, so tests index it by position.
     */
    final List<String> calls = new ArrayList<>();
    /**
     * Holds the pay callback last handed to doPay; tests complete a payment through it.
     */
    IPayResultListener payListener;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        reset(app);
        webView = new ReadWebView(app);
        // This is the client the view installed on itself, so calling it has the same effect as
        // the page navigating to a URL.
        client = shadowOf(webView).getWebViewClient();
        webView.setReadWapCallback(new ReadWapCallbackAdapter() {
            @Override
            public void doPay(String itemTitle, int payChannel, int totalFee, IPayResultListener callback) {
                calls.add("pay " + itemTitle + " " + payChannel + " " + totalFee);
                payListener = callback;
            }

            @Override
            public void saveSDKAuth(String sdkAuth) {
                calls.add("save " + sdkAuth);
            }

            @Override
            public void notifyThemeChanged(boolean isNightTheme) {
                calls.add("theme " + isNightTheme);
            }

            @Override
            public void notifyCurrentBookProgress(String bookId, String chapterId, double progress) {
                calls.add("progress " + bookId + " " + chapterId + " " + progress);
            }
        });
    }

    boolean go(String url) {
        // Returns true when the view takes the URL itself instead of letting the web view load it.
        return client.shouldOverrideUrlLoading(webView, url);
    }

    String lastUrl() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** What the page's bridge does with its queue: signals it, then hands it over when asked. */
    void fromPage(String queueJson) throws Exception {
        // Order matters here: the signal makes the view load the fetch script, and only after that
        // is the return URL carrying the queue accepted.
        assertTrue(go("nejb://nejb_queue_message"));
        assertEquals("javascript:NEJSBridge._fetchJSMessageQueueInAndroid();", lastUrl());
        // URL-encoding keeps the JSON's quotes and brackets intact inside the path.
        assertTrue(go("nejb://return/_fetchJSMessageQueueInAndroid/" + URLEncoder.encode(queueJson, "UTF-8")));
    }

    @Test
    public void pageMessagesReachTheirHandlersAndRepliesGoBack() throws Exception {
        // The loaded signal makes the view ask the page for its queue, so lastUrl becomes a fetch
        // script.
        assertTrue(go("nejb://nejb_loaded"));
        assertTrue(lastUrl().startsWith("javascript:"));
        assertTrue(lastUrl().contains("_fetchJSMessageQueueInAndroid"));

        // The data field is itself a JSON string. Its rechargeUuid, payMethod and amount reach
        // doPay as itemTitle, payChannel and totalFee, which gives "pay r1 2 600".
        fromPage("[{\"handlerName\":\"startPay\",\"callbackId\":\"JS_CB_1\","
                + "\"data\":\"{\\\"rechargeUuid\\\":\\\"r1\\\",\\\"amount\\\":600,\\\"payMethod\\\":2}\"}]");
        assertEquals("pay r1 2 600", calls.get(0));
        // Finishing the payment answers the page under its callbackId JS_CB_1, with the result
        // text in the reply.
        payListener.onPayResult(true, "T-77");
        assertTrue(lastUrl().startsWith("javascript:NEJSBridge._handleMessageFromNative('"));
        assertTrue(lastUrl().contains("JS_CB_1"));
        assertTrue(lastUrl().contains("T-77"));

        // Two messages in one queue are handled in order. The bookName value lands in the
        // chapterId argument, so the recorded line reads "progress b1 n1 0.5".
        fromPage("[{\"handlerName\":\"notifyThemeChanged\",\"data\":\"{\\\"isNightMode\\\":true}\"},"
                + "{\"handlerName\":\"notifyCurrentBookProgress\",\"data\":\"{\\\"bookId\\\":\\\"b1\\\",\\\"bookName\\\":\\\"n1\\\",\\\"progress\\\":0.5}\"}]");
        assertEquals("theme true", calls.get(1));
        assertEquals("progress b1 n1 0.5", calls.get(2));

        // A handler registered at run time is looked up by handlerName in the same way as the
        // built-in ones.
        webView.registerNativeFunction("share", (name, data, callback) -> callback.onCallback("shared " + data));
        fromPage("[{\"handlerName\":\"share\",\"callbackId\":\"JS_CB_2\",\"data\":\"Tom's book\"}]");
        assertTrue(lastUrl().contains("JS_CB_2"));
        // The reply sits inside a single-quoted script string, so its apostrophe comes back
        // escaped with a backslash.
        assertTrue(lastUrl().contains("shared Tom\\'s book"));
    }

    @Test
    public void loginSuccessSavesTheSdkAuthCookie() throws Exception {
        webView.startLoad("https://h5.example.com/read", "ch", "tok");
        // A cookie named SDK_AUTH_ with no value must not trigger saveSDKAuth.
        CookieManager.getInstance().setCookie("https://h5.example.com", "SDK_AUTH_");
        go("nejb://nejb_loaded");
        fromPage("[{\"handlerName\":\"wmAuthorizeSuccess\",\"callbackId\":\"JS_CB_4\"}]");
        assertTrue(calls.isEmpty());
        // Only the first '=' splits the name from the value, so the saved value keeps its trailing
        // "==".
        CookieManager.getInstance().setCookie("https://h5.example.com", "SDK_AUTH_=a1b2==");
        go("nejb://nejb_loaded");
        fromPage("[{\"handlerName\":\"wmAuthorizeSuccess\",\"callbackId\":\"JS_CB_3\"}]");
        assertEquals("save a1b2==", calls.get(0));
        // The page's login success is still answered under its callbackId.
        assertTrue(lastUrl().contains("JS_CB_3"));
    }

    @Test
    public void loginRequestReachesTheReadingScreenAndItsAnswerGoesBack() throws Exception {
        System.setProperty("read.config.host", "http://127.0.0.1:1");
        Intent intent = new Intent(app, ReadActivity.class).putExtra("user", new ReadUserBean("u1"));
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        // Uses the view built by the reading screen's fragment, so its callbacks are the
        // activity's and not the adapter from setUp.
        webView = activity.fragment.webView;
        client = shadowOf(webView).getWebViewClient();
        settle();
        go("nejb://nejb_loaded");
        fromPage("[{\"handlerName\":\"wmAuthorize\",\"callbackId\":\"JS_CB_4\",\"data\":\"{\\\"from\\\":\\\"shelf\\\"}\"}]");
        // The wmAuthorize message must leave a listener on the fragment; passing that listener an
        // auth value answers the page under JS_CB_4.
        ISetSDKAuthListener login = activity.fragment.authListener;
        assertNotNull(login);
        login.setSDKAuth("auth-9");
        assertTrue(lastUrl().contains("JS_CB_4"));
        assertTrue(lastUrl().contains("auth-9"));
    }

    @Test
    public void nativeMessagesWaitForTheBridgeAndTheirRepliesComeBack() throws Exception {
        // Before the bridge reports loaded, nothing is loaded and the message waits in a queue.
        webView.setTheme(true);
        assertNull(lastUrl());
        // The loaded signal flushes the queued setTheme message together with its isNightMode
        // field.
        go("nejb://nejb_loaded");
        assertTrue(lastUrl().contains("setTheme"));
        assertTrue(lastUrl().contains("isNightMode"));

        final List<String> replies = new ArrayList<>();
        webView.sendMessageWithCallback("getProgress", "{}", replies::add);
        // Native callback ids take the form JAVA_CB_ followed by digits and underscores, and the
        // test reads the id out of the loaded script.
        Matcher id = Pattern.compile("JAVA_CB_[0-9_]+").matcher(lastUrl());
        assertTrue(id.find());
        // A queue entry that has a responseId instead of a handlerName is routed to the waiting
        // callback, which receives the responseData "42".
        fromPage("[{\"responseId\":\"" + id.group() + "\",\"responseData\":\"42\"}]");
        assertEquals("[42]", replies.toString());
    }

    @Test
    public void startLoadPutsChannelAndAuthBeforeTheHashAndSetsTheDeviceCookie() {
        // Parameters go after an existing query with '&', or open a new query with '?', and they
        // sit before the '#' fragment.
        webView.startLoad("https://h5.example.com/read?a=1#/book", "ch", "tok");
        assertEquals("https://h5.example.com/read?a=1&_tdchannel=ch&sdkAuth=tok#/book", lastUrl());
        webView.startLoad("https://h5.example.com/read#/book", "ch", null);
        assertEquals("https://h5.example.com/read?_tdchannel=ch#/book", lastUrl());
        // With a null channel the URL is loaded exactly as given, even though a token was passed.
        webView.startLoad("https://h5.example.com/read", null, "tok");
        assertEquals("https://h5.example.com/read", lastUrl());
        // Each startLoad also sets a YUEDU_V_DID cookie for the page's host.
        assertTrue(CookieManager.getInstance().getCookie("https://h5.example.com").contains("YUEDU_V_DID="));
    }

    @Test
    public void payUrlsGoToTheirAppsAndTenpayGetsTheReferer() {
        // With no app able to handle the scheme, the view still takes the URL, shows a toast and
        // starts nothing.
        assertTrue(go("weixin://wap/pay?prepayid=1"));
        assertEquals(app.getString(R.string.please_install_weixin), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Installs a package and registers it as the handler for each pay URL, so the view can
        // hand the URL off in an ACTION_VIEW intent.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        weixin.applicationInfo = new ApplicationInfo();
        weixin.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weixin);
        for (String url : new String[]{"weixin://wap/pay?prepayid=1", "alipays://platformapi/startApp?appId=2"}) {
            ResolveInfo handler = new ResolveInfo();
            handler.activityInfo = new ActivityInfo();
            handler.activityInfo.packageName = "com.tencent.mm";
            handler.activityInfo.name = "PayActivity";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), handler);
            assertTrue(go(url));
            assertEquals(url, shadowOf(app).getNextStartedActivity().getDataString());
        }

        // For the payment host's checkout page, the view loads the URL itself and adds a Referer
        // header.
        assertTrue(go("https://wx.tenpay.com/checkmweb?prepay_id=1&redirect_url=https%3A%2F%2Fpay.example.com%2Fdone"));
        assertEquals("https://pay.example.com", shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
    }
}
