package com.sytebex.www.yangguangxinfang_ganzhou.bean;

/**
 * A scanned petition number and the time it was scanned, kept in the local table of scans.
 */
public class XinFangScanBean {
    private String xinFangID;
    private String xinFangScanTime;

    public String getXinFangID() {
        return xinFangID;
    }

    public void setXinFangID(String xinFangID) {
        this.xinFangID = xinFangID;
    }

    public String getXinFangScanTime() {
        return xinFangScanTime;
    }

    public void setXinFangScanTime(String xinFangScanTime) {
        this.xinFangScanTime = xinFangScanTime;
    }
}
