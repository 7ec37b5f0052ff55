/*
 * Shows one user's profile page: avatar, nickname, counts, sex and age, address, recent visitor
 * avatars, and a pager with a diary tab and a favorites tab. onCreate reads the profile id from
 * the intent and the viewer's id from SPUtils, then fetches the profile. Only a reply with reCode
 * "0" builds the page, in the order initView, setUI, then getUserCenter, whose tab counts refresh
 * the pager. Wherever an id is needed, an empty intent id falls back to the viewer's own id. The
 * follow state mIsCared is shared by setUI, care() and the RxBus subscriber.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.fragment.DiaryBookFragmentNew;
import com.melratec.mate.fragment.FavoritesFragment;
import com.melratec.mate.lib.app.SwipeBaseActivity;
import com.melratec.mate.listener.OnUserCareListener;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.UserDataEntity;
import com.melratec.mate.utils.CareUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StatusBarUtil;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.VisitUtils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.CareEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.bumptech.glide.Glide;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*新的个人中心页面*/
public class UserCenterActivityNew extends SwipeBaseActivity implements View.OnClickListener {

    private static final String COMMON = "common";
    private static final String ARTIST = "artist";

    /**
     * These view fields are filled by ButterKnife.bind in onCreate, so none of them may be used
     * before that call.
     */
    AppBarLayout mAppBarLayout;
    ImageView mBack;
    ImageView mTopImageView;
    ImageView mTitleAvatar;
    ViewGroup mTitleContainer;
    RelativeLayout mAddCareLayout;
    ImageView mAddCareImg;
    TextView mAttention;
    FixedIndicatorView mIndicatorView;
    ViewPager mViewPager;
    Toolbar mToolbar;
    LinearLayout mCareLayout;
    LinearLayout mFansLayout;
    LinearLayout mLikeLayout;
    TextView mTvCareNum;
    TextView mTvFansNum;
    TextView mTvLikeNum;
    TextView mVisitor;
    LinearLayout mBgTransparentLayout;
    LinearLayout mVisitorLayout;
    RelativeLayout mVisitorHeadRL;
    LinearLayout mLikeWindowLayout;
    TextView mLikeWindowDesc;
    TextView mLikeWindowConfirm;
    RelativeLayout mUserImgLayout;
    ImageView mMedalImg;
    ImageView mUserHead;
    TextView mUserName;
    TextView mSign;
    RelativeLayout mSexRL;
    ImageView mSexIV;
    TextView mAgeTV;
    ImageView mSex2AgeIV;
    LinearLayout mAgeLL;
    TextView mAddressTV;
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    RelativeLayout mBottomLayout;
    RelativeLayout mScrollLayout;
    FixedIndicatorView mArtistIndicatorView;
    TextView mTvArtistScore;
    LinearLayout mArtistScrollLayout;

    /**
     * Pager tabs, with diary first and favorites second. The list stays empty until
     * getUserCenter's reply, so until then the adapter reports zero pages.
     */
    private ArrayList<TabBean> mTabs = new ArrayList<>();

    private Context mContext;
    /**
     * These counts are copied from the profile reply in setUI and passed on by onClick to the
     * follow and fans lists; mLikeNum also fills the like popup.
     */
    private int mFansNum;
    private int mCareNum;
    private int mLikeNum;
    private String mUserimg;
    private String username;
    private String mGender;
    private IndicatorViewPager indicatorViewPager;
    private boolean mIsCared = false;
    private CareUtils mCareUtils;
    private Subscription mCareSubscription;
    private Subscription mUserDataSubscription;
    private Subscription mUserCenterSubscription;
    /**
     * mVisitedUserId is the profile being shown, taken from the intent's "userid" extra, and may
     * be null or empty. mVisitUserId is the viewer, taken from SPUtils. Requests use the first
     * when present and fall back to the second.
     */
    private String mVisitedUserId;
    private String mVisitUserId;

    private int mVisitorNum;// 访客数

    /**
     * Visitors from the profile reply; setVisitorHeadUI shows at most mVisitorShowMaxLength of
     * them.
     */
    private List<UserDataEntity.DataBean.Visitor> mVisitorData = new ArrayList<>();

