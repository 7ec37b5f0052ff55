/*
 * Shows a topic group's detail screen: a header with image, title, participant count and an
 * optional collapsible description, followed by one swipeable tab per tag, each backed by a
 * TopicFragment. onCreate fetches the detail by tribeid, and only a successful response calls
 * initView and then getData. initView wires the listeners, the header and the pager adapter.
 * getData loads the tags into mTagList and notifies the adapter. The title, image, sub and tribeid
 * values taken from the detail are shared by the header, the share action and every page's
 * fragment arguments. Like animations arrive over an event bus, and every subscription is released
 * in onDestroy.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.fragment.TopicFragment;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.lib.app.SwipeBaseActivity;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.TopicTagsEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.ShareUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.LikeAnimEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.LikeAnimView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A single onClick, switched on view id, handles back, share, add and the description toggle.
 */
public class TopicDetailActivity extends SwipeBaseActivity implements View.OnClickListener {
    @Bind(R.id.smooth_app_bar_layout)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.id_stickynavlayout_topview)
    RelativeLayout mTopLayout;
    @Bind(R.id.top_title)
    TextView mDetailTitle;
    @Bind(R.id.topic_image)
    ImageView mTopicImage;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.act_num)
    TextView mActNum;
    @Bind(R.id.scrollIndicatorView)
    ScrollIndicatorView mScrollIndicatorView;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.share)
    ImageView mShare;
    @Bind(R.id.add_topic)
    ImageView mAddTopic;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.like_view)
    LikeAnimView mLikeAnimView;
    @Bind(R.id.detail_desc)
    TextView mDetailDesc;
    @Bind(R.id.detail_up)
    TextView mDetailUp;
    @Bind(R.id.white_arrow)
    ImageView mWhiteArrow;
    @Bind(R.id.detail_white)
    ImageView mDetailWhite;
    @Bind(R.id.desc_layout)
    RelativeLayout mDescLayout;
    private IndicatorViewPager mIndicatorViewPager;
    private TopicFragmentAdapter mTopicFragmentAdapter;
    private Context mContext;
    /**
     * Backing list for the tab adapter. It is cleared and refilled only when a tag response has at
     * least one entry, so an empty or failed response keeps the tabs already shown.
     */
    private ArrayList<TopicTagsEntity.DataBean> mTagList = new ArrayList<>();
    /**
     * Kept so onDestroy can stop pending callbacks. getDetail and getData overwrite their
     * subscription on each call, so only the latest request of each kind is tracked.
     */
    private Subscription mLikeAnimSub;
    private Subscription mDetailSub;
    private Subscription mDataSub;
    /**
     * Index 0 is used for the "time" tag and for any unknown key; index 1 is used for "hot".
     */
    private int[] tabIcons = {R.drawable.topic_tab_1_selector, R.drawable.topic_tab_2_selector};
    private String tribeid;
    private String title;
    private String image;
    private int actnum;
    private String sub;
    /**
     * Platforms offered in the share panel, shown in this order.
     */
    private SHARE_MEDIA[] shareList = new SHARE_MEDIA[]{SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        ButterKnife.bind(this);
        mContext = this;
        // This id keys the detail request, the share link, every page fragment and the write
        // screen. A missing extra leaves it null.
        tribeid = getIntent().getStringExtra("tribeid");
        // All click listeners, tabs and the tag request are wired only after a successful detail
        // response. Until then, share and add do nothing; back works once the request fails.
        getDetail();
        initRxBus();
    }

    private void initRxBus() {
        // Observing on the main thread lets likeAnim touch the view, whatever thread posted the
        // event.
        mLikeAnimSub = RxBus.getInstance()
                .toObserverable(LikeAnimEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((event) -> {
                    likeAnim(event);
                });
    }

    private void likeAnim(LikeAnimEvent event) {
        // Events that arrive while isAnimating() returns true are dropped, not queued.
        if (!mLikeAnimView.isAnimating()) {
            mLikeAnimView.startAnimation();
        }
    }

    private void getDetail() {
        // The request runs on an IO thread and its result is delivered on the main thread, where
        // the views are updated.
        mDetailSub = RetrofitHelper.getDiaryApi().getTribeDetail(tribeid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                            // A non-"0" code or null data leaves the screen unbound,
                            // because initView and getData never run.
                            if ("0".equals(entity.reCode) && entity.data != null) {
                                title = entity.data.desc;
                                actnum = entity.data.actnum;
                                sub = entity.data.sub;
                                // The header image depends on sub. An empty sub uses img; any
                                // non-empty sub uses subImg, even when img is also set.
                                if (TextUtils.isEmpty(sub)) {
                                    image = entity.data.img;
                                } else {
                                    image = entity.data.subImg;
                                }
                                // initView must run before getData, because getData's success path
                                // calls notifyDataSetChanged on the adapter that initView creates.
                                initView();
                                getData();
                            }
                        },
                        e -> {
                            // On failure only back is wired, and tapping the error layout retries
                            // the whole detail request. A later success replaces that retry
                            // listener in initView with one that reloads only the tags.
                            mBack.setOnClickListener(this);
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            mEmptyLayout.setOnLayoutClickListener(v -> getDetail());
                        });
    }

    private void initView() {
        mBack.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mAddTopic.setOnClickListener(this);
        mDetailUp.setOnClickListener(this);
        // Drop the app bar outline so it casts no shadow
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mAppBarLayout.setOutlineProvider(null);
        // Clears the loading or error state left by the detail request before the header is
        // filled.
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        ImageUtils.showHorizontal(mContext, image, mTopicImage);
        mTitle.setText(title);
        mDetailTitle.setText(title);
        mActNum.setText(String.format(getString(R.string.canyu_people), actnum));
        // With no sub, all description views are removed and the header is 231dp tall. With sub,
        // the header is 150dp and the description views are shown.
        if (TextUtils.isEmpty(sub)) {
            mDetailDesc.setVisibility(View.GONE);
            mWhiteArrow.setVisibility(View.GONE);
            mDescLayout.setVisibility(View.GONE);
            mDetailWhite.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTopLayout.getLayoutParams();
            params.height = DensityUtil.dip2px(231);
            mTopLayout.setLayoutParams(params);
        } else {
            mDetailDesc.setText(String.format(getString(R.string.text_space2), sub));
            mDetailDesc.setVisibility(View.VISIBLE);
            mWhiteArrow.setVisibility(View.VISIBLE);
            mDescLayout.setVisibility(View.VISIBLE);
            // A description reporting fewer than three lines shows the toggle and its white
            // overlay only past 72 characters. For example, 60 characters hide both and 80 show
            // them. With three or more lines, this block leaves their visibility to the layout and
            // handleText.
            if (mDetailDesc.getLineCount() < 3) {
                if (mDetailDesc.length() <= 72) {
                    mDetailUp.setVisibility(View.INVISIBLE);
                    mDetailWhite.setVisibility(View.INVISIBLE);
                } else {
                    mDetailUp.setVisibility(View.VISIBLE);
                    mDetailWhite.setVisibility(View.VISIBLE);
                }
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTopLayout.getLayoutParams();
            params.height = DensityUtil.dip2px(150);
            mTopLayout.setLayoutParams(params);
        }
        // Sets the initial description limit and toggle label from the current line count, using
        // the same call the toggle makes later.
        handleText();
        // The indicator and pager are joined once, through one adapter whose page count follows
        // mTagList. The tabs stay empty until getData fills the list.
        mIndicatorViewPager = new IndicatorViewPager(mScrollIndicatorView, mViewPager);
        mTopicFragmentAdapter = new TopicFragmentAdapter(getSupportFragmentManager());
        mIndicatorViewPager.setAdapter(mTopicFragmentAdapter);
        // Once the detail has loaded, tapping the empty layout retries only the tag request, and
        // only when a network is available. Otherwise a toast reports the missing connection.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isNetworkAvailable(mContext)) {
                    CustomToask.showToast(getString(R.string.net_useless));
                } else {
                    getData();
                }
            }
        });
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when the bar is fully expanded and reaches minus the total
                // scroll range when fully collapsed. For a 300 px range, an offset of -300 shows
                // the small title, hides the description and switches back and share to the
                // collapsed icons. Any other offset restores the expanded look.
                if (Math.abs(i) == mAppBarLayout.getTotalScrollRange()) {
                    mDetailTitle.setVisibility(View.VISIBLE);
                    mDescLayout.setVisibility(View.GONE);
                    mBack.setImageDrawable(getResources().getDrawable(R.drawable.taste_detail_back_selected));
                    mShare.setImageDrawable(getResources().getDrawable(R.drawable.taste_detail_share_selected));
                } else {
                    mDetailTitle.setVisibility(View.GONE);
                    mDescLayout.setVisibility(View.VISIBLE);
                    mBack.setImageDrawable(getResources().getDrawable(R.drawable.taste_detail_back_no_selected));
                    mShare.setImageDrawable(getResources().getDrawable(R.drawable.taste_detail_share_no_selected));
                }
            }
        });
    }

    /**
     * Chooses the description's line limit and toggle label from the line count the view reports.
     * Exactly three lines switch to an eight-line limit with the collapse label and up icon. More
     * than three switch to a three-line limit with the more label and icon. Fewer than three set
     * no limit and show the toggle only past 72 characters. The detail_up click calls this again,
     * moving between these states.
     */
    private void handleText() {
        if (mDetailDesc.getLineCount() == 3) {
            mDetailDesc.setMaxLines(8);
            mDetailDesc.setText(String.format(getString(R.string.text_space2), sub));
            mDetailUp.setVisibility(View.VISIBLE);
            mDetailUp.setText(getString(R.string.pake_up));
            mDetailUp.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_up), null);
        } else if (mDetailDesc.getLineCount() > 3) {
            mDetailDesc.setMaxLines(3);
            mDetailDesc.setText(String.format(getString(R.string.text_space2), sub));
            mDetailUp.setVisibility(View.VISIBLE);
            mDetailUp.setText(getString(R.string.more));
            mDetailUp.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_more), null);
        } else if (mDetailDesc.getLineCount() < 3) {
            if (mDetailDesc.length() <= 72) {
                mDetailUp.setVisibility(View.GONE);
            } else {
                mDetailUp.setVisibility(View.VISIBLE);
            }
            mDetailDesc.setText(String.format(getString(R.string.text_space2), sub));
        }
    }

    /**
     * Shows loading, then maps the tag response onto the empty layout. Code "0" with tags hides
     * the layout and rebuilds the tabs; code "0" with no tags shows no-data; any other code, or an
     * error, shows the network error. Because it uses mTopicFragmentAdapter, it only works after
     * initView.
     */
    private void getData() {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mDataSub = RetrofitHelper.getCenterServiceApi().getTopicTags()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                            if ("0".equals(entity.reCode)) {
                                if (entity.data != null && entity.data.size() > 0) {
                                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                    mTagList.clear();
                                    mTagList.addAll(entity.data);
                                    // Because getItemPosition returns POSITION_NONE, this makes
                                    // the pager drop its current pages and build new fragments for
                                    // the refreshed tags.
                                    mTopicFragmentAdapter.notifyDataSetChanged();
                                } else {
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
                                }
                            } else {
                                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            }

                        },
                        e -> {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            e.printStackTrace();
                        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.share:
                shareTopic();
                break;
            case R.id.add_topic:
                // With no stored user id the login screen opens instead. Otherwise the writing
                // screen opens with this tribeid.
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    startActivity(new Intent(mContext, LekuLoginActivity.class));
                } else {
                    Intent intent1 = new Intent(mContext, WriteTopicActivity.class);
                    intent1.putExtra("tribeid", tribeid);
                    startActivity(intent1);
                }
                break;
            case R.id.detail_up:
                // Each tap re-runs handleText, which picks the other line limit from the current
                // line count.
                handleText();
                break;
        }
    }

    /**
     * Builds a web share card from the title field, the header image as thumbnail and a fixed
     * description. It links to a share page keyed by tribeid and this app's package name, then
     * opens the share panel for shareList.
     */
    private void shareTopic() {
        UMImage umImage = new UMImage(mContext, image);
        String title = this.title;
        String desc = getString(R.string.share_topic_desc);
        String url = "https://h5.app.example/share/tribeshare.html?tribecode=" + tribeid + "&os=android&pkgname=" + mContext.getPackageName();
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(umImage);
        web.setDescription(desc);
        new ShareAction((Activity) mContext).setDisplayList(shareList)
                .withMedia(web)
                .setListenerList(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        // Records a statistic for this tribeid when a share starts, whether or not
                        // it completes.
                        StatisticsUtils.StatisticsFour("sharetribe", tribeid, 1);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        CustomToask.showToast(getString(R.string.share_success));
                        // Only a successful share passes tribeid with type "tribe" to
                        // ShareUtils.shareScore.
                        ShareUtils.shareScore(tribeid, "tribe");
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
     * Reads mTagList directly on every call, so list changes reach the tabs only after
     * notifyDataSetChanged.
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
        public View getViewForTab(int i, View convertView, ViewGroup viewGroup) {
            // Inflates topic_tag only when no view is offered for reuse. A reused view has its
            // text and icon reset below.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.topic_tag, viewGroup, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tag_name);
            textView.setText(mTagList.get(i).value);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.tag_img);
            // Tags keyed "hot" get the second icon; "time" and any other key share the first.
            if ("time".equals(mTagList.get(i).key)) {
                imageView.setImageResource(tabIcons[0]);
            } else if ("hot".equals(mTagList.get(i).key)) {
                imageView.setImageResource(tabIcons[1]);
            } else {
                imageView.setImageResource(tabIcons[0]);
            }
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int i) {
            TopicFragment topicFragment = TopicFragment.newInstance();
            // Adds to the arguments Bundle the fragment already carries: the tag key as type, plus
            // tribeid and the header title.
            topicFragment.getArguments().putString("type", mTagList.get(i).key);
            topicFragment.getArguments().putString("tribeid", tribeid);
            topicFragment.getArguments().putString("title", title);
            return topicFragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page stale on notifyDataSetChanged, so the pages rebuild
            // whenever the tag list changes.
            return PagerAdapter.POSITION_NONE;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK, so share flows that open another screen can report
        // back to the listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops like events and any in-flight request from calling back into a
        // destroyed screen's views.
        if (mLikeAnimSub != null && !mLikeAnimSub.isUnsubscribed()) {
            mLikeAnimSub.unsubscribe();
        }
        if (mDetailSub != null && !mDetailSub.isUnsubscribed()) {
            mDetailSub.unsubscribe();
        }
        if (mDataSub != null && !mDataSub.isUnsubscribed()) {
            mDataSub.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page analytics are paired: this start and the end in onPause use the same class name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
