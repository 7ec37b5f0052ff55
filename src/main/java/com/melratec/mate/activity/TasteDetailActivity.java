/*
 * Shows one topic's detail screen: a collapsing header with image, title, participant count and an
 * expandable description, a two-tab pager of TasteDetailImageFragment pages, and a floating add
 * button that opens a bottom popup for picking or creating a diary. onCreate binds views, fills
 * the tab list, wires the header's collapse styling, builds the pager, subscribes to bus events
 * and starts the detail request, in that order. The request fills title, intro, pic and dNum,
 * which the header, share card, tab pages and diary actions later read. Bus events drive the add
 * button's show and hide animations and a like animation, and onDestroy cancels every
 * subscription.
 */
package com.melratec.mate.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.TasteDetailEntity;
import com.melratec.mate.fragment.TasteDetailImageFragment;
import com.melratec.mate.lib.app.SwipeBaseActivity;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryDetailEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.TasteDiaryLikeEvent;
import com.melratec.mate.utils.rx.TasteScrollEvent;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.LikeAnimView;
import com.bumptech.glide.Glide;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TasteDetailActivity extends SwipeBaseActivity implements View.OnClickListener {
    private static final String TAG = "TasteDetailActivity";
    RelativeLayout tasteDetailHeader;
    ImageView tasteDetailBack;
    ImageView tasteDetailShare;
    TextView tasteDetailTopic;
    TextView tasteDetailTopicParticipation;
    TextView tasteDetailDesc;
    TextView tasteDetailUp;
    ViewPager mViewPager;
    ScrollIndicatorView mScrollIndicatorView;
    EmptyLayout mEmptyLayout;
    ImageView tasteDetailImage;
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbarLayout;
    AppBarLayout smoothAppBarLayout;
    View divider;
    TextView tasteDetailTitle;
    ImageView addTopic;
    NestedScrollView mScrollView;
    LinearLayout mLinearLayout;
    LikeAnimView mLikeAnimView;
    View mTransparentTouchView;
    ImageView bgTransparent;

    private Context mContext;
    /**
     * Tab icons chosen in getViewForTab by the tab's key: entry 0 for R.string.new_en and for any
     * unknown key, entry 1 for R.string.hot_en.
     */
    private int[] tabIcons = {
            R.drawable.taste_detail_tab_1,
            R.drawable.taste_detail_tab_2,
    };

    /**
     * Targets offered in shareTopic's picker, in display order.
     */
    private SHARE_MEDIA[] shareList = new SHARE_MEDIA[]{
            SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA
    };

    /**
     * tid comes from the launching intent's "tid" extra; title, intro, pic and dNum keep these
     * defaults until getTasteDetail succeeds, and anything reading them earlier (shareTopic,
     * getFragmentForPage) sees the defaults.
     */
    String tid = null;
    String title = null;
    String intro = null;
    String pic = null;
    int dNum = 0;

    /**
     * Both are replaced on each showHuodongWindow call, so dismissPopupWindow only reaches the
     * most recent popup.
     */
    private PopupWindow window;
    private View mPopupView;
    private TopicFragmentAdapter mTopicFragmentAdapter;
    private IndicatorViewPager mIndicatorViewPager;

    /**
     * Cleared before each add, so it holds at most the one detail item from the latest response.
     */
    private List<TasteDetailEntity.DataBean.TasteDetBean> mDataList = new ArrayList<>();
    /**
     * Defines the tabs: getCount returns its size, here 2, and each entry's key becomes the page's
     * "type".
     */
    private List<TagBean> mTagList = new ArrayList<>();
    /**
     * Gets a (tid, title) entry on each successful load; the add_new option in onClick acts only
     * once it is non-empty and sends it on as the diary's topic list.
     */
    private List<DiaryDetailEntity.DataBean.TasteListBean> mTasteList = new ArrayList<>();
    /**
     * Collects the bus subscriptions and the detail request so onDestroy can cancel them together.
     */
    private List<Subscription> mSubscriptionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, since bind looks up every field's view
        // in it and fails on a missing one.
        setContentView(R.layout.activity_taste_detail);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on the status bar is made translucent so the header can draw beneath it;
            // older versions keep the default bar.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ButterKnife.bind(this);
        tid = getIntent().getStringExtra("tid");
        mContext = this;

        //设置tag的标签以及对应的key
        mTagList.add(new TagBean(getString(R.string.new_en), getString(R.string.new_zh)));
        mTagList.add(new TagBean(getString(R.string.hot_en), getString(R.string.hot_zh)));

        // Switches the header between collapsed and expanded styling each time the app bar's
        // offset changes.
        smoothAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {
                // Posting the update defers the view changes until after the current callback and
                // layout pass instead of making them inside it.
                smoothAppBarLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // Collapsed means the bar has scrolled its whole range: with a total range
                        // of 400 px, an offset of -400 takes this branch and -399 takes the
                        // expanded one.
                        if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                            mScrollIndicatorView.setBackground(getResources().getDrawable(R.drawable.bg_rect_shadow12_no_top));
                            divider.setVisibility(View.VISIBLE);
                            tasteDetailDesc.setVisibility(View.INVISIBLE);
                            tasteDetailUp.setVisibility(View.INVISIBLE);
                            tasteDetailBack.setImageDrawable(getResources().getDrawable(R.drawable.taste_detail_back_selected));
                            tasteDetailShare.setImageDrawable(getResources().getDrawable(R.drawable.taste_detail_share_selected));
                            tasteDetailTitle.setVisibility(View.VISIBLE);
                            tasteDetailTitle.setText(String.format(getString(R.string.hex_key), title));
                        } else {
                            mScrollIndicatorView.setBackground(getResources().getDrawable(R.drawable.bg_rect_shadow12));
                            divider.setVisibility(View.GONE);
                            tasteDetailDesc.setVisibility(View.VISIBLE);

                            // length() counts characters, not lines: at 72 characters or fewer the
                            // expand button and its overlay are hidden, above 72 both are shown.
                            if (tasteDetailDesc.length() <= 72) {
                                tasteDetailUp.setVisibility(View.GONE);
                                bgTransparent.setVisibility(View.GONE);
                            } else {
                                tasteDetailUp.setVisibility(View.VISIBLE);
                                bgTransparent.setVisibility(View.VISIBLE);
                            }

                            tasteDetailTitle.setVisibility(View.INVISIBLE);
                            tasteDetailBack.setImageDrawable(getResources().getDrawable(R.drawable.taste_detail_back_no_selected));
                            tasteDetailShare.setImageDrawable(getResources().getDrawable(R.drawable.taste_detail_share_no_selected));
                        }
                    }
                });
            }
        });
        // initView must come after mTagList is filled because the adapter's getCount reads it, and
        // getTasteDetail comes last so its callbacks find the views bound and tid set.
        initView();
        initRxBus();
        getTasteDetail();
    }

    /**
     * Both subscriptions deliver on the main thread because their handlers change views and post
     * Handler work; each is stored for cancelling in onDestroy.
     */
    private void initRxBus() {
        mSubscriptionList.add(RxBus.getInstance().toObserverable(TasteScrollEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((event) -> {
                    scrollAnim(event);
                }));


        mSubscriptionList.add(RxBus.getInstance().toObserverable(TasteDiaryLikeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    showLike(event);
                }));
    }

    /**
     * Only like events play the animation; unlike events are ignored. A running animation is left
     * alone instead of being restarted, so rapid likes play it once.
     */
    private void showLike(TasteDiaryLikeEvent event) {
        if (event.isLike) {
            if (mLikeAnimView.getVisibility() == View.GONE) {
                mLikeAnimView.setVisibility(View.VISIBLE);
            }
            if (mLikeAnimView.isAnimating()) {
                return;
            }
            mLikeAnimView.startAnimation();
        }
    }

    private void scrollAnim(TasteScrollEvent event) {
        // A positive dy hides the add button; zero or a negative dy shows it.
        if (event.dy > 0) {
            // 上滑时隐藏FAB
            startDownAnim();
        } else {
            // 下滑时显示FAB
            startUpAnim();
        }
    }

    /**
     * Runs the request for tid on the IO scheduler and handles the reply on the main thread.
     * reCode "0" with data shows the content, reCode "0" without data shows the no-data state, and
     * any other code or a thrown error shows the network error and hides the add button.
     */
    private void getTasteDetail() {
        mSubscriptionList.add(RetrofitHelper.getTasteApi()
                .getTasteDetailList(tid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        if (entity.data != null) {
                            //话题详情请求成功
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            // Clearing first keeps the list at one item, so index 0 below is this
                            // response's detail.
                            mDataList.clear();
                            mDataList.add(entity.data.tasteDet);

                            title = mDataList.get(0).title;
                            intro = mDataList.get(0).intro;
                            pic = mDataList.get(0).pic;
                            dNum = mDataList.get(0).dNum;
                            // This entry is what lets the add_new popup option proceed.
                            mTasteList.add(new DiaryDetailEntity.DataBean.TasteListBean(tid, title));
                            setLoadSuccessUI();
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
                        }
                    } else {
                        addTopic.setVisibility(View.GONE);
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }

                }, throwable -> {
                    addTopic.setVisibility(View.GONE);
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    throwable.getMessage();
                }));
    }

    /**
     * 请求成功后的UI
     */
    private void setLoadSuccessUI() {
        // Fills the header from the fields just set, then handleText chooses the description's
        // collapsed or expanded state and the button label from its current line count.
        tasteDetailTopic.setText(String.format(getString(R.string.hex_key), title));
        tasteDetailTopicParticipation.setText(String.format(getString(R.string.canyu_people), dNum));
        tasteDetailDesc.setText(String.format(getString(R.string.text_space2), intro));
        handleText();
        // Glide loads pic asynchronously into the header image.
        Glide.with(this).load(pic).into(tasteDetailImage);

    }

    private void initView() {
        // Links the tab strip to the pager, so the one adapter supplies both the tab views and the
        // page fragments.
        mIndicatorViewPager = new IndicatorViewPager(mScrollIndicatorView, mViewPager);
        mTopicFragmentAdapter = new TopicFragmentAdapter(getSupportFragmentManager());
        mIndicatorViewPager.setAdapter(mTopicFragmentAdapter);
    }

    /**
     * 分享话题
     */
    private void shareTopic() {
        // Builds a web share card from pic, title and intro with a link keyed by tid, then opens
        // the picker limited to shareList; before the detail loads these fields are still null.
        UMImage image = new UMImage(mContext, pic);
        String title = this.title;
        String content = this.intro;
        String requestUrl = "https://h5.app.example/share/xingqushare.html?interestid=" + tid;
        UMWeb web = new UMWeb(requestUrl);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(content);//描述
        new ShareAction((Activity) mContext)
                .setDisplayList(shareList)
                .withMedia(web)
                .setListenerList(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        // Records a share start under the "sharetaste" event each time a share
                        // begins.
                        StatisticsUtils.StatisticsFour("sharetaste", "tid", 1);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        CustomToask.showToast(getString(R.string.share_success));
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        CustomToask.showToast(getString(R.string.share_fail));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        CustomToask.showToast(getString(R.string.share_cancel));
                    }
                }).open();

    }


    /**
     * Opens the diary popup at the bottom of the screen, showing mLinearLayout behind it and
     * hiding the add button; the dismiss listener reverses both, so any way of closing the popup
     * restores them.
     */
    public void showHuodongWindow() {
        //背景半透明
        mLinearLayout.setVisibility(View.VISIBLE);
        addTopic.setVisibility(View.GONE);
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_webview_huodong, null);
        window = new PopupWindow(mPopupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置如果点击到了PopupWindow以外的区域，那么PopupWindow会消失。但是要注意要给PopupWindow设置一个背景，否则没有效果。

        window.setFocusable(true);
        // Alpha 0 keeps the needed background invisible, so the screen behind is not tinted.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation((View) findViewById(R.id.taste_detail_bottom), Gravity.BOTTOM, 0, 0);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {  //设置添加屏幕的背景透明度
            @Override
            public void onDismiss() {
                mLinearLayout.setVisibility(View.GONE);
                addTopic.setVisibility(View.VISIBLE);
            }
        });
        // All three options report to this activity's onClick, which tells them apart by id.
        TextView selectDiary = (TextView) mPopupView.findViewById(R.id.select_diary);
        TextView addNew = (TextView) mPopupView.findViewById(R.id.add_new);
        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);
        selectDiary.setOnClickListener(TasteDetailActivity.this);
        addNew.setOnClickListener(TasteDetailActivity.this);
        cancel.setOnClickListener(TasteDetailActivity.this);
    }

    /**
     * Does nothing when no popup has been created yet or the latest one is already closed.
     */
    public void dismissPopupWindow() {
        if (window != null) {
            if (window.isShowing()) {
                window.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_diary://选择日记
                dismissPopupWindow();
                // The popup is closed first; a user who is not logged in goes to the login screen
                // instead of the diary list.
                if (Utils.isNotLogin()) {//未登录
                    startActivity(new Intent(mContext, LekuLoginActivity.class));
                } else {
                    //已登录
                    Intent intent = new Intent(this, MyDiaryNewActivity.class);
                    intent.putExtra("tid", tid);
                    intent.putExtra("type", "taste");
                    startActivity(intent);
                }
                break;
            case R.id.add_new://加入新日记
                // mTasteList stays empty until getTasteDetail succeeds, so before that this option
                // does nothing and the popup stays open.
                if (mTasteList.size() > 0) {
                    dismissPopupWindow();
                    if (Utils.isNotLogin()) {
                        CustomToask.showToast(getString(R.string.please_login));
                        startActivity(new Intent(this, LekuLoginActivity.class));
                    } else {
                        Intent intent = new Intent(this, CreateOrModifyDiaryActivity.class);
                        // The Serializable cast relies on mTasteList being an ArrayList.
                        intent.putExtra("tasteList", (Serializable) mTasteList);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    }
                }

                break;
            case R.id.cancel://取消
                dismissPopupWindow();
                break;
        }
    }

    /**
     * Handles clicks from the views the binder wires: the blank area and the back button both
     * close the screen, share opens the picker, taste_detail_up toggles the description and
     * add_topic opens the popup.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.blank_touch_view:
                finish();
                break;
            case R.id.taste_detail_back:
                finish();
                break;
            case R.id.taste_detail_share:
                shareTopic();
                break;
            case R.id.taste_detail_up:
                handleText();
                break;
            case R.id.add_topic:
                showHuodongWindow();
                break;
        }
    }

    /**
     * 处理话题详情
     */
    private void handleText() {
        // Works as a toggle keyed on the current line count: exactly 3 lines means collapsed, so
        // it allows up to 8 lines and labels the button with R.string.pake_up; more than 3 means
        // expanded, so it cuts back to 3 and labels it R.string.more. For example a 6-line intro
        // shown at 3 lines expands to 6, and the next tap, seeing 6, collapses it again. Each
        // branch sets the text again so the new line limit is applied.
        if (tasteDetailDesc.getLineCount() == 3) {
            tasteDetailDesc.setMaxLines(8);
            tasteDetailDesc.setText(String.format(getString(R.string.text_space2), intro));
            tasteDetailUp.setVisibility(View.VISIBLE);
            bgTransparent.setVisibility(View.VISIBLE);
            tasteDetailUp.setText(getString(R.string.pake_up));
            tasteDetailUp.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_up), null);
        } else if (tasteDetailDesc.getLineCount() > 3) {
            tasteDetailDesc.setMaxLines(3);
            tasteDetailDesc.setText(String.format(getString(R.string.text_space2), intro));
            tasteDetailUp.setVisibility(View.VISIBLE);
            bgTransparent.setVisibility(View.VISIBLE);
            tasteDetailUp.setText(getString(R.string.more));
            tasteDetailUp.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_more), null);
        } else if (tasteDetailDesc.getLineCount() < 3) {
            // Below 3 lines the button and overlay show only for text longer than 72 characters,
            // the same rule the offset listener uses.
            if (tasteDetailDesc.length() <= 72) {
                tasteDetailUp.setVisibility(View.GONE);
                bgTransparent.setVisibility(View.GONE);
            } else {
                tasteDetailUp.setVisibility(View.VISIBLE);
                bgTransparent.setVisibility(View.VISIBLE);
            }
            tasteDetailDesc.setText(String.format(getString(R.string.text_space2), intro));
        }
    }

    /**
     * 显示添加按钮的动画
     */
    private void startUpAnim() {
        //延迟执行
        Handler handler = new Handler();
        // new Handler() binds to the calling thread's looper, the main thread here because bus
        // events are observed there. The 250 ms delay equals startDownAnim's, so when a show
        // follows a hide, the hide's delayed GONE runs before this VISIBLE.
        handler.postDelayed(new Runnable() {
            public void run() {
                addTopic.setVisibility(View.VISIBLE);

                // 属性动画集合
                AnimatorSet animSet = new AnimatorSet();
                // The button rises from 99 dp below its place while growing from zero to full
                // size, all over 250 ms.
                animSet.playTogether(
                        ObjectAnimator.ofFloat(addTopic, "translationX", 0, 0),
                        ObjectAnimator.ofFloat(addTopic, "translationY", DensityUtil.dip2px(99.0F), 0),
                        ObjectAnimator.ofFloat(addTopic, "scaleX", 0, 1),
                        ObjectAnimator.ofFloat(addTopic, "scaleY", 0, 1));
                animSet.setDuration(250).start();
            }
        }, 250);
    }

    /**
     * 隐藏添加按钮的动画
     */
    private void startDownAnim() {
        // 属性动画集合
        AnimatorSet animSet = new AnimatorSet();
        // Mirror of startUpAnim: the button sinks 99 dp and shrinks to zero over 250 ms.
        animSet.playTogether(
                ObjectAnimator.ofFloat(addTopic, "translationX", 0, 0),
                ObjectAnimator.ofFloat(addTopic, "translationY", 0, DensityUtil.dip2px(99.0F)),
                ObjectAnimator.ofFloat(addTopic, "scaleX", 1, 0),
                ObjectAnimator.ofFloat(addTopic, "scaleY", 1, 0));
        animSet.setDuration(250).start();

        //动画结束后隐藏
        Handler handler = new Handler();
        // Setting GONE after the animation's own 250 ms keeps the button visible until it has
        // shrunk away.
        handler.postDelayed(new Runnable() {
            public void run() {
                addTopic.setVisibility(View.GONE);
            }
        }, 250);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing starts here and ends in onPause under the same class name, so the two calls
        // must stay paired.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消RxBus订阅
        for (Subscription subscription : mSubscriptionList) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    /**
     * Supplies one tab view and one TasteDetailImageFragment for each mTagList entry.
     */
    private class TopicFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public TopicFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return mTagList.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A tab view passed back by the indicator is reused, and only its text, style and icon
            // are set again.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.taste_detail_tag, container, false);
            }
            TextView mTagName = (TextView) convertView.findViewById(R.id.tag_name);
            mTagName.setText(mTagList.get(position).value);
            mTagName.setTextSize(13);
            TextPaint tp = mTagName.getPaint();
            tp.setFakeBoldText(true);
            ImageView mTagIcon = (ImageView) convertView.findViewById(R.id.tag_img);
            // The icon is picked by key; a key matching neither string falls back to the first
            // icon.
            if (getString(R.string.new_en).equals(mTagList.get(position).key)) {
                mTagIcon.setImageResource(tabIcons[0]);
            } else if (getString(R.string.hot_en).equals(mTagList.get(position).key)) {
                mTagIcon.setImageResource(tabIcons[1]);
            } else {
                mTagIcon.setImageResource(tabIcons[0]);
            }
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Each page gets its tag key as "type", the topic id and dNum as it stands when the
            // page is built, which is still 0 if getTasteDetail has not yet succeeded.
            TasteDetailImageFragment mTasteDetailImageFragment = TasteDetailImageFragment.newInstance();
            mTasteDetailImageFragment.getArguments().putString("type", mTagList.get(position).key);
            mTasteDetailImageFragment.getArguments().putString("tid", tid);
            mTasteDetailImageFragment.getArguments().putInt("total", dNum);
            return mTasteDetailImageFragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed when the adapter is
            // notified, so the pages are rebuilt.
            return FragmentPagerAdapter.POSITION_NONE;
        }
    }


    /**
     * key is matched against R.string.new_en and R.string.hot_en and passed to each page as its
     * type; value is the text shown on the tab.
     */
    private class TagBean {
        String key;
        String value;

        public TagBean(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
