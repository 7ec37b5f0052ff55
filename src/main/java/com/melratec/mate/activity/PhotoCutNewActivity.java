/*
 * Lets the user crop a picture, given as a path in the "pic" extra, against a template shape and
 * returns the path of the saved result. onCreate reads the extras, sets up the ratio picker and
 * has Glide load the picture. Once it is loaded, it is sized to fit the screen, and the cut view
 * is given that size, the center point and a scale type. On done, the displayed picture is
 * rendered to a bitmap and masked by the cut view's template bitmap. The result is written as a
 * PNG to the external cache, and its path goes back in the "pic" extra before the activity
 * finishes.
 */
package com.melratec.mate.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.PhotoCutScaleAdapter;
import com.melratec.mate.lib.app.SwipeBaseActivity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.FileUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.ImageCutViewNew;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片裁剪  （新版）
 */
public class PhotoCutNewActivity extends SwipeBaseActivity {

    @Bind(R.id.v_center_point)
    View mCenterPointV;
    @Bind(R.id.iv_pic)
    ImageView mPicIV;
    @Bind(R.id.cutImageView)
    ImageCutViewNew mCutImageView;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.ll_bottom_layout)
    LinearLayout mBottomLayoutLL;

    /**
     * Created only when the ratio picker is shown; it stays null otherwise.
     */
    private PhotoCutScaleAdapter mAdapter;

    /**
     * When false, the ratio list is hidden and one fixed scale type is used, chosen by the custom
     * width and height.
     */
    private boolean mIsShowScaleUI = true;
    private String mPic;
    /**
     * Time of the last accepted done tap in milliseconds; 0 means none yet, which lets the first
     * tap through.
     */
    private long mLastClickDoneTime;

    /**
     * Custom ratio sides from the intent; they are used only when both are nonzero and the ratio
     * picker is hidden.
     */
    private int mCustomWidth;
    private int mCustomHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_cut);
        ButterKnife.bind(this);
        setSwipeBackEnable(false);
        mPic = getIntent().getStringExtra("pic");
        mIsShowScaleUI = getIntent().getBooleanExtra("is_show_scale", true);

        // 自定义宽高比
        mCustomWidth = getIntent().getIntExtra("custom_width", 0);
        mCustomHeight = getIntent().getIntExtra("custom_height", 0);
        // All extras are read first; with no picture path there is nothing to crop, so the
        // activity closes before any view setup.
        if (TextUtils.isEmpty(mPic)) {
            finish();
            return;
        }
        // Must run after mIsShowScaleUI is read, since that flag decides whether the list is shown
        // at all.
        initRecyclerView();
        showImage();
    }

    private void showImage() {
        // Glide loads asynchronously, and all sizing waits for the drawable because it needs the
        // drawable's intrinsic size.
        Glide.with(mContext).load(mPic).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

                try {
                    int picWidth = resource.getIntrinsicWidth();
                    int picHeight = resource.getIntrinsicHeight();
                    // 设置图片尺寸 适应手机屏幕
                    ViewGroup.LayoutParams lp = mPicIV.getLayoutParams();
                    lp.width = picWidth;
                    lp.height = picHeight;

                    // The size is fitted in two steps, height first and then width, each keeping
                    // the aspect ratio. Example: a 1000x2000 picture with maxHeight 1500 becomes
                    // 750x1500; if maxParmWidth is 700, ratio is 750/700 ≈ 1.07 and it ends at
                    // 700x1400.
                    int screenWidth = Utils.getScreenWidth(mContext);
                    int screenHeight = Utils.getScreenHeight(mContext);
                    int maxHeight = screenHeight - DensityUtil.dip2px(181); // 181是裁剪控件高度
                    // Without the ratio list the bottom area is smaller, so the picture may be
                    // taller.
                    if (!mIsShowScaleUI) {
                        maxHeight = screenHeight - DensityUtil.dip2px(100);
                    }

                    // 高度超过 裁剪控件的高度
                    if (picHeight > maxHeight) {
                        lp.height = maxHeight;
                        lp.width = (int) (lp.height / ((picHeight * 1.0f) / (picWidth * 1.0f)));
                    }
                    int maxParmWidth = screenWidth - DensityUtil.dip2px(20); // 20为左右边距
                    if (lp.width > maxParmWidth) {
                        float ratio = (lp.width * 1.0f) / maxParmWidth;
                        lp.width = maxParmWidth;
                        lp.height = (int) (lp.height / ratio);
                    }

                    mPicIV.setLayoutParams(lp);
                    // The cut view gets the final display size, not the intrinsic size, so its
                    // template lines up with what is drawn on screen.
                    mCutImageView.setImageWidthHeight(lp.width, lp.height);
                    mPicIV.setImageDrawable(resource);

                    // Posted so it runs after layout, when the center marker's getTop holds its
                    // laid-out value.
                    mCenterPointV.post(() -> {
                        mCutImageView.setCenterPointY(mCenterPointV.getTop());
                        if (mIsShowScaleUI) {
                            // 设置默认展示 自由combo
                            mCutImageView.setScaleType("自由");
                        } else {
                            // 如果自定义了宽高 设置自定义宽高比例
                            if (mCustomWidth != 0 && mCustomHeight != 0) {
                                mCutImageView.setCustomWidthHeight(mCustomWidth, mCustomHeight);
                                mCutImageView.setScaleType("custom_scale");
                            } else {
                                mCutImageView.setScaleType("diary_bg");
                            }
                        }
                    });

                } catch (Exception e) {
                    // Any failure while sizing is only logged, and the picture may then be left
                    // unsized or not shown.
                    e.printStackTrace();
                }

            }
        });
    }

    private void initRecyclerView() {
        if (!mIsShowScaleUI) {
            mRecyclerView.setVisibility(View.GONE); // 隐藏RecyclerView 组件  （日记背景），只显示一个默认比例，修改日记背景的时候使用
            // This fixed bottom height goes with the smaller 100dp allowance used for maxHeight in
            // showImage.
            mBottomLayoutLL.getLayoutParams().height = DensityUtil.dip2px(80); // 大小设置成确定的比例
        } else {
            // 布局样式
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            mAdapter = new PhotoCutScaleAdapter(this);
            // Each tapped item switches the cut view to that item's scale name.
            mRecyclerView.setAdapter(mAdapter);
            // 点击事件 切换模式
            mAdapter.setOnItemClickListener(cutScale -> mCutImageView.setScaleType(cutScale.name));
        }
    }

    /**
     * Reached from the bound listeners for close and done; any other id is ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_close: // 关闭
                finish();
                break;
            case R.id.ll_done:  // 完成
                saveImgCut();
                break;
            default:
                break;
        }
    }


    /**
     * 保存切割好的照片
     */
    private void saveImgCut() {
        try {
            // 防止多次点击  只有大于2s   才允许再次点击
            if (mLastClickDoneTime > 0 && System.currentTimeMillis() - mLastClickDoneTime < 2000) {
                return;
            }
            // Stamped before the work starts, so a second tap within 2 seconds is dropped even if
            // this save fails.
            mLastClickDoneTime = System.currentTimeMillis();

            // 获取 被裁剪 图片
            mPicIV.setDrawingCacheEnabled(true);
            // The drawing cache is switched on around the capture; getViewBitmap itself draws the
            // view onto a new bitmap of the view's size.
            mPicIV.buildDrawingCache();
            Bitmap cutBitmap = getViewBitmap(mPicIV);
            mPicIV.setDrawingCacheEnabled(false);
            // 获取 模板 图片
            Bitmap tmapBitmap = mCutImageView.getBitmap();

            // With no template bitmap nothing can be masked, so the user gets a hint instead of a
            // file.
            if (tmapBitmap != null) {
                // 结果图片
                Bitmap resultBitmap = Bitmap.createBitmap(tmapBitmap.getWidth(),
                        tmapBitmap.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(resultBitmap);
                // 设置两个图片相交的模式
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_IN keeps the pixels already on the canvas only where the source drawn next
                // is opaque. So the picture must be drawn first and the template second.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                // Places the picture so that the point under the cut view's center lands at half
                // the cut view's width and height in the result, with mPicIV's left and top added
                // for the picture's own position. Example: center x 540, view width 600 and left
                // 10 give x = -540 + 300 + 10 = -230.
                canvas.drawBitmap(cutBitmap, -mCutImageView.getCenterPoint().x
                                + mCutImageView.getViewWidth() / 2 + mPicIV.getLeft(),
                        -mCutImageView.getCenterPoint().y + mCutImageView.getViewHeight() / 2
                                + mPicIV.getTop(), null);
                canvas.drawBitmap(tmapBitmap, 0, 0, paint);

                paint.setXfermode(null);
                // 生成文件路径
                String fileName = FileUtils.getExternalCachePath() + "/"
                        + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + ".png";
                // Named by the current second, so two saves in the same second would get the same
                // name; the 2-second guard above keeps done taps further apart than that.
                File f = new File(fileName);
                //保存本地图片
                try {
                    FileOutputStream fos = new FileOutputStream(f);
                    // The inner finally closes the stream even when compress or flush throws; the
                    // outer catch then shows the failure toast.
                    try {
                        resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }

                    // The caller reads the path from the "pic" extra of the returned intent, sent
                    // with result code 0.
                    Intent it = getIntent();
                    it.putExtra("pic", fileName);
                    setResult(0, it);
                    // finish does not return from this method, so the bitmaps are still recycled
                    // in this same call.
                    finish();

                    // 回收图片
                    recycleBitmap(cutBitmap, tmapBitmap, resultBitmap);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    CustomToask.showToast("裁剪失败");
                }

            } else {
                // Shown when the cut view has no template bitmap to mask with.
                CustomToask.showToast(getString(R.string.please_cut_normal_image));
            }
        } catch (Exception e) {
            // Covers the capture and drawing steps, for example a zero-size view making
            // createBitmap throw.
            e.printStackTrace();
            CustomToask.showToast("裁剪失败");
        }
    }

    /**
     * 回收图片
     */
    private void recycleBitmap(Bitmap... bitmaps) {
        // Skips null and already recycled bitmaps, so a null entry or the same bitmap passed twice
        // does nothing.
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * 将View 转成Bitmap
     */
    public Bitmap getViewBitmap(View v) {
        // createBitmap throws IllegalArgumentException when the view has zero width or height, as
        // it does before layout.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888); // 创建一个相同大小的位图
        v.draw(new Canvas(bitmap));// 画布的宽高和 View的宽高一致
        return bitmap;
    }

}
