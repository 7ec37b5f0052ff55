package com.melratec.mate.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list handed from one screen to the next. setData copies the given list, so the caller
 * may clear its own list afterwards; null empties the holder.
 */
public class BaseDataHolderList<T> {
    private final List<T> mData = new ArrayList<>();

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
    }
}
