/*
 * Runs a single-product checkout screen: it reads the product passed in the intent, fills the
 * layout, and asks the server for a price breakdown whenever the quantity, coupon or address
 * changes. setPrice is the only method that writes the price views, the minus button state,
 * mTotalPrice and mPriceLoaded. Callers disable the action buttons first, and setPrice re-enables
 * them when the request completes or fails. The coupon panel loads valid coupons page by page when
 * it is first opened, and it keeps an unconfirmed choice in the adapter until the user confirms.
 * Submitting needs a loaded price and an address, and the server's pay price then decides between
 * completing the order directly and opening the payment screen.
 */
package com.melratec.mate.activity.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.ValidCouponAdapter;
import com.melratec.mate.db.AddressTable;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.AddressListEntity;
import com.melratec.mate.network.entity.ShopCarEntity;
import com.melratec.mate.network.entity.ValidCouponEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.NumberUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.CompleteOrderEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.melratec.mate.widget.dialog.BottomConfirmDialog;
import com.melratec.mate.widget.dialog.DialogHint;
import com.melratec.mate.widget.dialog.DialogShower;
import com.melratec.mate.widget.webview.CommonWebViewActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 订单详情
 */
public class CommitOrderActivity extends SwipeBackActivity {

    /**
     * These package-visible fields are written by the generated binder, so their names must stay
     * in sync with it.
     */
    TextView mTitleTV; //标题
    ImageView mTitleRightIV; //右上角客服
    RelativeLayout mRlEmptyAddress;//地址为空
    RelativeLayout mFullAddress;//完整地址
    TextView mTvAddressName; //用户名
    TextView mTvAddressPhone;//手机号
    TextView mAddressTV; //地址
    ImageView mCoverIV; //封面
    TextView mGoodsNameTV;
    TextView mGoodsSpecTV; //规格名称
    TextView mPrintPageTV; //体验页
    TextView mGoodsPriceTV; //商品单价
    TextView mGoodsNumTV;   //商品数量
    ImageView mIvRemove;  //减少
    TextView mBuyCount; //购买数量
    EditText mRemarkET; //备注
    TextView mTvCouponMoney;   //优惠金额
    TextView mUsableTV;  //优惠券可用状态
    TextView mGoodsMoneyTV; //商品总价
    TextView mTvExPressDelivery;//运费
    TextView mExpressDeliveryMoneyTV;  //运费金额
    RelativeLayout mRlDefaultCoupon;
    TextView mRemarkCountTV; //备注字数
    TextView mGoodsCountTV;
    TextView mGoodsMoneyCountTV;  //付款金额
    TextView mBottomMoneyCountTV; //总金额
    RelativeLayout mSelectPrintCouponLayoutRL;//优惠券布局
    XRecyclerView mRecyclerView;
    RelativeLayout mNoPrintCouponLayoutRL;
    RelativeLayout mPrintCouponLayoutRL;
    RelativeLayout mRootLayoutRL;
    TextView mCommitOrder; //提交订单
    ImageView mIvAdd;  //添加
    LinearLayout mAddressLayout; //地址管理
    ScrollView mScrollView; //滑动View


    /**
     * onActivityResult matches this request code to recognise the address picker's reply.
     */
    private final int ADDRESS_REQUEST_CODE = 1;
    /**
     * Remark length cap, enforced by the text watcher and shown in the counter as len/150.
     */
    private final int LEAVE_MESSAGE_MAX_COUNT = 150;
    
    private BottomConfirmDialog mConfirmDialog;
    private DialogHint mDialogHint;

    /**
     * Product taken from the intent. plus and sub change goodnum in place, and every price request
     * and the order parameters read their values from it.
     */
    private ShopCarEntity.DataBean mShopBag; //商品信息
    /**
     * Stays null until an address is loaded from the database or returned by the picker. While it
     * is null, price requests send an empty address id and submission is refused.
     */
    private AddressListEntity.DataBean mAddressBean; //地址信息
    private ValidCouponAdapter mAdapter; //优惠券适配器


    /**
     * Passed to the adapter when it is created, and each successful page of coupons is appended to
     * it.
     */
    private List<ValidCouponEntity.DataBean> mValidCouponList = new ArrayList<>();


