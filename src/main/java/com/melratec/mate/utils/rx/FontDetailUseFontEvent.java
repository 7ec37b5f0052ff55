/*
 * Carries one FontListEntity.DataBean, stored by reference in a public field.
 */
package com.melratec.mate.utils.rx;

import com.melratec.mate.network.entity.FontListEntity;

public class FontDetailUseFontEvent {
    public FontListEntity.DataBean fontBean;

    public FontDetailUseFontEvent(FontListEntity.DataBean fontBean) {
        this.fontBean = fontBean;
    }
}
