/*
 * Shows one diary book as two tabs, a time-line list and a book view, switched through an
 * indicator bar over a ViewPager, with a button for adding a diary to the book. onCreate reads the
 * book list, the book and a user id from the intent, builds the tabs, and then subscribes to two
 * RxBus events. One event toggles a white overlay; the other replaces the book id that the add
 * button passes on. Both subscriptions are cancelled in onDestroy.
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

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.fragment.DiaryBookDetailFragment;
import com.melratec.mate.fragment.OnlineDiaryListFragment;
import com.melratec.mate.lib.app.SwipeBaseActivity;
import com.melratec.mate.network.entity.DiaryBookEntity;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.rx.CloseBookEvent;
import com.melratec.mate.utils.rx.DiaryBookEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.ShowWhiteEvent;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.SViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DiaryBookDetailActivity extends SwipeBaseActivity implements View.OnClickListener {

    ImageView mWhiteFg;
    ImageView mAddDiary;
    SViewPager mViewPager;
    FixedIndicatorView mFixedIndicatorView;

    private Context mContext;
    /**
     * Tab titles; getCount returns this length, so tabIcons needs an entry for each index.
     */
    private String[] mTagList = new String[2];
    private IndicatorViewPager mIndicatorViewPager;
    private TabFragmentAdapter mTabFragmentAdapter;
    private int[] tabIcons = new int[]{
            R.drawable.diary_tab_2_selector,
            R.drawable.diary_tab_1_selector,
    };
    private Subscription mShowFgSub;
    private Subscription mUpdateBookSub;
    /**
     * User id whose diaries are shown. When it is non-empty and differs from the stored user id,
     * the book tab opens first and the add button is hidden.
     */
    private String mQueryUserid;
    /** 相册数据 */
    private List<DiaryBookEntity.DataBean> mBookList = new ArrayList<>();
    private DiaryBookEntity.DataBean mDiaryBook;
    /** 相册id(增加/查看日记) */
    private String mBookId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail1);
        ButterKnife.bind(this);
        mContext = this;
        // Unchecked casts of serializable extras. The book may be absent; then mBookId stays null
        // and the page-change callback skips its statistics.
        mBookList = (List<DiaryBookEntity.DataBean>) getIntent().getSerializableExtra("booklist");
        mDiaryBook = (DiaryBookEntity.DataBean) getIntent().getSerializableExtra("diary_book");
        if (mDiaryBook != null) {
            mBookId = mDiaryBook.albumId;
        }
        mQueryUserid = getIntent().getStringExtra("userid");
        initView();
        // The status bar is made translucent only on KitKat and later, where this window flag
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initRxBus();
    }

    private void initRxBus() {
        mShowFgSub = RxBus.getInstance().toObserverable(ShowWhiteEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    showEhiteFg(event);
                });

        mUpdateBookSub = RxBus.getInstance().toObserverable(DiaryBookEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    changeBookid(event);
                });
    }

    private void changeBookid(DiaryBookEvent event) {
        mBookId = event.bean.albumId;
    }

    private void showEhiteFg(ShowWhiteEvent event) {
        if (event.isShow) {
            mWhiteFg.setVisibility(View.VISIBLE);
        } else {
            mWhiteFg.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mTagList[0] = getString(R.string.time_zhou);
        mTagList[1] = getString(R.string.diary_books);
        // Ties the indicator bar to the pager, and both use one adapter for tabs and pages.
        mIndicatorViewPager = new IndicatorViewPager(mFixedIndicatorView, mViewPager);
        mTabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        mIndicatorViewPager.setAdapter(mTabFragmentAdapter);
        mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int i, int i1) {
                if (mDiaryBook != null) {
                    // i1 picks the statistics event: 0 reports "timeshow" and 1 reports "bookshow"
                    // for the book's album id.
                    if (i1 == 0) {
                        StatisticsUtils.StatisticsFour("timeshow", mDiaryBook.albumId, 0);
                    } else if (i1 == 1) {
                        StatisticsUtils.StatisticsFour("bookshow", mDiaryBook.albumId, 0);
                    }
                }
            }
        });
        if (!TextUtils.isEmpty(mQueryUserid) && !mQueryUserid.equals(SPUtils.getUserId())) {
            mViewPager.setCurrentItem(1);
            mAddDiary.setVisibility(View.GONE);
        }
        mAddDiary.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not finish the activity here. It posts a CloseBookEvent and returns true, so
        // the default back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RxBus.getInstance().post(new CloseBookEvent());
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_diary) {
            // Opens the diary editor with type 3 and the current mBookId, which a DiaryBookEvent
            // may have changed since onCreate.
            Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("diary_book_id", mBookId);
            startActivity(intent);
        }
    }

    private class TabFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * @param fragmentManager FragmentManager
         */
        public TabFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return mTagList.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses a tab view when one is passed in and inflates book_tab otherwise; the title
            // and icon are set on every call.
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
            // Position 0 is the time-line list and also receives the whole book list; any other
            // position gets the book detail fragment.
            if (position == 0) {
                OnlineDiaryListFragment fragment = OnlineDiaryListFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("userid", mQueryUserid);
                bundle.putSerializable("diarybook", mDiaryBook);
                bundle.putSerializable("booklist", (Serializable) mBookList);
                fragment.setArguments(bundle);
                return fragment;
            } else {
                DiaryBookDetailFragment fragment = DiaryBookDetailFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("userid", mQueryUserid);
                bundle.putSerializable("diarybook", mDiaryBook);
                fragment.setArguments(bundle);
                return fragment;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            //这是ViewPager适配器的特点,有两个值 POSITION_NONE，POSITION_UNCHANGED，默认就是POSITION_UNCHANGED,
            // 表示数据没变化不用更新.notifyDataChange的时候重新调用getViewForPage
            return PagerAdapter.POSITION_NONE;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each RxBus subscription is cancelled if still active, so events posted after the
        // activity is gone do not reach its views.
        if (mShowFgSub != null && !mShowFgSub.isUnsubscribed()) {
            mShowFgSub.unsubscribe();
        }
        if (mUpdateBookSub != null && !mUpdateBookSub.isUnsubscribed()) {
            mUpdateBookSub.unsubscribe();
        }
    }
}
