/*
 * Lets the user buy one item (a template, sticker, background or font) with WeChat Pay or Alipay,
 * and returns the bought item to the caller. onCreate reads the item type and the item from the
 * launching Intent and shows the item's name and price. It also hides the payment rows whose
 * switches from Utils are not "1" and subscribes to PayEvent on RxBus. Tapping pay goes through
 * pay() to one of four server requests; a successful reply hands signed parameters to the WeChat
 * SDK or to Alipay's PayTask and saves the item id in SPUtils. When a successful PayEvent arrives
 * and the saved id matches the current item, the item is marked bought, put in the result Intent,
 * and the activity finishes.
 */
package com.melratec.mate.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.melratec.mate.R;
import com.melratec.mate.activity.shop.alipay.PayResult;
import com.melratec.mate.bean.StickerDataBean;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.FontListEntity;
import com.melratec.mate.network.entity.FontWeiXinPayEntity;
import com.melratec.mate.network.entity.MarketBackgroundEntity;
import com.melratec.mate.network.entity.MarketTempDetailEntity;
import com.melratec.mate.network.entity.MarketTemplateEntity;
import com.melratec.mate.network.entity.MaterialWeixinPayEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.ShareUtils;
import com.melratec.mate.utils.ThreadPoolUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.PayEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.TemplateDetailFontPaySuccessEvent;
import com.melratec.mate.widget.dialog.DialogShower;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 素材应用内支付界面
 */
@SuppressLint ({"CheckResult", "HandlerLeak"})
public class MaterialPayActivity extends SwipeBackActivity {
  // Message code handleMessage uses to recognise the Alipay result posted from gotoAliPay.
  private static final int ALIPAY_PAY_FLAG = 1;
  // These fields are filled by MaterialPayActivity$$ViewBinder during ButterKnife.bind. They are
  // package-private because the binder, in the same package, assigns them directly.
  ImageView mIvBack;
  TextView mTvTitle;
  TextView mTvPrice;
  ImageView mIvSelectWeiXin;
  LinearLayout mLlWeiXin;
  ImageView mIvSelectAlipay;
  LinearLayout mLlAlipay;
  TextView mTvPay;
  ImageView mIvBg;
  
  /**
   * 当前支付方式
   * 1 支付宝
   * 2 微信
   */
  private int mCurrPayType = 2;
  // Set to this in onCreate; gotoAliPay casts it back to Activity for PayTask.
  private Context mContext;
  // Holds the PayEvent subscription from initRxBus until onDestroy releases it.
  private Subscription mSubscription;
  
  // onCreate fills only the bean that matches mType, and the others stay null. GOODS_TYPE_FONT and
  // GOODS_TYPE_FONT_FROM_SALE both use mFontBean.
  private MarketTemplateEntity.DataBean.TempListBean mTemplatePayBean = null;// 模板支付
  private StickerDataBean mStickerPayBean = null; // 贴纸
  private MarketBackgroundEntity.DataBean mBackgroundPayBean = null; // 背景图
  private MarketTempDetailEntity.DataBeanX.FontListBean mFontBean = null; // 模板字体
  private FontListEntity.DataBean mLibraryFontBean = null; // 字体库
  
  // Read from the GOODS_TYPE extra. It selects which bean is read, which request pay() sends and
  // which result is returned; when it is null or empty the pay button does nothing.
  private String mType = null;// 类型
  // GOODS_TYPE is the extra key for the type. Each type value below also serves as the extra key
  // for its bean, both in the launching Intent and in the result Intent.
  private static final String GOODS_TYPE = "type";
  private static final String GOODS_TYPE_TEMPLATE = "template";
  private static final String GOODS_TYPE_STICKER = "sticker";
  private static final String GOODS_TYPE_BACKGROUND = "background";
  private static final String GOODS_TYPE_FONT = "font";
  private static final String GOODS_TYPE_FONT_FROM_LIBRARY = "font_library";
  private static final String GOODS_TYPE_FONT_FROM_SALE = "font_sale";
  // Optional image URL from the "bgimg" extra, shown blurred behind the form.
  private String mBgImg = null;
  
