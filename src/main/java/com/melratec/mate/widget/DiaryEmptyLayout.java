package com.melratec.mate.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.melratec.mate.R;

/** Empty/loading/error cover of the diary lists: an EmptyLayout that shows the diary picture when empty. */
public class DiaryEmptyLayout extends EmptyLayout {

    public DiaryEmptyLayout(Context context) {
        this(context, null);
    }

    public DiaryEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEmptyImg(R.mipmap.error_diary);
    }
}
