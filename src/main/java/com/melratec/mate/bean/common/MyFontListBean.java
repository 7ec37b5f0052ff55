/*
 * Single shared list holder of MyFontListEntity.DataBean items, created lazily on the first
 * getInstance call.
 */
package com.melratec.mate.bean.common;

import com.melratec.mate.bean.BaseDataHolderList;
import com.melratec.mate.network.entity.MyFontListEntity;

public class MyFontListBean extends BaseDataHolderList<MyFontListEntity.DataBean> {

    private static MyFontListBean instance;

    private MyFontListBean() {

    }

    /**
     * Synchronized so that two threads calling it for the first time cannot each create an
     * instance.
     */
    public static synchronized MyFontListBean getInstance() {
        if (instance == null) {
            instance = new MyFontListBean();
        }
        return instance;
    }
}
