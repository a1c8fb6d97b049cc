/*
 * Carries one petition's fields as plain strings with getters and setters. Nothing is parsed, so
 * the flags isend and isxf have to be compared as text, not as numbers.
 */
package com.sytebex.www.yangguangxinfang_ganzhou.bean;

/**
 * One petition as the query answers give it. isend is "1" once finished, "0" while in progress; isxf "-11" marks an invalid petition.
 */
public class XinFangInfoData {
    /**
     * All eight fields start as null and stay null unless their setter is called.
     */
    private String visitorname;
    private String id;
    private String title;
    private String content;
    private String result;
    private String isxf;
    private String visittime;
    /**
     * A value left unset is null, so compare it as "1".equals(getIsend()) rather than calling
     * equals on the field.
     */
    private String isend;
    public void setVisitorname(String visitorname) {
        this.visitorname = visitorname;
    }
    public String getVisitorname() {
        return this.visitorname;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return this.id;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return this.title;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getContent() {
        return this.content;
    }
    public void setResult(String result) {
        this.result = result;
    }
    public String getResult() {
        return this.result;
    }
    public void setIsxf(String isxf) {
        this.isxf = isxf;
    }
    public String getIsxf() {
        return this.isxf;
    }
    public void setVisittime(String visittime) {
        this.visittime = visittime;
    }
    public String getVisittime() {
        return this.visittime;
    }
    public void setIsend(String isend) {
        this.isend = isend;
    }
    public String getIsend() {
        return this.isend;
    }

}
