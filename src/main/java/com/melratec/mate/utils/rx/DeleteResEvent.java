/*
 * Carries a resource type code of 0, 1 or 2 and a list of id strings to act on together.
 */
package com.melratec.mate.utils.rx;

import java.util.ArrayList;

/**
 * @ClassName: DeleteResEvent
 * @Description:删除多个资源的时候
 */
public class DeleteResEvent {
    public int type;//0 贴图 1背景 2字体
    public ArrayList<String> ids;

    public DeleteResEvent(int type, ArrayList<String> ids) {
        this.type = type;
        this.ids = ids;
    }
}
