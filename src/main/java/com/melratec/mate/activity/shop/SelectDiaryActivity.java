/*
 * Lets the user pick diaries from their diary books for a print order, showing the resulting page
 * count, a price estimate and a select-all toggle. Startup needs goods details first: onCreate
 * reads the goods id, requestGoodsDetails fetches the details, and only then does init build the
 * UI, bus subscriptions, both lists and the book request, because the page-count and price code
 * reads mGoodsDetails.data. Choosing a book refreshes the paged diary list. Selections live in
 * mSelectDiaryList and are matched to diaries by id, and each selection change updates the next
 * button, page count and select-all state. next() either returns the selection to the caller or
 * opens the print preview.
 */
package com.melratec.mate.activity.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.SelectDiaryAdapter;
import com.melratec.mate.adapter.SelectDiaryBookAdapter;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryBookTable;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryListEntity;
import com.melratec.mate.network.entity.GoodsDetailEntity;
import com.melratec.mate.network.entity.PrintDiaryBookEntity;
import com.melratec.mate.network.entity.ShopCarEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.DialogInputDiaryBookPwd;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.SpaceItemDecoration;
import com.melratec.mate.utils.ThreadPoolUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.CompleteOrderEvent;
import com.melratec.mate.utils.rx.DiarySelectPreviewConfirmEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.SelectDiaryEvent;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.SpacesItemsDecoration;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.melratec.mate.widget.dialog.DialogShower;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择打印日记
 */
public class SelectDiaryActivity extends SwipeBackActivity {
    /**
     * Assigned by SelectDiaryActivity$$ViewBinder during ButterKnife.bind; they are
     * package-private so the generated binder in this package can set them directly.
     */
    TextView mTitle;
    TextView mRightText;
    TextView tvSelectAll;
    TextView mPrintDiaryPage;
    TextView mEstimateMoney;
    XRecyclerView mDiaryRecyclerView;
    RecyclerView mDiaryBookRecyclerView;
    EmptyLayout mEmptyLayout;
    ImageView mSelectBg;
    RelativeLayout selectLayout;
    private SelectDiaryAdapter mDiaryAdapter;
    private SelectDiaryBookAdapter mDiaryBookAdapter;
    /**
     * Goods details; setSelectDiaryPageCount, setRightTextUI and next() read its data, so they
     * must only run after it has been set.
     */
    public GoodsDetailEntity mGoodsDetails;
    private String mGoodsId;
    private Subscription mSubscription;
    /**
     * Current diary page: reset to 1 on refresh, incremented on load-more, and decremented again
     * when a load-more fails so the next attempt asks for the same page.
     */
    private int mPageNum = 1;
    /**
     * Sent as count; a reply shorter than this turns load-more off.
     */
    private int mPageSize = 1000;
    /**
     * True when every loaded diary is selected. It is set on a pool thread by checkIsSelectAll and
     * on the main thread by the select-all actions, and onViewClicked reads it to choose between
     * selecting and clearing.
     */
    private boolean mIsSelectAll;
    public List<DiaryListEntity.DataBean> mDiaryList = new ArrayList<>();
    private List<PrintDiaryBookEntity.DataBean.AlbumListBean> mDiaryBookList = new ArrayList<>();
    /**
     * Book whose diaries are shown; requestDiary does nothing while it is null.
     */
    public PrintDiaryBookEntity.DataBean.AlbumListBean mSelectDiaryBook;
    /**
     * Bus subscriptions, each released in onDestroy.
     */
    private List<Subscription> mSubList = new ArrayList<>();
    /**
     * Diaries chosen for printing, matched to loaded diaries by diaryid. It is seeded from the
     * intent when coming from the cart, replaced by the preview-confirm event, and passed on by
     * next().
     */
    public List<ShopCarEntity.DataBean.DiaryBean> mSelectDiaryList = new ArrayList<>();
    private boolean mIsShopBagIntent; //是否是从购物车进来的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_diary);
        ButterKnife.bind(this);
        // getExtras returns true when the goods id is missing, in which case the screen shows a
        // toast and closes right after binding.
        if (getExtras()) {
            CustomToask.showToast(getString(R.string.goods_id_null));
            finish();
            return;
        }

