/*
 * Shows one enlarged lace image from a list passed in the arguments, together with a position
 * counter.
 */
package com.melratec.mate.fragment;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.db.cache.common.DiaryLaceCache;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;

/**
 * 蕾丝花边放大图片Fragment
 */
public class LaceDetailFragment extends com.shizhefei.fragment.BaseFragment {

    private int mPosition;

    private ImageView mPicture;

    private TextView mNum;

    private Context mContext;

    private ArrayList<DiaryLaceCache> mDiaryLaceList;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);

        mContext = getContext();

        setContentView(R.layout.lace_detail_fragment);

        mNum = (TextView) findViewById(R.id.num_index);
        mPicture = (ImageView) findViewById(R.id.picture);

        // Arguments must hold position and a serialized diaryLaceList. Position indexes that list,
        // so it must be below the list's size.
        mPosition = getArguments().getInt("position");

        mDiaryLaceList = (ArrayList<DiaryLaceCache>) getArguments().getSerializable("diaryLaceList");

        // The counter is 1-based: position 0 in a list of 5 shows 1/5.
        mNum.setText((mPosition + 1) + "/" + mDiaryLaceList.size());

        // Loads the item's imageSign2 into the picture, passing 10 as the rounding value.
        ImageUtils.showVerticalRound(mContext, mDiaryLaceList.get(mPosition).imageSign2, mPicture, 10);

    }

}
