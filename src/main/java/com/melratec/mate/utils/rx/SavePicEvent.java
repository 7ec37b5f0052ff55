/*
 * Carries the success flag of a picture save, fixed at construction.
 */
package com.melratec.mate.utils.rx;

/**
 * desc : 保存图片
 */
public class SavePicEvent {
    public boolean isSuccess;

    public SavePicEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
