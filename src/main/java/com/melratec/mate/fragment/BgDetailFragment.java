/*
 * Shows one background out of a list passed in the arguments, with a "current/total" counter and a
 * rounded image built in the BaseFragment onCreateView hook.
 */
package com.melratec.mate.fragment;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.db.cache.common.DiaryBgCache;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;

public class BgDetailFragment extends com.shizhefei.fragment.BaseFragment {

    private int mPosition;
    private ArrayList<DiaryBgCache> mDiaryBgList;
    private TextView mNum;
    private ImageView mPicture;
    private Context mContext;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        mContext = getContext();
        setContentView(R.layout.bg_detail_fragment);
        mNum = (TextView) findViewById(R.id.num_index);
        mPicture = (ImageView) findViewById(R.id.picture);
        mPosition = getArguments().getInt("position");
        // The list must be present under "diaryBgList" and mPosition must be a valid index, or the
        // lookups below fail.
        mDiaryBgList = (ArrayList<DiaryBgCache>) getArguments().getSerializable("diaryBgList");
        // The counter is 1-based: position 2 in a list of 5 shows "3/5".
        mNum.setText((mPosition + 1) + "/" + mDiaryBgList.size());
        String sign = mDiaryBgList.get(mPosition).imageSign;
        // A sign without "http" is treated as a relative path and prefixed with
        // Constants.LEKU_REFERER and a slash; full URLs and null pass through unchanged.
        if (sign != null && ! sign.contains("http")) {
            sign = Constants.LEKU_REFERER + "/" + sign;
        }
        ImageUtils.showVerticalRound(mContext, sign, mPicture, 10);
    }
}
