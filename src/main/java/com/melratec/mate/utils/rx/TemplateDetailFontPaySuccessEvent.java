/*
 * Carries a paid font's list position, and the no-argument constructor leaves it at -1, meaning
 * none.
 */
package com.melratec.mate.utils.rx;

/**
 * 用户付钱之后通知外面选中
 */
public class TemplateDetailFontPaySuccessEvent {
    public int position = -1;

    public TemplateDetailFontPaySuccessEvent() {
    }

    public TemplateDetailFontPaySuccessEvent(int position) {
        this.position = position;
    }
}
