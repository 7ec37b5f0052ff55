/*
 * Shows the detail of one artist material and picks its data source from the "type" extra. Type
 * "1" loads a sale template and its font row through loadSaleData and getDetail; any other type
 * loads a matter through loadData, and type "2" also shows the delete and re-edit bar. initView
 * has to read the intent extras before either loader runs, because both loaders use mType and
 * mMid. Fonts in the row can be opened, bought through a pay screen or claimed for free. Buy
 * results come back through onActivityResult or an RxBus event, set isbuy on the shared font list
 * and redraw the adapter. Drafts can be deleted on the server, locally or both, and the screen
 * then closes.
 */
package com.melratec.mate.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melratec.mate.R;
import com.melratec.mate.adapter.TempDetailFontAdapter;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.ArtistDeleteMatterEntity;
import com.melratec.mate.network.entity.ArtistMaterialEntity;
import com.melratec.mate.network.entity.ArtistTempDetailEntity;
import com.melratec.mate.network.entity.MarketTempDetailEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StringUtils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.ArtistMaterialDetailEvent;
import com.melratec.mate.utils.rx.FontDetailPaySuccessEvent;
import com.melratec.mate.utils.rx.RefreshArtistEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.TemplateDetailFontPaySuccessEvent;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.melratec.mate.widget.decoration.HorizontalImgDecoration;
import com.melratec.mate.widget.dialog.BottomConfirmDialog;
import com.melratec.mate.widget.dialog.DialogShower;
import com.melratec.mate.widget.webview.CommonWebViewActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ArtistMaterialDetailActivity extends SwipeBackActivity {

    private static final String TAG = "ArtistMaterialDetailAct";
    @Bind(R.id.back)
    ImageView mIvBack;
    @Bind(R.id.title)
    TextView mTvTitle;
    Context mContext;
    @Bind(R.id.iv_state)
    ImageView mIvState;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_sale_num)
    TextView mTvSaleNum;
    @Bind(R.id.tv_price)
    TextView mTvPrice;
    @Bind(R.id.tv_no_price)
    TextView mTvNoPrice;
    @Bind(R.id.tv_desc)
    TextView mTvDesc;
    @Bind(R.id.iv_image)
    ImageView mIvImage;
    @Bind(R.id.tv_service_statement)
    TextView mTvServiceStatement;
    @Bind(R.id.tv_tort_complaint)
    TextView mTvTortComplaint;
    @Bind(R.id.tv_delete_draft)
    TextView mTvDeleteDraft;
    @Bind(R.id.tv_reedit)
    TextView mTvReedit;
    @Bind(R.id.edit_layout)
    LinearLayout mEditLayout;
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.font_layout)
    LinearLayout mFontLayout;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    /**
     * Confirmation sheet for deleting a draft; a new one is built on every tap of the delete bar.
     */
    private BottomConfirmDialog mConfirmDialog;
    /**
     * Value of the "type" extra. initView and onCreate compare it with "1".equals and "2".equals,
     * so a missing extra selects loadData, shows the font row and hides the edit bar.
     */
    private String mType;
    private String mMid;
    private String mUserId;
    /**
     * Local draft passed as the "draft" extra. It supplies the fallback image when the server has
     * no matter, and its mid is the key for local deletion and local re-editing.
     */
    ArtistMaterialEntity.DataBean.MattListBean mBean = null;
    private Subscription mRefreshDraft;
    /**
     * Matter returned by loadData. It stays null on the sale path or when the server sends no
     * matter, and that decides how delete and re-edit behave.
     */
    private ArtistTempDetailEntity.DataBean.Matter mData;
    private TempDetailFontAdapter mTempDetailFontAdapter;

    /**
     * Starts as the empty list handed to the first adapter in initView; getDetail later points
     * this field at the fetched list.
     */
    private List<MarketTempDetailEntity.DataBeanX.FontListBean> fontList = new ArrayList<>();

    /**
     * Full image URL, set only by loadData; while it is empty, tapping the image does nothing.
     */
    private String mImgUrl;

    private ArtistMaterialDetailEvent mDetailEvent;

    /**
     * Sale template from loadSaleData. Its fontList is the list the font adapter shows on the sale
     * path, and the pay event and getDetail update that list in place.
     */
    MarketTempDetailEntity.DataBeanX mSaleBean;



    /**
     * Kept so onDestroy can unsubscribe from the bus events.
     */
    private Subscription mRefreshUISub;
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_material_detail);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        initRxBus();
        // Type "1" is the sale template path; every other value, including null, loads the matter.
        if ("1".equals(mType)) {
            loadSaleData();
        } else {
            loadData();
        }

    }


    /**
     * Reads the intent extras, sets up the layout for the type, shows the network state, and wires
     * the two link texts and the horizontal font list.
     */
    private void initView() {
        mType = getIntent().getStringExtra("type");
        // The font row is hidden for types "2" and "0" and shown for any other value, including a
        // missing type.
        if ("2".equals(mType)|| "0".equals(mType)) {
            mFontLayout.setVisibility(View.GONE);
        }else {
            mFontLayout.setVisibility(View.VISIBLE);
        }

        // Only type "2" shows the delete and re-edit bar. In that case the service statement gets
        // a 60dp bottom margin instead of 25dp; the top margin is 18dp either way.
        if ("2".equals(mType)) {
            mEditLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, DensityUtil.dip2px(18), 0, DensityUtil.dip2px(60));
            mTvServiceStatement.setLayoutParams(params);

        } else {
            mEditLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, DensityUtil.dip2px(18), 0, DensityUtil.dip2px(25));
            mTvServiceStatement.setLayoutParams(params);
        }
        mMid = getIntent().getStringExtra("mid");
        mBean = (ArtistMaterialEntity.DataBean.MattListBean) getIntent().getSerializableExtra("draft");
        mUserId = getIntent().getStringExtra("userid");

        // When offline at start, the empty layout shows the network error over the content, but
        // the load in onCreate still runs afterwards.
        if (!Utils.isNetworkAvailable()) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            CustomToask.showToast(getString(R.string.net_useless));
        }else {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
        // Tapping the error layout retries with the same loader choice as onCreate, and only once
        // the network is available again.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!Utils.isNetworkAvailable()) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    CustomToask.showToast(getString(R.string.net_useless));
                } else {
                    if ("1".equals(mType)) {
                        loadSaleData();
                    } else {
                        loadData();
                    }
                }
            }
        });
        // The complaint link is hidden when the logged-in user id equals the "userid" extra. A
        // missing extra never matches, so the link is shown in that case.
        if (SPUtils.getUserId().equals(mUserId)) {
            mTvTortComplaint.setVisibility(View.GONE);
        } else {
            String tortComplaint = getString(R.string.tort_complaint);
            StringUtils.linkIntent(mContext, tortComplaint, R.color.diary_text59, 0, tortComplaint.length(), CommonWebViewActivity.class, "https://h5.diary.example/app/complaints.html", getString(R.string.tort_complaint), mTvTortComplaint, true);
        }
        String statement = getString(R.string.service_statement);
        StringUtils.linkIntent(mContext, statement, R.color.diary_text59, 0, statement.length(), CommonWebViewActivity.class, "https://h5.diary.example/app/resourcemall.html", getString(R.string.service_statement), mTvServiceStatement, true);

        // This first adapter is built on the still-empty fontList. On the sale path, loadSaleData
        // swaps in an adapter over mSaleBean.fontList when the template has fonts.
        mTempDetailFontAdapter = new TempDetailFontAdapter(mContext, fontList);
        WrapContentLinearLayoutManager wlm = new WrapContentLinearLayoutManager(mContext);
        wlm.setOrientation(LinearLayoutManager.HORIZONTAL); // 设置横向
        mRecyclerView.setLayoutManager(wlm);
        RecyclerView.ItemDecoration itemDecoration = new HorizontalImgDecoration(DensityUtil.dip2px(10), DensityUtil.dip2px(3));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mTempDetailFontAdapter);
    }


    /**
     * Subscribes to three bus events, delivered on the main thread; onDestroy releases each stored
     * Subscription.
     */
    private void initRxBus() {
        mRefreshDraft = RxBus.getInstance().toObserverable(RefreshArtistEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            refreshMatter(event);
        });
        mRefreshUISub = RxBus.getInstance().toObserverable(ArtistMaterialDetailEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::initEvent);

        mSubscription = RxBus.getInstance().toObserverable(TemplateDetailFontPaySuccessEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // The position is checked against mSaleBean.fontList before the font is marked
                    // bought, so an event that arrives before loadSaleData finishes, or one with
                    // an out-of-range index, is ignored. For example, with 3 fonts, position 3 or
                    // -1 does nothing and position 2 marks the last font.
                    int position = event.position;
                    if (mSaleBean != null && position >= 0 && position < mSaleBean.fontList.size()) {
                        mSaleBean.fontList.get(position).isbuy = true;
                        if (mTempDetailFontAdapter != null) {
                            mTempDetailFontAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void refreshMatter(RefreshArtistEvent event) {
        // Only a type 2 refresh closes this screen. deleteDraft and deleteLocalDraft post exactly
        // that type after a successful delete.
        if (2 == event.type) {
            finish();
        }
    }

    private void initEvent(ArtistMaterialDetailEvent event) {
        mDetailEvent = event;
    }

    /**
     * Requests the matter for mMid as the logged-in user, with mattType "0", and fills the views
     * on the main thread. A reCode other than "0" leaves the screen as it is, and a network error
     * is only printed.
     */
    private void loadData() {
        Map<String, String> pms = new HashMap<>();
        pms.put("userid", SPUtils.getUserId());
        pms.put("mid", "" + mMid);
        pms.put("mattType", "0");
        RetrofitHelper.getMarketApi().getMaterialDetail(pms)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArtistTempDetailEntity>() {
                    @Override
                    public void call(ArtistTempDetailEntity entity) {
                        if ("0".equals(entity.reCode)) {
                            if (entity.data.matter != null) {
                                mData = entity.data.matter;
                                mTvName.setText(mData.title);
                                mTvDesc.setText(mData.desc);
                                String url = mData.img;
                                // A relative image path is joined to Constants.LEKU_REFERER with a
                                // slash, so "img/a.png" becomes LEKU_REFERER + "/img/a.png". Any
                                // URL that contains "http" is used as it is.
                                if (!url.contains("http")) {
                                    url = Constants.LEKU_REFERER + "/" + url;
                                }
                                // Stored for the full-screen viewer that opens when the image is
                                // tapped.
                                mImgUrl = url;
                                final String finalUrl = url;
                                // The image is fetched once to read its size. The view is then
                                // resized to the screen width minus 30dp at the picture's aspect
                                // ratio, and showVerticalRound draws it with rounded corners. For
                                // example, on a 1080px screen where 30dp is 90px, an 800x400 image
                                // gets width 990 and height 990 / 2.0 = 495.
                                Glide.with(mContext).load(url).into(new SimpleTarget<GlideDrawable>() {
                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mIvImage.getLayoutParams(); //取图片控件当前的布局参数
                                        float fixWidth = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
                                        linearParams.width = DiaryApplication.getWidth() - DensityUtil.dip2px(30);// 控件的宽设为屏幕宽度减去30dp
                                        linearParams.height = (int) ((linearParams.width) / fixWidth);

                                        mIvImage.setLayoutParams(linearParams);
                                        ImageUtils.showVerticalRound(mContext, finalUrl, mIvImage, 10);
                                    }
                                });

                                mTvPrice.setVisibility(View.VISIBLE);
                                mTvNoPrice.setVisibility(View.GONE);
                                // If formatting the price throws, the exception is caught and
                                // printed, and the price text keeps its previous value.
                                try {
                                    if (mType.equals("1")) {
                                        mTvPrice.setText(Integer.parseInt(mData.price.toString()) + "");
                                    } else {
                                        mTvPrice.setText(mData.price.toString());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Type "2" shows the sales label with the no_pause string and
                                // shows the edit bar instead of the state icon. Other types show
                                // the real sale count and the state icon.
                                if ("2".equals(mType)) {
                                    mTvSaleNum.setText(getString(R.string.sales) + ":" + getString(R.string.no_pause));
                                    mIvState.setVisibility(View.GONE);
                                    mEditLayout.setVisibility(View.VISIBLE);
                                } else {

                                    mTvSaleNum.setText(getString(R.string.sales) + ":" + mData.saleNum);
                                    mIvState.setVisibility(View.VISIBLE);
                                    mEditLayout.setVisibility(View.GONE);
                                    Log.d("dads", "mTvSaleNum:" + mTvSaleNum);
                                }
                            } else {
                                // When reCode is "0" but there is no matter, the server message is
                                // shown as a toast. For type "2" the screen then falls back to
                                // placeholder title and description, the local draft image, and
                                // the no-price text.
                                CustomToask.showToast(entity.reMsg);
                                if ("2".equals(mType)) {
                                    mTvName.setText(getString(R.string.no_fill_title));
                                    mTvDesc.setText(getString(R.string.no_fill_desc));
                                    if (mBean != null) {
                                        // Resized the same way as the matter image, but loaded
                                        // from the local draft's img. Without a draft, an empty
                                        // path is passed to showVerticalRound instead.
                                        Glide.with(mContext).load(mBean.img).into(new SimpleTarget<GlideDrawable>() {
                                            @Override
                                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mIvImage.getLayoutParams(); //取图片控件当前的布局参数
                                                float fixWidth = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
                                                linearParams.width = DiaryApplication.getWidth() - DensityUtil.dip2px(30);// 控件的宽设为屏幕宽度减去30dp
                                                linearParams.height = (int) ((linearParams.width) / fixWidth);

                                                mIvImage.setLayoutParams(linearParams);
                                                ImageUtils.showVerticalRound(mContext, mBean.img, mIvImage, 10);
                                            }
                                        });
                                    } else {
                                        ImageUtils.showVerticalRound(mContext, "", mIvImage, 10);
                                    }
                                    mTvSaleNum.setText(getString(R.string.sales) + ":" + getString(R.string.no_pause));
                                    mTvPrice.setVisibility(View.GONE);
                                    mTvNoPrice.setVisibility(View.VISIBLE);
                                    mIvState.setVisibility(View.GONE);
                                    mEditLayout.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }


    /**
     * Fetches the sale template for mMid. On success it stores mSaleBean, fills in name, sales,
     * price and intro, rebuilds the font row, and then loads the sign image.
     */
    private void loadSaleData() {
        RetrofitHelper.getDiaryApi().detailTemp(mMid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MarketTempDetailEntity>() {
                    @Override
                    public void call(MarketTempDetailEntity entity) {
                        if ("0".equals(entity.reCode)) {
                            if (entity.data != null) {
                                // getDetail only starts an asynchronous request whose result
                                // arrives later on the main thread, so mSaleBean, assigned on the
                                // next line, is already set when that result is handled.
                                getDetail();
                                mSaleBean = entity.data;
                                mTvName.setText(mSaleBean.name);
                                mTvSaleNum.setText(getString(R.string.sales) + ":" + mSaleBean.sales);
                                mTvPrice.setVisibility(View.VISIBLE);
                                mTvNoPrice.setVisibility(View.GONE);
                                Log.d(TAG, "loadSaleData: " + mSaleBean.price);
                                // The price is in hundredths. A price of 0 shows the free string;
                                // any other price is divided by 100 as a float and shown after a
                                // fixed currency character, so 1250 shows 12.5 and 990 shows 9.9.
                                if (mSaleBean.price == 0) {
                                    mTvPrice.setText(mContext.getString(R.string.free));
                                } else {
                                    mTvPrice.setText("\uffe5" + (float) mSaleBean.price / 100);
                                }
                                mTvDesc.setText(mSaleBean.intro);

                                // When there are fonts, a new adapter over mSaleBean.fontList
                                // replaces the initial one, so later in-place updates to that list
                                // appear in the row. When there are none, the whole font row is
                                // hidden.
                                if (mSaleBean.fontList != null && mSaleBean.fontList.size() > 0) {
                                    mTempDetailFontAdapter = new TempDetailFontAdapter(mContext, mSaleBean.fontList);
                                    mRecyclerView.setAdapter(mTempDetailFontAdapter);
                                    // This listener opens the font detail without asking for a
                                    // result. getDetail later installs one that uses request code
                                    // 6, so a purchase made there triggers a refetch.
                                    mTempDetailFontAdapter.setOnItemClickListener(new TempDetailFontAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int postion) {
                                            Intent intent = new Intent(mContext, FontDetailActivity.class);
                                            intent.putExtra("font_list", (Serializable) mSaleBean.fontList);
                                            intent.putExtra("position", postion);
                                            intent.putExtra("intent_type", 3);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onBuyClick(int postion) {
                                            checkData(mSaleBean.fontList.get(postion));
                                        }
                                    });
                                } else {
                                    mFontLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                        // A failed response returns here unless an earlier response already set
                        // mSaleBean; in that case the sign image is loaded again.
                        if (mSaleBean == null) {
                            return;
                        }
                        // Resized the same way as in loadData, but from imageSign. mImgUrl is not
                        // set on this path, so tapping the image does nothing here.
                        Glide.with(mContext).load(mSaleBean.imageSign).into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mIvImage.getLayoutParams(); //取图片控件当前的布局参数
                                float fixWidth = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
                                linearParams.width = DiaryApplication.getWidth() - DensityUtil.dip2px(30);// 控件的宽设为屏幕宽度减去30dp
                                linearParams.height = (int) ((linearParams.width) / fixWidth);

                                mIvImage.setLayoutParams(linearParams);
                                ImageUtils.showVerticalRound(mContext, mSaleBean.imageSign, mIvImage, 10);
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Deletes the loaded matter on the server by mData.mid, so mData must be set before this is
     * called. On success it posts a type 2 RefreshArtistEvent and closes the screen. A non-zero
     * reCode or a network error only shows the failure toast.
     */
    private void deleteDraft() {
        Map<String, String> pms = new HashMap<>();
        pms.put("userid", SPUtils.getUserId());
        pms.put("mid", mData.mid);
        pms.put("mattType", "0");
        RetrofitHelper.getMarketApi().deleteMatter(pms)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArtistDeleteMatterEntity>() {
                    @Override
                    public void call(ArtistDeleteMatterEntity entity) {
                        if ("0".equals(entity.reCode)) {
                            CustomToask.showToast(getString(R.string.delete_draft_success));
                            RxBus.getInstance().post(new RefreshArtistEvent(2));
                            finish();
                        } else {
                            CustomToask.showToast(getString(R.string.delete_draft_failure));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        CustomToask.showToast(getString(R.string.delete_draft_failure));
                        throwable.printStackTrace();
                    }
                });
    }


    /**
     * Deletes the local draft by mBean.mid. With no draft, or when the database call throws,
     * isDeleteSuccess stays false and only the failure toast appears.
     */
    private void deleteLocalDraft() {
        boolean isDeleteSuccess = false;
        try {
            if (mBean != null) {
                isDeleteSuccess = DatabaseBusiness.deleteArtistDiary(mBean.mid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isDeleteSuccess) {
            CustomToask.showToast(getString(R.string.delete_draft_success));
            RxBus.getInstance().post(new RefreshArtistEvent(2));
            finish();
        } else {
            CustomToask.showToast(getString(R.string.delete_draft_failure));
        }
    }

    /**
     * Fetches the same template again as loadSaleData does, to get the current font list with
     * bought states. It then redraws the row and installs a new click listener.
     */
    private void getDetail() {
        RetrofitHelper.getDiaryApi()
                .detailTemp(mMid)
                // 异步请求数据
                .subscribeOn(Schedulers.io())
                // 主线程显示更新
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // A non-zero reCode leaves the list and the listener unchanged, and a request
                    // error shows the no-network toast.
                    if (TextUtils.equals("0", entity.reCode)) {
                        fontList = entity.data.fontList;
                        // The adapter shows mSaleBean.fontList, so the fresh fonts (with their
                        // bought state) are copied into that same list.
                        if (mSaleBean != null && mSaleBean.fontList != null && fontList != null) {
                            mSaleBean.fontList.clear();
                            mSaleBean.fontList.addAll(fontList);
                        }
                        mTempDetailFontAdapter.notifyDataSetChanged();
                        // Font taps now open FontDetailActivity with request code 6, so
                        // onActivityResult can refetch after a purchase made there. Buy taps still
                        // go through checkData.
                        mTempDetailFontAdapter.setOnItemClickListener(new TempDetailFontAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int postion) {
                                Intent intent = new Intent(mContext, FontDetailActivity.class);
                                intent.putExtra("font_list", (Serializable) mSaleBean.fontList);
                                intent.putExtra("position", postion);
                                intent.putExtra("intent_type", 3);
                                startActivityForResult(intent, 6);
                            }

                            @Override
                            public void onBuyClick(int postion) {
                                checkData(mSaleBean.fontList.get(postion));
                            }
                        });

                    }
                }, throwable -> {
                    CustomToask.showNotNetworkToast();

                    throwable.printStackTrace();
                });
    }


    /**
     * Fonts already bought are ignored. A paid font opens MaterialPayActivity with request code 6,
     * and a font priced 0 or less is claimed directly through freePayRequest; for example, price 0
     * with isbuy false goes straight to the free request.
     */
    final void checkData(MarketTempDetailEntity.DataBeanX.FontListBean data) {
        if (!data.isbuy) {
            if (data.price > 0){
                Intent intent = new Intent(mContext, MaterialPayActivity.class);
                intent.putExtra("type", "font");
                intent.putExtra("font", data);
                startActivityForResult(intent, 6);
            }else {
                freePayRequest(data);
            }
        }
    }

    /**
     * Shows a pending dialog while the free claim for data.fid runs, and closes it on both success
     * and error. Success needs reCode "0" and busCode "0". The passed font object is then marked
     * bought in place, the row is redrawn, and a FontDetailPaySuccessEvent is posted. If data is
     * null with reCode "0", nothing happens beyond closing the dialog.
     */
    private void freePayRequest(MarketTempDetailEntity.DataBeanX.FontListBean data) {


        final AlertDialog dialog = DialogShower.showPending(this);

        Map<String, String> pms = new HashMap<>();
        pms.put("fid", data.fid);
        RetrofitHelper.getDiaryApi()
                .freePay(pms)
                // 异步请求数据
                .subscribeOn(Schedulers.io())
                // 主线程显示更新
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog.dismiss();
                    if (TextUtils.equals("0", entity.reCode)) {
                        if (entity.data != null) {
                            if (TextUtils.equals(entity.data.busCode, "0")) {
                                data.isbuy = true;
                                mTempDetailFontAdapter.notifyDataSetChanged();
                                CustomToask.showToast(getString(R.string.buy_success));
                                RxBus.getInstance().post(new FontDetailPaySuccessEvent());
                            } else {
                                CustomToask.showToast(entity.data.busMsg);
                            }
                        }
                    } else {
                        CustomToask.showToast(entity.reMsg);
                    }
                }, throwable -> {
                    dialog.dismiss();
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }
    /**
     * Handles clicks from the back button, the image and the two edit-bar layouts, told apart by
     * view id.
     */
    @OnClick({R.id.back, R.id.iv_image, R.id.delete_draft_Layout, R.id.reedit_Layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_artist_layout:
                finish();
                break;

            case R.id.iv_image:
                // mImgUrl is set only by loadData, so the viewer opens only once a matter image
                // URL is known.
                if (!TextUtils.isEmpty(mImgUrl)) {
                    Intent intent = new Intent(mContext, ShowPicActivity.class);
                    intent.putExtra("img", mImgUrl);
                    startActivity(intent);
                }

                break;
            case R.id.tv_service_statement:
                Intent statement = new Intent(mContext, com.melratec.mate.widget.webview.CommonWebViewActivity.class);
                statement.putExtra("h5_url", "https://h5.diary.example/app/resourcemall.html");
                statement.putExtra("title", getString(R.string.artist_rule2));
                startActivity(statement);
                break;
            case R.id.tv_tort_complaint:
                Intent torComplaint = new Intent(mContext, com.melratec.mate.widget.webview.CommonWebViewActivity.class);
                torComplaint.putExtra("h5_url", "https://h5.diary.example/app/complaints.html");
                torComplaint.putExtra("title", getString(R.string.artist_rule3));
                startActivity(torComplaint);
                break;
            case R.id.delete_draft_Layout:
                // The delete runs only after the user confirms in the bottom sheet; cancel just
                // closes the sheet.
                mConfirmDialog = new BottomConfirmDialog(mContext, getString(R.string.is_confirm_delete), getString(R.string.cancel),
                        getString(R.string.confirm));
                mConfirmDialog.show();
                mConfirmDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // A server matter is deleted remotely, and the local draft is deleted too
                        // when its mid matches. With no server matter, only the local draft is
                        // deleted.
                        if (mData != null) {
                            deleteDraft();
                            if (mBean != null && mData.mid.equals(mBean.mid)) {
                                deleteLocalDraft();
                            }
                        } else {
                            deleteLocalDraft();
                        }
                        mConfirmDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        mConfirmDialog.dismiss();
                    }
                });

                break;
            case R.id.reedit_Layout:
                // A server matter opens the editor with its mid and type 7; otherwise a local
                // draft opens it with its mid and type 8. With neither, the editor starts with no
                // extras.
                Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                if (mData != null) {
                    intent.putExtra("diaryid", mData.mid);
                    intent.putExtra("type", 7);
                } else if (mBean != null) {
                    intent.putExtra("diaryid", mBean.mid);
                    intent.putExtra("type", 8);
                }
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRefreshDraft != null && !mRefreshDraft.isUnsubscribed()) {
            mRefreshDraft.unsubscribe();
        }
        if ((mRefreshUISub != null) && !mRefreshUISub.isUnsubscribed()) {
            mRefreshUISub.unsubscribe();
        }

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,@Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with request code 6 re-fetches the font detail and redraws the list.
        if (resultCode == RESULT_OK) {
            if (requestCode == 6) {
                getDetail();
                // getDetail only starts a request, so this redraw shows the list as it stands now.
                // The fetched result redraws the row again when it arrives.
                mTempDetailFontAdapter.notifyDataSetChanged();
            }
        }
    }
}
