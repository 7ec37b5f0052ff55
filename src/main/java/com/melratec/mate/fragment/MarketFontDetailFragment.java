/*
 * Shows one font from the market and handles buying and downloading it. The font bean and its list
 * position come in through the arguments. initData fills in the name, picture and maker, and
 * setFontDescUI works out the price or download label. A tap on the download area goes through
 * checkData, which leads to login, the paid purchase screen, a free purchase request or a download
 * URL request. Purchase results, the paid screen's reply and the download callbacks all write back
 * into the same bean and views. The bean's isDownloading flag and mIsDownloadFail decide what the
 * next tap does.
 */
package com.melratec.mate.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.activity.MaterialPayActivity;
import com.melratec.mate.adapter.FontItem;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.base.BaseFragment;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.MarketTempDetailEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.DownLoaderTask;
import com.melratec.mate.utils.MD5Utils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.FontDetailPaySuccessEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.TemplateDetailFontPaySuccessEvent;
import com.melratec.mate.widget.dialog.DialogShower;
import com.melratec.mate.widget.webview.CommonWebViewActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 字体详情页面
 */

public class MarketFontDetailFragment extends BaseFragment implements View.OnClickListener {

    private TextView mFontNameTV;
    private TextView mFontDescTV;
    private ImageView mFontIV;
    private TextView mFontCompTV;
    private TextView mFontDownLoadTV;
    private ProgressBar mProgressBar;//下载进度
    private ImageView mDeleteIV;//删除按钮
    private static final String FONT_KEY = "font_key";
    /**
     * The font being shown; its isbuy and isDownloading flags are changed in place after purchases
     * and downloads, and the bean itself is sent to the purchase screen.
     */
    private MarketTempDetailEntity.DataBeanX.FontListBean mFontBean;
    private RelativeLayout mFontDownLoadRL;
    private ImageView mFontBg;
    /**
     * Set by the download's onError and cleared by the delete icon; while true, a tap on the
     * download area opens a help page instead of sending any request.
     */
    private boolean mIsDownloadFail;

    /**
     * Kept so that onDestroyView can cancel a download still running when the views go away.
     */
    private DownLoaderTask mDownLoaderFileTask;
    /**
     * List position of this font, sent back in TemplateDetailFontPaySuccessEvent after a purchase;
     * stays -1 until initData reads the arguments.
     */
    private int mPosition = -1;

    /**
     * Puts the bean under FONT_KEY and the position under "position"; initData reads both back
     * under the same keys.
     */
    public static Fragment newInstance(MarketTempDetailEntity.DataBeanX.FontListBean bean, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(FONT_KEY, bean);
        bundle.putInt("position", position);
        MarketFontDetailFragment fragment = new MarketFontDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        mFontBean = (MarketTempDetailEntity.DataBeanX.FontListBean) getArguments().getSerializable(FONT_KEY);
        mPosition = getArguments().getInt("position");
        // With no bean, initData returns before touching any view, so the layout keeps its
        // defaults; the position has already been read.
        if(mFontBean==null){
            return;
        }
        mFontNameTV.setText(mFontBean.desc);
        setFontDescUI();
        setFontImageUI();
        mFontCompTV.setText(String.format(getString(R.string.font_comp_desc), mFontBean.comp));
    }

    private void setFontImageUI() {
        // Posted to the image view, so the sizing runs from the view's queue rather than at once
        // inside initData.
        mFontIV.post(() -> {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFontIV.getLayoutParams();
            layoutParams.width = DiaryApplication.getWidth() - DensityUtil.dip2px(94);
            // The picture is the screen width less 94dp, with height = width / 0.78. For example,
            // at 1080px wide and 94dp = 282px, width 798 gives height 1023.
            layoutParams.height = (int) (layoutParams.width / 0.78f);
            mFontIV.setLayoutParams(layoutParams);

            int f = DiaryApplication.getWidth() / DiaryApplication.getHeight();
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mFontBg.getLayoutParams();
            mLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            // The background uses the same 0.78 ratio on the screen width less 26dp, e.g. (1080 -
            // 78) / 0.78 = 1284px high, while its width fills the parent.
            mLayoutParams.height = (int) ((DiaryApplication.getWidth() - DensityUtil.dip2px(26)) / 0.78f);
            mFontBg.setLayoutParams(mLayoutParams);
            ImageUtils.showVertical(this, mFontBean.rimg, mFontIV);
        });
    }

