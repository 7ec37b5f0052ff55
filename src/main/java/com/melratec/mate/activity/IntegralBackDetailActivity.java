/*
 * Shows a swipeable pager of market backgrounds passed in the intent, with one action button whose
 * label follows the selected item's state: exchange, download, or use. initView and the page
 * listener set that label from the item's status and isDownload flag. onClick reads the label back
 * to choose between exchanging, downloading or opening the diary editor. exchange and downLoad
 * finish asynchronously. On success they update the shared list item, refresh the button only if
 * the same page is still selected, and post RxBus events so other listeners can react.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryBgTable;
import com.melratec.mate.fragment.IntegralBgDetailFragment;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.MarketBackgroundEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.DownLoaderTask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.BgDownLoadEvent;
import com.melratec.mate.utils.rx.BgExchangeEvent;
import com.melratec.mate.utils.rx.IntegralChangeEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.carousellayoutmanager.ZoomOutPageTransformer;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntegralBackDetailActivity extends SwipeBackActivity implements View.OnClickListener {

    private static final String TAG = "IntegralBackDetailActiv";
    /**
     * Type string sent with every exchange request.
     */
    private final String exchangeType = "bg";
    private int TYPE_MARKET = 1;
    ImageView mBack;
    TextView mTitle;
    ViewPager mViewPager;
    TextView mDownload;
    ProgressBar mProgressBar;
    private List<MarketBackgroundEntity.DataBean> dataBeanList = new ArrayList<>();
    private Context mContext;
    private Activity mActivity;
    private Resources mResources;
    private LayoutInflater inflater;
    private IndicatorViewPager mIndicatorViewPager;
    private FragmentPagerAdapter mAdapter;
    /**
     * Start index taken from the intent; it stays fixed after initView.
     */
    private int position;
    private int mType;
    /**
     * Index of the page currently shown. The page listener updates it, and onClick and the async
     * callbacks read it.
     */
    private int mCurrentItem;
    /**
     * Status value meaning the item is already owned; it picks between the exchange label and the
     * download or use labels.
     */
    private String ALREADY_BUY = "1";
    /**
     * Resource type passed to Utils.downloadRes after a download completes.
     */
    private final String RESOURCE_BG = "bg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_back_detail);
        // Must follow setContentView so the views exist to be bound; initView uses them right
        // after.
        ButterKnife.bind(this);
        mActivity = this;
        mContext = this;
        mResources = mContext.getResources();
        initView();
    }

    private void initView() {
        // The list, start position and type come from the caller's intent. The list must be
        // non-null and have an item at position, or the get calls below throw.
        dataBeanList = (List<MarketBackgroundEntity.DataBean>) getIntent().getSerializableExtra("databeanlist");
        position = getIntent().getIntExtra("position", 0);
        mType = getIntent().getIntExtra("type", 0);
        mCurrentItem = position;
        // The button has three states. Status "1" with isDownload gives "use", status "1" without
        // it gives "download", and any other status gives "exchange". onPageSelected repeats this
        // rule.
        if (ALREADY_BUY.equals(dataBeanList.get(mCurrentItem).getStatus())) {
            if (dataBeanList.get(position).isDownload) {
                mDownload.setText(mResources.getString(R.string.immediately_use));
                mDownload.setBackground(getResources().getDrawable(R.drawable.round_24_green_bg));
            } else {
                mDownload.setText(mResources.getString(R.string.download_immediate));
                mDownload.setBackgroundResource(R.drawable.selector_add_template);
            }
        } else {
            mDownload.setText(mResources.getString(R.string.immediately_exchange));
            mDownload.setBackgroundResource(R.drawable.selector_add_template);
        }
        // Builds each page's fragment from the shared list, passing the item, its index, the list
        // size and mType.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return dataBeanList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return IntegralBgDetailFragment.newInstance(dataBeanList.get(position), position, dataBeanList.size(), mType);
            }
        };
        mViewPager.setAdapter(mAdapter);
        // Keeps up to three pages on each side of the current one alive, so nearby fragments are
        // not rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(3);
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        // Narrows the pager to the app's screen width minus DensityUtil.dip2px(70) and centres it.
        // For example, a width of 1080 with dip2px(70) returning 210 gives an 870-pixel pager.
        linearParams.width = DiaryApplication.getWidth() - DensityUtil.dip2px(70);
        linearParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mViewPager.setLayoutParams(linearParams);
        // Passing true draws pages in reverse order while ZoomOutPageTransformer scales them.
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each selection updates the title, mCurrentItem and the button, using the same
                // rules as initView.
                MarketBackgroundEntity.DataBean dataBean = dataBeanList.get(i);
                mTitle.setText(dataBean.getResname());
                mCurrentItem = i;
                if (ALREADY_BUY.equals(dataBean.status)) {
                    if (dataBean.isDownload) {
                        mDownload.setText(mResources.getString(R.string.immediately_use));
                        mDownload.setBackground(getResources().getDrawable(R.drawable.round_24_green_bg));
                    } else {
                        mDownload.setText(mResources.getString(R.string.download_immediate));
                        mDownload.setBackgroundResource(R.drawable.selector_add_template);
                    }
                } else {
                    mDownload.setText(mResources.getString(R.string.immediately_exchange));
                    mDownload.setBackgroundResource(R.drawable.selector_add_template);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Opens at the item the caller chose. When position is 0 the pager is already there and
        // onPageSelected does not fire, so the title is set directly below.
        mViewPager.setCurrentItem(position);
        mTitle.setText(dataBeanList.get(position).getResname());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.download:
                // The action is chosen from the visible label, not from the item's fields, so it
                // always matches what the user sees. Changing the text of these string resources
                // changes which branch runs.
                if (mDownload.getText().equals(mResources.getString(R.string.immediately_exchange))) {
                    // Passing the index lets the response update this item even if the user swipes
                    // away before it arrives.
                    exchange(mCurrentItem, dataBeanList.get(mCurrentItem).getResid());
                } else if (mDownload.getText().equals(mResources.getString(R.string.download_immediate))) {
                    downLoad();
                } else {
                    // Already downloaded: open the diary editor with this background
                    JSONObject resjson = new JSONObject();
                    // object describes the background using DiaryBgItem's fields. resjson wraps it
                    // together with empty data and laces arrays and a totalHeight ratio.
                    JSONObject object = new JSONObject();
                    MarketBackgroundEntity.DataBean dataBean = dataBeanList.get(mCurrentItem);
                    // Built from the same DataBean fields as in downLoad; most slots are empty
                    // strings.
                    DiaryBgItem bgData = new DiaryBgItem("", "", dataBean.getBodyimg(), "",
                            dataBean.getDownload(), dataBean.getFootimg(), "", dataBean.getHeadimg(),
                            "", dataBean.getResid(), dataBean.getResimg(), "", "",
                            dataBean.getIsnew(), dataBean.getResname(), dataBean.getResid(),
                            "", dataBean.getFilesize(), "", "", "", dataBean.isDownload, false);
                    try {
                        object.put("backgroundColor", "");
                        object.put("bodyImageSign", bgData.bodyImageSign);
                        object.put("footImageSign", bgData.footImageSign);
                        object.put("previewImageSign", bgData.imageSign);
                        object.put("headImageSign", bgData.headImageSign);
                        object.put("headRate", bgData.headRate);
                        object.put("footRate", bgData.footRate);
                        object.put("isNew", bgData.isNew);
                        object.put("name", bgData.name);
                        object.put("unlockType", bgData.unlockType);
                        object.put("price", bgData.price);
                        object.put("id", bgData.id);
                        resjson.put("diaryBg", object);
                        resjson.put("data", new JSONArray());
                        resjson.put("laces", new JSONArray());
                        // totalHeight is Constants.DEFAULT_BG_HEIGHT divided by the app's screen
                        // width. Both are cast to double so the ratio keeps its fraction instead
                        // of truncating under integer division.
                        resjson.put("totalHeight", (double) Constants.DEFAULT_BG_HEIGHT / (double) DiaryApplication.getWidth());
                    } catch (JSONException e) {
                        // On a JSON error the trace is printed and the editor still opens with
                        // whatever was put before the failure.
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                    // The editor receives type 9 and the JSON as a string under the key
                    // marketdata.
                    intent.putExtra("type", 9);
                    intent.putExtra("marketdata", resjson.toString());
                    Log.d(TAG, "onClick: " + resjson.toString());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Exchanges the item at mCurrent. If the stored user id is the empty string, it opens the
     * login screen and sends no request.
     */
    private void exchange(final int mCurrent, String resid) {
        if ("".equals(SPUtils.getUserId())) {
            startActivity(new Intent(mActivity, LekuLoginActivity.class));
        } else {
            // The request runs on the io scheduler, and its result is handled on the main thread
            // because the handlers touch views.
            RetrofitHelper.getMarketApi().exchangeScore(resid, exchangeType)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(exchangeScoreEntity -> {
                        // A reCode of "0" is success. Otherwise the server's message is shown as a
                        // toast, and a transport error shows the no-network toast.
                        if ("0".equals(exchangeScoreEntity.getReCode())) {
                            // Marking the item owned makes later selections of this page show
                            // download. The adapter is then notified and an IntegralChangeEvent is
                            // posted.
                            dataBeanList.get(mCurrent).status = "1";
                            mAdapter.notifyDataSetChanged();
                            RxBus.getInstance().post(new IntegralChangeEvent());
                            // The button changes only if the user is still on the exchanged page.
                            // Otherwise onPageSelected reads the new status when that page is
                            // shown again.
                            if (mCurrent == mCurrentItem) {
                                mDownload.setText(mResources.getString(R.string.download_immediate));
                                mDownload.setBackgroundResource(R.drawable.round_24_gradient_bg);
                            }
                            // BgExchangeEvent carries the index of the exchanged item.
                            RxBus.getInstance().post(new BgExchangeEvent(mCurrent));
                        } else {
                            CustomToask.showToast(exchangeScoreEntity.getReMsg());
                        }
                    }, throwable -> {
                        CustomToask.showNotNetworkToast();
                        throwable.printStackTrace();
                    });
        }
    }

    /**
     * Downloads the selected background's files with DownLoaderTask and shows their progress in
     * mProgressBar.
     */
    private void downLoad() {
        MarketBackgroundEntity.DataBean dataBean = dataBeanList.get(mCurrentItem);
        DiaryBgItem bgData = new DiaryBgItem("", "", dataBean.getBodyimg(), "",
                dataBean.getDownload(), dataBean.getFootimg(), "", dataBean.getHeadimg(),
                "", dataBean.getResid(), dataBean.getResimg(), "", "",
                dataBean.getIsnew(), dataBean.getResname(), dataBean.getResid(),
                "", dataBean.getFilesize(), "", "", "", dataBean.isDownload, false);
        // Records a "bgdown" statistics event with the resource id before the download starts.
        StatisticsUtils.StatisticsFour("bgdown", bgData.id, 0);
        final DownLoaderTask downLoaderTask = new DownLoaderTask(bgData, mContext,
                1, false);
        // Captures the index now because mCurrentItem may change while the download runs; the
        // completion handler uses this copy.
        final int current = mCurrentItem;
        downLoaderTask.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {
            @Override
            public void onStart() {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void setProgress(int progress) {
                mProgressBar.setProgress(progress);
            }

            @Override
            public void onComplete() {
                // The flag is set on bgData, the copy passed to DiaryBgTable below, and on the list item.
                bgData.isDownload = true;
                dataBean.isDownload = true;
                mProgressBar.setVisibility(View.GONE);
                // Each of the four image signs is passed to Utils.updateOrCreateRes before the
                // download is reported with Utils.downloadRes.
                Utils.updateOrCreateRes(bgData.headImageSign, 1);
                Utils.updateOrCreateRes(bgData.bodyImageSign, 1);
                Utils.updateOrCreateRes(bgData.footImageSign, 1);
                Utils.updateOrCreateRes(bgData.imageSign, 1);
                Utils.downloadRes(RESOURCE_BG, bgData.id, "");
                // Same guard as in exchange: the button switches to "use" only if the downloaded
                // page is still selected.
                if (current == mCurrentItem) {
                    mDownload.setBackground(getResources().getDrawable(R.drawable.round_24_green_bg));
                    mDownload.setText(mResources.getString(R.string.immediately_use));
                }
                // Saves the background through DatabaseBusiness, matched on the id column with
                // bgData.id.
                DatabaseBusiness.updateOrCreateDiaryBgItem(new DiaryBgTable(bgData, 1), "id", bgData.id);
                // BgDownLoadEvent carries the downloaded item's index and mType.
                RxBus.getInstance().post(new BgDownLoadEvent(current, mType));
            }

            @Override
            public void setMaxProgress(int maxProgress) {
                mProgressBar.setMax(maxProgress);
            }

            @Override
            public void onError() {
                // On error only the progress bar is hidden. The item and the button keep their
                // download state, so the user can tap again.
                mProgressBar.setVisibility(View.GONE);
            }
        });
        // Each download gets its own single-thread executor. Calling shutdown right after
        // submission lets the queued task finish and then ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        downLoaderTask.executeOnExecutor(executor);
        executor.shutdown();
    }
}
