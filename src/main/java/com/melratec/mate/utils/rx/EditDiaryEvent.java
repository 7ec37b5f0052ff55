/*
 * Carries a list position with a title string and a date string, set once by the constructor.
 */
package com.melratec.mate.utils.rx;

public class EditDiaryEvent {
    public int position;
    public String title;
    public String date;

    public EditDiaryEvent(int position, String title, String date) {
        this.position = position;
        this.title = title;
        this.date = date;
    }
}
