/*
 * Plain holder for a location label and an amount, plus a threshold field that starts at -999.
 */
package com.example.ui.model;

public class LocationEntity {


    /**
     * 定位的文字
     */
    private String name;
    /**
     * 金额
     */
    private double amount;

    /**
     * 临界值，默认为-999
     */
    private double threshold = -999;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
