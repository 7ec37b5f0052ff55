/*
 * Screen for cutting a subject out of a photo, either with a preset shape or by freehand drawing,
 * then passing the result on for edge blurring. The photo path comes in the "pic" extra; one mode
 * puts a picked shape over an ImageView, and the other draws on a FreeCutImageView that reports
 * its undo history back through CutListener. onClick switches modes and drives the freehand tools;
 * Next writes the cut image to a file and starts PhotoEdgeBlurActivity. When that screen returns a
 * path, it is passed to this screen's caller with result code 0; cancel and back return code 1.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.content.Context;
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.CutImageAdapter;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.FileUtils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.widget.FreeCutImageView;
import com.melratec.mate.widget.ImageCutView;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.melratec.mate.widget.decoration.HorizontalImgDecoration;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoCutActivity extends Activity implements View.OnClickListener,
        FreeCutImageView.CutListener{
    @Bind(R.id.image_cut_layout)
    LinearLayout mImageCutLayout;
    @Bind(R.id.cut_recyclerview)
    RecyclerView mCutRecyclerView;
    @Bind(R.id.image_view_layout)
    RelativeLayout mImageViewLayout;

    /**
     * 已经抠好的图片imageview
     */
    @Bind(R.id.imageCutView)
    ImageCutView mImageCutView;
    @Bind(R.id.image)
    ImageView mImage;
    /**
     * 自由抠已经抠好的图片imageview
     */
    @Bind(R.id.free_cut_layout)
    LinearLayout mFreeCutLayout;
    @Bind(R.id.free_cut_imageview)
    FreeCutImageView mFreeCutImageView;
    @Bind(R.id.image_free_layout)
    LinearLayout mImageFreeLayout;

    @Bind(R.id.next)
    ImageView mNext;
    @Bind(R.id.cancel)
    ImageView mCancel;
    @Bind(R.id.pic_cut)
    TextView mPicCut;
    @Bind(R.id.free_cut)
    TextView mFreeCut;
    /**
     * 底部编辑工具条
     */
    @Bind(R.id.revoke_layout)
    LinearLayout mRevokeLayout;
    @Bind(R.id.revoke_img)
    ImageView mRevokeImg;
    @Bind(R.id.revoke)
    TextView mRevoke;
    @Bind(R.id.restore_layout)
    LinearLayout mRestoreLayout;
    @Bind(R.id.restore_img)
    ImageView mRestoreImg;
    @Bind(R.id.restore)
    TextView mRestore;
    @Bind(R.id.reset_layout)
    LinearLayout mResetLayout;
    @Bind(R.id.reset)
    TextView mReset;
    @Bind(R.id.cuttx_layout)
    LinearLayout mCutLayout;
    @Bind(R.id.cut_img)
    ImageView mCutImg;
    @Bind(R.id.cut)
    TextView mCut;
    @Bind(R.id.tumo_layout)
    LinearLayout mTumoLayout;
    @Bind(R.id.tumo_img)
    ImageView mTumoImg;
    @Bind(R.id.tumo)
    TextView mTumo;
    @Bind(R.id.rubble_layout)
    LinearLayout mRubbleLayout;
    @Bind(R.id.rubble_img)
    ImageView mRubbleImg;
    @Bind(R.id.rubble)
    TextView mRubble;

    private Context mContext;
    private CutImageAdapter mCutImageAdapter;
    private String mPic;
    /**
     * Crop shapes set on mImageCutView, matched by index to the thumbnails in mShowImages, so the
     * two arrays must keep the same length and order.
     */
    private int[] mImages = new int[]{R.mipmap.cut1, R.mipmap.cut2,
            R.mipmap.cut3, R.mipmap.cut4, R.mipmap.cut5, R.mipmap.cut6,
            R.mipmap.cut7, R.mipmap.cut8};
    /**
     * Thumbnails shown in the picker list; a click at position p selects mImages[p], so an index
     * past mImages' end would throw.
     */
    private int[] mShowImages = new int[]{R.mipmap.cut11, R.mipmap.cut22,
            R.mipmap.cut33, R.mipmap.cut44, R.mipmap.cut55, R.mipmap.cut66,
            R.mipmap.cut77, R.mipmap.cut88};

    /**
     * Chooses what saveImg does: 0 uses the shape crop, 1 the freehand view; any other value saves
     * nothing.
     */
    private int mType = 0;//0 抠图，1 自由抠

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_cut_edit);
        // ButterKnife.bind must run after setContentView, since it looks the views up in the
        // inflated layout, and before initView, which uses every bound field.
        ButterKnife.bind(this);
        mContext = this;
        initView();
    }

    /**
     * initzize the views
     */
    private void initView() {
        // The same path feeds both the shape view and the freehand view, so both modes start from
        // the same photo.
        mPic = getIntent().getStringExtra("pic");

        mCutImageAdapter = new CutImageAdapter(mContext, mShowImages);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCutRecyclerView.setLayoutManager(layoutManager);
        // Spacing values are given in dp and converted to pixels here, 12 and 20.
        mCutRecyclerView.addItemDecoration(new HorizontalImgDecoration(DensityUtil.dip2px(12.0F), DensityUtil.dip2px(20.0F)));
        mCutRecyclerView.setAdapter(mCutImageAdapter);
        ImageUtils.showFrame(mContext, mPic, mImage);

        // Registering this activity as listener routes undo counts to onHistoryChange and drives
        // the revoke and restore button look.
        ImageUtils.showFrame(mContext, mPic, mFreeCutImageView);
        mFreeCutImageView.setCutListener(this);

        mCancel.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mPicCut.setOnClickListener(this);
        mFreeCut.setOnClickListener(this);

        mRevokeLayout.setOnClickListener(this);
        mRestoreLayout.setOnClickListener(this);
        mResetLayout.setOnClickListener(this);
        mCutLayout.setOnClickListener(this);
        mTumoLayout.setOnClickListener(this);
        mRubbleLayout.setOnClickListener(this);

        mCutImageAdapter.setOnItemClickListener(new CutImageAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Sets the full shape for the chosen thumbnail, then marks it selected and
                // refreshes the whole list so the previous highlight is cleared.
                mImageCutView.setCropView(mImages[position]);
                mCutImageAdapter.setSelectedPosition(position);
                mCutImageAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Greys or enables revoke and restore from the freehand view's history counts; the textcolor3
     * colour with an unable icon is the greyed look. With num_res 3: num_rev 2 greys restore and
     * enables revoke; num_rev 0 enables both; num_rev -1 greys revoke and enables restore. With
     * num_res 0 or less, both are greyed.
     */
    @Override
    public void onHistoryChange(int num_rev, int num_res) {
        if (num_res > 0) {
            if (num_rev < 0) {
                mRevoke.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                mRevokeImg.setImageDrawable(getResources().getDrawable(R.mipmap.revoke_unable2));
                mRestore.setTextColor(getResources().getColor(R.color.second_page_textcolor));
                mRestoreImg.setImageDrawable(getResources().getDrawable(R.mipmap.restore_able2));
            } else {
                mRevoke.setTextColor(getResources().getColor(R.color.second_page_textcolor));
                mRevokeImg.setImageDrawable(getResources().getDrawable(R.mipmap.revoke_able2));
                if (num_rev == (num_res - 1)) {
                    mRestore.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                    mRestoreImg.setImageDrawable(getResources().getDrawable(R.mipmap.restore_unable2));
                } else {
                    mRestore.setTextColor(getResources().getColor(R.color.second_page_textcolor));
                    mRestoreImg.setImageDrawable(getResources().getDrawable(R.mipmap.restore_able2));
                }
            }
        } else {
            mRevoke.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
            mRevokeImg.setImageDrawable(getResources().getDrawable(R.mipmap.revoke_unable2));
            mRestore.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
            mRestoreImg.setImageDrawable(getResources().getDrawable(R.mipmap.restore_unable2));
        }
    }

    @Override
    public void onScaleChanged(int scale) {

    }

    @Override
    public void onResultSave(Bitmap resultBitmap) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                //抠好的图片保存加添加边缘模糊
                saveImg();
                break;
            case R.id.cancel:
                //取消抠图
                setResult(1, getIntent());
                finish();
                break;
            case R.id.pic_cut:
                //抠图
                MobclickAgent.onEvent(mContext, "pic_cut_click");
                // Only mType and the visible layouts change here; each mode's view keeps its own
                // state when the user switches back.
                mType = 0;
                mPicCut.setTextColor(getResources().getColor(R.color.diary_text65));
                mFreeCut.setTextColor(getResources().getColor(R.color.diary_text64));
                mImageCutLayout.setVisibility(View.VISIBLE);
                mImageViewLayout.setVisibility(View.VISIBLE);
                mFreeCutLayout.setVisibility(View.GONE);
                mImageFreeLayout.setVisibility(View.GONE);
                break;
            case R.id.free_cut:
                //自由抠
                MobclickAgent.onEvent(mContext, "free_cut_click");
                mType = 1;
                mPicCut.setTextColor(getResources().getColor(R.color.diary_text64));
                mFreeCut.setTextColor(getResources().getColor(R.color.diary_text65));
                mImageCutLayout.setVisibility(View.GONE);
                mImageViewLayout.setVisibility(View.GONE);
                mFreeCutLayout.setVisibility(View.VISIBLE);
                mImageFreeLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.revoke_layout:
                //自由抠撤销
                mFreeCutImageView.revert();
                break;
            case R.id.restore_layout:
                //自由抠复原
                mFreeCutImageView.restore();
                break;
            case R.id.reset_layout:
                //自由抠清空
                mFreeCutImageView.clear();
                mRevoke.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                mRevokeImg.setImageDrawable(getResources().getDrawable(R.mipmap.revoke_unable2));
                mRestore.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                mRestoreImg.setImageDrawable(getResources().getDrawable(R.mipmap.restore_unable2));
                mCutImg.setImageDrawable(getResources().getDrawable(R.mipmap.free_image_pressed));
                mCut.setTextColor(getResources().getColor(R.color.second_page_textcolor8));
                mTumoImg.setImageDrawable(getResources().getDrawable(R.mipmap.tumo));
                mTumo.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                mRubbleImg.setImageDrawable(getResources().getDrawable(R.mipmap.rubble));
                mRubble.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                break;
            case R.id.cuttx_layout:
                //自由抠图笔
                mFreeCutImageView.setMode(0);
                mCutImg.setImageDrawable(getResources().getDrawable(R.mipmap.free_image_pressed));
                mCut.setTextColor(getResources().getColor(R.color.second_page_textcolor8));
                mTumoImg.setImageDrawable(getResources().getDrawable(R.mipmap.tumo));
                mTumo.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                mRubbleImg.setImageDrawable(getResources().getDrawable(R.mipmap.rubble));
                mRubble.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                break;
            case R.id.tumo_layout:
                //自由抠涂抹笔
                mFreeCutImageView.setMode(2);
                mCutImg.setImageDrawable(getResources().getDrawable(R.mipmap.free_image));
                mCut.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                mTumoImg.setImageDrawable(getResources().getDrawable(R.mipmap.tumo_pressed));
                mTumo.setTextColor(getResources().getColor(R.color.second_page_textcolor8));
                mRubbleImg.setImageDrawable(getResources().getDrawable(R.mipmap.rubble));
                mRubble.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                break;
            case R.id.rubble_layout:
                //自由抠橡皮擦笔
                mFreeCutImageView.setMode(1);
                mCutImg.setImageDrawable(getResources().getDrawable(R.mipmap.free_image));
                mCut.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                mTumoImg.setImageDrawable(getResources().getDrawable(R.mipmap.tumo));
                mTumo.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                mRubbleImg.setImageDrawable(getResources().getDrawable(R.mipmap.rubble_pressed));
                mRubble.setTextColor(getResources().getColor(R.color.second_page_textcolor8));
                break;
            default:
                break;
        }
    }

    /**
     * In freehand mode an empty path from getBitmapPath means nothing is saved and no screen
     * starts, with no message to the user.
     */
    private void saveImg() {
        if (mType == 0) {
            //抠图保存图片
            saveImgCut();
        } else if (mType == 1) {
            //自由抠保存图片
            String cutImg = mFreeCutImageView.getBitmapPath();
            if (!TextUtils.isEmpty(cutImg)) {
                Intent intent = new Intent(mContext, PhotoEdgeBlurActivity.class);
                intent.putExtra("pic", cutImg);
                startActivityForResult(intent, 0);
            }
        }
    }

    private void saveImgCut() {
        try {
            // The drawing cache holds what mImage currently shows, at its on-screen size;
            // createBitmap copies it so the copy outlives turning the cache off.
            mImage.setDrawingCacheEnabled(true);
            mImage.buildDrawingCache();

            Bitmap bitmap = Bitmap.createBitmap(mImage.getDrawingCache());
            mImage.setDrawingCacheEnabled(false);

            Bitmap cropBitmap = mImageCutView.getBitmap();

            // A null shape bitmap means no usable cut, so the user gets the same toast as on a
            // save failure.
            if (cropBitmap != null) {

                // The result is sized to the shape bitmap, so anything of the photo outside that
                // area is cropped away.
                Bitmap resultBitmap = Bitmap.createBitmap(cropBitmap.getWidth(), cropBitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resultBitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_IN keeps the photo already drawn only where the shape drawn next is opaque,
                // so the shape acts as a mask and the rest becomes transparent.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                // Half the size gap between the two views; for a cut view 1000 high and a photo
                // view 800 high, y is 100. Only one of y or x is used, chosen by which dimension
                // of the photo view is smaller.
                int y = (mImageCutView.getHeight() - mImage.getHeight()) / 2;
                int x = (mImageCutView.getWidth() - mImage.getWidth()) / 2;
                if (mImage.getHeight() < mImageCutView.getHeight()) {
                    // Placing the photo at -centerX + viewWidth/2 lands the point at centerX on
                    // viewWidth/2 of the result: for centerX 400 and viewWidth 300, the left edge
                    // goes to -250 and x 400 lands at 150.
                    canvas.drawBitmap(bitmap, -mImageCutView.getCenterPoint().x + mImageCutView.getViewWidth() / 2,
                            -mImageCutView.getCenterPoint().y + y + mImageCutView.getViewHeight() / 2, null);
                } else if (mImage.getWidth() < mImageCutView.getWidth()) {
                    canvas.drawBitmap(bitmap, -mImageCutView.getCenterPoint().x + x + mImageCutView.getViewWidth()
                                    / 2,
                            -mImageCutView.getCenterPoint().y + mImageCutView.getViewHeight() / 2, null);
                } else {
                    canvas.drawBitmap(bitmap,
                            -mImageCutView.getCenterPoint().x + mImageCutView.getViewWidth() / 2,
                            -mImageCutView.getCenterPoint().y + mImageCutView.getViewHeight() / 2,
                            null);
                }
                // Drawn second, so the mask applies to the photo; the xfermode is then cleared so
                // later uses of this paint draw normally.
                canvas.drawBitmap(cropBitmap, 0, 0, paint);
                paint.setXfermode(null);

                // The name comes from a clock reading to the second, so two saves in the same
                // second write to the same file.
                String path = FileUtils.getExternalCachePath() + "/"
                        + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(
                        System.currentTimeMillis())) + ".png";
                File file = new File(path);
                try {
                    FileOutputStream fout = new FileOutputStream(file);
                    // PNG keeps the mask's transparency; Android ignores the quality value of 90
                    // for this lossless format.
                    resultBitmap.compress(Bitmap.CompressFormat.PNG,
                            90, fout);
                    fout.flush();
                    fout.close();

                    // The next screen starts only after the file is closed, so it reads a complete
                    // image.
                    Intent intent = new Intent(mContext, PhotoEdgeBlurActivity.class);
                    intent.putExtra("pic", path);
                    startActivityForResult(intent, 0);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    CustomToask.showToast(getString(R.string.please_cut_normal_image));
                } catch (IOException e) {
                    e.printStackTrace();
                    CustomToask.showToast(getString(R.string.please_cut_normal_image));
                }
            } else {
                CustomToask.showToast(getString(R.string.please_cut_normal_image));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CustomToask.showToast(getString(R.string.please_cut_normal_image));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled like cancel so the caller always gets code 1 instead of the default
        // cancel result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1, getIntent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent with a non-empty "pic" counts as success, whatever the request or
        // result code; the caller's own intent is reused to return the new path with code 0.
        if (data != null && !TextUtils.isEmpty(data.getStringExtra("pic"))) {
            Intent intent = getIntent();
            intent.putExtra("pic", data.getStringExtra("pic"));
            setResult(0, intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is paired: each onResume start is matched by the end in onPause.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
