/*
 * Plain holder for a double rate and a tips string, set and read through accessors with no checks.
 */
package com.evdeza.xchat_core.initial.bean;

public class TaxInfo {

    private double rate;
    private String tips;

    public double getRate() {
        return rate;
    }

    public String getTips() {
        return tips;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
