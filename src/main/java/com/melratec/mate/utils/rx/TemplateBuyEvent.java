package com.melratec.mate.utils.rx;

/**
 * desc : 模板购买
 */
public class TemplateBuyEvent {
    public int position;
    /**
     * The bought template's id; receivers match it against their own lists, where the template
     * may sit at another position or not at all.
     */
    public String id;

    /**
     * position is not range-checked; receivers must verify it against their list.
     */
    public TemplateBuyEvent(int position, String id) {
        this.position = position;
        this.id = id;
    }
}
