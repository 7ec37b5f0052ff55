/*
 * Shows a three-column grid of diary templates for one of two page types, both read from the
 * fragment arguments. The grid is filled from network pages through a DiaryResUtils callback or,
 * when offline or signed out, from templates stored on the device. Taps lead to detail, creation,
 * picker or market screens. Every loader and RxBus listener writes into the one list mData that
 * the adapter was built over, and each change is followed by a notify call on mAdapter. For page
 * type 1 with free templates shown, mData starts with two placeholder entries and then
 * mBanListSize banner entries, and both the click handler and templateCache count on that layout.
 */
package com.melratec.mate.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.activity.ChooseMultiImgActivity;
import com.melratec.mate.activity.CreateOrModifyDiaryActivity;
import com.melratec.mate.activity.DiaryResDetailActivity;
import com.melratec.mate.activity.MarketActivity;
import com.melratec.mate.activity.MarketTempDetailActivity;
import com.melratec.mate.adapter.EditTemplateAdapter;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryTemplateTable;
import com.melratec.mate.db.cache.common.DiaryTemplateCache;
import com.melratec.mate.db.cache.page.DiaryResRequestCache;
import com.melratec.mate.network.entity.ArtistMaterialEntity;
import com.melratec.mate.network.entity.JumpItem;
import com.melratec.mate.network.entity.MarketTemplateEntity;
import com.melratec.mate.network.newentity.EditTemplateEntityNew;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.DiaryResTempUtil;
import com.melratec.mate.utils.DiaryResUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.EditTemplateFragmentEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.UpdateResEvent;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * @class desc   编辑页-模板
 */

public class EditTemplateFragment extends LazyFragment {

    /**
     * 1:日记本; 2:艺术家
     */
    private int mPageType;
    /**
     * 是否是显示免费模板
     */
    private boolean mIsShowFreeTemplate = false;
    /**
     * Argument keys written by newInstance and read back in initViews; KEY_DIARY_BOOK_ID is also
     * reused as the extra name when the diary creation screen is started.
     */
    public static final String KEY_PAGE_TYPE = "page_type";
    public static final String KEY_SHOW_FREE_TEMPLATE = "show_free_template";
    public static final String KEY_DIARY_BOOK_ID = "diary_book_id";

    /**
     * Optional book id from the arguments; it is passed on to the creation screen only when it is
     * non-empty.
     */
    private String mDiaryBookId;

    //数据
    private ArrayList<DiaryTemplateCache> mData = new ArrayList<>();

    /**
     * Covers the grid with the no-data or network-error state; the request callbacks switch its
     * state, and tapping it retries from page 1.
     */
    private EmptyLayout mEmptyLayout;
    /**
     * Wraps the grid and drives pull-to-refresh and load-more; the request callbacks and offline
     * branches call its finish methods so the indicators stop.
     */
    private SmartRefreshLayout mRefreshLayout;
    //适配器
    private EditTemplateAdapter mAdapter;

    /**
     * Sends the template requests; its callback, set in initRequestPrepare, is where network
     * results enter mData.
     */
    private DiaryResUtils mDiaryResUtils;

    //请求参数配置
    private SparseArray<Object> mParamsArray;

    /**
     * Reused buffer of id-only entries that convertList builds for the artist detail screen.
     */
    private ArrayList<ArtistMaterialEntity.DataBean.MattListBean> mMatterList;

    //屏幕高度
    private int mScreenHeight = 720;

    /**
     * Values for mLastAnimationType: UP means the bottom entry has slid into view, and DOWN means
     * it is pushed below.
     */
    private static final int ANIMATION_UP = 0;
    private static final int ANIMATION_DOWN = 1;
    /**
     * Press-scale duration in milliseconds, used both on touch down and on release.
     */
    private static final int SCALE_ANIMATION_DURATION = 16;
    private static final int ANIMATION_DURATION = 300;
    /**
     * Offset in pixels at which the bottom entry sits when pushed down; it is computed once, when
     * the class loads.
     */
    private static final float TRANSLATION_Y = DensityUtil.dip2px(91);
    /**
     * Page size sent with every template request.
     */
    private static final int COUNT = 22;

    /**
     * 当前页码
     */
    private int mPage = 1;

    /**
     * 最后一次是上滑还是下滑的动画，1:下滑 0:上滑
     */
    private int mLastAnimationType = ANIMATION_DOWN;

    /**
     * 是否正在执行动画
     */
    private boolean mHasExecuteAnimation = false;
    /**
     * Subscriptions made in initRxBus, kept so that onDestroy can unsubscribe them.
     */
    private List<Subscription> mSubList;
    /**
     * Request code for the detail screen; a result with data under this code makes
     * onActivityResult close the host when free templates are hidden.
     */
    public static final int REQUEST_CODE_FINISH = 100;
    /**
     * Templates stored on the device, reloaded in initData; isContainsTemp and addLocalList read
     * this list.
     */
    private List<DiaryTemplateTable> mTemplateTableList = new ArrayList<>();
    /**
     * Id of the last template handled by the UpdateResEvent listener; an event repeating that id
     * is ignored, so the same download is not applied twice.
     */
    private String mTempId = null;

    /**
     * Number of banner entries after the two placeholders, used to turn adapter positions into
     * template positions. Example: with 3 banners, position 7 maps to template index 7 - (3 + 2) =
     * 2.
     */
    private int mBanListSize = 0;

