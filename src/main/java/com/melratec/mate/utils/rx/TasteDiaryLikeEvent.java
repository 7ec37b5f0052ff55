/*
 * Carries the liked state as one boolean fixed at construction.
 */
package com.melratec.mate.utils.rx;

/**
 * desc : 是否数据改变
 */
public class TasteDiaryLikeEvent {
    public boolean isLike;

    public TasteDiaryLikeEvent(boolean isLike) {
        this.isLike = isLike;
    }
}