    /**
     * Picks the labels from the bean. For a bought font, the file DIARY_SD_DOWNLOAD + name +
     * ".ttf" is checked against fmd5. A match shows it as downloaded. A mismatch, or an exception
     * from the check, deletes the file so the next tap downloads it again. For a font not yet
     * bought, the price text or the free text is shown.
     */
    private void setFontDescUI() {
        if (this.mFontBean.isbuy) {// 已购
            mFontDescTV.setText(getString(R.string.buy_out));
            File file = new File(Constants.DIARY_SD_DOWNLOAD + mFontBean.name + ".ttf");
            if (file.exists()) {//表示已经下载
                try {
                    if (MD5Utils.check(file, mFontBean.fmd5)) {
                        mFontDownLoadTV.setText(getString(R.string.downloaded));
                        mFontDownLoadTV.setBackgroundResource(R.drawable.round_24_gray1);
                    } else {
                        mFontDownLoadTV.setText(getString(R.string.download_immediate));
                        mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_gradient_bg);
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mFontDownLoadTV.setText(getString(R.string.download_immediate));
                    mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_gradient_bg);
                    file.delete();
                }
            } else {
                mFontDownLoadTV.setText(getString(R.string.download_immediate));
                mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_gradient_bg);
            }
        } else {//未购
            // The price is divided by 100 before formatting, so 1990 is passed on as 19.9. A price
            // of zero or less takes the free branch.
            if (this.mFontBean.price > 0) {
                mFontDescTV.setText("￥" + Utils.keepTwoRadixPoint(this.mFontBean.price / 100.0f));
                mFontDownLoadTV.setText(getString(R.string.buy) + " (￥" + Utils.keepTwoRadixPoint(this.mFontBean.price / 100.0f) + ")");
            } else {
                mFontDescTV.setText(getString(R.string.free) + getString(R.string.download));
                mFontDownLoadTV.setText(getString(R.string.free_buy));
            }
            mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_gradient_bg);
        }
    }

    @Override
    protected void initView(View view) {
        // initData writes to these fields, so the views must be found before it runs. Only the
        // download area and the delete icon get click listeners.
        mFontNameTV = view.findViewById(R.id.mFontNameTV);
        Utils.setZHFont(getContext(), mFontNameTV);
        mFontDescTV = view.findViewById(R.id.mFontDescTV);
        mFontIV = view.findViewById(R.id.mFontIV);
        mFontCompTV = view.findViewById(R.id.mFontCompTV);
        mFontDownLoadTV = view.findViewById(R.id.mFontDownLoadTV);
        mProgressBar = view.findViewById(R.id.mProgressBar);
        mDeleteIV = view.findViewById(R.id.mDeleteIV);
        mFontDownLoadRL = view.findViewById(R.id.mFontDownLoadRL);
        mFontBg = view.findViewById(R.id.font_bg);
        mFontDownLoadRL.setOnClickListener(this);
        mDeleteIV.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clears the failure state and hides the icon, so the next tap on the download area
            // asks for a download URL again.
            case R.id.mDeleteIV://删除按钮
                mDeleteIV.setVisibility(View.GONE);
                mIsDownloadFail = false;
                mFontDownLoadTV.setText(getString(R.string.download_immediate));
                break;
            case R.id.mFontDownLoadRL:
                checkData();
                break;
        }
    }

    /**
     * Checks run in order. A failed download opens the help page. An empty user id leads to login.
     * A bought font is downloaded only when its file is absent and no download is running; if the
     * file exists, the tap does nothing. A font not yet bought goes to the paid screen if its
     * price is above zero, otherwise to the free purchase request.
     */
    private void checkData() {

        if (mIsDownloadFail) {
            Intent intent=new Intent(getActivity(),CommonWebViewActivity.class);
            // The help page address is passed under the extra "h5_url".
            intent.putExtra("h5_url","https://h5.diary.example/app/xiazaishibai.html");
            startActivity(intent);
            return;
        }
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            startActivity(new Intent(getContext(), LekuLoginActivity.class));
        } else {//已经登录
            if (mFontBean.isbuy) {//已购
                File file = new File(Constants.DIARY_SD_DOWNLOAD + mFontBean.name + ".ttf");
                if (!file.exists()) {//表示未下载
                    if (mFontBean.isDownloading) {
                        return;
                    }
                    requestDownloadUrl();
                }
            } else {
                if (mFontBean.price > 0) {//付费
                    //调用支付接口
                    Intent intent = new Intent(getActivity(), MaterialPayActivity.class);
                    intent.putExtra("type", "font_sale");
                    intent.putExtra("font_sale", mFontBean);
                    // Request code 6 must match the check in onActivityResult, or the purchase
                    // result is ignored.
                    startActivityForResult(intent, 6);
                } else {
                    freePayRequest();
                }
            }
        }
    }

    /**
     * Shows a pending dialog and asks for the font's download address by fid. The request runs on
     * the io scheduler and the reply is handled on the main thread. The download starts only when
     * reCode and busCode are both "0". If data is null, only the dialog is dismissed. Errors show
     * the no-network toast.
     */
    private void requestDownloadUrl() {
        AlertDialog dialog = DialogShower.showPending(getActivity());
        Map<String, String> map = new HashMap<>();
        map.put("fid", mFontBean.fid);
        RetrofitHelper.getDiaryApi().getFontDownloadUrl(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog.dismiss();
                    if (TextUtils.equals("0", entity.reCode)) {
                        if (entity.data != null) {
                            if (TextUtils.equals(entity.data.busCode, "0")) {
                                downloadFont(entity.data.load);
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
     * Sends the free purchase for this fid. On reCode and busCode "0", it marks the bean bought,
     * posts TemplateDetailFontPaySuccessEvent with mPosition, and sets the button label from
     * whether the font file is already present.
     */
    private void freePayRequest() {
        AlertDialog dialog = DialogShower.showPending(getActivity());
        Map<String, String> map = new HashMap<>();
        map.put("fid", mFontBean.fid);
        RetrofitHelper.getDiaryApi().freePay(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog.dismiss();
                    if (TextUtils.equals("0", entity.reCode)) {
                        if (entity.data != null) {
                            if (TextUtils.equals(entity.data.busCode, "0")) {
                                mFontBean.isbuy = true;
                                mFontDescTV.setText(getString(R.string.buy_out));
                                CustomToask.showToast(getString(R.string.buy_success));
                                RxBus.getInstance().post(new TemplateDetailFontPaySuccessEvent(mPosition));
                                //刷新UI
                                if (new File(Constants.DIARY_SD_DOWNLOAD + mFontBean.name + ".ttf").exists()) {//表示已经下载
                                    mFontDownLoadTV.setText(getString(R.string.downloaded));
                                    mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_gray1);
                                } else {
                                    mFontDownLoadTV.setText(getString(R.string.download_immediate));
                                }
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
     * Checked again here because a URL reply can arrive while an earlier download is still
     * running.
     */
    private void downloadFont(String url) {
        if (mFontBean.isDownloading) {
            return;
        }
        mFontDownLoadTV.setText(getString(R.string.downloading1));
        mDownLoaderFileTask = new DownLoaderTask(new FontItem(url), getActivity());
        mDownLoaderFileTask.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {
            @Override
            public void onStart() {
                // The flag is set only once the task reports its start; from then on checkData and
                // downloadFont both refuse a second download.
                mFontBean.isDownloading = true;
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void setProgress(int progress) {
                mProgressBar.setProgress(progress);
            }

            @Override
            public void onComplete() {
                // The result is handled inside DiaryApplication.mApplication.post before any view
                // is touched.
                DiaryApplication.mApplication.post(() -> {
                            mFontBean.isDownloading = false;
                            mProgressBar.setVisibility(View.GONE);
                            // The file is verified and the labels set only while the fragment is
                            // attached. Clearing the flag, hiding the progress bar, setting the
                            // background and posting the event happen either way.
                            if (isAdded()) {
                                File file = new File(Constants.DIARY_SD_DOWNLOAD + mFontBean.name + ".ttf");
                                // The file must exist, be non-empty and match fmd5 to count as
                                // downloaded. In every other case it is deleted and the label goes
                                // back to download.
                                if (file.exists() && file.length() > 0) {
                                    try {
                                        if (MD5Utils.check(file, mFontBean.fmd5)) {
                                            //刷新UI
                                            CustomToask.showToast(getString(R.string.download_success));
                                            mFontDownLoadTV.setText(getString(R.string.downloaded));
                                            mFontDownLoadTV.setBackgroundResource(R.drawable.round_24_gray1);
                                        } else {
                                            mFontDownLoadTV.setText(getString(R.string.download_immediate));
                                            file.delete();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        mFontDownLoadTV.setText(getString(R.string.download_immediate));
                                        file.delete();
                                    }
                                } else {
                                    mFontDownLoadTV.setText(getString(R.string.download_immediate));
                                    file.delete();
                                }
                            }
                            mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_green_bg);
                            // FontDetailPaySuccessEvent is posted after every completion, whether
                            // or not the file passed the check.
                            RxBus.getInstance().post(new FontDetailPaySuccessEvent());
                        }
                );
            }

            @Override
            public void setMaxProgress(int max) {
                mProgressBar.setMax(max);
            }

            @Override
            public void onError() {
                // Puts the fragment in the failure state: the delete icon appears, and taps open
                // the help page until that icon is pressed.
                mFontBean.isDownloading = false;
                mProgressBar.setVisibility(View.GONE);
                mIsDownloadFail = true;
                mDeleteIV.setVisibility(View.VISIBLE);
                mFontDownLoadTV.setText(getString(R.string.font_download_fail_desc));
            }
        });
        mDownLoaderFileTask.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 6 && data != null) {
            MarketTempDetailEntity.DataBeanX.FontListBean tempFontBean = (MarketTempDetailEntity.DataBeanX.FontListBean) data.getSerializableExtra("font_sale");
            if (tempFontBean != null && tempFontBean.isbuy && !TextUtils.isEmpty(tempFontBean.fid) && tempFontBean.fid.equals(mFontBean.fid)) {
                mFontBean.isbuy = true;
                RxBus.getInstance().post(new TemplateDetailFontPaySuccessEvent(mPosition));
                setFontDescUI();
            }

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(true) allows the running task to be interrupted. The field is cleared so it is
        // not cancelled again.
        if (mDownLoaderFileTask != null && !mDownLoaderFileTask.isCancelled()) {
            mDownLoaderFileTask.cancel(true);
            mDownLoaderFileTask = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_font_detail;
    }
}
