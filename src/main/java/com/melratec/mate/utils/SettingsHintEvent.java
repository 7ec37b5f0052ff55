package com.melratec.mate.utils;

/** Screen y position at which the diary settings hint is shown. */
public class SettingsHintEvent {
    public int y;

    public SettingsHintEvent(int y) {
        this.y = y;
    }
}
