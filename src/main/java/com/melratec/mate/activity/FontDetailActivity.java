/*
 * Shows a full-screen, swipeable pager of font details that starts at the "position" index from
 * the launch intent. A title and left/right arrows follow the current page. The "intent_type"
 * extra decides which entity type the "font_list" extra holds and which fragment builds each page:
 * 3 or 4 selects market, 8 selects integral, and any other value selects the plain font list.
 * mCurrIndex is shared by the page listener and the arrow clicks, and every change to it is
 * followed by setArrowUI.
 */
package com.melratec.mate.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.fragment.FontDetailFragment;
import com.melratec.mate.fragment.IntegralFontDetailFragment;
import com.melratec.mate.fragment.MarketFontDetailFragment;
import com.melratec.mate.lib.app.SwipeBaseActivity;
import com.melratec.mate.network.entity.FontListEntity;
import com.melratec.mate.network.entity.IntegralFontEntity;
import com.melratec.mate.network.entity.MarketTempDetailEntity;
import com.melratec.mate.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FontDetailActivity extends SwipeBaseActivity{

    TextView mTitleTV;
    ViewPager mViewPager;
    ImageView mArrowLeftIV;
    ImageView mArrowRightIV;

    /**
     * The element type depends on mIntentType, so getItem's casts hold only while the list and the
     * type come from the same branch.
     */
    private List<?> mFontList = new ArrayList<>();
    private int mCurrIndex;
    private int mIntentType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_font_detail);
        ButterKnife.bind(this);
        initData();

    }


    protected void initData() {
        // The default of 2 falls into the plain font list branch below.
        mIntentType = getIntent().getIntExtra("intent_type",2);
        Utils.setZHFont(this,mTitleTV);
        mCurrIndex = getIntent().getIntExtra("position",0);
        if(mIntentType == 4 || mIntentType == 3){
            mFontList = (List<MarketTempDetailEntity.DataBeanX.FontListBean>) getIntent().getSerializableExtra("font_list");
            // The title is set here only for index 0. For any other start index, setCurrentItem
            // further down changes the page, which fires onPageSelected and sets the title there.
            if(mFontList != null && mFontList.size() > 0 && mCurrIndex == 0){
                mTitleTV.setText(((MarketTempDetailEntity.DataBeanX.FontListBean)mFontList.get(0)).desc);
            }
        }else if(mIntentType == 8){
            mFontList = (List<IntegralFontEntity.DataBean.FontListBean>) getIntent().getSerializableExtra("font_list");
            if(mFontList != null && mFontList.size() > 0 && mCurrIndex == 0){
                mTitleTV.setText(((IntegralFontEntity.DataBean.FontListBean)mFontList.get(0)).getDesc());
            }
        }else{
            mFontList = (List<FontListEntity.DataBean>) getIntent().getSerializableExtra("font_list");
            if(mFontList != null && mFontList.size() > 0 && mCurrIndex == 0){
                mTitleTV.setText(((FontListEntity.DataBean)mFontList.get(0)).desc);
            }
        }
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The fragment is chosen by mIntentType and must match the branch that filled
                // mFontList; otherwise the cast throws ClassCastException.
                if(mIntentType == 3 || mIntentType == 4){
                    return MarketFontDetailFragment.newInstance((MarketTempDetailEntity.DataBeanX.FontListBean)mFontList.get(position),position);
                }else if(mIntentType == 8){
                    return IntegralFontDetailFragment.newInstance((IntegralFontEntity.DataBean.FontListBean)mFontList.get(position),position);
                }
                // Unlike the other two fragments, the plain fragment is not given its position.
                return FontDetailFragment.newInstance((FontListEntity.DataBean)mFontList.get(position));
            }

            @Override
            public int getCount() {
                return mFontList.size();
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swipes update the same index the arrows use, so an arrow click after a swipe
                // moves from the page actually shown.
                mCurrIndex = i;
                setArrowUI();
                // The title text is picked by each element's runtime class, not by mIntentType.
                if(mFontList.get(i) instanceof FontListEntity.DataBean ){
                    mTitleTV.setText(((FontListEntity.DataBean)mFontList.get(i)).desc);
                }else if( mFontList.get(i) instanceof MarketTempDetailEntity.DataBeanX.FontListBean){
                    mTitleTV.setText(((MarketTempDetailEntity.DataBeanX.FontListBean)mFontList.get(i)).desc);
                }else if( mFontList.get(i) instanceof IntegralFontEntity.DataBean.FontListBean){
                    mTitleTV.setText(((IntegralFontEntity.DataBean.FontListBean)mFontList.get(i)).getDesc());
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mViewPager.setCurrentItem(mCurrIndex);

        // This call is needed for start index 0, where setCurrentItem leaves the page unchanged
        // and fires no onPageSelected.
        setArrowUI();
    }

    /**
     * Hides the left arrow on the first page and the right arrow on the last. With size 3 and
     * index 2, left is visible and right is gone. With a single item, both are hidden because 0
     * equals size - 1.
     */
    private void setArrowUI(){
        if(mCurrIndex == 0){
            mArrowLeftIV.setVisibility(View.GONE);
        }else{
            mArrowLeftIV.setVisibility(View.VISIBLE);
        }

        if(mCurrIndex == mFontList.size() -1){
            mArrowRightIV.setVisibility(View.GONE);
        }else{
            mArrowRightIV.setVisibility(View.VISIBLE);
        }
    }

    public int getIntentType(){
        return mIntentType;
    }

    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.mArrowLeftIV:
                onClickLeftArrow();
                break;
            case R.id.mArrowRightIV:
                onClickRightArrow();

                break;
        }
    }


    /**
     * The bounds check keeps the index within 0..size-1. setCurrentItem then fires onPageSelected,
     * which reassigns the same index and updates the title.
     */
    private void onClickRightArrow() {
        if(mCurrIndex < mFontList.size() -1){
            mCurrIndex ++;
            setArrowUI();
            mViewPager.setCurrentItem(mCurrIndex);
        }
    }

    private void onClickLeftArrow() {
        if(mCurrIndex > 0){
            mCurrIndex --;
            setArrowUI();
            mViewPager.setCurrentItem(mCurrIndex);
        }
    }


    /**
     * The analytics page start here pairs with the page end in onPause, both keyed by the class
     * name.
     */
    @Override
    protected void onResume() {

        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {

        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
