/*
 * Serializable record of one font: its id, unlock type, image sign, name, download value and size,
 * plus download and use flags.
 */
package com.melratec.mate.adapter;

import java.io.Serializable;

public class FontItem implements Serializable {

    public String id;
    public String unlockType;
    public String imageSign;
    public String name;
    public String download;
    public String size;
    public boolean isDownload;
    public boolean isUsed;

    public FontItem(String id, String unlockType, String imageSign, String name, String download, String size, boolean isDownload, boolean isUsed) {
        this.id = id;
        this.unlockType = unlockType;
        this.imageSign = imageSign;
        this.name = name;
        this.download = download;
        this.size = size;
        this.isDownload = isDownload;
        this.isUsed = isUsed;
    }

    /**
     * Sets only download; the other strings stay null and both flags stay false.
     */
    public FontItem(String download) {
        this.download = download;
    }
}
