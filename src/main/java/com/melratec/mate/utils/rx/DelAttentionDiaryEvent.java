/*
 * Carries one RecommendDiaryEntity.DataBean, stored by reference in a public field.
 */
package com.melratec.mate.utils.rx;

import com.melratec.mate.network.entity.RecommendDiaryEntity;

public class DelAttentionDiaryEvent {
    public RecommendDiaryEntity.DataBean bean;

    public DelAttentionDiaryEvent(RecommendDiaryEntity.DataBean bean) {
        this.bean = bean;
    }
}
