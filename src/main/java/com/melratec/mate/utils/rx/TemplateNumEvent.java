/*
 * Carries the bought template count as one unchecked integer.
 */
package com.melratec.mate.utils.rx;

/**
 * 模板购买数量事件通知
 */

public class TemplateNumEvent {
    public int number;

    public TemplateNumEvent(int number) {
        this.number = number;
    }
}
