/*
 * Shows a picture in mImage and a blurred copy of it in mEdge, and a seek bar scales the blurred
 * copy and resizes the container to match. Next returns the original path when the bar is at 0.
 * Otherwise it snapshots the whole container, writes it as a PNG to the external cache and returns
 * that path in the "pic" extra. Page start and end are reported to Umeng analytics in onResume and
 * onPause.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.utils.FileUtils;
import com.melratec.mate.utils.image.ImageUtils;
import com.bumptech.glide.Glide;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 图片模糊处理
 */
public class PhotoEdgeBlurActivity extends Activity implements View.OnClickListener {

    /**
     * Set in onCreate before initView, which passes it to both image loaders.
     */
    private Context mContext;
    private String mPic;
    @Bind(R.id.img_layout)
    RelativeLayout mImgLayout;
    @Bind(R.id.image)
    ImageView mImage;
    @Bind(R.id.edge)
    ImageView mEdge;
    @Bind(R.id.seekBar)
    SeekBar mSeekBar;
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.next)
    ImageView mNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edgeblur);
        ButterKnife.bind(this);
        mContext = this;
        initView();
    }

    private void initView() {
        mPic = getIntent().getStringExtra("pic");
        ImageUtils.showVerticalNoRound(mContext, mPic, mImage);
        // Both views load the same path; only mEdge gets the blur transform, with radius 4.
        Glide.with(mContext).load(mPic).bitmapTransform(new BlurTransformation(mContext, 4)).into(mEdge);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps to scale 1 + progress × 0.0005, so progress 200 gives 1.1.
                // getWidth is the unscaled layout width, so an edge 500 px wide makes the
                // container ceil(550) = 550 px.
                double value = progress * 0.0005;
                value = 1 + value;
                float scale = (float) value;
                ViewHelper.setScaleX(mEdge, scale);
                ViewHelper.setScaleY(mEdge, scale);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImgLayout.getLayoutParams();
                params.width = (int) Math.ceil(mEdge.getWidth() * scale);
                params.height = (int) Math.ceil(mEdge.getHeight() * scale);
                mImgLayout.setLayoutParams(params);
            }
        });
        mBack.setOnClickListener(this);
        mNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.next:
                // At progress 0 nothing was scaled, so the original file is returned without being
                // encoded again.
                if (mSeekBar.getProgress() == 0) {
                    Intent it = getIntent();
                    it.putExtra("pic", mPic);
                    setResult(0, it);
                    finish();
                } else {
                    try {
                        mImgLayout.setDrawingCacheEnabled(true);
                        mImgLayout.buildDrawingCache();
                        // The snapshot covers the whole container, blurred edge included, at its
                        // current resized size.
                        Bitmap b = Bitmap.createBitmap(mImgLayout.getDrawingCache());
                        mImgLayout.setDrawingCacheEnabled(false);
                        String fileName = FileUtils.getExternalCachePath() + "/"
                                + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + ".png";
                        File f = new File(fileName);
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(f);
                            b.compress(Bitmap.CompressFormat.PNG, 90, fos);
                            fos.flush();
                            fos.close();
                            // The result is set only after a successful write; on any failure the
                            // activity stays open and the error is only logged.
                            Intent it = getIntent();
                            it.putExtra("pic", fileName);
                            setResult(0, it);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Closes the stream again on every path, which also covers a failure
                            // that happens before the close inside the try.
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 页面统计 开始
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Reported under the class name, matching the onPageEnd call in onPause.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    /**
     * 页面统计 结束
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

}
