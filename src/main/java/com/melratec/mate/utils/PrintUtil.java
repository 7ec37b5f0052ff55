/*
 * Always returns the mipmap edit_print_h resource id; no branch selects another.
 */
package com.melratec.mate.utils;

import com.melratec.mate.R;

public class PrintUtil {

    public static int getEditPrintDrawableId(){
        int drawableId = R.mipmap.edit_print_h;
        return drawableId;
    }
}