    /**
     * Packs the page type, the free-template flag and the optional diary book id into arguments,
     * so the fragment can read them back when it is recreated.
     */
    public static EditTemplateFragment newInstance(int pageType, boolean showFreeTemplate, String diaryBookId) {
        Bundle args = new Bundle();
        args.putInt(KEY_PAGE_TYPE, pageType);
        args.putBoolean(KEY_SHOW_FREE_TEMPLATE, showFreeTemplate);
        args.putString(KEY_DIARY_BOOK_ID, diaryBookId);
        EditTemplateFragment fragment = new EditTemplateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before anything is built, because initRecyclerView and
        // initRequestPrepare both branch on mPageType and mIsShowFreeTemplate.
        mPageType = getArguments().getInt(KEY_PAGE_TYPE);
        mDiaryBookId = getArguments().getString(KEY_DIARY_BOOK_ID);
        mIsShowFreeTemplate = getArguments().getBoolean(KEY_SHOW_FREE_TEMPLATE);
        View view = inflater.inflate(R.layout.fragment_edit_template, container, false);
        initRecyclerView(view, container);
        // Creates the request helper with its callback here; initData recreates it only if it is
        // still null.
        initRequestPrepare();
        return view;
    }

    @Override
    protected void initData() {
        // Subscribes before loading, so later download events update the list that requestData
        // builds.
        initRxBus();
        //获取本地存储的模板
        mTemplateTableList = DatabaseBusiness.getMyTemplateList();

        if (mDiaryResUtils == null) {
            initRequestPrepare();
        }
        requestData();
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    /**
     * Registers two RxBus listeners that are observed on the main thread: one closes the host
     * activity, and the other marks a downloaded template or inserts it.
     */
    private void initRxBus() {
        mSubList = new ArrayList<>();
        mSubList.add(RxBus.getInstance().toObserverable(EditTemplateFragmentEvent.class).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<EditTemplateFragmentEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(EditTemplateFragmentEvent editTemplateFragmentEvent) {
                // Only event type 1 is acted on; other types are ignored.
                if (editTemplateFragmentEvent.getType() == 1) {
                    if (getActivity() != null) {
                        getActivity().finish();

                    }
                }


            }
        }));

