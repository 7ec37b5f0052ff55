/*
 * Shows one category of achievement medals as a paged gallery, where the user can see each medal's
 * progress and wear one. onCreate reads a category and a grade id from the intent, with "sign" as
 * the default category, and sets up the pager. loadData then fills mGradeList, which the adapter
 * shares, and jumps to the page whose code matches the id. Selecting a page updates
 * mCurrentPosition and mGradeCode and redraws the texts through setUI; the select button calls
 * wearMedal, which sends mGradeCode and, on success, marks that grade as worn and posts it on
 * RxBus. A touch override also turns horizontal swipes anywhere on the screen into page moves.
 */
package com.melratec.mate.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.base.BaseFragmentActivity;
import com.melratec.mate.network.RetrofitHelperNew;
import com.melratec.mate.network.entity.GradeEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.AchievementEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.carousellayoutmanager.GalleryPageTransformer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//勋章界面详情页
public class AchievementDetailActivity extends BaseFragmentActivity {

    @Bind(R.id.root_layout)
    ConstraintLayout mRootLayout;
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.view_pager_container)
    RelativeLayout mViewPagerContainer;
    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    @Bind(R.id.tv_tip)
    TextView mTvTip;
    @Bind(R.id.tv_second_tip)
    TextView mTvSecondTip;
    @Bind(R.id.progress_bar)
    ProgressBar mProgressBar;
    @Bind(R.id.tv_select)
    TextView mTvSelect;
    @Bind(R.id.tv_acquired_people)
    TextView mTvAcquiredPeople;

    private MyAdapter mAdapter;
    /**
     * The adapter holds this same list object, and loadData clears and refills it in place, so the
     * adapter always sees the current data.
     */
    private List<GradeEntity.Grade> mGradeList = new ArrayList<>();
    //"sign"为签到勋章，其他为晒图勋章
    private String mCate;
    /**
     * Grade code to open on; if no loaded grade has this code, the pager stays on its current
     * page, which is 0 after initView.
     */
    private String mId;
    /**
     * Written only in onPageSelected; dispatchTouchEvent uses it to keep swipe targets inside the
     * list.
     */
    private int mCurrentPosition;
    /**
     * Stays null until a page is selected or the data loads, so a wearMedal call before then puts
     * a null code in the request map.
     */
    private String mGradeCode;
    private Subscription mGradeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement_detail);
        ButterKnife.bind(this);
        mCate = getIntent().getStringExtra("cate");
        mId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(mCate)) {
            mCate = "sign";
        }
        initView();
        loadData();
    }

    private void initView() {
        //设置背景
        mRootLayout.setBackgroundResource(TextUtils.equals("sign", mCate) ? R.mipmap.sign_achievement_bg : R.mipmap.works_ahcievement_bg);
        // Created while the list is still empty; the pages appear once loadData calls
        // notifyDataSetChanged.
        mAdapter = new MyAdapter(this, mGradeList);
        mViewPager.setAdapter(mAdapter);
        // Keeps up to three pages on each side alive, so the neighbouring medals stay drawn around
        // the centre one.
        mViewPager.setOffscreenPageLimit(3);
        // Turning off clipping on both the container and the pager lets neighbouring pages draw
        // outside the pager's narrowed bounds.
        mViewPagerContainer.setClipChildren(false);
        mViewPager.setClipChildren(false);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        // The pager is 150dp narrower than the screen, leaving room on both sides for the
        // neighbouring medals. For example, if dip2px(150) returns 450 on a 1080px screen, the
        // pager is 630px wide.
        layoutParams.width = DiaryApplication.getWidth() - DensityUtil.dip2px(150);
        layoutParams.height = DensityUtil.dip2px(162);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mViewPager.setLayoutParams(layoutParams);
        mViewPager.setPageTransformer(true, new GalleryPageTransformer());
        mViewPager.setCurrentItem(0);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                // Guards against a selection that arrives before the list holds that position.
                if (checkGradeList(position)) {
                    //记录当前展示的勋章code,穿戴勋章时候需要传参
                    mGradeCode = mGradeList.get(position).getGradeCode();
                    //设置对应的UI状态
                    setUI(mGradeList.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //校验List里面的参数是否正确
    private boolean checkGradeList(int position) {
        // Only the upper bound is checked; the pager never selects a negative position.
        return mGradeList != null && mGradeList.size() > 0 && position < mGradeList.size();
    }

    /**
     * Wearable 1 shows a choose button, 2 shows a worn label, and any other value hides the
     * button. The progress bar is shown only for the sign category.
     */
    private void setUI(GradeEntity.Grade grade) {
        //已获得并且未佩戴,可穿戴
        if (grade.getWearable() == 1) {
            mTvSelect.setVisibility(View.VISIBLE);
            mTvSelect.setText(getString(R.string.choose));
            mTvSelect.setBackgroundResource(R.mipmap.icon_achievement_select);
            //已佩戴
        } else if (grade.getWearable() == 2) {
            mTvSelect.setVisibility(View.VISIBLE);
            mTvSelect.setText(getString(R.string.wore));
            mTvSelect.setBackgroundResource(R.mipmap.icon_achievement_unselected);
        } else {
            mTvSelect.setVisibility(View.GONE);
        }
        //连续签到多少天
        if (TextUtils.equals(mCate, "sign")) {
            mTvTip.setText(String.format(getString(R.string.continuous_sign_in_achievement_tip), grade.getSignNum()));
            if (grade.getReach()) {
                mTvSecondTip.setText(getString(R.string.has_finished));
                // The medal is reached but not yet claimable or worn, so the bar fills to 100.
                if (grade.getWearable() == 0) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    setProgressBarAnimation(100);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                }
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
                mTvSecondTip.setText(String.format(getString(R.string.continuous_sign_in_achievement_remain_tip), grade.getRemainNum()));
                // Progress is the share of required days already signed. For example, signNum 30
                // and remainNum 12 give (30 − 12) / 30 × 100 = 60.
                setProgressBarAnimation((int) ((float) (grade.getSignNum() - grade.getRemainNum()) / grade.getSignNum() * 100));
            }
            //晒图勋章
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(String.format(getString(R.string.total_works_achievement_tip1), grade.getWorkNum()))
                    .append("\n")
                    .append(String.format(getString(R.string.total_works_achievement_tip2), grade.getZanNum()));

            mTvTip.setText(sb);

            if (grade.getReach()) {
                mTvSecondTip.setText(getString(R.string.has_finished));
                mProgressBar.setVisibility(View.GONE);
            } else {
                // Works medals never show the bar; only the second tip text changes with progress.
                mProgressBar.setVisibility(View.GONE);
                mTvSecondTip.setText(String.format(getString(R.string.total_works_achievement_remain_tip), grade.getGradeName()));
            }
        }
        mTvAcquiredPeople.setText(String.format(getString(R.string.people_acquired_achievement), grade.getUserNum()));
    }

    private void setProgressBarAnimation(int end) {
        // Starts from the bar's current value, so switching pages animates from the previous
        // medal's progress rather than from zero.
        ValueAnimator anim = ValueAnimator.ofInt(mProgressBar.getProgress(), end).setDuration(800);
        anim.addUpdateListener(animation -> mProgressBar.setProgress((Integer) animation.getAnimatedValue()));
        anim.start();
    }

    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("cate", mCate);
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        // The subscription is kept so that onDestroy can cancel a request that is still pending.
        mGradeSubscription = RetrofitHelperNew.getUserApi().getGradeList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // A reply must pass both the server check on reCode and a busCode of "0"; each
                    // failure shows its own message.
                    if (Utils.isServerAvailable(data.getReCode())) {
                        if ("0".equals(data.getBusCode())) {
                            // An empty or missing list leaves the previous list and UI unchanged.
                            if (data.getGradeList() != null && data.getGradeList().size() > 0) {
                                mGradeList.clear();
                                mGradeList.addAll(data.getGradeList());
                                // The pager must learn the new count before setCurrentItem can
                                // move to a page beyond 0.
                                mAdapter.notifyDataSetChanged();
                                // For example, if mId matches index 2, setCurrentItem(2) fires
                                // onPageSelected, which sets mCurrentPosition to 2. A match at
                                // index 0 fires nothing because that page is already current.
                                for (int i = 0; i < mGradeList.size(); i++) {
                                    if (TextUtils.equals(mGradeList.get(i).getGradeCode(), mId)) {
                                        mGradeCode = mGradeList.get(i).getGradeCode();
                                        mViewPager.setCurrentItem(i);
                                        break;
                                    }
                                }
                                // Reads the current item whether or not a code matched, so a match
                                // at index 0 or no match at all still sets the code and the UI,
                                // here for the current page.
                                mGradeCode = mGradeList.get(mViewPager.getCurrentItem()).getGradeCode();
                                //设置对应的UI状态
                                setUI(mGradeList.get(mViewPager.getCurrentItem()));
                            }

                        } else {
                            CustomToask.showToast(data.getBusMsg());
                        }
                    } else {
                        CustomToask.showToast(data.getReMsg());
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Asks the server to wear the grade that is currently shown; the local list changes only after
     * a successful reply.
     */
    private void wearMedal() {
        Map<String, Object> map = new HashMap<>();
        map.put("gradeCode", mGradeCode);
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getUserApi().gradeChange(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (Utils.isServerAvailable(data.getReCode())) {
                        if ("0".equals(data.getBusCode())) {
                            // Any previously worn grade goes back to wearable 1. The worn grade's
                            // local copy is updated to wearable 2 and the current category. The
                            // event then carries that updated object.
                            for (GradeEntity.Grade grade : mGradeList) {
                                if (grade.getWearable() == 2) {
                                    grade.setWearable(1);
                                }
                            }
                            for (GradeEntity.Grade gradeEntity : mGradeList) {
                                if (TextUtils.equals(mGradeCode, gradeEntity.getGradeCode())) {
                                    gradeEntity.setCate(mCate);
                                    gradeEntity.setWearable(2);
                                    //通知已佩戴的勋章
                                    RxBus.getInstance().post(new AchievementEvent(gradeEntity));
                                    break;
                                }
                            }
                            // Updates the button directly instead of calling setUI, since only the
                            // wear state of the shown grade has changed.
                            mTvSelect.setText(getString(R.string.wore));
                            mTvSelect.setBackgroundResource(R.mipmap.icon_achievement_unselected);
                        } else {
                            CustomToask.showToast(data.getBusMsg());
                        }
                    } else {
                        CustomToask.showToast(data.getReMsg());
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page start and end are both keyed by the class name, so onResume and onPause mark the
        // same page.
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @OnClick({R.id.iv_back, R.id.tv_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_select:
                //佩戴勋章
                wearMedal();
                break;
        }
    }

    /**
     * Touch-down and touch-up coordinates, kept between events to measure a swipe.
     */
    private float x1;
    private float x2;
    private float y1;
    private float y2;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs before child views get the event and always passes it on through super, so the
        // pager still handles its own drags. Swipes elsewhere on the screen also change pages.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = ev.getX();
                y1 = ev.getY();
                break;

            case MotionEvent.ACTION_UP:
                x2 = ev.getX();
                y2 = ev.getY();
                //垂直方向不超过80px,水平方向超过120px视为左右滑动
                if (Math.abs(y2 - y1) < 80) {
                    // For example, down at (500, 300) and up at (350, 340) gives a vertical move
                    // of 40 (under 80) and x1 − x2 = 150 (over 120), so the pager moves to the
                    // next page.
                    if (x1 - x2 > 120) {    //向左滑
                        // The bounds checks stop a swipe past either end from selecting a page
                        // that does not exist.
                        if (mCurrentPosition + 1 < mGradeList.size())
                            mViewPager.setCurrentItem(mCurrentPosition + 1, true);
                    } else if (x1 - x2 < -120) {    //向右滑
                        if (mCurrentPosition - 1 >= 0)
                            mViewPager.setCurrentItem(mCurrentPosition - 1, true);
                    }
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Static nested class, so it holds only the context and the list passed in, not the activity
     * instance itself.
     */
    static class MyAdapter extends PagerAdapter {

        private Context context;
        private List<GradeEntity.Grade> gradeList;

        MyAdapter(Context context, List<GradeEntity.Grade> gradeList) {
            this.context = context;
            this.gradeList = gradeList;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflates without attaching and then adds the view by hand. The returned view is the
            // page's key, which isViewFromObject matches by identity and destroyItem removes.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_achievement_image, container, false);
            ImageView ivImg = (ImageView) view.findViewById(R.id.iv_img);
            GradeEntity.Grade grade = gradeList.get(position);
            ImageUtils.showSquare(context, grade.getImg(), ivImg);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            // A null list gives a count of 0, so the pager shows no pages.
            return gradeList == null ? 0 : gradeList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy means a late reply from loadData no longer reaches the
        // views.
        if (mGradeSubscription != null) {
            mGradeSubscription.unsubscribe();
        }
        super.onDestroy();
        // Clears the fullscreen flag that onCreate set on this window.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
