/*
 * Lets the user pick one diary from one of their diary books and submit it, either to a campaign
 * ("act") or to an interest group ("taste"), depending on the intent's type extra. The horizontal
 * book strip is filled from the local database, or from the server when the database has no books.
 * Selecting a book, after a password dialog for locked ones, empties the diary list and starts a
 * paged reload through the XRecyclerView loading listener. The chosen diary is set through
 * setSelectDiary or an activity result, and a SelectDiaryEvent on the RxBus re-checks it; its
 * presence is what enables the confirm button. Confirm sends the diary id with the campaign or
 * group id and closes the screen on success.
 */
package com.melratec.mate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.SelectDiaryBookNew2Adapter;
import com.melratec.mate.adapter.SelectDiaryNew2Adapter;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryBookTable;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryBookEntity;
import com.melratec.mate.network.entity.DiaryListEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.DialogInputDiaryBookPwd;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.SelectDiaryEvent;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.SpacesItemsDecoration;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
选择日记本中的日记，用于参加活动或加入兴趣组

* */
public class MyDiaryNewActivity extends SwipeBackActivity {


    /**
     * Filled by the view binder during ButterKnife.bind in onCreate. Clicks on back and confirm
     * arrive at onViewClicked.
     */
    TextView tvBack ;
    TextView tvConfirm ;
    XRecyclerView mDiaryRecyclerView ;
    RecyclerView mDiaryBookRecyclerView ;
    EmptyLayout mEmptyLayout ;


    private SelectDiaryBookNew2Adapter mDiaryBookAdapter ;
    private SelectDiaryNew2Adapter mDiaryAdapter ;

    /**
     * The diary to submit. While it is null the confirm button stays disabled, so confirm and
     * joinAct read its diaryId only after something has set it.
     */
    private DiaryListEntity.DataBean mSelectDiary ;//给外部调用

    /**
     * Holds only the latest diary page request. A page-1 request cancels the previous one, and
     * onDestroy cancels whatever is left.
     */
    private Subscription mSubscription ;

    /**
     * The 1-based page that will be requested. It is rolled back one step when a load-more fails,
     * so the same page is retried.
     */
    private int mPageNum = 1 ;
    /**
     * Also serves as the full-page test: a page with fewer than 20 diaries turns load-more off.
     */
    private int mPageSize = 20 ;

    private DiaryBookEntity.DataBean mSelectDiaryBook ;
    /**
     * Handed to the diary adapter and always cleared and refilled in place rather than replaced.
     */
    private List<DiaryListEntity.DataBean> mDiaryList = new ArrayList<>();
    private List<DiaryBookEntity.DataBean> mDiaryBookList = new ArrayList<>();

