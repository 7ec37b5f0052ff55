/*
 * Reports whether saving to a diary succeeded and whether to finish afterwards.
 */
package com.melratec.mate.utils.rx;

/**
 * desc : 保存到日记
 */

public class SaveDiaryEvent {
    public boolean success;
    /**
     * Defaults to true, so the one-argument constructor always reports a finished save.
     */
    public boolean isFinish = true;

    public SaveDiaryEvent(boolean success) {
        this.success = success;
    }


    public SaveDiaryEvent(boolean success, boolean isFinish) {
        this.success = success;
        this.isFinish = isFinish;
    }
}
