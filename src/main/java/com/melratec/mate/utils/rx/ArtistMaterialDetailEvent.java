package com.melratec.mate.utils.rx;

/** The title, price tag and description entered for an artist's material. */
public class ArtistMaterialDetailEvent {
    public String title;
    public String price;
    public String desc;

    public ArtistMaterialDetailEvent(String title, String price, String desc) {
        this.title = title;
        this.price = price;
        this.desc = desc;
    }
}
