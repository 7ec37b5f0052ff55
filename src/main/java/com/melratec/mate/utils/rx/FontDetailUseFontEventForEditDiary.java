/*
 * Carries one FontListEntity.DataBean in a public field, as a type separate from
 * FontDetailUseFontEvent.
 */
package com.melratec.mate.utils.rx;

import com.melratec.mate.network.entity.FontListEntity;

public class FontDetailUseFontEventForEditDiary {
    public FontListEntity.DataBean fontBean;

    public FontDetailUseFontEventForEditDiary(FontListEntity.DataBean fontBean) {
        this.fontBean = fontBean;
    }
}
