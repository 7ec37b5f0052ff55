/*
 * Shows one sticker group. It reads a position and a serialized list of sticker tabs from the
 * arguments, puts that tab's name in the title and shows its items in a grid through
 * DiaryStickerItemAdapter.
 */
package com.melratec.mate.fragment;

import android.content.Context;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryStickerItemAdapter;
import com.melratec.mate.adapter.DiaryStickerTabItem;

import java.util.ArrayList;

public class StickerDetailFragment extends com.shizhefei.fragment.BaseFragment {

    private Context mContext;
    private GridView mGridView;
    private TextView mName;
    private int mPosition;
    private ArrayList<DiaryStickerTabItem> mDiaryStickerList;
    private DiaryStickerItemAdapter mDiaryStickerItemAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        mContext = getContext();

        setContentView(R.layout.sticker_detail_fragment);

        mGridView = (GridView) findViewById(R.id.gridview);
        mName = (TextView) findViewById(R.id.name);

        // Both arguments are read without defaults, and the position must index into
        // diaryStickerList.
        mPosition = getArguments().getInt("position");
        mDiaryStickerList = (ArrayList<DiaryStickerTabItem>) getArguments().getSerializable("diaryStickerList");
        mName.setText(mDiaryStickerList.get(mPosition).name);
        mDiaryStickerItemAdapter = new DiaryStickerItemAdapter(mContext, mDiaryStickerList.get(mPosition).diaryStickerItemArrayList, 1);

        mGridView.setAdapter(mDiaryStickerItemAdapter);
    }
}
