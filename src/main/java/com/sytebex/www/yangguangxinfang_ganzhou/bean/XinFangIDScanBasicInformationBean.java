/*
 * Holds one xinfang record as plain properties: the visitor and case details plus the
 * handling-step fields that the process list adapter renders. Every field except IsEnd is a String
 * stored exactly as given, with no parsing, trimming or checks, so dates, day counts and ids stay
 * text and unset ones stay null. The adapter concatenates these values after its labels, so a null
 * shows there as the word null.
 */
package com.sytebex.www.yangguangxinfang_ganzhou.bean;

public class XinFangIDScanBasicInformationBean {
    private String XfId;
    private String VisitorName;
    private String IdCard;
    private String Mobile;
    private String Address;
    private String TelPhone;
    private String Way;
    private String LimitDays;
    private String VisitTime;
    private String AddOrg;
    private String LimitTime;
    private String TiTle;
    private String Source;
    private String Aim;
    private String XfCy;
    private String QuestionType;
    private String QuestionArea;
    private String Ssxt;
    private String Content;
    private String Result;
    /**
     * Of these properties, XinFangIDScanResultBanLiProcessAdapter reads only XfId, ZsjbId,
     * SendorgName, ReceiveOrgName, SendTime, handlemode and IsEnd for each row; the remaining
     * fields are not read there.
     */
    private String ZsjbId;
    private String SendorgName;
    private String ReceiveOrgName;
    private String SendTime;
    private String handlemode;
    private String Message;
    /**
     * The only primitive field, so an unset value is 0 rather than null. The process adapter shows
     * 0 as 办理中 and 1 as 已办结 and sets no status for any other value, which means a bean whose IsEnd
     * was never set is shown as still in progress.
     */
    private int IsEnd;

    public void setXfId(String XfId) {
        this.XfId = XfId;
    }

    public String getXfId(){
        return this.XfId;
    }

    public void setVisitorName(String VisitorName){
        this.VisitorName = VisitorName;
    }

    public String getVisitorName(){
        return this.VisitorName;
    }

    public void setIdCard(String IdCard){
        this.IdCard = IdCard;
    }

    public String getIdCard(){
        return this.IdCard;
    }

    public void setMobile(String Mobile){
        this.Mobile = Mobile;
    }

    public String getMobile(){
        return this.Mobile;
    }

    public void setAddress(String Address){
        this.Address = Address;
    }

    public String getAddress(){
        return this.Address;
    }

    public void setTelPhone(String TelPhone){
        this.TelPhone = TelPhone;
    }

    public String getTelPhone(){
        return this.TelPhone;
    }

    public void setWay(String Way){
        this.Way = Way;
    }

    public String getWay(){
        return this.Way;
    }

    /**
     * A day count held as text; date arithmetic needs parsing first, and Integer.parseInt throws
     * NumberFormatException on null or non-digit content.
     */
    public void setLimitDays(String LimitDays){
        this.LimitDays = LimitDays;
    }

    public String getLimitDays(){
        return this.LimitDays;
    }

    public void setVisitTime(String VisitTime){
        this.VisitTime = VisitTime;
    }

    public String getVisitTime(){
        return this.VisitTime;
    }

    public void setAddOrg(String AddOrg){
        this.AddOrg = AddOrg;
    }

    public String getAddOrg(){
        return this.AddOrg;
    }

    public void setLimitTime(String LimitTime){
        this.LimitTime = LimitTime;
    }

    public String getLimitTime(){
        return this.LimitTime;
    }

    public void setTiTle(String TiTle){
        this.TiTle = TiTle;
    }

    /**
     * Accessor names follow the field spelling, as with TiTle and XfCy, so code reading this
     * property must call getTiTle.
     */
    public String getTiTle(){
        return this.TiTle;
    }

    public void setSource(String Source){
        this.Source = Source;
    }

    public String getSource(){
        return this.Source;
    }

    public void setAim(String Aim){
        this.Aim = Aim;
    }

    public String getAim(){
        return this.Aim;
    }

    public void setXfCy(String XfCy){
        this.XfCy = XfCy;
    }

    public String getXfCy(){
        return this.XfCy;
    }

    public void setQuestionType(String QuestionType){
        this.QuestionType = QuestionType;
    }

    public String getQuestionType(){
        return this.QuestionType;
    }

    public void setQuestionArea(String QuestionArea){
        this.QuestionArea = QuestionArea;
    }

    public String getQuestionArea(){
        return this.QuestionArea;
    }

    public void setSsxt(String Ssxt){
        this.Ssxt = Ssxt;
    }

    public String getSsxt(){
        return this.Ssxt;
    }

    public void setContent(String Content){
        this.Content = Content;
    }

    public String getContent(){
        return this.Content;
    }

    public void setResult(String Result){
        this.Result = Result;
    }

    public String getResult(){
        return this.Result;
    }

    public void setZsjbId(String ZsjbId){
        this.ZsjbId = ZsjbId;
    }

    public String getZsjbId(){
        return this.ZsjbId;
    }

    public void setSendorgName(String SendorgName){
        this.SendorgName = SendorgName;
    }

    public String getSendorgName(){
        return this.SendorgName;
    }

    public void setReceiveOrgName(String ReceiveOrgName){
        this.ReceiveOrgName = ReceiveOrgName;
    }

    public String getReceiveOrgName(){
        return this.ReceiveOrgName;
    }

    public void setSendTime(String SendTime){
        this.SendTime = SendTime;
    }

    public String getSendTime(){
        return this.SendTime;
    }

    public void setHandlemode(String handlemode){
        this.handlemode = handlemode;
    }

    public String getHandlemode(){
        return this.handlemode;
    }

    public void setMessage(String Message){
        this.Message = Message;
    }

    public String getMessage(){
        return this.Message;
    }

    /**
     * Accepts any int, but only 0 and 1 produce a status line in the process list adapter.
     */
    public void setIsEnd(int IsEnd){
        this.IsEnd = IsEnd;
    }

    public int getIsEnd(){
        return this.IsEnd;
    }

}
