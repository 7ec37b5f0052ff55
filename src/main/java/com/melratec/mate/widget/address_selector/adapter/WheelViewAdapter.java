/*
 * Declares what a wheel-style list needs from its data source: a row count, a view for each index
 * that may reuse convertView, a view for the empty case, and observers to notify when the data
 * changes.
 */
package com.melratec.mate.widget.address_selector.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    /** * 获取行数 */
    int getItemsCount();
    /** * 获取行数据 */
    View getItem(int index, View convertView, ViewGroup parent);
    /** * 获取空数据 */
    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);/*通知数据变化*/
    void unregisterDataSetObserver(DataSetObserver observer);
}
