package com.melratec.mate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.melratec.mate.adapter.DiaryViewItem;

/** Picture item of the diary editor: a DiaryBaseView showing one image (type 1 photo, 2 picture, 7 background). */
public class DiaryImageView extends DiaryBaseView {

    public DiaryImageView(Context context, int type, DiaryViewItem diaryViewItem, ScrollView scrollView, ViewGroup rootView, ViewGroup customBgView) {
        super(context, type, diaryViewItem, scrollView, rootView, customBgView);
    }

    public DiaryImageView(Context context) {
        super(context);
    }

    public DiaryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
