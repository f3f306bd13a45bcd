package com.netease.jsbridge;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * Optional hooks forwarded from BridgeWebView's internal WebViewClient. Every method does nothing
 * by default, so a subclass overrides only what it needs. While no client is set, nothing is
 * forwarded.
 */
public abstract class BridgeClient {

    /**
     * Called after the bridge's WebView has started loading a page.
     *
     * @param view    The webview initiating the callback.
     * @param url     The url of the page.
     * @param favicon The favicon of the page, if any.
     */
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    /**
     * Called for urls that are not bridge urls, before the WebView handles them.
     *
     * @param view The WebView that is initiating the callback.
     * @param url  The url to be loaded.
     * @return True if the url has been handled here, otherwise false.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false leaves a non-bridge url to the WebView's default handling.
        return false;
    }

    /**
     * Called after the bridge's WebView has finished loading a page.
     *
     * @param view The webview initiating the callback.
     * @param url  The url of the page.
     */
    public void onPageFinished(WebView view, String url) {
    }

    /**
     * Called when the bridge's WebView reports a load error.
     *
     * @param view        The WebView that is initiating the callback.
     * @param errorCode   The error code corresponding to an ERROR_* value.
     * @param description A String describing the error.
     * @param failingUrl  The url that failed to load.
     */
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
    }

    /**
     * Called when the bridge's WebView reports an SSL error, after the
     * default handling has run.
     *
     * @param view    The WebView that is initiating the callback.
     * @param handler The SslErrorHandler of the failed request.
     * @param error   The SSL error object.
     */
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
    }

}
