package com.melratec.mate.network.entity;

/**
 * One VIP purchase option. price is in fen; priceMonth is the text shown as the monthly price.
 */
public class VipOptionsEntity {
    private String vipCode;
    private String title;
    private int price;
    private String priceMonth;
    private String tips;

    public String getVipCode() {
        return vipCode;
    }

    public String getTitle() {
        return title;
    }

    public int getPrice() {
        return price;
    }

    public String getPriceMonth() {
        return priceMonth;
    }

    public String getTips() {
        return tips;
    }
}
