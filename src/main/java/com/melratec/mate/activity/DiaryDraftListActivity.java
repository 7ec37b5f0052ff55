/*
 * Draft box screen. It loads the current user's diary entries from the local database into a list
 * shown by a RecyclerView. It reloads them when a SaveDraftEvent, or a CommonEvent carrying
 * UPDATE_DIARY, arrives on the RxBus. Each reload clears the shared mDiaryList, refills it through
 * getDrafts and notifies the adapter, which holds that same list. When the query returns nothing,
 * the screen posts DiaryBookPageUpdateEvent and closes itself. Both bus subscriptions are released
 * in onDestroy.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryDraftAdapter;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryTable;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.rx.CommonEvent;
import com.melratec.mate.utils.rx.DiaryBookPageUpdateEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.SaveDraftEvent;
import com.melratec.mate.widget.BaseItemDecoration;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DiaryDraftListActivity extends SwipeBackActivity{

    ImageView mBack;
    TextView mTitle;
    RecyclerView mRecyclerView;
    EmptyLayout mEmptyLayout;

    private DiaryDraftAdapter mDiaryDraftAdapter;
    /**
     * The adapter is built over this exact list, so the list must be changed in place, never
     * replaced. Callers clear it before getDrafts because getDrafts only appends.
     */
    private List<DiaryTable> mDiaryList = new ArrayList<>();
    private Context mContext;

    private Subscription mSaveSub;
    private Subscription mUpdateSub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_draft_list);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        getDrafts();

        initRxBus();
    }


    /**
     * 监听草稿箱的状态
     */
    private void initRxBus() {
        // Events are observed on the main thread because the handlers change the adapter's list
        // and the views.
        mSaveSub = RxBus.getInstance().toObserverable(SaveDraftEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> refreshDiary(event));

        mUpdateSub = RxBus.getInstance().toObserverable(CommonEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> updateDiaryList(event));
    }

    private void refreshDiary(SaveDraftEvent drafts) {
        // The event's content is not used: any saved draft triggers a full reload.
        mDiaryList.clear();
        getDrafts();
    }

    private void updateDiaryList(CommonEvent event) {
        // Only UPDATE_DIARY reloads the list. Other CommonEvent codes are ignored.
        if(CommonEvent.UPDATE_DIARY == event.eventCode){
            mDiaryList.clear();
            getDrafts();
        }
    }

    private void initView() {
        mTitle.setText(getString(R.string.draft_box));
        mDiaryDraftAdapter = new DiaryDraftAdapter(mContext, mDiaryList);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new BaseItemDecoration(0, 0, 0, DensityUtil.dip2px(2)));
        mRecyclerView.setAdapter(mDiaryDraftAdapter);
    }



    private void getDrafts(){
        List<DiaryTable> diaryList = DatabaseBusiness.getMyDiaryList(SPUtils.getUserId());
        // Rows are added from the last database element to the first, so the screen shows the
        // query result reversed. For example, results A, B, C are displayed as C, B, A.
        if(diaryList.size()>0){
            for (int i = diaryList.size()-1;i>=0;i--){
                mDiaryList.add(diaryList.get(i));
            }
            mDiaryDraftAdapter.notifyDataSetChanged();
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else{
            // With no drafts there is nothing to show, so the screen tells diary book page
            // listeners to update and then closes. This happens on first open, and also when a
            // reload after an event finds the list empty.
            RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
            finish();
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each subscription is released only if it exists and is still subscribed.
        if (mSaveSub != null && !mSaveSub.isUnsubscribed()) {
            mSaveSub.unsubscribe();
        }
        if (mUpdateSub != null && !mUpdateSub.isUnsubscribed()) {
            mUpdateSub.unsubscribe();
        }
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
