package com.melratec.mate.utils;

import com.huantansheng.easyphotos.engine.ImageEngine;

/** The image engine the photo picker is created with. */
public class GlideEngine implements ImageEngine {
    private static final GlideEngine INSTANCE = new GlideEngine();

    public static GlideEngine getInstance() {
        return INSTANCE;
    }
}
