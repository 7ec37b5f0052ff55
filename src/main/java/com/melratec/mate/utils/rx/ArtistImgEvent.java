/*
 * Carries a single image string in a public field set by the constructor.
 */
package com.melratec.mate.utils.rx;

public class ArtistImgEvent {
    public String img;

    public ArtistImgEvent(String img) {
        this.img = img;
    }
}
