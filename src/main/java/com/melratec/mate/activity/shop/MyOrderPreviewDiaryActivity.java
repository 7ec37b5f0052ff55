/*
 * Previews an ordered diary as swipeable pages: the cover image first, then the slices cut from
 * each diary image. onCreate reads the intent extras and finishes if they are unusable. It then
 * builds mPreviewUrlList, which a FragmentPagerAdapter turns into one DiaryPreviewFragment per
 * URL. Once layout is done, initBookbindingUI sizes the diary frame to the print page ratio and
 * gives the side hint strip half of the leftover width.
 */
package com.melratec.mate.activity.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.fragment.DiaryPreviewFragment;
import com.melratec.mate.lib.app.SwipeBaseActivity;
import com.melratec.mate.network.entity.ShopCarEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.QiniuUtils;
import com.melratec.mate.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyOrderPreviewDiaryActivity extends SwipeBaseActivity {

    ViewPager mViewPager;
    TextView mPageTV;
    RelativeLayout mDiaryParentRL;
    RelativeLayout mBookbindingHintRL;

    private String mCoverUrl;
    private List<String> mPreviewUrlList = new ArrayList<>();
    private List<ShopCarEntity.DataBean.DiaryBean> mDiaryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order_preview);
        ButterKnife.bind(this);

        // getExtras returns true on bad data. The return after finish stops the rest of onCreate
        // from building pages from empty input.
        if (getExtras()){
            finish();
            return;
        }

        initPreviewUrl();

        initViewPager();

        initBookbindingUI();
    }

    //初始化装订效果布局
    private void initBookbindingUI() {
        // Posted so that getHeight reads the laid-out height, rather than 0 before the first
        // layout pass.
        mDiaryParentRL.post(new Runnable() {
            @Override
            public void run() {
                int height = mDiaryParentRL.getHeight();
                // If the page scale were 1.4, a frame 1400 high would be made 1400 / 1.4 = 1000
                // wide.
                int width = (int) (height / Utils.getPrintDiaryPageScale());
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDiaryParentRL.getLayoutParams();
                params.width = width;
                params.height = height;
                mDiaryParentRL.setLayoutParams(params);

                ViewGroup.LayoutParams paramsLeftRight = mBookbindingHintRL.getLayoutParams();
                // Takes half of what DiaryApplication.getWidth() leaves after the frame; for
                // example, (1080 - 1000) / 2 = 40.
                paramsLeftRight.width = (DiaryApplication.getWidth() - width) / 2;
                mBookbindingHintRL.setLayoutParams(paramsLeftRight);
            }
        });
    }

    //初始化viewPager
    private void initViewPager() {
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mPreviewUrlList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return DiaryPreviewFragment.newInstance(mPreviewUrlList.get(position), position);
            }
        };
        mViewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current page in memory.
        mViewPager.setOffscreenPageLimit(1);
        // The label shows a zero-based index over the last index, with the cover as 0; a cover
        // plus 3 slices starts as "0/3".
        mPageTV.setText("0/" + (mPreviewUrlList.size() - 1));

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPageTV.setText("" + position + "/" + (mPreviewUrlList.size() - 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //初始化预览url
    private void initPreviewUrl() {
        // Cleared so that the list holds only the pages built here.
        mPreviewUrlList.clear();
        //封面
        mPreviewUrlList.add(mCoverUrl);

        //手帐
        String realUrl;
        for (ShopCarEntity.DataBean.DiaryBean diaryBean : mDiaryList) {
            // Skips null or zero-sized entries. A zero width would make diaryHeight 0 and the
            // division below would fail.
            if (diaryBean == null || diaryBean.diaryheight == 0 || diaryBean.diarywidth == 0) {
                continue;
            }
            // Slice height is the diary width times the print page scale, in the same units as
            // diaryheight.
            int diaryHeight = (int) (diaryBean.diarywidth * Utils.getPrintDiaryPageScale());
            // Counts the full slices; for example, with width 1000 and scale 1.4, diaryHeight is
            // 1400, and a height of 3000 gives 2 full slices with 200 left over.
            int count = diaryBean.diaryheight / diaryHeight;
            for (int j = 0; j < count; j++) {
                // An entry with an empty image path adds no pages.
                if (!TextUtils.isEmpty(diaryBean.diaryimg)) {
                    realUrl = diaryBean.diaryimg;
                    // A path without "http" is made absolute by prefixing the referer.
                    if (!realUrl.contains("http")) {
                        realUrl = DiaryApplication.referer + "/" + realUrl;
                    }
                    // Unless the image path already contains imageMogr2, crop parameters are
                    // appended: a diaryHeight-tall slice starting at x 0 and y j * diaryHeight.
                    if (!diaryBean.diaryimg.contains("imageMogr2")) {
                        realUrl = realUrl + QiniuUtils.getNewCorpParams(diaryBean.diarywidth, diaryHeight, 0,
                                j * diaryHeight, DiaryApplication.mImgParam);
                    }
                    mPreviewUrlList.add(realUrl);
                }
            }
            // A remainder above 2 adds a last partial slice; in the example above, it starts at
            // 3000 - 200 = 2800. A remainder of 1 or 2 adds nothing.
            if (diaryBean.diaryheight % diaryHeight > 2 && !TextUtils.isEmpty(diaryBean.diaryimg)) {
                realUrl = diaryBean.diaryimg;
                if (!realUrl.contains("http")) {
                    realUrl = DiaryApplication.referer + "/" + realUrl;
                }
                if (!diaryBean.diaryimg.contains("imageMogr2")) {
                    realUrl = realUrl + QiniuUtils.getNewCorpParams(diaryBean.diarywidth, diaryHeight, 0,
                            diaryBean.diaryheight - diaryBean.diaryheight % diaryHeight, DiaryApplication.mImgParam);
                }
                mPreviewUrlList.add(realUrl);
            }
        }
    }

    //获取intent数据
    private boolean getExtras() {
        mCoverUrl = getIntent().getStringExtra("cover_url");
        // Unchecked cast of the serialized extra to the expected list type.
        mDiaryList = (List<ShopCarEntity.DataBean.DiaryBean>) getIntent().getSerializableExtra("diary_list");
        // A missing cover, a missing list and an empty list are all rejected.
        if (TextUtils.isEmpty(mCoverUrl) || mDiaryList == null || mDiaryList.size() == 0) {
            CustomToask.showToast(getString(R.string.data_error));
            return true;
        }
        return false;
    }

    public void onViewClicked() {
        // Leaves the preview and goes back to the previous screen.
        finish();
    }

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
