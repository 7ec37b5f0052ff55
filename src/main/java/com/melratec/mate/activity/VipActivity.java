/*
 * Shows the VIP membership screen. On create it requests the user's VIP status, the list of plans
 * and the list of exclusive perks, each built from a uid map, run on an IO thread and applied on
 * the main thread. Picking a plan in the grid updates the shared vipCode, mPrice and mTitle
 * fields, which the pay dialog and both payment paths read. The Alipay SDK runs on a pool thread
 * and its result comes back through mHandler, which posts it as a PayEvent on the RxBus. Both
 * payment paths store the chosen plan under pay_vip_id. initRxBus flips the VIP badge and reloads
 * status only when that stored id still equals vipCode.
 */
package com.melratec.mate.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.melratec.mate.R;
import com.melratec.mate.activity.shop.alipay.PayResult;
import com.melratec.mate.adapter.RechargeAdapter;
import com.melratec.mate.adapter.VipExclusiveAdapter;
import com.melratec.mate.base.adapter.BaseListAdapter;
import com.melratec.mate.lib.app.SwipeBaseActivity;
import com.melratec.mate.network.RetrofitHelperNew;
import com.melratec.mate.network.entity.FontWeiXinPayEntity;
import com.melratec.mate.network.entity.VipOptionsEntity;
import com.melratec.mate.network.entity.VipResEntity;
import com.melratec.mate.utils.AnimationUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.ShareUtils;
import com.melratec.mate.utils.ThreadPoolUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.PayEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.GridSpacingItemDecoration;
import com.melratec.mate.widget.dialog.DialogFontPay;
import com.melratec.mate.widget.dialog.DialogShower;
import com.melratec.mate.widget.webview.X5WebViewActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * VIP
 *
 */

public class VipActivity extends SwipeBaseActivity {

    /**
     * These view fields are left unassigned here because ButterKnife.bind in onCreate fills them.
     * They are null before that call and after unbind.
     */
    RecyclerView mVipOptionsRecycler;

    View mLlContentLayout;

    RecyclerView mVipExclusiveRecycler;

    TextView mUserNameTv;

    TextView mUserInfoTv;

    ImageView mUserAvatorImg;

    TextView mToPayTv;

    TextView mPayTv;

    ImageView mVipIdentifyImg;

    ImageView mVipIdentifyImg2;

    NestedScrollView mScrollView;

    /**
     * White title bar that is visible only once the scroll view has moved more than 300 pixels;
     * see initView.
     */
    View mTitleView;

