/*
 * Carries the unlocked dynamic effect entry, stored as the same reference that was passed in.
 */
package com.melratec.mate.utils.rx;

import com.melratec.mate.network.entity.DiaryEffectEntity;

/**
 * 解锁特效成功
 */
public class UnlockEffectEvent {
    public DiaryEffectEntity.DataBean.DyEffectListBean bean;

    public UnlockEffectEvent(DiaryEffectEntity.DataBean.DyEffectListBean bean) {
        this.bean = bean;
    }
}
