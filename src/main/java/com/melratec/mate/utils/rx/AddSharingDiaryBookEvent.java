/*
 * Carries one SharingDiaryBookEntity.DataBean.ComAlbumBean, stored by reference in a public field.
 */
package com.melratec.mate.utils.rx;

import com.melratec.mate.network.entity.SharingDiaryBookEntity;

public class AddSharingDiaryBookEvent {
    public SharingDiaryBookEntity.DataBean.ComAlbumBean bean;

    public AddSharingDiaryBookEvent(SharingDiaryBookEntity.DataBean.ComAlbumBean bean) {
        this.bean = bean;
    }
}
