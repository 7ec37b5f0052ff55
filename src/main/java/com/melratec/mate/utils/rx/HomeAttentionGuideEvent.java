/*
 * Bundles two boolean show flags, an int height and a need-show flag, all set together by the one
 * constructor into public fields.
 */
package com.melratec.mate.utils.rx;

public class HomeAttentionGuideEvent {

    public boolean isShowLike;
    public boolean isShowPrint;
    public int height;
    public boolean isNeedShow;

    public HomeAttentionGuideEvent(boolean isShowLike, boolean isShowPrint, int height, boolean isNeedShow) {
        this.isShowLike = isShowLike;
        this.isShowPrint = isShowPrint;
        this.height = height;
        this.isNeedShow = isNeedShow;
    }
}
