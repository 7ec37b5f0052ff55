package com.melratec.mate.utils.rx;

/**
 * @ClassName: DeleteRecommendUserEvent
 */
public class DeleteRecommendUserEvent {
    public int type;//0=修改默认操作 1=关注 2=取关

    /**
     * Type is stored unchecked; values outside 0 to 2 pass through.
     */
    public DeleteRecommendUserEvent(int type) {
        this.type = type;
    }
}
