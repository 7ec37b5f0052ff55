/*
 * Carries one DiaryBookEntity.DataBean, stored by reference in a public field.
 */
package com.melratec.mate.utils.rx;

import com.melratec.mate.network.entity.DiaryBookEntity;

public class DiaryBookEvent {
    public DiaryBookEntity.DataBean bean;

    public DiaryBookEvent(DiaryBookEntity.DataBean bean) {
        this.bean = bean;
    }
}
