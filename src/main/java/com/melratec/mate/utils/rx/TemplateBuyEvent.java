package com.melratec.mate.utils.rx;

/**
 * desc : 模板购买
 */
public class TemplateBuyEvent {
    public int position;

    /**
     * position is not range-checked; receivers must verify it against their list.
     */
    public TemplateBuyEvent(int position) {
        this.position = position;
    }
}
