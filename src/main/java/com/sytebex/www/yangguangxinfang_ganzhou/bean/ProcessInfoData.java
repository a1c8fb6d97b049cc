/*
 * Holds one step record of the kind ProcessInfo carries in its data list, as 38 String properties
 * with one setter and one getter each. Setters store the argument as given, null included, and
 * getters return it unchanged, so no parsing, trimming or defaulting happens here and any unset
 * field reads null. Times, counts and flag-like values therefore all arrive as text that callers
 * must parse or compare themselves.
 */
package com.sytebex.www.yangguangxinfang_ganzhou.bean;

public class ProcessInfoData {
    private String id;
    private String xfid;
    /**
     * The receiving side is spread over receiveorgid, receiveorgname, receiveorgdm, receivedeptid,
     * receivedeptname, receiveuserid and receiveusername, each set independently, so nothing keeps
     * an id and its name in step.
     */
    private String receiveorgid;
    /**
     * One String; if it carries several ids, separating them is left to the reader.
     */
    private String helporgids;
    private String receiveuserid;
    /**
     * The sending side mirrors the receiving side at organisation, department and user level
     * through the send fields, again with no link kept between an id and its name.
     */
    private String sendorgid;
    private String senduserid;
    /**
     * sendtime, dotime, lastupdatetime and receiveovertime are unparsed text; ordering them as
     * Strings matches time order only when every value shares one fixed-width format.
     */
    private String sendtime;
    private String sendopinion;
    private String handlecontent;
    private String handlemode;
    private String handlestate;
    private String lastupdatetime;
    /**
     * lastupdateuser and lastupdateuserid are separate fields set independently, so one can be
     * filled while the other stays null.
     */
    private String lastupdateuser;
    private String dotime;
    private String receiveovertime;
    /**
     * Kept as text; a caller treating it as a number must handle the NumberFormatException that
     * Integer.parseInt throws for null or non-numeric content.
     */
    private String returnnum;
    private String ext1;
    private String ext2;
    private String ext3;
    /**
     * A String, not a boolean; compare its content with equals, since == tests only reference
     * identity.
     */
    private String needback;
    private String sendorgname;
    private String sendusername;
    private String receiveorgname;
    private String receiveusername;
    private String senddeptid;
    private String senddeptname;
    private String receivedeptid;
    private String receivedeptname;
    private String lastupdateuserid;
    /**
     * Same as needback: a String flag that has to be compared by content.
     */
    private String isinvalid;
    private String sendorgdm;
    private String receiveorgdm;
    private String xqxmc;
    private String hfgznr;
    private String ip;
    private String sjly;
    private String bljglb;
    /**
     * Each setter assigns its argument directly, so a later call overwrites the earlier value and
     * an unset field cannot be told apart from one set to null.
     */
    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return this.id;
    }
    public void setXfid(String xfid) {
        this.xfid = xfid;
    }
    public String getXfid() {
        return this.xfid;
    }
    public void setReceiveorgid(String receiveorgid) {
        this.receiveorgid = receiveorgid;
    }
    public String getReceiveorgid() {
        return this.receiveorgid;
    }
    public void setHelporgids(String helporgids) {
        this.helporgids = helporgids;
    }
    public String getHelporgids() {
        return this.helporgids;
    }
    public void setReceiveuserid(String receiveuserid) {
        this.receiveuserid = receiveuserid;
    }
    public String getReceiveuserid() {
        return this.receiveuserid;
    }
    public void setSendorgid(String sendorgid) {
        this.sendorgid = sendorgid;
    }
    public String getSendorgid() {
        return this.sendorgid;
    }
    public void setSenduserid(String senduserid) {
        this.senduserid = senduserid;
    }
    public String getSenduserid() {
        return this.senduserid;
    }
    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }
    public String getSendtime() {
        return this.sendtime;
    }
    public void setSendopinion(String sendopinion) {
        this.sendopinion = sendopinion;
    }
    public String getSendopinion() {
        return this.sendopinion;
    }
    public void setHandlecontent(String handlecontent) {
        this.handlecontent = handlecontent;
    }
    public String getHandlecontent() {
        return this.handlecontent;
    }
    public void setHandlemode(String handlemode) {
        this.handlemode = handlemode;
    }
    public String getHandlemode() {
        return this.handlemode;
    }
    public void setHandlestate(String handlestate) {
        this.handlestate = handlestate;
    }
    public String getHandlestate() {
        return this.handlestate;
    }
    public void setLastupdatetime(String lastupdatetime) {
        this.lastupdatetime = lastupdatetime;
    }
    public String getLastupdatetime() {
        return this.lastupdatetime;
    }
    public void setLastupdateuser(String lastupdateuser) {
        this.lastupdateuser = lastupdateuser;
    }
    public String getLastupdateuser() {
        return this.lastupdateuser;
    }
    public void setDotime(String dotime) {
        this.dotime = dotime;
    }
    public String getDotime() {
        return this.dotime;
    }
    public void setReceiveovertime(String receiveovertime) {
        this.receiveovertime = receiveovertime;
    }
    public String getReceiveovertime() {
        return this.receiveovertime;
    }
    public void setReturnnum(String returnnum) {
        this.returnnum = returnnum;
    }
    public String getReturnnum() {
        return this.returnnum;
    }
    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }
    public String getExt1() {
        return this.ext1;
    }
    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }
    public String getExt2() {
        return this.ext2;
    }
    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }
    public String getExt3() {
        return this.ext3;
    }
    public void setNeedback(String needback) {
        this.needback = needback;
    }
    public String getNeedback() {
        return this.needback;
    }
    public void setSendorgname(String sendorgname) {
        this.sendorgname = sendorgname;
    }
    public String getSendorgname() {
        return this.sendorgname;
    }
    public void setSendusername(String sendusername) {
        this.sendusername = sendusername;
    }
    public String getSendusername() {
        return this.sendusername;
    }
    public void setReceiveorgname(String receiveorgname) {
        this.receiveorgname = receiveorgname;
    }
    public String getReceiveorgname() {
        return this.receiveorgname;
    }
    public void setReceiveusername(String receiveusername) {
        this.receiveusername = receiveusername;
    }
    public String getReceiveusername() {
        return this.receiveusername;
    }
    public void setSenddeptid(String senddeptid) {
        this.senddeptid = senddeptid;
    }
    public String getSenddeptid() {
        return this.senddeptid;
    }
    public void setSenddeptname(String senddeptname) {
        this.senddeptname = senddeptname;
    }
    public String getSenddeptname() {
        return this.senddeptname;
    }
    public void setReceivedeptid(String receivedeptid) {
        this.receivedeptid = receivedeptid;
    }
    public String getReceivedeptid() {
        return this.receivedeptid;
    }
    public void setReceivedeptname(String receivedeptname) {
        this.receivedeptname = receivedeptname;
    }
    public String getReceivedeptname() {
        return this.receivedeptname;
    }
    public void setLastupdateuserid(String lastupdateuserid) {
        this.lastupdateuserid = lastupdateuserid;
    }
    public String getLastupdateuserid() {
        return this.lastupdateuserid;
    }
    public void setIsinvalid(String isinvalid) {
        this.isinvalid = isinvalid;
    }
    public String getIsinvalid() {
        return this.isinvalid;
    }
    public void setSendorgdm(String sendorgdm) {
        this.sendorgdm = sendorgdm;
    }
    public String getSendorgdm() {
        return this.sendorgdm;
    }
    public void setReceiveorgdm(String receiveorgdm) {
        this.receiveorgdm = receiveorgdm;
    }
    public String getReceiveorgdm() {
        return this.receiveorgdm;
    }
    public void setXqxmc(String xqxmc) {
        this.xqxmc = xqxmc;
    }
    public String getXqxmc() {
        return this.xqxmc;
    }
    public void setHfgznr(String hfgznr) {
        this.hfgznr = hfgznr;
    }
    public String getHfgznr() {
        return this.hfgznr;
    }
    public void setIp(String ip) {
        this.ip = ip;
    }
    public String getIp() {
        return this.ip;
    }
    public void setSjly(String sjly) {
        this.sjly = sjly;
    }
    public String getSjly() {
        return this.sjly;
    }
    public void setBljglb(String bljglb) {
        this.bljglb = bljglb;
    }
    public String getBljglb() {
        return this.bljglb;
    }

}
