/*
 * Lists language names with a check mark on one row, keeping the selection as a position inside
 * the adapter. Callers set and read that position, but setting it does not redraw, so the caller
 * refreshes the list afterwards.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratec.mate.R;

/**
 * Language rows; the row at the selected position shows a check mark.
 */
public class LanguageAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mLanguages;
    /**
     * Starts at 0, so the first row is checked until a selection is set. A position outside the
     * list checks no row.
     */
    private int mSelectedPosition;

    public LanguageAdapter(Context context, String[] languages) {
        mContext = context;
        mLanguages = languages;
    }

    /**
     * Only stores the index; notifyDataSetChanged must follow for the mark to move.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    @Override
    public int getCount() {
        return mLanguages.length;
    }

    @Override
    public Object getItem(int position) {
        return mLanguages[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_language_choice, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.language_name)).setText(mLanguages[position]);
        ImageView check = (ImageView) convertView.findViewById(R.id.language_check);
        // INVISIBLE rather than GONE keeps the mark's space, so names stay aligned whether or not
        // a row is checked.
        check.setVisibility(position == mSelectedPosition ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
