/*
 * Lets the user pick a cover for a diary book. It fetches a list of covers and shows them as a
 * horizontal thumbnail strip above a ViewPager of full images, keeping the two in step. On confirm
 * it either returns the chosen cover to the caller or sends it to the server for a shared book.
 * onCreate reads the intent extras, sets up the title bar and builds the thumbnail adapter, then
 * starts the request; the pager adapter is only created once the covers arrive. mListData is the
 * one list both adapters read, and mSelectItem is the index that confirm acts on.
 */
package com.melratec.mate.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryBookCoverAdapter;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.fragment.BookCoverImgFragment;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DairyCoverEntity;
import com.melratec.mate.utils.CommonUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.MD5Utils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.UpdateSharingDiaryCoverEvent;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.melratec.mate.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 编辑日记封面
 */
public class DiaryBookCoverActivity extends SwipeBackActivity {

    private static final String TAG = "DiaryBookCoverActivity";
    ViewPager mViewPager;

    /**
     * Request code checked in onActivityResult; a result code of 2 carrying an "imageurl" extra
     * adds a custom cover.
     */
    private static final int CHOOSE_PIC = 1;

    TextView title;
    TextView rightText;
    RecyclerView mRecyclerView;
    TextView tvReload;

    private DiaryBookCoverAdapter mAdapter;
    private FragmentPagerAdapter adapter;
    /**
     * Both the thumbnail adapter and the pager adapter read this list directly. It is cleared and
     * refilled on each successful load and grows by one for each custom cover.
     */
    private List<DairyCoverEntity.DataBean.CoverListBean> mListData = new ArrayList<>();
    /**
     * Index into mListData of the cover that confirm uses. It is updated by thumbnail taps, pager
     * page changes and a newly added custom cover.
     */
    private int mSelectItem;
    private String mDiaryBookCoverId;
    private String mSharingDiaryBookId;
    private boolean mIsSharingDiaryBook;
    private Context mContext;

