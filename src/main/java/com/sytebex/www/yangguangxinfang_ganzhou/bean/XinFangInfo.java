package com.sytebex.www.yangguangxinfang_ganzhou.bean;

/**
 * Same shape as IsCanPj: len as text ("0" when nothing matched) plus the petitions found.
 */
public class XinFangInfo {
    private String len;
    private java.util.List<XinFangInfoData> data;
    public void setLen(String len) {
        this.len = len;
    }
    public String getLen() {
        return this.len;
    }
    public void setData(java.util.List<XinFangInfoData> data) {
        this.data = data;
    }
    public java.util.List<XinFangInfoData> getData() {
        return this.data;
    }

}
