/*
 * Pairs a diary id string with an int download count in public fields.
 */
package com.melratec.mate.utils.rx;

public class DownloadNumEvent {
    public String diaryid;
    public int downloadNum;

    public DownloadNumEvent(String diaryid, int downloadNum) {
        this.diaryid = diaryid;
        this.downloadNum = downloadNum;
    }
}