        //没有商品或者打印信息，则请求
        if (mGoodsDetails == null || mGoodsDetails.data == null) {
            requestGoodsDetails();
        } else {
            init();
        }
    }

    /**
     * Order matters: initUI reads mGoodsDetails.data, and both recycler views need their adapters
     * before initDiaryBookData, because the book callback notifies mDiaryBookAdapter and
     * onSelectDiaryBook uses mDiaryAdapter and refreshes mDiaryRecyclerView.
     */
    private void init() {
        initUI();
        initRxBus();
        initDiaryRecyclerView();
        initDiaryBookRecyclerView();
        initDiaryBookData();
    }

    /**
     * Reads goods_id and, if present, the optional select_diary_list extra; returns true only when
     * goods_id is null or empty. A non-null list marks the cart path, which changes what next()
     * does.
     */
    private boolean getExtras() {
        mGoodsId = getIntent().getStringExtra("goods_id");
        if (TextUtils.isEmpty(mGoodsId)) return true;
        List<ShopCarEntity.DataBean.DiaryBean> list = (List<ShopCarEntity.DataBean.DiaryBean>) getIntent().getSerializableExtra("select_diary_list");
        if (list != null) {
            mSelectDiaryList.addAll(list);
            mIsShopBagIntent = true;
        }
        return false;
    }

    /**
     * Fetches goods details off the main thread; a reply with data is stored and followed by init,
     * and any other outcome shows the retry layout.
     */
    private void requestGoodsDetails() {
        RetrofitHelper.getShopApi()
                .getGoodsDetail(mGoodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // A non-"0" reCode shows the error layout, which requests the details again on
                    // click.
                    if ("0".equals(entity.reCode)) {
                        if (entity.data == null) {
                            showGoodsDetailsError();
                        } else {
                            mGoodsDetails = entity;
                            // The layout switches to its loading state before init; the book or
                            // diary request hides it later on success.
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                            init();
                        }
                    } else {
                        showGoodsDetailsError();
                    }
                }, e -> {
                    // Network failures also show a toast and are reported, on top of the retry
                    // layout.
                    showGoodsDetailsError();
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(e);
                });
    }

    /**
     * A tap on the error layout switches it to loading and retries; initUI later replaces this
     * click listener with one that also covers reloading the books.
     */
    private void showGoodsDetailsError() {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        mEmptyLayout.setOnLayoutClickListener(v -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestGoodsDetails();
        });
    }

    /**
     * 初始化RxBus
     */
    private void initRxBus() {
        // Each subscription delivers on the main thread because its handler touches views, and
        // each is kept in mSubList so onDestroy can release it.
        mSubList.add(RxBus.getInstance()
                .toObserverable(SelectDiaryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onDiarySelect(event)));

        mSubList.add(RxBus.getInstance()
                .toObserverable(DiarySelectPreviewConfirmEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onPreviewConfirm(event)));

        //完成订单后，关闭此页面
        mSubList.add(RxBus.getInstance()
                .toObserverable(CompleteOrderEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> completeOrder(event)));
    }

    private void completeOrder(CompleteOrderEvent event) {
        finish();
    }

    /**
     * 点击预览->确认,更新UI
     */
    private void onPreviewConfirm(DiarySelectPreviewConfirmEvent event) {
        // The field is reassigned to the event's list object rather than copied into, so later
        // selection changes act on that list.
        mSelectDiaryList = event.list;
        setRightTextUI();
        setSelectDiaryPageCount();
        checkIsSelectAll();
        mDiaryAdapter.setNotifyDataSetChanged();
    }

    private void onDiarySelect(SelectDiaryEvent event) {
        // Only recomputes the next button, page count and select-all state from the current
        // mSelectDiaryList; the event's contents are not read.
        setRightTextUI();
        setSelectDiaryPageCount();
        checkIsSelectAll();
    }

    /**
     * 设置已选日记的打印页数
     */
    private void setSelectDiaryPageCount() {
        // With nothing selected, shows the printable range minnum~maxnum and hides the estimate;
        // otherwise shows selected pages over maxnum, e.g. 12/20, and recomputes the price.
        if (mSelectDiaryList.size() == 0) {
            String printable = getString(R.string.printable);
            String page = getString(R.string.page);
            mPrintDiaryPage.setText(printable + mGoodsDetails.data.minnum + "~" + mGoodsDetails.data.maxnum + page);
            mEstimateMoney.setVisibility(View.GONE);
        } else {
            mPrintDiaryPage.setText(getPrintDiaryPage() + "/" + mGoodsDetails.data.maxnum);
            setEstimateMoney();
        }
    }

    /**
     * Uses the first price tier whose minnum..pagenum range contains the selected page count. If
     * pricetype is "0" the tier price is the total; otherwise it is multiplied by the page count,
     * first raised to the goods minimum. Results are divided by 100 and kept to two decimals.
     * Example: pricetype "1", 3 pages, goods minimum 5, tier price 150 gives 5 × 150 / 100 = 7.5.
     * If no tier matches, the estimate keeps its previous text and visibility.
     */
    private void setEstimateMoney() {
        if (mGoodsDetails == null || mGoodsDetails.data == null) return;
        int pageCount = getPrintDiaryPage();
        if (mGoodsDetails.data.pricelist != null) {
            for (GoodsDetailEntity.DataBean.PriceListBean bean : mGoodsDetails.data.pricelist) {
                if (pageCount >= bean.minnum && pageCount <= bean.pagenum) {
                    float money;
                    if ("0".equals(mGoodsDetails.data.pricetype)) {
                        money = Utils.keepTwoRadixPoint(bean.price / 100f);
                    } else {
                        pageCount = (pageCount < mGoodsDetails.data.minnum) ? mGoodsDetails.data.minnum : pageCount;
                        money = Utils.keepTwoRadixPoint(pageCount * bean.price / 100f);
                    }
                    mEstimateMoney.setText(getString(R.string.estimate) + ":￥" + money);
                    mEstimateMoney.setVisibility(View.VISIBLE);
                    break;
                }
            }
        } else {
            mEstimateMoney.setVisibility(View.GONE);
        }
    }

    /**
     * 获取打印页数
     */
    private int getPrintDiaryPage() {
        List<ShopCarEntity.DataBean.DiaryBean> diaryList = new ArrayList<>(); //存放选择的日记
        int pageCount = 0; //日记打印需要的页数
        // Iterates a copy so changes to mSelectDiaryList during the loop do not disturb it.
        diaryList.addAll(mSelectDiaryList);
        for (ShopCarEntity.DataBean.DiaryBean addressBean : diaryList) {
            int pageHeight = (int) (addressBean.diarywidth * Utils.getPrintDiaryPageScale()); //一页的高度
            int count = addressBean.diaryheight / pageHeight; //页数，>2 +1页
            pageCount = pageCount + count;
            // Page height is diarywidth times the print scale, truncated. An extra page is added
            // only when more than 2 units remain: page height 1400 with diary height 3000 gives 2
            // full pages and remainder 200, so 3 pages, while 2802 stays at 2.
            if ((addressBean.diaryheight % pageHeight) > 2) pageCount++;
        }

        return pageCount;
    }

    private void initDiaryBookData() {
        DatabaseBusiness.getDiaryBookList(SPUtils.getUserId());
        //请求日记本数据
        requestDiaryBook();
    }

    /**
     * 切换日记本数据
     */
    private void changeDiaryBookData(List<DiaryBookTable> diaryBookList) {
        // Same flow as the server path: replaces mDiaryBookList from stored rows, then selects the
        // first book, asking for the password first when isPublic and isShare are both "0".
        mDiaryBookList.clear();
        for (DiaryBookTable table : diaryBookList) {
            PrintDiaryBookEntity.DataBean.AlbumListBean bean = new PrintDiaryBookEntity.DataBean.AlbumListBean();
            bean.albumId = table.albumId;
            bean.albumImgUrl = table.albumImgUrl;
            bean.albumImgName = table.albumImgName;
            bean.albumName = table.albumName;
            bean.diaryNum = table.diaryNum;
            bean.isPublic = table.isPublic;
            bean.pwd = table.pwd;

            mDiaryBookList.add(bean);
        }

        if (mDiaryBookList.size() > 0) {
            PrintDiaryBookEntity.DataBean.AlbumListBean diaryBookBean = mDiaryBookList.get(0);
            if (diaryBookBean == null) return;
            if ("0".equals(diaryBookBean.isPublic) && "0".equals(diaryBookBean.isShare)) {
                judgeIsInputPassWord(diaryBookBean);
            } else {
                onSelectDiaryBook(diaryBookBean);
            }
        }
    }

    /**
     * 请求日记本数据
     */
    private void requestDiaryBook() {
        // The book request is sent with an empty parameter map.
        Map<String, String> params = new HashMap<>();
        RetrofitHelper.getDiaryApi()
                .getPrintDiaryBook(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // reCode and busCode must both be "0" to fill the list; a failure at either
                    // level shows the error layout and a toast with the server message.
                    if (TextUtils.equals("0", entity.getReCode())) {
                        if ("0".equals(entity.getData().getBusCode())) {
                            mEmptyLayout.setVisibility(View.GONE);
                            if (entity.data != null) {
                                mDiaryBookList.clear();
                                // Contents are replaced in place rather than assigning a new list,
                                // since mDiaryBookList is the object handed to mDiaryBookAdapter.
                                mDiaryBookList.addAll(entity.data.getAlbumList());
                                if (mDiaryBookList.size() == 0) {
                                    // An empty book list shows the no-data state and selects no
                                    // book, so no diary request follows.
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
                                } else {
                                    // The first book goes through the same password check as a
                                    // click. onSelectDiaryBook() refreshes, which loads page 1 of
                                    // the selected book's diaries.
                                    PrintDiaryBookEntity.DataBean.AlbumListBean firstBook = mDiaryBookList.get(0);
                                    mDiaryBookAdapter.notifyDataSetChanged();
                                    if (firstBook != null && "0".equals(firstBook.isPublic) && "0".equals(firstBook.isShare)) {
                                        judgeIsInputPassWord(firstBook);
                                    } else {
                                        onSelectDiaryBook(firstBook);
                                    }
                                }
                            }
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            CustomToask.showToast(entity.data.getBusMsg());
                        }
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        CustomToask.showToast(entity.getReMsg());
                    }
                }, e -> {
                    CustomToask.showNotNetworkToast();
                    e.printStackTrace();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    Utils.sendUmengError(e);
                });

    }

    /**
     * Books are shown in a horizontal strip with 16dp gaps.
     */
    private void initDiaryBookRecyclerView() {
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mDiaryBookRecyclerView.setLayoutManager(manager);

        // A click on the book already selected (same object) is ignored. Books with isPublic and
        // isShare both "0" go through the password check before switching.
        mDiaryBookAdapter = new SelectDiaryBookAdapter(this, mDiaryBookList, new SelectDiaryBookAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PrintDiaryBookEntity.DataBean.AlbumListBean diaryBookBean) {
                //切换选择的日记本
                if (diaryBookBean != null && mSelectDiaryBook != diaryBookBean) {
                    if ("0".equals(diaryBookBean.isPublic) && "0".equals(diaryBookBean.isShare)) {
                        judgeIsInputPassWord(diaryBookBean);
                    } else {
                        onSelectDiaryBook(diaryBookBean);
                    }
                }
            }
        });
        mDiaryBookRecyclerView.addItemDecoration(new SpacesItemsDecoration(DensityUtil.dip2px(16)));
        mDiaryBookRecyclerView.setAdapter(mDiaryBookAdapter);
    }

    /**
     * 判断输入密码
     */
    private void judgeIsInputPassWord(PrintDiaryBookEntity.DataBean.AlbumListBean diaryBookBean) {
        //之前是否输入成功过,没有则弹框让输入
        if (DiaryApplication.mIsInputPassWord) {
            onSelectDiaryBook(diaryBookBean);
        } else {
            // The flag is application-wide: after one correct password, later private books open
            // without a prompt while it stays true. onSelectDiaryBook runs only from
            // onInputSuccess, so without a correct entry the selection does not change.
            DialogInputDiaryBookPwd.showDialog(this, new DialogInputDiaryBookPwd.InputPassWordListener() {
                @Override
                public void onInputSuccess() {
                    DiaryApplication.mIsInputPassWord = true;
                    onSelectDiaryBook(diaryBookBean);
                }
            }, false);
        }
    }

    /**
     * The old book's diaries are cleared and redrawn first, so they do not stay on screen under
     * the new book while its first page loads.
     */
    private void onSelectDiaryBook(PrintDiaryBookEntity.DataBean.AlbumListBean diaryBookBean) {
        mSelectDiaryBook = diaryBookBean;
        mDiaryBookAdapter.notifyDataSetChanged();
        mDiaryList.clear();
        mDiaryAdapter.setNotifyDataSetChanged();
        mDiaryRecyclerView.refresh();
    }

    private void initDiaryRecyclerView() {
        mDiaryRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mDiaryAdapter = new SelectDiaryAdapter(this, mDiaryList);
        mDiaryRecyclerView.setAdapter(mDiaryAdapter);
        mDiaryRecyclerView.addItemDecoration(new SpaceItemDecoration(this, 18));
        // Load-more advances the page before requesting; requestDiary rolls it back if that
        // request fails.
        mDiaryRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                requestDiary();
            }

            @Override
            public void onLoadMore() {
                mPageNum = mPageNum + 1;
                requestDiary();
            }
        });
    }

    /**
     * Only a page-1 request cancels one still in flight, so a late reply for the previous book
     * cannot overwrite the new list; load-more requests are not cancelled here.
     */
    private void requestDiary() {
        if (mSelectDiaryBook == null) return;
        //刷新时取消上一次请求
        if (mPageNum == 1) {
            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
        }
        mSubscription = RetrofitHelper.getDiaryApi()
                .queryDiaryForPrintDiaryBook(getRequestDiaryParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Both completion calls run for either request type, ending whichever of the
                    // refresh or load-more indicators is active.
                    mDiaryRecyclerView.refreshComplete();
                    mDiaryRecyclerView.loadMoreComplete();
                    mEmptyLayout.setVisibility(View.GONE);
                    if ("0".equals(entity.reCode)) {
                        diaryLoadSuccess(entity);
                    } else {
                        // A rejected reply undoes a load-more increment; page 1 stays 1.
                        if (mPageNum > 1) {
                            mPageNum = mPageNum - 1;
                        }
                    }
                }, error -> {
                    mDiaryRecyclerView.refreshComplete();
                    mDiaryRecyclerView.loadMoreComplete();
                    // A failed request shows the error layout and rolls back a load-more increment
                    // in the same way.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    if (mPageNum > 1) {
                        mPageNum = mPageNum - 1;
                    }
                    CustomToask.showNotNetworkToast();
                    error.printStackTrace();
                    Utils.sendUmengError(error);
                });
    }

    /**
     * Builds user id, book id, page and count as strings; mSelectDiaryBook is non-null here
     * because requestDiary returns early otherwise. If building throws, the error is reported and
     * the partial map is still sent.
     */
    private Map<String, String> getRequestDiaryParams() {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("queryuser", SPUtils.getUserId());
            params.put("albumid", mSelectDiaryBook.albumId);
            params.put("page", mPageNum + "");
            params.put("count", mPageSize + "");
        } catch (Exception e) {
            e.printStackTrace();
            Utils.sendUmengError(e);
        }
        return params;
    }

    private void diaryLoadSuccess(DiaryListEntity entity) {
        // Page 1 replaces the list and later pages append. A page shorter than mPageSize means no
        // more data, so load-more is turned off, and a full page turns it back on. Null data
        // appends nothing and leaves load-more as it was.
        if (mPageNum == 1) {
            mDiaryList.clear();
        }
        if (entity.data != null) {
            mDiaryList.addAll(entity.data);
            if (entity.data.size() < mPageSize) {
                mDiaryRecyclerView.setLoadingMoreEnabled(false);
            } else {
                mDiaryRecyclerView.setLoadingMoreEnabled(true);
            }
        }
        mDiaryAdapter.setNotifyDataSetChanged();
        checkIsSelectAll();
    }

    /**
     * 检查是否都选择
     */
    private void checkIsSelectAll() {
        // Works on a copy in a pool thread, then posts the UI update back. mIsSelectAll becomes
        // true only when the loop reaches the last diary with all of them selected, and false at
        // the first unselected one; with no diaries the flag is left unchanged.
        List<DiaryListEntity.DataBean> list = new ArrayList<>();
        list.addAll(mDiaryList);

        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    DiaryListEntity.DataBean diaryBean = list.get(i);
                    if (isContainsData(diaryBean)) {
                        if (i == list.size() - 1) mIsSelectAll = true;
                    } else {
                        mIsSelectAll = false;
                        break;
                    }
                }
                // setSelectAllUI changes views, so it is handed to the application object's post
                // instead of running on the pool thread.
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        setSelectAllUI();
                    }
                });
            }
        });


    }

    /**
     * 设置全选UI
     */
    private void setSelectAllUI() {
        // Label and icon show what the next tap will do: clear all when everything is selected,
        // select all otherwise.
        if (mIsSelectAll) {
            tvSelectAll.setText(getResources().getString(R.string.cancel_all_select));
            mSelectBg.setImageResource(R.mipmap.orange_plus);
        } else {
            tvSelectAll.setText(getResources().getString(R.string.diary_select_all));
            mSelectBg.setImageResource(R.drawable.orange_14_circle);
        }
    }

    private void initUI() {
        String selectDiary = getResources().getString(R.string.select_diary);
        mTitle.setText(selectDiary);
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setTextSize(12);
        String next = getResources().getString(R.string.next);
        mRightText.setText(next);
        // These two calls read mGoodsDetails.data, which is why init runs only after the goods
        // details have loaded.
        setRightTextUI();
        setSelectDiaryPageCount();

        //点击重新加载
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                if (mGoodsDetails == null) {
                    requestGoodsDetails();
                } else {
                    initDiaryBookData();
                }
            }
        });
    }

    /**
     * 设置下一步UI
     */
    private void setRightTextUI() {
        // Switches the next button to the shallow background when nothing is selected or the pages
        // fall below the goods minimum. Unlike next(), this applies the minimum whatever the
        // pricetype.
        int pageCount = getPrintDiaryPage();
        if (pageCount == 0 || pageCount < mGoodsDetails.data.minnum) {
            mRightText.setBackgroundResource(R.drawable.shallow_orange_5_bg);
        } else {
            mRightText.setBackgroundResource(R.drawable.orange_5_bg);
        }
    }

    public void onViewClicked(View view) {
        // tv_select_all and select_layout share one toggle, whose direction comes from
        // mIsSelectAll.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                next();
                break;
            case R.id.tv_select_all:
            case R.id.select_layout:
                if (mIsSelectAll) {
                    cancelSelectAll();
                } else {
                    selectAll();
                }
                break;
        }
    }

    private void next() {
        int pageCount = getPrintDiaryPage();
        // An empty selection is always refused; a selection below minnum is refused only when
        // pricetype is "1".
        if (pageCount == 0) {
            CustomToask.showToast(getString(R.string.no_select_diary));
            return;
        } else if ("1".equals(mGoodsDetails.data.pricetype) && pageCount < mGoodsDetails.data.minnum) {
            CustomToask.showToast(String.format(getString(R.string.least_select_print_page), mGoodsDetails.data.minnum));
            return;
        }

        //是购物车来的，直接返回数据
        if (mIsShopBagIntent) {
            // From the cart, the selection goes back to the caller as the result, under the same
            // extra name it arrived with.
            Intent intent = new Intent();
            intent.putExtra("select_diary_list", (Serializable) mSelectDiaryList);
            setResult(0, intent);
            finish();
        } else {
            //进入打印预览
            Intent intent = new Intent(this, PrintDiaryPreviewActivity.class);
            // Otherwise the selection and goods id go to the preview screen, and this screen then
            // closes.
            intent.putExtra("select_diary_list", (Serializable) mSelectDiaryList);
            intent.putExtra("goods_id", mGoodsId);
            startActivityForResult(intent, 0);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    /**
     * 取消全选
     */
    private void cancelSelectAll() {
        // A pending dialog is shown while a pool thread collects the loaded diaries that are
        // selected; removal and UI updates then run in the posted Runnable. Only diaries in the
        // current book's loaded list are deselected, so selections from other books remain.
        AlertDialog dialog = DialogShower.showPending(this);
        List<DiaryListEntity.DataBean> allSelectList = new ArrayList<>();
        allSelectList.addAll(mDiaryList);
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<DiaryListEntity.DataBean> selectList = new ArrayList<>();
                for (DiaryListEntity.DataBean dataBean : allSelectList) {
                    if (isContainsData(dataBean)) {
                        selectList.add(dataBean);
                    }
                }
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        removeSelectData(selectList);
                        mDiaryAdapter.notifyDataSetChanged();

                        //设置下一步UI
                        setRightTextUI();
                        setSelectDiaryPageCount();
                        mIsSelectAll = false;
                        setSelectAllUI();
                    }
                });
            }
        });
    }

    /**
     * 取消选择的数据
     */
    private void removeSelectData(List<DiaryListEntity.DataBean> cancelSelectData) {
        // For each cancelled diary, removes the first selected entry with the same id. It iterates
        // a copy of the selection, so removing from mSelectDiaryList does not disturb the loop.
        // Cancelled diaries with an empty id are skipped.
        AlertDialog dialog = DialogShower.showPending(this);
        List<ShopCarEntity.DataBean.DiaryBean> allSelectList = new ArrayList<>();
        allSelectList.addAll(mSelectDiaryList);
        for (DiaryListEntity.DataBean diaryBean : cancelSelectData) {
            for (ShopCarEntity.DataBean.DiaryBean bean : allSelectList) {
                if (diaryBean != null && bean != null && !TextUtils.isEmpty(diaryBean.diaryId) && diaryBean.diaryId.equals(bean.diaryid)) {
                    mSelectDiaryList.remove(bean);
                    break;
                }
            }
        }
        dialog.dismiss();
    }

    /**
     * 全选
     */
    private void selectAll() {
        //防止ConcurrentModificationException异常
        List<DiaryListEntity.DataBean> list = new ArrayList<>();
        list.addAll(mDiaryList);
        boolean allSelected = true;
        // Already selected diaries are skipped. The loop stops at the first diary with zero page
        // width or height, or at the first that would push the total past maxnum. Diaries added
        // before that stay selected, and allSelected becomes false. Each page check recounts the
        // whole selection, so diaries added earlier in this loop count toward the limit.
        for (DiaryListEntity.DataBean dataBean : list) {
            if (isContainsData(dataBean)) continue;
            if (dataBean.page_width == 0 || dataBean.page_height == 0) {
                CustomToask.showToast(getString(R.string.this_diary_no_print));
                allSelected = false;
                break;
            }

            //是否超过打印页数
            if (checkDiaryPageCount(dataBean)) {
                CustomToask.showToastInThread(getResources().getString(R.string.out_print_range));
                allSelected = false;
                break;
            }

            //不在已选日记中，则添加
            if (!isContainsData(dataBean)) {
                mSelectDiaryList.add(new ShopCarEntity.DataBean.DiaryBean(
                        dataBean.diaryId, dataBean.renderimg, dataBean.page_width, dataBean.page_height));
            }
        }

        mDiaryAdapter.notifyDataSetChanged();

        //设置下一步UI
        setRightTextUI();
        setSelectDiaryPageCount();
        // The toggle state comes from this loop rather than checkIsSelectAll, so a loop that
        // stopped early leaves the button on select all.
        mIsSelectAll = allSelected;
        setSelectAllUI();
    }

    /**
     * 是否超过打印页数
     */
    public boolean checkDiaryPageCount(DiaryListEntity.DataBean addressBean) {
        //本次选择日记的页数
        int pageHeight = Utils.getPrintDiaryPageHeight();
        int pageCount = getPrintDiaryPage();
        // Unlike getPrintDiaryPage, any nonzero remainder counts as a whole page, and the page
        // height comes from Utils.getPrintDiaryPageHeight. Example: page_height 2900 with page
        // height 1400 gives 2 remainder 100, so 3 pages; with 18 already selected and maxnum 20,
        // 21 exceeds the limit and true is returned.
        int count = addressBean.page_height / pageHeight;
        int currentPageCount = addressBean.page_height % pageHeight != 0 ? count + 1 : count;
        if (pageCount + currentPageCount > mGoodsDetails.data.maxnum) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 已选日记中是否包含日记
     */
    public boolean isContainsData(DiaryListEntity.DataBean dataBean) {
        // Copies the selection first because this runs on pool threads from checkIsSelectAll and
        // cancelSelectAll while the main thread may change the list. A match needs a non-empty
        // diaryid equal to the diary's diaryId.
        List<ShopCarEntity.DataBean.DiaryBean> _list = new ArrayList<>();
        _list.addAll(mSelectDiaryList);
        for (ShopCarEntity.DataBean.DiaryBean bean : _list) {
            if (bean != null && !TextUtils.isEmpty(bean.diaryid) && bean.diaryid.equals(dataBean.diaryId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the diary request and every bus subscription so their callbacks stop reaching
        // this destroyed screen.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        for (Subscription subscription : mSubList) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A started screen returning result code 88 closes this one too.
        if (resultCode == 88) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here pairs with the page end in onPause for the analytics page statistics.
        MobclickAgent.onPageStart(getClass().getName()); // 统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
