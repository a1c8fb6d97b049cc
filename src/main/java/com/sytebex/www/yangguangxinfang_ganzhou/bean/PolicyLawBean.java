package com.sytebex.www.yangguangxinfang_ganzhou.bean;

/**
 * One row of the policy and law list; Id asks for the law's text.
 */
public class PolicyLawBean {
    private String Id;
    private String Title;
    private String PublishTime;
    public void setId(String Id) {
        this.Id = Id;
    }
    public String getId() {
        return this.Id;
    }
    public void setTitle(String Title) {
        this.Title = Title;
    }
    public String getTitle() {
        return this.Title;
    }
    public void setPublishTime(String PublishTime) {
        this.PublishTime = PublishTime;
    }
    public String getPublishTime() {
        return this.PublishTime;
    }

}