    /**
     * Long-lived bus subscriptions, unsubscribed in onDestroy.
     */
    private List<Subscription> mSubList = new ArrayList<>();
    /**
     * "act" reads campaignid and "taste" reads tid from the intent. Any other value makes the
     * confirm tap do nothing.
     */
    private String mType ;
    private String mCampaignId ;
    private String tid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_diary_new);
        ButterKnife.bind(this);
        init();
        mType = getIntent().getStringExtra("type");
        if ("act".equals(mType)){//活动
            mCampaignId = getIntent().getStringExtra("campaignid");
        }else if ("taste".equals(mType)){//兴趣组
            tid = getIntent().getStringExtra("tid");
        }
    }

    /**
     * The order matters. Both recycler views and their adapters must exist before
     * initDiaryBookData, because choosing the first book notifies both adapters and refreshes the
     * diary list. initUI runs while the diary adapter is still null, and setRightTextUI allows for
     * that.
     */
    private void init(){
        initUI();
        initRxBus();
        initDiaryRecyclerView();
        initDiaryBookRecyclerView();
        initDiaryBookData();
    }

    private void initRxBus() {
        // Each SelectDiaryEvent re-evaluates the confirm button on the main thread; the event's
        // content is not read.
        mSubList.add(RxBus.getInstance().toObserverable(SelectDiaryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(selectDiaryEvent -> onDiarySelect(selectDiaryEvent)));
    }

    private void onDiarySelect(SelectDiaryEvent event){
        setRightTextUI();
    }

    private void initDiaryBookData(){
        // Reads books cached locally for the current user id. A null or empty result falls back to
        // the server request.
        List<DiaryBookTable> list = DatabaseBusiness.getDiaryBookList(SPUtils.getUserId()) ;
        if (list == null || list.size() == 0){
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestDiaryBook();
        }else {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            changeDiaryBookData(list);
        }
    }

    /**
     * Copies the cached rows into the book beans the strip shows, dropping any row whose isPublic
     * is "0", then selects the first remaining book. For example, with rows whose isPublic is "1",
     * "0" and "1", the list keeps the first and third, and the first is selected.
     */
    private void changeDiaryBookData(List<DiaryBookTable> list){
        mDiaryBookList.clear();
        DiaryBookEntity.DataBean book ;
        for (DiaryBookTable temp : list){
            book = new DiaryBookEntity.DataBean() ;
            book.albumId = temp.albumId ;
            book.albumImgUrl = temp.albumImgUrl ;
            book.albumImgName = temp.albumImgName ;
            book.albumName = temp.albumName ;
            book.diaryNum = temp.diaryNum ;
            book.isPublic = temp.isPublic ;
            book.pwd = temp.pwd ;
            //isPublic 为 "0" 的日记本不显示
            if (!"0".equals(temp.isPublic)){
                mDiaryBookList.add(book);
            }
        }
        // If every row was filtered out, no book is selected and the diary list stays empty.
        if (mDiaryBookList.size() > 0){
            DiaryBookEntity.DataBean bean = mDiaryBookList.get(0) ;
            if (bean == null){
                return;
            }
            if ("0".equals(bean.isPublic)) {
                judgeIsInputPassWord(bean);
            }else {
                onSelectDiaryBook(bean);
            }
        }
    }

    /**
     * Fetches the user's books from the server by queryuser. On success the empty layout is
     * hidden. If data is null, the book list is left as it was.
     */
    private void requestDiaryBook(){
        Map<String,String> params = new HashMap<>() ;
        params.put("queryuser", SPUtils.getUserId());
        RetrofitHelper.getDiaryApi()
                .getDiaryBook(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryBookEntity -> {
                    // A reCode of "0" is success. The first server book is selected as a tap
                    // selects it: a locked book asks for the password first.
                    if ("0".equals(diaryBookEntity.reCode)){
                        mEmptyLayout.setVisibility(View.GONE);
                        if (diaryBookEntity.data != null){
                            mDiaryBookList.clear();
                            mDiaryBookList.addAll(diaryBookEntity.data) ;
                            // The server answered with no books, so the no-data layout is shown
                            // and no book is selected.
                            if (mDiaryBookList.size() == 0){
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
                            }else {
                                DiaryBookEntity.DataBean bean = mDiaryBookList.get(0) ;
                                mDiaryBookAdapter.notifyDataSetChanged();
                                if ("0".equals(bean.isPublic)) {
                                    judgeIsInputPassWord(bean);
                                }else {
                                    onSelectDiaryBook(bean);
                                }
                            }
                        }
                    }else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                },throwable -> {
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    Utils.sendUmengError(throwable);
                });
    }

    private void initDiaryBookRecyclerView(){
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mDiaryBookRecyclerView.setLayoutManager(linearLayoutManager) ;
        mDiaryBookAdapter = new SelectDiaryBookNew2Adapter(this, mDiaryBookList, new SelectDiaryBookNew2Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(DiaryBookEntity.DataBean book) {
                if (book == null){
                    return;
                }
                // This is a reference comparison: tapping the book that is already selected does
                // nothing, so it neither reloads nor asks for the password again.
                if (mSelectDiaryBook == book){
                    return;
                }
                if ("0".equals(book.isPublic)) {
                    judgeIsInputPassWord(book);
                }else {
                    onSelectDiaryBook(book);
                }
            }
        });
        mDiaryBookRecyclerView.addItemDecoration(new SpacesItemsDecoration(DensityUtil.dip2px(16.0F)));
        mDiaryBookRecyclerView.setAdapter(mDiaryBookAdapter);
    }

    /**
     * Opens a locked book directly once the app-wide DiaryApplication.mIsInputPassWord flag is
     * true. Otherwise it shows the password dialog and, only on success, sets that flag, so later
     * locked books open without a prompt while the flag stays set. Nothing here runs unless the
     * dialog reports success, so the previous selection stays.
     */
    private void judgeIsInputPassWord(final DiaryBookEntity.DataBean diaryBook){
        if (DiaryApplication.mIsInputPassWord){
            onSelectDiaryBook(diaryBook);
        }else {
            DialogInputDiaryBookPwd.showDialog(this, new DialogInputDiaryBookPwd.InputPassWordListener() {
                @Override
                public void onInputSuccess() {
                    DiaryApplication.mIsInputPassWord = true ;
                    onSelectDiaryBook(diaryBook);
                }
            }, false);
        }
    }

    /**
     * These public accessors expose the selection and the live diary list to code that holds this
     * activity.
     */
    public DiaryListEntity.DataBean getSelectDiary() {
        return mSelectDiary;
    }

    public void setSelectDiary(DiaryListEntity.DataBean selectDiary) {
        mSelectDiary = selectDiary;
    }

    public DiaryBookEntity.DataBean getSelectBook() {
        return mSelectDiaryBook;
    }

    public List<DiaryListEntity.DataBean> getDiaryList() {
        return mDiaryList ;
    }

    /**
     * Marks the book, redraws the strip and empties the diary list before refreshing, so the
     * previous book's diaries disappear at once. refresh then goes through the loading listener's
     * onRefresh, which requests page 1 for the new book.
     */
    private void onSelectDiaryBook(DiaryBookEntity.DataBean book){
        mSelectDiaryBook = book ;
        setRightTextUI();
        mDiaryBookAdapter.notifyDataSetChanged();
        mDiaryList.clear();
        mDiaryAdapter.setNotifyDataSetChanged();
        mDiaryRecyclerView.refresh();
    }

    private void initDiaryRecyclerView(){
        mDiaryRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mDiaryAdapter = new SelectDiaryNew2Adapter(this, mDiaryList) ;
        mDiaryRecyclerView.setAdapter(mDiaryAdapter);

        mDiaryRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1, and diaryLoadSuccess then replaces the
                // list instead of appending to it.
                mPageNum = 1 ;
                requestDiary();
            }

            @Override
            public void onLoadMore() {
                // Load-more advances the page before the request; a failure rolls it back.
                mPageNum++ ;
                requestDiary();
            }
        });
    }

    private void requestDiary(){
        // Nothing is requested until a book is selected, because the parameters need its album id.
        if (mSelectDiaryBook == null){
            return;
        }
        // A new page-1 load cancels a still-running request, so a late response for the old book
        // or page cannot land on the list. Load-more requests are not cancelled this way.
        if (mPageNum == 1 && mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = RetrofitHelper.getDiaryApi()
                .queryDiaryForPrintDiaryBook(getRequestDiaryParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryListEntity -> {
                    // Both completion calls run whichever kind of load this was, stopping the
                    // header or footer indicator.
                    mDiaryRecyclerView.refreshComplete();
                    mDiaryRecyclerView.loadMoreComplete();
                    mEmptyLayout.setVisibility(View.GONE);
                    if ("0".equals(diaryListEntity.reCode)){
                        diaryLoadSuccess(diaryListEntity);
                    }else {
                        // A non-zero reCode on page 3 sets mPageNum back to 2, so the next
                        // load-more asks for page 3 again. Page 1 is never rolled below 1.
                        if (mPageNum > 1){
                            mPageNum -- ;
                        }
                    }
                },throwable -> {
                    mDiaryRecyclerView.refreshComplete();
                    mDiaryRecyclerView.loadMoreComplete();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    if (mPageNum > 1){
                        mPageNum -- ;
                    }
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                    Utils.sendUmengError(throwable);
                });
    }

    /**
     * Builds queryuser, albumid, page and count as strings. For example, the second page gives
     * page "2" and count "20".
     */
    private Map<String,String> getRequestDiaryParams(){
        Map<String,String> params = new HashMap<>();
        try {
            params.put("queryuser", SPUtils.getUserId());
            params.put("albumid", mSelectDiaryBook.albumId) ;
            params.put("page",""+mPageNum);
            params.put("count",""+mPageSize);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.sendUmengError(e);
        }
        return params;
    }

    private void diaryLoadSuccess(DiaryListEntity diaryListEntity){
        // Page 1 replaces the list; later pages are appended.
        if (mPageNum == 1){
            mDiaryList.clear();
        }
        if (diaryListEntity.data != null){
            mDiaryList.addAll(diaryListEntity.data);
            // A short page marks the end. Twelve diaries on a page turn load-more off, while
            // exactly 20 keep it on, and the next page may come back empty. A null data field
            // leaves the load-more state as it was.
            if (diaryListEntity.data.size() < mPageSize){
                mDiaryRecyclerView.setLoadingMoreEnabled(false);
            }else {
                mDiaryRecyclerView.setLoadingMoreEnabled(true);
            }
        }
        mDiaryAdapter.setNotifyDataSetChanged();
    }

    private void initUI(){
        setRightTextUI();
        // Tapping the empty or error layout shows loading and reruns the load from the cache, then
        // the server.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                initDiaryBookData();
            }
        });
    }

    private void setRightTextUI(){
        // The confirm button is enabled only while a diary is selected, and its text color shows
        // that state. The diary adapter is redrawn each time the state is re-evaluated.
        if (mSelectDiary == null){
            tvConfirm.setEnabled(false);
            tvConfirm.setTextColor(getResources().getColor(R.color.item_des_font_color));
        }else {
            tvConfirm.setEnabled(true);
            tvConfirm.setTextColor(getResources().getColor(R.color.diary_text59));
        }
        if (mDiaryAdapter != null){
            mDiaryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加入兴趣组
     * */
    private void confirm(){
        // Called only from the confirm tap, which is enabled only while mSelectDiary is set.
        // Success needs reCode "0" and non-null data; the screen then closes and shows its toast.
        // Any other outcome shows the failure toast and keeps the screen open.
        RetrofitHelper.getTasteApi().getJoinTasteList(mSelectDiary.diaryId,tid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)){
                        if (entity.data != null){
                            finish();
                            Toast.makeText(MyDiaryNewActivity.this,"加入兴趣组成功！",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(MyDiaryNewActivity.this,"加入兴趣组失败",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(MyDiaryNewActivity.this,"加入兴趣组失败",Toast.LENGTH_SHORT).show();
                    }
                },throwable -> {
                    Toast.makeText(MyDiaryNewActivity.this,"加入兴趣组失败",Toast.LENGTH_SHORT).show();
                    throwable.printStackTrace();
                });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm: {
                // For campaigns, the stored "campaign" key is removed as soon as the request is
                // sent, whether or not it later succeeds.
                if ("act".equals(mType)){
                    joinAct();
                    SPUtils.remove("campaign");
                }else if ("taste".equals(mType)){//加入兴趣组
                    confirm();
                }
                break;
            }
            case R.id.back: {
                finish();
                break;
            }
        }
    }

    /**
     * 加入活动
     * */
    private void joinAct(){
        // Sends the diary id with the campaign id. A reCode of "0" shows the upload-success string
        // and closes the screen. Any other code, or a failure, shows the upload-fail string and
        // keeps the screen open.
        RetrofitHelper.getDiaryApi()
                .changeDiaryComplain(mSelectDiary.diaryId,mCampaignId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)){
                        CustomToask.showToast(getString(R.string.upload_success));
                        finish();
                    }else {
                        CustomToask.showToast(getString(R.string.upload_fail));
                    }
                },e->{
                    CustomToask.showToast(getString(R.string.upload_fail));
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the diary page request and every bus subscription, so their callbacks don't
        // touch this activity's views after it is destroyed.
        if (mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
        for (Subscription temp : mSubList){
            if (temp != null && !temp.isUnsubscribed()){
                temp.unsubscribe();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with code 0 and an intent carries the picked diary as the "selectDiary"
        // serializable extra. It replaces the current selection and re-evaluates the confirm
        // button.
        if (resultCode == 0 && data != null) {
            mSelectDiary = (DiaryListEntity.DataBean) data.getSerializableExtra("selectDiary");
            setRightTextUI();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing starts here and ends in onPause, keyed by the class name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
