/*
 * Plain value object carrying an id, a Boolean download flag and an int type.
 */
package com.melratec.mate.adapter;

public class DownloadMessage {
    public String id;
    public Boolean isDownload;
    public int type;

    public DownloadMessage(String id, Boolean isDownload, int type) {
        this.id = id;
        this.isDownload = isDownload;
        this.type = type;
    }
}
