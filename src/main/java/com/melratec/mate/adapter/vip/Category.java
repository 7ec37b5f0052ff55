/*
 * Holds one immutable text label that is set at construction.
 */
package com.melratec.mate.adapter.vip;

public class Category {

    public final String text;

    public Category(String text) {
        this.text = text;
    }
}
