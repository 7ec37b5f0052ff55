/*
 * Wraps requests for diary comments, replies, likes (zan) and reports (jubao). Each method calls
 * the diary API on an IO thread and observes on the main thread. A reCode of "0" maps to a success
 * callback, any other code to fail with the server message, and a transport error to fail("").
 * Comment text is Base64 encoded before sending, while reply text goes as given. The listener must
 * be set before the listener-based methods run, while jubao reports through toasts using the
 * stored context.
 */
package com.melratec.mate.utils;

import android.content.Context;
import android.util.Base64;

import com.melratec.mate.R;
import com.melratec.mate.listener.OnUserCommentListener;
import com.melratec.mate.network.RetrofitHelper;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentUtils {
    private OnUserCommentListener mOnUserCommentListener;
    /**
     * Read only by jubao, to look up the toast strings.
     */
    private Context mContext;

    public CommentUtils(Context context) {
        this.mContext = context;
    }

    public void setUserCommentListener(OnUserCommentListener userCommentListener) {
        this.mOnUserCommentListener = userCommentListener;
    }

    public void addComment(String src, String content, String commentid, String commentuser, String cmtype, String
            seq) {
        // If encoding throws, the request still goes out with this empty comment.
        String commentStr = "";
        try {
            // Base64.DEFAULT wraps long output and adds a trailing newline, so "hi" becomes
            // "aGk=\n".
            commentStr = Base64.encodeToString(content.getBytes("utf-8"), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passes commentuser before commentid, the reverse of this method's parameter order; null
        // means no interacting users.
        RetrofitHelper.getDiaryApi().addDiaryComment(src, commentStr, commentuser, commentid, "diary", cmtype, seq, null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(diaryAddCommentEntity -> {
                    // On success the listener gets the new comment's id and add time from the
                    // response data.
                    if ("0".equals(diaryAddCommentEntity.reCode))
                        mOnUserCommentListener.addSuccess(diaryAddCommentEntity.data.commentid, diaryAddCommentEntity.data.addtime);
                    else
                        mOnUserCommentListener.fail(diaryAddCommentEntity.reMsg);
                },
                e -> {
                    mOnUserCommentListener.fail("");
                    e.printStackTrace();
                });
    }

    /**
     * Matches the overload above, but forwards interactUserList instead of null.
     */
    public void addComment(String src, String content, String commentid, String commentuser, String cmtype, String
            seq, JSONObject interactUserList) {
        String commentStr = "";
        try {
            commentStr = Base64.encodeToString(content.getBytes("utf-8"), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RetrofitHelper.getDiaryApi().addDiaryComment(src, commentStr, commentuser, commentid, "diary", cmtype, seq,
                interactUserList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe
                (diaryAddCommentEntity -> {
                    if ("0".equals(diaryAddCommentEntity.reCode))
                        mOnUserCommentListener.addSuccess(diaryAddCommentEntity.data.commentid, diaryAddCommentEntity
                                .data.addtime);
                    else
                        mOnUserCommentListener.fail(diaryAddCommentEntity.reMsg);
                },
                e -> {
                    mOnUserCommentListener.fail("");
                    e.printStackTrace();
                });
    }

    /**
     * Unlike addComment, content is sent without Base64 encoding.
     */
    public void addReply(String commentid, String content, String fromaccount, String toaccount, String appkey, String
            seq) {
        RetrofitHelper.getDiaryApi().addDiaryReply(commentid, content, fromaccount, toaccount, "diary", appkey, seq,
                null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe
                (diaryAddCommentEntity -> {
                    // Reports the commentid passed in, not one from the response.
                    if ("0".equals(diaryAddCommentEntity.reCode))
                        mOnUserCommentListener.replySuccess(commentid, diaryAddCommentEntity.data.addtime);
                    else
                        mOnUserCommentListener.fail(diaryAddCommentEntity.reMsg);
                },
                e -> {
                    mOnUserCommentListener.fail("");
                    e.printStackTrace();
                });
    }

    public void addReply(String commentid, String content, String fromaccount, String toaccount, String appkey, String
            seq, JSONObject interactUserList) {
        RetrofitHelper.getDiaryApi().addDiaryReply(commentid, content, fromaccount, toaccount, "diary", appkey, seq,
                interactUserList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe
                (diaryAddCommentEntity -> {
                    if ("0".equals(diaryAddCommentEntity.reCode))
                        mOnUserCommentListener.replySuccess(commentid, diaryAddCommentEntity.data.addtime);
                    else
                        mOnUserCommentListener.fail(diaryAddCommentEntity.reMsg);
                },
                e -> {
                    mOnUserCommentListener.fail("");
                    e.printStackTrace();
                });
    }

    /**
     * Action 0 reports zanSuccess and 1 cancelZanSuccess; other action values, or a non-"0"
     * reCode, call nothing, and errors give fail("").
     */
    public void zanComment(String commentid, int action) {
        RetrofitHelper.getDiaryApi().zanDiaryComment(commentid, action, "diary").subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread()).subscribe(diaryZanEntity -> {
                    if ("0".equals(diaryZanEntity.reCode))
                        if (action == 0) mOnUserCommentListener.zanSuccess();
                        else if (action == 1)
                            mOnUserCommentListener.cancelZanSuccess();
                },
                e -> mOnUserCommentListener.fail(""));
    }

    /**
     * Same as zanComment, but for a topic src, with status choosing the callback.
     */
    public void zanTopic(String src, int status) {
        RetrofitHelper.getDiaryApi().zanTopic(src, status).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread()).subscribe(diaryZanEntity -> {
                    if ("0".equals(diaryZanEntity.reCode))
                        if (status == 0) mOnUserCommentListener.zanSuccess();
                        else if (status == 1)
                            mOnUserCommentListener.cancelZanSuccess();
                },
                e -> mOnUserCommentListener.fail(""));
    }

    /**
     * 举报共通方法，结果以Toast提示
     */
    public void jubao(String usid, String jbtype, String type, String content) {
        // Never touches the listener: a non-"0" code and a thrown error both show report_fail.
        RetrofitHelper.getDiaryApi().jubao(usid, jbtype, type, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(serverResponseEntity -> {
                    if ("0".equals(serverResponseEntity.reCode)) {
                        CustomToask.showToast(mContext.getString(R.string.report_success));
                    } else {
                        CustomToask.showToast(mContext.getString(R.string.report_fail));
                    }
                }, throwable -> {
                    CustomToask.showToast(mContext.getString(R.string.report_fail));
                    throwable.printStackTrace();
                });
    }
}
