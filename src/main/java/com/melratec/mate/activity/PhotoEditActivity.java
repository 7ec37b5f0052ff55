/*
 * Shows the image paths passed in as a horizontal strip with one enlarged preview, and lets the
 * user switch, delete, add, frame or crop images; it then compresses them one at a time and posts
 * the results on the RxBus. The list arrives in the 'img' extra and the mode in 'type'.
 * mCurrentPosition indexes the list and picks the image that the preview, the adapter highlight
 * and the frame and crop screens use. Frame and crop results come back through onActivityResult
 * and replace the path at that index. Tapping finish starts a chain of compress calls, each
 * started from the callback of the one before, that fills mCompress by index and closes the
 * activity after the last image.
 */
package com.melratec.mate.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.HorizontalImgAdapter;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.ImageCompressUtils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.ChooseImgEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.melratec.mate.widget.decoration.HorizontalImgDecoration;
import com.melratec.mate.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class PhotoEditActivity extends SwipeBackActivity implements View.OnClickListener {
    private static final String TAG = "PhotoEditActivity";
    /**
     * The fields from mClose to mPhotoCut are package-private so the binder in this package can
     * assign them; they are null until ButterKnife.bind runs in onCreate.
     */
    ImageView mClose;
    TextView mTitle;
    TextView mFinish;
    RelativeLayout mRecyclerViewLayout;
    RecyclerView mRecyclerView;
    ImageView mAddImg;
    RelativeLayout mImgLayout;
    ImageView mImage;
    TextView mPhotoFrame;
    TextView mPhotoCut;

    /**
     * Mode from the 'type' extra. 1 hides the add button, the title and the strip; 2 resets the
     * current position to 0; it is also passed on in the posted ChooseImgEvent.
     */
    private int mType;

    /**
     * Replaced in initView by the list from the intent, so the adapter shows the same list object
     * that delete and onActivityResult change.
     */
    private ArrayList<String> mSelectImgList = new ArrayList<>();
    /**
     * Collects result paths during a compress pass; at the end it is rebuilt from mCompress.
     */
    private ArrayList<String> mCompressImgList = new ArrayList<>();
    private HorizontalImgAdapter mHorizontalImgAdapter;
    /**
     * Index into mSelectImgList of the previewed image; it starts at 0 and is moved by strip
     * clicks and deletes.
     */
    private int mCurrentPosition;
    private Context mContext;

    /**
     * Checked before opening ChooseImgActivity; with 6 images the add button only shows a toast.
     */
    private int MAX_IMGNUM = 6;

    private AlertDialog mDialog = null;

    /**
     * Index of the image that the running compress pass is working on; every call to compress
     * receives this value.
     */
    private int mPosition = 0;

    /**
     * One result path per image, indexed like mSelectImgList; it is reallocated after each delete
     * so its length matches the list size.
     */
    private String[] mCompress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        mContext = this;
        // Must follow setContentView so the ids exist, and precede initView, which uses the bound
        // views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The calls to size() and get(mCurrentPosition) below require this extra to hold at least
        // one path.
        mSelectImgList = getIntent().getStringArrayListExtra("img");
        mType = getIntent().getIntExtra("type", 0);
        // Sized to the list so that compress can store each result at its image's index.
        mCompress = new String[mSelectImgList.size()];
        if (mType == 1) {
            mAddImg.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
            mRecyclerViewLayout.setVisibility(View.GONE);
        } else if (mType == 2) {
            mCurrentPosition = 0;
        }
        for (String ss : mSelectImgList) {
            Log.d(TAG, ss);
        }
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(PhotoEditActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mHorizontalImgAdapter = new HorizontalImgAdapter(mContext, mSelectImgList);
        mRecyclerView.addItemDecoration(new HorizontalImgDecoration(DensityUtil.dip2px(18.0f), DensityUtil.dip2px(12.0f)));
        // Sets the highlighted item before the adapter is attached.
        mHorizontalImgAdapter.setPosition(mCurrentPosition);
        mRecyclerView.setAdapter(mHorizontalImgAdapter);
        mHorizontalImgAdapter.setOnItemClickListener(new HorizontalImgAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                mCurrentPosition = position;
                ImageUtils.showSquare(mContext, mSelectImgList.get(mCurrentPosition), mImage);
                mHorizontalImgAdapter.setPosition(mCurrentPosition);
                mHorizontalImgAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLongClick() {
                // Long press sets the adapter's edit flag; a tap on img_layout clears it in
                // onClick.
                mHorizontalImgAdapter.setEdit(true);
                mHorizontalImgAdapter.notifyDataSetChanged();
            }

            @Override
            public void delete(final int pos) {
                // At least one image is kept: deleting the only image just shows a toast.
                if (mSelectImgList.size() > 1) {
                    mSelectImgList.remove(pos);
                    // Keeps the same image current after removal shifts later items down: with
                    // current 3, deleting 1 gives current 2. Deleting the current image leaves the
                    // index pointing at the next one, or it is clamped below: 5 images, current 4,
                    // delete 4 gives 4 images and current 3.
                    if (pos < mCurrentPosition) {
                        mCurrentPosition--;
                    }
                    if (mCurrentPosition >= mSelectImgList.size()) {
                        mCurrentPosition = mSelectImgList.size() - 1;
                    }
                    mHorizontalImgAdapter.setPosition(mCurrentPosition);
                    mHorizontalImgAdapter.notifyDataSetChanged();
                    ImageUtils.showSquare(mContext, mSelectImgList.get(mCurrentPosition), mImage);
                } else {
                    CustomToask.showToast(mContext.getString(R.string.at_least_one_pic));
                }
                // Runs in both branches, so mCompress always has one slot per remaining image.
                mCompress = new String[mSelectImgList.size()];
            }
        });
        // Initial preview; mCurrentPosition is 0 here, so this shows the first image.
        ImageUtils.showSquare(mContext, mSelectImgList.get(mCurrentPosition), mImage);
        mClose.setOnClickListener(this);
        mAddImg.setOnClickListener(this);
        mPhotoFrame.setOnClickListener(this);
        mPhotoCut.setOnClickListener(this);
        mFinish.setOnClickListener(this);
        mImgLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.add_img:
                // Started with startActivity, not for a result, so onActivityResult does not
                // handle what ChooseImgActivity returns.
                if (mSelectImgList.size() < MAX_IMGNUM) {
                    Intent intent = new Intent(mContext, ChooseImgActivity.class);
                    intent.putExtra("img", mSelectImgList);
                    startActivity(intent);
                } else {
                    CustomToask.showToast(String.format(mContext.getString(R.string.choose_max_pic_tips), MAX_IMGNUM));
                }
                break;
            case R.id.photo_frame:
                MobclickAgent.onEvent(mContext, "frame_click");
                // Request code 0 marks a frame result and 1 a crop result in onActivityResult;
                // both screens get the current path in the 'pic' extra.
                Intent intent = new Intent(mContext, PhotoFrameActivity.class);
                intent.putExtra("pic", mSelectImgList.get(mCurrentPosition));
                startActivityForResult(intent, 0);
                break;
            case R.id.photo_cut:
                MobclickAgent.onEvent(mContext, "cut_click");
                Intent intent1 = new Intent(mContext, PhotoCutActivity.class);
                intent1.putExtra("pic", mSelectImgList.get(mCurrentPosition));
                startActivityForResult(intent1, 1);
                break;
            case R.id.finish:
                // Clears earlier results, keeps the pending dialog in mDialog for the callbacks to
                // dismiss, and restarts at index 0.
                mCompressImgList.clear();
                mDialog = DialogShower.showPending(PhotoEditActivity.this, getString(R.string.compressing));
                mPosition = 0;
                compress(mPosition);
                break;
            case R.id.img_layout:
                mHorizontalImgAdapter.setEdit(false);
                mHorizontalImgAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Compresses the image at pos and, from its callback, either starts the next index or ends the
     * pass. With three images, finish calls compress(0), whose callback raises mPosition to 1 and
     * calls compress(1), which leads to compress(2); that path equals the last path, so the
     * callback posts mCompress as a ChooseImgEvent and finishes.
     */
    private void compress(final int pos) {
        ImageCompressUtils.from(mContext)
                .load(mSelectImgList.get(pos))
                .execute(new ImageCompressUtils.OnCompressListener() {
                    @Override
                    public void onSuccess(File file) {
                        // A non-empty output file becomes the result for this index.
                        if (file.exists() && file.length() > 0) {
                            Log.d(TAG, "文件存在:" + mSelectImgList.get(pos));
                            mCompressImgList.add(file.getAbsolutePath());
                            mCompress[pos] = file.getAbsolutePath();
                            Log.d(TAG, file.getAbsolutePath());
                        } else {
                            // With empty or missing output, an original over 2 * 1024 * 1024 =
                            // 2097152 bytes only shows a toast and leaves its slot unset; a
                            // smaller original is used uncompressed.
                            if (new File(mSelectImgList.get(pos)).length() > 2 * 1024 * 1024) {
                                showToast(getString(R.string.pic_too_large));
                            } else {
                                Log.d(TAG, "文件异常:" + mSelectImgList.get(pos));
                                mCompressImgList.add(mSelectImgList.get(pos));
                                mCompress[pos] = mSelectImgList.get(pos);
                            }
                        }

                        // The pass ends when this path equals the path at the last index; the test
                        // compares strings, not indexes.
                        if (TextUtils.equals(mSelectImgList.get(pos), mSelectImgList.get(mSelectImgList.size() - 1))) {
                            mDialog.dismiss();
                            mCompressImgList.clear();
                            // Rebuilding from mCompress gives the posted list the same index order
                            // as mSelectImgList.
                            mCompressImgList.addAll(Arrays.asList(mCompress));
                            RxBus.getInstance().post(new ChooseImgEvent(mCompressImgList, mType));
                            finish();
                        } else {
                            // mPosition is reset on every tap on finish, so each pass starts from
                            // the first image.
                            mPosition++;
                            compress(mPosition);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A readable original under the 2 MB limit is passed on as is. If it is
                        // the last image, the pass completes; otherwise it moves on to the next.
                        if (new File(mSelectImgList.get(pos)).exists() && new File(mSelectImgList.get(pos)).length() != 0) {
                            if (new File(mSelectImgList.get(pos)).length() > 2 * 1024 * 1024) {
                                // Over 2 MB the pass stops here: the dialog closes, nothing is
                                // posted and the activity stays open.
                                mDialog.dismiss();
                                showToast(getString(R.string.pic_too_large));
                            } else {
                                Log.d(TAG, "文件压缩错误:" + mSelectImgList.get(pos));
                                mCompressImgList.add(mSelectImgList.get(pos));
                                mCompress[pos] = mSelectImgList.get(pos);
                                if (TextUtils.equals(mSelectImgList.get(pos), mSelectImgList.get(mSelectImgList.size() - 1))) {
                                    mDialog.dismiss();
                                    mCompressImgList.clear();
                                    mCompressImgList.addAll(Arrays.asList(mCompress));
                                    RxBus.getInstance().post(new ChooseImgEvent(mCompressImgList, mType));
                                    finish();
                                } else {
                                    mPosition++;
                                    compress(mPosition);
                                }
                            }
                        } else {
                            // A missing or empty original also stops the pass with no event
                            // posted.
                            mDialog.dismiss();
                            showToast(getString(R.string.pic_not_exist));
                        }
                    }
                });
    }

    /**
     * Hands the toast to DiaryApplication.mApplication.post as a Runnable instead of showing it
     * directly; the compress callbacks use this path.
     */
    private void showToast(final String str) {
        DiaryApplication.mApplication.post(new Runnable() {
            @Override
            public void run() {
                CustomToask.showToast(str);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes do the same thing: a returned 'pic' path replaces the image at
        // mCurrentPosition, and the strip and preview are refreshed. A null data leaves the list
        // unchanged.
        switch (requestCode) {
            case 0:
                if (data != null) {
                    String imgPath = data.getStringExtra("pic");
                    mSelectImgList.set(mCurrentPosition, imgPath);
                    mHorizontalImgAdapter.notifyDataSetChanged();
                    ImageUtils.showSquare(mContext, mSelectImgList.get(mCurrentPosition), mImage);
                }
                break;
            case 1:
                if (data != null) {
                    String imgPath = data.getStringExtra("pic");
                    mSelectImgList.set(mCurrentPosition, imgPath);
                    mHorizontalImgAdapter.notifyDataSetChanged();
                    ImageUtils.showSquare(mContext, mSelectImgList.get(mCurrentPosition), mImage);
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, both keyed by the class name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the pending dialog if the activity is destroyed while a pass is running, so it is
        // not left attached to a destroyed window.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
