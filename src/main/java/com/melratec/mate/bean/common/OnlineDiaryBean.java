/*
 * Process-wide shared list holder of DiaryListEntity.DataBean items, built eagerly at class load
 * and handed out by getInstance, so every caller sees the same list.
 */
package com.melratec.mate.bean.common;

import com.melratec.mate.bean.BaseDataHolderList;
import com.melratec.mate.network.entity.DiaryListEntity;

public class OnlineDiaryBean extends BaseDataHolderList<DiaryListEntity.DataBean> {

    private static final OnlineDiaryBean HOLDER = new OnlineDiaryBean();

    public static OnlineDiaryBean getInstance() {
        return HOLDER;
    }

}
