/*
 * Carries a DiaryBookEntity.DataBean together with a 0/1 type code, both in public fields.
 */
package com.melratec.mate.utils.rx;

import com.melratec.mate.network.entity.DiaryBookEntity;

public class EditDiaryBookEvent {
    public int type;//0添加 1修改
    public DiaryBookEntity.DataBean bean;

    public EditDiaryBookEvent(int type, DiaryBookEntity.DataBean bean) {
        this.type = type;
        this.bean = bean;
    }
}
