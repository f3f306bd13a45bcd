/*
 * Holds one bridge message as five nullable string fields and converts it to and from JSON. A
 * message is either a request or a reply. A request has handlerName and data, plus an optional
 * callbackId that the receiver answers to. A reply has responseId, naming the original callbackId,
 * and responseData. toJson builds the form sent to the page, and parseList turns the page's queued
 * JSON array back into messages.
 */
package com.netease.jsbridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BridgeMessage {
    private String callbackId;
    private String data;
    private String handlerName;
    private String responseData;
    private String responseId;

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    /**
     * JSONObject.put with a null value removes the key, so unset fields are left out instead of
     * being written as null. On a JSONException it prints the trace and returns null.
     */
    public String toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("callbackId", getCallbackId());
            jo.put("data", getData());
            jo.put("handlerName", getHandlerName());
            jo.put("responseData", getResponseData());
            jo.put("responseId", getResponseId());
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keys missing from an element stay null. getString coerces non-string values to text, so a
     * nested object under data arrives as its JSON string. If parsing fails, the trace is printed
     * and only the messages built so far are returned, so malformed input gives a partial or empty
     * list, never null.
     */
    public static List<BridgeMessage> parseList(String jsonList) {
        List<BridgeMessage> messages = new ArrayList<>();

        try {
            JSONArray ja = new JSONArray(jsonList);
            for (int i = 0; i < ja.length(); i++) {
                BridgeMessage message;
                message = new BridgeMessage();

                JSONObject jo = ja.getJSONObject(i);
                message.setHandlerName(jo.has("handlerName") ? jo.getString("handlerName") : null);
                message.setCallbackId(jo.has("callbackId") ? jo.getString("callbackId") : null);
                message.setResponseData(jo.has("responseData") ? jo.getString("responseData") : null);
                message.setResponseId(jo.has("responseId") ? jo.getString("responseId") : null);
                message.setData(jo.has("data") ? jo.getString("data") : null);

                messages.add(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return messages;
    }
}
