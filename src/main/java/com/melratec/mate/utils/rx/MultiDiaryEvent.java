package com.melratec.mate.utils.rx;

/**
 * @ClassName: MultiDiaryEvent
 * @Description:完成多印的日记
 */
public class MultiDiaryEvent {
}
