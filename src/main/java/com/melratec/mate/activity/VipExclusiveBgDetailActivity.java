/*
 * Shows a swipeable, zoomed carousel of market backgrounds passed in through the intent, with one
 * action button whose label depends on VIP status and on whether the shown background is already
 * downloaded. initView reads the extras and builds a FragmentPagerAdapter over the list. A page
 * listener keeps mCurrentItem, the title and the button in step with the selected page. onClick
 * picks its action by comparing the button's current text with string resources: open the VIP
 * screen, start downLoad, or open the diary editor with the background. downLoad runs a
 * DownLoaderTask on its own executor and shows progress; on completion it records the resources,
 * stores the background in the database and posts a BgDownLoadEvent.
 */
package com.melratec.mate.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.melratec.mate.fragment.VipBgDetailFragment;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.entity.MarketBackgroundEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.DownLoaderTask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.BgDownLoadEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.carousellayoutmanager.ZoomOutPageTransformer;
import com.melratec.mate.widget.webview.X5WebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipExclusiveBgDetailActivity extends SwipeBackActivity implements View.OnClickListener {
    private static final String TAG = VipExclusiveBgDetailActivity.class.getSimpleName();
    ImageView mBack;
    TextView mTitle;
    ViewPager mViewPager;
    TextView mDownload;
    ProgressBar mProgressBar;
    private FragmentPagerAdapter mAdapter;
    /**
     * The empty list is replaced by the intent extra in initView.
     */
    private List<MarketBackgroundEntity.DataBean> dataBeanList = new ArrayList<>();
    /**
     * Starting page index from the intent, defaulting to 0.
     */
    private int position;
    /**
     * Type from the intent, passed to every page fragment and to the download event.
     */
    private int mType;
    private boolean mIsFromEdit;
    /**
     * Index of the page now shown; onClick and downLoad use it to pick the bean.
     */
    private int mCurrentItem;
    /**
     * Extra keys that callers must use when starting this activity.
     */
    public static final String TYPE_DATA= "data_bean_list";
    public static final String TYPE_POSITION ="position";
    public static final String TYPE_TYPE ="type";
    public static final String TYPE_FROM_EDIT ="from_edit";
    private Resources mResources;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_exclusive_bg_detail);
        // Must run before initView, which uses mDownload, mViewPager and mTitle; they stay null
        // until bound.
        ButterKnife.bind(this);
        // Read before initView, which uses it for every button label.
        mResources = mContext.getResources();
        initView();
    }


    private void initView() {
        // The extra must be a non-empty list with position inside it, because get(position) below
        // throws otherwise.
        dataBeanList = (List<MarketBackgroundEntity.DataBean>) getIntent().getSerializableExtra(TYPE_DATA);
        position = getIntent().getIntExtra(TYPE_POSITION,0);
        mType = getIntent().getIntExtra(TYPE_TYPE,0);
        mIsFromEdit = getIntent().getBooleanExtra(TYPE_FROM_EDIT,false);
        mCurrentItem = position;
        boolean isVip = SPUtils.getBoolean("is_vip",false);
        // These three labels are the same strings onClick compares against, so the button text
        // doubles as its state.
        if (isVip){
            if (dataBeanList.get(position).isDownload){
                mDownload.setText(mResources.getString(R.string.immediately_use));
                mDownload.setBackground(getResources().getDrawable(R.drawable.round_24_green_bg));

            }else{
                mDownload.setText(mResources.getString(R.string.download_immediate));
                mDownload.setBackgroundResource(R.drawable.selector_add_template);
            }

        }else{
            mDownload.setText(mResources.getString(R.string.open_vip));
            mDownload.setBackgroundResource(R.drawable.selector_add_template);
        }
        // Each page is a VipBgDetailFragment given its bean, its index, the list size and mType.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return VipBgDetailFragment.newInstance(dataBeanList.get(position), position, dataBeanList.size(),mType);
            }

            @Override
            public int getCount() {
                return dataBeanList.size();
            }
        };

        mViewPager.setAdapter(mAdapter);
        // Keeps up to three pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(3);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        // Narrows the pager by 70 dp, as converted by DensityUtil, and centres it, so neighbouring
        // pages show at the edges.
        params.width =  DiaryApplication.getWidth() - DensityUtil.dip2px(70) ;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mViewPager.setLayoutParams(params);
        // The true flag makes the pager draw pages from last to first, as the transformer
        // requires.
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Repeats initView's three-way label choice for the newly selected page.
                // isDownload is read from the bean, which downLoad's onComplete also sets.
                MarketBackgroundEntity.DataBean marketBackgroundEntity = dataBeanList.get(i);
                mTitle.setText(marketBackgroundEntity.getResname());
                mCurrentItem = i;
                // The VIP flag is read again on each page change, so a status change shows on the
                // next swipe.
                boolean isVip = SPUtils.getBoolean("is_vip",false);
                if (isVip){
                    if (marketBackgroundEntity.isDownload){
                        mDownload.setText(mResources.getString(R.string.immediately_use));
                        mDownload.setBackground(getResources().getDrawable(R.drawable.round_24_green_bg));

                    }else{
                        mDownload.setText(mResources.getString(R.string.download_immediate));
                        mDownload.setBackgroundResource(R.drawable.selector_add_template);
                    }

                }else{
                    mDownload.setText(mResources.getString(R.string.open_vip));
                    mDownload.setBackgroundResource(R.drawable.selector_add_template);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The listener is added first, so a nonzero start position runs onPageSelected. For
        // position 0 no change is reported, which is why the title is also set directly below.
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
                //跳转vip
                if (mDownload.getText().equals(mResources.getString(R.string.open_vip))){
                    startActivity(new Intent(VipExclusiveBgDetailActivity.this,VipActivity.class));
                    // Finishing here means returning from the VIP screen does not come back to
                    // this page.
                    finish();
                }else if (mDownload.getText().equals(mResources.getString(R.string.download_immediate))){
                    downLoad();

                }else{
                    // Reached only when the label reads immediately_use. jsonObject2 wraps
                    // jsonObject3 (the background's fields) with empty data and laces arrays.
                    JSONObject jsonObject2 = new JSONObject();
                    JSONObject jsonObject3 = new JSONObject();
                    MarketBackgroundEntity.DataBean dataBean = dataBeanList.get(mCurrentItem);
                    // Built from the current page's bean with the same arguments downLoad uses.
                    DiaryBgItem diaryBgItem  = new DiaryBgItem(
                           "",
                           "",
                            dataBean.getBodyimg(),
                            "",
                            dataBean.getDownload(),
                            dataBean.getFootimg(),
                            "",
                            dataBean.getHeadimg(),
                            "",
                            dataBean.getResid(),
                            dataBean.getResimg(),
                            "",
                            "",
                            dataBean.getIsnew(),
                            dataBean.getResname(),
                            dataBean.getResid(),
                            "",
                            dataBean.getFilesize(),
                            "",
                            "",
                            "",
                            dataBean.isDownload,
                            false
                    );
                    try {
                        //背景信息
                        jsonObject3.put("backgroundColor", "");
                        jsonObject3.put("bodyImageSign", diaryBgItem.bodyImageSign);
                        jsonObject3.put("footImageSign", diaryBgItem.footImageSign);
                        jsonObject3.put("previewImageSign", diaryBgItem.imageSign);
                        jsonObject3.put("headImageSign", diaryBgItem.headImageSign);
                        jsonObject3.put("headRate", diaryBgItem.headRate);
                        jsonObject3.put("footRate", diaryBgItem.footRate);
                        jsonObject3.put("isNew", diaryBgItem.isNew);
                        jsonObject3.put("name", diaryBgItem.name);
                        jsonObject3.put("unlockType", diaryBgItem.unlockType);
                        jsonObject3.put("price", diaryBgItem.price);
                        jsonObject3.put("id", diaryBgItem.id);

                        jsonObject2.put("diaryBg", jsonObject3);
                        jsonObject2.put("data", new JSONArray());
                        jsonObject2.put("laces", new JSONArray());
                        // The cast to double before dividing keeps the fraction: for example, 1600
                        // over a width of 1080 gives about 1.48, where integer division would give
                        // 1.
                        double totalheight = ((double) Constants.DEFAULT_BG_HEIGHT/DiaryApplication.getWidth());
                        jsonObject2.put("totalHeight", totalheight);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // CLEAR_TOP returns to an editor already running in the task and closes the
                    // activities above it, including this one. The background travels as an object
                    // extra with new_intent_type 2.
                    if (mIsFromEdit){
                        Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("diarybg", diaryBgItem);
                        intent.putExtra("new_intent_type", 2);
                        startActivity(intent);
                    }else{
                        // Otherwise a new editor starts with type 9 and the JSON text; jsonObject2
                        // is used only in this branch.
                        Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                        intent.putExtra("type", 9);
                        intent.putExtra("marketdata", jsonObject2.toString());
                        startActivity(intent);
                    }



                }
                break;
            case R.id.tv_service_statement:
                // Opens a web page with a fixed address and a titled header.
                Intent intent = new Intent(this, X5WebViewActivity.class);
                intent.putExtra("html","https://h5.journal.example/app/resourcemall.html");
                intent.putExtra("title", getString(R.string.artist_rule2));
                startActivity(intent);
                break;
        }
    }

    private void downLoad(){
        // The bean and index are captured now, so the callbacks still refer to the downloaded item
        // if the user swipes away meanwhile.
        MarketBackgroundEntity.DataBean dataBean =dataBeanList.get(mCurrentItem);
        final int downloadItem = mCurrentItem;
        final DiaryBgItem diaryBgItem = new  DiaryBgItem(
                "",
                "",
                dataBean.getBodyimg(),
                "",
                dataBean.getDownload(),
                dataBean.getFootimg(),
                "",
                dataBean.getHeadimg(),
                "",
                dataBean.getResid(),
                dataBean.getResimg(),
                "",
                "",
                dataBean.getIsnew(),
                dataBean.getResname(),
                dataBean.getResid(),
                "",
                dataBean.getFilesize(),
                "",
                "",
                "",
                dataBean.isDownload,
                false
        );
        // Records a "bgdown" statistic with the background id before the download starts.
        StatisticsUtils.StatisticsFour("bgdown",diaryBgItem.id, 0);
        DownLoaderTask downLoaderTask = new DownLoaderTask(diaryBgItem, mContext, 1, false);
        downLoaderTask.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {
            @Override
            public void setProgress(int pro) {
                mProgressBar.setProgress(pro);
            }

            @Override
            public void onStart() {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {
                // The list's bean is marked too, as onPageSelected reads it.
                diaryBgItem.isDownload = dataBean.isDownload = true;
                mProgressBar.setVisibility(View.GONE);
                // Records each of the four image signs through updateOrCreateRes with 1.
                Utils.updateOrCreateRes(diaryBgItem.headImageSign, 1);
                Utils.updateOrCreateRes(diaryBgItem.bodyImageSign, 1);
                Utils.updateOrCreateRes(diaryBgItem.footImageSign, 1);
                Utils.updateOrCreateRes(diaryBgItem.imageSign, 1);
                // Changes the button only if the downloaded page is still shown. Otherwise the
                // bean's flag lets onPageSelected show the right label later.
                if (downloadItem == mCurrentItem) {
                    mDownload.setBackground(getResources().getDrawable(R.drawable.round_24_green_bg));
                    mDownload.setText(mResources.getString(R.string.immediately_use));
                }
                // Stored with the column name "id" and the item's id as the match key.
                DiaryBgTable diaryBgTable = new DiaryBgTable(diaryBgItem, 1);
                DatabaseBusiness.updateOrCreateDiaryBgItem(diaryBgTable, "id", diaryBgItem.id);

                // Carries the downloaded item's page index and mType so other screens can refresh
                // that entry.
                RxBus.getInstance().post(new BgDownLoadEvent(downloadItem,mType));

            }

            @Override
            public void setMaxProgress(int maxProgress) {
                mProgressBar.setMax(maxProgress);

            }

            @Override
            public void onError() {//下载失败回调
                // The label is not changed, so it still reads download_immediate and another tap
                // starts a new attempt.
                mProgressBar.setVisibility(View.GONE);
            }
        });
        // Each download gets its own single-thread executor. shutdown lets the submitted task
        // finish and then ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        downLoaderTask.executeOnExecutor(executor);
        executor.shutdown();
    }
}
