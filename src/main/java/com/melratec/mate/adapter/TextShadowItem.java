/*
 * Holds one shadow choice: its color, the image resource shown for it, and whether it is in use.
 */
package com.melratec.mate.adapter;

import java.io.Serializable;

public class TextShadowItem implements Serializable {
    public int color;
    public int imgRes;
    public boolean isUsed;

    public TextShadowItem(int color, int imgRes, boolean isUsed) {
        this.color = color;
        this.imgRes = imgRes;
        this.isUsed = isUsed;
    }
}
