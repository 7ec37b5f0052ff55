package com.melratec.mate.widget.pickerview.listener;

import android.view.View;

/** Lets the caller wire up the custom top bar of a picker after it is inflated. */
public interface CustomListener {
    void customLayout(View v);
}
