/*
 * Holds one recommended diary entry, set at construction, as the payload of a home attention
 * refresh event.
 */
package com.melratec.mate.utils.rx;

import com.melratec.mate.network.entity.RecommendDiaryEntity;

public class RefreshHomeAttentionEvent {

    public RecommendDiaryEntity.DataBean bean;

    public RefreshHomeAttentionEvent(RecommendDiaryEntity.DataBean bean) {
        this.bean = bean;
    }
}
