/*
 * Holds a len string and a list of ProcessInfoData step records as plain get/set properties,
 * storing whatever is passed, null included, without checks.
 */
package com.sytebex.www.yangguangxinfang_ganzhou.bean;

public class ProcessInfo {
    private String len;
    private java.util.List<ProcessInfoData> data;
    public void setLen(String len) {
        this.len = len;
    }
    public String getLen() {
        return this.len;
    }
    public void setData(java.util.List<ProcessInfoData> data) {
        this.data = data;
    }
    public java.util.List<ProcessInfoData> getData() {
        return this.data;
    }

}
