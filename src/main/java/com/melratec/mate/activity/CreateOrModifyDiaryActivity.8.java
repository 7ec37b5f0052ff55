package com.melratec.mate.activity;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.base.BaseFragmentActivity;
import com.melratec.mate.listener.OnDiaryItemViewEventListener;
import com.melratec.mate.widget.DiaryBaseTextView;
import com.melratec.mate.widget.DiaryBaseView;
import com.melratec.mate.widget.LaceLayout;
import com.melratec.mate.widget.RectView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.umeng.analytics.MobclickAgent;
import java.util.Collections;
import java.util.List;

public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {

    ScrollIndicatorView mScrollIndicatorView;

    RelativeLayout mBottomLayout;
    LinearLayout mColorLayout;

    LRecyclerView mFontRecyclerView;

    LinearLayout mFloorLayout;
    FrameLayout mBgView;

    FrameLayout mRootView;
    FrameLayout mCustomBgView;

    int mCustomBgColor;
    private int mWidth;
    private boolean mIsShowTuceng;


    /**
     * Sorts the caller's list in place, so its order changes. An empty list throws
     * IndexOutOfBoundsException, and a null element makes the sort throw.
     */
    public float getMinValue(List<Float> list) {
        Collections.sort(list);//默认是升序
        return list.get(0);
    }

    /**
     * 日记有无增删改
     */
    private Boolean diaryIsChanged() {

        try {
            // Returns false only when there is no background item, no diary data, no laces and no
            // custom colour.
            if (mDiaryBgItem == null
                    && getDiaryData().length() == 0
                    && getLaces().length() == 0
                    && mCustomBgColor == 0) {
                return false;
            }
        } catch (Exception e) {
            // A failure while reading diary data or laces is reported and then counted as a
            // change.
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
        }

        return true;
    }


    private void clickScreen() {
        mTucengImg.setImageDrawable(getResources().getDrawable(R.mipmap.tuceng));

        mFloorLayout.setVisibility(View.GONE);
        mIsShowTuceng = false;

        if (mDiaryTextBottomLayout.getVisibility() == View.VISIBLE) {
            mDiaryTextBottomLayout.setVisibility(View.GONE);
            clearSelectUI();
            mFontRecyclerView.setVisibility(View.GONE);

            mColorLayout.setVisibility(View.GONE);
        }
        mScrollIndicatorView.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.GONE);

        mAlphaColorLayout.setVisibility(View.GONE);

        mBgColorLayout.setVisibility(View.GONE);

        // The view must be detached before addView. Index 1 keeps one sibling below it, so mBgView
        // needs another child or addView throws.
        mBgView.removeView(mCustomBgView);
        mBgView.addView(mCustomBgView, 1);

        // Every child is cast to DiaryBaseView, so any other view type here throws
        // ClassCastException.
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            DiaryBaseView diaryBaseView = (DiaryBaseView) mCustomBgView.getChildAt(i);
            diaryBaseView.setViewHeight();
            // Both stored ratios are scaled by the width. For example, 0.5 and 0.25 with mWidth
            // 1080 give the point (540, 270).
            diaryBaseView.setCenterPoint(new PointF(diaryBaseView.getImageX() * mWidth,
                    diaryBaseView.getImageY() * mWidth));
        }
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
                ((DiaryBaseView) mRootView.getChildAt(i)).setEditable(false);
            } else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) mRootView.getChildAt(i)).setEditable(false);
            } else if (mRootView.getChildAt(i) instanceof LaceLayout) {
                ((LaceLayout) mRootView.getChildAt(i)).setEditable(false);
            }
        }

        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            if (mCustomBgView.getChildAt(i) instanceof DiaryBaseView) {
                ((DiaryBaseView) mCustomBgView.getChildAt(i)).setEditable(false);
            } else if (mCustomBgView.getChildAt(i) instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) mCustomBgView.getChildAt(i)).setEditable(false);
            } else if (mCustomBgView.getChildAt(i) instanceof LaceLayout) {
                ((LaceLayout) mCustomBgView.getChildAt(i)).setEditable(false);
            }
        }

        // The selection is cleared only after every item has been made non-editable.
        mCurrentView = null;
    }

    Context mContext;

    CardView mAlphaColorLayout;

    CardView mBgColorLayout;

    LinearLayout mDiaryTextBottomLayout;

    private DiaryBgItem mDiaryBgItem;

    View mCurrentView;

    ImageView mTucengImg;
}
