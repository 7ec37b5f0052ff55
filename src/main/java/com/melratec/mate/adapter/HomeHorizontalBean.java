/*
 * Holds an int image value and a display name, both public and mutable.
 */
package com.melratec.mate.adapter;

public class HomeHorizontalBean {
    public int image;
    public String name;

    public HomeHorizontalBean(int image, String name) {
        this.image = image;
        this.name = name;
    }
}
