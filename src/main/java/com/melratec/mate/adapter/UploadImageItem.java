/*
 * Holds an image path with an integer id; because it is Serializable, it can be passed as an
 * Intent extra.
 */
package com.melratec.mate.adapter;

import java.io.Serializable;

public class UploadImageItem implements Serializable {
    public String imagepath;
    public int id;

    public UploadImageItem(String imagepath, int id) {
        this.imagepath = imagepath;
        this.id = id;
    }
}
