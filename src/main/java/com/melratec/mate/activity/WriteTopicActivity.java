/*
 * Lets the user write a topic with text and images, then posts it to the tribe given by the
 * launching intent's "tribeid" extra. Send with images runs a chain in sequence: uploadPic
 * compresses the current image (GIF paths skip this), and uploadPicHttp uploads it and appends the
 * returned path to mImgStr. It then moves mCurrentUploadPic to the next image, or calls sendTopic
 * after the last one. sendTopic posts the text and the joined paths, broadcasts a WriteTopicEvent
 * on success and finishes. Compression, upload and the post request each allow up to three
 * attempts, tracked in separate counters.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.WriteTopicImageAdapter;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.ImageCompressUtils;
import com.melratec.mate.utils.UploadPicManager;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.WriteTopicEvent;
import com.melratec.mate.widget.ConfirmDialog;
import com.melratec.mate.widget.GridItemDecoration;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WriteTopicActivity extends Activity implements View.OnClickListener {
    /**
     * Filled by the generated ViewBinder during ButterKnife.bind in onCreate, so these view fields
     * are null before that call.
     */
    ImageView mBack;
    TextView mTitle;
    TextView mSendTopic;
    EditText mContent;
    TextView mWordsNum;
    XRecyclerView mXRecyclerView;
    private Context mContext;
    private WriteTopicImageAdapter mWriteTopicImageAdapter;
    /**
     * Local paths of the chosen images. The same list instance is handed to the adapter, so
     * changes made here appear once notifyDataSetChanged runs.
     */
    private ArrayList<String> mImgList = new ArrayList<>();
    private Dialog mProgressDialog;
    private ConfirmDialog mConfirmDialog;
    private TextView mDialogText;
    /**
     * Replaced in initView by the "tribeid" intent extra and sent with the topic; getStringExtra
     * returns null when the extra is absent.
     */
    private String tribeid = "";
    /**
     * Uploaded image paths joined with ";", e.g. "a" after the first upload and "a;b" after the
     * second. It stays empty for a topic without images.
     */
    private String mImgStr = "";
    /**
     * Attempt counters for posting, compressing and uploading. Each one is reset to 0 when its
     * step succeeds, and its step stops retrying once the counter reaches 3.
     */
    private int mRetryTimes = 0;
    private int mRetryCompressTimes = 0;
    private int mRetryUploadPicTimes = 0;
    /**
     * Index in mImgList of the image being uploaded. It advances only after that image's upload
     * succeeds, and each send starts it at 0 again.
     */
    private int mCurrentUploadPic = 0;
    private String mTopicId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_topic);
        // Must follow setContentView so the binder can find the layout's views; initView then
        // relies on the bound fields.
        ButterKnife.bind(this);
        mContext = this;
        initView();
    }

    /**
     * Reads the tribe id, then sets up the toolbar, the three-column image grid with its click
     * handling, and the text counter.
     */
    private void initView() {
        tribeid = getIntent().getStringExtra("tribeid");
        mTitle.setText(getString(R.string.join_topic));
        mSendTopic.setText(getString(R.string.post_topic));
        mSendTopic.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        mSendTopic.setOnClickListener(this);
        mBack.setImageDrawable(mContext.getResources().getDrawable(
                R.mipmap.delete_black_circle));
        mWriteTopicImageAdapter = new WriteTopicImageAdapter(mContext, mImgList);
        mXRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 3));
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.recycler_grid_decoration);
        mXRecyclerView.addItemDecoration(new GridItemDecoration(mContext, true, drawable));
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.setAdapter(mWriteTopicImageAdapter);
        mWriteTopicImageAdapter.setOnItemClickListener(new WriteTopicImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // Only a click whose position equals the image count does anything. With 3 images,
                // position 3 opens the chooser with the current list (request code 0). With 4
                // images, the add_pic_tip toast shows instead. Positions 0 to size-1 are ignored
                // here.
                if (position == mImgList.size()) {
                    if (mImgList.size() < 4) {
                        Intent intent = new Intent(mContext, ChooseTopicImgActivity.class);
                        intent.putExtra("imgs", mImgList);
                        startActivityForResult(intent, 0);
                    } else {
                        CustomToask.showToast(getString(R.string.add_pic_tip));
                    }
                }
            }

            @Override
            public void onDelItem(int position) {
                // Removes the entry from the shared list, and the adapter sees the change once it
                // is notified.
                mImgList.remove(position);
                mWriteTopicImageAdapter.notifyDataSetChanged();
            }
        });
        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the current length against 200, e.g. "57/200"; this listener only updates
                // the label.
                mWordsNum.setText(charSequence.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches return true and so consume the back key, which keeps the default handling
        // from finishing the activity. When text has been typed, finishing waits for the user to
        // confirm the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mContent.getText().length() > 0) {
                mConfirmDialog = new ConfirmDialog(mContext, getString(R.string.giveup_topic),
                        getString(R.string.no), getString(R.string.yes));
                mConfirmDialog.show();
                mConfirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        mConfirmDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void doCancel() {
                        mConfirmDialog.dismiss();
                    }
                });
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Same discard check as the back key: only non-empty text asks for confirmation
                // first.
                if (mContent.getText().length() > 0) {
                    mConfirmDialog = new ConfirmDialog(mContext, getString(R.string.giveup_topic),
                            getString(R.string.no), getString(R.string.yes));
                    mConfirmDialog.show();
                    mConfirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            mConfirmDialog.dismiss();
                            finish();
                        }

                        @Override
                        public void doCancel() {
                            mConfirmDialog.dismiss();
                        }
                    });
                } else {
                    finish();
                }
                break;
            case R.id.right_text:
                // Posting requires text. With images, the upload chain starts again at the first
                // image with an empty mImgStr and calls sendTopic after the last image. Without
                // images, the topic is posted directly with an empty mImgStr.
                if (mContent.getText().length() > 0) {
                    if (mImgList.size() > 0) {
                        // A new progress dialog is built for each send with images. The path
                        // without images never creates one, which is why dismissDialog checks for
                        // null.
                        initDialog();
                        mProgressDialog.show();
                        // mDialogText exists only after initDialog, so the message is set after
                        // that call.
                        mDialogText.setText(getString(R.string.saving));
                        mImgStr = "";
                        mCurrentUploadPic = 0;
                        uploadPic();
                    } else {
                        sendTopic();
                    }
                } else {
                    CustomToask.showToast(getString(R.string.please_input_content));
                }
                break;
        }
    }


    /**
     * Builds a non-cancelable progress dialog with an animated GIF loader on a transparent window.
     * Callers must run this before using mProgressDialog or mDialogText.
     */
    private void initDialog() {
        mProgressDialog = new Dialog(this, R.style.progress_dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_layout, null);
        ImageView img = (ImageView) view.findViewById(R.id.loading_view);
        Glide.with(this)
                .load(R.drawable.dialog_loading)
                .asGif()
                .into(img);
        mProgressDialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mProgressDialog.setCancelable(false);
        mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialogText = (TextView) mProgressDialog.findViewById(R.id.loading_text);
    }

    /**
     * Processes the image at mCurrentUploadPic. It does nothing when the index is at or past the
     * list size, or when the path there is empty.
     */
    private void uploadPic() {
        int size = mImgList.size();
        if (mCurrentUploadPic < size) {
            if (!TextUtils.isEmpty(mImgList.get(mCurrentUploadPic))) {
                // The test is a case-sensitive match on the ".gif" suffix; these files are
                // uploaded without compression.
                if (mImgList.get(mCurrentUploadPic).endsWith(".gif")) {
                    uploadPicHttp(new File(mImgList.get(mCurrentUploadPic)), mCurrentUploadPic);
                } else {
                    // The index is copied into a final local because the compress callback runs
                    // later, and an anonymous class can only capture effectively final values.
                    final int index = mCurrentUploadPic;
                    ImageCompressUtils.from(this)
                            .load(mImgList.get(mCurrentUploadPic))
                            .execute(new ImageCompressUtils.OnCompressListener() {
                                @Override
                                public void onSuccess(File file) {
                                    mRetryCompressTimes = 0;
                                    uploadPicHttp(file, index);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Compression gets three tries in total before the error is
                                    // reported to analytics and the progress dialog closes.
                                    mRetryCompressTimes++;
                                    if (mRetryCompressTimes < 3) {
                                        // Re-entering uploadPic compresses the same image again,
                                        // because mCurrentUploadPic has not moved.
                                        uploadPic();
                                    } else {
                                        MobclickAgent.reportError(mContext, e);
                                        dismissDialog();
                                        CustomToask.showToast(getString(R.string.post_topic_fail));
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Uploads one file through UploadPicManager.getToken with TYPE_TOPIC. index is the file's
     * position in mImgList and decides whether the chain continues or the topic is posted.
     */
    void uploadPicHttp(final File file,final int index) {
        UploadPicManager.getToken(UploadPicManager.TYPE_TOPIC, mTopicId, file.getPath(),
                new UploadPicManager.UploadPicListener() {
                    @Override
                    public void onSuccess(String imgPath) {
                        mRetryUploadPicTimes = 0;
                        if (TextUtils.isEmpty(mImgStr)) {
                            mImgStr = imgPath;
                        } else {
                            mImgStr += ";" + imgPath;
                        }
                        // Completion is judged by index. With 3 images, a success for index 2
                        // posts the topic, while successes for indexes 0 and 1 advance
                        // mCurrentUploadPic and start the next image.
                        if (index == mImgList.size() - 1) {
                            sendTopic();
                        } else {
                            mCurrentUploadPic++;
                            uploadPic();
                        }
                    }

                    @Override
                    public void onFail() {
                        // Retries the same file, for up to three attempts in total; after the
                        // third failure the progress dialog is dismissed.
                        mRetryUploadPicTimes++;
                        if (mRetryUploadPicTimes<3){
                            uploadPicHttp(file,index);
                        }else{
                            dismissDialog();
                        }
                    }

                });
    }

    private void dismissDialog() {
        // The null check covers posts without images, where initDialog never ran. isShowing avoids
        // dismissing a dialog that is already closed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Posts tribeid, the current text and mImgStr. The request runs on the IO scheduler and its
     * callbacks run on the main thread, so they can touch views and show toasts.
     */
    private void sendTopic() {
        RetrofitHelper.getCenterServiceApi()
                .addTopic(tribeid, mContent.getText().toString(), mImgStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Only a reCode of "0" counts as success. The event carries the server's
                    // addtime and topicid together with the local text and image paths for RxBus
                    // subscribers. Any other code fails at once, without a retry.
                    if ("0".equals(entity.reCode)) {
                        mRetryTimes = 0;
                        CustomToask.showToast(getString(R.string.post_topic_success));
                        RxBus.getInstance().post(new WriteTopicEvent(entity.data.addtime, entity.data.topicid, mContent.getText().toString(), mImgStr));
                        finish();
                    } else {
                        dismissDialog();
                        CustomToask.showToast(getString(R.string.post_topic_fail));
                    }
                }, e -> {
                    // An error delivered here sends the whole request again until mRetryTimes
                    // reaches 3, which makes three attempts in total.
                    mRetryTimes++;
                    if (mRetryTimes < 3) {
                        sendTopic();
                    } else {
                        dismissDialog();
                        CustomToask.showToast(getString(R.string.post_topic_fail));
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The "img" list is read only when resultCode is 0. It replaces mImgList only when it is
        // non-empty, so a missing or empty list keeps the current picks.
        if (resultCode == 0) {
            if (data != null) {
                ArrayList<String> img = (ArrayList<String>) data.getSerializableExtra("img");
                if (img != null && img.size() > 0) {
                    // Clears and refills the list instead of reassigning it, because the adapter
                    // holds this same list instance.
                    mImgList.clear();
                    for (int i = 0; i < img.size(); i++) {
                        mImgList.add(img.get(i));
                    }
                }
                mWriteTopicImageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page start/end pair keyed by the class name; onPause closes the page that
        // onResume opened.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