    /**
     * Paging arguments for the cover request: each request asks for page 1 with up to 50 covers.
     */
    private int page = 1;
    private int count = 50;
    private String score;
    private String mCropUrl;
    private boolean mIsUnlock;
    /**
     * Kept so onDestroy can cancel a cover request that is still running.
     */
    private Subscription mCoverSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_book_cover);
        ButterKnife.bind(this);
        this.mContext = this;
        // getExtras must run before requestData, because the loaded covers are matched against the
        // mDiaryBookCoverId read here.
        getExtras();
        initUI();
        initRecyclerView();
        requestData();
    }

    private void initRecyclerView() {
        mAdapter = new DiaryBookCoverAdapter(this, score, mListData, new DiaryBookCoverAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int pos) {
                // Tapping a thumbnail moves the pager, and the pager's onPageSelected then
                // refreshes the thumbnail highlight once the pager adapter exists.
                mSelectItem = pos;
                mViewPager.setCurrentItem(pos);
            }
        });
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initUI() {
        title.setText(getString(R.string.edit_cover));
        rightText.setText(getString(R.string.confirm));
        rightText.setVisibility(View.VISIBLE);
        // The reload text is shown only after a failed request, and tapping it repeats the whole
        // request.
        tvReload.setOnClickListener(v -> requestData());
    }

    private void getExtras() {
        // The cover id marks which cover starts selected. The sharing flag decides whether confirm
        // updates a shared book on the server or returns the cover to the caller.
        mDiaryBookCoverId = getIntent().getStringExtra("diary_book_cover_id");
        mIsSharingDiaryBook = getIntent().getBooleanExtra("is_sharing_diary_book", false);
        mSharingDiaryBookId = getIntent().getStringExtra("diary_book_id");
    }

    private void requestData() {
        AlertDialog dialog = DialogShower.showPending(this);
        // The request runs on the io scheduler. Both callbacks run on the main thread, where they
        // can touch views and dismiss the pending dialog.
        mCoverSubscription = RetrofitHelper.getDiaryApi().getDiaryCover(page, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    tvReload.setVisibility(View.GONE);
                    dialog.dismiss();
                    onCoverLoadSuccess(entity);
                }, throwable -> {
                    tvReload.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    private void onCoverLoadSuccess(DairyCoverEntity entity) {
        // A business code of "0" means success; any other code shows the server message and leaves
        // the list and pager unchanged. A successful response with an empty cover list also
        // changes nothing.
        if ("0".equals(entity.getData().getBusCode())){
            if (CommonUtils.isNotEmptyCollection(entity.getData().getCoverList())) {
                mListData.clear();
                mListData.addAll(entity.getData().getCoverList());
                // Starts at the cover whose id matches the book's current cover, falling back to
                // index 0 when none matches. For example, with ids A, B, C and a current id of B,
                // pos is 1.
                int pos = 0;
                for (int i = 0; i < mListData.size(); i++) {
                    if (TextUtils.equals(mDiaryBookCoverId, mListData.get(i).getId())) {
                        pos = i;
                        break;
                    }
                }
                mIsUnlock = entity.getData().isUnlock();
                // The adapter's unlock flag, selected index and score are overwritten from the
                // response before notifyDataSetChanged redraws every thumbnail.
                mAdapter.IS_UNLOCK = entity.getData().isUnlock();
                mAdapter.mSelectItem = pos;
                mAdapter.score = entity.getData().score;
                mAdapter.notifyDataSetChanged();
                setAdapter(pos);
            }
        } else {
            CustomToask.showToast(entity.getReMsg());
        }

    }

    /**
     * 设置 VIewpager
     *
     * @param pos
     */
    private void setAdapter(int pos) {
        // A new pager adapter is built on every successful load. Its count and pages read
        // mListData directly, so later additions only need notifyDataSetChanged.
        mRecyclerView.scrollToPosition(0);
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mListData.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Each page is a BookCoverImgFragment given the cover's image url under "img".
                Fragment fragment = BookCoverImgFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("img", mListData.get(position).getImgUrl());
                fragment.setArguments(bundle);
                return fragment;
            }
        };
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swiping the pager keeps mSelectItem and the thumbnail highlight in step with the
                // page shown.
                mSelectItem = position;
                mAdapter.mSelectItem = mSelectItem;
                mAdapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(position + 1);
            }

            @Override
            public void onPageScrolled(int positionOffset, float positionOffsetPixels, int paramInt3) {

            }

            @Override
            public void onPageScrollStateChanged(int paramInt) {

            }
        });
        // Called after the listener is set, so a move to a different page fires onPageSelected and
        // syncs mSelectItem.
        mViewPager.setCurrentItem(pos);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                confirm();
                break;
        }
    }

    /**
     * 确定编辑
     */
    private void confirm() {
        // With no covers loaded there is nothing to index, so confirm stops here with a prompt.
        if (mListData.size() == 0) {
            CustomToask.showToast(getString(R.string.please_choose_cover));
            return;
        }
        if (mIsSharingDiaryBook) {
            sharingDiary();
        } else {
            diary();
        }
    }

    /**
     * 编辑合作相册封面
     */
    private void sharingDiary() {
        DairyCoverEntity.DataBean.CoverListBean bean = mListData.get(mSelectItem);
        if (bean == null) return;
        // Form fields for the update: the shared book id, the stored user id, and the chosen
        // cover's id, image url and name.
        Map<String, String> map = new HashMap<>();
        map.put("albumid", mSharingDiaryBookId);
        map.put("userid", SPUtils.getUserId());
        map.put("coverid", bean.getId());
        map.put("albumimgurl", bean.getImgUrl());
        map.put("albumimgname", bean.getImgName());
        RetrofitHelper.getSharingDiaryBookApi().updateDiaryBookCover(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(reartTwoEntityResponse -> {
                    // Both levels must be "0": reCode for the request and data.busCode for the
                    // update. Whichever level fails shows its own message and the screen stays
                    // open.
                    if (TextUtils.equals("0", reartTwoEntityResponse.reCode)) {
                        if (TextUtils.equals("0", reartTwoEntityResponse.data.busCode)) {
                            CustomToask.showToast(getString(R.string.modification_success));
                            // Other screens learn of the new cover through this RxBus event before
                            // this screen closes.
                            RxBus.getInstance().post(new UpdateSharingDiaryCoverEvent(bean));
                            finish();
                        } else {
                            CustomToask.showToast(reartTwoEntityResponse.data.busMsg);
                        }
                    } else {
                        CustomToask.showToast(reartTwoEntityResponse.reMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * 编辑个人相册封面
     */
    private void diary() {
        StatisticsUtils.StatisticsFour("bookpicuse", mListData.get(mSelectItem).getId(), 0);
        Intent intent = new Intent();
        intent.putExtra("diary_book_cover_bean", mListData.get(mSelectItem));
        // The cover goes back in the "diary_book_cover_bean" extra with result code 0. That is the
        // same value as Activity.RESULT_CANCELED, so a caller must not filter on RESULT_OK to
        // receive it.
        setResult(0, intent);
        Log.d(TAG, "mate: " + mListData.get(mSelectItem).getId());
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so analytics page time covers only the span while the
        // screen is in front.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Cancels a cover request that is still running, so its callbacks do not touch the views
        // of a destroyed activity.
        if (mCoverSubscription != null) {
            mCoverSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_PIC) {
            if (resultCode == 2) {
                // The pager adapter exists only after the covers have loaded; before that, a
                // custom cover is dropped.
                if (adapter != null) {
                    mCropUrl = data.getStringExtra("imageurl");
                    Log.d(TAG, "onActivityResult: " + mCropUrl);
                    // The custom cover's id is the MD5 of its url, its name is the custom-cover
                    // string and its image is the checked url; the last field is empty.
                    mListData.add(new DairyCoverEntity.DataBean.CoverListBean(MD5Utils.encode(mCropUrl), mContext.getResources().getString(R.string.custom_cover),
                            DiaryApplication.sanityCheckURL(mCropUrl), ""));
                    // Notifying before setCurrentItem lets the ViewPager take in the larger count,
                    // so the move to the new last index is not refused over a count mismatch.
                    adapter.notifyDataSetChanged();
                    Log.d(TAG, "onActivityResult: "+mListData.get(mSelectItem).getId());
                    mViewPager.setCurrentItem(mListData.size() - 1);
                    mSelectItem = mListData.size() - 1;
                    Log.d(TAG, "onActivityResult: " + mListData.get(mSelectItem).getId());
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
