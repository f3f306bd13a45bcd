/*
 * Wraps a bridge-enabled WebView that loads a reading site, passes JavaScript bridge calls to a
 * host-supplied IReadWapCallback, and returns native results to the page later. Each constructor
 * runs init, which applies settings and registers the fixed bridge handlers before any page loads.
 * A handler that needs a later reply stores its ResponseCallback in bridgeHandlers under the
 * handler name. The auth listener, the pay listener or a custom function's IHandlerCallback later
 * looks it up by that same name and answers. startLoad resets cookies for the page origin, records
 * that origin in baseUrl for later cookie reads, and appends channel and auth query parameters
 * before loading.
 */
package com.netease.readwap.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.netease.jsbridge.BridgeClient;
import com.netease.jsbridge.BridgeWebView;
import com.netease.jsbridge.MessageHandler;
import com.netease.jsbridge.ResponseCallback;
import com.netease.readwap.DeviceIdUtils;
import com.netease.readwap.IHandlerCallback;
import com.netease.readwap.IPayResultListener;
import com.netease.readwap.IReadWapCallback;
import com.netease.readwap.IRegisterNativeFunctionCallback;
import com.netease.readwap.ISetSDKAuthListener;
import com.netease.readwap.IntentUtils;
import com.netease.readwap.R;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadWebView extends BridgeWebView {
    /**
     * Host callback. Every path that forwards to the host checks it for null, so bridge calls that
     * arrive before setReadWapCallback is called are dropped.
     */
    private IReadWapCallback readWapCallback;
    private String baseUrl;
    /**
     * Holds the latest ResponseCallback for each bridge name. A second call with the same name
     * replaces the first, so only the most recent page request receives the reply.
     */
    private volatile ConcurrentHashMap<String, ResponseCallback> bridgeHandlers = new ConcurrentHashMap<>();
    /**
     * Only gates Log.d output of incoming bridge names and payloads.
     */
    private boolean debugEnabled = false;
    /**
     * Answers the pending wmAuthorize call with {"sdkAuth": value}. It is handed to doLogin only
     * from the wmAuthorize path, after that callback has been stored.
     */
    private ISetSDKAuthListener sdkAuthListener = new ISetSDKAuthListener() {
        @Override
        public void setSDKAuth(String sdkAuth) {
            ResponseCallback responseCallback = bridgeHandlers.get("wmAuthorize");
            JSONObject jsonObject = new JSONObject();
            try {
                if (debugEnabled) {
                    Log.d("ReadWebView", "sdkAuth callback");
                }
                jsonObject.put("sdkAuth", sdkAuth);
                responseCallback.onResponse(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Answers the pending startPay call with the success flag and with the order number as
     * transactionId. The startPay handler stores its callback before passing this listener to
     * doPay.
     */
    private IPayResultListener payResultListener = new IPayResultListener() {
        @Override
        public void onPayResult(boolean isSuccess, String orderNumber) {
            ResponseCallback responseCallback = bridgeHandlers.get("startPay");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("isPaySuccess", isSuccess);
                jsonObject.put("transactionId", orderNumber);
                responseCallback.onResponse(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public ReadWebView(Context context) {
        super(context);
        init();
    }

    public ReadWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReadWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Settings and handlers are set up in every constructor, so both are in place before startLoad
     * can load a page.
     */
    private void init() {
        configureWebView(this);
        registerHandlers();
    }

    private void configureWebView(WebView webView) {
        if (webView == null) {
            return;
        }

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        // set user agent
        appendUserAgent(webSettings, getContext());
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Enabling JavaScript is wrapped so that a failure here does not skip the remaining
        // settings.
        try {
            webSettings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Removes the named script interfaces through reflection; a failed lookup or call is
        // swallowed.
        removeJsInterfaces(webView);
        // Mixed-content mode exists only from API 21, so older versions keep their default
        // behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebChromeClient(new WebChromeClient());
        // Routes navigation, page-finished and error events through webViewClient below.
        setBridgeClient(webViewClient);
    }

    public void startLoad(String url, String tdChannel, String sdkAuth) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        syncCookies(getContext(), getOrigin(url));
        baseUrl = getOrigin(url);
        loadUrl(buildLoadUrl(url, tdChannel, sdkAuth));
    }

    /**
     * Pushes the theme to the page as {"isNightMode": true|false}. Changes the page makes itself
     * come back through the notifyThemeChanged handler.
     */
    public void setTheme(boolean isNightMode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isNightMode", isNightMode);
            this.sendMessage("setTheme", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Register native function
     * @param name function name
     * @param registerNativeFunctionCallback function callback
     */
    public void registerNativeFunction(final String name, final IRegisterNativeFunctionCallback registerNativeFunctionCallback) {
        // Exposes an extra bridge function. The page's ResponseCallback is stored under name, and
        // the IHandlerCallback given to the host looks it up again when the host replies. A newer
        // call with the same name therefore takes over the reply to an earlier call that is still
        // open.
        registerHandler(name, new MessageHandler() {
            @Override
            public void handle(String data, final ResponseCallback responseCallback) {
                if (debugEnabled) {
                    Log.d("ReadWebView", name + ":" + data);
                }
                if (bridgeHandlers == null) {
                    return;
                }
                bridgeHandlers.put(name, responseCallback);
                registerNativeFunctionCallback.onHandle(name, data, new IHandlerCallback() {
                    @Override
                    public void onCallback(String data) {
                        ResponseCallback responseCallback = bridgeHandlers.get(name);
                        responseCallback.onResponse(data);
                    }
                });
            }
        });
    }

    private void registerHandlers() {
        registerHandler("wmAuthorize", new MessageHandler() {
            @Override
            public void handle(String data, final ResponseCallback responseCallback) {
                if (debugEnabled) {
                    Log.d("ReadWebView", "login:" + data);
                }
                if (bridgeHandlers == null) {
                    return;
                }
                String partnerName = "";
                // Reads the optional partner name from the from field. Empty or unparsable data
                // leaves it as an empty string, and login still starts.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        partnerName = jsonObject.optString("from");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Stored before startLogin so that sdkAuthListener finds it even if the host
                // answers synchronously.
                bridgeHandlers.put("wmAuthorize", responseCallback);
                startLogin(partnerName);
            }
        });
        registerHandler("wmAuthorizeSuccess", new MessageHandler() {
            @Override
            public void handle(String data, final ResponseCallback responseCallback) {
                if (debugEnabled) {
                    Log.d("ReadWebView", "loginSuccess:" + data);
                }
                if (bridgeHandlers == null) {
                    return;
                }
                // The page is answered at once with null. The SDK_AUTH_ cookie is then read for
                // baseUrl and, if present, given to the host to persist.
                responseCallback.onResponse(null);
                // baseUrl is set only by startLoad, so this read depends on an earlier startLoad.
                String sdkAuth = getCookieValue(getContext(), baseUrl, "SDK_AUTH_");
                if (sdkAuth != null && readWapCallback != null) {
                    readWapCallback.saveSDKAuth(sdkAuth);
                }

            }
        });
        registerHandler("startPay", new MessageHandler() {
            @Override
            public void handle(String data, final ResponseCallback responseCallback) {
                if (debugEnabled) {
                    Log.d("ReadWebView", "startPay:" + data);
                }
                if (bridgeHandlers == null) {
                    return;
                }
                // Stored before doPay so that payResultListener finds it even for a synchronous
                // result.
                bridgeHandlers.put("startPay", responseCallback);
                try {
                    // A missing rechargeUuid reads as an empty string, and a missing amount or
                    // payMethod reads as 0. Data that is not a JSON object throws here, and no
                    // payment starts.
                    JSONObject jsonObject = new JSONObject(data);
                    String rechargeUuid = jsonObject.optString("rechargeUuid");
                    int accountBalance = jsonObject.optInt("amount");
                    int payMethod = jsonObject.optInt("payMethod");
                    if (readWapCallback != null) {
                        readWapCallback.doPay(rechargeUuid, payMethod, accountBalance, payResultListener);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        registerHandler("notifyThemeChanged", new MessageHandler() {
            @Override
            public void handle(String data, final ResponseCallback responseCallback) {
                if (debugEnabled) {
                    Log.d("ReadWebView", "notifyThemeChanged:" + data);
                }
                if (bridgeHandlers == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing isNightMode reads as false. This handler never answers
                    // responseCallback.
                    boolean isNightMode = jsonObject.optBoolean("isNightMode");
                    if (readWapCallback != null) {
                        readWapCallback.notifyThemeChanged(isNightMode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        registerHandler("notifyCurrentBookProgress", new MessageHandler() {
            @Override
            public void handle(String data, final ResponseCallback responseCallback) {
                if (debugEnabled) {
                    Log.d("ReadWebView", "notifyCurrentBookProgress:" + data);
                }
                if (bridgeHandlers == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String bookId = jsonObject.optString("bookId");
                    String bookName = jsonObject.optString("bookName");
                    // optDouble gives NaN when progress is missing or not numeric, and that NaN is
                    // passed on as is.
                    double progress = jsonObject.optDouble("progress");
                    if (readWapCallback != null) {
                        readWapCallback.notifyCurrentBookProgress(bookId, bookName, progress);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void startLogin(String partnerName) {
        // Without a host callback, login never starts and the stored wmAuthorize callback is not
        // answered.
        if (readWapCallback == null) {
            return;
        }
        readWapCallback.doLogin(sdkAuthListener, partnerName);
    }

    public void setReadWapCallback(IReadWapCallback callback) {
        this.readWapCallback = callback;
    }

    /**
     * Cuts off any fragment, appends the query parameters, then reattaches the fragment, so the
     * parameters land before the #. sdkAuth is added only together with a non-empty tdChannel;
     * sdkAuth alone adds nothing. Example: page?x=1#top with channel c and auth a becomes
     * page?x=1&_tdchannel=c&sdkAuth=a#top.
     */
    private String buildLoadUrl(String url, String tdChannel, String sdkAuth) {
        String hash = "#";
        int index = url.indexOf(hash);
        boolean containHash = index != -1;
        String loadUrl = url;
        if (containHash) {
            loadUrl = url.substring(0, index);
        }
        if (!TextUtils.isEmpty(tdChannel) && !TextUtils.isEmpty(sdkAuth)) {
            // The separator depends on whether ? appears. The check runs on the part without the
            // fragment, so a ? that occurs only inside the fragment does not count.
            if (!loadUrl.contains("?")) {
                loadUrl = loadUrl + "?_tdchannel=" + Uri.encode(tdChannel) + "&sdkAuth=" + Uri.encode(sdkAuth);
            }else {
                loadUrl = loadUrl + "&_tdchannel=" + Uri.encode(tdChannel) + "&sdkAuth=" + Uri.encode(sdkAuth);
            }
        } else if (!TextUtils.isEmpty(tdChannel)) {
            if (!loadUrl.contains("?")) {
                loadUrl = loadUrl + "?_tdchannel=" + Uri.encode(tdChannel);
            }else {
                loadUrl = loadUrl + "&_tdchannel=" + Uri.encode(tdChannel);
            }
        }
        return containHash ? loadUrl + url.substring(index):loadUrl;
    }

    /**
     * Empty hooks for subclasses. webViewClient calls them after the bridge client's own handling
     * of page-finished and error events.
     */
    public void onPageFinished(WebView view, String url) {}

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {}

    /**
     * Returning true from an override consumes the navigation before any built-in URL handling in
     * webViewClient.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {return false;}

    private BridgeClient webViewClient = new BridgeClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (ReadWebView.this.shouldOverrideUrlLoading(view, url)) {
                return true;
            }
            // For these payment URLs, if the package com.tencent.mm is not found, a toast is shown
            // and the navigation is consumed.
            if (url.startsWith("weixin://wap/pay?") || url.startsWith("https://wx.tenpay.com")) {
                if (!isWeixinInstalled(ReadWebView.this.getContext())) {
                    Toast.makeText(ReadWebView.this.getContext(), R.string.please_install_weixin, Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
            // IntentUtils may hand the URL to another app; true means it took the URL.
            if (IntentUtils.handlePayUrl(ReadWebView.this.getContext(), url)) {
                return true;
            }
            // inject weixin pay referer
            if (url.startsWith("https://wx.tenpay.com")) {
                // The Referer is the origin of the redirect_url query parameter. The page is
                // reloaded with that header, and the original navigation is consumed.
                String origin = getRedirectOrigin(url);
                Map<String, String> extraHeaders = new HashMap<>();
                // On releases 4.4.3 and 4.4.4 the header name is written with a trailing space.
                if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
                    extraHeaders.put("Referer ", origin);
                }else {
                    extraHeaders.put("Referer", origin);
                }
                view.loadUrl(url, extraHeaders);
                return true;
            }

            // Every other URL falls through to the bridge client's handling.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            ReadWebView.this.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            ReadWebView.this.onReceivedError(view, errorCode, description, failingUrl);
        }

    };

    private String getRedirectOrigin(String originUrl) {
        // Returns the origin of the URL carried in the redirect_url query parameter, built by
        // getOrigin.
        Uri uri = Uri.parse(originUrl);
        String redirectUrl = uri.getQueryParameter("redirect_url");
        return getOrigin(redirectUrl);
    }

    private static void removeJsInterfaces(WebView webView) {
        try {
            Method removeJavascriptInterface = webView.getClass().getMethod("removeJavascriptInterface", String.class);
            removeJavascriptInterface.invoke(webView, "searchBoxJavaBridge_");
            removeJavascriptInterface.invoke(webView, "accessibility");
            removeJavascriptInterface.invoke(webView, "accessibilityTraversal");
        } catch (Exception ignored) {
        }
    }


    private static void appendUserAgent(WebSettings webSettings, Context context) {
        try {
            // Adds SDK, network-type and bridge markers to the existing user agent. The network
            // type is sampled once during configuration and does not follow later network changes.
            String ua = webSettings.getUserAgentString() + " WMH5SDK/1.0.2 NetType/" + getNetworkType(context) + " NEJSBridge/1";
            webSettings.setUserAgentString(ua);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns WIFI for Wi-Fi, 2G for the listed older mobile subtypes and 3G+ for any other mobile
     * subtype. It returns UNKNOW when no network is connected or connecting, or when the type is
     * neither Wi-Fi nor mobile.
     */
    private static String getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();// 获取网络类型
        if (info != null && info.isConnectedOrConnecting()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    default:
                        return "3G+";
                }
            }
        }
        return "UNKNOW";
    }

    private static String getOrigin(String url) {
        Uri uri = Uri.parse(url);
        String origin = uri.getScheme() + "://" + uri.getHost();
        if (uri.getPort() != -1) {
            origin = origin + ":" + uri.getPort();
        }
        return origin;
    }

    /**
     * Returns the value of the first cookie named key among those sent to url. Splitting with
     * limit 2 keeps any = inside the value. Example: "a=1; SDK_AUTH_=x=y" with key SDK_AUTH_ gives
     * "x=y". A missing key gives null, and so does a matching name with no =.
     */
    private static String getCookieValue(Context context, String url, String key) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager == null) {
            return null;
        }
        String cookies = cookieManager.getCookie(url);
        if (cookies != null) {
            String[] cookieArray = cookies.split(";");
            for (String cookie : cookieArray) {
                String[] cookieSplits = cookie.split("=", 2);
                String cookieKey = cookieSplits[0].trim();
                if (cookieKey.equals(key)) {
                    return cookieSplits.length > 1 ? cookieSplits[1] : null;
                }
            }
        }
        return null;
    }

    /**
     * Expires every cookie now visible for url on each domain from getCookieDomains, by rewriting
     * its name with an empty value and a past expiry. It then sets YUEDU_V_DID to the device id
     * and persists the store, with flush from API 21 and a CookieSyncManager sync before that.
     */
    private static void syncCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager == null) {
            return;
        }
        String cookies = cookieManager.getCookie(url);
        if (cookies != null) {
            String[] cookieArray = cookies.split(";");
            for (String cookie : cookieArray) {
                // Only the name part, index 0, is used. A cookie without = yields its whole text
                // as the name.
                String[] cookieSplits = cookie.split("=");
                for (String cookieDomain : getCookieDomains(url)) {
                    cookieManager.setCookie(cookieDomain, cookieSplits[0] + "=; Expires=Sun, 31 Dec 2000 23:59:59 GMT");
                }
            }
        }
        cookieManager.setCookie(url, "YUEDU_V_DID=" + DeviceIdUtils.getDeviceId(context));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * Returns the host and the host with a leading dot. When the host has at least two dots, it
     * also adds the suffix starting at the first dot. Example: a.b.c gives a.b.c, .a.b.c and .b.c,
     * while b.c gives only b.c and .b.c.
     */
    private static HashSet<String> getCookieDomains(String url) {
        HashSet<String> set = new HashSet<>();
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        set.add(host);
        set.add("." + host);
        // The first and last index of "." differ only when the host contains two or more dots.
        if (host.indexOf(".") != host.lastIndexOf(".")) {
            set.add(host.substring(host.indexOf('.')));
        }
        return set;
    }

    /**
     * First scans the installed application list for the package name, then falls back to a direct
     * package lookup. A NameNotFoundException from that lookup is logged and the method returns
     * false.
     */
    private boolean isWeixinInstalled(Context context) {
        List<ApplicationInfo> packages;
        PackageManager pm = context.getPackageManager();
        packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals("com.tencent.mm")) {
                return true;
            }
        }

        try {
            if (context.getPackageManager().getPackageInfo("com.tencent.mm", 0) != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

}
