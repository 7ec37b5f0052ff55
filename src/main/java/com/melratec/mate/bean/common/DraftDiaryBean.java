/*
 * Process-wide shared list holder of DiaryTable rows, created eagerly when the class loads and
 * returned by getInstance.
 */
package com.melratec.mate.bean.common;

import com.melratec.mate.bean.BaseDataHolderList;
import com.melratec.mate.db.DiaryTable;

public class DraftDiaryBean extends BaseDataHolderList<DiaryTable> {
    private static final DraftDiaryBean HOLDER = new DraftDiaryBean();

    public static DraftDiaryBean getInstance() {
        return HOLDER;
    }

}
