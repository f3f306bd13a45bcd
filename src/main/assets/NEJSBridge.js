// The page side of the nejb:// bridge that BridgeWebView speaks. The page loads nejb://nejb_loaded,
// the native side injects this file, and messages go both ways as JSON:
// {handlerName, callbackId, data, responseId, responseData}.
// The native side joins the lines and drops whole-line comments: end each statement with a semicolon.
(function () {
    if (window.NEJSBridge) {
        return;
    }
    var messagingIframe = document.createElement('iframe');
    messagingIframe.style.display = 'none';
    document.documentElement.appendChild(messagingIframe);
    var sendMessageQueue = [];
    var messageHandlers = {};
    var responseCallbacks = {};
    var uniqueId = 1;

    function registerHandler(handlerName, handler) {
        messageHandlers[handlerName] = handler;
    }

    function callHandler(handlerName, data, responseCallback) {
        _doSend({handlerName: handlerName, data: data}, responseCallback);
    }

    function _doSend(message, responseCallback) {
        if (message.data !== undefined && message.data !== null && typeof message.data !== 'string') {
            message.data = JSON.stringify(message.data);
        }
        if (responseCallback) {
            var callbackId = 'JS_CB_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        sendMessageQueue.push(message);
        messagingIframe.src = 'nejb://nejb_queue_message/';
    }

    function _fetchJSMessageQueueInAndroid() {
        var messageQueueString = JSON.stringify(sendMessageQueue);
        sendMessageQueue = [];
        messagingIframe.src = 'nejb://return/_fetchJSMessageQueueInAndroid/' + encodeURIComponent(messageQueueString);
    }

    function _handleMessageFromNative(messageJSON) {
        var message = JSON.parse(messageJSON);
        if (message.responseId) {
            var responseCallback = responseCallbacks[message.responseId];
            if (responseCallback) {
                responseCallback(message.responseData);
                delete responseCallbacks[message.responseId];
            }
            return;
        }
        var callback = function () {};
        if (message.callbackId) {
            var callbackResponseId = message.callbackId;
            callback = function (responseData) {
                _doSend({responseId: callbackResponseId, responseData: responseData});
            };
        }
        var handler = messageHandlers[message.handlerName];
        if (handler) {
            handler(message.data, callback);
        }
    }

    window.NEJSBridge = {
        registerHandler: registerHandler,
        callHandler: callHandler,
        _fetchJSMessageQueueInAndroid: _fetchJSMessageQueueInAndroid,
        _handleMessageFromNative: _handleMessageFromNative
    };
    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('NEJSBridgeReady');
    readyEvent.bridge = window.NEJSBridge;
    document.dispatchEvent(readyEvent);
})();
