/*
 * Shows a guide screen with five entries and a back button; most entry taps are logged to
 * MobclickAgent and StatisticsUtils before another screen opens. On creation it binds the views,
 * sets the click listeners and a font on five labels, then requests the activity list in the
 * background. The result lands in mDatas on the main thread and sets mIsLoadFinish, which the
 * activity entry waits for. The video and classroom entries each make their own request and open a
 * page only from its reply. onResume and onPause mark the page start and end for analytics.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.lib.app.SwipeBaseActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.RetrofitHelperNew;
import com.melratec.mate.network.entity.JumpItem;
import com.melratec.mate.network.entity.SquareBannerEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.webview.X5WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TimeGuidesActivity extends SwipeBaseActivity implements View.OnClickListener {
    /**
     * These six views are filled by ButterKnife.bind in onCreate, so they stay null until then.
     */
    ImageView mBack;
    LinearLayout mLlAct;
    LinearLayout mLlGuide;
    LinearLayout mLlVideo;
    LinearLayout mLlFaq;
    LinearLayout mLlClassroom;
    private Context mContext;
    /**
     * This class never changes page, so both list requests ask for page 1 and every accepted
     * result replaces its list instead of appending.
     */
    protected int page = 1;
    protected final int count = 10;
    /**
     * Turns true only after a reply with reCode "0"; until then the activity entry ignores taps.
     */
    private boolean mIsLoadFinish = false;
    /**
     * Only the first item is read, as the target of the activity entry.
     */
    private List<SquareBannerEntity.DataBean> mDatas = new ArrayList<>();
    private List<SquareBannerEntity.DataBean> mVideos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_guides);
        // Binding must come before initView, which calls methods on every bound view.
        ButterKnife.bind(this);
        mContext = this;
        initView();
        // The activity list is loaded in advance, so the activity entry has data by the time it is
        // tapped.
        loadData();
    }

    private void initView() {
        mBack.setOnClickListener(this);
        mLlAct.setOnClickListener(this);
        mLlGuide.setOnClickListener(this);
        mLlVideo.setOnClickListener(this);
        mLlFaq.setOnClickListener(this);
        mLlClassroom.setOnClickListener(this);
        // The five labels are not bound fields, so they are looked up here, each getting its font
        // from Utils.setZHFont.
        Utils.setZHFont(this, (TextView) findViewById(R.id.tv_guide));
        Utils.setZHFont(this, (TextView) findViewById(R.id.tv_video));
        Utils.setZHFont(this, (TextView) findViewById(R.id.tv_act));
        Utils.setZHFont(this, (TextView) findViewById(R.id.tv_faq));
        Utils.setZHFont(this, (TextView) findViewById(R.id.tv_classroom));
    }


    /**
     * Requests count items on an io thread and handles the reply on the main thread. Only reCode
     * "0" is accepted: page 1 clears mDatas first, and then the items are added and mIsLoadFinish
     * is set. Any other code leaves mDatas and the flag untouched, and errors are only printed.
     */
    private void loadData() {
        RetrofitHelper.getHomeApi().
                getHuodongList(page, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        if (page == 1) {
                            mDatas.clear();
                        }
                        mDatas.addAll(entity.data);
                        mIsLoadFinish = true;
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_act:
                // A tap before a successful load, or after one that returned no items, does
                // nothing.
                if (mDatas != null && mIsLoadFinish && mDatas.size() > 0) {
                    MobclickAgent.onEvent(mContext, "time_intro_page_click", "新人礼包");
                    StatisticsUtils.StatisticsFour("newactclick", mDatas.get(0).id, 0);
                    SquareBannerEntity.DataBean dataBean = mDatas.get(0);
                    // Copies the first item's fields into a JumpItem with a literal true, then
                    // sets h5Type separately, so that Utils.jumpActivity can choose the screen to
                    // open.
                    JumpItem jumpItem = new JumpItem(dataBean.id, dataBean.cate, dataBean.showtype, dataBean.title,
                            dataBean.html, dataBean.comtype, dataBean.webtype, dataBean.usertype, dataBean.diaryid,
                            dataBean.isfinish, true, dataBean.path);
                    jumpItem.h5Type = dataBean.h5Type;
                    Utils.jumpActivity(mContext, jumpItem);
                }
                break;
            case R.id.ll_guide:
                MobclickAgent.onEvent(mContext, "time_intro_page_click", "手帐教程");
                startActivity(new Intent(mContext, MoreActivity.class));
                StatisticsUtils.StatisticsFour("tutoclick", "", 0);
                break;
            case R.id.ll_video:
                // The video page opens only after a request succeeds, but the two analytics events
                // below are sent at once, even if nothing opens.
                getData();
                MobclickAgent.onEvent(mContext, "time_intro_page_click", "视频教程");
                StatisticsUtils.StatisticsFour("timetheclick", "", 0);
                break;
            case R.id.ll_faq:
                MobclickAgent.onEvent(mContext, "time_intro_page_click", "常见问题");
                StatisticsUtils.StatisticsFour("questionclick", "", 0);
                // A fixed help page opens in the X5 web view, with the FAQ string as its title.
                Intent question = new Intent(mContext, X5WebViewActivity.class);
                question.putExtra("html", "https://h5.notebook.example/app/shiguangsolution.html");
                question.putExtra("title", getString(R.string.faq));
                startActivity(question);
                break;
            case R.id.ll_classroom:
                MobclickAgent.onEvent(mContext, "time_intro_page_click", "手帐云课堂");
                // This entry sends no StatisticsUtils event and opens nothing until getClassData
                // gets a reply.
                getClassData();
                break;
            default:
                break;
        }
    }


    /**
     * Sends the user id, wrapped by JSONUtils.getEncryptRequestBody, to ask for the classroom URL.
     * The page opens only when Utils.isServerAvailable accepts reCode and busCode is "0". Before
     * that, shareUrl is stored in the static Constants.DIARY_SHARE_CLASS, where other code can
     * read it. Any other reply or an error opens nothing and leaves that value unchanged.
     */
    private void getClassData() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SPUtils.getUserId());
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getHomeApi().getClassUrl(requestBody).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (Utils.isServerAvailable(entity.getReCode()) && "0".equals(entity.getBusCode())) {
                        Constants.DIARY_SHARE_CLASS = entity.shareUrl;
                        // This entry uses the plain WebViewActivity, while the FAQ entry uses
                        // X5WebViewActivity.
                        Intent intent = new Intent(mContext, com.melratec.mate.widget.webview.WebViewActivity.class);
                        intent.putExtra("html", entity.url);
                        intent.putExtra("title", getString(R.string.time_classroom));
                        startActivity(intent);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Page size for the video list, twice the count used for the activity list.
     */
    private final int COUNT = 20;

    /**
     * Fetches COUNT videos. On reCode "0" with at least one item, page 1 clears mVideos before the
     * items are added, and then a JumpItem built only from literal arguments is opened. The
     * fetched items therefore decide only whether the page opens, not which page. An empty or
     * failed reply opens nothing.
     */
    private void getData() {
        RetrofitHelper.getHomeApi().
                getVideoList(page, COUNT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        if (entity.data != null && entity.data.size() > 0) {
                            if (page == 1) {
                                mVideos.clear();
                            }
                            mVideos.addAll(entity.data);
                            JumpItem jumpItem = new JumpItem("8872dd7ed21a252", "video", "H5",
                                    "视频教学-入门必看",
                                    "https://h5.notebook.example/video/index.html"
                                    , "0", "0", "",
                                    "", 0, false, "", 1);
                            Utils.jumpActivity(mContext, jumpItem);
                        }
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The full class name is the analytics page key, and it pairs with the onPageEnd call in
        // onPause.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

}
