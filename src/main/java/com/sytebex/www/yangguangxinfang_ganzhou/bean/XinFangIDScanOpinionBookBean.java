/*
 * Holds six strings from a scanned petition's reply document, each with its own getter and setter.
 * Nothing is checked or converted, so callers interpret the codes and treat null or empty values
 * themselves.
 */
package com.sytebex.www.yangguangxinfang_ganzhou.bean;

/**
 * The reply (答复意见书) of a scanned petition; SdFs and QsBz are codes, "" means no data.
 */
public class XinFangIDScanOpinionBookBean {
    /**
     * Every field stays null until its setter is called.
     */
    private String SdFs;
    private String SdR;
    private String SdSj;
    private String QsBz;
    private String YjsNr;
    private String XfrYj;
    public void setSdFs(String SdFs) {
        this.SdFs = SdFs;
    }
    public String getSdFs() {
        return this.SdFs;
    }
    public void setSdR(String SdR) {
        this.SdR = SdR;
    }
    public String getSdR() {
        return this.SdR;
    }
    public void setSdSj(String SdSj) {
        this.SdSj = SdSj;
    }
    public String getSdSj() {
        return this.SdSj;
    }
    public void setQsBz(String QsBz) {
        this.QsBz = QsBz;
    }
    public String getQsBz() {
        return this.QsBz;
    }
    public void setYjsNr(String YjsNr) {
        this.YjsNr = YjsNr;
    }
    public String getYjsNr() {
        return this.YjsNr;
    }
    public void setXfrYj(String XfrYj) {
        this.XfrYj = XfrYj;
    }
    public String getXfrYj() {
        return this.XfrYj;
    }

}
