/*
 * Shows one font's details and drives its buy, download and apply steps from a single action
 * button. The font bean arrives in the fragment arguments, and initData fills the name,
 * description, preview image and button state from it. A click on the button runs checkData, which
 * routes to the login screen, the payment screen, a free claim request, a download-URL request
 * followed by a file download, or applying a file already on disk. The font file lives under
 * Constants.DIARY_SD_DOWNLOAD, named after the font with a .ttf suffix, and is checked against the
 * bean's MD5. RxBus events tell other screens about purchases, downloads and the chosen font.
 */
package com.melratec.mate.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.activity.FontDetailActivity;
import com.melratec.mate.activity.MaterialPayActivity;
import com.melratec.mate.adapter.FontItem;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.base.BaseFragment;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.FontListEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.DownLoaderTask;
import com.melratec.mate.utils.MD5Utils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.FontDetailPaySuccessEvent;
import com.melratec.mate.utils.rx.FontDetailUseFontEvent;
import com.melratec.mate.utils.rx.FontDetailUseFontEventForEditDiary;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.dialog.DialogShower;
import com.melratec.mate.widget.webview.CommonWebViewActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FontDetailFragment extends BaseFragment implements View.OnClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_font_detail;
    }

    // 字体数据
    private FontListEntity.DataBean mFontBean;
    private TextView mFontNameTV;
    private TextView mFontDescTV;
    private ImageView mFontIV;
    private TextView mFontCompTV;
    private TextView mFontDownLoadTV;
    private ProgressBar mProgressBar;
    private RelativeLayout mFontDownLoadRL;

    /**
     * Argument key shared by newInstance, which writes the serialized bean, and initData, which
     * reads it.
     */
    private static final String FONT_KEY = "font_key";
    /**
     * Kept so that onDestroyView can cancel a download that is still running when the view goes
     * away.
     */
    private DownLoaderTask mDownLoaderFileTask;
    private ImageView mDeleteIV;
    /**
     * Set by the download error callback; while it is true, the action button opens a help page
     * instead of running the normal flow, until the delete icon clears it.
     */
    private boolean mIsDownloadFail;
    private ImageView mFontBg;

    /**
     * Puts the bean into the arguments so it survives re-creation of the fragment; initData reads
     * it back.
     */
    public static Fragment newInstance(FontListEntity.DataBean data) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(FONT_KEY, data);
        FontDetailFragment fragment = new FontDetailFragment();
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    protected void initData() {
        // Returns early, leaving every view unfilled, when no bean was passed.
        mFontBean = (FontListEntity.DataBean) getArguments().getSerializable(FONT_KEY);
        if (mFontBean == null) {
            return;
        }
        mFontNameTV.setText(mFontBean.desc);
        setFontDescUI();
        setFontImageUI();
        mFontCompTV.setText(String.format(getString(R.string.font_comp_desc), mFontBean.comp));
    }

    private void setFontImageUI() {
        // Posted so the sizing runs after the image view is attached, when its layout params are
        // in place.
        mFontIV.post(() -> {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFontIV.getLayoutParams();
            // The preview is the screen width minus 94dp wide, and its height keeps a 0.78
            // width-to-height ratio; e.g. a 1080px screen where 94dp is 282px gives 798px wide and
            // 798/0.78 truncated to 1023px tall.
            params.width = DiaryApplication.getWidth() - DensityUtil.dip2px(94);
            params.height = (int) (params.width / 0.78F);
            mFontIV.setLayoutParams(params);
            float f = DiaryApplication.getWidth() / DiaryApplication.getHeight();
            RelativeLayout.LayoutParams bgParam = (RelativeLayout.LayoutParams) mFontBg.getLayoutParams();
            bgParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The background spans the full width, and its height comes from the screen width
            // minus 26dp with the same 0.78 ratio, so it is taller than the preview.
            bgParam.height = (int) ((DiaryApplication.getWidth() - DensityUtil.dip2px(26))/0.78F);
            mFontBg.setLayoutParams(bgParam);
            ImageUtils.showVertical(this,mFontBean.rimg, mFontIV);
        });
    }

    private void setFontDescUI() {
        // A bought font shows the bought label and a button that depends on the local file; an
        // unbought font shows either its price or a free label.
        if (mFontBean.isbuy) {
            mFontDescTV.setText(getString(R.string.buy_out));
            File fontFile = new File(Constants.DIARY_SD_DOWNLOAD + mFontBean.name + ".ttf");
            if (fontFile.exists()) {
                try {
                    // A file that exists but fails the MD5 check, or whose check throws, is
                    // deleted, so the next click downloads it again instead of applying it.
                    boolean isEqual = MD5Utils.check(fontFile, mFontBean.fmd5);
                    if (isEqual) {
                        mFontDownLoadTV.setText(getString(R.string.use_immediate));
                        mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_green_bg);
                    } else {
                        mFontDownLoadTV.setText(getString(R.string.download_immediate));
                        mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_gradient_bg);
                        fontFile.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    mFontDownLoadTV.setText(getString(R.string.download_immediate));
                    mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_gradient_bg);
                    fontFile.delete();
                }
            } else {
                mFontDownLoadTV.setText(getString(R.string.download_immediate));
                mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_gradient_bg);
            }
        } else {
            // Price is divided by 100 for display: a price of 1990 becomes 19.9, which is passed
            // to keepTwoRadixPoint; a price of zero or less is treated as free.
            if (mFontBean.price > 0) {
                mFontDescTV.setText("￥"+ Utils.keepTwoRadixPoint(mFontBean.price / 100f));
                mFontDownLoadTV.setText(getString(R.string.buy) + " (￥"+ Utils.keepTwoRadixPoint(mFontBean.price / 100f)+")");
            } else {
                mFontDescTV.setText(getString(R.string.free) + getString(R.string.download));
                mFontDownLoadTV.setText(getString(R.string.free_buy));
            }
            mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_gradient_bg);
        }
    }

    @Override
    protected void initView(View view) {
        mFontNameTV = view.findViewById(R.id.mFontNameTV);
        Utils.setZHFont(getContext(),mFontNameTV);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mFontDownLoadRL:
                checkData();
                break;
            case R.id.mDeleteIV:
                // The delete icon hides itself, clears mIsDownloadFail and restores the download
                // label, so the next button click starts a download again.
                mDeleteIV.setVisibility(View.GONE);
                mIsDownloadFail = false;
                mFontDownLoadTV.setText(getString(R.string.download_immediate));
                break;
        }
    }
    /**
     * 检查相关数据
     */
    private void checkData() {
        // After a failed download the button opens a help page in a web view instead of retrying.
        if (mIsDownloadFail) {
            Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
            intent.putExtra("h5_url", "https://h5.app.example/app/xiazaishibai.html");
            startActivity(intent);
            return;
        }
        // An empty stored user id means no one is logged in; the login screen opens and nothing
        // else runs.
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            // 没有登录
            startActivity(new Intent(getContext(), LekuLoginActivity.class));
        } else {
            // 已经登录
            if (mFontBean.isbuy) {
                // 已经购买
                File fontFile = new File(Constants.DIARY_SD_DOWNLOAD + mFontBean.name + ".ttf");
                // Only existence is checked here; setFontDescUI and the download completion both
                // run the MD5 check and delete a file that does not match.
                if (fontFile.exists()) {
                    // 使用该字体
                    useFont();

                } else {
                    // isDownloading on the bean stops a second URL request while a download is
                    // running.
                    if (mFontBean.isDownloading) {
                        // 字体正在下载
                        return;
                    }
                    // 下载字体
                    requestDownloadUrl();
                }
            } else {
                // 没有购买
                if (mFontBean.price > 0) {
                    // 去付款
                    Intent intent = new Intent(getActivity(),MaterialPayActivity.class);
                    intent.putExtra("type","font_library");
                    intent.putExtra("font_library",mFontBean);
                    // Request code 5 is matched in onActivityResult, which reads back the bean
                    // that the payment screen returns.
                    startActivityForResult(intent,5);
                } else {
                    // 免费请求
                    freePayRequest();
                }
            }
        }
    }

    /**
     * 使用该字体
     */
    private void useFont() {
        // Intent type 1 sends the chosen font to diary editing through a separate event type; any
        // other value posts the general event. The cast requires the host to be
        // FontDetailActivity.
        if (((FontDetailActivity)getActivity()).getIntentType() == 1) {
            RxBus.getInstance().post(new FontDetailUseFontEventForEditDiary(mFontBean));
        } else {
            RxBus.getInstance().post(new FontDetailUseFontEvent(mFontBean));
        }
        getActivity().finish();
    }

    /**
     * 请求下载链接
     */
    private void requestDownloadUrl() {
        // The pending dialog is dismissed in both the success and the error callback, so it closes
        // whatever the outcome.
        AlertDialog dialog = DialogShower.showPending(getActivity());
        Map<String, String> map = new HashMap<>();
        map.put("fid", mFontBean.fid);
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // the views are updated.
        RetrofitHelper.getDiaryApi().getFontDownloadUrl(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fontDownloadUrlEntity -> {
                    dialog.dismiss();
                    // Two-level status: reCode 0 means the request succeeded, and data.busCode 0
                    // then means a download URL was granted; otherwise the matching message is
                    // toasted. Null data with reCode 0 does nothing.
                    if (TextUtils.equals("0", fontDownloadUrlEntity.reCode)) {
                        if (fontDownloadUrlEntity.data != null) {
                            if (TextUtils.equals(fontDownloadUrlEntity.data.busCode, "0")) {
                                downloadFont(fontDownloadUrlEntity.data.load);
                            } else {
                                CustomToask.showToast(fontDownloadUrlEntity.data.busMsg);
                            }
                        }
                    } else {
                        CustomToask.showToast(fontDownloadUrlEntity.reMsg);
                    }
                }, throwable -> {
                    dialog.dismiss();
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * 免费请求
     */
    private void freePayRequest() {
        // Claims a free font, with the same pending dialog and two-level status handling as
        // requestDownloadUrl.
        AlertDialog dialog = DialogShower.showPending(getActivity());
        Map<String, String> map = new HashMap<>();
        map.put("fid", mFontBean.fid);
        RetrofitHelper.getDiaryApi().freePay(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fontDownloadUrlEntity -> {
                    dialog.dismiss();
                    if (TextUtils.equals("0", fontDownloadUrlEntity.reCode)) {
                        if (fontDownloadUrlEntity.data != null) {
                            if (TextUtils.equals(fontDownloadUrlEntity.data.busCode, "0")) {
                                // Marks the local bean as bought, so the next click takes the
                                // download or use branch; FontDetailPaySuccessEvent tells other
                                // screens that the font's state changed.
                                mFontBean.isbuy = true;
                                mFontDescTV.setText(getString(R.string.buy_out));
                                CustomToask.showToast(getString(R.string.buy_success));
                                RxBus.getInstance().post(new FontDetailPaySuccessEvent());
                                File fontFile = new File(Constants.DIARY_SD_DOWNLOAD + mFontBean.name + ".ttf");
                                // If the file is already on disk the button offers use; otherwise
                                // it offers download.
                                if (fontFile.exists()) {
                                    mFontDownLoadTV.setText(getString(R.string.use_immediate));
                                    mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_green_bg);
                                } else {
                                    mFontDownLoadTV.setText(getString(R.string.download_immediate));
                                }

                            } else {
                                CustomToask.showToast(fontDownloadUrlEntity.data.busMsg);
                            }
                        }
                    } else {
                        CustomToask.showToast(fontDownloadUrlEntity.reMsg);
                    }
                }, throwable -> {
                    dialog.dismiss();
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * 下载字体
     * @param load 字体的下载链接
     */
    private void downloadFont(String load) {
        // A second guard against starting twice, because the flag is set only when the task's
        // onStart callback runs.
        if (mFontBean.isDownloading) {
            return;
        }

        mFontDownLoadTV.setText(getString(R.string.downloading1));

        // FontItem wraps the URL for DownLoaderTask, which reports start, progress, completion and
        // errors through the listener below once execute is called.
        mDownLoaderFileTask = new DownLoaderTask(new FontItem(load),getActivity());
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
                // Completion work is posted through the application object; the flag and the
                // progress bar are reset before the isAdded check, so they are reset even for a
                // detached fragment.
                DiaryApplication.mApplication.post(() -> {
                    mFontBean.isDownloading = false;
                    mProgressBar.setVisibility(View.GONE);
                    if (isAdded()) {
                        File fontFile = new File(Constants.DIARY_SD_DOWNLOAD + mFontBean.name + ".ttf");
                        // A missing or empty file means the download produced nothing usable, so
                        // the button goes back to offering a download.
                        if (!fontFile.exists() || fontFile.length() <= 0) {
                            mFontDownLoadTV.setText(getString(R.string.download_immediate));
                        } else {
                            try {
                                // Same MD5 rule as setFontDescUI: only a matching file enables
                                // use, while a mismatch or a failed check deletes the file.
                                boolean isEqual = MD5Utils.check(fontFile, mFontBean.fmd5);
                                if (isEqual) {
                                    CustomToask.showToast(getString(R.string.download_success));
                                    mFontDownLoadTV.setText(getString(R.string.use_immediate));
                                } else {
                                    mFontDownLoadTV.setText(getString(R.string.download_immediate));
                                    fontFile.delete();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                mFontDownLoadTV.setText(getString(R.string.download_immediate));
                                fontFile.delete();
                            }

                        }
                    }
                    mFontDownLoadRL.setBackgroundResource(R.drawable.round_24_green_bg);
                    // Posted after every completion so other screens can refresh this font's
                    // state.
                    RxBus.getInstance().post(new FontDetailPaySuccessEvent());
                });
            }

            @Override
            public void setMaxProgress(int progress) {
                mProgressBar.setMax(progress);
            }

            @Override
            public void onError() {
                // Failure clears the downloading flag so the font can be tried again, and sets
                // mIsDownloadFail so the next button click shows the help page until the delete
                // icon is tapped.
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
        // Handles only a successful result for request code 5 that carries data.
        if(resultCode == Activity.RESULT_OK && requestCode == 5 && data != null){
            FontListEntity.DataBean materBean = (FontListEntity.DataBean)data.getSerializableExtra("font_library");
            if(materBean != null && materBean.isbuy){
                // The returned bean must have the same fid as the font on screen; then the local
                // flag is set, and setFontDescUI redraws the bought state, including the MD5 check
                // of any local file.
                if (!TextUtils.isEmpty(materBean.fid) && materBean.fid.equals(mFontBean.fid)) {
                    mFontBean.isbuy = true;
                    setFontDescUI();
                    RxBus.getInstance().post(new FontDetailPaySuccessEvent());
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels an unfinished download when the view is destroyed, so the task stops reporting
        // to views that no longer exist.
        if (mDownLoaderFileTask != null && !mDownLoaderFileTask.isCancelled()) {
            mDownLoaderFileTask.cancel(true);
            mDownLoaderFileTask = null;
        }
    }
}
