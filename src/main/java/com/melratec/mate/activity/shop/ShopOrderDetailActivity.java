/*
 * Shows one shop order and lets the user act on it according to its status. onCreate reads the
 * order and goods ids from the launching intent and calls requestData, which fetches the order off
 * the main thread. On success, fillData fills the address, goods, price and logistics views, then
 * setOrderStatus chooses the footer buttons and the hint text. Clicks arrive through
 * onViewClicked. The last successful response, kept in mOrderDetailEntity, is shared by all click
 * paths. The detail is reloaded on a CompleteOrderEvent and on return from the refund application
 * page.
 */
package com.melratec.mate.activity.shop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.OrderDetailEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.NumberUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StringUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.CompleteOrderEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.dialog.DialogHint;
import com.melratec.mate.widget.dialog.DialogShower;
import com.melratec.mate.widget.webview.CommonWebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopOrderDetailActivity extends SwipeBackActivity {


    /**
     * Assigned by the ViewBinder during ButterKnife.bind and set to null by its unbind. These
     * fields must keep their names and must not be made private.
     */
    TextView mTitleTV;
    TextView mTvConsignee;
    TextView mTvPhone;
    TextView mConsigneeAddressTV;
    ImageView mCoverIV;
    TextView mGoodsNameTV;
    TextView mGoodsSpecTV;
    TextView mPrintPageTV;
    TextView mGoodsPriceTV;
    TextView mGoodsNumTV;
    TextView mGoodsMoneyTV;
    TextView mExpressDeliveryMoneyTV;
    TextView mExemptionTV;
    TextView mGoodsCountTV;
    TextView mGoodsMoneyCountTV;
    TextView mLogisticsNumberTV;
    RelativeLayout mLogisticsNumberRL;
    TextView mOrderNumberTV;
    TextView mCreateTimeTV;
    TextView mPayTimeTV;
    TextView mCancelOrderTV;
    TextView mPayTV;
    EmptyLayout mEmptyLayout;
    TextView mOrderHintInfo;
    RelativeLayout mCouponLayoutRL;
    TextView mCouponMoneyTV;
    TextView mRightText;

    private Context mContext;
    /**
     * RxBus subscription for CompleteOrderEvent, ended in onDestroy.
     */
    private Subscription mSubscription;
    /**
     * The current detail request. It is kept so that a new requestData call can cancel an older
     * one still in flight, and so that onDestroy can stop a late reply from reaching the views.
     */
    private Subscription mDetailSubscription;


    /**
     * Null until the first load that returns reCode "0" with non-null data. After that it is read
     * by every click path except back, and by setEvent.
     */
    private OrderDetailEntity mOrderDetailEntity;
    /**
     * mOrderId is sent by the detail, accept and cancel requests. deleteOrder, goPay and the
     * refund pages use data.orderid from the response instead.
     */
    private String mOrderId;
    private String mGoodsId;


    /**
     * setContentView must come before ButterKnife.bind, since binding looks up required views in
     * the inflated layout. Both intent extras must be non-empty. Otherwise a toast is shown and
     * the screen finishes without sending a request or subscribing to RxBus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        this.mContext = this;
        mOrderId = getIntent().getStringExtra("order_id");
        mGoodsId = getIntent().getStringExtra("goods_id");
        if (!TextUtils.isEmpty(mOrderId) && !TextUtils.isEmpty(mGoodsId)) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING); // loading
            requestData();
            initRxBus();
        } else {
            CustomToask.showToast(getString(R.string.data_error));
            finish();
        }

    }

    /**
     * Each CompleteOrderEvent posted on RxBus shows the loading state and requests the detail
     * again, so the order's new state appears here. The subscription lasts until onDestroy.
     */
    private void initRxBus() {
        mSubscription = RxBus.getInstance().toObserverable(CompleteOrderEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(completeOrderEvent -> completeOrder(completeOrderEvent));
    }

    private void completeOrder(CompleteOrderEvent completeOrderEvent){
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING); // loading
        requestData();
    }

    /**
     * Sends orderid as the only parameter. Any reply hides the loading layout. A reply with reCode
     * "0" and non-null data replaces mOrderDetailEntity and refills the views. Any other reply, or
     * a failed request, shows the error layout. A failure also shows a no-network toast and passes
     * the throwable to Utils.sendUmengError.
     */
    private void requestData() {
        Map<String, String> smap = new HashMap<>();
        smap.put("orderid", mOrderId);
        // Cancels a request still in flight, so a slower older reply cannot overwrite views that a
        // newer reply already filled.
        if (mDetailSubscription != null && !mDetailSubscription.isUnsubscribed()) {
            mDetailSubscription.unsubscribe();
        }
        mDetailSubscription = RetrofitHelper.getShopApi()
                .getOrderDetail(smap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderDetailEntity -> {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT); // hide
                    if ("0".equals(orderDetailEntity.reCode)&&orderDetailEntity.data!=null) {
                        mOrderDetailEntity = orderDetailEntity;
                        fillData(mOrderDetailEntity);
                    }else{
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR); // error
                    }
                }, throwable -> {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR); // error
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(throwable);
                });
    }

    /**
     * Fills every detail view from the response and then applies the status-specific footer. It
     * runs again on each successful reload.
     */
    private void fillData(OrderDetailEntity orderDetailEntity) {
        mTitleTV.setText(getString(R.string.order_detail));
        mTvConsignee.setText(getString(R.string.consignee)+": "+orderDetailEntity.data.username);
        mTvPhone.setText(orderDetailEntity.data.phonenum + "");
        String area = orderDetailEntity.data.area;
        // Dashes in the area string are shown as spaces before the street address is appended.
        if (!TextUtils.isEmpty(area))
            area = area.replace("-", " ");
        mConsigneeAddressTV.setText(getString(R.string.shipping_address )+": "+area  + orderDetailEntity.data.address );
        ImageUtils.showSquareRadius(this, orderDetailEntity.data.coverimg, mCoverIV,2);
        mGoodsNameTV.setText(orderDetailEntity.data.name);
        mGoodsSpecTV.setText(getString(R.string.goods_spec)+": "+orderDetailEntity.data.pagename);
        mPrintPageTV.setText(String.format(getString(R.string.print_page), orderDetailEntity.data.printnum));
        mGoodsPriceTV.setText("￥" + NumberUtils.getPrice(orderDetailEntity.data.goodprice));
        mGoodsNumTV.setText("x" + orderDetailEntity.data.goodnum);
        mGoodsMoneyTV.setText("￥" + NumberUtils.getPrice(orderDetailEntity.data.goodprice * orderDetailEntity.data.goodnum));

        int exprice;
        // When isexpr is true, shipping is shown as zero and the exemption note appears. Otherwise
        // the server's exprice is shown, and it is also subtracted from the goods amount below.
        if (orderDetailEntity.data.isexpr) {
            exprice = 0;
        }else{
            exprice  =  orderDetailEntity.data.exprice;
        }
        mExpressDeliveryMoneyTV.setText("￥" + NumberUtils.getPrice(exprice));
        mGoodsCountTV.setText(String.format(getString(R.string.total_goods), orderDetailEntity.data.goodnum));
        //由售后字段控制是否显示详情
        if (orderDetailEntity.data.isrefund) {
            mRightText.setVisibility(View.VISIBLE);
        }else{
            mRightText.setVisibility(View.GONE);
        }

        // Starts from the paid amount and backs out the other charges. Non-exempt shipping is
        // subtracted and a positive coupon is added back. Example: payprice 1000, exprice 200 not
        // exempt, couponprice 100 gives 1000 − 200 + 100 = 900 in mGoodsMoneyTV, while the total
        // line below still shows 1000.
        int money = orderDetailEntity.data.payprice;
        if (orderDetailEntity.data.isexpr){
            String exemption = "("+ getString(R.string.exemption_from_postage)+")";
            mExemptionTV.setText(exemption);
        }else{
            mExemptionTV.setText("");
            money -= exprice;
        }

        if (orderDetailEntity.data.couponprice>0){
            mCouponLayoutRL.setVisibility(View.VISIBLE);
            mCouponMoneyTV.setText("-￥"+NumberUtils.getPrice(orderDetailEntity.data.couponprice));
            money += orderDetailEntity.data.couponprice;
        }

        mGoodsMoneyTV.setText("￥"+ NumberUtils.getPrice(money));
        mGoodsMoneyCountTV.setText("￥" + NumberUtils.getPrice(orderDetailEntity.data.payprice));
        // The logistics row appears only when exprcode is non-empty.
        if (TextUtils.isEmpty(orderDetailEntity.data.exprcode)) {
            mLogisticsNumberRL.setVisibility(View.GONE);
        } else {
            mLogisticsNumberRL.setVisibility(View.VISIBLE);
            mLogisticsNumberTV.setText(getString(R.string.logistics_number)+": "+orderDetailEntity.data.exprcode);
        }
        mOrderNumberTV.setText(getString(R.string.order_number)+": "+orderDetailEntity.data.orderid);
        mCreateTimeTV.setText(getString(R.string.create_time)+": "+orderDetailEntity.data.addtime);
        // The pay time row is hidden when paytime is null or empty.
        if (!TextUtils.isEmpty(orderDetailEntity.data.paytime)) {
            mPayTimeTV.setText(getString(R.string.pay_time)+": "+orderDetailEntity.data.paytime);
            mPayTimeTV.setVisibility(View.VISIBLE);
        } else {
            mPayTimeTV.setVisibility(View.GONE);
        }
        setOrderStatus(orderDetailEntity);
    }


    /**
     * Status is compared as a string. Any code not listed here, for example "1" or "6", falls to
     * default, which hides both buttons and clears the hint. Every case sets the visibility of
     * both buttons, because this method runs again after each reload and after acceptOrder.
     * setEvent and onViewClicked switch on the same codes, so labels and actions must be changed
     * together.
     */
    private void setOrderStatus(OrderDetailEntity orderDetailEntity) {
        switch (orderDetailEntity.data.status) {
            // Only this status uses the filled style with white text. The other statuses that show
            // the pay button use an outlined red or gray style.
            case "0": //未付款
                mCancelOrderTV.setVisibility(View.VISIBLE);
                mPayTV.setVisibility(View.VISIBLE);
                mPayTV.setText(getString(R.string.payment));
                mPayTV.setTextColor(getResources().getColor(R.color.white));
                mPayTV.setBackgroundResource(R.drawable.round_15_red_border);
                mOrderHintInfo.setText(getString(R.string.no_pay));
                break;
            case "2": //处理中
                mCancelOrderTV.setVisibility(View.GONE);
                mOrderHintInfo.setText(getString(R.string.order_dispose));
                mPayTV.setVisibility(View.VISIBLE);
                mPayTV.setText(getString(R.string.apply_refund));
                mPayTV.setTextColor(getResources().getColor(R.color.price_red));
                mPayTV.setBackgroundResource(R.drawable.round_15_red_border1);
                break;
            case "3": //已打印
                mCancelOrderTV.setVisibility(View.GONE);
                mPayTV.setVisibility(View.GONE);
                mOrderHintInfo.setText(getString(R.string.printed));
                break;
            case "4": //已发货
                mCancelOrderTV.setVisibility(View.GONE);
                mPayTV.setText(getString(R.string.confirm_take_delivery));
                mPayTV.setVisibility(View.VISIBLE);
                mPayTV.setTextColor(getResources().getColor(R.color.price_red));
                mPayTV.setBackgroundResource(R.drawable.round_15_red_border1);
                mOrderHintInfo.setText(getString(R.string.attention_to_receiving_goods));
                break;
            // Both buttons are shown here. The left one is relabeled delete and leads to
            // deleteOrderDialog. The right one leads to the comment screen.
            case "5": //已收货
                mCancelOrderTV.setVisibility(View.VISIBLE);
                mPayTV.setVisibility(View.VISIBLE);
                mCancelOrderTV.setText(getString(R.string.delete));
                mPayTV.setText(getString(R.string.to_assess));
                mPayTV.setTextColor(getResources().getColor(R.color.price_red));
                mPayTV.setBackgroundResource(R.drawable.round_15_red_border1);
                mOrderHintInfo.setText(getString(R.string.the_buyer_has_received_the_goods));
                break;
            case "7": //已完成
                mCancelOrderTV.setVisibility(View.GONE);
                mPayTV.setVisibility(View.VISIBLE);
                mPayTV.setBackgroundResource(R.drawable.round_15_gray_border);
                mPayTV.setTextColor(getResources().getColor(R.color.diary_text59));
                mPayTV.setText(getString(R.string.delete));
                mOrderHintInfo.setText(getString(R.string.order_complete));
                break;
            case "8": //申请退款中
                mCancelOrderTV.setVisibility(View.GONE);
                mOrderHintInfo.setText(getString(R.string.refunding));
                mPayTV.setVisibility(View.GONE);
                break;
            case "9": //退款完成
                mCancelOrderTV.setVisibility(View.GONE);
                mOrderHintInfo.setText(getString(R.string.refund_success));
                mPayTV.setVisibility(View.GONE);
                break;
            default:
                mCancelOrderTV.setVisibility(View.GONE);
                mPayTV.setVisibility(View.GONE);
                mOrderHintInfo.setText("");
                break;
        }
    }

    /**
     * Single click handler for the six views the binder wires, dispatched by view id. Every case
     * except back reads mOrderDetailEntity.data, so these actions depend on a detail having
     * loaded.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Opens the refund progress page. The order id and the stored user id are passed as
            // query parameters.
            case R.id.right_text: {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.putExtra("title", getString(R.string.refund_detail));
                intent.putExtra("h5_url","https://h5.app.example/app/tuikuanjindu.html?id="+mOrderDetailEntity.data.orderid+"&userid="+ SPUtils.getUserId());
                startActivity(intent);
                break;
            }
            // The same left button cancels the order in status "0" and deletes it in status "5".
            // In any other status the click does nothing.
            case R.id.tv_cancel_order:
                if ("0".equals(mOrderDetailEntity.data.status)) {
                    cancelOrderDialog();
                } else if ("5".equals(mOrderDetailEntity.data.status)) {
                    deleteOrderDialog();
                }
                break;
            case R.id.tv_copy_logistics_number:
                StringUtils.copy2Clipboard(mContext, mOrderDetailEntity.data.exprcode);
                CustomToask.showToast(getString(R.string.logistics_number)+  getString(R.string.copy_clipboard));
                break;
            case R.id.tv_copy_order_number:
                StringUtils.copy2Clipboard(mContext, mOrderDetailEntity.data.orderid);
                CustomToask.showToast(getString(R.string.order_number)+ getString(R.string.copy_clipboard));
                break;
            case R.id.tv_pay:
                setEvent();
                break;
            default:
                break;
        }
    }

    /**
     * Its confirm callback runs deleteOrder. It is reached from the left button in status "5" and
     * from the pay button in status "7".
     */
    private void deleteOrderDialog(){
        String confirm = getString(R.string.delete_order_msg);
        new DialogHint(this,confirm,null,new DialogHint.ConfirmListener() {
            @Override
            public void confirm() {
               deleteOrder();
            }
        });
    }

    /**
     * Shows a pending dialog, which is dismissed on both success and failure. On reCode "0" it
     * returns result code 33 to the caller and closes the screen. Any other reCode only dismisses
     * the dialog and leaves the screen as it was.
     */
    private void deleteOrder() {
        Map<String, String> smap = new HashMap<>();
        smap.put("orderid", mOrderDetailEntity.data.orderid);
        AlertDialog dialog = DialogShower.showPending(this);
        RetrofitHelper.getShopApi()
                .deleteOrder(smap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog.dismiss();
                    if ("0".equals(entity.reCode)) {
                        setResult(33);
                        finish();
                    }
                }, throwable -> {
                    dialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(throwable);
                });
    }

    /**
     * Chooses the pay button's action from the status, matching the label that setOrderStatus gave
     * it. Status "3" and unknown codes do nothing, and setOrderStatus hides the button for those.
     */
    private void setEvent() {
        switch (mOrderDetailEntity.data.status) {
            case "0": //未付款
                goPay();
                break;
            case "4": //已发货
                showAcceptOrderDialog();
                break;
            case "5": //已收货
                intentComment();
                break;
            case "7": //已完成
                deleteOrderDialog();
                break;
            // Opened with request code 1, so onActivityResult reloads the detail when the refund
            // page returns.
            case "2": //处理中
            { //申请退款
              Intent intent = new Intent(mContext, CommonWebViewActivity.class);
              intent.putExtra("title", getString(R.string.apply_refund ));
              intent.putExtra("h5_url","https://h5.app.example/app/shenqingtuikuan.html?id="+mOrderDetailEntity.data.orderid+"&userid="+ SPUtils.getUserId());
              startActivityForResult(intent,1);
                break;
            }
            // Both refund statuses open the same progress page without waiting for a result.
            case "8": //申请退款中
            case "9": //退款完成
            { //退款详情
            Intent intent = new Intent(mContext, CommonWebViewActivity.class);
            intent.putExtra("title", getString(R.string.refund_detail));
            intent.putExtra("h5_url","https://h5.app.example/app/tuikuanjindu.html?id="+mOrderDetailEntity.data.orderid+"&userid="+ SPUtils.getUserId());
            startActivity(intent);
            break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for request code 1 whatever the result code, so backing out of the refund page
        // also fetches the order again.
        if (requestCode == 1){ //申请退款
            requestData();
        }
    }

    /**
     * Its confirm callback runs acceptOrder.
     */
    private void showAcceptOrderDialog() {
        new DialogHint(this, getString(R.string.confirm_take_delivery_msg), null, new DialogHint.ConfirmListener() {
            @Override
            public void confirm() {
                acceptOrder();
            }
        });
    }

    /**
     * On reCode "0" it sets the status to "5" locally and reapplies only setOrderStatus, without
     * refetching. All other views keep the values from the last load.
     */
    private void acceptOrder() {
        Map<String, String> smap = new HashMap<>();
        smap.put("orderid", mOrderId);
        AlertDialog dialog = DialogShower.showPending(this);
        RetrofitHelper.getShopApi()
                .acceptOrder(smap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderDetailEntity -> {
                    dialog.dismiss();
                    if ("0".equals(orderDetailEntity.reCode)) {
                        mOrderDetailEntity.data.status = "5";
                        setOrderStatus(mOrderDetailEntity);
                    }
                }, throwable -> {
                    dialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(throwable);
                });
    }


    /**
     * Passes along the same order and goods ids this screen was started with.
     */
    private void intentComment() {
        Intent intent = new Intent(this, ShopGoodSendCommentActivity.class);
        intent.putExtra("order_id", mOrderId);
        intent.putExtra("goods_id", mGoodsId);
        startActivity(intent);
    }


    /**
     * Sends payprice as the int extra pay_sum. is_order true goes with the order id taken from the
     * loaded detail.
     */
    private void goPay() {
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("order_id", mOrderDetailEntity.data.orderid);
        intent.putExtra("goods_id", mGoodsId);
        intent.putExtra("pay_sum", mOrderDetailEntity.data.payprice);
        intent.putExtra("is_order", true);
        startActivity(intent);
    }

    /**
     * Its confirm callback runs cancelOrder.
     */
    private void cancelOrderDialog() {
        String confirm = getString(R.string.cancel_order_msg);
        new DialogHint(this, confirm, null, new DialogHint.ConfirmListener() {
            @Override
            public void confirm() {
                cancelOrder();
            }
        });
    }

    /**
     * On reCode "0" it shows a success toast, sets the same result code 33 as deleteOrder, and
     * finishes. Any other reCode only dismisses the pending dialog.
     */
    private void cancelOrder() {
        Map<String, String> smap = new HashMap<>();
        smap.put("orderid", mOrderId);
        AlertDialog dialog = DialogShower.showPending(this);
        RetrofitHelper.getShopApi()
                .cancelOrder(smap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog.dismiss();
                    if ("0".equals(entity.reCode)) {
                        CustomToask.showToast(getString(R.string.cancel_order_success));
                        setResult(33);
                        finish();
                    }
                }, throwable -> {
                    dialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(throwable);
                });
    }
    /**
     * Ends the RxBus and detail subscriptions, so neither a bus event nor a detail reply can call
     * into this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (mDetailSubscription != null && !mDetailSubscription.isUnsubscribed()) {
            mDetailSubscription.unsubscribe();
        }
    }

    /**
     * Paired with onPause: each resume starts an analytics page under the class name, and each
     * pause ends it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
