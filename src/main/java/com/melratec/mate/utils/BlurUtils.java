package com.melratec.mate.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.Type;

public class BlurUtils {

    /**
     * Blurs in place: the result is copied back into bmp, and the same object is returned. U8_4
     * expects ARGB_8888 pixels. ScriptIntrinsicBlur accepts a radius only in (0, 25].
     */
    public static Bitmap blurBitmap(Bitmap bmp, float radius, Context context){
        //Instantiate a new Renderscript
        RenderScript rs = RenderScript.create(context);
        //Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        //Create the Allocations (in/out) with the Renderscript and the input bitmap
        Allocation allIn = Allocation.createFromBitmap(rs, bmp);
        Type type = allIn.getType();
        // Output matches the input's size and element type, so copyTo back into bmp fits.
        Allocation allOut = Allocation.createTyped(rs, type);
        //Set the radius of the blur
        blurScript.setRadius(radius);
        //Perform the Renderscript
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);
        //Copy the result from the out Allocation back into the input bitmap
        allOut.copyTo(bmp);
        // Every RenderScript object is destroyed here, so each call builds a new context.
        allIn.destroy();
        allOut.destroy();
        blurScript.destroy();
        type.destroy();
        rs.destroy();
        return bmp;
    }
}
