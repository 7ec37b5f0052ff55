/*
 * Pairs a list position with a type code of 1, 2 or 3 in public fields.
 */
package com.melratec.mate.utils.rx;

public class BgDownLoadEvent {
    public int position;
    public int type;//1 首次加载  2 下载  3 更换

    public BgDownLoadEvent(int position, int type) {
        this.position = position;
        this.type = type;
    }
}
