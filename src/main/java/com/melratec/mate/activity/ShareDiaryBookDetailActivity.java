/*
 * Shows one shared diary book as a two-tab pager: page 0 hosts ShareOnlineDiaryListFragment and
 * page 1 hosts DiaryBookDetailFragment, each built from arguments taken from the launching intent.
 * onCreate reads the extras and derives a DiaryBookEntity.DataBean copy of the book for the detail
 * page. It then builds the pager in initView and subscribes to three bus events. Those events
 * toggle a white overlay, replace the book id later handed to the add-diary screen, and close the
 * activity when an edit event of type 3 arrives; all three subscriptions are released in
 * onDestroy.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.fragment.DiaryBookDetailFragment;
import com.melratec.mate.fragment.ShareOnlineDiaryListFragment;
import com.melratec.mate.lib.app.SwipeBaseActivity;
import com.melratec.mate.network.entity.DiaryBookEntity;
import com.melratec.mate.network.entity.SharingDiaryBookEntity;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.rx.CloseBookEvent;
import com.melratec.mate.utils.rx.DiaryBookEvent;
import com.melratec.mate.utils.rx.EditShareDiaryBookEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.ShowWhiteEvent;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.SViewPager;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ShareDiaryBookDetailActivity extends SwipeBaseActivity implements View.OnClickListener {
    @Bind(R.id.viewpager)
    SViewPager mViewPager;
    @Bind(R.id.fixedIndicatorView)
    FixedIndicatorView mFixedIndicatorView;
    @Bind(R.id.add_diary)
    ImageView mAddDiary;
    private IndicatorViewPager mIndicatorViewPager;
    private TabFragmentAdapter mTabFragmentAdapter;
    /**
     * Tab labels, filled in initView; the array length of 2 is the page count and must match
     * tabIcons, which is indexed by the same position.
     */
    private String[] mTagList = new String[2];
    private Context mContext;
    private int[] tabIcons = {R.drawable.diary_tab_2_selector, R.drawable.diary_tab_1_selector};
    /**
     * Replaced in onCreate by the intent's booklist extra, so it becomes null when that extra is
     * missing, and the page-0 fragment receives it as it is.
     */
    private List<SharingDiaryBookEntity.DataBean.ComAlbumBean> mBookList = new ArrayList<>();
    private SharingDiaryBookEntity.DataBean.ComAlbumBean mDiaryBook;
    private DiaryBookEntity.DataBean mOldDiaryBook;
    private boolean is_share;
    private String mQueryUserid;
    /**
     * Id sent with the add-diary request; it starts as the intent book's albumId and follows every
     * DiaryBookEvent received afterwards.
     */
    private String mBookId;
    private boolean mIsUser;
    private Subscription mShowFgSub;
    private Subscription mUpdateBookSub;
    private Subscription mExitBookSub;
    @Bind(R.id.white_fg)
    ImageView mWhiteFg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail1);
        ButterKnife.bind(this);
        mContext = this;
        mIsUser = getIntent().getBooleanExtra("is_user", false);
        mBookList = (List<SharingDiaryBookEntity.DataBean.ComAlbumBean>) getIntent().getSerializableExtra("booklist");
        mDiaryBook = (SharingDiaryBookEntity.DataBean.ComAlbumBean) getIntent().getSerializableExtra("diary_book");
        is_share = getIntent().getBooleanExtra("is_share", false);
        // Without a diary_book extra, both mBookId and mOldDiaryBook stay null, so the add-diary
        // screen gets a null id and the detail page gets a null book.
        if (mDiaryBook != null) {
            mBookId = mDiaryBook.albumId;
            // The detail page is given a DiaryBookEntity.DataBean, so the shared album's id, image
            // URL, image name, cover, name and diary count are copied into one, and the remaining
            // constructor arguments are set to fixed values.
            mOldDiaryBook = new DiaryBookEntity.DataBean(mDiaryBook.albumId,
                    mDiaryBook.albumImgUrl,
                    mDiaryBook.albumImgName,
                    mDiaryBook.coverId,
                    mDiaryBook.albumName,
                    "",
                    mDiaryBook.diaryNum,
                    "1",
                    "");
        }
        mQueryUserid = getIntent().getStringExtra("userid");
        // initView reads mQueryUserid and mDiaryBook, so it must run after both are set above.
        initView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        initRxBus();
    }

    /**
     * Each subscription observes on the main thread because its handler changes views or finishes
     * the activity.
     */
    private void initRxBus() {
        mShowFgSub = RxBus.getInstance().toObserverable(ShowWhiteEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(show -> showEhiteFg(show));
        mUpdateBookSub = RxBus.getInstance().toObserverable(DiaryBookEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(bookEvent -> {
            changeBookid(bookEvent);
        });
        mExitBookSub = RxBus.getInstance().toObserverable(EditShareDiaryBookEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            // Other edit event types, and a null event, are ignored here; only type 3 closes this
            // screen.
            if (event != null && event.type == 3) {
                finish();
            }
        });
    }

    private void changeBookid(DiaryBookEvent bookEvent) {
        mBookId = bookEvent.bean.albumId;
    }

    /**
     * A true isShow shows the white overlay; false uses GONE, so the overlay also stops taking
     * layout space.
     */
    private void showEhiteFg(ShowWhiteEvent show) {
        if (show.isShow) {
            mWhiteFg.setVisibility(View.VISIBLE);
        } else {
            mWhiteFg.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // Labels must be set before the adapter is attached, since getViewForTab reads them when
        // the tabs are built.
        mTagList[0] = getString(R.string.time_zhou);
        mTagList[1] = getString(R.string.diary_books);

        mIndicatorViewPager = new IndicatorViewPager(mFixedIndicatorView, mViewPager);
        mTabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        mIndicatorViewPager.setAdapter(mTabFragmentAdapter);
        // Logs analytics on a tab change only when the intent carried a book: moving to page 0
        // logs bookshow and moving to page 1 logs timeshow, each with the album id.
        mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                if (mDiaryBook != null) {
                    if (currentItem == 0) {
                        StatisticsUtils.StatisticsFour("bookshow", mDiaryBook.albumId, 0);
                    } else if (currentItem == 1) {
                        StatisticsUtils.StatisticsFour("timeshow", mDiaryBook.albumId, 0);
                    }
                }
            }
        });
        // An empty userid, or one equal to the signed-in user, counts as the owner; any other
        // viewer starts on page 1 and has no add-diary button.
        if (!TextUtils.isEmpty(mQueryUserid) && !mQueryUserid.equals(SPUtils.getUserId())) {
            mViewPager.setCurrentItem(1);
            mAddDiary.setVisibility(View.GONE);
        }
        mAddDiary.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CloseBookEvent bookEvent = new CloseBookEvent();
            RxBus.getInstance().post(bookEvent);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_diary:
                // Opens the diary editor with type 3 and the current mBookId, which may have
                // changed through DiaryBookEvent since launch.
                Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("diary_book_id", mBookId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Supplies both the tab views and the page fragments; positions are only 0 and 1, because
     * getCount returns the length of the two-entry label array.
     */
    private class TabFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public TabFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTagList.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A reused convertView skips inflation, but its text size, label and icon are still
            // reset for the given position.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.book_tab, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.name);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setText(mTagList[position]);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
            imageView.setImageResource(tabIcons[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            if (position == 0) {
                ShareOnlineDiaryListFragment fragment = ShareOnlineDiaryListFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("userid", mQueryUserid);
                bundle.putBoolean("isuser", mIsUser);
                bundle.putSerializable("diarybook", mDiaryBook);
                bundle.putSerializable("booklist", (Serializable) mBookList);
                fragment.setArguments(bundle);
                return fragment;
            } else {
                DiaryBookDetailFragment fragment = DiaryBookDetailFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("userid", mQueryUserid);
                bundle.putSerializable("diarybook", mOldDiaryBook);
                bundle.putBoolean("is_share", is_share);
                fragment.setArguments(bundle);
                return fragment;
            }

        }


        // Pages are always treated as changed so they get rebuilt on refresh
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each subscription is checked for null and for an earlier unsubscribe before release, so
        // its handler no longer touches this activity's views after destruction.
        if (null != mShowFgSub && !mShowFgSub.isUnsubscribed()) {
            mShowFgSub.unsubscribe();
        }
        if (null != mUpdateBookSub && !mUpdateBookSub.isUnsubscribed()) {
            mUpdateBookSub.unsubscribe();
        }
        if (null != mExitBookSub && !mExitBookSub.isUnsubscribed()) {
            mExitBookSub.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause, both keyed by the class name, so the analytics page
        // span covers the time the screen is in the foreground.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
