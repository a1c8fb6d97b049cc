package com.sytebex.www.yangguangxinfang_ganzhou.bean;

/**
 * One rating of a petition: type "1" rates the responsible unit, any other the petition office.
 */
public class PjInfoData {
    private String type;
    private String grade;
    private String content;
    public void setType(String type) {
        this.type = type;
    }
    public String getType() {
        return this.type;
    }
    public void setGrade(String grade) {
        this.grade = grade;
    }
    public String getGrade() {
        return this.grade;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getContent() {
        return this.content;
    }

}
