package com.netease.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class BridgeWebView extends WebView {

    /**
     * Pending callbacks, each removed after its single use. Keys are JAVA_CB_ ids from
     * sendMessageWithCallback or method names from loadUrlWithCallback.
     */
    HashMap<String, ResponseCallback> responseCallbacks = new HashMap<>();
    HashMap<String, MessageHandler> messageHandlers = new HashMap<>();
    private BridgeClient bridgeClient;
    private List<BridgeMessage> startupQueue = new ArrayList<>();
    private long requestCounter = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        try {
            WebSettings settings = getSettings();
            settings.setJavaScriptEnabled(true);
        } catch (Throwable e) {
        }

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Injects the bridge script before flushing, so the buffered
                // _handleMessageFromNative calls are loaded after it. Messages go out in the order
                // they were dispatched.
                if (url.equals("nejb://nejb_loaded")) {
                    BridgeUtils.injectBridge(view);

                    // flush first before is ready message back
                    if (startupQueue != null) {
                        for (BridgeMessage m : startupQueue) {
                            sendToJs(m);
                        }

                        startupQueue = null;
                    }
                    return true;
                } else if (url.startsWith("nejb://return/")) {
                    handleReturn(url);
                    return true;
                } else if (url.startsWith("nejb://nejb_queue_message")) {
                    fetchQueue();
                    return true;
                } else {
                    // Any other URL goes to the BridgeClient first. If the client returns false,
                    // or none is set, WebViewClient's default decides.
                    if (null != bridgeClient && bridgeClient.shouldOverrideUrlLoading(view, url)) {
                        //由外部处理
                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each lifecycle callback runs the WebViewClient default first, then forwards to
                // the BridgeClient if one is set.
                super.onPageStarted(view, url, favicon);
                if (null != bridgeClient) {
                    bridgeClient.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (null != bridgeClient) {
                    bridgeClient.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (null != bridgeClient) {
                    bridgeClient.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                if (null != bridgeClient) {
                    bridgeClient.onReceivedSslError(view, handler, error);
                }
            }
        });
    }

    public void setBridgeClient(BridgeClient client) {
        this.bridgeClient = client;
    }

    public void registerHandler(String handlerName, MessageHandler handler) {
        // A null handler is ignored and does not clear an existing registration.
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void sendMessage(String handlerName, String data) {
        sendMessageWithCallback(handlerName, data, null);
    }

    public void sendMessageWithCallback(String handlerName, String data, ResponseCallback responseCallback) {
        BridgeMessage m = new BridgeMessage();
        // Empty data and empty handler names stay null, so toJson omits those keys.
        if (!TextUtils.isEmpty(data)) {
            m.setData(data);
        }
        if (responseCallback != null) {
            // The id joins a running counter and the thread's CPU time. For example, the first
            // callback sent at 1234 ms becomes JAVA_CB_1_1234, and fetchQueue later finds it by
            // the reply's responseId.
            String callbackStr = String.format("JAVA_CB_%s", ((++requestCounter) + "_" + SystemClock.currentThreadTimeMillis()));
            responseCallbacks.put(callbackStr, responseCallback);
            m.setCallbackId(callbackStr);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            m.setHandlerName(handlerName);
        }
        dispatchMessage(m);
    }

    private void dispatchMessage(final BridgeMessage message) {
        if (startupQueue != null) {
            startupQueue.add(message);
        } else {
            sendToJs(message);
        }
    }

    private void sendToJs(final BridgeMessage message) {
        String messageJson = message.toJson();
        // Escape json char.
        messageJson = messageJson.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        messageJson = messageJson.replace("'", "\\'");

        final String javascriptCommand = String.format("javascript:NEJSBridge._handleMessageFromNative('%s');", messageJson);
        // loadUrl runs directly on the main thread. From any other thread the call is posted to
        // this view's queue.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadUrl(javascriptCommand);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(javascriptCommand);
                }
            });
        }
    }

    void fetchQueue() {
        // Acts only on the main thread, where shouldOverrideUrlLoading calls it. Called from any
        // other thread, it does nothing.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            this.loadUrlWithCallback("javascript:NEJSBridge._fetchJSMessageQueueInAndroid();", new ResponseCallback() {
                @Override
                public void onResponse(String data) {
                    List<BridgeMessage> list;
                    try {
                        list = BridgeMessage.parseList(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    if (list == null || list.size() == 0) {
                        return;
                    }

                    for (int i = 0; i < list.size(); i++) {
                        BridgeMessage m = list.get(i);
                        String responseId = m.getResponseId();
                        // A responseId marks the page's reply to sendMessageWithCallback. Its
                        // callback is run once and then removed.
                        if (!TextUtils.isEmpty(responseId)) {
                            ResponseCallback responseCallback = responseCallbacks.get(responseId);
                            String responseData = m.getResponseData();
                            responseCallback.onResponse(responseData);
                            responseCallbacks.remove(responseId);
                        } else {
                            // Otherwise the message is a request from the page. With a callbackId,
                            // the handler's answer goes back through dispatchMessage as a reply
                            // whose responseId is that id. Without one, the answer is discarded.
                            ResponseCallback responseCallback = null;
                            final String callbackId = m.getCallbackId();
                            if (!TextUtils.isEmpty(callbackId)) {
                                responseCallback = new ResponseCallback() {
                                    @Override
                                    public void onResponse(String responseData) {
                                        BridgeMessage responseMsg = new BridgeMessage();
                                        responseMsg.setResponseId(callbackId);
                                        responseMsg.setResponseData(responseData);
                                        dispatchMessage(responseMsg);
                                    }
                                };
                            } else {
                                responseCallback = new ResponseCallback() {
                                    @Override
                                    public void onResponse(String data) {
                                        // do nothing
                                    }
                                };
                            }
                            MessageHandler handler;
                            if (!TextUtils.isEmpty(m.getHandlerName())) {
                                handler = messageHandlers.get(m.getHandlerName());
                            } else {
                                handler = null;
                            }

                            // A message with no handler name, or a name that is not registered, is
                            // dropped with no reply.
                            if (handler != null) {
                                handler.handle(m.getData(), responseCallback);
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * The callback key is the called method's name, such as _fetchJSMessageQueueInAndroid. A
     * second call before the reply replaces the earlier callback.
     */
    public void loadUrlWithCallback(String jsUrl, ResponseCallback returnCallback) {
        this.loadUrl(jsUrl);
        responseCallbacks.put(BridgeUtils.extractMethodName(jsUrl), returnCallback);
    }

    /**
     * 处理文档的返回结果
     */
    private void handleReturn(String url) {
        String functionName = BridgeUtils.extractMessageId(url);
        ResponseCallback f = responseCallbacks.get(functionName);
        String data = BridgeUtils.extractMessageData(url);
        try {
            data = URLDecoder.decode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (f != null) {
            f.onResponse(data);
            responseCallbacks.remove(functionName);
        }
    }
}
