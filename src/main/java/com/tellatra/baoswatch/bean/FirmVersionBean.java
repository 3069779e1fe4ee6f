package com.tellatra.baoswatch.bean;

/** The firmware server's answer: the newest firmware for the watch, if any. */
public class FirmVersionBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String version;
        private String filePath;

        public String getVersion() { return version; }
        public String getFilePath() { return filePath; }
    }
}
