/*
 * Carries a SharingDiaryBookEntity ComAlbumBean with a 0/1 type code, both set once by the
 * constructor into public fields.
 */
package com.melratec.mate.utils.rx;

import com.melratec.mate.network.entity.SharingDiaryBookEntity;

public class EditShareDiaryBookEvent {
    public int type;//0添加 1修改
    public SharingDiaryBookEntity.DataBean.ComAlbumBean bean;

    public EditShareDiaryBookEvent(int type, SharingDiaryBookEntity.DataBean.ComAlbumBean bean) {
        this.type = type;
        this.bean = bean;
    }
}
