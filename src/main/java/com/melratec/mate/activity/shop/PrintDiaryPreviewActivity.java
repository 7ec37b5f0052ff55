/*
 * Previews a diary print order and lets the user add it to the shopping bag or go on to order
 * checkout. The pages are the cover first, then each diary image cut into slices of the print-page
 * aspect ratio. All order state lives in mShopBag. getExtras fills it from the intent,
 * initPreviewUrl turns it into the URL list the pager reads, and getAddShopBagParams turns it into
 * request parameters. Cover and diary choices come back through onActivityResult, and changes are
 * broadcast on RxBus. A CompleteOrderEvent from the bus closes the screen.
 */
package com.melratec.mate.activity.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.fragment.DiaryPreviewFragment;
import com.melratec.mate.lib.app.SwipeBaseActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.PrintDiaryCoverEntity;
import com.melratec.mate.network.entity.ShopCarEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.QiniuUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.CompleteOrderEvent;
import com.melratec.mate.utils.rx.OnEditShopBagEvent;
import com.melratec.mate.utils.rx.PrintDiaryCoverSelectEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.dialog.BottomConfirmDialog;
import com.melratec.mate.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PrintDiaryPreviewActivity extends SwipeBaseActivity {

    /**
     * Request codes tell the two picker results apart in onActivityResult. The checkout screen is
     * started with 0, which that switch does not handle.
     */
    private static final int COVER_REQUEST_CODE = 1;
    private static final int SELECT_DIARY_REQUEST_CODE = 2;

    /**
     * These view fields are package-private because the view binder assigns them directly during
     * ButterKnife.bind.
     */
    ViewPager mViewPager;
    TextView mEditDiary;
    TextView mPageTV;
    RelativeLayout mDiaryParentRL;
    TextView tvAddShoppingBag;
    TextView tvBuyNow;
    ImageView printIv1;
    ImageView printIv2;
    ImageView printIv3;
    ImageView printIv4;
    ImageView printIv5;
    ImageView printIv6;

    /**
     * Index 0 holds the cover image and the rest hold diary page slices. The pager's page count is
     * this list's size.
     */
    private List<String> mPreviewUrlList = new ArrayList<>();
    /**
     * This is the order being previewed. Server replies and picker results write into it, and the
     * request parameters are read from it.
     */
    private ShopCarEntity.DataBean mShopBag;
    private int mCurrPage;
    private BottomConfirmDialog mConfirmDialog;
    /**
     * This is true when the screen opened with an existing bag entry. In that case requestCover
     * does not replace the cover.
     */
    private boolean mIsShopBagIntent;
    /**
     * This subscription is held so onDestroy can release it.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_diary_preview);
        ButterKnife.bind(this);
        // getExtras returns true when the goods id is empty or the diary list is null or empty.
        // The early return keeps the steps below from dereferencing the diary list.
        if (getExtras()) {
            CustomToask.showToast(getResources().getString(R.string.select_data_null));
            finish();
            return;
        }
        // initPreviewUrl must come before initViewPager, because the adapter count and the first
        // page label read the list's size.
        initRxBus();
        initPreviewUrl();
        initDiaryBookUI();
        initViewPager();
        requestCover();
    }

    private void initDiaryBookUI() {
        Utils.setZHFont(this, tvAddShoppingBag);
        Utils.setZHFont(this, tvBuyNow);
        // Posting defers the work until the layout has a height. The width is then derived from
        // that height, for example 900px at a scale of 1.5 gives 600px, so the page frame keeps
        // the print ratio.
        mDiaryParentRL.post(new Runnable() {
            @Override
            public void run() {
                int height = mDiaryParentRL.getHeight();
                int width = (int) (height / Utils.getPrintDiaryPageScale());
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDiaryParentRL.getLayoutParams();
                lp.width = width;
                lp.height = height;
                mDiaryParentRL.setLayoutParams(lp);
            }
        });
        // Place the six images at fixed fractions of the diary height
        mDiaryParentRL.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the margins are set once. The setLayoutParams
                // calls below trigger more layout passes, which would otherwise run it again.
                mDiaryParentRL.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Each margin is a fixed share of the parent height out of 205. The integer cases
                // multiply before dividing, for example 410 * 19 / 205 = 38. The .5 cases use
                // double arithmetic, for example 410 * 38.5 / 205.0 = 77.
                int parentHeight = mDiaryParentRL.getMeasuredHeight();
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) printIv1.getLayoutParams();
                lp1.topMargin = parentHeight * 19 / 205;
                printIv1.setLayoutParams(lp1);

                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) printIv2.getLayoutParams();
                lp2.topMargin = (int) (parentHeight * 38.5 / 205.0);
                printIv2.setLayoutParams(lp2);

                RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) printIv3.getLayoutParams();
                lp3.topMargin = parentHeight * 58 / 205;
                printIv3.setLayoutParams(lp3);

                RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) printIv4.getLayoutParams();
                lp4.topMargin = (int) (parentHeight * 127.5 / 205.0);
                printIv4.setLayoutParams(lp4);

                RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) printIv5.getLayoutParams();
                lp5.topMargin = parentHeight * 147 / 205;
                printIv5.setLayoutParams(lp5);

                RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) printIv6.getLayoutParams();
                lp6.topMargin = (int) (parentHeight * 166.5 / 205.0);
                printIv6.setLayoutParams(lp6);
            }
        });
    }

    /**
     * Any CompleteOrderEvent posted on the bus finishes this activity.
     */
    private void initRxBus() {
        mSubscription = RxBus.getInstance()
                .toObserverable(CompleteOrderEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(completeOrderEvent -> completeOrder(completeOrderEvent));
    }

    private void completeOrder(final CompleteOrderEvent event) {
        finish();
    }

    private void initViewPager() {
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mPreviewUrlList.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Each page is a new DiaryPreviewFragment given that page's URL and index.
                return DiaryPreviewFragment.newInstance(mPreviewUrlList.get(position), position);
            }
        };
        mViewPager.setAdapter(adapter);
        // Keeps three pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(3);
        // The label shows index / (size - 1), so the cover counts as page 0. A cover plus four
        // slices starts at "0/4" and ends at "4/4".
        mPageTV.setText("0/" + (mPreviewUrlList.size() - 1));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrPage = position;
                mPageTV.setText(position + "/" + (mPreviewUrlList.size() - 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * For each diary, the slice height is h = width * page scale. There are height / h full slices
     * at offsets 0, h, 2h, and so on, plus one final slice when the remainder exceeds 2px.
     * Example: width 600 and scale 1.5 give h = 900. A height of 2000 then gives slices at offsets
     * 0 and 900, and a remainder of 200 adds a slice starting at 1800.
     */
    private void initPreviewUrl() {
        mPreviewUrlList.clear();
        mPreviewUrlList.add(mShopBag.coverimg);

        // Split each diary image into print pages of the page aspect ratio
        for (ShopCarEntity.DataBean.DiaryBean diary : mShopBag.diarylist) {
            // Entries that are null or have zero width or height are skipped. A zero width would
            // make h zero and the division below would fail.
            if (diary == null || diary.diaryheight == 0 || diary.diarywidth == 0) continue;
            int h = (int) (diary.diarywidth * Utils.getPrintDiaryPageScale());
            int pageNum = diary.diaryheight / h;
            for (int i = 0; i < pageNum; i++) {
                // A diary with an empty image URL contributes no slices at all, since every pass
                // through the loop skips it.
                if (TextUtils.isEmpty(diary.diaryimg)) continue;
                String iUrl = diary.diaryimg;
                // A path without "http" is made absolute with the referer prefix.
                if (!diary.diaryimg.contains("http")) {
                    iUrl = DiaryApplication.referer + "/" + iUrl;
                }
                // Crop parameters are appended only when the URL has no "imageMogr2" already. A
                // URL that has it is added unchanged for every slice of that diary.
                if (!diary.diaryimg.contains("imageMogr2")) {
                    iUrl += QiniuUtils.getNewCorpParams(diary.diarywidth, h, 0, h * i, DiaryApplication.mImgParam);
                }
                mPreviewUrlList.add(iUrl);
            }
            // The "> 2" threshold is the same one getDiaryPage uses. This keeps the slice count
            // here in line with the printnum that gets sent.
            if (diary.diaryheight % h > 2 && !TextUtils.isEmpty(diary.diaryimg)) {
                String imgUrl = diary.diaryimg;
                if (!diary.diaryimg.contains("http")) {
                    imgUrl = DiaryApplication.referer + "/" + imgUrl;
                }
                if (!diary.diaryimg.contains("imageMogr2")) {
                    // The last slice starts at height minus the remainder but still asks for a
                    // full h, for example offset 1800 with a height of 900.
                    imgUrl += QiniuUtils.getNewCorpParams(diary.diarywidth, h, 0, diary.diaryheight - diary.diaryheight % h, DiaryApplication.mImgParam);
                }
                mPreviewUrlList.add(imgUrl);
            }
        }
    }

    /**
     * There are two ways in. A "shop_bag" extra reuses an existing bag entry. Otherwise a new
     * entry is built from the selected diary list and goods id, with a quantity of 1. The return
     * value is true when the data cannot be used.
     */
    private boolean getExtras() {
        mShopBag = (ShopCarEntity.DataBean) getIntent().getSerializableExtra("shop_bag");
        if (mShopBag != null) {
            mIsShopBagIntent = true;
        } else {
            mShopBag = new ShopCarEntity.DataBean();
            mShopBag.diarylist = (List<ShopCarEntity.DataBean.DiaryBean>) getIntent().getSerializableExtra("select_diary_list");
            mShopBag.goodnum = 1;
            mShopBag.goodid = getIntent().getStringExtra("goods_id");
        }
        return TextUtils.isEmpty(mShopBag.goodid) || mShopBag.diarylist == null || mShopBag.diarylist.size() == 0;
    }

    /**
     * For a new order only, this fetches the first cover (page 1, count 1) as the default. It
     * copies that cover into mShopBag and broadcasts it. A reCode other than "0", or an empty
     * list, leaves the cover unchanged.
     */
    private void requestCover() {
        if (mIsShopBagIntent) return;
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("count", "1");

        RetrofitHelper.getShopApi()
                .getPrintDiaryCoverList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(printDiaryCoverEntity -> {
                    if (!"0".equals(printDiaryCoverEntity.reCode)
                            || printDiaryCoverEntity.data == null
                            || printDiaryCoverEntity.data.size() <= 0)
                        return;
                    PrintDiaryCoverEntity.DataBean cover = printDiaryCoverEntity.data.get(0);
                    mShopBag.coverid = cover.coverid;
                    mShopBag.coverimg = cover.defaultimg;
                    mShopBag.covername = cover.covername;
                    RxBus.getInstance().post(new PrintDiaryCoverSelectEvent(cover));
                }, throwable -> {
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    /**
     * This is the shared click target for the six bound views, dispatched by view ID.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                showBackDialog();
                break;
            case R.id.rl_edit_cover:
                selectCover();
                break;
            case R.id.rl_select_diary:
                selectDiary();
                break;
            case R.id.tv_edit_diary:
                editDiary();
                break;
            case R.id.tv_add_shopping_bag:
                addShopBag();
                break;
            case R.id.tv_buy_now:
                buy();
                break;
        }
    }

    private void addShopBag() {
        addShopBagRequest(null);
    }

    /**
     * A null parameter map stops the request with a failure toast. On reCode "0" with data,
     * server-assigned fields are copied into mShopBag and broadcast as an OnEditShopBagEvent.
     * After that, the callback runs if one was given; otherwise a success toast is shown. A
     * non-"0" reCode only closes the pending dialog.
     */
    private void addShopBagRequest(final AddShopBagListener requestCallBack) {
        final Map<String, String> params = getAddShopBagParams();
        if (params == null) {
            CustomToask.showToast(getResources().getString(R.string.add_shop_bag_fail));
            return;
        }
        final AlertDialog dialog = DialogShower.showPending(this, false);
        RetrofitHelper.getShopApi().
                addShopBag(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shopCarEntity -> {
                    dialog.dismiss();
                    if ("0".equals(shopCarEntity.reCode)) {
                        if (shopCarEntity.data == null) {
                            CustomToask.showToast(getResources().getString(R.string.add_shop_bag_fail));
                            return;
                        }
                        // Keeping the returned carid means any later add from this screen includes
                        // "carid" in its parameters. This happens, for example, when Buy is
                        // pressed after Add.
                        mShopBag.carid = shopCarEntity.data.carid;
                        mShopBag.goodid = shopCarEntity.data.goodid;
                        mShopBag.name = shopCarEntity.data.name;
                        mShopBag.pageid = shopCarEntity.data.pageid;
                        mShopBag.pagename = shopCarEntity.data.pagename;
                        mShopBag.price = shopCarEntity.data.goodprice;
                        mShopBag.packflag = shopCarEntity.data.packflag;
                        mShopBag.unfree = shopCarEntity.data.unfree;
                        mShopBag.minprice = shopCarEntity.data.minprice;
                        mShopBag.expire = shopCarEntity.data.expire;
                        mShopBag.coupon = shopCarEntity.data.coupon;
                        RxBus.getInstance().post(new OnEditShopBagEvent(mShopBag));
                        if (requestCallBack != null) {
                            requestCallBack.onAddSuccess();
                            return;
                        }
                        CustomToask.showToast(getResources().getString(R.string.add_shop_bag_success));
                    }
                }, throwable -> {
                    dialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    /**
     * printnum is recomputed on every call. Optional keys are left out when empty. If building
     * fails, the error is reported and null is returned.
     */
    private Map<String, String> getAddShopBagParams() {
        Map<String, String> params = new HashMap<>();
        try {
            mShopBag.printnum = getDiaryPage();
            if (!TextUtils.isEmpty(mShopBag.carid)) {
                params.put("carid", mShopBag.carid);
            }
            // The keys put here without a check are added even when their value is null. HashMap
            // accepts null values.
            params.put("goodsid", mShopBag.goodid);
            params.put("goodsnum", "" + mShopBag.goodnum);
            params.put("price", "" + mShopBag.price);
            if (!TextUtils.isEmpty(mShopBag.pageid)) {
                params.put("pageid", mShopBag.pageid);
            }
            params.put("printnum", "" + mShopBag.printnum);
            params.put("coverid", mShopBag.coverid);
            params.put("covername", mShopBag.covername);
            if (!TextUtils.isEmpty(mShopBag.subname)) {
                params.put("subname", mShopBag.subname);
            }
            params.put("coverimg", mShopBag.coverimg);
            // Any exception thrown while counting pages or joining diary ids ends in the catch,
            // which makes the method return null.
            params.put("diaryid", getDiaryId());
        } catch (Exception e) {
            e.printStackTrace();
            Utils.sendUmengError(e);
            return null;
        }
        return params;
    }

    /**
     * Joins the diary ids with commas and no trailing comma. Ids 3, 7 and 9 give "3,7,9", and an
     * empty list gives "".
     */
    private String getDiaryId() {
        String diaryId = "";
        for (int i = 0; i < mShopBag.diarylist.size(); i++) {
            ShopCarEntity.DataBean.DiaryBean diary = mShopBag.diarylist.get(i);
            if (i == (mShopBag.diarylist.size() - 1)) {
                diaryId += diary.diaryid;
            } else {
                diaryId += (diary.diaryid + ",");
            }
        }
        return diaryId;
    }

    /**
     * Counts print pages with the same slicing rule as initPreviewUrl. Width 600, scale 1.5 and
     * height 2000 give 2 full pages plus 1 for the 200px remainder, so 3 pages.
     */
    private int getDiaryPage() {
        int page = 0;
        for (ShopCarEntity.DataBean.DiaryBean diaryBean : mShopBag.diarylist) {
            if (diaryBean == null || diaryBean.diaryheight == 0 || diaryBean.diarywidth == 0) continue;
            int h = (int) (diaryBean.diarywidth * Utils.getPrintDiaryPageScale());
            int pageNum = diaryBean.diaryheight / h;
            page += pageNum;
            // A leftover taller than 2px counts as one more page
            if (diaryBean.diaryheight % h > 2) {
                page++;
            }
        }
        return page;
    }

    private void editDiary() {
    }

    /**
     * Passes the current selection so the picker starts from it. The result comes back under
     * SELECT_DIARY_REQUEST_CODE.
     */
    private void selectDiary() {
        Intent intent = new Intent(this, SelectDiaryActivity.class);
        intent.putExtra("goods_id", mShopBag.goodid);
        intent.putExtra("select_diary_list", (Serializable) mShopBag.diarylist);
        startActivityForResult(intent, SELECT_DIARY_REQUEST_CODE);
    }

    /**
     * The order is added to the bag first, and checkout opens only after a successful add.
     * Checkout therefore receives mShopBag with the server-assigned carid and price.
     */
    private void buy() {
        addShopBagRequest(new AddShopBagListener() {
            @Override
            public void onAddSuccess() {
                intentCommitOrder();
            }
        });
    }

    private void intentCommitOrder() {
        Intent intent = new Intent(PrintDiaryPreviewActivity.this, CommitOrderActivity.class);
        intent.putExtra("shop_bag", mShopBag);
        startActivityForResult(intent, 0);
    }

    /**
     * Passes the current cover name and subname so the cover picker can prefill them.
     */
    private void selectCover() {
        Intent intent = new Intent(PrintDiaryPreviewActivity.this, SelectPrintDiaryCoverActivity.class);
        intent.putExtra("cover_name", mShopBag.covername);
        intent.putExtra("cover_author", mShopBag.subname);
        startActivityForResult(intent, COVER_REQUEST_CODE);
    }

    /**
     * A new dialog is built on each call. Confirm leaves the screen and cancel only closes the
     * dialog. Both the back icon and the hardware back key come here.
     */
    private void showBackDialog() {
        mConfirmDialog = new BottomConfirmDialog(this, getString(R.string.cancel_print_diary_tip), getString(R.string.I_am_thinking), getString(R.string.talk_to_you_later2));
        mConfirmDialog.show();
        mConfirmDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                mConfirmDialog.dismiss();
                finish();
            }

            @Override
            public void doCancel() {
                mConfirmDialog.dismiss();
            }
        });
    }


    /**
     * The back key is consumed so it opens the confirmation dialog instead of finishing directly.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * resultCode is not checked. The handlers rely only on the returned Intent being null or not.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case COVER_REQUEST_CODE:
                onResultCover(data);
                break;
            case SELECT_DIARY_REQUEST_CODE:
                onResultDiary(data);
                break;
        }
    }

    /**
     * Rather than rebuilding the pages in place, this restarts the screen with the updated
     * mShopBag as "shop_bag", with no transition animation. The new instance takes the
     * existing-entry path, so requestCover leaves the chosen cover alone and the preview list is
     * rebuilt from the new diaries.
     */
    private void onResultDiary(final Intent data) {
        if (data == null) return;

        mShopBag.diarylist = (List<ShopCarEntity.DataBean.DiaryBean>) data.getSerializableExtra("select_diary_list");

        if (mShopBag.diarylist == null) return;

        finish();
        Intent intent = new Intent(this, this.getClass());
        intent.putExtra("shop_bag", mShopBag);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Copies the picked cover into the order, returns the pager to the cover page and broadcasts
     * the new cover.
     */
    private void onResultCover(final Intent data) {
        if (data == null) return;
        PrintDiaryCoverEntity.DataBean cover = (PrintDiaryCoverEntity.DataBean) data.getSerializableExtra("print_cover");
        mShopBag.coverid = cover.coverid;
        mShopBag.coverimg = cover.defaultimg;
        mShopBag.covername = cover.covername;
        mShopBag.subname = cover.subname;
        mViewPager.setCurrentItem(0);
        RxBus.getInstance().post(new PrintDiaryCoverSelectEvent(cover));
    }

    @Override
    protected void onPause() {
        // Turning off the transition animation here also covers the finish calls made from this
        // screen. The page-end call pairs with the page-start call in onResume.
        overridePendingTransition(0, 0);
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the subscription stops a later CompleteOrderEvent from calling finish on a
        // destroyed activity.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    /**
     * Invoked only after an add request succeeds with data, and in place of the success toast.
     */
    private interface AddShopBagListener {
        void onAddSuccess();
    }
}
