package com.gartadex.lib_base.net;

/**
 * One server reply: code, msg and data, data kept as the raw text of the reply's data field.
 */
public class BaseBack {
    private final int code;
    private final String msg;
    private final String data;

    public BaseBack(int code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
