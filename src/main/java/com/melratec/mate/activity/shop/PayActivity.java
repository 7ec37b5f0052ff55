/*
 * Shows the payment screen for one order, lets the user pick WeChat or Alipay, asks the shop
 * server for signed payment parameters for that order, and passes them to the matching payment
 * SDK. Alipay's blocking payV2 call runs on a thread pool, and its result comes back through
 * mHandler on the main thread, which shows a toast and posts a PayEvent on RxBus. The activity
 * subscribes to PayEvent in onCreate and unsubscribes in onDestroy. On any such event it either
 * just closes, or it broadcasts CompleteOrderEvent and opens the order detail screen. mPayType,
 * set by tapping a row, decides which path confirmPay takes.
 */
package com.melratec.mate.activity.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.melratec.mate.R;
import com.melratec.mate.activity.shop.alipay.PayResult;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.AlipayPayEntity;
import com.melratec.mate.network.entity.WeiXinPayEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.NumberUtils;
import com.melratec.mate.utils.ThreadPoolUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.CompleteOrderEvent;
import com.melratec.mate.utils.rx.PayEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.dialog.BottomConfirmDialog;
import com.melratec.mate.widget.dialog.DialogShower;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 支付界面
 */
public class PayActivity extends SwipeBackActivity {
  /**
   * Value of Message.what that marks an Alipay result sent from the worker thread to mHandler.
   */
  private static final int ALIPAY_PAY_FLAG = 1;
  TextView mTitleTV;
  ImageView mWeiXinIV;
  TextView mTotalMoneyTV;
  ImageView mAlipaySelectIV;
  RelativeLayout mWeiXinPayRL;
  RelativeLayout mAlipayPayRL;
  TextView mTvtotal;
  TextView mConfirm;
  /**
   * Stays -1 until a row is tapped, and in that case confirmPay only asks the user to choose a
   * mode.
   */
  private int mPayType = -1;//0,微信，1，支付宝
  private String mOrderId;//订单id
  private String mGoodsId;//商品id
  private int mTotalMoney;//总金额
  private Subscription mSubscription;
  /**
   * Read from the is_order extra; when true, onPayComplete only closes this screen instead of
   * opening the order detail.
   */
  private boolean mIsOrder;
  private BottomConfirmDialog mConfirmDialog;
  /**
   * 支付宝支付
   */
  private Handler mHandler = new Handler() {
    @Override
    @SuppressWarnings("unused")
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case ALIPAY_PAY_FLAG: {
          // msg.obj is the result map from payV2 in gotoAliPay.
          PayResult payResult = new PayResult((Map<String, String>) msg.obj);
          /**
           * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
           */
          payResult.getResult();
          String resultStatus = payResult.getResultStatus();
          // 判断resultStatus 为9000则代表支付成功
          if (TextUtils.equals(resultStatus, "9000")) {
            CustomToask.showToast(getString(R.string.pay_success));
          } else {
            // 判断resultStatus 为非9000则代表可能支付失败
            CustomToask.showToast(getString(R.string.pay_fail));
          }
          // Posted for success and failure alike, so onPayComplete runs after every Alipay attempt
          // that returns.
          RxBus.getInstance().post(new PayEvent(2, resultStatus));
          break;
        }
        default:
          break;
      }
    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pay);
    // Binding must come before initUI, which uses the bound views.
    ButterKnife.bind(this);

    // The early return skips initRxBus, so mSubscription can still be null when onDestroy runs.
    if (getExtras()) {
      CustomToask.showToast(getString(R.string.data_error));
      finish();
      return;
    }
    initUI();
    initRxBus();
  }

  /**
   * 初始化rxbus
   */
  private void initRxBus() {
    // Events are delivered on the main thread because the handler starts and finishes activities.
    mSubscription = RxBus.getInstance()
        .toObserverable(PayEvent.class)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onPayComplete);
  }

  /**
   * 支付完成事件
   *
   * @param event 支付完成事件
   */
  private void onPayComplete(PayEvent event) {
    if (mIsOrder) {
      finish();
      return;
    }
    RxBus.getInstance().post(new CompleteOrderEvent());//发送通知
    Intent intent = new Intent(this, ShopOrderDetailActivity.class);
    intent.putExtra("order_id", mOrderId);
    intent.putExtra("goods_id", mGoodsId);
    startActivity(intent);
    finish();
  }

  /**
   * 获取传递的数据
   *
   * @return true 无数据
   */
  private boolean getExtras() {
    mOrderId = getIntent().getStringExtra("order_id");
    mGoodsId = getIntent().getStringExtra("goods_id");
    mTotalMoney = getIntent().getIntExtra("pay_sum", 0);
    mIsOrder = getIntent().getBooleanExtra("is_order", false);
    return TextUtils.isEmpty(mOrderId) || TextUtils.isEmpty(mGoodsId);
  }

  /**
   * 初始化界面ui
   */
  private void initUI() {

    mTitleTV.setText(getString(R.string.confirm_pay));
    Utils.setZHFont(this, mTvtotal);
    Utils.setZHFont(this, mTotalMoneyTV);
    Utils.setZHFont(this, mConfirm);
    mTotalMoneyTV.setText("￥" + NumberUtils.getPrice(mTotalMoney));
    // A row stays visible only when its switch is exactly "1"; any other value, null included,
    // hides it. If both rows are hidden, mPayType never changes from -1.
    if (!TextUtils.equals("1", Utils.getWeixinSwitch(this))) {
      mWeiXinPayRL.setVisibility(View.GONE);
    }
    if (!TextUtils.equals("1", Utils.getAlipaySwitch(this))) {
      mAlipayPayRL.setVisibility(View.GONE);
    }
  }

  /**
   * The ids are the ones given click listeners by the view binder.
   */
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.back:
        showExitDialog();
        break;
      case R.id.rl_alipay_pay:
        onSelectAlipayPay();
        break;
      case R.id.rl_wei_xin_pay:
        onSelectWeiXinPay();
        break;
      case R.id.tv_confirm_pay:
        confirmPay();
        break;
      default:
        break;
    }
  }

  /**
   * 选择支付宝支付
   */
  private void onSelectAlipayPay() {
    // Each selection swaps both icons, so only one row ever shows the tick.
    mPayType = 1;
    mWeiXinIV.setImageResource(R.mipmap.gray_oval_hollow);
    mAlipaySelectIV.setImageResource(R.mipmap.green_oval_tick);
  }

  /**
   * 选择微信支付
   */
  private void onSelectWeiXinPay() {
    mPayType = 0;
    mAlipaySelectIV.setImageResource(R.mipmap.gray_oval_hollow);
    mWeiXinIV.setImageResource(R.mipmap.green_oval_tick);
  }

  /**
   * 显示退出确认框
   */
  private void showExitDialog() {
    // A new dialog is built on every call and replaces the previous one in mConfirmDialog.
    mConfirmDialog = new BottomConfirmDialog(this, getString(R.string.exit_order_pay_msg), getString(R.string.cancel),
        getString(R.string.confirm));
    mConfirmDialog.show();
    mConfirmDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
      @Override public void doConfirm() {
        mConfirmDialog.dismiss();
        finish();
      }

      @Override public void doCancel() {
        mConfirmDialog.dismiss();
      }
    });
  }

  /**
   * 确认
   */
  private void confirmPay() {
    switch (mPayType) {
      case 0:
        // Only the WeChat path checks for the client app before calling the server.
        if (checkWeiXinInstalled()) {
          wxPay();
        }
        break;
      case 1:
        alipay();
        break;
      default:
        CustomToask.showToast(getString(R.string.select_pay_mode));
        break;
    }
  }

  /**
   * 支付宝支付
   */
  private void alipay() {
    Map<String, String> params = new HashMap<>();
    params.put("orderid", mOrderId);
    // The pending dialog is dismissed in both the success and the error callback.
    AlertDialog alertDialog = DialogShower.showPending(this);
    RetrofitHelper.getShopApi()
        .alipayPay(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe((AlipayPayEntity response) -> {
          alertDialog.dismiss();
          if ("0".equals(response.reCode)) {
            if (response.data != null && !TextUtils.isEmpty(response.data.param)) {
              gotoAliPay(response.data.param);
            } else {
              CustomToask.showToast(getString(R.string.get_pay_param_fail));
            }
          }
        }, (Throwable e) -> {
          alertDialog.dismiss();
          CustomToask.showNotNetworkToast();
          Utils.sendUmengError(e);
        });
  }

  /**
   * 支付宝支付
   *
   * @param orderInfo 支付信息
   */
  private void gotoAliPay(final String orderInfo) {
    // payV2 blocks until the Alipay flow ends, so it runs on a pool thread, and its result goes
    // back through mHandler.
    ThreadPoolUtils.execute(new Runnable() {
      @Override
      public void run() {
        PayTask alipay = new PayTask(PayActivity.this);
        Map<String, String> result = alipay.payV2(orderInfo, true);

        Message msg = new Message();
        msg.what = ALIPAY_PAY_FLAG;
        msg.obj = result;
        mHandler.sendMessage(msg);
      }
    });
  }

  /**
   * 检查微信客户端是否存在
   */
  private boolean checkWeiXinInstalled() {
    IWXAPI api;
    api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
    if (!api.isWXAppInstalled()) {
      CustomToask.showToast(getString(R.string.no_installed_wei_xin));
      return false;
    }
    return true;
  }

  /**
   * 微信支付
   */
  private void wxPay() {
    Map<String, String> params = new HashMap<>();
    params.put("orderid", mOrderId);
    AlertDialog alertDialog = DialogShower.showPending(this);
    RetrofitHelper.getShopApi()
        .WeiXinPay(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe((WeiXinPayEntity response) -> {
          alertDialog.dismiss();
          if ("0".equals(response.reCode)) {
            if (response.data == null) {
              return;
            }
            if ("0".equals(response.data.code)) {
              gotoWeiXinPay(response);
            } else {//出错
              CustomToask.showToast(response.data.msg);
            }
          }
        }, (Throwable e) -> {
          alertDialog.dismiss();
          CustomToask.showNotNetworkToast();
          Utils.sendUmengError(e);
        });
  }

  /**
   * 微信支付
   *
   * @param response 微信支付信息
   */
  private void gotoWeiXinPay(WeiXinPayEntity response) {
    // Every field of the request, the app id included, comes from the server response.
    IWXAPI api = WXAPIFactory.createWXAPI(this, response.data.app);
    PayReq req = new PayReq();
    req.appId = response.data.app;
    req.partnerId = response.data.partner;
    req.prepayId = response.data.prepay;
    req.packageValue = response.data.pkg;
    req.nonceStr = response.data.nonce;
    req.timeStamp = response.data.timestamp;
    req.sign = response.data.sign;
    api.sendReq(req);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The hardware back key opens the same exit dialog as the on-screen back view; returning true
    // stops the default finish.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      showExitDialog();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (null != mSubscription && !mSubscription.isUnsubscribed()) {
      mSubscription.unsubscribe();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // onPageStart here and onPageEnd in onPause bracket each visible period of this screen for the
    // analytics SDK.
    MobclickAgent.onPageStart(getClass().getName());
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(getClass().getName());
  }
}