    /**
     * The confirmed coupon. The adapter's mSelectBean holds the choice that has not yet been
     * confirmed, and the two are reconciled on confirm or on dismiss.
     */
    public ValidCouponEntity.DataBean mSelectValidCoupon;  //选择优惠券

    /**
     * One-based page index for coupon requests. It is incremented before a load-more request and
     * decremented again if that request fails.
     */
    private int mPageNum = 1;    //页数
    private int mPageSize = 10;  //每页大小
    /**
     * Pay price from the last successful price response. commitOrder treats 0 as an order that
     * needs no payment and otherwise sends the value on as pay_sum.
     */
    private int mTotalPrice;   //总金额
    /**
     * Becomes true on the first successful price response and is never set back, so a later failed
     * request leaves the last good price in place.
     */
    private boolean mPriceLoaded; //价格是否已请求成功

    /**
     * Marks the first successful coupon request. Until then, each click on the coupon row sets up
     * the list and requests coupons again.
     */
    private boolean mValidCouponIsRequest; //优惠券是否已请求成功


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_order);
        ButterKnife.bind(this);
        // The views must be bound before anything touches them, and getExtras must run before
        // initUI and initData because both read mShopBag.
        if (getExtras()) {
            CustomToask.showToast(getResources().getString(R.string.data_error));
            finish();
            return;
        }
        initUI();
        initData();
        showPrintCouponUI();
    }

    /**
     * 处理“有价券”是否显示
     */
    private void showPrintCouponUI() {
        // Only the exact string "1" shows the priced-coupon row; null or any other value hides it.
        String scoreSwitch = Utils.getScoreSwitch(this);
        if ("1".equals(scoreSwitch)) {
            //控制“有价券”显示
            mPrintCouponLayoutRL.setVisibility(View.VISIBLE);
        } else {
            mPrintCouponLayoutRL.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // The address is loaded first so that the price request below can include its id.
        setDefaultAddress();
        ImageUtils.showSquareRadius(this, mShopBag.coverimg, mCoverIV, 2);
        mGoodsNameTV.setText(mShopBag.name);   //商品名称
        mGoodsSpecTV.setText(getResources().getString(R.string.goods_spec) + ": " + mShopBag.pagename); //商品规格
        mPrintPageTV.setText(String.format(getString(R.string.print_page), mShopBag.printnum));//体验页
        mGoodsCountTV.setText(String.format(getString(R.string.goods_count), mShopBag.goodnum));//商品数量
        // The first request always has an empty coupon id because no coupon has been chosen yet.
        setPrice(mShopBag.goodid, mShopBag.goodnum, mShopBag.printnum, "", (mAddressBean != null ? mAddressBean.addressid : ""));//价格
        // The cart entry's coupon count sets the initial coupon row. A later price response may
        // overwrite mUsableTV.
        if (mShopBag.coupon > 0) { //优惠券
            mTvCouponMoney.setVisibility(View.GONE);
            mRlDefaultCoupon.setVisibility(View.VISIBLE);
            mUsableTV.setText(getString(R.string.usable));
        } else {//没有优惠券
            mTvCouponMoney.setVisibility(View.VISIBLE);
            mRlDefaultCoupon.setVisibility(View.GONE);
            mUsableTV.setText(getString(R.string.no_usable));
        }
        // Two specific product ids get a different remark hint; every other product gets the
        // common one.
        if ("83643c80781174bb".equals(mShopBag.goodid) || "ed40c9a7aecfd03d".equals(mShopBag.goodid)) {
            //件数包区别赠送件数文案
            mRemarkET.setHint(getString(R.string.piece_message_hint));
        } else {
            mRemarkET.setHint(getString(R.string.common_message_hint));
        }

    }

    /**
     * 设置默认地址
     */
    private void setDefaultAddress() {
        // Only the first stored address is used. An empty or null list leaves mAddressBean
        // unchanged, which means null on the first call but keeps an earlier bean when this method
        // is called again.
        List<AddressTable> addressListTables = DatabaseBusiness.getAddressList();
        if (null != addressListTables && addressListTables.size() > 0) {
            AddressTable addressTable = addressListTables.get(0);
            mAddressBean = new AddressListEntity.DataBean();
            mAddressBean.addressid = addressTable.addressid;
            mAddressBean.username = addressTable.username;
            mAddressBean.phone = addressTable.phone;
            mAddressBean.area = addressTable.area;
            mAddressBean.address = addressTable.address;
        }
        if (mAddressBean == null) {
            mFullAddress.setVisibility(View.GONE);
            mRlEmptyAddress.setVisibility(View.VISIBLE);
            // With no address, the cart entry's isexpr flag is set and a price request goes out
            // with an empty address id. initData then starts its own request as well.
            mShopBag.isexpr = true;
            //地址为空、默认设置按照邮费计算
            setPrice(mShopBag.goodid, mShopBag.goodnum, mShopBag.printnum, mSelectValidCoupon != null ? mSelectValidCoupon.couponid : "", (mAddressBean != null ? mAddressBean.addressid : ""));
        } else {
            mFullAddress.setVisibility(View.VISIBLE);
            mRlEmptyAddress.setVisibility(View.GONE);
            // setAddressUI fills in the text and starts the price request. It cannot call back
            // into this method here, because mAddressBean is non-null on this branch.
            setAddressUI();
        }
    }

    /**
     * 设置地址UI，并按当前地址重新计算价格
     */
    private void setAddressUI() {
        // A null bean falls back to the stored default. setDefaultAddress only calls back here
        // once it has a bean, so the two methods cannot loop.
        if (mAddressBean == null) {
            setDefaultAddress();
            return;
        }
        mRlEmptyAddress.setVisibility(View.GONE);
        mFullAddress.setVisibility(View.VISIBLE);
        String address = "";
        if (!TextUtils.isEmpty(mAddressBean.area)) {
            // Dashes are removed from the area and the street is appended directly. For example,
            // area "A-B-C" with address "D" shows "ABCD".
            String area = mAddressBean.area.replace("-", "");
            address = address + area;
        }
        if (!TextUtils.isEmpty(mAddressBean.address)) {
            address = address + mAddressBean.address;
            mAddressTV.setText(address);
        }
        // An empty name or phone leaves whatever text the view already had.
        if (!TextUtils.isEmpty(mAddressBean.username)) {
            mTvAddressName.setText(mAddressBean.username);
        }
        if (!TextUtils.isEmpty(mAddressBean.phone)) {
            mTvAddressPhone.setText(mAddressBean.phone);
        }
        mAddressTV.setText(address);

        // The buttons stay disabled until the new price arrives.
        setClickAble(false);
        setPrice(mShopBag.goodid, mShopBag.goodnum, mShopBag.printnum, mSelectValidCoupon != null ? mSelectValidCoupon.couponid : "", (mAddressBean != null ? mAddressBean.addressid : ""));
    }

    /**
     * 请求价格并设置商品信息
     */
    private void setPrice(String goodId, int goodNum, int printNum, String couponId, String addressId) {
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the lambdas can touch views. Both outcomes re-enable the buttons. A reply whose reCode
        // or busCode is not "0" changes no price view but still re-enables them.
        RetrofitHelper.getIntegralApi()
                .getPrice(goodId, goodNum, printNum, couponId, addressId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if ("0".equals(result.reCode)) {
                        if (result.data != null && "0".equals(result.data.busCode)) {
                            mGoodsNumTV.setText("x" + result.data.goodsNum); //数量
                            mGoodsPriceTV.setText("￥" + NumberUtils.getPrice(result.data.goodsPrice)); //单价
                            // The minus button is disabled at quantity 1, matching the clamp in
                            // sub.
                            if (result.data.goodsNum == 1) { //数量为1时不可再减少
                                mIvRemove.setImageResource(R.mipmap.remove_goods_unclickable);
                                mIvRemove.setEnabled(false);
                            } else {
                                mIvRemove.setImageResource(R.mipmap.remove_goods_clickable);
                                mIvRemove.setEnabled(true);
                            }
                            mBuyCount.setText(result.data.goodsNum + "");
                            mGoodsMoneyTV.setText("￥" + NumberUtils.getPrice(result.data.totalPrice));//合计
                            // In a successful coupon block, a couponPrice of zero is shown as
                            // "usable" rather than as a discount line. A non-zero value fills the
                            // discount text and leaves mUsableTV as it was.
                            if (result.data.coupon != null && "0".equals(result.data.coupon.busCode)) {
                                //优惠券
                                if (result.data.coupon.couponPrice == 0) {
                                    mUsableTV.setTextColor(getResources().getColor(R.color.price_red));
                                    mUsableTV.setText(getString(R.string.usable));
                                } else {
                                    //显示优惠金额
                                    mTvCouponMoney.setText("- ￥" + NumberUtils.getPrice(result.data.coupon.couponPrice));
                                }
                            } else {
                                //无优惠券信息
                                mUsableTV.setTextColor(getResources().getColor(R.color.price_red));
                                mUsableTV.setText(getString(R.string.usable));
                            }
                            // When shipping is free, mExpressDeliveryMoneyTV keeps whatever text
                            // it had before.
                            if (!result.data.isExpr) {
                                //包邮
                                mTvExPressDelivery.setText(R.string.no_postage_charge);
                            } else {
                                //运费
                                mTvExPressDelivery.setText(getString(R.string.express_delivery));
                                mExpressDeliveryMoneyTV.setText("￥" + NumberUtils.getPrice(result.data.exprice)); //运费单价
                            }
                            //付款金额
                            mGoodsMoneyCountTV.setText(" ￥" + NumberUtils.getPrice(result.data.payPrice));
                            //合计付款
                            mBottomMoneyCountTV.setText("￥" + NumberUtils.getPrice(result.data.payPrice));
                            // payPrice feeds both total views and mTotalPrice.
                            mTotalPrice = result.data.payPrice;
                            mPriceLoaded = true;

                        }
                    }
                    setClickAble(true);
                }, throwable -> {
                    setClickAble(true);
                    throwable.printStackTrace();
                });
    }

    /**
     * 获取传入的商品信息
     *
     * @return true  商品信息等数据缺失
     */
    private boolean getExtras() {
        // Returns true when the product is missing, which onCreate treats as an error.
        mShopBag = (ShopCarEntity.DataBean) getIntent().getSerializableExtra("shop_bag");
        if (mShopBag == null) {
            return true;
        } else {
            return false;
        }
    }

    private void initUI() {
        mScrollView.scrollTo(0, 0);
        mTitleTV.setText(getResources().getString(R.string.order_detail));
        mTitleRightIV.setVisibility(View.VISIBLE);
        mTitleRightIV.setImageResource(R.drawable.selector_shop_kefu);
        setLeaveMessageInputListener();
        setLeaveMessageCountUI();
        // The buttons start disabled, and the first completed setPrice call enables them.
        setClickAble(false);
        Utils.setZHFont(this, mUsableTV);
    }

    /**
     * 监听留言的内容
     * 留言字数不能超过最大的数量
     */
    private void setLeaveMessageInputListener() {
        mRemarkET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is read back from the field. When it exceeds 150, the last character
                // of the text is deleted, and that edit fires this watcher again until 150 is
                // reached. For example, pasting up to 152 characters trims twice, and the final
                // pass updates the counter.
                int len = mRemarkET.getText().length();
                if (len > LEAVE_MESSAGE_MAX_COUNT) {
                    mRemarkET.getText().replace(len - 1, len, "");
                } else {
                    setLeaveMessageCountUI();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 展示留言数量
     */
    private void setLeaveMessageCountUI() {
        int len = mRemarkET.getText().length();
        mRemarkCountTV.setText(len + "/" + LEAVE_MESSAGE_MAX_COUNT);
    }

    /**
     * 设置控件是否可点击
     */
    private void setClickAble(boolean b) {
        // Only these five views are toggled. back, the coupon confirm button and the panel
        // background stay clickable during requests.
        mCommitOrder.setClickable(b);
        mIvAdd.setClickable(b);
        mIvRemove.setClickable(b);
        mAddressLayout.setClickable(b);
        mPrintCouponLayoutRL.setClickable(b);
    }

    /**
     * This is the single click entry point for the binder. plus and minus disable the buttons
     * before changing the quantity, so taps cannot start overlapping price requests.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                showBackDialog();
                break;
            case R.id.iv_title_right://客服
                customService();
                break;
            case R.id.tv_commit_order://提交订单
                commitOrder();
                break;
            case R.id.iv_add://添加数量
                setClickAble(false);
                plus();
                break;
            case R.id.iv_remove://减少数量
                setClickAble(false);
                sub();
                break;
            case R.id.tv_confirm://优惠券确定
                confirmSelectPrintCoupon();
                break;
            case R.id.rl_print_coupon://选择优惠券
                selectPrintCoupon();
                break;
            case R.id.ll_address://选择地址
                selectAddress();
                break;
            case R.id.rl_select_print_coupon_layout:
                onSelectPrintCouponBgClick();
                break;
            default:
                break;
        }

    }

    /**
     * 点击优惠劵背景
     * <p>
     * 点击优惠券弹出面板的灰色半透明背景
     */
    private void onSelectPrintCouponBgClick() {
        // Dismissing the panel throws away an unconfirmed choice by resetting the adapter's
        // selection to the confirmed coupon.
        mSelectPrintCouponLayoutRL.setVisibility(View.GONE);
        mAdapter.mSelectBean = mSelectValidCoupon;
        mAdapter.notifyDataSetChanged();
    }

    /***
     * 优惠券确定
     */
    private void confirmSelectPrintCoupon() {
        mSelectPrintCouponLayoutRL.setVisibility(View.GONE);
        // An empty list means there is nothing to apply, so the panel just closes.
        if (mValidCouponList.size() == 0) {
            //没有优惠券
            return;
        }
        if (mAdapter.mSelectBean != null) {
            mTvCouponMoney.setVisibility(View.VISIBLE);
            mRlDefaultCoupon.setVisibility(View.GONE);
            // Confirming the same coupon again sends no request. A new coupon first shows its own
            // price, and setPrice then overwrites that with the server's couponPrice if it is
            // non-zero.
            if (mSelectValidCoupon != mAdapter.mSelectBean) {
                mSelectValidCoupon = mAdapter.mSelectBean;
                setClickAble(false);
                mTvCouponMoney.setText("￥" + NumberUtils.getPrice(mSelectValidCoupon.price));
                setPrice(mShopBag.goodid, mShopBag.goodnum, mShopBag.printnum, mSelectValidCoupon != null ? mSelectValidCoupon.couponid : "", mAddressBean != null ? mAddressBean.addressid : "");
            }
        } else {
            //暂不使用
            mSelectValidCoupon = null;
            // Clearing the coupon re-prices the order with an empty coupon id.
            mTvCouponMoney.setVisibility(View.GONE);
            mRlDefaultCoupon.setVisibility(View.VISIBLE);
            setClickAble(false);
            setPrice(mShopBag.goodid, mShopBag.goodnum, mShopBag.printnum, mSelectValidCoupon != null ? mSelectValidCoupon.couponid : "", mAddressBean != null ? mAddressBean.addressid : "");
        }
    }

    /**
     * 点击优惠券的时候
     * <p>
     * 首先判断是否请求成功
     */
    private void selectPrintCoupon() {
        // Once coupons have loaded, reopening the panel only shows it and updates the adapter's
        // amount, unit price times quantity. For example, 2000 × 3 gives 6000.
        if (mValidCouponIsRequest) {
            mSelectPrintCouponLayoutRL.setVisibility(View.VISIBLE);
            mAdapter.setPrice(mShopBag.price * mShopBag.goodnum);
        } else {
            // Until a request succeeds, each click rebuilds the list setup and asks for the
            // current page with a loading dialog.
            initRecyclerView();
            requestValidCoupon(true);
        }
    }

    /**
     * 可使用优惠券列表
     */
    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Moves to the next page; requestValidCoupon decrements this again if the request
                // fails.
                mPageNum++;
                requestValidCoupon(false);
            }
        });
        // The adapter receives the same list that requestValidCoupon appends to, plus unit price
        // times quantity.
        mAdapter = new ValidCouponAdapter(this, mValidCouponList, mShopBag.price * mShopBag.goodnum);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 分页请求可使用优惠券
     */
    private void requestValidCoupon(final boolean showLoading) {
        Map<String, String> map = new HashMap<>();
        map.put("page", mPageNum + "");
        map.put("count", mPageSize + "");
        // Only the request from the coupon row shows a blocking dialog; load-more relies on the
        // list's own footer.
        AlertDialog dialog = showLoading ? DialogShower.showPending(this) : null;
        RetrofitHelper.getIntegralApi()
                .getValidCoupon(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The list's loading state is ended on every outcome, so further load-more
                    // calls can happen.
                    mRecyclerView.loadMoreComplete();
                    if ("0".equals(result.reCode)) {
                        // Any successful reply opens the panel, even one with an empty page. Data
                        // is only ever appended, so pages accumulate.
                        mValidCouponIsRequest = true;
                        mSelectPrintCouponLayoutRL.setVisibility(View.VISIBLE);
                        if (result.data != null && result.data.size() > 0) {
                            mValidCouponList.addAll(result.data);
                            mAdapter.notifyDataSetChanged();
                            // A short page, for example 7 coupons of 10, turns paging off; a full
                            // page keeps it on.
                            if (result.data.size() < mPageSize) {
                                mRecyclerView.setLoadingMoreEnabled(false);
                            } else {
                                mRecyclerView.setLoadingMoreEnabled(true);
                            }
                        }
                    } else {
                        // A failure undoes the increment from onLoadMore, so the same page is
                        // requested next time. The index never drops below 1.
                        if (mPageNum > 1) {
                            --mPageNum;
                        }
                        CustomToask.showToast(result.reMsg);
                    }
                }, throwable -> {
                    if (mPageNum > 1) {
                        --mPageNum;
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    mRecyclerView.loadMoreComplete();
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(throwable);
                });
    }

    /**
     * 点击客服
     */
    private void customService() {
        Intent intent = new Intent(this, CommonWebViewActivity.class);
        intent.putExtra("h5_url", "https://h5.diary.example/app/printcustom.html");
        intent.putExtra("title", getString(R.string.kefu));
        startActivity(intent);
    }

    /**
     * 立即下单
     */
    private void commitOrder() {
        // Ordering needs a price from the server and an address.
        if (!mPriceLoaded) {
            // Without a loaded price, the click shows an error and starts a new price request
            // instead of submitting; the user has to tap again once the price has loaded.
            CustomToask.showToast(getResources().getString(R.string.data_error));
            setClickAble(false);
            setPrice(mShopBag.goodid, mShopBag.goodnum, mShopBag.printnum, mSelectValidCoupon != null ? mSelectValidCoupon.couponid : "", (mAddressBean != null ? mAddressBean.addressid : ""));
            return;
        }
        // checkData guarantees a non-null mAddressBean, which getOrderParames relies on for
        // addressid.
        if (checkData()) {
            final AlertDialog dialog = DialogShower.showPending(this);
            RetrofitHelper.getShopApi()
                    .commitOrder(getOrderParames())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        dialog.dismiss();
                        if ("0".equals(result.reCode)) {
                            if (null != result.data && !TextUtils.isEmpty(result.data.orderid)) {
                                // With a pay price of zero, the order is complete and the order
                                // list opens directly. Otherwise the payment screen receives the
                                // order id, goods id and amount. Both paths post
                                // CompleteOrderEvent and finish, and the return skips the failure
                                // toast below.
                                if (mTotalPrice == 0) {
                                    CustomToask.showToast(getString(R.string.pay_success));
                                    RxBus.getInstance().post(new CompleteOrderEvent());
                                    Intent intent = new Intent(CommitOrderActivity.this, MyOrderActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(CommitOrderActivity.this, PayActivity.class);
                                    intent.putExtra("order_id", result.data.orderid);
                                    intent.putExtra("goods_id", mShopBag.goodid);
                                    intent.putExtra("pay_sum", mTotalPrice);
                                    startActivity(intent);
                                    RxBus.getInstance().post(new CompleteOrderEvent());
                                    finish();
                                }
                                return;
                            } else if (null != result.data) {
                                // A reply that has data but no orderid shows its own message and
                                // then the generic failure toast as well.
                                CustomToask.showToast(result.data.remsg);
                            }
                        }

                        CustomToask.showToast(getString(R.string.create_order_fail));
                    }, throwable -> {
                        dialog.dismiss();
                        CustomToask.showNotNetworkToast();
                        Utils.sendUmengError(throwable);
                    });
        }
    }

    /**
     * 订单参数
     */
    private Map<String, String> getOrderParames() {
        Map<String, String> map = new HashMap<>();
        // Any exception stops filling the map; the partly filled map is still returned and sent.
        try {
            map.put("carid", mShopBag.carid);//购物车的ID
            map.put("goodid", mShopBag.goodid);//商品套餐ID
            map.put("goodnum", String.valueOf(mShopBag.goodnum));//商品数量
            map.put("price", String.valueOf(mShopBag.price));//商品金额
            map.put("pageid", mShopBag.pageid);//商品页面ID
            map.put("printnum", String.valueOf(mShopBag.printnum));//体验页数量
            map.put("coverid", mShopBag.coverid);//封面ID
            map.put("covername", mShopBag.covername);//封面名称
            map.put("coverimg", mShopBag.coverimg);//封面图片
            map.put("addressid", mAddressBean.addressid);
            map.put("remark", mRemarkET.getText().toString().trim());//备注信息
            // couponid is left out entirely when no coupon is confirmed.
            if (mSelectValidCoupon != null) {
                map.put("couponid", mSelectValidCoupon.couponid);//优惠券ID（不使用不传该字段）
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 检测数据完整
     *
     * @return true 数据完整
     */
    private boolean checkData() {
        if (mAddressBean == null) {
            CustomToask.showToast(getString(R.string.please_select_receipt_information));
            return false;
        }
        return true;
    }

    /**
     * 选择地址
     */
    private void selectAddress() {
        Intent intent = new Intent(this, SelectShippingAddressActivity.class);
        // The current address is passed along so the picker can show it; its reply arrives in
        // onResultAddress.
        if (mAddressBean != null) {
            intent.putExtra("address_bean", mAddressBean);
        }
        startActivityForResult(intent, ADDRESS_REQUEST_CODE);
    }

    /**
     * 添加商品数量
     */
    private void plus() {
        // The quantity is changed locally first and then sent; the server's reply supplies the
        // number shown on screen.
        mShopBag.goodnum++;
        setPrice(mShopBag.goodid, mShopBag.goodnum, mShopBag.printnum, mSelectValidCoupon != null ? mSelectValidCoupon.couponid : "", (mAddressBean != null ? mAddressBean.addressid : ""));

    }

    /**
     * 减少商品数量
     */
    private void sub() {
        mShopBag.goodnum--;
        // The quantity is clamped to 1, so a tap at 1 just requests the same price again.
        if (mShopBag.goodnum < 1) {
            mShopBag.goodnum = 1;
        }
        setPrice(mShopBag.goodid, mShopBag.goodnum, mShopBag.printnum, mSelectValidCoupon != null ? mSelectValidCoupon.couponid : "", (mAddressBean != null ? mAddressBean.addressid : ""));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Back closes the coupon panel first, throwing away an unconfirmed choice;
                // otherwise it asks before leaving. Returning true stops the default back handling
                // in both cases.
                if (mSelectPrintCouponLayoutRL.getVisibility() == View.VISIBLE) {
                    //关闭优惠券面板
                    onSelectPrintCouponBgClick();
                } else {
                    //返回
                    showBackDialog();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击返回时的确认弹窗
     */
    private void showBackDialog() {
        // A new dialog is created on each call. Confirm closes the screen, while cancel only
        // closes the dialog.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ADDRESS_REQUEST_CODE:
                onResultAddress(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * 收货地址返回
     * resultOk 且有数据：用户选中的地址
     * resultOk 且无数据：默认地址
     */
    private void onResultAddress(int resultCode, Intent data) {
        // RESULT_OK with an address replaces the current one and re-prices. RESULT_OK without an
        // intent reloads the stored default. An intent without address_bean, or any other result
        // code, changes nothing.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                AddressListEntity.DataBean addressBean = (AddressListEntity.DataBean) data.getSerializableExtra("address_bean");
                if (addressBean != null) {
                    mAddressBean = addressBean;
                    setAddressUI();
                }
            } else {
                setDefaultAddress();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-level analytics start here and end in onPause, keyed by the class name.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
