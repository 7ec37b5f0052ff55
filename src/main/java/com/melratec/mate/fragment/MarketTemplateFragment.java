/*
 * Shows the template market as one tab per tag that the template-list request returns, with each
 * tab backed by a MarketTempChildFragment built from that tag's key and value. init reads an
 * optional child_key argument, clears the tag list and calls requestData. requestData asks for
 * page mPageNum of mCount items on the io scheduler and handles the reply on the main thread. A
 * successful reply with tags builds the adapter and IndicatorViewPager, then selects the tab whose
 * key matches child_key. An empty tag list, a nonzero code or a failed request instead update
 * mEmptyLayout or show a toast, and tapping the empty layout retries only when the device is
 * online and no tags are held.
 */
package com.melratec.mate.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.MarketTemplateEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.widget.EmptyLayout;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MarketTemplateFragment extends BaseFragment {

    private static final String TAG = MarketTemplateFragment.class.getSimpleName();

    /**
     * Page number sent with the request. It is reset to 1 before a retry from the empty layout and
     * is not advanced anywhere in this class.
     */
    private int mPageNum = 1;
    /**
     * Page size passed as the last argument of getTemplateList.
     */
    private final int mCount = 24;
    /**
     * These two values are passed as they stand as the second and third arguments of
     * getTemplateList, after an empty first argument.
     */
    private final String needTag = "yes";
    private final String source = "1";
    private IndicatorViewPager.IndicatorFragmentPagerAdapter mAdapter;
    /**
     * Tags backing the tabs. getCount, getViewForTab and getFragmentForPage all index into this
     * list live, so it must not change without notifying the adapter. init clears it and only a
     * successful reply appends to it.
     */
    List<MarketTemplateEntity.DataBean.TagListBean> tagBeanList = new ArrayList<>();
    private ArrayList<MarketTemplateEntity.DataBean.TempListBean> dataBeanList = new ArrayList<MarketTemplateEntity.DataBean.TempListBean>();
    ScrollIndicatorView scroll_recycle;
    ViewPager mPager;
    /**
     * Index of the selected tab. The page-change listener updates it and getViewForTab reads it to
     * pick the selected style; it starts at 0.
     */
    int mCurrentItem;
    EmptyLayout mEmptyLayout;
    private IndicatorViewPager mIndicatorViewPager;
    /**
     * Key of the tag to open first, read from the child_key argument; it stays null when that
     * argument is absent.
     */
    private String mIntentChildKey;

    /**
     * Creates the fragment with an empty argument bundle, so mIntentChildKey stays null for
     * instances made here and no tab is preselected by key.
     */
    public static MarketTemplateFragment newInstance() {

        Bundle args = new Bundle();

        MarketTemplateFragment fragment = new MarketTemplateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_template;
    }

    /**
     * Clears tagBeanList before the first request so that a repeated init does not append a second
     * copy of the tags.
     */
    @Override
    protected void init() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mIntentChildKey = arguments.getString("child_key");
        }
        tagBeanList.clear();
        initRecyclerView();
    }

    /**
     * Starts the first request, then installs the retry handler on the empty layout.
     */
    private void initRecyclerView() {
        requestData();
        // Retry tap: when offline it only shows a toast. When online it resets the page and
        // requests again only if no tags are loaded, so the tabs are never rebuilt from a doubled
        // list.
        mEmptyLayout.setOnLayoutClickListener(view -> {
            if (!Utils.isNetworkAvailable()) {
                CustomToask.showToast(getString(R.string.net_useless));
            } else {
                mPageNum = 1;
                if (tagBeanList == null || tagBeanList.size() == 0) {
                    requestData();
                }
            }
        });
    }

    /**
     * The subscription is kept in mSubList. The reply is checked in three nested steps: reCode
     * "0", then busCode "0", then a non-null tag list.
     */
    private void requestData() {
        mSubList.add(RetrofitHelper.getMarketApi().getTemplateList("", needTag, source, mPageNum, mCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                        // A nonzero reCode shows the network-error state, while a nonzero busCode
                        // or a null tag list shows busMsg as a toast.
                        if ("0".equals(entity.getReCode())) {
                            if ("0".equals(entity.getData().getBusCode())) {
                                if (entity.getData().getTagList() != null) {
                                    if (entity.getData().getTagList().size() == 0) {
                                        // The isAdded and null checks cover a reply that arrives
                                        // after the fragment detached. The cast requires the empty
                                        // layout's parent to be a RelativeLayout, and its margins
                                        // are zeroed before the no-data state is shown.
                                        if (isAdded() && mEmptyLayout != null) {
                                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEmptyLayout.getLayoutParams();
                                            params.setMargins(0, 0, 0, 0);
                                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                            mEmptyLayout.setLayoutParams(params);
                                        }
                                    } else {
                                        // Tags are appended, not replaced; the clear in init and
                                        // the retry guard keep them from doubling.
                                        tagBeanList.addAll(entity.getData().getTagList());
                                        // The adapter reads tagBeanList on each call, so the tab
                                        // count equals the number of tags received.
                                        mAdapter = new IndicatorViewPager.IndicatorFragmentPagerAdapter(getChildFragmentManager()) {
                                            @Override
                                            public int getCount() {
                                                return tagBeanList.size();
                                            }

                                            @Override
                                            public View getViewForTab(int position, View convertView, ViewGroup container) {
                                                TextView textView;
                                                // Reuses a recycled tab view when the indicator
                                                // passes one; otherwise it inflates a new one.
                                                if (convertView == null) {
                                                    textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.integral_exchange_tab, container, false);
                                                } else {
                                                    textView = (TextView) convertView;
                                                }
                                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                                // Every tab after the first gets a 14dp left margin.
                                                // For example, tabs 1 and 2 are spaced from their
                                                // neighbours, while tab 0 sits flush.
                                                if (position != 0) {
                                                    params.setMargins(DensityUtil.dip2px(14), 0, 0, 0);
                                                }
                                                textView.setText(tagBeanList.get(position).getValue());
                                                textView.setLayoutParams(params);
                                                // The selected tab gets the filled background and
                                                // white text, and the others get the plain
                                                // background and grey text.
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
                                            public Fragment getFragmentForPage(int position) {
                                                // Each page is a new child fragment built from its
                                                // tag's key and value.
                                                MarketTempChildFragment marketChildFragment = MarketTempChildFragment.newInstance(tagBeanList.get(position).getKey(),
                                                        tagBeanList.get(position).getValue());
                                                return marketChildFragment;
                                            }
                                        };
                                        // The indicator and pager are only connected once the tags
                                        // arrive, so before that the pager has no adapter.
                                        mIndicatorViewPager = new IndicatorViewPager(scroll_recycle, mPager);
                                        mIndicatorViewPager.setAdapter(mAdapter);
                                        mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
                                            @Override
                                            public void onIndicatorPageChange(int preItem, int currentItem) {
                                                mCurrentItem = currentItem;
                                                mAdapter.notifyDataSetChanged();
                                            }
                                        });

                                        // Finds the first tag whose key equals child_key; with no
                                        // match the pager stays where it is. For example, keys [a,
                                        // b, c] with child_key b select index 1 with a smooth
                                        // scroll.
                                        if (!TextUtils.isEmpty(mIntentChildKey) && tagBeanList != null && tagBeanList.size() > 0) {
                                            int index = 0;
                                            boolean isFound = false;
                                            for (int i = 0; i < tagBeanList.size(); i++) {
                                                if (TextUtils.equals(tagBeanList.get(i).getKey(), mIntentChildKey)) {
                                                    index = i;
                                                    isFound = true;
                                                    break;
                                                }
                                            }
                                            if (isFound) {
                                                mIndicatorViewPager.setCurrentItem(index, true);
                                            }
                                        }
                                    }
                                } else {
                                    CustomToask.showToast(entity.getData().getBusMsg());
                                }
                            } else {
                                CustomToask.showToast(entity.getData().getBusMsg());
                            }
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                    },
                e -> {
                    // On a failed request the empty layout shows the network-error state if the
                    // fragment is still attached. The toast and stack trace are emitted either
                    // way.
                    if (isAdded()) {
                        if (mEmptyLayout != null) {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                    }
                    CustomToask.showNotNetworkToast();
                    e.printStackTrace();
                }));
    }
}
