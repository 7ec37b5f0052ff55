/*
 * Carries one android Rect for a location, stored as the reference passed in.
 */
package com.melratec.mate.utils.rx;

import android.graphics.Rect;

/**
 * desc : 设置位置
 */
public class SettingsLocationEvent {
    public Rect rect;

    public SettingsLocationEvent(Rect rect) {
        this.rect = rect;
    }
}
