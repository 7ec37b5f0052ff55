/*
 * Reports a diary creation step: a status code plus the image items, page number, and diary width
 * and height.
 */
package com.melratec.mate.utils.rx;

import com.melratec.mate.adapter.UploadImageItem;

import java.util.ArrayList;

public class CreateDiaryEvent {

    public static final int CREATE_IN = 0;
    public static final int CREATE_SUCCESS = 1;
    public static final int CREATE_FAIL = 2;

    /**
     * Expected to hold CREATE_IN, CREATE_SUCCESS or CREATE_FAIL (0, 1 or 2); the constructor does
     * not check the value.
     */
    public int createDiaryStatus;
    public ArrayList<UploadImageItem> imagePaths;
    public int page;
    public int diaryWidth;
    public int diaryHeight;

    public CreateDiaryEvent(int createDiaryStatus, ArrayList<UploadImageItem> imagePaths, int page, int diaryWidth, int diaryHeight) {
        this.createDiaryStatus = createDiaryStatus;
        this.imagePaths = imagePaths;
        this.page = page;
        this.diaryWidth = diaryWidth;
        this.diaryHeight = diaryHeight;
    }
}
