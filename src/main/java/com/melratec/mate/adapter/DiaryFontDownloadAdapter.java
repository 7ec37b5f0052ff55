/*
 * Backs a recycler list of server fonts, each row showing a preview, a price or free label, and a
 * download button with a progress bar. A tap on the button depends on the item's state. An item
 * that is downloaded or downloading ignores it. A bought item fetches a download URL and downloads
 * the font. A paid item opens a pay dialog for Alipay or WeChat Pay. A free item is first claimed
 * through a free-pay request. Payment results arrive as PayEvents on RxBus, subscribed in the
 * constructor. The font id saved under pay_font_id before paying lets the subscriber match a
 * result to mCurrPayBean. release drops that subscription.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.melratec.mate.R;
import com.melratec.mate.activity.shop.alipay.PayResult;
import com.melratec.mate.adapter.LRecyclerView.ListBaseAdapter;
import com.melratec.mate.adapter.LRecyclerView.SuperViewHolder;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryFontListEntity;
import com.melratec.mate.network.entity.FontWeiXinPayEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DownLoaderTask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.ShareUtils;
import com.melratec.mate.utils.ThreadPoolUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.PayEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.dialog.DialogFontPay;
import com.melratec.mate.widget.dialog.DialogShower;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 字体下载
 */
public class DiaryFontDownloadAdapter extends ListBaseAdapter<DiaryFontListEntity.DataBean> {
    private Context mContext;
    /**
     * what code of the message that carries the Alipay result map from the pool thread to
     * mHandler.
     */
    private static final int ALIPAY_PAY_FLAG = 1;
    private DialogFontPay mDialogFontPay;
    /**
     * Item whose payment is in progress. showPayDialog sets it, and both pay flows, the RxBus
     * subscriber and paySuccess read it.
     */
    private DiaryFontListEntity.DataBean mCurrPayBean;
    private DownloadSuccessListener mDownloadSuccessListener;
    private DownloadFailListener mDownloadFailListener;
    /**
     * PayEvent subscription made in the constructor; release unsubscribes it.
     */
    private Subscription mSubscription;

    /**
     * Built without a Looper argument, so it runs on the looper of the thread that creates the
     * adapter; gotoAliPay sends the result here from a pool thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case ALIPAY_PAY_FLAG:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Status "9000" counts as success, the same code the RxBus subscriber accepts
                    // for payType 1; any other status shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        CustomToask.showToast(mContext.getString(R.string.pay_success));
                    } else {
                        CustomToask.showToast(mContext.getString(R.string.pay_fail));
                    }

                    // The event is posted whatever the status, as payType 1 with the raw status,
                    // and the subscriber decides whether it marks the font bought.
                    RxBus.getInstance().post(new PayEvent(1, resultStatus));
                    break;
            }
        }
    };

    public DiaryFontDownloadAdapter(Context context) {
        super(context);
        mContext = context;
        initRxBus();
    }

    private void initRxBus() {
        // Events are handled on the main thread and apply only when the stored pay_font_id equals
        // the current item's fid, so a result for another font is ignored. By the dialog's
        // numbering, payType 2 (WeChat) succeeds with code "0" and payType 1 (Alipay) with "9000".
        mSubscription = RxBus.getInstance().toObserverable(PayEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(payEvent -> {
            if (mCurrPayBean == null) {
                return;
            }

            if (TextUtils.equals(mCurrPayBean.fid, (String) SPUtils.get("pay_font_id", ""))) {
                if (payEvent.payType == 2 && TextUtils.equals("0", payEvent.payCode)) {
                    paySuccess();
                } else if (payEvent.payType == 1 && TextUtils.equals("9000", payEvent.payCode)) {
                    paySuccess();
                }
            }
        });
    }

    /**
     * Closes the pay dialog and marks the item bought; the refresh rebinds rows so setBuyUI swaps
     * the buy label for the download label.
     */
    private void paySuccess() {
        mDialogFontPay.dismiss();
        mCurrPayBean.isbuy = true;
        notifyDataSetChanged();
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ImageView ivIcon = holder.getView(R.id.iv_font);
        TextView tvFontDesc = holder.getView(R.id.tv_font_desc);
        TextView tvDownload = holder.getView(R.id.tv_download);
        ProgressBar progressBar = holder.getView(R.id.progressBar);
        RelativeLayout rlDownload = holder.getView(R.id.rl_download);

        DiaryFontListEntity.DataBean dataBean = mDataList.get(position);
        ImageUtils.showSquare(mContext, dataBean.img, ivIcon);
        setBuyUI(tvFontDesc, tvDownload, dataBean, progressBar);
        // The bean is stored as the row's tag so download callbacks holding these views can check
        // whether the row still shows this bean after recycling.
        rlDownload.setTag(dataBean);
        // A row rebound while its bean is downloading stays disabled, so a second download of the
        // same bean cannot start.
        rlDownload.setEnabled(!dataBean.isDownloading);
        setDownloadClickListener(rlDownload, tvDownload, progressBar, dataBean);
    }

