/*
 * Lets the user pick a picture-diary template for a list of chosen image paths. It fetches
 * templates sized for that many images and shows one at a time, with each image in its own slot
 * over the template art. On confirmation it snapshots every slot to a PNG file. onCreate binds the
 * views, reads the paths from the "img" extra and starts the request, and the reply fills mList
 * and draws the first entry through showDiary. The change button cycles mPotition through mList
 * and redraws, and confirm hands the template id and the new file paths to the diary editor before
 * finishing.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryViewItem;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.PreviewDiaryEntity;
import com.melratec.mate.utils.FileUtils;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.widget.DiaryPreviewImageview;
import com.melratec.mate.widget.ReboundNestedScrollView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PicDiaryPreviewActivity extends SwipeBackActivity implements View.OnClickListener {

    ImageView mBack;
    TextView mTitle;
    ReboundNestedScrollView mScrollView;
    LinearLayout mChangeTemplate;
    LinearLayout mConfirmTemplate;
    FrameLayout mPreViewLayout;
    ImageView mImage;
    private Context mContext;

    /**
     * Templates returned by the server, in order. getData fills it once, and mPotition indexes it.
     */
    private ArrayList<PreviewDiaryEntity.DataBean> mList = new ArrayList<>();
    private PreviewDiaryEntity.DataBean mCurrentDiary;
    /**
     * Image paths from the caller, where slot i uses entry i. On confirm the list is emptied and
     * refilled with the saved snapshot paths.
     */
    private ArrayList<String> mImgList;
    private int mPotition = 0;
    /**
     * Kept so that onDestroy can cancel the request if the screen closes before the reply arrives.
     */
    private Subscription mSubscription;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_diary_preview);
        // Views must be bound before initView sets listeners and text on them.
        ButterKnife.bind(this);
        mContext = this;
        initView();
        getData();
    }

    private void initView() {
        mTitle.setText(getString(R.string.choose_template));
        mBack.setOnClickListener(this);
        mChangeTemplate.setOnClickListener(this);
        mConfirmTemplate.setOnClickListener(this);
        // getData asks for templates by this list's size, and showDiary reads the slot images from
        // it by index.
        mImgList = (ArrayList<String>) getIntent().getSerializableExtra("img");

    }

    private void getData() {

        Utils.initDialog(mContext);
        Utils.showDialog();
        Utils.setDialogText(getString(R.string.loading));

        // The request runs on the io scheduler and the result is handled on the main thread, where
        // showDiary can touch views. A reply whose reCode is not "0", or whose data is empty,
        // leaves the preview blank. The loading dialog is hidden in every outcome, including
        // errors.
        mSubscription = RetrofitHelper.getDiaryApi().previewDiaryList(mImgList.size())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        if (entity.data != null && entity.data.size() > 0) {
                            mList.addAll(entity.data);
                            mPotition = 0;
                            mCurrentDiary = mList.get(mPotition);
                            showDiary();
                        }
                    }
                    Utils.hideDialog();
                }, e -> {
                    Utils.hideDialog();
                    e.printStackTrace();
                });

    }

    private void showDiary() {
        // Clears the previous template's slots so that switching templates does not stack them.
        mPreViewLayout.removeAllViews();

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mImage.getLayoutParams();
        layoutParams.width = DiaryApplication.getWidth();
        // The page keeps the template's proportions, with totalheight as height per unit of width;
        // for example, a width of 1080 and a totalheight of 1.5 give 1620 pixels.
        layoutParams.height = (int) (layoutParams.width * mCurrentDiary.totalheight);
        mImage.setLayoutParams(layoutParams);
        // The slots are placed by translation over the whole page, so their layout is as high as it.
        mPreViewLayout.getLayoutParams().height = layoutParams.height;

        ImageUtils.showImageNoDefault(mContext, mCurrentDiary.img, mImage);

        try {
            // pos is a JSON array with one object per slot. Missing keys fall back to the defaults
            // given here: alpha becomes 1 and the numeric keys become 0.
            JSONArray jsonArray = new JSONArray(mCurrentDiary.pos);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                float rotate = Float.parseFloat(JSONUtils.getString(jsonObject, "rotate", "0"));
                float alpha = Float.parseFloat(JSONUtils.getString(jsonObject, "alpha", "1"));
                String orientation = JSONUtils.getString(jsonObject, "orientation", "0");
                float xRate = Float.parseFloat(JSONUtils.getString(jsonObject, "xRate", "0"));
                float yRate = Float.parseFloat(JSONUtils.getString(jsonObject, "yRate", "0"));
                float scale = Float.parseFloat(JSONUtils.getString(jsonObject, "scale", "0"));
                float height = Float.parseFloat(JSONUtils.getString(jsonObject, "height", "0"));
                float width = Float.parseFloat(JSONUtils.getString(jsonObject, "width", "0"));

                // Slot i shows image i from mImgList, and the same path fills both image fields.
                DiaryViewItem diaryViewItem = new DiaryViewItem("photo", "", mImgList.get(i), mImgList.get(i),
                        "", scale, rotate, height, width, xRate, yRate, 0f, 0, 0, 0, orientation, alpha, 0, false, false);

                DiaryPreviewImageview imageview = new DiaryPreviewImageview(mContext, diaryViewItem, mScrollView);
                mPreViewLayout.addView(imageview);
                // Both coordinates are scaled by the screen width, so yRate is measured in widths.
                // For example, xRate 0.5 and yRate 0.75 on a screen 1080 wide centre the slot at
                // (540, 810).
                imageview.setCenterPoint(new PointF(xRate * DiaryApplication.getWidth(), DiaryApplication.getWidth() * yRate));

            }
        } catch (Exception e) {
            // Malformed JSON, an unparsable number or running out of images stops the loop at that
            // slot. Slots added before it stay shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.change_template:
                if (mList.size() > 0) {
                    // Wraps to the first template after the last one; with three templates the
                    // index goes 0, 1, 2, 0.
                    if (mPotition + 1 < mList.size()) {
                        mPotition += 1;
                    } else {
                        mPotition = 0;
                    }
                    mCurrentDiary = mList.get(mPotition);
                    showDiary();
                }

                break;
            case R.id.confirm_template:
                if (mCurrentDiary != null) {

                    // The same list object is reused for output, so from here on it holds only
                    // snapshot file paths.
                    mImgList.clear();

                    for (int i = 0; i < mPreViewLayout.getChildCount(); i++) {
                        DiaryPreviewImageview testImageview = (DiaryPreviewImageview) mPreViewLayout.getChildAt(i);

                        // Each slot is rendered through its drawing cache and copied with
                        // createBitmap, so the bitmap stays valid after the cache is turned off.
                        testImageview.setDrawingCacheEnabled(true);
                        testImageview.buildDrawingCache();
                        Bitmap cacheBmp = Bitmap.createBitmap(testImageview.getDrawingCache());
                        testImageview.setDrawingCacheEnabled(false);

                        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
                        // The name joins the slot index and a timestamp to the second, so slots
                        // saved within the same second still get distinct files.
                        String imgpath = FileUtils.getDiaryAlbumPath() + i + time + ".png";
                        File file = new File(imgpath);
                        try {
                            FileOutputStream fos = new FileOutputStream(file);
                            try {
                                cacheBmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                                fos.flush();
                            } finally {
                                fos.close();
                            }
                            // The path is added only after the file is written and closed. A slot
                            // whose write fails is skipped, so the list can end up shorter than
                            // the slot count.
                            mImgList.add(imgpath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The editor receives the template id under both "diaryid" and "template_id",
                    // and the snapshot paths under "imgs".
                    Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                    intent.putExtra("diaryid", mCurrentDiary.tempid);
                    intent.putExtra("imgs", mImgList);
                    intent.putExtra("type", 5); //跳转进来的界面标识
                    intent.putExtra("template_id", mCurrentDiary.tempid); //需要传出的模板ID
                    startActivity(intent);
                    //统计图片日记模板使用率
                    StatisticsUtils.StatisticsFour("picdiaryuse", mCurrentDiary.tempid, 0);
                    finish();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page time is reported to Umeng analytics under the class name; this start pairs with the
        // end call in onPause.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy keeps the reply handler from drawing into a destroyed
        // activity.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
