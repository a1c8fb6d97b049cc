/*
 * Pairs a xinfang ID with its record time, both as strings; the time is never parsed, so any
 * ordering or formatting is up to the caller.
 */
package com.sytebex.www.yangguangxinfang_ganzhou.bean;

public class RecordBean {
    private String xinFangID;
    private String xinFangRecordTime;

    public String getXinFangID() {
        return xinFangID;
    }

    public void setXinFangID(String xinFangID) {
        this.xinFangID = xinFangID;
    }

    public String getXinFangRecordTime() {
        return xinFangRecordTime;
    }

    public void setXinFangRecordTime(String xinFangRecordTime) {
        this.xinFangRecordTime = xinFangRecordTime;
    }
}