    private void setDownloadClickListener(RelativeLayout rlDownload, TextView tvDownload, ProgressBar progressBar, DiaryFontListEntity.DataBean dataBean) {
        // Registered again on every bind, so the lambda always holds the current row's views and
        // bean.
        rlDownload.setOnClickListener(v -> {
            if (dataBean.isDownload || dataBean.isDownloading) {
                return;
            }

            if (dataBean.isbuy) {
                requestFontDownloadUrl(rlDownload, tvDownload, progressBar, dataBean);
            } else {
                // 付费
                if (dataBean.price > 0) {
                    // setBuyUI shows price divided by 100, so price is in cents and any positive
                    // value is paid.
                    showPayDialog(dataBean);
                } else {
                    // 免费
                    freePayRequest(dataBean);
                }
            }
        });
    }

    /**
     * 免费字体预请求
     */
    private void freePayRequest(DiaryFontListEntity.DataBean dataBean) {
        // Claims a free font with the server. Only reCode "0" with busCode "0" marks it bought,
        // after which the next tap downloads it. A null data object just closes the pending
        // dialog. Any failure closes it and shows the network toast.
        AlertDialog alertDialog = DialogShower.showPending((Activity) mContext);
        Map<String, String> param = new HashMap<>();
        param.put("fid", dataBean.fid);
        RetrofitHelper.getDiaryApi().freePay(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(freePayEntity -> {
                    alertDialog.dismiss();
                    if (TextUtils.equals("0", freePayEntity.reCode)) {
                        if (freePayEntity.data != null) {
                            if (TextUtils.equals(freePayEntity.data.busCode, "0")) {
                                dataBean.isbuy = true;
                                notifyDataSetChanged();
                            } else {
                                CustomToask.showToast(freePayEntity.data.busMsg);
                            }
                        }
                    } else {
                        CustomToask.showToast(freePayEntity.reMsg);
                    }
                }, throwable -> {
                    alertDialog.dismiss();
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * 弹出付费弹窗
     */
    private void showPayDialog(DiaryFontListEntity.DataBean dataBean) {
        // Remembers the item so the pay flows and the RxBus subscriber know which font is being
        // paid for.
        mCurrPayBean = dataBean;
        // which is 1 for Alipay and 2 for WeChat. WeChat is attempted only when
        // checkWeiXinInstalled returns true; otherwise the choice does nothing here.
        mDialogFontPay = new DialogFontPay((Activity) mContext, dataBean.desc, dataBean.price, which -> {
            // 1支付宝支付   2 微信支付
            if (which == 1) {
                alipayPay();
            } else if (which == 2) {
                if (ShareUtils.checkWeiXinInstalled()) {
                    weixinPay();
                }
            }
        });
        mDialogFontPay.setCanceledOnTouchOutside(false);
    }

    /**
     * 微信支付
     */
    private void weixinPay() {
        // Requests a WeChat order for the current item. The reply's param is a JSON string whose
        // app, partner, prepay, pkg, nonce, timestamp and sign values are copied onto data before
        // paying. A missing key throws JSONException, which shows the get-pay-param-fail toast
        // instead.
        Map<String, String> param = new HashMap<>();
        param.put("fid", mCurrPayBean.fid);

        AlertDialog alertDialog = DialogShower.showPending((Activity) mContext);
        RetrofitHelper.getDiaryApi().fontWeiXinPay(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fontWeiXinPayEntity -> {
                    alertDialog.dismiss();
                    if (TextUtils.equals("0", fontWeiXinPayEntity.reCode)) {
                        if (fontWeiXinPayEntity.data != null) {
                            if (TextUtils.equals("0", fontWeiXinPayEntity.data.busCode) && !TextUtils.isEmpty(fontWeiXinPayEntity.data.param)) {
                                // 走支付
                                try {
                                    JSONObject jsonObject = new JSONObject(fontWeiXinPayEntity.data.param);
                                    fontWeiXinPayEntity.data.app = jsonObject.getString("app");
                                    fontWeiXinPayEntity.data.partner = jsonObject.getString("partner");
                                    fontWeiXinPayEntity.data.prepay = jsonObject.getString("prepay");
                                    fontWeiXinPayEntity.data.pkg = jsonObject.getString("pkg");
                                    fontWeiXinPayEntity.data.nonce = jsonObject.getString("nonce");
                                    fontWeiXinPayEntity.data.timestamp = jsonObject.getString("timestamp");
                                    fontWeiXinPayEntity.data.sign = jsonObject.getString("sign");
                                    gotoWeiXinPay(fontWeiXinPayEntity);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    CustomToask.showToast(mContext.getString(R.string.get_pay_param_fail));
                                }
                            } else {
                                CustomToask.showToast(fontWeiXinPayEntity.data.busMsg);
                            }
                        }
                    } else {
                        CustomToask.showToast(fontWeiXinPayEntity.reMsg);
                    }
                }, throwable -> {
                    alertDialog.dismiss();
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    private void gotoWeiXinPay(FontWeiXinPayEntity fontWeiXinPayEntity) {
        // The server-supplied app value serves both to create the API and as the request's appId.
        IWXAPI wxPayApi = WXAPIFactory.createWXAPI(mContext, fontWeiXinPayEntity.data.app);
        PayReq request = new PayReq();
        request.appId = fontWeiXinPayEntity.data.app;
        request.partnerId = fontWeiXinPayEntity.data.partner;
        request.prepayId = fontWeiXinPayEntity.data.prepay;
        request.packageValue = fontWeiXinPayEntity.data.pkg;
        request.nonceStr = fontWeiXinPayEntity.data.nonce;
        request.timeStamp = fontWeiXinPayEntity.data.timestamp;
        request.sign = fontWeiXinPayEntity.data.sign;
        wxPayApi.sendReq(request);
        // Saved after sending, so the later PayEvent can be matched to this font.
        SPUtils.put("pay_font_id", mCurrPayBean.fid);
    }

    /**
     * 支付宝支付
     */
    private void alipayPay() {
        // Requests the Alipay order string for the current item. A reCode other than "0" only
        // closes the pending dialog, with no message shown.
        Map<String, String> param = new HashMap<>();
        param.put("fid", mCurrPayBean.fid);

        AlertDialog alertDialog = DialogShower.showPending((Activity) mContext);
        RetrofitHelper.getDiaryApi().fontAlipayPay(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fontAliPayEntity -> {
                    alertDialog.dismiss();
                    if ("0".equals(fontAliPayEntity.reCode)) {
                        if (fontAliPayEntity.data != null && !TextUtils.isEmpty(fontAliPayEntity.data.param))
                            gotoAliPay(fontAliPayEntity.data.param);
                        else {
                            CustomToask.showToast(mContext.getString(R.string.get_pay_param_fail));
                        }
                    }
                }, throwable -> {
                    alertDialog.dismiss();
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * 调起支付宝
     */
    private void gotoAliPay(String param) {
        // payV2 blocks until the user finishes in the Alipay screen, so it runs on a pool thread
        // and hands its result map to mHandler. The font id is saved first, so it is in place
        // before any PayEvent is posted.
        ThreadPoolUtils.execute(() -> {
            // 记录当前支付的字体id
            SPUtils.put("pay_font_id", mCurrPayBean.fid);

            PayTask alipay = new PayTask((Activity) mContext);
            Map<String, String> result = alipay.payV2(param, true);
            Message msg = new Message();
            msg.what = ALIPAY_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        });
    }


    /**
     * 请求字体下载链接
     */
    private void requestFontDownloadUrl(RelativeLayout rlDownload, TextView tvDownload, ProgressBar progressBar, DiaryFontListEntity.DataBean dataBean) {
        // Asks the server for the font's download link. Only reCode "0" with busCode "0" passes
        // data.load to downloadFont; other codes show the server's message.
        AlertDialog alertDialog = DialogShower.showPending((Activity) mContext);
        Map<String, String> param = new HashMap<>();
        param.put("fid", dataBean.fid);
        RetrofitHelper.getDiaryApi().getFontDownloadUrl(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fontDownloadUrlEntity -> {
                    alertDialog.dismiss();
                    if (TextUtils.equals("0", fontDownloadUrlEntity.reCode)) {
                        if (fontDownloadUrlEntity.data != null) {
                            if (TextUtils.equals(fontDownloadUrlEntity.data.busCode, "0")) {
                                // 走下载
                                downloadFont(fontDownloadUrlEntity.data.load, dataBean, tvDownload, rlDownload, progressBar);
                            } else {
                                CustomToask.showToast(fontDownloadUrlEntity.data.busMsg);
                            }
                        }
                    } else {
                        CustomToask.showToast(fontDownloadUrlEntity.reMsg);
                    }
                }, throwable -> {
                    alertDialog.dismiss();
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * 下载字体
     */
    private void downloadFont(String url, DiaryFontListEntity.DataBean dataBean, TextView tvDownload, RelativeLayout rlDownload, ProgressBar progressBar) {
        // 下载
        DownLoaderTask task = new DownLoaderTask(new FontItem(url), mContext);
        // Each callback keeps state on the bean, so a rebound row shows it through
        // onBindItemHolder. The callback touches the views only while the row's tag is still this
        // bean.
        task.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {
            @Override
            public void onStart() {
                // Set before the tag check, so the bean is marked as downloading even if its row
                // has scrolled away.
                dataBean.isDownloading = true;
                if (rlDownload.getTag() != dataBean) {
                    return;
                }
                rlDownload.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                tvDownload.setText(mContext.getString(R.string.prepare_download));
            }

            @Override
            public void setProgress(int progress) {
                if (rlDownload.getTag() != dataBean) {
                    return;
                }
                progressBar.setProgress(progress);
                tvDownload.setText(mContext.getString(R.string.downloading_));
            }

            @Override
            public void onComplete() {
                // Marks the bean downloaded, resets the row if it still shows this bean, and
                // passes the bean and its list index to the success listener. Any exception in
                // this block is caught and printed.
                DiaryApplication.mApplication.post(() -> {
                    try {
                        dataBean.isDownloading = false;
                        dataBean.isDownload = true;
                        if (rlDownload.getTag() == dataBean) {
                            rlDownload.setEnabled(true);
                            progressBar.setProgress(0);
                            progressBar.setVisibility(View.GONE);
                            tvDownload.setText(mContext.getString(R.string.downloaded));
                        }
                        CustomToask.showToast(mContext.getString(R.string.download_success));

                        if (mDownloadSuccessListener != null) {
                            mDownloadSuccessListener.onSuccess(dataBean, getIndex(dataBean));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }

            @Override
            public void setMaxProgress(int maxProgress) {
                if (rlDownload.getTag() != dataBean) {
                    return;
                }
                progressBar.setMax(maxProgress);
            }

            @Override
            public void onError() {
                // The bean keeps isDownload false and the button returns to the download label, so
                // a later tap asks for the link again.
                dataBean.isDownloading = false;
                if (rlDownload.getTag() == dataBean) {
                    rlDownload.setEnabled(true);
                    progressBar.setVisibility(View.GONE);
                    tvDownload.setText(mContext.getString(R.string.download));
                }

                if (mDownloadFailListener != null) {
                    mDownloadFailListener.onFail();
                }
            }
        });
        task.execute();
    }

    /**
     * Matches by fid rather than by reference. A fid not found in the list returns 0, the same as
     * the first row.
     */
    private int getIndex(DiaryFontListEntity.DataBean dataBean) {
        for (int i = 0; i < mDataList.size(); i++) {
            if (TextUtils.equals(dataBean.fid, mDataList.get(i).fid)) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Sets the progress bar from isDownloading, then the price and button text from price and
     * isbuy; isDownload finally overrides the button with the downloaded label. For example, price
     * 1990 unbought passes 19.9 to keepTwoRadixPoint and shows buy.
     */
    private void setBuyUI(TextView tvPrice, TextView tvDownload, DiaryFontListEntity.DataBean dataBean, ProgressBar progressBar) {
        if (dataBean.isDownloading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }

        if (dataBean.price > 0) {
            tvPrice.setTextColor(Color.parseColor("#FFA55C"));
            if (dataBean.isbuy) {
                tvPrice.setText(mContext.getString(R.string.buy_out));
                tvDownload.setText(mContext.getString(R.string.download));
            } else {
                tvPrice.setText("￥" + Utils.keepTwoRadixPoint(dataBean.price / 100f));
                tvDownload.setText(mContext.getString(R.string.buy));
            }
        } else {
            tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.diary_text81));
            tvPrice.setText(mContext.getString(R.string.free));
            tvDownload.setText(mContext.getString(R.string.free));
        }

        if (dataBean.isDownload) {
            tvDownload.setText(mContext.getString(R.string.downloaded));
        }
    }

    public void setDownloadSuccessListener(DownloadSuccessListener downloadSuccessListener) {
        mDownloadSuccessListener = downloadSuccessListener;
    }

    public void setDownloadFailListener(DownloadFailListener downloadFailListener) {
        mDownloadFailListener = downloadFailListener;
    }

    /**
     * Unsubscribes only while the subscription is still active, so further calls do nothing.
     */
    public void release() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_diary_font_download;
    }

    public interface DownloadSuccessListener {
        /**
         * i is the index from getIndex, 0 when the fid is not in the list.
         */
        void onSuccess(DiaryFontListEntity.DataBean dataBean, int i);
    }

    public interface DownloadFailListener {
        void onFail();
    }
}
