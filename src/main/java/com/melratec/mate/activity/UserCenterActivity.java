/*
 * Shows a user's profile screen, either for the signed-in user or, when the "userid" extra names
 * someone else, for that other user; isOther, fixed once in initView, picks the mode. onCreate
 * binds the views, then initView lays out the header, fills two placeholder tabs, wires the
 * scroll-driven avatar motion and subscribes to bus events, and requestData starts the first
 * network load. Network answers and bus events write counts and user data into fields, and setUI
 * copies those fields into the views, so it is called again after each change. Every subscription
 * is kept in mSubList and ended in onDestroy, and mTabs feeds both the tab strip and the pager.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.integral.MyIntegralActivity;
import com.melratec.mate.activity.shop.ShopHomeActivity;
import com.melratec.mate.fragment.DiaryBookFragmentNew;
import com.melratec.mate.fragment.FavoritesFragment;
import com.melratec.mate.lib.app.SwipeBaseActivity;
import com.melratec.mate.listener.OnUserCareListener;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.FansAndCareNumEntity;
import com.melratec.mate.network.entity.GradeBean;
import com.melratec.mate.network.entity.UserDataEntity;
import com.melratec.mate.utils.CareUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.NumberUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StatusBarUtil;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.AchievementEvent;
import com.melratec.mate.utils.rx.CareEvent;
import com.melratec.mate.utils.rx.EditDiaryBookEvent;
import com.melratec.mate.utils.rx.LikeEvent;
import com.melratec.mate.utils.rx.LoginEvent;
import com.melratec.mate.utils.rx.LoginGetVipEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.UpdateUserAddressEvent;
import com.melratec.mate.utils.rx.UpdateUserCenterEvent;
import com.melratec.mate.widget.LikeAnimView;
import com.melratec.mate.widget.dialog.AchieveDialog;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人中心
 */
public class UserCenterActivity extends SwipeBaseActivity {

    public static final String FLAG_SHOW_AD = "flag_show_ad";

    /**
     * The view fields below are assigned by the view binder in ButterKnife.bind. They must not be
     * private, and each declared type must match what the binder casts to.
     */
    Toolbar mToolbar;
    ImageView mIvBack;
    LinearLayout mBgTransparentLayout;
    AppBarLayout         mAppBarLayout;
    ImageView            mUserHead;
    ImageView            mMedalImg;
    ViewGroup mTitleContainer;
    ImageView mTopImageView;
    TextView  mUserName;
    TextView  mSign;
    TextView  mTvAttention;
    RelativeLayout  mAddCardLayout;
    ImageView mIvAddCareImg;
    TextView  mLoginBtn;
    ViewPager mViewPager;
    LinearLayout mContentLayout;
    LinearLayout mLoginLayout;
    ImageView     mShadowBg;
    LinearLayout  mVisitorLayout;
    LinearLayout  mLikeWindowLayout;
    TextView      mLikeWindowDesc;
    TextView      mLikeWindowConfirm;
    LinearLayout  mCareLayout;
    LinearLayout  mFansLayout;
    LinearLayout  mLikeLayout;
    TextView      mTvCareNum;
    TextView      mTvFansNum;
    TextView      mTvLikeNum;
    TextView      mTvPrint;
    TextView      mTvScore;
    TextView      mTvVip;
    TextView                   achieve;
    ImageView      mTitleAvatar;
    TextView       mTvVisitor;
    RelativeLayout mVisitorHeadRL;
    TextView           mAgeTV;
    TextView           mAddressTV;
    RelativeLayout     mSexRL;
    ImageView          mSexIV;
    ImageView          mSex2AgeIV;
    LinearLayout       mAgeLL;
    FixedIndicatorView mIndicatorView;
    RelativeLayout     mRightLayout;
    TextView           tvTopic;
    LinearLayout       middleLayout;
    ImageView mVipIdentifyImg;
    ImageView          mIvSettings;
    View               mUserImgLayout;
    LikeAnimView       mLikeAnimView;
    NestedScrollView   mBottomLayout;

    /**
     * Set to this activity in onCreate before initView runs, because initView and every later
     * helper read it.
     */
    private Context mContext;
    /*标签*/
    private ArrayList<TabBean> mTabs = new ArrayList<>();
    /** 徽章 */
    private List<FansAndCareNumEntity.DataBean.UserHor> mUserHors      = new ArrayList<>();
    /**
     * Shared visitor list. getMsgNum and transformVisitorData refill it in place, and
     * setVisitorHeadUI draws at most mVisitorShowMaxLength entries from its front.
     */
    private        List<FansAndCareNumEntity.DataBean.Visitor> mVisitorData   = new ArrayList<>();
    private        IndicatorViewPager                                         indicatorViewPager;
    /**
     * On-screen positions filled by the global layout listeners in initView. Index 0 is x and
     * index 1 is y, and a 0 on either axis is taken to mean the view is not laid out yet.
     */
    private        int[]                                                      titleAvatarLocation  = {0, 0};
    private        int[]                                                      userHeadLocation     = {0, 0};
    private        int                                                        mTitleAvatarWidth    = 0;
    private        int                                                        mTitleAvatarHeight   = 0;
    private        int                                                        mUserHeadWidth       = 0;
    private        int                                                        mUserHeadHeight      = 0;
    /**
     * Cap on drawn visitor heads. With 7 visitors, only the first 5 are shown.
     */
    private        int                                                        mVisitorShowMaxLength
                                                                                                   = 5;
    /**
     * The "userid" intent extra. Null or empty means the signed-in user's own profile.
     */
    private        String                                                     mVisitedUser         = null;
    /**
     * Every bus subscription and network request is added here, so onDestroy can end them all.
     */
    private        List<Subscription>                                         mSubList             = new
            ArrayList<>();
    /**
     * Horizontal and vertical distances between the centres of the title avatar and the large
     * avatar. They are computed once after layout and scaled by the app bar's collapse fraction.
     * While either is 0, the avatar is not moved.
     */
    private        float                                                      x;
    private        float                                                      y;
    /**
     * True only when the profile belongs to another user. It decides which request runs, which
     * views show and whose id the tab pages load.
     */
    private boolean            isOther = false;
    /**
     * Counters shown by setUI and passed to the screens opened from onViewClicked. They start at 0
     * until a response arrives.
     */
    private int mFansNum;
    private int mCareNum;
    private int      mLikeNum;
    /**
     * Tab badge counts kept so updateDiaryBookNum can rebuild the tab list without a new request.
     */
    private int mDiaryBookNum;
    private String   mGender;
    private int mZanNum;
    private int      mVisitorNum;
    /**
     * Another user's profile from getUserData. It stays null in own-profile mode and until a
     * successful response, and setUI skips filling the other-user views while it is null.
     */
    private UserDataEntity.DataBean mUserData = null;
    /**
     * Grade from the count response. It is shown on the achievement label and passed to the
     * profile edit screen when the avatar is clicked.
     */
    private GradeBean               mGrade;
    private CategoryFragmentAdapter mCategoryFragmentAdapter;
    private CareUtils               mCareUtils;

