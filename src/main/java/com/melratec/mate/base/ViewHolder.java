package com.melratec.mate.base;

import android.view.View;

/** The dialog view holder of widget.dialog, under the name CommonNewDialog's callers use. */
public class ViewHolder extends com.melratec.mate.widget.dialog.ViewHolder {
    public ViewHolder(View convertView) {
        super(convertView);
    }
}
