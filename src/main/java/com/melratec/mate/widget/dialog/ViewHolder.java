/*
 * Wraps one inflated view and looks its children up by id, keeping each found view in a sparse
 * array so later calls for the same id skip findViewById.
 */
package com.melratec.mate.widget.dialog;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/** Finds and caches the views of a dialog layout by id. */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    public ViewHolder(View convertView) {
        mConvertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: the caller's target type decides T, so asking for the wrong view
        // class fails with a ClassCastException where the result is assigned.
        return (T) view;
    }

    public void setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
