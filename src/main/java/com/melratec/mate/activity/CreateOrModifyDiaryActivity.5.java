package com.melratec.mate.activity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.adapter.TextColorAdapter;
import com.melratec.mate.adapter.TextColorNewAdapter;
import com.melratec.mate.adapter.TextShadowAdapter;
import com.melratec.mate.adapter.TextShadowItem;
import com.melratec.mate.base.BaseFragmentActivity;
import com.melratec.mate.bean.RevokeProperty;
import com.melratec.mate.listener.OnDiaryItemViewEventListener;
import com.melratec.mate.utils.ArithUtil;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.PrefUtils;
import com.melratec.mate.widget.DiaryBaseTextView;
import com.melratec.mate.widget.GridItemDecoration;
import com.melratec.mate.widget.LaceSeekbar;
import com.melratec.mate.widget.MyScrollView;
import com.melratec.mate.widget.RectView;
import com.melratec.mate.widget.SpacesItemsDecoration;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {

    /**
     * Twenty dp converted to pixels once, when the class loads. A scroll step larger than this
     * closes the alpha panel.
     */
    private static final int MIN_SCROLL_DISTANCE = DensityUtil.dip2px(20);

    FrameLayout mRootView;
    ImageView mBack;
    ScrollIndicatorView mScrollIndicatorView;
    FrameLayout mBgView;
    LaceSeekbar mSeekBar;
    LaceSeekbar mSbTapeSize;
    MyScrollView mScrollView;
    IndicatorSeekBar mSbFuncColorAlpha;
    TextView mTvTapeSizeConfirm;
    ImageView mIvFuncEditSize;
    ImageView mIvFuncSizeCollapse;
    CardView mFuncSizeLayout;
    ImageView mIvFuncLineMode;
    ImageView mIvModeStraight;
    ImageView mIvModeCurve;
    CardView mFuncLineModeLayout;
    ImageView mIvFuncColor;
    ImageView mIvFuncColorCollapse;
    CardView mFuncColorLayout;
    ImageView mEffectImg;
    LinearLayout mPrintModeLayout;
    ImageView mIvBgColorCollapse;
    TextView mFuncConfirm;
    CardView mBgColorLayout;
    CardView mAlphaColorLayout;
    LinearLayout mAddPage;
    LinearLayout mDelPage;
    LinearLayout mTopFloor;
    LinearLayout mNextFloor;
    LinearLayout mUpFloor;
    LinearLayout mBottomFloor;
    ImageView mSave;
    ImageView mDiaryTextKeyboard;
    ImageView mDiaryTextFont;
    ImageView mDiaryTextColor;
    ImageView mDiaryTextDelSize;
    TextView mDelSizeTV;
    TextView mAddSizeTV;
    ImageView mDiaryTextAddSize;
    TextView mDiaryTextConfirm;
    LinearLayout mFuncLayout;
    TextView mDiaryPicConfirm;
    TextView mEdit;
    RelativeLayout mDraftHintLayout;
    ImageView mBoldImg;
    LinearLayout mRevokeLayout;
    LinearLayout mRestoreLayout;
    LinearLayout mTexiaoLayout;
    LinearLayout mTucengLayout;
    LinearLayout mFloorLayout;
    RelativeLayout mBottomFontDownloadErrorRL;
    ImageView mFontDownloadCloseIV;
    ImageView mFontDownloadErrorCloseIV;
    RelativeLayout mHintLayoutRL;
    RelativeLayout mPrintHintLayoutRL;
    ImageView mSaveDraftTV;
    RecyclerView mColorRecyclerView;
    RecyclerView mShadowColorRecyclerview;
    Context mContext;
    TextColorNewAdapter mVipFontColorAdapter;

    /**
     * Default scale, the same value the seek bars give at progress 6 (6 / 20).
     */
    private double mLaceScale = 0.3;
    private float mLacePenAlpha;
    TextColorAdapter mTextColorAdapter;
    private TextShadowAdapter mTextShadowAdapter;
    private ArrayList<TextShadowItem> mShadowList = new ArrayList<>();
    private boolean mIsArtist;

    View mCurrentView;
    private Animation mOperatingAnim;


    /**
     * 初始化view
     */
    private void initView() {
        mFuncSizeLayout.setOnClickListener(this);
        mFuncLineModeLayout.setOnClickListener(this);
        mFuncColorLayout.setOnClickListener(this);
        mPrintModeLayout.setOnClickListener(this);
        mPrintHintLayoutRL.setOnClickListener(this);
        mTucengLayout.setOnClickListener(this);
        mFloorLayout.setOnClickListener(this);
        mDraftHintLayout.setOnClickListener(this);
        mTexiaoLayout.setOnClickListener(this);
        mBgColorLayout.setOnClickListener(this);
        mFuncLayout.setOnClickListener(this);
        mAlphaColorLayout.setOnClickListener(this);

        // The linear interpolator keeps the rotation at a constant speed, so a repeating spin
        // shows no easing pause at each turn. The effect icon starts spinning as soon as the view
        // is set up.
        mOperatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        mOperatingAnim.setInterpolator(lin);
        mEffectImg.startAnimation(mOperatingAnim);

        mTextColorAdapter = new TextColorAdapter(mContext, mColors);
        // With horizontal orientation the span count of 3 sets the rows, so colors fill three rows
        // and scroll sideways.
        WrapContentGridLayoutManager manager = new WrapContentGridLayoutManager(mContext, 3);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mColorRecyclerView.setLayoutManager(manager);
        mColorRecyclerView.setAdapter(mTextColorAdapter);
        mColorRecyclerView.addItemDecoration(new GridItemDecoration(mContext,
                true, mContext.getResources().getDrawable(R.drawable.color_divider)));

        mTextColorAdapter.setOnColorClickListenet(new TextColorAdapter.OnColorClickListener() {
            @Override
            public void onColorClick(int colorRes) {
                // The adapter reports a color resource id, which is resolved to an ARGB value
                // here.
                int color = ContextCompat.getColor(mContext, colorRes);
                mTextColorAdapter.setTextColor(color);
                // Keeps the VIP color list's selection in step with the ordinary palette.
                if (mVipFontColorAdapter != null) {
                    mVipFontColorAdapter.setTextColor("");
                    mVipFontColorAdapter.notifyDataSetChanged();
                }
                // The old color and alpha are read before the new color is set, so undo can
                // restore them. Non-text views only update the palette highlight.
                if (mCurrentView instanceof DiaryBaseTextView) {
                    RevokeProperty mRevokeProperty = new RevokeProperty();
                    mRevokeProperty.setFontColor(((DiaryBaseTextView) mCurrentView).getFontColor());
                    mRevokeProperty.setFontAlpha(((DiaryBaseTextView) mCurrentView).getTextAlpha());
                    ((DiaryBaseTextView) mCurrentView).setFontColor(color);
                    diaryChangeListener(mCurrentView, 11, mRevokeProperty);
                }
                mTextColorAdapter.notifyDataSetChanged();
            }
        });

        // Entry 0 is always the "no shadow" choice and starts selected. The 13 entries after it
        // read mShadowColors and mShadowImgs, so both arrays need at least 13 items.
        mShadowList.add(new TextShadowItem(0, R.mipmap.no_shadow, true));
        for (int i = 0; i < 13; i++) {
            mShadowList.add(new TextShadowItem(mShadowColors[i], mShadowImgs[i], false));
        }
        mTextShadowAdapter = new TextShadowAdapter(mContext, mShadowList);
        mTextShadowAdapter.setOnClickListener(new TextShadowAdapter.OnClickListener() {
            @Override
            public void onClick(int pos) {
                // Marks only the tapped item as used and clears all the others, so at most one
                // shadow stays highlighted.
                for (int i = 0; i < mShadowList.size(); i++) {
                    if (i == pos) {
                        mShadowList.get(i).isUsed = true;
                        // Entries from index 1 hold a color resource id that must be resolved.
                        // Index 0 sets shadow color 0 instead.
                        if (i != 0) {
                            int color = ContextCompat.getColor(mContext, mShadowList.get(i).color);
                            if (mCurrentView instanceof DiaryBaseTextView) {
                                RevokeProperty property = new RevokeProperty();
                                // Records the previous shadow color before it changes, so undo can
                                // restore it.
                                property.setShadowColor(((DiaryBaseTextView) mCurrentView).getShadowColor());
                                ((DiaryBaseTextView) mCurrentView).setShadowColor(color);
                                diaryChangeListener(mCurrentView, 12, property);
                            }
                        } else {
                            if (mCurrentView instanceof DiaryBaseTextView) {
                                RevokeProperty property = new RevokeProperty();
                                property.setShadowColor(((DiaryBaseTextView) mCurrentView).getShadowColor());
                                ((DiaryBaseTextView) mCurrentView).setShadowColor(0);
                                diaryChangeListener(mCurrentView, 12, property);
                            }
                        }
                    } else {
                        mShadowList.get(i).isUsed = false;
                    }
                }
                mTextShadowAdapter.notifyDataSetChanged();
            }
        });

        WrapContentLinearLayoutManager shadowManager = new WrapContentLinearLayoutManager(mContext);
        shadowManager.setOrientation(RecyclerView.HORIZONTAL);
        mShadowColorRecyclerview.setLayoutManager(shadowManager);
        mShadowColorRecyclerview.addItemDecoration(new SpacesItemsDecoration(DensityUtil.dip2px(10)));
        mShadowColorRecyclerview.setAdapter(mTextShadowAdapter);

        mScrollIndicatorView.setAdapter(new TabAdapter());
        mScrollIndicatorView.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                // The artist layout has five tabs and no template tab. The regular layout has six
                // tabs. Each index below must match the tab order for that role.
                if (mIsArtist) {
                    // 美工
                    switch (select) {
                        case 0:
                            onClickTabImage();
                            break;
                        case 1:
                            onClickTabBackground();
                            break;
                        case 2:
                            onClickTabText();
                            break;
                        case 3:
                            onClickTabBrush();
                            break;
                        case 4:
                            onClickTabSticker();
                            break;
                    }
                } else {
                    // 普通用户
                    switch (select) {
                        case 0:
                            onClickTabImage();
                            break;
                        case 1:
                            onClickTabTemplate();
                            break;
                        case 2:
                            onClickTabBackground();
                            break;
                        case 3:
                            onClickTabText();
                            break;
                        case 4:
                            onClickTabBrush();
                            break;
                        case 5:
                            onClickTabSticker();
                            break;
                    }
                }
            }
        });

        mBack.setOnClickListener(this);
        mAddPage.setOnClickListener(this);
        mDelPage.setOnClickListener(this);
        mTopFloor.setOnClickListener(this);
        mNextFloor.setOnClickListener(this);
        mUpFloor.setOnClickListener(this);
        mBottomFloor.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mBgView.setOnClickListener(this);
        mDiaryTextKeyboard.setOnClickListener(this);
        mDiaryTextFont.setOnClickListener(this);
        mDiaryTextColor.setOnClickListener(this);
        mDiaryTextConfirm.setOnClickListener(this);
        mFuncConfirm.setOnClickListener(this);
        mTvTapeSizeConfirm.setOnClickListener(this);
        mEdit.setOnClickListener(this);
        mSaveDraftTV.setOnClickListener(this);
        mDiaryPicConfirm.setOnClickListener(this);
        mBoldImg.setOnClickListener(this);
        mRevokeLayout.setOnClickListener(this);
        mRestoreLayout.setOnClickListener(this);
        mFontDownloadCloseIV.setOnClickListener(this);
        mFontDownloadErrorCloseIV.setOnClickListener(this);
        mBottomFontDownloadErrorRL.setOnClickListener(this);
        mHintLayoutRL.setOnClickListener(this);

        mIvFuncEditSize.setOnClickListener(this);
        mIvFuncSizeCollapse.setOnClickListener(this);
        mIvFuncLineMode.setOnClickListener(this);
        mIvModeStraight.setOnClickListener(this);
        mIvModeCurve.setOnClickListener(this);

        mIvFuncColor.setOnClickListener(this);
        mIvFuncColorCollapse.setOnClickListener(this);
        mIvBgColorCollapse.setOnClickListener(this);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Progress is held at a minimum of 1. At 0 the scale becomes 0.1. Otherwise it is
                // progress / 20 rounded to one decimal, for example 10 gives 0.5 and 20 gives 1.0.
                if (progress < 1) {
                    // Both lace-size bars show the same value. Setting the other bar calls its
                    // listener, which sets the same value back.
                    mSeekBar.setProgress(1);
                    mSbTapeSize.setProgress(1);
                    NumberFormat nf = new DecimalFormat("0.0");
                    mLaceScale = Double.parseDouble(nf.format(0.1));
                } else {
                    mSeekBar.setProgress(progress);
                    mSbTapeSize.setProgress(progress);
                    NumberFormat nf = new DecimalFormat("0.0");
                    mLaceScale = Double.parseDouble(nf.format(progress / 20d));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSbTapeSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Mirrors the mSeekBar listener. The clamp and the progress / 20 scale must stay
                // identical in both places, or the two bars will disagree.
                if (progress < 1) {
                    mSbTapeSize.setProgress(1);
                    mSeekBar.setProgress(1);
                    NumberFormat nf = new DecimalFormat("0.0");
                    mLaceScale = Double.parseDouble(nf.format(0.1));
                } else {
                    mSbTapeSize.setProgress(progress);
                    mSeekBar.setProgress(progress);
                    NumberFormat nf = new DecimalFormat("0.0");
                    mLaceScale = Double.parseDouble(nf.format(progress / 20d));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSbFuncColorAlpha.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Converts percent to a 0..1 alpha with two decimals, for example progress 45
                // gives 0.45.
                NumberFormat nf = new DecimalFormat("0.00");
                mLacePenAlpha = Float.parseFloat(nf.format(seekParams.progress / 100f));
                // The indicator bubble shows the raw progress followed by a percent sign.
                seekParams.seekBar.setIndicatorTextFormat("${PROGRESS} %");
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });

        // The size buttons use touch events instead of clicks, so one press changes the size by
        // exactly one step, and the pressed and released icons can be swapped.
        mDiaryTextDelSize.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                RevokeProperty mRevokeProperty = new RevokeProperty();
                // The font size is read here before the step, so the old value is known before it
                // changes.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mCurrentView instanceof DiaryBaseTextView) {
                        mRevokeProperty.setFontSize(((DiaryBaseTextView) mCurrentView).getFontSize());
                    }
                    if (mCurrentView instanceof DiaryBaseTextView) {
                        mDiaryTextAddSize.setImageResource(R.mipmap.diary_text_addsize);
                        // Steps the size down by 1. If the rounded result falls below 10 the
                        // change is refused and a toast is shown. For example, 10.4 becomes 9.4,
                        // which rounds to 9 and is refused.
                        float size = ArithUtil.subFloat(((DiaryBaseTextView) mCurrentView).getFontSize(), 1);
                        if (Math.round(size) < 10) {
                            CustomToask.showToast(getString(R.string.mined));
                        } else {
                            ((DiaryBaseTextView) mCurrentView).setFontSize(size);
                            mDelSizeTV.setText(Math.round(size) + "");
                            mDelSizeTV.setVisibility(View.VISIBLE);
                        }
                    }
                    mDiaryTextDelSize.setImageResource(R.mipmap.diary_text_delsize_selected);
                    // Returning true on ACTION_DOWN is what lets this listener receive the later
                    // ACTION_UP.
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mCurrentView instanceof DiaryBaseTextView) {
                        // On release, the minus icon shows as disabled once the size is at 10 or
                        // below.
                        if (((DiaryBaseTextView) mCurrentView).getFontSize() <= 10) {
                            mDiaryTextDelSize.setImageResource(R.mipmap.diary_text_delsize_not);
                        } else {
                            mDiaryTextDelSize.setImageResource(R.mipmap.diary_text_delsize);
                        }
                    }
                    // The size bubble is shown only while the finger is down.
                    mDelSizeTV.setVisibility(View.GONE);
                    diaryChangeListener(mCurrentView, 14, mRevokeProperty);
                }
                return false;
            }
        });

        mDiaryTextAddSize.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                RevokeProperty mRevokeProperty = new RevokeProperty();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mCurrentView instanceof DiaryBaseTextView) {
                        mRevokeProperty.setFontSize(((DiaryBaseTextView) mCurrentView).getFontSize());
                    }
                    if (mCurrentView instanceof DiaryBaseTextView) {
                        mDiaryTextDelSize.setImageResource(R.mipmap.diary_text_delsize);
                        // Steps the size up by 1. If the rounded result goes above 100 the change
                        // is refused, for example 100.3 becomes 101.3, which rounds to 101.
                        float size = ArithUtil.addFloat(((DiaryBaseTextView) mCurrentView).getFontSize(), 1);
                        if (Math.round(size) > 100) {
                            CustomToask.showToast(getString(R.string.maxed));
                        } else {
                            ((DiaryBaseTextView) mCurrentView).setFontSize(size);
                            mAddSizeTV.setText(Math.round(size) + "");
                            mAddSizeTV.setVisibility(View.VISIBLE);
                        }
                    }
                    mDiaryTextAddSize.setImageResource(R.mipmap.diary_text_addsize_selected);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // On release, the plus icon shows as disabled once the size is at 100 or
                    // above. The plus icon also resets to normal when no text view is selected.
                    if (mCurrentView instanceof DiaryBaseTextView
                            && ((DiaryBaseTextView) mCurrentView).getFontSize() >= 100) {
                        mDiaryTextAddSize.setImageResource(R.mipmap.diary_text_addsize_not);
                    } else {
                        mDiaryTextAddSize.setImageResource(R.mipmap.diary_text_addsize);
                    }
                    mAddSizeTV.setVisibility(View.GONE);
                    diaryChangeListener(mCurrentView, 14, mRevokeProperty);
                }
                return false;
            }
        });

        // This listener is never removed, so showSaveDraftUI runs on every layout pass of the root
        // view, including the passes caused by the keyboard opening or closing.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                showSaveDraftUI();
            }
        });
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // show the print mode hint once the scroll view reaches its bottom
                        if (v.getScrollY() + v.getHeight() == mScrollView.getChildAt(0).getMeasuredHeight()) {
                            if (!PrefUtils.getPrintModePrefs(mContext).getBoolean("print_mode", false)) {
                                mPrintHintLayoutRL.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
                // Returning false lets the scroll view handle the touch itself, so scrolling keeps
                // working.
                return false;
            }
        });

        mScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int x, int y, int oldX, int oldY) {
                // A scroll step of more than 20dp while the alpha panel is open confirms the
                // panel, so it does not stay open over content that has moved.
                if (Math.abs(y - oldY) > MIN_SCROLL_DISTANCE && mAlphaColorLayout.getVisibility() == View.VISIBLE) {
                    clickAlphaConfirm();
                }
            }
        });
        // Runs after all listeners above are attached.
        initRv();
    }
}