    /**
     * The order matters here. The layout must be set before binding, and binding and mContext must
     * be ready before initView reads the views and the context.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        requestData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // On KitKat and later the status bar is made transparent over the header image. The
        // toolbar is pushed down by the status bar height so it does not sit under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTransparentForImageView(UserCenterActivity.this, null);
            int statusBarHeight = Utils.getStatusHeight(mContext);
            CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) mToolbar
                    .getLayoutParams();
            params.topMargin = statusBarHeight;
            mToolbar.setLayoutParams(params);
        }

        mVisitedUser = getIntent().getStringExtra("userid");
        // Another user's profile only when the extra is non-empty and differs from the stored id.
        // For example, extra "42" with stored id "7" gives true, extra "42" with stored id "42"
        // gives false, and no extra gives false.
        isOther = !TextUtils.isEmpty(mVisitedUser)
                && (TextUtils.isEmpty(mVisitedUser) || !mVisitedUser.equals(SPUtils.getUserId()));

        // Only another user's profile gets a 49 dp bottom margin on the scrolling content.
        if (isOther) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mBottomLayout
                    .getLayoutParams();
            layoutParams.bottomMargin = DensityUtil.dip2px(49f);
            mBottomLayout.setLayoutParams(layoutParams);
        }
        mCareUtils = new CareUtils(mContext);

        // The indicator strip and the pager share one adapter, so the tabs and pages are built
        // from the same mTabs list.
        mCategoryFragmentAdapter = new CategoryFragmentAdapter(getSupportFragmentManager());
        indicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
        indicatorViewPager.setAdapter(mCategoryFragmentAdapter);
        /*viewPager左右滑动监听*/
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                /*刷新标签*/
                mCategoryFragmentAdapter.getIndicatorAdapter().notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // In own-profile mode, a missing stored user id means nobody is signed in. The sign,
        // visitor row and content are hidden, and only the login prompt is shown.
        if (!isOther) {
            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                mSign.setVisibility(View.GONE);
                mVisitorLayout.setVisibility(View.GONE);
                mContentLayout.setVisibility(View.GONE);
                mLoginLayout.setVisibility(View.VISIBLE);
            } else {
                // The header is first drawn from values stored on the device. The network answer
                // from requestData later overwrites the counters.
                mGender = SPUtils.getString("user_sex", "");
                setUserAgeSex(SPUtils.getString("user_birth", ""), SPUtils.getString("user_sex", ""));
                setUserAddress(SPUtils.getString("user_address", ""));
            }

            /*是否为会员*/
            if (SPUtils.getBoolean("is_vip", false)) {
                mVipIdentifyImg.setVisibility(View.VISIBLE);
            } else {
                mVipIdentifyImg.setVisibility(View.GONE);
            }

