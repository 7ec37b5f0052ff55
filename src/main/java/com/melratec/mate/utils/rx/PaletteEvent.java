package com.melratec.mate.utils.rx;

/**
 * @ClassName: PaletteEvent
 */
public class PaletteEvent {
    public int action;//0 关闭 1开启

    /**
     * Action values other than 0 or 1 are not rejected.
     */
    public PaletteEvent(int action) {
        this.action = action;
    }
}