        // Download-finished events keep mData and the database in step with templates downloaded
        // elsewhere.
        mSubList.add(RxBus.getInstance().toObserverable(UpdateResEvent.class).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UpdateResEvent>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(UpdateResEvent updateResEvent) {

                // Only events of type "temp" touch this list; the event carries either a cache
                // entry or a template item, and they are checked in that order.
                if ("temp".equals(updateResEvent.type)) {

                    if (updateResEvent.diaryTemplateCache != null) {
                        // An event whose id equals the last handled id is skipped.
                        if (!updateResEvent.diaryTemplateCache.id.equals(mTempId)) {
                            mTempId = updateResEvent.diaryTemplateCache.id;
                            boolean isExist = false;
                            // Marks every entry with a matching id as downloaded and saves it; the
                            // loop keeps going after a match, so duplicate entries are all
                            // updated.
                            for (DiaryTemplateCache diaryTemplateCache : mData) {
                                if (updateResEvent.diaryTemplateCache.id.equals(diaryTemplateCache.id)) {
                                    diaryTemplateCache.isDownload = true;
                                    DatabaseBusiness.updateDiaryTemplateCache(diaryTemplateCache);
                                    isExist = true;
                                }

                            }
                            // An unknown template is copied field by field with its type forced to
                            // "my", inserted at index 0 of mData and saved as a one-item list.
                            if (!isExist) {
                                DiaryTemplateCache diaryTemplateCache = new DiaryTemplateCache(updateResEvent.diaryTemplateCache.id,
                                        updateResEvent.diaryTemplateCache.onlyId,
                                        updateResEvent.diaryTemplateCache.sort,
                                        updateResEvent.diaryTemplateCache.name,
                                        updateResEvent.diaryTemplateCache.imageSign,
                                        updateResEvent.diaryTemplateCache.diaryWidth,
                                        updateResEvent.diaryTemplateCache.diaryHeight,
                                        updateResEvent.diaryTemplateCache.contentSign,
                                        updateResEvent.diaryTemplateCache.intro,
                                        updateResEvent.diaryTemplateCache.unlockType,
                                        updateResEvent.diaryTemplateCache.price,
                                        updateResEvent.diaryTemplateCache.userimg,
                                        updateResEvent.diaryTemplateCache.zan,
                                        updateResEvent.diaryTemplateCache.download,
                                        updateResEvent.diaryTemplateCache.author,
                                        updateResEvent.diaryTemplateCache.size,
                                        updateResEvent.diaryTemplateCache.isNew,
                                        updateResEvent.diaryTemplateCache.musicName,
                                        updateResEvent.diaryTemplateCache.musicDownload,
                                        "my",
                                        updateResEvent.diaryTemplateCache.contentJson,
                                        updateResEvent.diaryTemplateCache.fontList,
                                        updateResEvent.diaryTemplateCache.category,
                                        updateResEvent.diaryTemplateCache.isDownload,
                                        updateResEvent.diaryTemplateCache.isChecked,
                                        updateResEvent.diaryTemplateCache.tempid);
                                mData.add(0, diaryTemplateCache);
                                List<DiaryTemplateCache> list = new ArrayList<>();
                                list.add(diaryTemplateCache);
                                DatabaseBusiness.insertDiaryTemplateCacheList(list, true);
                            }
                            // The whole grid is refreshed, whether an entry was updated or a new
                            // one was inserted.
                            mAdapter.notifyDataSetChanged();

                        }
                    } else if (updateResEvent.diaryTemplateItem != null) {

                        // Same handling as the branch above, with the fields taken from the
                        // template item instead of the cache entry.
                        if (!updateResEvent.diaryTemplateItem.id.equals(mTempId)) {
                            mTempId = updateResEvent.diaryTemplateItem.id;
                            boolean isExist = false;
                            for (DiaryTemplateCache diaryTemplateCache : mData) {
                                if (updateResEvent.diaryTemplateItem.id.equals(diaryTemplateCache.id)) {
                                    diaryTemplateCache.isDownload = true;
                                    DatabaseBusiness.updateDiaryTemplateCache(diaryTemplateCache);
                                    isExist = true;
                                }

                            }
                            if (!isExist) {
                                DiaryTemplateCache diaryTemplateCache = new DiaryTemplateCache(updateResEvent.diaryTemplateItem.id,
                                        updateResEvent.diaryTemplateItem.onlyId,
                                        updateResEvent.diaryTemplateItem.sort,
                                        updateResEvent.diaryTemplateItem.name,
                                        updateResEvent.diaryTemplateItem.imageSign,
                                        updateResEvent.diaryTemplateItem.diaryWidth,
                                        updateResEvent.diaryTemplateItem.diaryHeight,
                                        updateResEvent.diaryTemplateItem.contentSign,
                                        updateResEvent.diaryTemplateItem.intro,
                                        updateResEvent.diaryTemplateItem.unlockType,
                                        updateResEvent.diaryTemplateItem.price,
                                        updateResEvent.diaryTemplateItem.userimg,
                                        updateResEvent.diaryTemplateItem.zan,
                                        updateResEvent.diaryTemplateItem.download,
                                        updateResEvent.diaryTemplateItem.author,
                                        updateResEvent.diaryTemplateItem.size,
                                        updateResEvent.diaryTemplateItem.isNew,
                                        updateResEvent.diaryTemplateItem.musicName,
                                        updateResEvent.diaryTemplateItem.musicDownload,
                                        "my",
                                        updateResEvent.diaryTemplateItem.contentJson,
                                        updateResEvent.diaryTemplateItem.fontList,
                                        updateResEvent.diaryTemplateItem.category,
                                        updateResEvent.diaryTemplateItem.isDownload,
                                        updateResEvent.diaryTemplateItem.isChecked,
                                        updateResEvent.diaryTemplateItem.tempid);
                                mData.add(0, diaryTemplateCache);
                                List<DiaryTemplateCache> list = new ArrayList<>();
                                list.add(diaryTemplateCache);
                                DatabaseBusiness.insertDiaryTemplateCacheList(list, true);
                            }
                            mAdapter.notifyDataSetChanged();


                        }
                    }

                }
            }
        }));
    }

    /**
     * 初始化RecyclerView
     *
     * @param view      根视图
     * @param container 父容器
     */
    private void initRecyclerView(View view, ViewGroup container) {

        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        TextView tvTemplateMarket = view.findViewById(R.id.tv_template_market);
        FrameLayout bottomLayout = view.findViewById(R.id.bottom_layout);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // Screen height is the threshold that the scroll listener compares the scrolled distance
        // against.
        mScreenHeight = Utils.getScreenHeight(container.getContext());
        // Three columns with four 15dp gaps. Example: a 1080px screen at 3x density gives (1080 -
        // 45 * 4) / 3 = 300px per item.
        int itemWidth = (Utils.getScreenWidth(container.getContext()) - (DensityUtil.dip2px(15) * 4)) / 3;
        mAdapter = new EditTemplateAdapter(R.layout.item_edit_template, mData, itemWidth, mIsShowFreeTemplate, mPageType);
        // Artist pages get the market footer; page type 1 without free templates puts the refresh
        // layout in pure scroll mode with overscroll drag enabled.
        if (mPageType == 2) {
            addFooterView();
        } else {
            if (!mIsShowFreeTemplate) {
                mRefreshLayout.setEnablePureScrollMode(true);
                mRefreshLayout.setEnableOverScrollDrag(true);
            }
        }

        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        //免费模板页添加底部空白，并随滑动显示/隐藏底部入口
        if (mPageType == 1 && mIsShowFreeTemplate) {
            //添加空白View
            addBlankFootView();
            // Only the free-template page slides the bottom market entry in and out as the grid
            // scrolls.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // While offline, the bottom entry is left as it is.
                    if (!Utils.isNetworkAvailable()) {
                        return;
                    }

                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // The height of the first visible item's view is taken as the row height for
                    // every row.
                    View view = layoutManager.findViewByPosition(firstVisibleItem);
                    int rowHeight = view.getHeight();

                    // Rows needed for all of mData, rounded up; footers are not counted.
                    double rowCount = Math.ceil(mData.size() / (double) layoutManager.getSpanCount());
                    // Scrolled distance is estimated from the first visible position. Example:
                    // position 9, 3 spans, 300px rows and a row top of -50 give 9 / 3 * 300 + 50 =
                    // 950px.
                    int scrollHeight = (int) ((firstVisibleItem / (float) layoutManager.getSpanCount()) * rowHeight - view.getTop());

                    // The entry slides in once the user has scrolled at least one screen height.
                    boolean needShow = scrollHeight - mScreenHeight >= 0;

                    // When all rows fit within one screen, the entry is simply made visible, if
                    // the list is non-empty, and no slide runs.
                    if ((int) (rowCount * rowHeight) <= mScreenHeight) {
                        if (mData.size() > 0) {
                            bottomLayout.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    // A slide starts only when the state changes and no slide is running.
                    // mLastAnimationType is switched before the slide starts, so later scroll
                    // events in the same direction do nothing.
                    if (needShow) {
                        if (mLastAnimationType == ANIMATION_DOWN && !mHasExecuteAnimation) {
                            mLastAnimationType = ANIMATION_UP;
                            setViewAnimation(bottomLayout, true);
                        }
                    } else {
                        if (mLastAnimationType == ANIMATION_UP && !mHasExecuteAnimation) {
                            mLastAnimationType = ANIMATION_DOWN;
                            setViewAnimation(bottomLayout, false);
                        }
                    }
                }
            });
        }

        // The touch listener only scales the label and returns false, so the click listener below
        // still gets the tap.
        bottomLayout.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setClickScaleAnimation(tvTemplateMarket, true);
                    break;
                case MotionEvent.ACTION_UP:
                    setClickScaleAnimation(tvTemplateMarket, false);
                    break;
                default:
                    break;
            }
            return false;
        });
        // Opens the market with id 0 and from_edit false; the artist-page footer opens it with
        // from_edit true.
        bottomLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), MarketActivity.class);
            intent.putExtra("id", 0);
            intent.putExtra("from_edit", false);
            startActivity(intent);
        });

        // Positions are adapter positions over mData, and what they mean depends on the page type
        // and on the free-template layout.
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            DiaryTemplateCache item = (DiaryTemplateCache) adapter.getItem(position);
            if (item == null) {
                return;
            }
            if (mPageType == 1) {

                if (mIsShowFreeTemplate) {
                    // Positions 0 and 1 are the placeholders from addEmptyData. The first opens
                    // diary creation with type 3 and then closes the host; the second opens the
                    // multi-image picker.
                    if (position == 0) {
                        StatisticsUtils.StatisticsFour("freediary", "", 0);
                        Intent intent = new Intent(getContext(), CreateOrModifyDiaryActivity.class);
                        intent.putExtra("type", 3);
                        if (!TextUtils.isEmpty(mDiaryBookId)) {
                            intent.putExtra(KEY_DIARY_BOOK_ID, mDiaryBookId);
                        }
                        startActivity(intent);
                        if (getActivity() != null) {
                            getActivity().finish();
                        }

                        return;
                    }
                    if (position == 1) {
                        StatisticsUtils.StatisticsFour("picdiary", "", 0);
                        Intent intent = new Intent(getContext(), ChooseMultiImgActivity.class);
                        startActivity(intent);
                        return;
                    }
                    // An entry with a non-empty banId is a banner; its fields are packed into a
                    // JumpItem, and Utils.jumpActivity decides where to go.
                    if (!TextUtils.isEmpty(item.banId)) {
                        JumpItem jumpItem = new JumpItem(item.id, item.cate, item.showType, item.title, item.html, item.comType, item.webType
                                , "", item.diaryId, 0, true, item.path, item.fullScreen);
                        Utils.jumpActivity(getContext(), jumpItem);
                        return;
                    }

                    // The copy drops the two placeholders and every banner from its front, so the
                    // detail screen receives only templates, and the position is shifted by the
                    // same amount.
                    ArrayList<DiaryTemplateCache> diaryTemplateCaches = new ArrayList<>(mData);
                    for (int i = 0; i < mBanListSize + 2; i++) {
                        diaryTemplateCaches.remove(0);
                    }
                    DiaryResTempUtil.setmDiaryTemplateList(diaryTemplateCaches);
                    Intent intent = new Intent(getContext(), DiaryResDetailActivity.class);
                    intent.putExtra("position", position - (mBanListSize + 2));
                    intent.putExtra("from_init_page", true);
                    intent.putExtra("type", 0);
                    startActivityForResult(intent, REQUEST_CODE_FINISH);
                    return;
                }

                // Without free templates, only mBanListSize entries are dropped, and that count
                // stays 0 because banners are added only in free-template mode.
                if (!TextUtils.isEmpty(item.banId)) {
                    JumpItem jumpItem = new JumpItem(item.id, item.cate, item.showType, item.title, item.html, item.comType, item.webType
                            , "", item.diaryId, 0, true, item.path, item.fullScreen);
                    Utils.jumpActivity(getContext(), jumpItem);
                    return;
                }

                ArrayList<DiaryTemplateCache> diaryTemplateCaches = new ArrayList<>(mData);
                for (int i = 0; i < mBanListSize; i++) {
                    diaryTemplateCaches.remove(0);
                }
                DiaryResTempUtil.setmDiaryTemplateList(diaryTemplateCaches);
                Intent intent = new Intent(getContext(), DiaryResDetailActivity.class);
                intent.putExtra("position", position - mBanListSize);
                intent.putExtra("type", 0);
                startActivityForResult(intent, REQUEST_CODE_FINISH);
            } else if (mPageType == 2) {
                // Artist pages pass every entry by id together with the raw position, since
                // templateCache adds only templates for them.
                convertList();

                Intent intent = new Intent(getContext(), MarketTempDetailActivity.class);
                intent.putExtra("from_edit", true);
                intent.putExtra("type", "art");
                intent.putExtra("position", position);
                startActivity(intent);


            }
        });
        // Refresh restarts from page 1 and sends a request only for artist pages or the
        // free-template page; offline, it just ends the refresh.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            if (Utils.isNetworkAvailable()) {
                if (mPageType == 2) {
                    mDiaryResUtils.requestTemplate(mPageType, mPage, COUNT);
                } else {
                    if (mPageType == 1 && mIsShowFreeTemplate) {
                        mDiaryResUtils.requestTemplate(mPageType, mPage, COUNT, true);
                    }
                }
            } else {
                mRefreshLayout.finishRefresh();
            }
        }).setOnLoadMoreListener(refreshLayout -> {
            // Load more advances mPage before requesting; offline, it marks no more data. In the
            // remaining diary case, updateRequestParams runs first and may replace mPage with the
            // stored page.
            mPage++;
            if (Utils.isNetworkAvailable()) {
                if (mPageType == 2) {
                    mDiaryResUtils.requestTemplate(mPageType, mPage, COUNT);
                } else {
                    if (mIsShowFreeTemplate) {

                        mDiaryResUtils.requestTemplate(mPageType, mPage, COUNT, true);
                    } else {
                        updateRequestParams();
                        mDiaryResUtils.requestTemplate(mPageType, mPage, COUNT);
                    }
                }
            } else {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
        // Retries from page 1; unlike refresh and load more, it does not check the network first.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            mPage = 1;
            if (mPageType == 2) {
                mDiaryResUtils.requestTemplate(mPageType, mPage, COUNT);
            } else {
                if (mIsShowFreeTemplate) {

                    mDiaryResUtils.requestTemplate(mPageType, mPage, COUNT, true);
                } else {
                    updateRequestParams();
                    mDiaryResUtils.requestTemplate(mPageType, mPage, COUNT);
                }
            }
        });

    }

    /**
     * Slides the view between its hidden offset and zero over ANIMATION_DURATION ms.
     * mHasExecuteAnimation is true from start to end, so the scroll listener does not start
     * another slide midway.
     */
    private void setViewAnimation(View view, boolean isUp) {

        // Visibility is set first, so the slide is seen even if the view was hidden before.
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator;
        if (isUp) {
            animator = ObjectAnimator.ofFloat(view, "translationY", TRANSLATION_Y, 0);
        } else {
            animator = ObjectAnimator.ofFloat(view, "translationY", 0, TRANSLATION_Y);
        }

        animator.setDuration(ANIMATION_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mHasExecuteAnimation = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mHasExecuteAnimation = true;
            }
        });
        animator.start();
    }

    /**
     * 设置点击缩放动画
     *
     * @param view 设置动画的view
     */
    private void setClickScaleAnimation(View view, boolean isDown) {
        // Shrinks the view to 80% on press and restores it on release, animating both axes
        // together.
        AnimatorSet animatorSet = new AnimatorSet();
        if (isDown) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.8f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.8f);
            animatorSet.setDuration(SCALE_ANIMATION_DURATION);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.play(scaleX).with(scaleY);
            animatorSet.start();
        } else {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1.0f);
            animatorSet.setDuration(SCALE_ANIMATION_DURATION);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.play(scaleX).with(scaleY);
            animatorSet.start();
        }
    }

    /**
     * 初始化请求参数
     */
    private void initRequestPrepare() {
        // A new parameter set on each call. Keys 1 to 3 are set for artist pages and keys 4 to 6
        // for diary pages; key 4 is read back in onFailed, and updateRequestParams rewrites keys 4
        // and 5.
        mParamsArray = new SparseArray<>();

        if (mPageType == 2) {
            mParamsArray.put(1, "tuijian");
            mParamsArray.put(2, "no");
            mParamsArray.put(3, "1");
        } else {
            if (mIsShowFreeTemplate) {
                mParamsArray.put(4, "");
            } else {
                mParamsArray.put(4, "full");
            }

            mParamsArray.put(5, "");
            mParamsArray.put(6, "yes");
        }

        // updateRequestParams later puts new values into this same SparseArray object.
        mDiaryResUtils = new DiaryResUtils.Builder()
                .setContext(getContext())
                .setBaseParams(mParamsArray)
                .build();
        // The list form of onSuccess handles artist pages and the object form handles diary pages;
        // each ignores the other page type.
        mDiaryResUtils.setRequestCallbackListener(new DiaryResUtils.RequestCallbackListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int pageType, int page, List dataList, boolean isLastPage) {
                if (pageType == 2) {
                    mRefreshLayout.finishRefresh();
                    if (dataList != null) {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        // Page 1 replaces the list, and later pages are appended through
                        // templateCache.
                        if (page == 1) {
                            mData.clear();
                        }
                        if (isLastPage) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                        templateCache(dataList, true);
                    } else {
                        // A null list with success is still shown as a network error.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }
            }


            @Override
            public void onSuccess(int pageType, int page, Object data, boolean isLastPage) {
                // Only page type 1 results are handled here.
                if (pageType == 1) {
                    mRefreshLayout.finishRefresh();
                    if (data != null) {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        // Only EditTemplateEntityNew results change the list; any other object
                        // just hides the empty layout.
                        if (data instanceof EditTemplateEntityNew) {
                            EditTemplateEntityNew editTemplateEntity = (EditTemplateEntityNew) data;
                            if (editTemplateEntity.getTempList() != null) {
                                if (page == 1) {
                                    mData.clear();
                                    // An empty first page shows the no-data state only when free
                                    // templates are hidden.
                                    if (editTemplateEntity.getTempList().size() == 0) {
                                        if (!mIsShowFreeTemplate) {
                                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                        }
                                    }


                                }

                                // Passing true makes templateCache add the two placeholders first
                                // on page 1 of the free-template page.
                                templateCache(editTemplateEntity.getTempList(), true);

                                if (isLastPage) {
                                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    mRefreshLayout.finishLoadMore();
                                }
                            }
                            // Banners are handled after the templates of the same response, so
                            // templateCache places them using the banner count from before this
                            // update.
                            if (mIsShowFreeTemplate) {
                                if (editTemplateEntity.getBanList() != null && editTemplateEntity.getBanList().size() > 0) {

                                    templateCache(editTemplateEntity.getBanList(), false);
                                    // Page 1 resets the count, and later pages add to it. Example:
                                    // 2 banners on page 1 and 1 on page 2 give 3.
                                    if (page == 1) {
                                        mBanListSize = editTemplateEntity.getBanList().size();
                                    } else {
                                        mBanListSize = mBanListSize + editTemplateEntity.getBanList().size();
                                    }

                                }
                            }

                            // On page 1, the stored "my" templates, plus the device templates that
                            // addLocalList puts ahead of them, are placed at the front of mData.
                            if (page == 1) {
                                //获取本地存储的模板
                                List<DiaryTemplateCache> list = DatabaseBusiness.getDiaryTemplateCacheList("my", true);
                                addLocalList(list);
                                if (list != null && list.size() > 0) {
                                    // They go to index 0; with free templates, two more
                                    // placeholders are then put at the very front, and
                                    // checkRepeatAndEmpty filters the combined list.
                                    mData.addAll(0, list);
                                    if (mIsShowFreeTemplate) {
                                        addEmptyData();
                                    }
                                    checkRepeatAndEmpty(mData);
                                    // Notified only when stored templates exist; templateCache has
                                    // already notified for the network part.
                                    mAdapter.notifyDataSetChanged();
                                }

                            }
                        }
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }
            }

            @Override
            public void onFailed(int pageType, String msg) {
                // For diary pages, a failure while key 4 is "full" is shown as no data with a hint
                // text; any other failure is shown as a network error.
                if (pageType == 2) {
                    loadError(pageType);
                } else {
                    mRefreshLayout.finishRefresh();
                    Object typeValue = mParamsArray.get(4);
                    if ("full".equals(typeValue)) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        mEmptyLayout.setErorText(getString(R.string.template_tip));
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }
            }

            @Override
            public void onError(int pageType, Throwable t) {
                // Artist-page errors go to loadError; diary-page errors end the refresh and show a
                // network error.
                if (pageType == 2) {
                    loadError(pageType);
                } else {
                    mRefreshLayout.finishRefresh();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            }
        });
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // Artist pages always request from the network. Diary pages do so only when online with a
        // stored user id; otherwise the grid is built from device templates.
        if (mPageType == 2) {
            mDiaryResUtils.requestTemplate(mPageType, mPage, COUNT);
        } else {
            if (Utils.isNetworkAvailable(getContext())) {
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    mData.clear();

                    List<DiaryTemplateTable> list = DatabaseBusiness.getMyTemplateList();
                    if (list.size() == 0) {
                        if (!mIsShowFreeTemplate) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            mEmptyLayout.setErorText(getString(R.string.template_tip));
                        }
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        // Device templates are added from last to first, so they appear in reverse
                        // of stored order, each marked downloaded and unchecked.
                        for (int i = list.size() - 1; i >= 0; i--) {
                            DiaryTemplateTable table = list.get(i);
                            mData.add(new DiaryTemplateCache(table.id, table.onlyId, table.sort, table.name, table.imageSign,
                                    table.diaryWidth, table.diaryHeight, table.contentSign, table.intro, table.unlockType,
                                    table.price, table.userimg, table.zan, table.download, table.author, table.size, table.isNew,
                                    table.musicName, table.musicDownload, table.type, table.contentJson, table.fontList, table.category, true,
                                    false, table.tempid));
                        }
                    }
                    // The two placeholders are put in front whether or not free templates are
                    // shown.
                    addEmptyData();

                    mAdapter.notifyDataSetChanged();
                } else {
                    if (mIsShowFreeTemplate) {
                        // The free-template request passes an extra true flag and skips
                        // updateRequestParams.
                        mDiaryResUtils.requestTemplate(mPageType, mPage, COUNT, true);
                    } else {
                        updateRequestParams();
                        mDiaryResUtils.requestTemplate(mPageType, mPage, COUNT);
                    }
                }


            } else {
                // The offline branch builds the same device-template grid as the signed-out branch
                // above.
                mData.clear();
                List<DiaryTemplateTable> list = DatabaseBusiness.getMyTemplateList();
                if (list.size() == 0) {
                    if (!mIsShowFreeTemplate) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        mEmptyLayout.setErorText(getString(R.string.template_tip));
                    }
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    for (int i = list.size() - 1; i >= 0; i--) {
                        DiaryTemplateTable table = list.get(i);
                        mData.add(new DiaryTemplateCache(table.id, table.onlyId, table.sort, table.name, table.imageSign,
                                table.diaryWidth, table.diaryHeight, table.contentSign, table.intro, table.unlockType,
                                table.price, table.userimg, table.zan, table.download, table.author, table.size, table.isNew,
                                table.musicName, table.musicDownload, table.type, table.contentJson, table.fontList, table.category, true,
                                false, table.tempid));
                    }
                }
                addEmptyData();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Each device template is inserted at index 0 of the given list, so they end up in reverse
     * order ahead of its existing entries; a null list or null table list changes nothing.
     */
    private void addLocalList(List<DiaryTemplateCache> list) {
        if (list == null || mTemplateTableList == null) {
            return;
        }
        for (DiaryTemplateTable table : mTemplateTableList) {
            list.add(0, new DiaryTemplateCache(table.id, table.onlyId, table.sort, table.name, table.imageSign,
                    table.diaryWidth, table.diaryHeight, table.contentSign, table.intro, table.unlockType,
                    table.price, table.userimg, table.zan, table.download, table.author, table.size, table.isNew,
                    table.musicName, table.musicDownload, table.type, table.contentJson, table.fontList, table.category, true,
                    false, table.tempid));
        }
    }

    /**
     * Flags entries whose id or imageSign is the literal "null", as string concatenation of a null
     * yields, and keeps only the first entry per tempid. Example: tempids a, b, a flag the third
     * entry. removeAll then drops every element equal to a flagged one, not only the flagged
     * position.
     */
    private void checkRepeatAndEmpty(List<DiaryTemplateCache> list) {
        List<String> idList = new ArrayList<>();
        List<DiaryTemplateCache> removeList = new ArrayList<>();
        for (DiaryTemplateCache diaryTemplateCache : list) {
            if (TextUtils.equals("null", diaryTemplateCache.id) || TextUtils.equals("null", diaryTemplateCache.imageSign)) {
                //数据为"null",移除
                removeList.add(diaryTemplateCache);
                continue;
            }
            if (!idList.contains(diaryTemplateCache.tempid)) {
                idList.add(diaryTemplateCache.tempid);
            } else {
                removeList.add(diaryTemplateCache);
            }
        }

        list.removeAll(removeList);
    }


    /**
     * 缓存数据
     *
     * @param dataList   后台返回数据
     * @param isTempList 是否为模板列表（免费模板首页时需先添加占位数据）
     */
    private void templateCache(List dataList, boolean isTempList) {

        List<DiaryTemplateCache> temps = new ArrayList<>();
        List<DiaryTemplateCache> bans = new ArrayList<>();
        for (Object data : dataList) {
            if (data instanceof EditTemplateEntityNew.TempBean) {
                EditTemplateEntityNew.TempBean item = (EditTemplateEntityNew.TempBean) data;
                String id = item.getId() + "";
                String onlyId = item.getId() + "";
                String name = item.getName() + "";
                String imageSign = item.getImageSign() + "";
                boolean isDownload = false;
                isDownload = isContainsTemp(item.getId());
                // tempId falls back to the item id when the server sends none.
                String tempId = TextUtils.isEmpty(item.getTempId()) ? item.getId() + "" : item.getTempId() + "";
                DiaryTemplateCache cache = new DiaryTemplateCache(id, onlyId, "", name, imageSign, 0, 0, "", "",
                        "", "", "", 0, "", "", "", "",
                        "", "", "my", "", null, "", isDownload, false, tempId);
                temps.add(cache);

            } else if (data instanceof MarketTemplateEntity.DataBean.TempListBean) {
                MarketTemplateEntity.DataBean.TempListBean item = (MarketTemplateEntity.DataBean.TempListBean) data;

                // Queries the database once for each market item.
                List<DiaryTemplateTable> list = DatabaseBusiness.getTemplate(item.getId());
                boolean isDownload = list.size() > 0;
                String id = item.getId() + "";
                String name = item.getName() + "";
                String imageSign = item.getImageSign() + "";
                String price = item.getPrice() + "";
                String tempId = item.getId();

                DiaryTemplateCache template = new DiaryTemplateCache(id, "", "", name, imageSign,
                        0, 0, "", "",
                        "", price, "", 0, "",
                        "", "", "", "", "",
                        "more", "", null, "", isDownload, false, tempId);
                temps.add(template);


            } else if (data instanceof EditTemplateEntityNew.BanBean) {
                EditTemplateEntityNew.BanBean banBean = (EditTemplateEntityNew.BanBean) data;
                String banId = banBean.getAppType();
                String cate = banBean.getCate();
                String comType = banBean.getComType();
                String diaryId = banBean.getDiaryId();
                int fullScreen = banBean.getFullScreen();
                String html = banBean.getHtml();
                String id = banBean.getId();
                String path = banBean.getPath();
                String pic = banBean.getPic();
                String showType = banBean.getShowType();
                String title = banBean.getTitle();
                String webType = banBean.getWebType();

                // banId is filled from the app type, and a non-empty banId is what the click
                // handler treats as a banner.
                DiaryTemplateCache template = new DiaryTemplateCache(banId, cate, comType, diaryId, fullScreen, html, id, path,
                        pic, showType, title, webType);
                bans.add(template);
            }


        }

        if (mPageType == 1) {
            if (mIsShowFreeTemplate) {
                // This uses the field mPage, not the page number the callback received. Page 1
                // inserts at index 2, after the two placeholders, with bans first and templates
                // after them; later pages put bans after the earlier bans and append templates.
                if (mPage == 1) {
                    if (isTempList) {
                        addEmptyData();
                    }
                    if (bans.size() == 0) {
                        mData.addAll(2, temps);
                    } else {
                        mData.addAll(2, bans);
                        mData.addAll(bans.size() + 2, temps);
                    }

                } else {
                    mData.addAll(mBanListSize + 2, bans);
                    mData.addAll(temps);
                }
            } else {
                // With free templates hidden, page type 1 simply appends the templates.
                mData.addAll(temps);
            }

        } else {
            // Other page types append the templates, and any banners are dropped.
            mData.addAll(temps);
        }
        mAdapter.notifyDataSetChanged();
        // Only templates are saved, never banners; the flag is true only for page type 1 without
        // free templates.
        DatabaseBusiness.insertDiaryTemplateCacheList(temps, mPageType == 1 && !mIsShowFreeTemplate);
    }

    /**
     * Puts the same placeholder object at positions 0 and 1; the click handler and the offsets in
     * templateCache count on exactly two leading placeholders.
     */
    private void addEmptyData() {
        DiaryTemplateCache diaryTemplateCache = new DiaryTemplateCache();
        mData.add(0, diaryTemplateCache);
        mData.add(1, diaryTemplateCache);
    }

    /**
     * 添加列表尾部View（模板市场入口）
     */
    private void addFooterView() {
        // Inflated without a parent and handed to the adapter as a footer; tapping it opens the
        // market with from_edit true.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.footer_template_market,
                null);
        view.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), MarketActivity.class);
            intent.putExtra("id", 0);
            intent.putExtra("from_edit", true);
            startActivity(intent);
        });
        mAdapter.addFooterView(view);
    }

    /**
     * 添加列表尾部空白View
     */
    private void addBlankFootView() {
        // An 80dp empty footer that keeps space below the last row.
        Space view = new Space(getContext());
        view.setMinimumHeight(DensityUtil.dip2px(80));
        mAdapter.addFooterView(view);
    }

    /**
     * 更新请求参数
     */
    private void updateRequestParams() {
        // Does nothing before initRequestPrepare has created the array.
        if (mParamsArray == null) {
            return;
        }

        // Only page type 1 reads the "template" request record. With no record or the full flag
        // unset, key 4 becomes "full", key 5 becomes empty, and a record with the flag, the
        // current time and mPage is saved. Once the flag is set, key 4 is empty and key 5 holds
        // the saved time.
        if (mPageType == 1) {
            DiaryResRequestCache diaryResRequestCache = DatabaseBusiness.getDiaryResRequestCache("template");
            boolean isRequestFull = false;
            long lastRequestTime = 0;

            if (diaryResRequestCache != null) {
                isRequestFull = diaryResRequestCache.isRequestFull;
                lastRequestTime = diaryResRequestCache.lastRequestTime;
                // When a record exists, mPage is replaced by the stored page, overriding any value
                // the caller has just set.
                mPage = diaryResRequestCache.page;
            }
            String typeValue2 = "";
            String typeValue = "";
            if (isRequestFull) {
                typeValue = lastRequestTime + "";
            } else {
                DiaryResRequestCache cache = new DiaryResRequestCache("template", true, System.currentTimeMillis(), mPage, COUNT);
                DatabaseBusiness.updateDiaryResRequestCache(cache);
                typeValue2 = "full";
            }

            mParamsArray.put(4, typeValue2);
            mParamsArray.put(5, typeValue);
        }

    }

    /**
     * Linear scan of device templates by id; a null or empty id never matches.
     */
    private boolean isContainsTemp(String tempId) {
        if (mTemplateTableList == null || mTemplateTableList.size() <= 0) {
            return false;
        }
        for (DiaryTemplateTable table : mTemplateTableList) {
            if (!TextUtils.isEmpty(tempId) && TextUtils.equals(tempId, table.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only artist pages mark load-more as failed, end the refresh and show a network error.
     */
    private void loadError(int pageType) {
        if (pageType == 2) {
            mRefreshLayout.finishLoadMore(false);
            mRefreshLayout.finishRefresh();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * Rebuilds the id list on every tap, so it matches the current mData, including entries
     * inserted by events.
     */
    private void convertList() {
        if (mMatterList == null) {
            mMatterList = new ArrayList<>();
        } else {
            mMatterList.clear();
        }

        for (DiaryTemplateCache template : mData) {
            mMatterList.add(new ArtistMaterialEntity.DataBean.MattListBean(template.id));
        }
        DiaryResTempUtil.setArtistTemplateList(mMatterList);
    }

    /**
     * Unsubscribes the RxBus listeners so that later events no longer reach this fragment's list
     * or host.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSubList != null) {
            for (Subscription subscription : mSubList) {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }

    }

    /**
     * When free templates are hidden and the detail screen returns data, the shared template list
     * is cleared, the data is passed up as RESULT_CANCELED and the host is closed; resultCode is
     * not checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FINISH && !mIsShowFreeTemplate && data != null) {

            if (getActivity() != null) {
                DiaryResTempUtil.clearDiaryTemplateList();
                getActivity().setResult(Activity.RESULT_CANCELED, data);
                getActivity().finish();
            }
        }
    }
}
