package com.lordara.readsdk.bean;

/**
 * The server's envelope: errCode 0 means success, and data holds the result.
 */
public class Response<T> {

    /**
     * Check errCode before data; data may be null when errCode is not 0.
     */
    private int errCode;
    private String errMsg;
    private T data;

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public T getData() {
        return data;
    }
}