    /**
     * Code of the currently selected plan. It is null until the plan list loads, then set to the
     * first plan and then to each tapped plan, and it is sent as vipCode in both pay requests.
     */
    private String vipCode;
    /**
     * Price of the selected plan as the server returns it. The pay button shows it divided by 100.
     */
    private int mPrice;
    private Subscription mSubscription;
    private String mTitle;
    /**
     * A new instance is built on each pay click, and paySuccess dismisses it. It stays null until
     * the first pay click.
     */
    private DialogFontPay mDialogFontPay;
    /**
     * Value of Message.what that mHandler matches to recognise an Alipay result.
     */
    private static final int ALIPAY_PAY_FLAG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);

        // Must follow setContentView so the required views exist. It must also come before the
        // margin code below, which reads mLlContentLayout.
        ButterKnife.bind(this);

        // Records a "vip_click" analytics event each time this screen is created.
        MobclickAgent.onEvent(mContext, "vip_click");

        // Above KITKAT the status bar is made translucent, so content would otherwise draw beneath
        // it. Pushing content_layout down by the status bar height keeps it visible. The cast
        // assumes content_layout's parent is a RelativeLayout.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // 获取 content_layout 的 LayoutParams
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLlContentLayout.getLayoutParams();
            // 修改 marginTop 属性
            params.topMargin = Utils.getStatusHeight(mContext);
            // 重新设置参数
            mLlContentLayout.setLayoutParams(params);
        }

        // Subscribing before any payment can start ensures no PayEvent for this screen is missed.
        initRxBus();

        // The three requests run independently, and their results may arrive in any order.
        getUserVipData(); // 会员状态
        getVipListData(); // 会员套餐列表
        getVipExclusiveListData(); // VIP专属列表

        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The offset is read from the scroll view itself, not from the callback's scrollY.
                // At 301 pixels the title bar shows; at 300 or less it hides.
                int height = mScrollView.getScrollY();
                if (height > 300) {
                    mTitleView.setVisibility(View.VISIBLE);
                } else {
                    mTitleView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reapplies the cached is_vip flag each time the screen comes back into view, for example
        // after returning from a payment app. The server status loaded by getUserVipData may later
        // overwrite what this sets.
        if (SPUtils.getBoolean("is_vip", false)) {
            SPUtils.put("is_vip", true);
            mToPayTv.setText("立即续费");
            mVipIdentifyImg.setVisibility(View.VISIBLE);
        } else {
            mVipIdentifyImg.setVisibility(View.GONE);
            mToPayTv.setText(getResources().getString(R.string.open_vip));
        }
    }

    /**
     * Single click handler for every view bound in the binder, with the view id choosing the
     * action. An id that has no case does nothing.
     */
    public void onViewClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_vip_recharge_help:
                // Help and agreement both open the in-app web view with the same title resource
                // but different pages. FLAG_ACTIVITY_NEW_TASK starts it in a new task.
                intent = new Intent(this, X5WebViewActivity.class);
                intent.putExtra("html", "https://h5.app.example/app/vipFAQ.html");
                intent.putExtra("title", getResources().getString(R.string.vip_agreement));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.tv_vip_agreement:
                intent = new Intent(this, X5WebViewActivity.class);
                intent.putExtra("html", "https://h5.app.example/agreement/service.html");
                intent.putExtra("title", getResources().getString(R.string.vip_agreement));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.tv_vip_go_to_pay:
            case R.id.tv_vip_pay:
                // The dialog is rebuilt from the current plan's title and price on every tap. In
                // its callback, position 1 selects Alipay and 2 selects WeChat. WeChat proceeds
                // only when ShareUtils reports the app installed; any other position does nothing.
                mDialogFontPay = new DialogFontPay(this, mTitle, mPrice, new DialogFontPay.PayListener() {
                    @Override
                    public void onPay(int position) {
                        if (position == 1) {
                            alipayPay();
                        } else if (position == 2) {
                            if (ShareUtils.checkWeiXinInstalled()) {
                                weixinPay();
                            }
                        }
                    }
                });
                break;
            // Each perk button sends its own fixed index, which does not follow the order of these
            // cases: material 0, color 1, watermark 2, ad 3, works 4, identity 5, page 6, dustbin
            // 7.
            case R.id.tv_remove_watermark:
                goToVipRightsDialog(2);
                break;
            case R.id.tv_exclusive_material:
                goToVipRightsDialog(0);
                break;
            case R.id.tv_exclusive_color:
                goToVipRightsDialog(1);
                break;
            case R.id.tv_remove_ad:
                goToVipRightsDialog(3);
                break;
            case R.id.tv_immensity_works:
                goToVipRightsDialog(4);
                break;
            case R.id.tv_vip_identity:
                goToVipRightsDialog(5);
                break;
            case R.id.tv_add_page:
                goToVipRightsDialog(6);
                break;
            case R.id.tv_retain_dustbin_time:
                goToVipRightsDialog(7);
                break;
        }
    }

    /**
     * 初始化 RxBus
     */
    private void initRxBus() {
        // Events are handled on the main thread, and the subscription is kept in mSubscription. An
        // event counts only while the stored pay_vip_id equals the current vipCode. Success is
        // payType 2 with code "0", or payType 1 with code "9000"; any other event is ignored.
        mSubscription = RxBus.getInstance().toObserverable(PayEvent.class)
                .observeOn(AndroidSchedulers.mainThread()) // 当前是主线程
                .subscribe(payEvent -> {
                    if (TextUtils.equals(vipCode, (String) SPUtils.get("pay_vip_id", ""))) {
                        // payType 2: 微信, 1: 支付宝
                        if (payEvent.payType == 2 && TextUtils.equals("0", payEvent.payCode)) {
                            paySuccess();
                        } else if (payEvent.payType == 1 && TextUtils.equals("9000", payEvent.payCode)) {
                            paySuccess();
                        }
                    }
                });
    }

    /**
     * 翻转开通VIP的图片
     */
    private void paySuccess() {
        // Dismisses the dialog from the latest pay click. It then shows the second badge and flips
        // from the first badge to it with an empty completion callback, and finally reloads the
        // status so the name, text and button match the new membership.
        mDialogFontPay.dismiss();

        mVipIdentifyImg2.setVisibility(View.VISIBLE);
        AnimationUtils.flip(mVipIdentifyImg, mVipIdentifyImg2, () -> {
        });

        // 刷新VIP状态
        getUserVipData();
    }

    /**
     * 专属权益页面
     */
    private void goToVipRightsDialog(int position) {
        // The index reaches VipRightsDialogActivity under the extra key "position".
        Intent intent = new Intent(this, VipRightsDialogActivity.class);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * 获取用户VIP信息
     */
    private void getUserVipData() {
        // The request carries only the user id. The result is applied only when busCode is "0" and
        // the member object is present; otherwise nothing on screen changes, and errors are only
        // printed.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("uid", SPUtils.getUserId());
        RequestBody body = JSONUtils.getEncryptRequestBody(paramMap);
        RetrofitHelperNew.getVipApi()
                .getUserVipData(body)
                .subscribeOn(Schedulers.io()) // 子线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread()) // 结果切换到主线程
                .subscribe(userVipEntity -> {
                    if ("0".equals(userVipEntity.getBusCode())) {
                        if (userVipEntity.getMem() != null) {
                            mUserNameTv.setText(userVipEntity.getMem().getNick());
                            mUserInfoTv.setText(userVipEntity.getMsg());
                            // Status "1" marks a member: the flag is cached for onResume, the
                            // button gets the renew label and the badge shows. Any other status
                            // hides the badge and shows the open label but leaves the cached flag
                            // as it was.
                            if (userVipEntity.getStatus().equals("1")) { // VIP
                                SPUtils.put("is_vip", true);
                                mToPayTv.setText("立即续费");
                                mVipIdentifyImg.setVisibility(View.VISIBLE);
                            } else {
                                mVipIdentifyImg.setVisibility(View.GONE);
                                mToPayTv.setText(getResources().getString(R.string.open_vip));
                            }
                            ImageUtils.showAvatar(this, userVipEntity.getMem().getHeader(), mUserAvatorImg);
                        }
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * 获取会员套餐
     */
    private void getVipListData() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("uid", SPUtils.getUserId());
        RequestBody body = JSONUtils.getEncryptRequestBody(paramMap);
        RetrofitHelperNew.getVipApi()
                .getVipList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // The first plan becomes the default selection, matching select 0 passed to
                    // setUpAdapter. An empty or missing list leaves vipCode null and the pay label
                    // unchanged.
                    if ("0".equals(entity.getRetCode())) {
                        if (entity.getVipList() != null && entity.getVipList().size() > 0) {
                            vipCode = entity.getVipList().get(0).getVipCode();
                            mPrice = entity.getVipList().get(0).getPrice();
                            mTitle = entity.getVipList().get(0).getTitle();


                            setUpAdapter(mVipOptionsRecycler, entity.getVipList(), 0);

                            // Integer division drops the remainder, so a price of 1990 shows as 19
                            // and 2500 as 25.
                            mPayTv.setText(String.format("支付%s元开通", mPrice / 100));
                        }
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * VIP专属列表
     */
    private void getVipExclusiveListData() {
        // Fixed size and disabled nested scrolling let the list lay out fully inside the
        // NestedScrollView, which does all the scrolling.
        mVipExclusiveRecycler.setHasFixedSize(true);
        mVipExclusiveRecycler.setNestedScrollingEnabled(false);

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("uid", SPUtils.getUserId());
        RequestBody body = JSONUtils.getEncryptRequestBody(paramMap);
        RetrofitHelperNew.getVipApi()
                .getVipExclusiveList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.getRetCode())) {
                        if (entity.getResList() != null && entity.getResList().size() > 0) {
                            setExclusiveAdapter(mVipExclusiveRecycler, entity.getResList(), 0);
                        }
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * 设置会员套餐列表适配器
     *
     * @param recyclerView 列表
     * @param list         套餐列表数据
     * @param select       默认选择
     */
    private void setUpAdapter(RecyclerView recyclerView, List<VipOptionsEntity> list, int select) {
        // A three-column grid that never scrolls by itself, so the outer scroll view moves the
        // whole page.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        RechargeAdapter adapter = new RechargeAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(this, 3));
        adapter.refreshItems(list);
        // A tap copies that plan's code, price and title into the shared fields, so the next pay
        // dialog and pay request use it. position indexes the same list that was passed in. For
        // example, a plan priced 990 makes the label show 9.
        adapter.setOnItemClickListener((view, position) -> {
            vipCode = list.get(position).getVipCode();
            mPrice = list.get(position).getPrice();
            mTitle = list.get(position).getTitle();
            mPayTv.setText(String.format("支付%s元开通", mPrice / 100));
        });
    }

    /**
     * VIP 专享适配器
     *
     * @param recyclerView   列表
     * @param list           专享列表数据
     * @param defaultelected 默认选择
     */
    private void setExclusiveAdapter(RecyclerView recyclerView, List<VipResEntity> list, int defaultelected) {
        // A vertical list that hands all scrolling to the outer scroll view.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        VipExclusiveAdapter adapter = new VipExclusiveAdapter();
        recyclerView.setAdapter(adapter);
        adapter.refreshItems(list);
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });
    }

    /**
     * The Handler is created during activity construction on the main thread, so handleMessage
     * runs on the UI thread even though gotoAliPay sends from a pool thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALIPAY_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // The toast reflects only the SDK's synchronous status. The same status,
                    // wrapped as PayEvent type 1, goes to the RxBus so initRxBus decides whether
                    // to mark success.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        CustomToask.showToast(getString(R.string.pay_success));
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        CustomToask.showToast(getString(R.string.pay_fail));
                    }
                    RxBus.getInstance().post(new PayEvent(1, resultStatus));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝支付
     */
    private void alipayPay() {
        // Order parameters are requested for the current vipCode. A pending dialog covers the
        // request and is dismissed on both success and error; an error also shows the no-network
        // toast.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("vipCode", vipCode);
        RequestBody body = JSONUtils.getEncryptRequestBody(paramMap);

        AlertDialog dialog = DialogShower.showPending(this);

        RetrofitHelperNew.getVipApi()
                .getAliPay(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog.dismiss();
                    // If reCode is not "0", nothing is shown. If reCode is "0" but param is empty
                    // or data is null, the parameter-failure toast appears instead of payment.
                    if ("0".equals(entity.reCode)) {
                        if (entity.data != null && !TextUtils.isEmpty(entity.data.param)) {
                            gotoAliPay(entity.data.param);
                        } else {
                            CustomToask.showToast(getString(R.string.get_pay_param_fail));
                        }
                    }
                }, e -> {
                    dialog.dismiss();
                    e.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    private void gotoAliPay(final String orderInfo) {
        // pay_vip_id is stored before payV2 so that initRxBus can match the result to this plan.
        // The result map from payV2 travels back to mHandler as msg.obj, tagged ALIPAY_PAY_FLAG.
        Runnable payRunnable = () -> {
            SPUtils.put("pay_vip_id", vipCode);
            PayTask alipay = new PayTask(this);
            Map<String, String> result = alipay.payV2(orderInfo, true);

            Message msg = new Message();
            msg.what = ALIPAY_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        // 必须异步调用
        ThreadPoolUtils.execute(payRunnable);
    }

    /**
     * 微信支付
     */
    private void weixinPay() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("vipCode", vipCode);
        RequestBody body = JSONUtils.getEncryptRequestBody(paramMap);

        AlertDialog dialog = DialogShower.showPending(this);

        RetrofitHelperNew.getVipApi()
                .getWeixinPay(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog.dismiss();
                    if (TextUtils.equals("0", entity.reCode)) {
                        if (entity.data != null) {
                            // The server's param is a JSON string whose seven keys are copied onto
                            // entity.data. A missing key throws JSONException and shows the
                            // failure toast instead of starting payment. A busCode other than "0"
                            // shows busMsg, a reCode other than "0" shows reMsg, and a null data
                            // shows nothing.
                            if (TextUtils.equals("0", entity.data.busCode) && !TextUtils.isEmpty(entity.data.param)) {
                                JSONObject json = null;
                                try {
                                    json = new JSONObject(entity.data.param);
                                    entity.data.app = json.getString("app");
                                    entity.data.partner = json.getString("partner");
                                    entity.data.prepay = json.getString("prepay");
                                    entity.data.pkg = json.getString("pkg");
                                    entity.data.nonce = json.getString("nonce");
                                    entity.data.timestamp = json.getString("timestamp");
                                    entity.data.sign = json.getString("sign");
                                    // 获取必要参数成功后，开始到微信支付
                                    gotoWeiXinPay(entity);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    CustomToask.showToast(getString(R.string.get_pay_param_fail));
                                }
                            } else {
                                CustomToask.showToast(entity.data.busMsg);
                            }
                        }
                    } else {
                        CustomToask.showToast(entity.reMsg);
                    }
                }, e -> {
                    dialog.dismiss();
                    e.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    private void gotoWeiXinPay(FontWeiXinPayEntity entity) {
        // The API is created with the app id from the server response, and each PayReq field is
        // copied one to one from entity.data.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, entity.data.app);
        PayReq request = new PayReq();

        request.appId = entity.data.app;
        request.partnerId = entity.data.partner;
        request.prepayId = entity.data.prepay;
        request.packageValue = entity.data.pkg;
        request.nonceStr = entity.data.nonce;
        request.timeStamp = entity.data.timestamp;
        request.sign = entity.data.sign;
        msgApi.sendReq(request);

        // Unlike the Alipay path, pay_vip_id is stored after sendReq. No WeChat PayEvent is posted
        // in this class; initRxBus matches any that arrives against this stored id.
        SPUtils.put("pay_vip_id", vipCode);
    }
}
