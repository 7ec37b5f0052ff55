package com.melratec.mate.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

/** A dialog built from getContentId(): its views are bound, then initWidget and initClick run. */
public abstract class BaseNewDialog extends Dialog {

    public BaseNewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected abstract int getContentId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentId());
        ButterKnife.bind(this);
        initWidget();
        initClick();
    }

    protected void initWidget() {
    }

    protected void initClick() {
    }
}
