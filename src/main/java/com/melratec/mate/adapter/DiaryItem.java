/*
 * Holds one diary entry's id, rendered image, display data and title as public fields set by the
 * constructor.
 */
package com.melratec.mate.adapter;

public class DiaryItem {
    public String diaryid;
    public String renderimg;
    public String showdata;
    public String title;

    public DiaryItem(String diaryid, String renderimg, String showdata, String title) {
        this.diaryid = diaryid;
        this.renderimg = renderimg;
        this.showdata = showdata;
        this.title = title;
    }

}
