/*
 * Loads the sticker tag list from the market API and turns it into a row of scrollable tabs over a
 * ViewPager, with one child fragment per tag. init reads the optional "child_key" argument and
 * then starts the request; a successful reply fills tagBeanList, builds the pager adapter and
 * indicator, and then selects the tab whose key matches child_key. The adapter reads tagBeanList
 * and mCurrentItem directly, so tab titles, tab count and the highlighted tab all follow those two
 * fields. On failure the empty layout shows a network error, and tapping it retries only when no
 * tags were loaded.
 */
package com.melratec.mate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.melratec.mate.R;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.MarketStickerEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.widget.EmptyLayout;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MarketStickerFragment extends BaseFragment {

    @Bind(R.id.top_recycle)
    ScrollIndicatorView scroll_recycle;
    @Bind(R.id.mPager)
    ViewPager mViewPager;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    IndicatorViewPager.IndicatorFragmentPagerAdapter mAdapter;
    private int mPageNum = 1;
    /**
     * Page size sent with each tag request, together with mPageNum.
     */
    private int mCount = 36;
    private String mIntentChildKey;
    int mCurrentItem;
    private final String needTag = "yes";
    private final String noNeedTag = "no";
    /**
     * Sent as the source parameter of the sticker list request.
     */
    private String source = "0";
    private String mType;
    private String mTypeName;

    /**
     * The list is created here so that the retry check and the adapter can read it before any
     * reply arrives.
     */
    public MarketStickerFragment() {
        tagBeanList = new ArrayList<>();
    }

    public static MarketStickerFragment newInstance() {
        Bundle args = new Bundle();
        MarketStickerFragment fragment = new MarketStickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_sticker;
    }

    @Override
    protected void init() {


        Bundle arguments = getArguments();
        if (arguments != null) {
            // child_key stays null when no arguments were set, and then no tab is preselected.
            mIntentChildKey = arguments.getString("child_key");
        }

        initRecyclerView();
    }

    private void initRecyclerView() {

        requestData();

        if (isAdded() && mEmptyLayout != null)
            mEmptyLayout.setOnLayoutClickListener(v -> {

                if (!Utils.isNetworkAvailable()) {
                    CustomToask.showToast(getString(R.string.net_useless));
                } else {
                    mPageNum = 1;
                    // A tap after tags have loaded only resets mPageNum; it sends no request.
                    if (tagBeanList == null || tagBeanList.size() == 0) {
                        requestData();
                    }
                }
            });
    }

    ArrayList<MarketStickerEntity.TagBean> tagBeanList;

    private void requestData() {
        RetrofitHelper.getMarketApi().getStickerList(SPUtils.getUserId(), mType, needTag, source, mPageNum, mCount).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(stickerListEntity -> {

            // The reply arrives on the main thread, possibly after the fragment has left or its
            // views were unbound; building the pager on null views would crash.
            if (!isAdded() || scroll_recycle == null || mViewPager == null)
                return;

            // The list is replaced in place, so a second reply never duplicates tags.
            tagBeanList.clear();
            tagBeanList.addAll(stickerListEntity.getTag());

            // Each successful reply builds a new adapter and a new IndicatorViewPager; they read
            // tagBeanList live for every call.
            mAdapter = new IndicatorViewPager.IndicatorFragmentPagerAdapter(getChildFragmentManager()) {

                @Override
                public View getViewForTab(int position, View convertView, ViewGroup container) {
                    TextView textView;
                    // Recycled tab views are reused and only restyled below.
                    if (convertView == null) {
                        textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.integral_exchange_tab, container, false);
                    } else {
                        textView = (TextView) convertView;
                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Only tabs after the first get a 14 dp left margin, so the row starts flush.
                    if (position != 0) {
                        layoutParams.setMargins(DensityUtil.dip2px(14), 0, 0, 0);
                    }
                    textView.setText(tagBeanList.get(position).getValue());
                    textView.setLayoutParams(layoutParams);

                    // With mCurrentItem 2, tab 2 gets the selected background and white text, and
                    // every other tab gets the plain style.
                    if (mCurrentItem == position) {
                        textView.setBackgroundResource(R.drawable.market_tab_select_bg);
                        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    } else {
                        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.diary_text64));
                        textView.setBackgroundResource(R.drawable.market_tab_bg);
                    }
                    return textView;
                }

                @Override
                public int getCount() {
                    return tagBeanList.size();
                }

                @Override
                public Fragment getFragmentForPage(int position) {
                    // Each page receives its tag's key and title; tags are matched to pages by
                    // position in tagBeanList.
                    return MarketStickerChildFragment.newInstance(tagBeanList.get(position).getKey(), tagBeanList.get(position).getValue());
                }
            };
            mIndicatorViewPager = new IndicatorViewPager(scroll_recycle, mViewPager);
            mIndicatorViewPager.setAdapter(mAdapter);

            mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
                @Override
                public void onIndicatorPageChange(int preItem, int currentItem) {
                    // Storing the new index before redrawing makes getViewForTab move the
                    // highlight to the new tab.
                    mCurrentItem = currentItem;
                    mAdapter.notifyDataSetChanged();
                }
            });

            // jump to the tab whose key was passed in the arguments
            if (!TextUtils.isEmpty(mIntentChildKey))
                if (tagBeanList != null && tagBeanList.size() > 0) {
                    // Linear search for the first tag whose key equals child_key; with keys a, b,
                    // c and child_key b, position becomes 1.
                    boolean hasKey = false;
                    int position = 0;
                    for (int i = 0; i < tagBeanList.size(); i++) {
                        if (TextUtils.equals(tagBeanList.get(i).getKey(), mIntentChildKey)) {
                            hasKey = true;
                            position = i;
                            break;
                        }
                    }
                    // When no key matches, the pager stays on its default first page.
                    if (hasKey)
                        mIndicatorViewPager.setCurrentItem(position, true);
                }
        }, throwable -> {
            // The empty layout is updated only while the fragment is attached, but the toast and
            // stack trace happen in any case.
            if (isAdded() && mEmptyLayout != null)
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            CustomToask.showNotNetworkToast();
            throwable.printStackTrace();

        });
    }

    /**
     * Replaced on every successful reply; the page change listener is set on each new instance.
     */
    private IndicatorViewPager mIndicatorViewPager;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
