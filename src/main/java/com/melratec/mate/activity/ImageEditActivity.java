/*
 * Shows one picture, passed in as the "pic" extra, and lets the user open a frame or crop screen
 * for it, or finish with a compressed copy. Every exit returns the launching intent as the result:
 * code 0 with a file path under "pic" when a picture is produced, and code 1 when the user backs
 * out. Results from the frame and crop screens are forwarded unchanged. Page timing is reported on
 * resume and pause.
 */
package com.melratec.mate.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.ImageCompressUtils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/*
 * 编辑页面图片页面
 * */

public class ImageEditActivity extends SwipeBackActivity implements View.OnClickListener {
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.right_text)
    TextView mFinish;
    @Bind(R.id.image)
    ImageView mImage;
    @Bind(R.id.photo_frame)
    TextView mPhotoFrame;
    @Bind(R.id.cutpic)
    TextView mCutPic;

    /**
     * Path of the picture under edit, read once from the launching intent in initView; it stays
     * null if the extra is absent.
     */
    private String mPic;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_edit);
        ButterKnife.bind(this);
        mContext = this;
        initView();
    }

    private void initView() {
        mTitle.setText(getString(R.string.edit_image));
        mFinish.setText(getString(R.string.finish));
        mFinish.setVisibility(View.VISIBLE);
        mFinish.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mPic = getIntent().getStringExtra("pic");
        ImageUtils.showVerticalNoRound(mContext, mPic, mImage);
        mPhotoFrame.setOnClickListener(this);
        mCutPic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Back reuses the launching intent as the result with code 1, which callers can
                // tell apart from the code 0 used whenever a picture path is returned.
                Intent intent = getIntent();
                setResult(1, intent);
                finish();
                break;
            case R.id.photo_frame://选择相框
                // The frame screen needs a path, so an empty or missing one shows a toast instead
                // of launching it.
                if (!TextUtils.isEmpty(mPic)) {
                    Intent frameIntent = new Intent(mContext, PhotoFrameActivity.class);
                    frameIntent.putExtra("pic", mPic);
                    startActivityForResult(frameIntent, 0);
                } else {
                    CustomToask.showToast(getString(R.string.please_choose_image_again));
                }
                break;
            case R.id.cutpic:
                Intent cutIntent = new Intent(mContext, PhotoCutActivity.class);
                cutIntent.putExtra("pic", mPic);
                // Request code 1 is never examined in onActivityResult, so the frame and crop
                // screens are handled the same way there.
                startActivityForResult(cutIntent, 1);
                break;
            case R.id.right_text:
                // The pending dialog stays up while compression runs, and every branch of the
                // listener below dismisses it.
                AlertDialog dialog = DialogShower.showPending(ImageEditActivity.this, getString(R.string.compressing));
                ImageCompressUtils.from(mContext)
                        .load(mPic)
                        .execute(new ImageCompressUtils.OnCompressListener() {
                            @Override
                            public void onSuccess(File file) {
                                // A compressed file that exists and is non-empty replaces the
                                // path. Otherwise the original is returned if it is at most 2 *
                                // 1024 * 1024 = 2,097,152 bytes. For example, a 1.5 MB original is
                                // returned as is, while a 3 MB one only shows the too-large toast
                                // and keeps the screen open.
                                if (file.exists() && file.length() > 0) {
                                    dialog.dismiss();
                                    Intent intent = getIntent();
                                    intent.putExtra("pic", file.getAbsolutePath());
                                    setResult(0, intent);
                                    finish();
                                } else {
                                    if (new File(mPic).length() > 2 * 1024 * 1024) {
                                        dialog.dismiss();
                                        CustomToask.showToast(getString(R.string.pic_too_large));
                                    } else {
                                        dialog.dismiss();
                                        Intent intent = getIntent();
                                        intent.putExtra("pic", mPic);
                                        setResult(0, intent);
                                        finish();
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                dialog.dismiss();
                                // On failure the original is used under the same 2,097,152-byte
                                // limit, and a missing or empty original gets its own toast
                                // instead.
                                if (new File(mPic).exists() && new File(mPic).length() != 0) {
                                    if (new File(mPic).length() > 2 * 1024 * 1024) {
                                        CustomToask.showToast(getString(R.string.pic_too_large));
                                    } else {
                                        Intent intent = getIntent();
                                        intent.putExtra("pic", mPic);
                                        setResult(0, intent);
                                        finish();
                                    }
                                } else {
                                    CustomToask.showToast(getString(R.string.pic_not_exist));
                                }
                            }
                        });
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The hardware back key mirrors the back button by returning code 1 with the launching
            // intent. The event is consumed, so the default back handling does not also run.
            case KeyEvent.KEYCODE_BACK:
                Intent intent = getIntent();
                setResult(1, intent);
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child result with code 0 and data, whatever the request code, passes that child's
        // "pic" path on as this screen's code-0 result and closes, so the caller receives the
        // framed or cropped file directly. Other codes leave this screen open.
        if (resultCode == 0 && data != null) {
            Intent intent = getIntent();
            intent.putExtra("pic", data.getStringExtra("pic"));
            setResult(0, intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause are paired, so the reported time covers only the
        // period the screen is visible.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

}
