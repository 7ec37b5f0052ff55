package com.melratec.mate.base;

import com.melratec.mate.widget.dialog.BaseDialog;
import com.melratec.mate.widget.dialog.ViewHolder;

/** Fills a BaseDialog's views once they are inflated. */
public abstract class ViewConvertListener {
    protected abstract void convertView(ViewHolder viewHolder, BaseDialog baseDialog);
}