  // The Handler is created with the activity on the UI thread, so the Alipay result computed on a
  // pool thread is shown and broadcast from the UI thread.
  @SuppressLint("HandlerLeak")
  private Handler mHandler = new Handler() {
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case ALIPAY_PAY_FLAG:
          
          // msg.obj is the Map returned by PayTask.payV2 in gotoAliPay.
          @SuppressWarnings("unchecked") PayResult payResult = new PayResult((Map<String, String>) msg.obj);
          /**
           对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
           */
          String resultInfo = payResult.getResult();// 同步返回需要验证的信息
          String resultStatus = payResult.getResultStatus();
          
          if (TextUtils.equals("9000", resultStatus)) { // 9000	订单支付成功
            
            CustomToask.showToast(mContext.getString(R.string.pay_success));
          } else {
            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
            CustomToask.showToast(mContext.getString(R.string.pay_fail));
            
          }
          // Posts payType 1 with the raw status whether or not payment succeeded. The subscriber
          // in initRxBus treats only "9000" as success for this pay type.
          RxBus.getInstance()
              .post(new PayEvent(1, resultStatus));// 通知其他界面刷新
          
          break;
        default:
          break;
      }
    }
  };
  
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // ButterKnife.bind must follow setContentView, because the binder looks views up in the
    // inflated layout; before it, every view field is null.
    setContentView(R.layout.activity_template_pay);
    ButterKnife.bind(this);
    mContext = this;
    
    // Templates, stickers and backgrounds only store their bean here and get their labels further
    // down, while the three font types set title and price right away.
    mType = getIntent().getStringExtra(GOODS_TYPE);
    if (!TextUtils.isEmpty(mType)) {
      switch (mType) {
        case GOODS_TYPE_TEMPLATE: // 模板支付
          if (mType.equals(GOODS_TYPE_TEMPLATE)) {
            mTemplatePayBean = (MarketTemplateEntity.DataBean.TempListBean) getIntent().getSerializableExtra(GOODS_TYPE_TEMPLATE);
          }
          break;
        case GOODS_TYPE_STICKER: // 贴纸
          if (mType.equals(GOODS_TYPE_STICKER)) {
            mStickerPayBean = (StickerDataBean) getIntent().getSerializableExtra(GOODS_TYPE_STICKER);
          }
          break;
        case GOODS_TYPE_BACKGROUND: // 背景图
          if (mType.equals(GOODS_TYPE_BACKGROUND)) {
            mBackgroundPayBean = (MarketBackgroundEntity.DataBean) getIntent().getSerializableExtra(GOODS_TYPE_BACKGROUND);
          }
          break;
        case GOODS_TYPE_FONT: // 字体
          if (mType.equals(GOODS_TYPE_FONT)) {
            mFontBean = (MarketTempDetailEntity.DataBeanX.FontListBean) getIntent().getSerializableExtra(GOODS_TYPE_FONT);
            if (mFontBean != null) {
              mTvTitle.setText(mFontBean.desc);
              // Price is divided by 100: a price of 1990 becomes 19.9f before
              // Utils.keepTwoRadixPoint formats it.
              mTvPrice.setText("￥" + Utils.keepTwoRadixPoint(mFontBean.price / 100f));
            }
          }
          break;
        case GOODS_TYPE_FONT_FROM_LIBRARY: // 字体库
          if (mType.equals(GOODS_TYPE_FONT_FROM_LIBRARY)) {
            mLibraryFontBean = (FontListEntity.DataBean) getIntent().getSerializableExtra(GOODS_TYPE_FONT_FROM_LIBRARY);
            if (mLibraryFontBean != null) {
              mTvTitle.setText(mLibraryFontBean.desc);
              mTvPrice.setText("￥" + Utils.keepTwoRadixPoint(mLibraryFontBean.price / 100f));
            }
          }
          
          break;
        case GOODS_TYPE_FONT_FROM_SALE: // 字体在售
          if (mType.equals(GOODS_TYPE_FONT_FROM_SALE)) {
            mFontBean = (MarketTempDetailEntity.DataBeanX.FontListBean) getIntent().getSerializableExtra(GOODS_TYPE_FONT_FROM_SALE);
            if (mFontBean != null) {
              mTvTitle.setText(mFontBean.desc);
              mTvPrice.setText("￥" + Utils.keepTwoRadixPoint(mFontBean.price / 100f));
            }
          }
          
          break;
        default:
          break;
      }
    }
    
    mBgImg = getIntent().getStringExtra("bgimg");
    
    // 显示参数
    if (mTemplatePayBean != null && !TextUtils.isEmpty(mTemplatePayBean.getId())) {
      // When the name is empty or the price is 0, title and price are left unchanged.
      if (!TextUtils.isEmpty(mTemplatePayBean.getName()) && mTemplatePayBean.getPrice() != 0) {
        mTvTitle.setText(mTemplatePayBean.getName());
        mTvPrice.setText("￥" + Utils.keepTwoRadixPoint(mTemplatePayBean.getPrice() / 100f));
      }
      
    } else if (mStickerPayBean != null && !TextUtils.isEmpty(mStickerPayBean.resid)) {
      
      if (!TextUtils.isEmpty(mStickerPayBean.resname) && mStickerPayBean.price != 0) {
        mTvTitle.setText(mStickerPayBean.resname);
        mTvPrice.setText("￥" + Utils.keepTwoRadixPoint(mStickerPayBean.price / 100f));
      }
      
    }else if(mBackgroundPayBean != null && !TextUtils.isEmpty(mBackgroundPayBean.getResid())) {
      if(!TextUtils.isEmpty(mBackgroundPayBean.getResname()) && mBackgroundPayBean.price != 0) {
        mTvTitle.setText(mBackgroundPayBean.getResname());
        mTvPrice.setText("￥" + Utils.keepTwoRadixPoint(mBackgroundPayBean.price / 100f));
      }
    }
    
    // 如果服务器关闭了微信或支付宝支付功能，则隐藏手机上对应的支付方式
    // 如果微信支付功能关闭了,则隐藏微信支付
    if (!TextUtils.equals("1", Utils.getWeixinSwitch(this))) {
      mLlWeiXin.setVisibility(View.GONE);
      // With WeChat off, the default choice (2) is replaced: it becomes 1 if the Alipay switch is
      // "1", otherwise 0, and 0 makes the pay button return early. With WeChat on and Alipay off,
      // mCurrPayType stays 2.
      mCurrPayType = TextUtils.equals("1", Utils.getAlipaySwitch(this)) ? 1 : 0;
    } // 如果支付宝支付功能关闭了,则隐藏支付宝支付
    // This check is independent of the WeChat one, so both rows can end up hidden.
    if (!TextUtils.equals("1", Utils.getAlipaySwitch(this))) {
      mLlAlipay.setVisibility(View.GONE);
    }
    
    if (!TextUtils.isEmpty(mBgImg)) {
      mIvBg.setVisibility(View.VISIBLE);
      // Glide loads the URL asynchronously and blurs it with BlurTransformation before it is shown
      // in mIvBg.
      Glide.with(mContext)
          .load(mBgImg)
          .bitmapTransform(new BlurTransformation(mContext, 20))
          .into(mIvBg);
    } else {
      mIvBg.setVisibility(View.GONE);
    }
    
    // Runs after mCurrPayType is settled; with 0, neither icon is changed.
    setSelectUI();
    // Subscribes once per activity instance; the subscription lives until onDestroy.
    initRxBus();
  }
  
  /**
   * 设置当前支付类型-选中-UI
   */
  private void setSelectUI() {
    // Marks exactly one of the two rows as selected; any other value leaves both icons as they
    // are.
    switch (mCurrPayType) {
      case 1:
        mIvSelectAlipay.setImageResource(R.mipmap.pay_circle_selected);
        mIvSelectWeiXin.setImageResource(R.mipmap.pay_circle);
        break;
      case 2:
        mIvSelectWeiXin.setImageResource(R.mipmap.pay_circle_selected);
        mIvSelectAlipay.setImageResource(R.mipmap.pay_circle);
        break;
      default:
        break;
    }
  }
  
  // 支付
  private void pay(String type, String goodsId, boolean isFont) {
    // Fonts use the diary API's font endpoints, keyed by fid, and their own WeChat launch
    // overload. Other goods use the market API with goodsid and type.
    if (isFont) { // 字体
      switch (mCurrPayType) {
        case 1:
          alipayPayFont(type, goodsId);
          break;
        case 2:
          // The WeChat request is sent only when ShareUtils reports WeChat installed; otherwise
          // nothing happens here.
          if (ShareUtils.checkWeiXinInstalled()) {
            weixinPayFont(goodsId);
          }
          
          break;
        default:
          break;
      }
    } else {
      switch (mCurrPayType) {
        case 1:
          alipayPay(type, goodsId);
          break;
        case 2:
          if (ShareUtils.checkWeiXinInstalled()) {
            weixinPay(type, goodsId);
          }
          
          break;
        default:
          break;
      }
    }
  }
  
  // 微信支付
  private void weixinPay(String type, String goodsId) {
    
    // type is the value chosen in onViewClicked, such as "paster" or "bg", not necessarily a
    // GOODS_TYPE constant.
    Map<String, String> options = new HashMap<>();
    options.put("goodsid", goodsId);
    options.put("type", type);
    // The pending dialog is dismissed in both the success callback and the error callback.
    final AlertDialog netRequestPending = DialogShower.showPending(this);
    
    // The request runs on the io scheduler and its result is handled on the main thread, so the
    // lambda may touch views.
    RetrofitHelper.getMarketApi()
        .templateWeiXinPay(options)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(result -> {
          netRequestPending.dismiss();
          // There are two levels of status: reCode for the request, then busCode for the order. A
          // failure at either level shows the server's reMsg or busMsg.
          if (TextUtils.equals("0", result.reCode)) {
            // 业务处理成功
            if (result.data != null) {
              if (TextUtils.equals("0", result.data.busCode) && !TextUtils.isEmpty(result.data.param)) {
                
                try {
                  // param is a JSON string. All seven keys must be present, or getString throws
                  // JSONException and the failure toast is shown without opening WeChat.
                  JSONObject payParamObject = new JSONObject(result.data.param);
                  result.data.app = payParamObject.getString("app");
                  result.data.partner = payParamObject.getString("partner");
                  result.data.prepay = payParamObject.getString("prepay");
                  result.data.pkg = payParamObject.getString("pkg");
                  result.data.nonce = payParamObject.getString("nonce");
                  result.data.timestamp = payParamObject.getString("timestamp");
                  result.data.sign = payParamObject.getString("sign");
                  
                  gotoWeiXinPay(result, type, goodsId);// 跳转到微信支付
                  
                } catch (JSONException e) {
                  e.printStackTrace();
                  CustomToask.showToast(getString(R.string.get_pay_param_fail));
                }
              } else {
                CustomToask.showToast(result.data.busMsg);
              }
            }
          } else {
            CustomToask.showToast(result.reMsg);
          }
        }, throwable -> {
          netRequestPending.dismiss();
          throwable.printStackTrace();
          // Any error emitted by the request stream ends here, after the dialog is closed.
          CustomToask.showNotNetworkToast();
        });
  }
  
  // Copies the parsed fields into a PayReq and sends it to the WeChat app. sendReq only starts the
  // payment, so no payment outcome comes back to this method.
  private void gotoWeiXinPay(MaterialWeixinPayEntity result, String type, String goodsId) {
    IWXAPI weixinAPI = WXAPIFactory.createWXAPI(mContext, result.data.app);
    PayReq request = new PayReq();
    request.appId = result.data.app;
    request.partnerId = result.data.partner;
    request.prepayId = result.data.prepay;
    request.packageValue = result.data.pkg;
    request.nonceStr = result.data.nonce;
    request.timeStamp = result.data.timestamp;
    request.sign = result.data.sign;
    weixinAPI.sendReq(request);
    
    //保存对应的资源到本地库
    switch (type) {
      // Stores goodsId under a per-type key so initRxBus can check that a later event belongs to
      // this item. All three font types share pay_font_id, and a type matching no case stores
      // nothing.
      case GOODS_TYPE_TEMPLATE: // 模板
        SPUtils.put("pay_template_id", goodsId);
        break;
      case GOODS_TYPE_STICKER: // 贴纸
        SPUtils.put("pay_sticker_id", goodsId);
        break;
      case GOODS_TYPE_BACKGROUND: // 背景图
        SPUtils.put("pay_background_id", goodsId);
        break;
      case GOODS_TYPE_FONT: // 字体
        SPUtils.put("pay_font_id", goodsId);
        break;
      case GOODS_TYPE_FONT_FROM_LIBRARY: // 字体库
        SPUtils.put("pay_font_id", goodsId);
        break;
      case GOODS_TYPE_FONT_FROM_SALE: // 模板字体
        SPUtils.put("pay_font_id", goodsId);
        break;
      default:
        break;
    }
  }
  
  // 支付宝支付
  private void alipayPay(String type, String goodsId) {
    
    Map<String, String> options = new HashMap<>();
    options.put("goodsid", goodsId);
    options.put("type", type);
    
    final AlertDialog netRequestPending = DialogShower.showPending(this);
    
    RetrofitHelper.getMarketApi()
        .templateAlipayPay(options)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(result -> {
          netRequestPending.dismiss();
          if ("0".equals(result.reCode)) {
            // 业务处理成功
            if (result.data != null && !TextUtils.isEmpty(result.data.param)) {
              // Only the raw param string is needed; gotoAliPay passes it unchanged to PayTask.
              gotoAliPay(result.data.param, type, goodsId);
            } else {
              CustomToask.showToast(mContext.getString(R.string.get_pay_param_fail));
            }
          }
          
        }, throwable -> {
          netRequestPending.dismiss();
          throwable.printStackTrace();
          CustomToask.showNotNetworkToast();
          
        });
  }
  
  
  
  // 支付宝支付-字体
  private void alipayPayFont(String type, String goodsId) {
    
    Map<String, String> options = new HashMap<>();
    // Font endpoints take only fid. type stays local and is passed on to gotoAliPay, where it
    // picks the preference key.
    options.put("fid", goodsId);
    
    final AlertDialog netRequestPending = DialogShower.showPending(this);
    
    RetrofitHelper.getDiaryApi()
        .fontAlipayPay(options)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(result -> {
          netRequestPending.dismiss();
          if ("0".equals(result.reCode)) {
            // 业务处理成功
            if (result.data != null && !TextUtils.isEmpty(result.data.param)) {
              gotoAliPay(result.data.param, type, goodsId);
            } else {
              CustomToask.showToast(getString(R.string.get_pay_param_fail));
            }
          } else {
            CustomToask.showToast(result.reMsg);
          }
          
        }, throwable -> {
          netRequestPending.dismiss();
          throwable.printStackTrace();
          CustomToask.showNotNetworkToast();
        });
  }
  
  // 微信支付-字体
  private void weixinPayFont(String goodsId) {
    
    Map<String, String> options = new HashMap<>();
    options.put("fid", goodsId);
    final AlertDialog netRequestPending = DialogShower.showPending(this);
    
    RetrofitHelper.getDiaryApi()
        .fontWeiXinPay(options)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(result -> {
          netRequestPending.dismiss();
          if (TextUtils.equals("0", result.reCode)) {
            // 业务处理成功
            if (result.data != null) {
              if (TextUtils.equals("0", result.data.busCode) && !TextUtils.isEmpty(result.data.param)) {
                
                try {
                  JSONObject payParamObject = new JSONObject(result.data.param);
                  result.data.app = payParamObject.getString("app");
                  result.data.partner = payParamObject.getString("partner");
                  result.data.prepay = payParamObject.getString("prepay");
                  result.data.pkg = payParamObject.getString("pkg");
                  result.data.nonce = payParamObject.getString("nonce");
                  result.data.timestamp = payParamObject.getString("timestamp");
                  result.data.sign = payParamObject.getString("sign");
                  // Calls the font overload, which records the id under pay_font_id regardless of
                  // which font type is being bought.
                  gotoWeiXinPay(result, goodsId);// 跳转到微信支付
                } catch (JSONException e) {
                  e.printStackTrace();
                  CustomToask.showToast(getString(R.string.get_pay_param_fail));
                }
              } else {
                CustomToask.showToast(result.data.busMsg);
              }
            }
          }else {
            CustomToask.showToast(result.reMsg);
          }
          
        }, throwable -> {
          netRequestPending.dismiss();
          throwable.printStackTrace();
          CustomToask.showNotNetworkToast();
          
        });
  }
  
  // Same PayReq construction as the template overload, but always writes pay_font_id.
  private void gotoWeiXinPay(FontWeiXinPayEntity result,String goodsId) {
    IWXAPI weixinAPI = WXAPIFactory.createWXAPI(this, result.data.app);
    PayReq request = new PayReq();
    request.appId = result.data.app;
    request.partnerId = result.data.partner;
    request.prepayId = result.data.prepay;
    request.packageValue = result.data.pkg;
    request.nonceStr = result.data.nonce;
    request.timeStamp = result.data.timestamp;
    request.sign = result.data.sign;
    weixinAPI.sendReq(request);
    
    //保存对应的资源到本地库
    SPUtils.put("pay_font_id", goodsId);
  }
  
  // PayTask.payV2 blocks until the Alipay flow ends, so it runs on ThreadPoolUtils. The id is
  // stored before payV2, so it is already in SPUtils when mHandler later posts the PayEvent.
  private void gotoAliPay(final String paramStr, String type, String goodsId) {
    
    Runnable payRunnable = () -> {
      
      // 保存对应的资源到本地库
      switch (type) {
        case GOODS_TYPE_TEMPLATE: // 模板
          SPUtils.put("pay_template_id", goodsId);
          break;
        case GOODS_TYPE_STICKER: // 贴纸
          SPUtils.put("pay_sticker_id", goodsId);
          break;
        case GOODS_TYPE_BACKGROUND: // 背景图
          SPUtils.put("pay_background_id", goodsId);
          break;
        case GOODS_TYPE_FONT: // 字体
          SPUtils.put("pay_font_id", goodsId);
          break;
        case GOODS_TYPE_FONT_FROM_LIBRARY: // 字体库
          SPUtils.put("pay_font_id", goodsId);
          break;
        case GOODS_TYPE_FONT_FROM_SALE: // 模板字体
          SPUtils.put("pay_font_id", goodsId);
          break;
        default:
          break;
      }
      
      PayTask alipay = new PayTask(((Activity) mContext));
      Map<String, String> result = alipay.payV2(paramStr, true);
      
      // Hands the result Map to the UI thread, where handleMessage casts msg.obj back to Map.
      Message msg = new Message();
      msg.what = ALIPAY_PAY_FLAG;
      msg.obj = result;
      mHandler.sendMessage(msg);
    };
    
    // 必须异步调用
    ThreadPoolUtils.execute(payRunnable);
  }
  
  // Click target for the four views wired in the binder.
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_back:// 返回
        finish();
        break;
      case R.id.ll_wei_xin:// 微信支付Layout-选中
        mCurrPayType = 2;
        setSelectUI();
        break;
      case R.id.ll_alipay:// 支付宝支付Layout-选中
        mCurrPayType = 1;
        setSelectUI();
        break;
      case R.id.tv_pay://// 支付
        // 0 means both payment switches were off in onCreate.
        if(mCurrPayType == 0 ){// 无支付方式
          return;
        }
        
        if (TextUtils.isEmpty(mType)) {
          return;
        }
        
        switch (mType) {
          case GOODS_TYPE_TEMPLATE: // 模板
            if (mTemplatePayBean != null) {
              pay(GOODS_TYPE_TEMPLATE, mTemplatePayBean.getId(), false);
            }
            break;
          case GOODS_TYPE_STICKER: // 贴纸
            if (mStickerPayBean != null) {
              // Stickers and backgrounds are sent to the server as "paster" and "bg", not as their
              // GOODS_TYPE values.
              pay("paster", mStickerPayBean.getResid(), false);
            }
            break;
          case GOODS_TYPE_BACKGROUND: // 背景图
            if (mBackgroundPayBean != null) {
              pay("bg", mBackgroundPayBean.getResid(), false);
            }
            break;
          case GOODS_TYPE_FONT: // 字体
            if (mFontBean != null) {
              // The font types pass fid and set isFont to true, which selects the font endpoints.
              pay(GOODS_TYPE_FONT, mFontBean.fid, true);
            }
            break;
          case GOODS_TYPE_FONT_FROM_LIBRARY: // 字体库
            if (mLibraryFontBean != null) {
              pay(GOODS_TYPE_FONT_FROM_LIBRARY, mLibraryFontBean.fid, true);
            }
            break;
          case GOODS_TYPE_FONT_FROM_SALE: // 模板字体
            if(mFontBean != null) {
              pay(GOODS_TYPE_FONT_FROM_SALE, mFontBean.fid, true);
            }
            break;
          default:
            break;
        }
        break;
    }
  }
  
  // Reacts to every PayEvent while the activity is alive. Success means payType 2 with payCode
  // "0", or payType 1 with "9000". An event counts only when the id saved in SPUtils equals the
  // current item's id, so results for other items are ignored.
  private void initRxBus() {
    // 注册支付结果回调事件
    mSubscription = RxBus.getInstance()
        .toObserverable(PayEvent.class)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(event -> {
          
          if(TextUtils.isEmpty(mType)) {
            return;
          }
          
          // payType 1 支付宝, 2 微信
          switch (mType) {
            case GOODS_TYPE_TEMPLATE: // 模板
              // Example: after an Alipay purchase of template "t1", gotoAliPay stored "t1" under
              // pay_template_id and the handler posted PayEvent(1, "9000"). The ids match, so the
              // status becomes "1" and the template is returned as the result.
              if(TextUtils.equals(mTemplatePayBean.getId(), (String) SPUtils.get("pay_template_id", ""))) {
                if(event.payType == 2 && TextUtils.equals("0",event.payCode)) {
                  mTemplatePayBean.setStatus("1");
                  setActivityResult(1,mTemplatePayBean);
                  
                }else if(event.payType == 1 && TextUtils.equals("9000",event.payCode)) {
                  mTemplatePayBean.setStatus("1");
                  setActivityResult(1,mTemplatePayBean);
                }
              }
              break;
            case GOODS_TYPE_STICKER: // 贴纸
              if(TextUtils.equals(mStickerPayBean.resid, (String) SPUtils.get("pay_sticker_id", ""))) {
                if(event.payType == 2 && TextUtils.equals("0",event.payCode)) {
                  mStickerPayBean.status = "1";
                  setActivityResult(2,mStickerPayBean);
                }else if(event.payType == 1 && TextUtils.equals("9000",event.payCode)) {
                  mStickerPayBean.status = "1";
                  setActivityResult(2,mStickerPayBean);
                }
              }
              break;
            case GOODS_TYPE_BACKGROUND: // 背景图
              if(TextUtils.equals(mBackgroundPayBean.getResid(), (String) SPUtils.get("pay_background_id", ""))) {
                if(event.payType == 2 && TextUtils.equals("0",event.payCode)) {
                  mBackgroundPayBean.status = "1";
                  setActivityResult(3,mBackgroundPayBean);
                }else if(event.payType == 1 && TextUtils.equals("9000",event.payCode)) {
                  mBackgroundPayBean.status = "1";
                  setActivityResult(3,mBackgroundPayBean);
                }
              }
              break;
            case GOODS_TYPE_FONT: // 字体
              // GOODS_TYPE_FONT and GOODS_TYPE_FONT_FROM_SALE both read mFontBean and compare it
              // against the shared pay_font_id key.
              if(TextUtils.equals(mFontBean.fid, (String) SPUtils.get("pay_font_id", ""))) {
                if(event.payType == 2 && TextUtils.equals("0",event.payCode)) {
                  mFontBean.isbuy = true;
                  setActivityResult(4,mFontBean);
                }else if(event.payType == 1 && TextUtils.equals("9000",event.payCode)) {
                  mFontBean.isbuy = true;
                  setActivityResult(4,mFontBean);
                }
              }
              break;
            case GOODS_TYPE_FONT_FROM_LIBRARY: // 字体库
              if(TextUtils.equals(mLibraryFontBean.fid, (String) SPUtils.get("pay_font_id", ""))) {
                if(event.payType == 2 && TextUtils.equals("0",event.payCode)) {
                  mLibraryFontBean.isbuy = true;
                  setActivityResult(5,mLibraryFontBean);
                }else if(event.payType == 1 && TextUtils.equals("9000",event.payCode)) {
                  mLibraryFontBean.isbuy = true;
                  setActivityResult(5,mLibraryFontBean);
                }
              }
              break;
            case GOODS_TYPE_FONT_FROM_SALE: // 模板字体
              if(TextUtils.equals(mFontBean.fid, (String) SPUtils.get("pay_font_id", ""))) {
                if(event.payType == 2 && TextUtils.equals("0",event.payCode)) {
                  mFontBean.isbuy = true;
                  // 用于刷新模板详情内的字体列表
                  RxBus.getInstance().post(new TemplateDetailFontPaySuccessEvent());
                  setActivityResult(6,mFontBean);
                }else if(event.payType == 1 && TextUtils.equals("9000",event.payCode)) {
                  mFontBean.isbuy = true;
                  // 用于刷新模板详情内的字体列表
                  RxBus.getInstance().post(new TemplateDetailFontPaySuccessEvent());
                  setActivityResult(6,mFontBean);
                }
              }
              
              break;
            default:
              break;
          }
        });
  }
  
  // The type number picks the extra key and replaces the passed object with the matching field. An
  // unknown number keeps the key "" and the passed object.
  private void setActivityResult(int type,Object object) {
    Intent intent = new Intent();
    String key = "";
    switch (type) {
      case 1:
        key = GOODS_TYPE_TEMPLATE;
        object = mTemplatePayBean;
        break;
      case 2:
        key = GOODS_TYPE_STICKER;
        object = mStickerPayBean;
        break;
      case 3:
        key = GOODS_TYPE_BACKGROUND;
        object = mBackgroundPayBean;
        break;
      case 4:
        key = GOODS_TYPE_FONT;
        object = mFontBean;
        break;
      case 5:
        key = GOODS_TYPE_FONT_FROM_LIBRARY;
        object = mLibraryFontBean;
        break;
      case 6:
        key = GOODS_TYPE_FONT_FROM_SALE;
        object = mFontBean;
        break;
      default:
        break;
    }
    // The bean is put as Serializable, matching how onCreate read it with getSerializableExtra.
    intent.putExtra(key, (Serializable) object);
    // The caller receives RESULT_OK with the bought bean, and finish closes the screen.
    setResult(RESULT_OK, intent);
    finish();
  }
  
  @Override protected void onDestroy() {
    super.onDestroy();
    // Unsubscribing stops PayEvents from reaching a destroyed activity, whose fields the
    // subscriber lambda reads.
    if (mSubscription != null && !mSubscription.isUnsubscribed()) {
      mSubscription.unsubscribe();
    }
  }
}
