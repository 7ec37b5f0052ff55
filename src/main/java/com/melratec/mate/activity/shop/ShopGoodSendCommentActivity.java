/*
 * Lets a buyer write a comment on one good from one order, attach pictures from the camera or an
 * album picker, and post it. The order and good ids come from the launching intent. Pictures
 * collect as local paths in mTempPicList, which the grid adapter renders with a trailing add tile.
 * Sending uploads each picture in turn, collects the returned addresses in mOnlinePicList, and
 * then posts the text and joined addresses in one request. mSending and the pending dialog cover
 * that whole chain, and success reveals a confirmation layout from which all comments for the good
 * can be opened.
 */
package com.melratec.mate.activity.shop;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.ChooseTopicImgActivity;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.ButtonUtil;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.FileUtils;
import com.melratec.mate.utils.NativeUtil;
import com.melratec.mate.utils.PopupWindowSelectAddPicUtils;
import com.melratec.mate.utils.UploadPicManager;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.permissions.PermissionsUtils;
import com.melratec.mate.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 商品评论
 */
public class ShopGoodSendCommentActivity extends SwipeBackActivity {
    private final static String TAG = "ShopGoodSendComment";
    TextView mTitleRightTV;
    EditText mCommentET;
    GridView mGridView;
    RelativeLayout mCommentSuccessLayoutRL;
    private Context mContext;
    private String mGoodsId;
    private String mOrderId;
    private AlertDialog mDialog;
    /**
     * True while an upload and post round is running.
     */
    private boolean mSending;
    /**
     * Local paths of the chosen pictures in display order; the grid, the album picker and the
     * large image viewer all read this one list.
     */
    private List<String> mTempPicList = new ArrayList<>();
    /**
     * Addresses returned by the uploader, appended during a round in the same order as
     * mTempPicList and joined by getPicUrl.
     */
    private List<String> mOnlinePicList = new ArrayList<>();
    /**
     * Path the camera was asked to write to; it is set before each capture and read back when the
     * camera returns.
     */
    private String mTempUrl;
    /**
     * Position in mTempPicList of the picture being uploaded, advanced by each successful upload.
     */
    private int mTempIndex;
    private PicGridAdapter mPicAdapter;
    private final int REQUEST_CODE_CAMERA = 1;
    private final int REQUEST_CODE_IMAGE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_send_comment);
        ButterKnife.bind(this);
        mContext = this;
        // getExtras returns true when either id is missing, so the screen closes before initView
        // touches any view.
        if (getExtras()) {
            finish();
            return;
        }
        initView();
    }

    /**
     * Returns true for the failing case after showing a toast, so callers read true as "stop".
     */
    private boolean getExtras() {
        mOrderId = getIntent().getStringExtra("order_id");
        mGoodsId = getIntent().getStringExtra("goods_id");
        if (TextUtils.isEmpty(mOrderId) || TextUtils.isEmpty(mGoodsId)) {
            CustomToask.showToast(getString(R.string.data_error));
            return true;
        } else {
            return false;
        }
    }

    private void initView() {
        mTitleRightTV.setText(getString(R.string.send_good_comment));
        mTitleRightTV.setVisibility(View.VISIBLE);
        mPicAdapter = new PicGridAdapter();
        mGridView.setAdapter(mPicAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                // -1 is Activity.RESULT_OK, so a cancelled capture adds nothing.
                if (resultCode == -1) {
                    //拍照
                    if (!TextUtils.isEmpty(mTempUrl)) {
                        mTempPicList.add(mTempUrl);
                        mPicAdapter.notifyDataSetChanged();
                    } else {
                        CustomToask.showToast(getString(R.string.add_pic_fail));
                    }
                }
                break;
            case REQUEST_CODE_IMAGE:
                //选图
                if (data != null) {
                    // The picker answers with its full selection, so a non-empty result replaces
                    // the list instead of appending; an empty or missing result keeps the current
                    // pictures.
                    List<String> result = (List<String>) data.getSerializableExtra("img");
                    if (result != null && result.size() > 0) {
                        mTempPicList.clear();
                        for (int i = 0; i < result.size(); i++) {
                            mTempPicList.add(result.get(i));
                        }
                    }
                    mPicAdapter.notifyDataSetChanged();
                }
                break;
        }
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                if (ButtonUtil.isFastDoubleClick(R.id.right_text, 1500)) {
                    return;
                }
                // A round that is still uploading or posting ignores further taps.
                if (mSending) {
                    return;
                }
                // The flag is raised before either branch, so the whole upload-then-post chain
                // runs as one round until a callback clears it.
                if (checkData()) {
                    mSending = true;
                    // With no pictures the post goes out at once, and getPicUrl yields an empty
                    // img value.
                    if (mTempPicList.size() > 0) {
                        // start every upload round from the first picture
                        mTempIndex = 0;
                        mOnlinePicList.clear();
                        uploadPic();
                    } else {
                        sendComment();
                    }
                }
                break;
            case R.id.tv_look_comment:
                Intent intent = new Intent(this, ShopAllCommentActivity.class);
                intent.putExtra("goods_id", mGoodsId);
                startActivity(intent);
                break;
        }
    }

    private boolean checkData() {
        // A comment needs text or at least one picture; text of only spaces counts as empty
        // because of trim.
        String commentStr = mCommentET.getText().toString().trim();
        if (TextUtils.isEmpty(commentStr) && mTempPicList.size() == 0) {
            CustomToask.showToast(getString(R.string.input_comment_content));
            return false;
        }
        return true;
    }

    private void uploadPic() {
        // One pending dialog serves the whole round: later calls find it showing and keep it.
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = DialogShower.showPending(this);
        }
        final String imgPath = mTempPicList.get(mTempIndex);
        // The picture is decoded and written to a copy in the external cache folder, so the
        // re-saved copy is the one uploaded and the picked file stays untouched. A picture that
        // does not decode is uploaded as it is.
        Bitmap compressBimap = BitmapFactory.decodeFile(imgPath);
        final String uploadPath = compressBimap == null ? imgPath
                : FileUtils.getExternalCachePath() + "/upload_" + mTempIndex + "_" + new File(imgPath).getName();
        NativeUtil.saveBitmap(compressBimap, 90, uploadPath, false);
        // Success chains the next upload, so pictures go up one at a time in list order. With
        // three pictures, indices 0, 1 and 2 each call back; the third success makes mTempIndex 3,
        // which equals the size, and sendComment runs.
        UploadPicManager.getToken(UploadPicManager.TYPE_COMMENT, "", uploadPath, new UploadPicManager.UploadPicListener() {
            @Override
            public void onSuccess(String uploadPic) {
                mOnlinePicList.add(uploadPic);
                mTempIndex++;
                if (mTempIndex < mTempPicList.size()) {
                    uploadPic();
                } else {
                    sendComment();
                }
            }

            @Override
            public void onFail() {
                // A failed upload ends the round without posting; the next tap on send resets the
                // index and the collected addresses and starts again from the first picture.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                mSending = false;
            }
        });
    }

    private void sendComment() {
        String comment = mCommentET.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("orderid", mOrderId);
        params.put("goodsid", mGoodsId);
        params.put("content", comment);
        // img holds the ';'-joined upload addresses.
        params.put("img", getPicUrl());
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = DialogShower.showPending(this);
        }
        // The request runs on the io scheduler and its result comes back on the main thread,
        // because both callbacks touch views.
        RetrofitHelper.getShopApi()
                .sendComment(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commentBean -> {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    mSending = false;
                    // Only reCode "0" counts as success: the success layout appears, the keyboard
                    // closes and the send button is hidden, so the comment cannot be sent again
                    // from this screen.
                    if ("0".equals(commentBean.reCode)) {
                        Log.d("orders", "send comment success");
                        mCommentSuccessLayoutRL.setVisibility(View.VISIBLE);
                        Utils.hideKeybord(this);
                        mTitleRightTV.setVisibility(View.GONE);
                    } else {
                        Log.d("orders", "send comment failed");
                    }
                }, throwable -> {
                    // The error path clears the dialog and flag just as the result path does, so a
                    // later tap can retry.
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    mSending = false;
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(throwable);
                });
    }

    /**
     * 获取图片地址
     *
     * @return String
     */
    private String getPicUrl() {
        // Joins with ';' and no trailing separator: ["a", "b", "c"] gives "a;b;c", one address
        // gives just that address, and none gives "".
        String url = "";
        for (int i = 0; i < mOnlinePicList.size(); i++) {
            String picUrl = mOnlinePicList.get(i);
            if (i == mOnlinePicList.size() - 1) {
                url += picUrl;
            } else {
                url += picUrl + ";";
            }
        }
        return url;
    }

    /**
     * Lists every picture path, followed by an add tile while fewer than four pictures exist.
     */
    public class PicGridAdapter extends BaseAdapter {
        boolean mShowPlus;

        @Override
        public int getCount() {
            // Two pictures give a count of 3 with the add tile at position 2; four give 4 and no
            // tile. mShowPlus is refreshed only here, so the other methods depend on the grid
            // having asked for the count since the list last changed.
            int count = mTempPicList.size();
            if (count < 4) {
                mShowPlus = true;
                return count + 1;
            } else {
                mShowPlus = false;
                return count;
            }
        }

        @Override
        public String getItem(int position) {
            // The add tile's position has no item behind it.
            if (position > mTempPicList.size() - 1) {
                throw new RuntimeException("角标越界");
            }
            return mTempPicList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so ids cannot tell items apart.
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 marks the add tile, so the grid never hands a recycled add tile, which
            // carries no holder tag, to a picture position, nor a picture cell to the tile.
            if (mShowPlus && position == mTempPicList.size()) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The add tile is inflated fresh on each call and does not reuse convertView.
            if (position == mTempPicList.size() && mShowPlus) {
                return plusView();
            }
            View view = convertView;
            String url = getItem(position);
            PicViewHolder viewHolder = null;
            if (view == null) {
                viewHolder = new PicViewHolder();
                view = viewHolder.createView();
                view.setTag(viewHolder);
            } else {
                viewHolder = (PicViewHolder) view.getTag();
            }
            viewHolder.fillData(url, position);
            return view;
        }
    }

    /**
     * Holds the image and delete views of one picture cell; fillData sets the listeners again on
     * every call because the cell is reused for other positions.
     */
    class PicViewHolder {
        ImageView ivPic;
        ImageView ivDelete;

        public PicViewHolder() {
        }

        public View createView() {
            View view = View.inflate(ShopGoodSendCommentActivity.this, R.layout.item_shop_comment_add_pic, null);
            ivPic = (ImageView) view.findViewById(R.id.iv_pic);
            ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
            return view;
        }

        public void fillData(final String url, final int position) {
            ImageUtils.showSquare(ShopGoodSendCommentActivity.this, url, ivPic);
            ivPic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShopGoodSendCommentActivity.this, ShowLargeImageActivity.class);
                    // The cast holds because mTempPicList is only ever the ArrayList created with
                    // the field.
                    intent.putStringArrayListExtra("imageUrl", (ArrayList<String>) mTempPicList);
                    intent.putExtra("position", position);
                    intent.putExtra("fromUrl", false);
                    startActivity(intent);
                }
            });
            ivDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Removes by value, which takes out the first equal path, so a path listed
                    // twice loses one copy per tap.
                    mTempPicList.remove(url);
                    mPicAdapter.notifyDataSetChanged();
                }
            });
        }

    }

    /**
     * Builds the add tile, whose tap opens a popup anchored at title_layout: the first option
     * captures with the camera and the second opens the album picker.
     */
    private View plusView() {
        View view = View.inflate(this, R.layout.view_shop_comment_add_pic, null);
        RelativeLayout rlAddPic = (RelativeLayout) view.findViewById(R.id.rl_add_pic);
        rlAddPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择添加照片的弹窗
                String text1 = getString(R.string.take_photo);
                String text2 = getString(R.string.choose_from_albun);
                PopupWindowSelectAddPicUtils.showPopupWindow(ShopGoodSendCommentActivity.this, findViewById(R.id.title_layout), text1, text2, new PopupWindowSelectAddPicUtils.Text1OnClickListener() {
                    @Override
                    public void onClick() {
                        takeAPhoto();
                    }
                }, new PopupWindowSelectAddPicUtils.Text2OnClickListener() {
                    @Override
                    public void onClick() {
                        album();
                    }
                });
            }
        });
        return view;
    }

    private void album() {
        Intent intent = new Intent(mContext, ChooseTopicImgActivity.class);
        // The current selection is handed to the picker under "imgs", and its answer replaces the
        // list in onActivityResult.
        intent.putExtra("imgs", (Serializable) mTempPicList);
        startActivityForResult(intent, REQUEST_CODE_IMAGE);
    }

    private void takeAPhoto() {
        // This listener handles only the case where the CAMERA permission is granted.
        PermissionsUtils.checkPermissions(this, new PermissionsUtils.PermissionsListener() {
            @Override
            public void getSucceed() {
                // A millisecond timestamp gives each capture its own file name in the external
                // cache folder.
                mTempUrl = FileUtils.getExternalCachePath() + "/" + System.currentTimeMillis() + ".png";
                File file = new File(mTempUrl);
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    //低于7.0的直接调用原生相机
                    Uri uri = Uri.fromFile(file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                } else {
                    //7.0以上用ContentValues
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                }
            }
        }, Manifest.permission.CAMERA);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the external cache path, where takeAPhoto and uploadPic write their files, to
        // FileUtils.deleteFolder once the screen is destroyed.
        FileUtils.deleteFolder(FileUtils.getExternalCachePath());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same class name, so Umeng pairs them
        // into one page visit.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