    /**
     * Screen positions of the title avatar and the large head, plus the center distances x and y
     * between them. They are measured once in onWindowFocusChanged and used to slide the head
     * layout as the app bar collapses.
     */
    private int[] titleAvatarLocation = {0, 0};
    private int[] userHeadLocation = {0, 0};
    private float x;    // 头像移动的x方向距离
    private float y;    // 头像移动的y方向距离
    /**
     * Set after the first measurement so that later focus gains do not measure again.
     */
    boolean mHasFocus = false;
    private int mVisitorShowMaxLength = 5;//访客头像显示的数量
    private UserDataEntity.DataBean mUserData = null;
    /**
     * Art flag from the profile reply; it picks the artist or the common indicator and scroll
     * layout.
     */
    private boolean mIsArt;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_new);
        // The bind must follow setContentView so the ids exist, and must precede setListener,
        // which uses the bound views.
        ButterKnife.bind(this);
        mContext = this;
        mVisitedUserId = getIntent().getStringExtra("userid");
        mVisitUserId = SPUtils.getUserId();
        mCareUtils = new CareUtils(mContext);
        setListener();
        // The page shows no profile data until this request's reply arrives, because initView and
        // setUI run only inside its callback.
        getUserData();
        initRxBus();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Measures only on the first focus gain, because by then the views are laid out and
        // getLocationOnScreen returns real positions. Later focus changes, including losses, only
        // print a line.
        if (hasFocus && !mHasFocus) {
            // 获取左头像控件的绝对位置
            titleAvatarLocation = new int[2];
            mTitleAvatar.getLocationOnScreen(titleAvatarLocation);
            // 获取中图标的绝对位置
            userHeadLocation = new int[2];
            mUserHead.getLocationOnScreen(userHeadLocation);

            // 计算物体中心移动的距离
            // 获取控件的绝对中心位置
            int x1 = (mTitleAvatar.getWidth() + titleAvatarLocation[0] * 2) / 2;// x方向
            int y1 = (mTitleAvatar.getHeight() + titleAvatarLocation[1] * 2) / 2;// y方向
            int x2 = (mUserHead.getWidth() + userHeadLocation[0] * 2) / 2;// x方向
            int y2 = (mUserHead.getHeight() + userHeadLocation[1] * 2) / 2;// y方向

            // The distances are stored as magnitudes. The offset listener applies x toward the
            // right and y upward.
            x = Math.abs(x2 - x1);
            y = Math.abs(y2 - y1);

            mHasFocus = true;
        }else{
            System.out.println("no focus");
        }
    }

    /**
     * Sets up everything that depends on the profile reply. isArt picks the artist or the common
     * layout and indicator. A visit is recorded when viewer and profile differ, and the bottom bar
     * is hidden on the viewer's own profile. Finally the collapse listener is attached and the
     * pager adapter is created.
     */
    private void initView(boolean isArt) {
        if (isArt) {
            mScrollLayout.setVisibility(View.GONE);
            mArtistScrollLayout.setVisibility(View.VISIBLE);
            // This "Ta" text is temporary: setUI runs next and replaces it with a pronoun chosen
            // from the sex field.
            mTvArtistScore.setText(String.format(getString(R.string.ta_store), "Ta"));

        } else {
            mArtistScrollLayout.setVisibility(View.GONE);
            mScrollLayout.setVisibility(View.VISIBLE);
        }

        // A visit is recorded only when both ids are non-empty and different. Opening your own
        // profile, or an intent with no id, records nothing.
        if (!TextUtils.isEmpty(mVisitUserId) && !TextUtils.isEmpty(mVisitedUserId)
                && !mVisitUserId.equals(mVisitedUserId)) {
            new VisitUtils().visit(mVisitedUserId); // 访问用户中心记为访问一次
        }

        // The check compares the intent id with the stored user id directly, so an empty intent id
        // leaves the bottom bar visible.
        if (!TextUtils.isEmpty(mVisitedUserId) && mVisitedUserId.equals(SPUtils.getUserId())) {
            mBottomLayout.setVisibility(View.GONE);
        } else {
            mBottomLayout.setVisibility(View.VISIBLE);
        }
        // verticalOffset runs from 0 when the bar is fully expanded to minus getTotalScrollRange
        // when it is fully collapsed.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {
                // new Handler() binds to the main looper, since this callback runs on the main
                // thread, so the view updates run on a later pass of the main loop.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // 用户头像layout最小缩放比例为0.7
                        float scaleFraction = Float.valueOf(Math.abs(verticalOffset)) / Float.valueOf(appBarLayout.getTotalScrollRange());
                        mUserImgLayout.setScaleX((float) (1.0 - scaleFraction * 0.3));
                        mUserImgLayout.setScaleY((float) (1.0 - scaleFraction * 0.3));
                        // Until the focus measurement has run, x and y are 0 and the layout only
                        // shrinks without moving.
                        if(x != 0 && y != 0) {
                            mUserImgLayout.setTranslationX(scaleFraction * x);
                            mUserImgLayout.setTranslationY(-scaleFraction * y);
                        }
                        // Any collapse at all hides the visitor row and the title avatar and
                        // switches the tab strip to a bottom-only shadow. Only the fully expanded
                        // state restores them.
                        if (Math.abs(verticalOffset) != 0) {
                            mVisitorLayout.setVisibility(View.GONE);
                            mTitleAvatar.setVisibility(View.GONE);
                            if (isArt) {
                                mArtistScrollLayout.setBackground(getResources().getDrawable(R.drawable.bg_rect_shadow12_only_bottom));
                            } else {
                                mScrollLayout.setBackground(getResources().getDrawable(R.drawable.bg_rect_shadow12_only_bottom));
                            }
                        } else {
                            mVisitorLayout.setVisibility(View.VISIBLE);
                            mTitleAvatar.setVisibility(View.VISIBLE);
                            if (isArt) {
                                mArtistScrollLayout.setBackground(getResources().getDrawable(R.drawable.bg_rect_shadow12_top_bottom));
                            } else {
                                mScrollLayout.setBackground(getResources().getDrawable(R.drawable.bg_rect_shadow12_top_bottom));
                            }
                        }
                        // At full collapse the header image is reloaded with a blur of radius 20;
                        // any other offset reloads it unblurred. The finishing and destroyed
                        // checks are needed because the posted runnable can run after the activity
                        // closes, and Glide.with rejects a destroyed activity.
                        if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                            if (!isFinishing() && !isDestroyed()) {
                                Glide.with(mContext)
                                        .load(R.mipmap.user_center)
                                        .bitmapTransform(new BlurTransformation(mContext, 20))
                                        .dontAnimate().into(mTopImageView);
                            }
                            int pos[] = new int[2];
                            mUserHead.getLocationOnScreen(pos);
                        } else {
                            if (!isFinishing() && !isDestroyed()) {
                                Glide.with(mContext).load(R.mipmap.user_center)
                                        .dontAnimate().into(mTopImageView);
                            }
                        }
                    }
                });
            }
        });

        // The adapter starts with an empty mTabs list. getUserCenter's callback calls
        // notifyDataSetChanged on this field, which is why getUserCenter is started only after
        // initView.
        mCategoryFragmentAdapter = new CategoryFragmentAdapter(getSupportFragmentManager());
        indicatorViewPager = isArt ? new IndicatorViewPager(mArtistIndicatorView, mViewPager)
                : new IndicatorViewPager(mIndicatorView, mViewPager);
        indicatorViewPager.setAdapter(mCategoryFragmentAdapter);
        mBack.setVisibility(View.VISIBLE);

        // With no outline provider, the app bar casts no elevation shadow below itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAppBarLayout.setOutlineProvider(null);
        }
        initStatusBar();
    }

    /**
     * On KitKat and later the status bar becomes transparent over the header image, so the title
     * container and the toolbar would sit under it. Each one is pushed down by the status bar's
     * height. The casts require both views to be direct children of the CollapsingToolbarLayout.
     */
    private void initStatusBar() {
        // 为图片上方标题栏加上透明状态栏的高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTransparentForImageView(this, null);
            // 状态栏高度
            int statusBarHeight = getStatusBarHeight(mContext);
            // 标题
            CollapsingToolbarLayout.LayoutParams titleLayoutParams = (CollapsingToolbarLayout.LayoutParams) mTitleContainer.getLayoutParams();
            titleLayoutParams.topMargin = statusBarHeight;
            mTitleContainer.setLayoutParams(titleLayoutParams);
            // 工具栏
            CollapsingToolbarLayout.LayoutParams toolbarLayoutParams = (CollapsingToolbarLayout.LayoutParams) mToolbar.getLayoutParams();
            toolbarLayoutParams.topMargin = statusBarHeight;
            mToolbar.setLayoutParams(toolbarLayoutParams);
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param context context
     * @return 状态栏高度
     */
    private int getStatusBarHeight(Context context) {
        // If the platform has no such dimen, getIdentifier returns 0 and getDimensionPixelSize
        // throws.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * Every clickable view shares the activity's onClick, which dispatches on view id. Making the
     * popup layout itself clickable lets a tap anywhere on it close the popup.
     */
    private void setListener() {
        mCareLayout.setOnClickListener(this);
        mFansLayout.setOnClickListener(this);
        mLikeLayout.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mVisitorLayout.setOnClickListener(this);
        mLikeWindowLayout.setOnClickListener(this);
        mLikeWindowConfirm.setOnClickListener(this);
        mAddCareLayout.setOnClickListener(this);
        mTvArtistScore.setOnClickListener(this);
    }

    /**
     * Keeps the follow button in step with CareEvents posted anywhere, including by this page's
     * own care(). Events with an empty id or the viewer's own id are ignored. The event's id is
     * not compared with mVisitedUserId.
     */
    private void initRxBus() {
        mCareSubscription = RxBus.getInstance().toObserverable(CareEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(careEvent -> {
                    if (!TextUtils.isEmpty(careEvent.userid) && !SPUtils.getUserId().equals(careEvent.userid)) {
                        mIsCared = careEvent.isCared;
                        mAttention.setText(mIsCared ? getString(R.string.has_cared) : getString(R.string.care));
                        mAddCareImg.setImageResource(mIsCared ? R.mipmap.already_care : R.mipmap.add_care_new);
                        mAttention.setTextColor(mIsCared ? getResources().getColor(R.color.second_page_textcolor3)
                                : getResources().getColor(R.color.second_page_textcolor));
                    }
                });
    }

    /**
     * Builds the pager from mTabs. Each tab view shows a label and a count; page 0 is the diary
     * fragment and every other position is a favorites fragment.
     */
    private class CategoryFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public CategoryFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        /**
         * Returning POSITION_NONE makes the pager drop and recreate its pages on every
         * notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            TextView navNameTV, navNumTV;
            // A recycled convertView is reused as is, and only its two text views are rewritten.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.tab_top_new, container, false);
            }
            navNameTV = (TextView) convertView.findViewById(R.id.nav_name);
            navNumTV = (TextView) convertView.findViewById(R.id.nav_num);
            // Any key other than "diary_book" is shown as the favorites tab.
            if (mTabs.get(position).key.equals("diary_book")) {
                navNameTV.setText(getString(R.string.diary_book_new));
                navNumTV.setText(String.valueOf(mTabs.get(position).value));
            } else {
                navNameTV.setText(getString(R.string.diary_favorite));
                navNumTV.setText(String.valueOf(mTabs.get(position).value));
            }
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // The second argument is true only when the intent carried no user id, that is, when
            // the viewer's own data is shown.
            if (position == 0) {
                return DiaryBookFragmentNew.newInstance(TextUtils.isEmpty(mVisitedUserId)
                                ? mVisitUserId : mVisitedUserId, TextUtils.isEmpty(mVisitedUserId));
            }
            FavoritesFragment favoritesFragment = new FavoritesFragment();
            Bundle bundle = new Bundle();
            // Passed to FavoritesFragment under the "userid" and "iscenter" argument keys.
            bundle.putString("userid", TextUtils.isEmpty(mVisitedUserId) ? mVisitUserId : mVisitedUserId);
            bundle.putBoolean("iscenter", true);
            favoritesFragment.setArguments(bundle);
            return favoritesFragment;
        }
    }

    /**
     * Stays null until initView creates the adapter.
     */
    private CategoryFragmentAdapter mCategoryFragmentAdapter;

    /**
     * One tab's key and its count, as shown in the tab view.
     */
    private class TabBean {
        private TabBean(String key, int value) {
            this.key = key;
            this.value = value;
        }

        private String key;
        private int value;
    }

    /**
     * Fetches the tab counts. On reCode "0" it replaces both tabs, using albumNum for the diary
     * and zanNum for favorites, and refreshes the pager. Any other code leaves the tabs as they
     * are, and errors are only printed.
     */
    private void getUserCenter() {
        mUserCenterSubscription = RetrofitHelper.getUserApi().getUserCenter(TextUtils.isEmpty(mVisitedUserId) ? mVisitUserId : mVisitedUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        mTabs.clear();
                        mTabs.add(new TabBean("diary_book", entity.albumNum));
                        mTabs.add(new TabBean("diary_favorite", entity.zanNum));
                        mCategoryFragmentAdapter.notifyDataSetChanged();
                    }
                }, Throwable::printStackTrace);
    }

    //获取用户中心的数据
    private void getUserData() {
        // Any other reCode, or an error, leaves the page unfilled; errors are only printed.
        mUserDataSubscription = RetrofitHelper.getUserApi().getUserData("diary", TextUtils.isEmpty(mVisitedUserId)
                        ? mVisitUserId : mVisitedUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        mUserData = entity.data;
                        // The assignment stores the art flag in mIsArt and also passes it to
                        // initView. setUI must run after initView so its artist text replaces the
                        // temporary one.
                        initView(mIsArt = mUserData.art);
                        setUI();
                        getUserCenter();
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Copies the profile reply into the views and into the count and sex fields that onClick later
     * reads.
     */
    private void setUI() {
        /*头像与昵称*/
        ImageUtils.showAvatar(mContext, mUserData.userimg, mUserHead);
        mUserimg = mUserData.userimg;
        // Newlines are removed from the nickname, so "Ann\nLee" becomes "AnnLee".
        username = mUserData.nick.replaceAll("\\n", "");
        mUserName.setText(mUserData.nick.replaceAll("\\n", ""));
        /*关注数、粉丝数、被赞数、访客数*/
        mCareNum = mUserData.carenum;
        mFansNum = mUserData.fansnum;
        mLikeNum = mUserData.favnum;
        mVisitorNum = mUserData.visitnum;
        mGender = mUserData.sex;
        mTvCareNum.setText(String.valueOf(mCareNum));
        mTvFansNum.setText(String.valueOf(mFansNum));
        mTvLikeNum.setText(String.valueOf(mLikeNum));
        // Zero visitors gets its own text instead of a count.
        if (mVisitorNum == 0) {
            mVisitor.setText(getString(R.string.no_visitor1));
        } else {
            mVisitor.setText(String.format(getString(R.string.user_visited), mVisitorNum));
        }
        /*签名*/
        mSign.setText(TextUtils.isEmpty(mUserData.membersign) ?
                getResources().getString(R.string.default_sign) : mUserData.membersign);
        /*艺术家主页文字*/
        mTvArtistScore.setText(String.format(getString(R.string.ta_store), "1".equals(mUserData.sex) ? "他" : "她"));
        /*性别,年龄*/
        setSexAge(mUserData.sex, mUserData.birthday);
        /*地址*/
        setAddress(mUserData.livelocate);
        /*是否被关注*/
        mIsCared = mUserData.iscare;
        mAttention.setText(mIsCared ? getString(R.string.has_cared) : getString(R.string.care));
        mAddCareImg.setImageResource(mIsCared ? R.mipmap.already_care : R.mipmap.add_care_new);
        mAttention.setTextColor(mIsCared ? getResources().getColor(R.color.second_page_textcolor3)
                : getResources().getColor(R.color.second_page_textcolor));
        // This must come after mUserName is set, because the nickname is read back from that view.
        // The like count is wrapped in <big> so it renders larger.
        mLikeWindowDesc.setText(Html.fromHtml("\u201c" + mUserName.getText() + "\u201d" +
                getString(R.string.like_num_desc1) + "<big>" + mLikeNum + "</big>" + getString(R.string.like_num_desc2)));
        // Only the first entry of userhor is shown as the medal.
        if (mUserData.userhor != null && mUserData.userhor.size() > 0) {
            ImageUtils.showImgNoDefaultImg(mContext, mUserData.userhor.get(0).img, mMedalImg, true);
        }
        // Visitors are appended rather than replaced.
        mVisitorData.addAll(mUserData.visit);
        setVisitorHeadUI();
    }

    /**
     * 设置访问者头像
     */
    private void setVisitorHeadUI() {
        // Clears the row, takes up to mVisitorShowMaxLength visitors from the front of the list,
        // sizes the row and adds one avatar per visitor. Because each new view gets a larger right
        // margin, the list is reversed first. For [A,B,C], C goes at the right edge and A at the
        // left, drawn on top.
        try {

            mVisitorHeadRL.removeAllViews();

            if (mVisitorData == null || mVisitorData.size() <= 0) {
                return;
            }

            int len = mVisitorData.size();
            if (len > mVisitorShowMaxLength) {
                len = mVisitorShowMaxLength;
            }

            List<UserDataEntity.DataBean.Visitor> headDatas = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                headDatas.add(mVisitorData.get(i));
            }

            setVisitorHeadWidth(len);
            Collections.reverse(headDatas);
            for (int i = 0; i < len; i++) {
                ImageView imageView = getVisitorHeadView();
                if (imageView != null) {
                    ImageUtils.showBorderAvatar(mContext, headDatas.get(i).userimg, imageView, 2);
                    mVisitorHeadRL.addView(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 访问者头像占的宽度
     *
     * @param visitorNum
     */
    private void setVisitorHeadWidth(int visitorNum) {
        try {
            ViewGroup.LayoutParams healLayoutParams = mVisitorHeadRL.getLayoutParams();
            healLayoutParams.width = DensityUtil.dip2px(20f) + (visitorNum - 1) * DensityUtil.dip2px(15f);
            mVisitorHeadRL.setLayoutParams(healLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 单个访问者头像的view
     */
    private ImageView getVisitorHeadView() {
        // The right margin comes from the current child count, so each view must be added before
        // the next one is created; otherwise several would land at the same spot.
        try {
            ImageView imageView = new ImageView(this);
            int size = DensityUtil.dip2px(20);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
            layoutParams.rightMargin = mVisitorHeadRL.getChildCount() * DensityUtil.dip2px(15);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imageView.setLayoutParams(layoutParams);

            return imageView;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * An empty address hides the text. Otherwise only the first two "·" parts are kept, so "A·B·C"
     * becomes "A·B" while "A·B" stays as it is.
     */
    private void setAddress(String address) {
        try {
            if (TextUtils.isEmpty(address)) {
                mAddressTV.setVisibility(View.GONE);
            } else {
                mAddressTV.setVisibility(View.VISIBLE);
                String[] temp = address.split("·");
                if (temp.length > 2) {
                    address = temp[0] + "·" + temp[1];
                }
                mAddressTV.setText(address);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows either the sex badge or the age badge, never both. Without a birthday only the sex
     * badge appears, and it is hidden too when sex is empty. With a birthday the age badge
     * appears, tinted by sex with the sex icon inside. "1" picks the man resources and any other
     * non-empty value the woman resources.
     */
    private void setSexAge(String sex, String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {                   // 生日为空
            mAgeLL.setVisibility(View.GONE);
            if (TextUtils.isEmpty(sex)) {
                mSexRL.setVisibility(View.GONE);
            } else {
                mSexRL.setVisibility(View.VISIBLE);
                if (TextUtils.equals("1", sex)) {           // 男性
                    mSexRL.setBackgroundResource(R.mipmap.man_bg);
                    mSexIV.setImageResource(R.mipmap.man_icon);
                } else {                                    // 女性
                    mSexRL.setBackgroundResource(R.mipmap.woman_bg);
                    mSexIV.setImageResource(R.mipmap.woman_icon);
                }
            }
        } else {
            mSexRL.setVisibility(View.GONE);                // 生日不为空
            // The age comes from the birthday, parsed as yyyy-MM-dd, followed by the years suffix.
            mAgeLL.setVisibility(View.VISIBLE);

            // 计算出年龄后加“岁”字
            mAgeTV.setText(Utils.getAgeFormBirthday(dateStr, "yyyy-MM-dd")
                    + getString(R.string.years));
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
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.care_layout:
                intent = new Intent(mContext, AttentionActivity.class);
                // The same empty-id fallback applies here, and an unknown sex is sent as an empty
                // string.
                intent.putExtra("userid", TextUtils.isEmpty(mVisitedUserId) ? mVisitUserId : mVisitedUserId);
                intent.putExtra("usersex", mGender == null ? "" : mGender);
                intent.putExtra("num", mCareNum);
                intent.putExtra("type", "attention");
                startActivity(intent);
                break;
            case R.id.fans_layout:
                intent = new Intent(mContext, AttentionActivity.class);
                intent.putExtra("userid", TextUtils.isEmpty(mVisitedUserId) ? mVisitUserId : mVisitedUserId);
                intent.putExtra("usersex", mGender == null ? "" : mGender);
                intent.putExtra("num", mFansNum);
                intent.putExtra("type", "fans");
                startActivity(intent);
                break;
            case R.id.like_layout:
                // The visibility checks keep a second tap from replaying the slide-in while the
                // popup is already shown.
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
                // Both the popup and the dimmed backdrop are hidden together.
                if (mLikeWindowLayout.getVisibility() != View.GONE) {
                    startLikeAnim(mLikeWindowLayout, true);
                    mLikeWindowLayout.setVisibility(View.GONE);
                }
                if (mBgTransparentLayout.getVisibility() != View.GONE) {
                    mBgTransparentLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.visitor_layout:
                // Logged-out viewers get a toast and are sent to the login screen instead of the
                // visitor list.
                if (Utils.isNotLogin()) {
                   CustomToask.showToast(getString(R.string.please_login));
                   startActivity(new Intent(mContext, LekuLoginActivity.class));
                } else {
                    intent = new Intent(mContext, VisitorActivity.class);
                    intent.putExtra("userid", TextUtils.isEmpty(mVisitedUserId) ? mVisitUserId : mVisitedUserId);
                    intent.putExtra("usersex", mGender == null ? "" : mGender);
                    intent.putExtra("visitnum", mVisitorNum);
                    startActivity(intent);
                }
                break;
            case R.id.add_care_layout:
                care();
                break;
            case R.id.tv_artist_score:
                // Only an exact match with the intent id counts as the viewer's own profile; a
                // missing intent id goes to the other branch. Note that ArtistActivity receives
                // the id under "user_id", not "userid".
                if (SPUtils.getUserId().equals(mVisitedUserId)) {

                    startActivity(new Intent(mContext, MyArtistActivity.class));

                } else {
                    if (TextUtils.isEmpty(SPUtils.getUserId())) {
                        Intent intent1 = new Intent(mContext, LekuLoginActivity.class);
                        startActivity(intent1);
                    } else {
                        Intent intent2 = new Intent(mContext, ArtistActivity.class);
                        intent2.putExtra("user_id", mVisitedUserId);
                        startActivity(intent2);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点赞说明弹窗的动画
     */
    private void startLikeAnim(View view, boolean isReverse) {
        Animation animation;
        if (!isReverse) {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
                    0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
            animation.setDuration(300);
            view.startAnimation(animation);
        } else {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1);
            animation.setDuration(300);
            view.startAnimation(animation);
        }
    }

    /**
     * Logged-out viewers go to the login screen. Otherwise the current state is sent: 1 when
     * already following and 0 when not. On success the state flips, a toast reports it and a
     * CareEvent is posted, which the initRxBus subscriber also applies.
     */
    private void care() {
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            Intent intent = new Intent(mContext, LekuLoginActivity.class);
            startActivity(intent);
        } else {
            mCareUtils.setUserCareListener(new OnUserCareListener() {
                @Override
                public void success() {
                    mIsCared = !mIsCared;
                    CustomToask.showToast(mIsCared ? getString(R.string.care_success) : getString(R.string.cancel_care_success));
                    RxBus.getInstance().post(new CareEvent(mVisitedUserId, mIsCared));
                    mAttention.setText(mIsCared ? getString(R.string.has_cared) : getString(R.string.care));
                    mAddCareImg.setImageResource(mIsCared ? R.mipmap.already_care : R.mipmap.add_care_new);
                    mAttention.setTextColor(mIsCared ? getResources().getColor(R.color.second_page_textcolor3)
                            : getResources().getColor(R.color.second_page_textcolor));
                }

                @Override
                public void fail(String errMsg) {
                    // With no server message, the toast reflects the unchanged state: it reports
                    // that unfollowing failed when the user is followed, and that following failed
                    // otherwise.
                    if (errMsg == null) {
                        CustomToask.showToast(mIsCared ? getString(R.string.cancel_care_fail) : getString(R.string.care_fail));
                    } else {
                        CustomToask.showToast(errMsg);
                    }
                }
            });
            mCareUtils.care(mVisitedUserId, mIsCared ? 1 : 0, mContext);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start here and the page end in onPause are paired under the same class name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops pending replies and bus events from touching views after the
        // activity is destroyed.
        if (mCareSubscription != null && !mCareSubscription.isUnsubscribed()) {
            mCareSubscription.unsubscribe();
        }
        if (mUserDataSubscription != null && !mUserDataSubscription.isUnsubscribed()) {
            mUserDataSubscription.unsubscribe();
        }
        if (mUserCenterSubscription != null && !mUserCenterSubscription.isUnsubscribed()) {
            mUserCenterSubscription.unsubscribe();
        }
    }
}
