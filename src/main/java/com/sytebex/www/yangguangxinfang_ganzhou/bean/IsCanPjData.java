/*
 * Holds a single iscanpj string with a plain getter and setter and no validation.
 */
package com.sytebex.www.yangguangxinfang_ganzhou.bean;

public class IsCanPjData {
    private String iscanpj;
    public void setIscanpj(String iscanpj) {
        this.iscanpj = iscanpj;
    }
    public String getIscanpj() {
        return this.iscanpj;
    }

}
