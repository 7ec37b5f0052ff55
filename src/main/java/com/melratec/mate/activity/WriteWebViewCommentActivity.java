/*
 * Collects a comment for the item named by the "id" and "type" intent extras and submits it
 * through CommentUtils. Sending shows a non-cancelable progress dialog and disables the send
 * button until the listener reports addSuccess or fail. On success, a DiaryCommentEntity.DataBean
 * is built from the returned ids, the typed text and user values stored in SPUtils. It is put in a
 * "bundle" extra on this activity's own intent, and the activity finishes with result code 1.
 * Leaving by the back key or the back icon always asks for confirmation first.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import com.melratec.mate.listener.OnUserCommentListener;
import com.melratec.mate.network.entity.DiaryCommentEntity;
import com.melratec.mate.network.entity.FansAndCareNumEntity;
import com.melratec.mate.utils.CommentUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.ConfirmDialog;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WriteWebViewCommentActivity extends Activity implements View.OnClickListener {
    ImageView mBack;
    TextView mTitle;
    TextView mSendComment;
    EditText mContent;
    TextView mWordsNum;
    private Context mContext;
    /**
     * Item id and type, read from the intent in initView and passed unchanged to addComment.
     */
    private String mId = "";
    private String mType = "";
    private Dialog mProgressDialog;
    private ConfirmDialog mConfirmDialog;
    private TextView mDialogText;
    private int mRetryTimes = 0;
    /**
     * Created in onCreate before initView. One instance serves every send, and sendComment sets
     * its listener each time.
     */
    private CommentUtils mCommentUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_comment);
        ButterKnife.bind(this);
        mContext = this;
        mCommentUtils = new CommentUtils(mContext);
        initView();
    }

    private void initView() {
        mId = getIntent().getStringExtra("id");
        mType = getIntent().getStringExtra("type");
        mTitle.setText(getString(R.string.comment));
        mSendComment.setText(getString(R.string.post_topic));
        mSendComment.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        mSendComment.setOnClickListener(this);
        mBack.setImageDrawable(mContext.getResources().getDrawable(
                R.mipmap.delete_black_circle));
        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the current length against 150, e.g. "12/150".
                mWordsNum.setText(charSequence.length() + "/150");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Asks for confirmation even when the text is empty, unlike the topic screen. Returning
        // true keeps the default back handling from finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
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
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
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
                break;
            case R.id.right_text:
                sendComment();
                break;
        }
    }


    /**
     * The same loading dialog as on the topic screen; it must run before mDialogText is used.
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
     * Guards against a dialog that was never built or is already closed.
     */
    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void sendComment() {
        if (mContent.getText().length() > 0) {
            // Disabling the button blocks a second send while this one is pending; addSuccess and
            // fail turn it back on.
            mSendComment.setClickable(false);
            initDialog();
            mProgressDialog.show();
            mDialogText.setText(getString(R.string.saving));
            // The text is captured in a final local so the listener can use it, and it is passed
            // to addComment as both of its first two arguments.
            final String content = mContent.getText().toString();
            mCommentUtils.addComment(content, content, mType, mId, "", "");
            mCommentUtils.setUserCommentListener(new OnUserCommentListener() {
                @Override
                public void addSuccess(String commentid, String topicid) {
                    dismissDialog();
                    mSendComment.setClickable(true);
                    CustomToask.showToast(getString(R.string.comment_success));
                    // The user's medals are stored as a JSON list. An empty value leaves mUserHor
                    // empty; otherwise each parsed entry is copied into the comment entity's own
                    // UserHor type with its horid and img, so two stored medals give two entries.
                    String userMedal = SPUtils.get("user_medal", "").toString();
                    List<DiaryCommentEntity.DataBean.UserHor> mUserHor = new ArrayList<>();
                    if (!TextUtils.isEmpty(userMedal)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<FansAndCareNumEntity.DataBean.UserHor>>() {
                        }.getType();
                        List<FansAndCareNumEntity.DataBean.UserHor> userHors = new ArrayList<>();
                        userHors = gson.fromJson(userMedal, type);
                        // Gson's fromJson returns null for a JSON null, hence this check.
                        if (userHors != null) {
                            for (int i = 0; i < userHors.size(); i++) {
                                mUserHor.add(new DiaryCommentEntity.DataBean.UserHor(userHors.get(i).horid, userHors.get(i).img));
                            }
                        }
                    }
                    // Values unknown locally are filled with empty strings, zeros, false and an
                    // empty list. The user id, icon and nickname come from SPUtils, and an icon or
                    // nickname that is absent becomes an empty string.
                    DiaryCommentEntity.DataBean dataBean = new DiaryCommentEntity.DataBean(topicid,
                            commentid,
                            content,
                            0,
                            "",
                            false,
                            "all",
                            0,
                            0,
                            "",

                            SPUtils.getUserId(),
                            SPUtils.get("user_icon", "").toString(),
                            SPUtils.get("user_nickname", "").toString(),
                            "",
                            Utils.getPhoneInfo(mContext),
                            "",
                            new ArrayList<>(),
                            mUserHor);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", dataBean);
                    // The bundle is attached to the intent that started this activity, and that
                    // intent is returned as the result with code 1.
                    getIntent().putExtra("bundle", bundle);
                    setResult(1, getIntent());
                    finish();
                }

                @Override
                public void replySuccess(String commentid, String topicid) {

                }

                @Override
                public void fail(String failMessage) {
                    dismissDialog();
                    mSendComment.setClickable(true);
                    // Prefers the failure message from CommentUtils; an empty message falls back
                    // to the generic reply_fail text.
                    if (TextUtils.isEmpty(failMessage)) {
                        CustomToask.showToast(getString(R.string.reply_fail));
                    } else {
                        CustomToask.showToast(failMessage);
                    }
                }

                @Override
                public void zanSuccess() {

                }

                @Override
                public void cancelZanSuccess() {

                }
            });
        } else {
            CustomToask.showToast(getString(R.string.please_input_content));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page start/end pair keyed by the class name, opened here and closed in
        // onPause.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
