/*
 * Carries a list of ShopCarEntity diary beans by reference, so the receiver sees the sender's own
 * list object.
 */
package com.melratec.mate.utils.rx;

import com.melratec.mate.network.entity.ShopCarEntity;

import java.util.List;

public class DiarySelectPreviewConfirmEvent {
    public List<ShopCarEntity.DataBean.DiaryBean> list;

    public DiarySelectPreviewConfirmEvent(List<ShopCarEntity.DataBean.DiaryBean> list) {
        this.list = list;
    }
}
