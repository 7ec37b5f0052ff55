/*
 * Shows one points-mall font in detail and drives its exchange and download from a single button.
 * The font bean and position arrive as arguments. init binds the views, then setFontDescUI picks
 * the button label from three things: whether the font is bought, whether its .ttf file exists
 * under Constants.DIARY_SD_DOWNLOAD, and whether that file matches the bean's MD5. Each button
 * click goes through checkData. It opens a help page after a failed download, sends a logged-out
 * user to login, exchanges an unbought paid font for points, or fetches a download URL and starts
 * a DownLoaderTask. The bean's isDownloading flag and mIsDownloadFail are the shared state that
 * block repeat downloads and reroute clicks.
 */
package com.melratec.mate.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.adapter.FontItem;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.IntegralFontEntity;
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
import com.melratec.mate.widget.dialog.DialogShower;
import com.melratec.mate.widget.webview.CommonWebViewActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 字体详情
 */

public class IntegralFontDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Argument key for the serialized font bean; the position uses the literal key "position"
     * instead.
     */
    private static final String FONT_KEY = "font_key";
    //字体的名字
    private TextView mFontNameTV;
    //字体的描述
    private TextView mFontDescTV;
    //字体图片
    private ImageView mFontIV;
    //字体来源描述
    private TextView mFontCompTV;
    //字体下载
    private TextView mFontDownLoadTV;
    //字体下载按钮的外层布局
    private RelativeLayout mFontDownLoadRL;
    //下载字体的 进度条
    private ProgressBar mProgressBar;
    //下载失败提示的删除按钮
    private ImageView mDeleteIV;

    //字体列表中的模型
    private IntegralFontEntity.DataBean.FontListBean mFontBean;
    /**
     * Starts at -1 and is overwritten in init by the "position" argument, which reads as 0 if that
     * key is absent.
     */
    private int mPosition = -1;
    //判断是不是下载失败 下载失败显示的样式不一样
    private boolean mIsDownloadFail;
    //下载字体的Task
    private DownLoaderTask mDownLoaderFileTask;
    //字体显示的外层背景
    private ImageView mFontBg;

    /**
     * The bean is stored with putSerializable, so FontListBean must be Serializable; init reads
     * both values back from these arguments.
     */
    public static IntegralFontDetailFragment newInstance(IntegralFontEntity.DataBean.FontListBean font, int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable(FONT_KEY, font);
        IntegralFontDetailFragment fragment = new IntegralFontDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_font_detail;
    }

    @Override
    protected void init() {
        mFontNameTV = (TextView) findViewById(R.id.mFontNameTV);
        Utils.setZHFont(getContext(), mFontNameTV);
        mFontDescTV = (TextView) findViewById(R.id.mFontDescTV);
        mFontIV = (ImageView) findViewById(R.id.mFontIV);
        mFontCompTV = (TextView) findViewById(R.id.mFontCompTV);
        mFontDownLoadTV = (TextView) findViewById(R.id.mFontDownLoadTV);
        mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);
        mDeleteIV = (ImageView) findViewById(R.id.mDeleteIV);
        mFontDownLoadRL = (RelativeLayout) findViewById(R.id.mFontDownLoadRL);
        mFontBg = (ImageView) findViewById(R.id.font_bg);

        mFontDownLoadRL.setOnClickListener(this);
        mDeleteIV.setOnClickListener(this);

        // Without a font bean init stops here, and the name, description, image and source text
        // keep their layout defaults.
        mFontBean = (IntegralFontEntity.DataBean.FontListBean) getArguments().getSerializable(FONT_KEY);
        mPosition = getArguments().getInt("position");
        if (mFontBean == null) {
            return;
        }

        mFontNameTV.setText(mFontBean.getDesc());
        setFontDescUI();

        setFontImageUI();

        // font_comp_desc is used as a format string, with the bean's comp as its argument.
        mFontCompTV.setText(String.format(getString(R.string.font_comp_desc), mFontBean.getComp()));
    }

    /**
     * 设置图片的UI 按照规定好的比例进行显示
     */
    private void setFontImageUI() {
        // Posted to the view's queue so it runs after the current UI work; the image is requested
        // only after its size has been set.
        mFontIV.post(() -> {

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFontIV.getLayoutParams();
            // Image width is screen width minus 94dp, and height keeps a width:height ratio of
            // 0.78. For example, width 1080px with dip2px(94)=282 gives 798px wide, and 798/0.78 =
            // 1023.07, truncated to 1023px tall.
            layoutParams.width = DiaryApplication.getWidth() - DensityUtil.dip2px(94);
            layoutParams.height = (int) (layoutParams.width / 0.78f);

            mFontIV.setLayoutParams(layoutParams);

            int v = DiaryApplication.getWidth() / DiaryApplication.getHeight();

            RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) mFontBg.getLayoutParams();
            bgParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            // The backdrop spans the parent's width and applies the same 0.78 ratio to screen
            // width minus 26dp. With 1080px and dip2px(26)=78, (1080-78)/0.78 = 1284.6, truncated
            // to 1284px.
            bgParams.height = (int) ((DiaryApplication.getWidth() - DensityUtil.dip2px(26)) / 0.78f);
            mFontBg.setLayoutParams(bgParams);

            ImageUtils.showVertical(this, mFontBean.getRimg(), mFontIV);
        });
    }

    /**
     * 设置字体的描述内容
     */
    private void setFontDescUI() {
        if (mFontBean.isIsbuy()) {
            mFontDescTV.setText(getString(R.string.already_exchange));
            // Same path (DIARY_SD_DOWNLOAD + name + ".ttf") that checkData and the download
            // completion check use.
            File file = new File(Constants.DIARY_SD_DOWNLOAD + mFontBean.getName() + ".ttf");
            if (file.exists()) {
                try {
                    // An existing file counts as downloaded only if its MD5 matches getFmd5. A
                    // mismatch or any exception deletes the file, so the next click reaches
                    // checkData's missing-file branch and downloads again.
                    if (MD5Utils.check(file, mFontBean.getFmd5())) {
                        mFontDownLoadTV.setText(getString(R.string.downloaded));
                        mFontDownLoadTV.setBackgroundResource(R.drawable.round_24_gray1);
                    } else {
                        mFontDownLoadTV.setText(getString(R.string.download_immediate));
                        mFontDownLoadRL.setBackground(getResources().getDrawable(R.drawable.round_24_gradient_bg));
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mFontDownLoadTV.setText(getString(R.string.download_immediate));
                    mFontDownLoadRL.setBackground(getResources().getDrawable(R.drawable.round_24_gradient_bg));
                    file.delete();
                }
            } else {
                mFontDownLoadTV.setText(getString(R.string.download_immediate));
                mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_gradient_bg);
            }

        } else {
            // getPrice must hold an integer string, since parseInt throws otherwise. A price above
            // 0, e.g. "30", is shown as is; 0 or less gets the free labels.
            if (Integer.parseInt(mFontBean.getPrice()) > 0) {
                mFontDescTV.setText(mFontBean.getPrice());
                mFontDownLoadTV.setText(getString(R.string.immediately_exchange));
            } else {
                mFontDescTV.setText(getString(R.string.free) + getString(R.string.download));
                mFontDownLoadTV.setText(getString(R.string.free_buy));
            }
            mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_gradient_bg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mDeleteIV:
                // Dismissing the failure marker clears mIsDownloadFail, so the next button click
                // goes through the normal checks instead of opening the help page.
                mDeleteIV.setVisibility(View.GONE);
                mIsDownloadFail = false;
                mFontDownLoadTV.setText(getString(R.string.download_immediate));
                break;
            case R.id.mFontDownLoadRL:
                checkData();
                break;
            default:
                break;
        }
    }

    /**
     * 进行判断条件
     */
    private void checkData() {
        //下载失败时打开帮助页面
        if (mIsDownloadFail) {
            // While mIsDownloadFail is set, every button click opens this help page via the
            // "h5_url" extra instead of retrying the download.
            Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
            intent.putExtra("h5_url", "https://h5.app-help.example/app/xiazaishibai.html");
            startActivity(intent);
        } else if (TextUtils.isEmpty(SPUtils.getUserId())) {
            // An empty stored user id means no login, so the user is sent to LekuLoginActivity and
            // nothing else happens on this click.
            startActivity(new Intent(getContext(), LekuLoginActivity.class));
        } else {
            //表示用户兑换过
            if (mFontBean.isIsbuy()) {
                // A bought font is fetched only when its file is missing and no download is
                // running; if the file exists, the click does nothing.
                File file = new File(Constants.DIARY_SD_DOWNLOAD + mFontBean.getName() + ".ttf");
                if (!file.exists()) {
                    if (!mFontBean.isDownloading) {
                        requestDownloadUrl();
                    }
                }
            } else {
                //向服务器发送请求
                if (Integer.parseInt(mFontBean.getPrice()) > 0) {
                    // Only a positive price leads to an exchange request; any other unbought font
                    // does nothing here.
                    exchangeFont();
                }
            }
        }
    }

    /**
     * 请求下载的地址  除了兑换之外的其他内容
     */
    private void requestDownloadUrl() {
        // The pending dialog is dismissed in both the success and the error callback below.
        AlertDialog diaryDialog = DialogShower.showPending(getActivity());
        Map<String, String> map = new HashMap<>();
        map.put("fid", mFontBean.getFid());

        RetrofitHelper.getDiaryApi().getFontDownloadUrl(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    diaryDialog.dismiss();
                    // The download starts only when reCode and data.busCode are both "0". A null
                    // data is dropped without a message. isAdded is checked because downloadFont
                    // needs the activity and string resources.
                    if (TextUtils.equals("0", response.reCode)) {
                        if (response.data != null) {
                            if (TextUtils.equals(response.data.busCode, "0")) {
                                if (isAdded()) {
                                    downloadFont(response.data.load);
                                }
                            } else {
                                CustomToask.showToast(response.data.busMsg);
                            }
                        }
                    } else {
                        CustomToask.showToast(response.reMsg);
                    }
                }, throwable -> {
                    diaryDialog.dismiss();
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * 积分兑换 字体
     */
    private void exchangeFont() {
        // On success, only the local bean is marked bought and redrawn. Network errors are
        // printed and show the no-network toast.
        RetrofitHelper.getMarketApi().exchangeScore(mFontBean.getFid(), "font")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // reCode is checked first and busCode second, and each failing level toasts
                    // its own message.
                    if (TextUtils.equals("0", response.getReCode())) {
                        if (TextUtils.equals("0", response.getData().getBusCode())) {
                            //表示兑换成功
                            mFontBean.setIsbuy(true);
                            // Redrawing after setIsbuy(true) switches the labels to the bought
                            // state, so the next click in checkData requests a download URL.
                            setFontDescUI();
                        } else {
                            CustomToask.showToast(response.getData().getBusMsg());
                        }
                    } else {
                        CustomToask.showToast(response.getReMsg());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * 下载字体  异步下载模式
     *
     * @param url 下载路径
     */

    private void downloadFont(String url) {

        // Second guard against parallel downloads, since isDownloading is only set once the task
        // calls onStart.
        if (mFontBean.isDownloading) {
            return;
        }

        mFontDownLoadTV.setText(getString(R.string.downloading1));

        // FontItem wraps the URL. The listener keeps the progress bar and the bean's isDownloading
        // flag in step with the task's start, max, progress, completion and error calls.
        mDownLoaderFileTask = new DownLoaderTask(new FontItem(url), getActivity());
        mDownLoaderFileTask.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {

            @Override
            public void onStart() {
                mFontBean.isDownloading = true;
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void setProgress(int progress) {
                mProgressBar.setProgress(progress);
            }

            @Override
            public void onComplete() {
                // Completion work is posted through DiaryApplication.mApplication and rechecks the
                // saved file as setFontDescUI does. A present, non-empty, MD5-matching file shows
                // downloaded; anything else resets the label to download_immediate, deleting a
                // mismatched file.
                DiaryApplication.mApplication.post(() -> {

                    mFontBean.isDownloading = false;
                    mProgressBar.setVisibility(View.GONE);

                    if (isAdded()) {
                        File file = new File(Constants.DIARY_SD_DOWNLOAD + mFontBean.getName() + ".ttf");
                        if (file.exists() && file.length() > 0) {
                            try {
                                if (MD5Utils.check(file, mFontBean.getFmd5())) {
                                    //download success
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
                        }
                    }
                    // The green background and the FontDetailPaySuccessEvent follow every
                    // completion, whatever the file check found and whether or not the fragment is
                    // added.
                    mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_green_bg);
                    RxBus.getInstance().post(new FontDetailPaySuccessEvent());
                });
            }

            @Override
            public void setMaxProgress(int max) {
                mProgressBar.setMax(max);
            }

            @Override
            public void onError() {
                // Clearing isDownloading allows another download, but mIsDownloadFail routes the
                // next button click to the help page until the delete icon resets it.
                mFontBean.isDownloading = false;
                mProgressBar.setVisibility(View.GONE);
                mIsDownloadFail = true;
                mDeleteIV.setVisibility(View.VISIBLE);
                //下载失败
                if (isAdded()) {
                    // The text is set only while added, because getString needs an attached
                    // context.
                    mFontDownLoadTV.setText(getString(R.string.font_download_fail_desc));
                }
            }
        });
        mDownLoaderFileTask.execute();
    }
}
