package com.melratec.mate.network.newentity;

/**
 * One VIP lace of the market list; only its preview image is shown.
 */
public class LaceVipDetailEntity {
    private String resimg;

    public String getResimg() {
        return resimg;
    }
}
