package com.tellatra.baoswatch.bean;

/** The activation server's answer to a key check: type "0" accepts the key. */
public class TestKeyBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String type;

        public String getType() { return type; }
    }
}
