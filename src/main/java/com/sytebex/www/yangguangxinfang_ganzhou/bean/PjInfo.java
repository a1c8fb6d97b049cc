/*
 * Holds a len string and a list of PjInfoData entries as plain get/set properties, storing
 * whatever is passed, null included, with no checks.
 */
package com.sytebex.www.yangguangxinfang_ganzhou.bean;

public class PjInfo {
    private String len;
    private java.util.List<PjInfoData> data;
    public void setLen(String len) {
        this.len = len;
    }
    public String getLen() {
        return this.len;
    }
    public void setData(java.util.List<PjInfoData> data) {
        this.data = data;
    }
    public java.util.List<PjInfoData> getData() {
        return this.data;
    }

}