            /*设置头像*/
            ImageUtils.showDefaultAvatar(mContext, SPUtils.get("user_icon", "").toString(), mUserHead);
            // The regex \n removes line breaks, so a nickname containing them still shows on one
            // line.
            mUserName.setText(SPUtils.get("user_nickname", "").toString().replaceAll("\\n", ""));
            mSign.setText(TextUtils.isEmpty(SPUtils.get("user_sign", "").toString()) ? getResources()
                    .getString(R.string.default_sign) : SPUtils.get("user_sign", "").toString());
        }

        // Both branches set two tabs with count 0 so the pager has pages at once. Only the
        // signed-in and other-user branch then asks getUserCenter for the real counts.
        if (TextUtils.isEmpty(SPUtils.getUserId()) && TextUtils.isEmpty(mVisitedUser)) {
            /* 未登录 */
            mTabs.clear();
            mTabs.add(new TabBean("diary_book", 0));
            mTabs.add(new TabBean("diary_favorite", 0));
            mCategoryFragmentAdapter.notifyDataSetChanged();
        } else {
            /* 已登录或访问他人 */
            mTabs.clear();
            mTabs.add(new TabBean("diary_book", 0));
            mTabs.add(new TabBean("diary_favorite", 0));
            mCategoryFragmentAdapter.notifyDataSetChanged();
            getUserCenter();
        }
        // Fresh arrays replace the initial ones before the layout listeners below start filling
        // them.
        titleAvatarLocation = new int[2];
        userHeadLocation = new int[2];

        // Runs on each layout pass until the title avatar has a non-zero position on both axes. It
        // then records the avatar's size and removes itself, so later passes cost nothing.
        mTitleAvatar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mTitleAvatar.getLocationOnScreen(titleAvatarLocation);
                if (titleAvatarLocation[0] != 0 && titleAvatarLocation[1] != 0) {
                    mTitleAvatarWidth = mTitleAvatar.getWidth();
                    mTitleAvatarHeight = mTitleAvatar.getHeight();
                    mTitleAvatar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // Measures the large avatar once it is laid out, then derives the centre-to-centre offset
        // from the title avatar. It reads the title avatar's location and size as they stand at
        // that moment.
        mUserHead.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                mUserHead.getLocationOnScreen(userHeadLocation);
                if (userHeadLocation[0] != 0 && userHeadLocation[1] != 0) {
                    mUserHeadWidth = mUserHead.getWidth();
                    mUserHeadHeight = mUserHead.getHeight();

                    // 设置滑动距离
                    int sW = (titleAvatarLocation[0] * 2 + mTitleAvatarWidth) / 2;
                    int sH = (titleAvatarLocation[1] * 2 + mTitleAvatarHeight) / 2;
                    int tW = (userHeadLocation[0] * 2 + mUserHeadWidth) / 2;
                    int tH = (userHeadLocation[1] * 2 + mUserHeadHeight) / 2;

                    x = Math.abs(tW - sW);
                    y = Math.abs(tH - sH);

                    mUserHead.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, final int verticalOffset) {
                // The work is posted to the app bar's message queue rather than done inside the
                // offset callback. The verticalOffset is captured as final for the Runnable.
                mAppBarLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // offset is the collapse fraction: 0 when fully expanded and 1 when fully
                        // collapsed. For example, -300 out of a 600 px range gives 0.5.
                        float offset = Float.valueOf(Math.abs(verticalOffset)) /
                                Float.valueOf(appBarLayout.getTotalScrollRange());
                        // The avatar shrinks linearly to 70% at full collapse. At offset 0.5 the
                        // scale is 1 - 0.15 = 0.85.
                        mUserImgLayout.setScaleX((float) (1 - offset * 0.3));
                        mUserImgLayout.setScaleY((float) (1 - offset * 0.3));

                        if (x != 0 && y != 0) {
                            // offset为偏移量，0到1
                            /**
                             * 设置移动、缩放动画
                             */
                            mUserImgLayout.setTranslationX(x * offset);
                            // It moves right by x and up by y in proportion to the collapse. At
                            // offset 0.5 with x = 145 and y = 275, that is +72.5 and -137.5 px.
                            mUserImgLayout.setTranslationY(-y * offset);
                        }

                        // The visitor row, settings icon, title avatar and shadow show only when
                        // fully expanded. Any scroll hides them. The settings icon stays hidden on
                        // another user's profile, and the visitor row needs a signed-in user.
                        if (Math.abs(verticalOffset) == 0) {
                            if (!TextUtils.isEmpty(SPUtils.getUserId())) {
                                mVisitorLayout.setVisibility(View.VISIBLE);
                            }
                            mIvSettings.setVisibility(isOther ? View.GONE : View.VISIBLE);
                            mTitleAvatar.setVisibility(View.VISIBLE);
                            mShadowBg.setVisibility(View.VISIBLE);
                        } else {
                            mVisitorLayout.setVisibility(View.GONE);
                            mIvSettings.setVisibility(View.GONE);
                            mTitleAvatar.setVisibility(View.GONE);
                            mShadowBg.setVisibility(View.GONE);
                        }

                        // Fully collapsed loads the header image with a blur of radius 20, and any
                        // other offset loads it unblurred. Glide refuses to start a load for a
                        // destroyed activity, hence the finishing and destroyed checks.
                        if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                            if (!isFinishing() && !isDestroyed()) {
                                Glide.with(mContext).load(R.mipmap.user_center).bitmapTransform(
                                        new BlurTransformation(mContext, 20)).dontAnimate().into(
                                        mTopImageView);
                                int[] avatarLocation = new int[2];
                                mUserHead.getLocationOnScreen(avatarLocation);
                            }
                        } else {
                            if (!isFinishing() && !isDestroyed()) {
                                Glide.with(mContext).load(R.mipmap.user_center).dontAnimate().into(
                                        mTopImageView);
                            }
                        }
                    }
                });
            }
        });

        /*设置界面*/
        setUI();

        // Bus subscriptions are made last, after the adapter and views they update are ready.
        initRxBus();
    }

    /**
     * 请求后台数据
     */
    private void requestData() {
        // Another user's profile needs their full record from getUserData. Own mode asks only for
        // counts, because name, avatar and sign already come from stored values.
        if (isOther) {
            //是对方的用户中心
            getUserData();
        } else {
            //自己的用户中心
            getMsgNum();
        }
    }


    /**
     * 设置用户的地址
     */
    private void setUserAddress(String address) {
        try {
            if (TextUtils.isEmpty(address)) {
                mAddressTV.setVisibility(View.GONE);
            } else {
                mAddressTV.setVisibility(View.VISIBLE);
                // Only the first two "·"-separated parts are kept. For example, "A·B·C" becomes
                // "A·B", while "A·B" and "A" are shown unchanged.
                String[] str = address.split("·");
                if (str.length > 2) {
                    address = str[0] + "·" + str[1];
                }
                mAddressTV.setText(address);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置用户的年龄和性别
     *
     * @param birthday 生日
     * @param sex      性别
     */
    private void setUserAgeSex(String birthday, String sex) {
        // Shows one badge. Without a birthday, a sex-only badge is shown, or nothing when sex is
        // empty too. With a birthday, an age badge is shown, with a sex icon only when sex is set.
        // A sex of "1" selects the man images, and any other non-empty value selects the woman
        // images.
        try {
            if (TextUtils.isEmpty(birthday)) {
                mAgeLL.setVisibility(View.GONE);
                if (TextUtils.isEmpty(sex)) {
                    mSexRL.setVisibility(View.GONE);
                } else {
                    mSexRL.setVisibility(View.VISIBLE);
                    if (TextUtils.equals("1", sex)) {
                        mSexRL.setBackgroundResource(R.mipmap.man_bg);
                        mSexIV.setImageResource(R.mipmap.man_icon);
                    } else {
                        mSexRL.setBackgroundResource(R.mipmap.woman_bg);
                        mSexIV.setImageResource(R.mipmap.woman_icon);
                    }
                }
            } else {
                mSexRL.setVisibility(View.GONE);
                mAgeLL.setVisibility(View.VISIBLE);
                // The age comes from Utils.getAgeFormBirthday with the years string appended. Any
                // exception here is caught below and only printed, which leaves the badges as they
                // were.
                mAgeTV.setText(Utils.getAgeFormBirthday(birthday) + getString(R.string.years));
                if (TextUtils.isEmpty(sex)) {
                    mSex2AgeIV.setVisibility(View.GONE);
                    mAgeLL.setBackgroundResource(R.mipmap.user_age_bg);
                } else {
                    mSex2AgeIV.setVisibility(View.VISIBLE);
                    if (TextUtils.equals("1", sex)) {
                        mAgeLL.setBackgroundResource(R.mipmap.man_age_bg);
                        mSex2AgeIV.setImageResource(R.mipmap.man_icon);
                    } else {
                        mAgeLL.setBackgroundResource(R.mipmap.woman_age_bg);
                        mSex2AgeIV.setImageResource(R.mipmap.woman_icon);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化rxbus
     */
    private void initRxBus() {
        //接收登录成功後的event
        mSubList.add(RxBus.getInstance().toObserverable(LoginEvent.class).observeOn
                (AndroidSchedulers
                        .mainThread()).subscribe(loginEvent -> {
            getLoginMessage(loginEvent);
        }));

        /*更新用户中心*/
        mSubList.add(RxBus.getInstance().toObserverable(UpdateUserCenterEvent.class).observeOn
                (AndroidSchedulers
                        .mainThread()).subscribe(updateUserCenterEvent -> {
            updateUserCenter(updateUserCenterEvent);
        }));

        /*日记本发生改变*/
        mSubList.add(RxBus.getInstance().toObserverable(EditDiaryBookEvent.class).observeOn
                (AndroidSchedulers.mainThread()).subscribe(event -> {
                    updateDiaryBookNum(event);
                }
        ));

        /*修改完地址回来的消息*/
        mSubList.add(RxBus.getInstance().toObserverable(UpdateUserAddressEvent.class).observeOn
                (AndroidSchedulers.mainThread()).subscribe(updateUserAddressEvent -> {
                    // The event carries no address. The value is read back from storage, where the
                    // address editor is expected to have saved it.
                    setUserAddress(SPUtils.getString("user_address", ""));
                }
        ));

        mSubList.add(RxBus.getInstance().toObserverable(LikeEvent.class).observeOn
                (AndroidSchedulers.mainThread()).subscribe(new Subscriber<LikeEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(LikeEvent likeEvent) {
                        // Shows the like animation view if it is hidden. It starts the animation
                        // only when one is not already running, so repeated events do not restart
                        // it.
                        if (mLikeAnimView.getVisibility() == View.INVISIBLE) {
                            mLikeAnimView.setVisibility(View.VISIBLE);
                        }
                        if (!mLikeAnimView.isAnimating()) {
                            mLikeAnimView.startAnimation();
                        }
                    }
                })
        );

        mSubList.add(RxBus.getInstance().toObserverable(AchievementEvent.class).observeOn
                (AndroidSchedulers.mainThread()).subscribe(new Subscriber<AchievementEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(AchievementEvent achievementEvent) {
                        // A non-null grade shows the label with the sign or achieve background,
                        // chosen by its category. An event without a grade leaves the label as it
                        // was.
                        if (achievementEvent.mGrade != null) {
                            achieve.setVisibility(View.VISIBLE);
                            achieve.setText(achievementEvent.mGrade.getGradeName());
                            achieve.setBackgroundResource(TextUtils.equals("sign", achievementEvent.mGrade
                                    .getCate()) ? R.drawable.sign_bg : R.drawable.achieve_bg);
                        }
                    }
                })
        );

        /*通过登录购买会员*/
        mSubList.add(RxBus.getInstance().toObserverable(LoginGetVipEvent.class).observeOn
                (AndroidSchedulers
                        .mainThread()).subscribe(loginGetVipEvent -> {
            onLoginGetVipEvent(loginGetVipEvent);
        }));
    }

    /*登录通过购买会员回来的消息*/
    private void onLoginGetVipEvent(LoginGetVipEvent loginGetVipEvent) {
        // The event's contents are ignored. Visibility follows the stored "is_vip" flag, which
        // getMsgNum also writes.
        if (SPUtils.getBoolean("is_vip", false)) {
            mVipIdentifyImg.setVisibility(View.VISIBLE);
        } else {
            mVipIdentifyImg.setVisibility(View.GONE);
        }
    }

    /**
     * 改变相册企刊的数目
     *
     * @param editDiaryBookEvent
     */
    private void updateDiaryBookNum(EditDiaryBookEvent editDiaryBookEvent) {
        try {
            // Type 2 adds one book and type 3 removes one; any other type leaves the count
            // unchanged. The tabs are then rebuilt with the kept favorite count. For example, 4
            // books with type 3 gives tabs (3, mZanNum).
            if (editDiaryBookEvent.type == 2) {
                mDiaryBookNum++;
            } else if (editDiaryBookEvent.type == 3) {
                mDiaryBookNum--;
            }
            mTabs.clear();
            mTabs.add(new TabBean("diary_book", mDiaryBookNum));
            mTabs.add(new TabBean("diary_favorite", mZanNum));
            mCategoryFragmentAdapter.getIndicatorAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新用户信息
     *
     * @param updateUserCenterEvent
     */
    private void updateUserCenter(UpdateUserCenterEvent updateUserCenterEvent) {
        getUserCenter();
    }

    /**
     * 获取各种数字的消息
     */
    private void getMsgNum() {
        // Counts exist only for the signed-in user's own profile. Otherwise the medal is hidden
        // and no request is made.
        if (isOther || TextUtils.isEmpty(SPUtils.getUserId())) {
            mMedalImg.setVisibility(View.GONE);
        } else {
            mSubList.add(RetrofitHelper.getUserApi().getFansNum(SPUtils.getUserId(), "diary")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(fansAndCareNumEntity -> {
                        // Only reCode "0" is applied. Any other code, or a failed request that is
                        // only printed, leaves every counter and view as it was.
                        if ("0".equals(fansAndCareNumEntity.reCode)) {
                            mFansNum = fansAndCareNumEntity.data.fansnum;
                            mCareNum = fansAndCareNumEntity.data.carenum;
                            mLikeNum = fansAndCareNumEntity.data.favnum;
                            mVisitorNum = fansAndCareNumEntity.data.visitnum;
                            mGrade = fansAndCareNumEntity.data.grade;
                            // The VIP flag is stored rather than shown directly.
                            // onLoginGetVipEvent and the next initView read it back.
                            SPUtils.put("is_vip", fansAndCareNumEntity.data.vip);
                            if (mGrade != null) {
                                if (mGrade.getGradeName() != null) {
                                    achieve.setVisibility(View.VISIBLE);
                                    achieve.setText(mGrade.getGradeName());
                                    achieve.setBackgroundResource(TextUtils.equals("sign", mGrade.getCate()) ? R
                                            .drawable.sign_bg : R.drawable.achieve_bg);
                                    // The dialog uses the mGrade field at click time, so a later
                                    // response replaces what it shows.
                                    achieve.setOnClickListener(v -> {
                                        AchieveDialog dialog = AchieveDialog.newInstance(mGrade, true);
                                        dialog.show(getSupportFragmentManager());
                                    });
                                } else {
                                    achieve.setVisibility(View.GONE);
                                }
                            } else {
                                achieve.setVisibility(View.GONE);
                            }
                            // Address and medals are stored only when no "userid" extra was given.
                            // When that extra equals the signed-in user's id, they are shown but
                            // not stored.
                            if (TextUtils.isEmpty(mVisitedUser)) {
                                SPUtils.put("user_address", fansAndCareNumEntity.data.livelocate);
                            }
                            // A null medal list clears the stored medals but keeps mUserHors. A
                            // null visitor list keeps the previous visitors.
                            if (fansAndCareNumEntity.data.userhor != null) {
                                mUserHors.clear();
                                mUserHors.addAll(fansAndCareNumEntity.data.userhor);
                                if (TextUtils.isEmpty(mVisitedUser)) {
                                    SPUtils.put("user_medal", new Gson().toJson(mUserHors));
                                }
                            } else {
                                if (TextUtils.isEmpty(mVisitedUser)) {
                                    SPUtils.put("user_medal", "");
                                }
                            }
                            if (fansAndCareNumEntity.data.visit != null) {
                                mVisitorData.clear();
                                mVisitorData.addAll(fansAndCareNumEntity.data.visit);
                            }
                            setUI();
                        }
                    }, e -> {
                        e.printStackTrace();
                    }));
        }
    }

    /**
     * 用户登录后的信息
     */
    private void getLoginMessage(LoginEvent loginEvent) {
        // After sign-in, the header is rebuilt from stored values and the login prompt is hidden.
        // After sign-out, the header returns to the login prompt and the VIP badge is hidden.
        if (loginEvent.isLogin) {
            mUserName.setVisibility(View.VISIBLE);
            mUserName.setText(SPUtils.get("user_nickname", "").toString().replaceAll("\\n", ""));
            ImageUtils.showDefaultAvatar(mContext, (String) SPUtils.get("user_icon", ""), mUserHead);
            mSign.setVisibility(View.VISIBLE);
            mVisitorLayout.setVisibility(View.VISIBLE);
            mContentLayout.setVisibility(View.VISIBLE);
            mLoginLayout.setVisibility(View.GONE);
            mLoginBtn.setVisibility(View.GONE);
            mSign.setText(TextUtils.isEmpty(SPUtils.get("user_sign", "").toString()) ? getString(R.string
                    .default_sign) : SPUtils.get("user_sign", "").toString());
            mGender = SPUtils.getString("user_sex", "");
            setUserAgeSex(SPUtils.getString("user_birth", ""), SPUtils.getString("user_sex", ""));
            setUserAddress(SPUtils.getString("user_address", ""));
            setUI();
            // The full adapter notify is used here, so the pager is also told its pages changed
            // and not only the tab strip; the page fragments take the user id when created.
            mCategoryFragmentAdapter.notifyDataSetChanged();
        } else {
            ImageUtils.showDefaultAvatar(mContext, (String) SPUtils.get("user_icon", ""), mUserHead);
            mLoginBtn.setVisibility(View.VISIBLE);
            mUserName.setVisibility(View.GONE);
            mVisitorLayout.setVisibility(View.GONE);
            mSign.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.GONE);
            mLoginLayout.setVisibility(View.VISIBLE);
            mVipIdentifyImg.setVisibility(View.GONE);
        }
        // Both branches refetch. After sign-out, getMsgNum just hides the medal because no user id
        // is stored.
        getMsgNum();
        getUserCenter();
    }

    /**
     * 获取相册和收藏的消息
     */
    private void getUserCenter() {
        // Loads the two tab counts for the viewed user, or for the signed-in user in own mode. On
        // success, mDiaryBookNum and mZanNum are also kept for updateDiaryBookNum.
        mSubList.add(RetrofitHelper.getUserApi().getUserCenter(isOther ? mVisitedUser : SPUtils.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(usercentertEntity -> {
                    if ("0".equals(usercentertEntity.reCode)) {
                        mTabs.clear();
                        mDiaryBookNum = usercentertEntity.albumNum;
                        mZanNum = usercentertEntity.zanNum;
                        mTabs.add(new TabBean("diary_book", usercentertEntity.albumNum));
                        mTabs.add(new TabBean("diary_favorite", usercentertEntity.zanNum));
                        mCategoryFragmentAdapter.getIndicatorAdapter().notifyDataSetChanged();
                    } else {
                        // A non-"0" code and a request error both show 0 on both tabs. They leave
                        // mDiaryBookNum and mZanNum at their earlier values.
                        mTabs.clear();
                        mTabs.add(new TabBean("diary_book", 0));
                        mTabs.add(new TabBean("diary_favorite", 0));
                        mCategoryFragmentAdapter.getIndicatorAdapter().notifyDataSetChanged();
                    }
                }, e -> {
                    mTabs.clear();
                    mTabs.add(new TabBean("diary_book", 0));
                    mTabs.add(new TabBean("diary_favorite", 0));
                    mCategoryFragmentAdapter.getIndicatorAdapter().notifyDataSetChanged();
                    e.printStackTrace();
                }));
    }

    /**
     * 转换访客的数据类型
     */
    private List<FansAndCareNumEntity.DataBean.Visitor> transformVisitorData(List<UserDataEntity.DataBean
            .Visitor> visitors) {
        // The list is replaced only by a non-empty input; null or empty input keeps the old
        // visitors. Each visitor keeps only userid and userimg. The return value is the same
        // shared mVisitorData list.
        if (visitors != null && visitors.size() > 0) {
            mVisitorData.clear();
            for (UserDataEntity.DataBean.Visitor visitor : visitors) {
                mVisitorData.add(new FansAndCareNumEntity.DataBean
                        .Visitor(visitor.userid, visitor.userimg));
            }
        }
        return mVisitorData;
    }

    /**
     * 设置访客头像UI
     */
    private void setVisitorHeadUI() {
        try {
            // The old heads are removed first, because each new head's margin is computed from the
            // current child count.
            mVisitorHeadRL.removeAllViews();
            if (mVisitorData != null && mVisitorData.size() > 0) {
                List<FansAndCareNumEntity.DataBean.Visitor> tempUserHors = new ArrayList();
                int length = mVisitorData.size();
                if (length > mVisitorShowMaxLength) {
                    length = mVisitorShowMaxLength;
                }
                for (int i = 0; i < length; i++) {
                    tempUserHors.add(mVisitorData.get(i));
                }

                setVisitorHeadWidth(length);

                // Reversal makes the first visitor the last one added. That head gets the largest
                // right margin, so it sits leftmost and is drawn on top. For visitors A, B, C, C
                // sits at 0 dp from the right, B at 15 dp and A at 30 dp.
                Collections.reverse(tempUserHors);
                for (int i = 0; i < length; i++) {
                    ImageView visitorHeadImageView = getVisitorHeadView();
                    // A null head means building its view failed. That visitor is skipped and the
                    // loop goes on.
                    if (visitorHeadImageView != null) {
                        ImageUtils.showBorderAvatar(mContext, tempUserHors.get(i).userimg, visitorHeadImageView,
                                2);
                        mVisitorHeadRL.addView(visitorHeadImageView);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置访客头像的宽度
     */
    private void setVisitorHeadWidth(int length) {
        try {
            ViewGroup.LayoutParams layoutParams = mVisitorHeadRL.getLayoutParams();
            // Each extra head adds 15 dp of overlap step to one 20 dp head. For example, 5 heads
            // give 4 × 15 + 20 = 80 dp, which is exactly the last head's 60 dp margin plus its
            // width.
            layoutParams.width = (length - 1) * DensityUtil.dip2px(15f) + DensityUtil.dip2px(20f);
            mVisitorHeadRL.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a 20 dp square head aligned to the parent's right edge. Its right margin is 15 dp
     * times the number of heads already added, so it must be called after the previous head has
     * been added.
     */
    private ImageView getVisitorHeadView() {
        try {
            ImageView visitorHead = new ImageView(this);
            int VISITOR_HEAD_WIDTH = DensityUtil.dip2px(20f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(VISITOR_HEAD_WIDTH,
                    VISITOR_HEAD_WIDTH);
            params.rightMargin = mVisitorHeadRL.getChildCount() * DensityUtil.dip2px(15f);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            visitorHead.setLayoutParams(params);
            return visitorHead;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * With isDisplay false, the view slides up from one parent height below to its place. With
     * isDisplay true, it slides from its place down by one parent height. Both animations last 300
     * ms.
     */
    private void startLikeAnim(View likeWindowLayout, boolean isDisplay) {
        /**
         * 点赞框入场
         */
        if (!isDisplay) {
            TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation
                    .RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0f);
            mHiddenAction.setDuration(300);
            likeWindowLayout.startAnimation(mHiddenAction);
        } else {
            TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation
                    .RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1.0f);
            mHiddenAction.setDuration(300);
            likeWindowLayout.startAnimation(mHiddenAction);
        }
    }

    /**
     * True from 100000 upward. Such counts are shown in units of ten thousand, and 99999 still
     * prints as digits.
     */
    private boolean isOverNumble(int num) {
        if (num >= 100000) {
            return true;
        }
        return false;
    }

    /**
     * 设置数据
     */
    private void setUI() {
        // Other-user mode shows the care button and hides the own-profile entries. The fields are
        // filled only once mUserData has arrived, so a call before the response changes visibility
        // alone.
        if (isOther) {
            mTvPrint.setVisibility(View.GONE);
            mTvScore.setVisibility(View.GONE);
            mTvVip.setVisibility(View.GONE);
            mAddCardLayout.setVisibility(View.VISIBLE);
            mIvSettings.setVisibility(View.GONE);
            if (mUserData != null) {
                ImageUtils.showAvatar(mContext, mUserData.userimg, mUserHead);
                /*是否为会员*/
                if (mUserData.vip) {
                    mVipIdentifyImg.setVisibility(View.VISIBLE);
                } else {
                    mVipIdentifyImg.setVisibility(View.GONE);
                }

                mUserName.setText(mUserData.nick.replaceAll("\\n", ""));
                mCareNum = mUserData.carenum;
                mFansNum = mUserData.fansnum;
                mLikeNum = mUserData.favnum;
                // A visit count of 0 shows the no-visitor text. Any other count is formatted into
                // the user_visited string.
                if (mUserData.visitnum == 0) {
                    mTvVisitor.setText(getString(R.string.no_visitor1));
                } else {
                    mTvVisitor.setText(String.format(getString(R.string.user_visited), mUserData.visitnum));
                }
                mSign.setText(TextUtils.isEmpty(mUserData.membersign) ? getResources().getString(R.string
                        .default_sign) : mUserData.membersign);
                mGender = mUserData.sex;
                setUserAgeSex(mUserData.birthday, mUserData.sex);
                setUserAddress(mUserData.livelocate);

                // The care text, icon and text colour all follow iscare. onViewClicked repeats the
                // same three updates after a successful toggle.
                mTvAttention.setText(getString(mUserData.iscare ? R.string.has_cared : R.string.care));
                mIvAddCareImg.setImageResource(mUserData.iscare ? R.mipmap.already_care : R.mipmap.add_care_new);
                mTvAttention.setTextColor(mUserData.iscare ? ContextCompat.getColor(mContext, R.color.diary_text57)
                        : ContextCompat.getColor(mContext, R.color.diary_text59));

                // Html.fromHtml wraps the like count in a big span, so the number stands out
                // between the two description strings around the quoted name.
                mLikeWindowDesc.setText(Html.fromHtml("“" + mUserName.getText() + "”" + getString(R.string
                        .like_num_desc1)
                        + "<big>" + mUserData.favnum + "</big>" + getString(R.string.like_num_desc2)));

                if (mUserData.userhor != null && mUserData.userhor.size() > 0) {
                    // Only the first medal in the list is shown.
                    ImageUtils.showImgNoDefaultImg(mContext, mUserData.userhor.get(0).img, mMedalImg, true);
                }

                /*获取访客头像数据*/
                transformVisitorData(mUserData.visit);
                setVisitorHeadUI();

                if (!isOverNumble(mCareNum)) {
                    mTvCareNum.setText(String.valueOf(mCareNum));
                } else {
                    // Counts from 100000 up are divided by 10000 as a float and formatted by
                    // keepOneRadixPoint, with the wan string appended. For example, 150000 becomes
                    // 15.0 before formatting.
                    mTvCareNum.setText(NumberUtils.keepOneRadixPoint((float) mCareNum / 10000) + getString
                            (R.string.wan));
                }

                if (!isOverNumble(mFansNum)) {
                    mTvFansNum.setText(String.valueOf(mFansNum));
                } else {
                    mTvFansNum.setText(NumberUtils.keepOneRadixPoint((float) mFansNum / 10000) + getString
                            (R.string.wan));
                }

                if (!isOverNumble(mLikeNum)) {
                    mTvLikeNum.setText(String.valueOf(mLikeNum));
                } else {
                    mTvLikeNum.setText(NumberUtils.keepOneRadixPoint((float) mLikeNum / 10000) + getString
                            (R.string.wan));
                }

                // The dialog opened here uses the one-argument newInstance. The own-profile path
                // in getMsgNum passes true as a second argument.
                if (mUserData.grade != null) {
                    achieve.setText(mUserData.grade.getGradeName());
                    achieve.setBackgroundResource((TextUtils.equals("sign", mUserData.grade.getCate()) ? R
                            .drawable.sign_bg : R.drawable.achieve_bg));
                    achieve.setOnClickListener(v -> {
                        AchieveDialog.newInstance(mUserData.grade).show(getSupportFragmentManager());
                    });
                } else {
                    achieve.setVisibility(View.GONE);
                }

                mLikeWindowDesc.setText(Html.fromHtml("“" + mUserName.getText() + "”" + getString(R.string
                        .like_num_desc1) + "<big>"
                        + mLikeNum + "</big>" + getString(R.string.like_num_desc2)));
            }

        } else {
            // Own-profile mode renders only the counters kept in fields, so a call before
            // getMsgNum answers shows zeros.
            mTvPrint.setVisibility(View.VISIBLE);
            mTvScore.setVisibility(View.VISIBLE);
            mTvVip.setVisibility(View.VISIBLE);
            mAddCardLayout.setVisibility(View.GONE);
            mIvSettings.setVisibility(View.VISIBLE);

            if (!isOverNumble(mCareNum)) {
                mTvCareNum.setText(String.valueOf(mCareNum));
            } else {
                mTvCareNum.setText(NumberUtils.keepOneRadixPoint((float) mCareNum / 10000) + getString
                        (R.string.wan));
            }

            if (!isOverNumble(mFansNum)) {
                mTvFansNum.setText(String.valueOf(mFansNum));
            } else {
                mTvFansNum.setText(NumberUtils.keepOneRadixPoint((float) mFansNum / 10000) + getString
                        (R.string.wan));
            }

            if (!isOverNumble(mLikeNum)) {
                mTvLikeNum.setText(String.valueOf(mLikeNum));
            } else {
                mTvLikeNum.setText(NumberUtils.keepOneRadixPoint((float) mLikeNum / 10000) + getString
                        (R.string.wan));
            }

            mLikeWindowDesc.setText(Html.fromHtml("“" + mUserName.getText() + "”" + getString(R.string
                    .like_num_desc1) + "<big>"
                    + mLikeNum + "</big>" + getString(R.string.like_num_desc2)));

            // With no visitors, the head row is given zero width through new LinearLayout params.
            // These replace its earlier params, and setVisitorHeadWidth later edits them.
            if (mVisitorNum == 0) {
                mTvVisitor.setText(getString(R.string.no_visitor1));
                mVisitorHeadRL.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams
                        .WRAP_CONTENT));
            } else {
                mTvVisitor.setText(String.format(getString(R.string.user_visited), mVisitorNum));
            }
            // The medal needs a signed-in user and at least one medal, and only the first medal is
            // shown.
            if (!TextUtils.isEmpty(SPUtils.getUserId()) && mUserHors != null && mUserHors.size() > 0) {
                mMedalImg.setVisibility(View.VISIBLE);
                ImageUtils.showImgNoDefaultImg(mContext, mUserHors.get(0).img, mMedalImg, true);
            } else {
                mMedalImg.setVisibility(View.GONE);
            }
            setVisitorHeadUI();
        }
    }


    /**
     * 获取用户的数据
     */
    private void getUserData() {
        // Loads the viewed user's full record. Only reCode "0" sets mUserData and redraws. Other
        // codes and errors leave it null, so setUI keeps skipping the user fields.
        mSubList.add(RetrofitHelper.getUserApi().getUserData("diary", mVisitedUser)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userDataEntity -> {
                    if ("0".equals(userDataEntity.reCode)) {
                        mUserData = userDataEntity.data;
                        setUI();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                }));
    }

    /**
     * The view binder routes every bound click here, and the case is picked by view id. For
     * example, a tap on the care counter opens AttentionActivity with type "attention", and a tap
     * on the fans counter opens it with "fans".
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.user_head:
                // Profile editing opens only for a signed-in user on their own profile. It
                // receives the grade from the last count response, which may still be null.
                if (!isOther && !TextUtils.isEmpty(SPUtils.getUserId())) {
                    Intent intent = new Intent(mContext, UpdateUserInfoActivity.class);
                    intent.putExtra("grade", mGrade);
                    startActivity(intent);
                }
                break;
            case R.id.care_layout:
                // 关注
                Intent careActivity = new Intent(mContext, AttentionActivity.class);
                careActivity.putExtra("userid", isOther ? mVisitedUser : SPUtils.getUserId());
                careActivity.putExtra("num", mCareNum);
                careActivity.putExtra("type", "attention");
                careActivity.putExtra("usersex", mGender);
                startActivity(careActivity);
                break;
            case R.id.fans_layout:
                // 粉丝
                Intent fansActivity = new Intent(mContext, AttentionActivity.class);
                fansActivity.putExtra("userid", isOther ? mVisitedUser : SPUtils.getUserId());
                fansActivity.putExtra("num", mFansNum);
                fansActivity.putExtra("type", "fans");
                fansActivity.putExtra("usersex", mGender);
                startActivity(fansActivity);
                break;
            case R.id.login_btn:
                // 登录
                startActivity(new Intent(mContext, LekuLoginActivity.class));
                break;
            case R.id.visitor_layout:
                // 访客
                Intent activity = new Intent(mContext, VisitorActivity.class);
                activity.putExtra("userid", isOther ? mVisitedUser : SPUtils.getUserId());
                activity.putExtra("visitnum", mVisitorNum);
                activity.putExtra("usersex", mGender);
                startActivity(activity);
                break;
            case R.id.like_layout:
                // 赞
                if (mBgTransparentLayout.getVisibility() != View.VISIBLE) {
                    mBgTransparentLayout.setVisibility(View.VISIBLE);
                }
                if (mLikeWindowLayout.getVisibility() != View.VISIBLE) {
                    mLikeWindowLayout.setVisibility(View.VISIBLE);
                    startLikeAnim(mLikeWindowLayout, false);
                }
                break;
            case R.id.like_window_layout:
            case R.id.tv_like_window_confirm:
                // 关闭点赞界面
                if (mLikeWindowLayout.getVisibility() != View.GONE) {
                    startLikeAnim(mLikeWindowLayout, true);
                    mLikeWindowLayout.setVisibility(View.GONE);
                }
                if (mBgTransparentLayout.getVisibility() != View.GONE) {
                    mBgTransparentLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.add_care_layout:
                // Signed-out users are sent to login instead of toggling care.
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    startActivity(new Intent(mContext, LekuLoginActivity.class));
                    break;
                }
                // The listener is set before care is called, so the answer reaches it. On success,
                // iscare is flipped locally, and the new state is posted as a CareEvent for other
                // screens.
                mCareUtils.setUserCareListener(new OnUserCareListener() {
                    @Override
                    public void success() {
                        mUserData.iscare = !mUserData.iscare;
                        CustomToask.showToast(mUserData.iscare ? mContext.getString(R.string.care_success)
                                : mContext.getString(R.string.cancel_care_success));
                        RxBus.getInstance().post(new CareEvent(mUserData.userid, mUserData.iscare));
                        mTvAttention.setText(getString(mUserData.iscare ? R.string.has_cared : R.string
                                .care));
                        mIvAddCareImg.setImageResource(mUserData.iscare ? R.mipmap.already_care : R.mipmap
                                .add_care_new);
                        mTvAttention.setTextColor(mUserData.iscare ? ContextCompat.getColor(mContext,
                                R.color.diary_text57)
                                : ContextCompat.getColor(mContext, R.color.diary_text59));
                    }

                    @Override
                    public void fail(String message) {
                        // With no server message, the failure text is picked from the unchanged
                        // iscare. A user who already cares sees the cancel-failed text.
                        if (message == null) {
                            CustomToask.showToast(mUserData.iscare ? mContext.getString(R.string
                                    .cancel_care_fail)
                                    : mContext.getString(R.string.care_fail));
                        } else {
                            CustomToask.showToast(message);
                        }
                    }
                });
                if (mUserData != null) {
                    // The request is sent only when mUserData is loaded. It passes 1 when the user
                    // already cares and 0 otherwise.
                    mCareUtils.care(mUserData.userid, mUserData.iscare ? 1 : 0, mContext);
                }
                break;
            case R.id.tv_print:
                /*商城*/
                startActivity(new Intent(this, ShopHomeActivity.class));
                break;
            case R.id.tv_score:
                /*积分*/
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    startActivity(new Intent(mContext, LekuLoginActivity.class));
                    break;
                }
                startActivity(new Intent(mContext, MyIntegralActivity.class));
                break;
            case R.id.iv_settings:
                /*设置*/
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.tv_vip:
                /*开通会员*/
                startActivity(new Intent(mContext, VipActivity.class));
                break;
        }
    }

    /**
     * Supplies both the tab views and the page fragments from mTabs. Changing mTabs and notifying
     * is all it takes to relabel the tabs.
     */
    private class CategoryFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public CategoryFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }


        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every existing page as changed
            // whenever the adapter is notified.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            // mTabs always holds two entries after initView, so there are two pages and two tabs.
            return mTabs.size();
        }

        @Override
        public View getViewForTab(int i, View convertView, ViewGroup container) {
            // A recycled tab view is reused, and a new one is inflated only when none is given.
            // Both text views are refilled on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.tab_top_new, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.nav_name);
            TextView textNum = (TextView) convertView.findViewById(R.id.nav_num);
            // Only the "diary_book" key gets the diary label. Any other key is shown as the
            // favorites tab.
            if (mTabs.get(i).key.equals("diary_book")) {
                textView.setText(getString(R.string.diary_book_new));
                textNum.setText(String.valueOf(mTabs.get(i).value));
            } else {
                textView.setText(getString(R.string.diary_favorite));
                textNum.setText(String.valueOf(mTabs.get(i).value));
            }
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int i) {
            // Page 0 holds the diary books and every later page holds the favorites. Both get the
            // viewed user's id, and true marks the signed-in user's own profile.
            if (i == 0) {
                return DiaryBookFragmentNew.newInstance(isOther ? mVisitedUser : SPUtils.getUserId(), !isOther);
            } else {
                return FavoritesFragment.newInstance(isOther ? mVisitedUser : SPUtils.getUserId(), !isOther);
            }
        }
    }

    /**
     * 标签的内部类
     */
    private class TabBean {
        /**
         * key picks the tab label and value is the count shown beside it.
         */
        private String key;
        private int    value;

        public TabBean(String key, int value) {
            this.key = key;
            this.value = value;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends every bus subscription and pending request so later events and answers don't reach
        // the views of a destroyed activity. Null and already ended entries are skipped.
        for (int i = 0; i < mSubList.size(); i++) {
            if (mSubList.get(i) != null && !mSubList.get(i).isUnsubscribed()) {
                mSubList.get(i).unsubscribe();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking is paired with onPause, so each visible period of this screen is
        // recorded under the class name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
