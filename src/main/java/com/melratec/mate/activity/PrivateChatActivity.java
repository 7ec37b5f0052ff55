/*
 * Runs a one-to-one chat screen with the user named in the launch intent. It shows the newest
 * stored messages from the local database, lets a pull-down add older stored ones page by page,
 * and asks the server for a chat room; once a room opens it polls that room every two seconds for
 * new messages. Each sent message is stored at once with a state that the server reply later
 * rewrites, both in the shown list and in the database, and failed messages can be resent. The
 * room id, the message index counter and the blacklist flag are shared by all of these paths.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.ChatContentAdapter;
import com.melratec.mate.db.ChatContactTable;
import com.melratec.mate.db.ChatContentTable;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.login.LekuRegisterActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.GetChatContentEntity;
import com.melratec.mate.network.entity.ServerResponseEntity;
import com.melratec.mate.utils.CommentUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.PopupWindowUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.BindMobileDialog;
import com.melratec.mate.widget.ChatCloseDialog;
import com.melratec.mate.widget.ConfirmDialog;
import com.melratec.mate.widget.JubaoDialog;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 用户之间的聊天
 */
public class PrivateChatActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Filled in by the generated view binder when ButterKnife.bind runs in onCreate, so these are
     * null before that call.
     */
    ImageView mBack;
    TextView mTitle;
    ImageView mMore;
    XRecyclerView mXRecyclerView;
    EditText mContent;
    ImageView mSend;

    private String mUserName;
    private String mUserid;
    private String mUserimg;

    /**
     * Counts failed createChatRoom requests; the error handler retries only while this is below 3
     * and nothing resets it, so the cap covers every createChatRoom call made during this
     * activity's life.
     */
    private int mRetimes = 0;

    /**
     * Drives getMsg polling; it is created only after a room opens and is cancelled in onDestroy.
     */
    private Timer mTimer;
    /**
     * Set in onDestroy so that a room reply arriving afterwards does not start a new polling
     * timer.
     */
    private boolean mDestroyed = false;
    /**
     * Null or empty until a room id comes from the stored contact or a createChatRoom reply; send
     * and resend both branch on it.
     */
    private String mRoomId;
    /**
     * Index of the newest known message. send increments it to number each outgoing message,
     * server replies only raise it, and getMsg sets it to each received message's index.
     */
    private int mIndex;

    /**
     * The list the adapter holds; every change mutates it in place, because assigning a new list
     * would leave the adapter showing the old one.
     */
    private List<ChatContentTable> mShowDatas = new ArrayList<>();
    /**
     * Full stored history, read once in initView; paging slices it, and messages sent or received
     * later are never added to it.
     */
    private List<ChatContentTable> mAllDatas = new ArrayList<>();
    private ChatContentAdapter mChatContentAdapter;

    private Context mContext;

    private CommentUtils mCommentUtils;

    /**
     * page counts how many blocks of count messages, measured back from the newest stored message,
     * are currently shown.
     */
    private int page = 1;
    private int count = 20;

    /**
     * Chooses the popup's blacklist label and whether confirming adds the user to the blacklist or
     * removes them.
     */
    private Boolean mInBlack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_chat);
        ButterKnife.bind(this);

        mContext = this;
        mCommentUtils = new CommentUtils(mContext);

        // initView has to run first, because it reads the user id and any stored room id that
        // createChatRoom sends to the server.
        initView();
        createChatRoom();
    }

    private void initView () {
        mUserName = getIntent().getStringExtra("username");
        mUserid = getIntent().getStringExtra("userid");
        mUserimg = getIntent().getStringExtra("userimg");

        mTitle.setText(mUserName);

        mBack.setOnClickListener(this);
        mSend.setOnClickListener(this);

        mMore.setVisibility(View.VISIBLE);
        mMore.setOnClickListener(this);

        // A stored contact supplies both the room id and the history; without one the list starts
        // empty and mRoomId stays null until the server replies.
        ChatContactTable contact = DatabaseBusiness.getChatContact(mUserid);
        if (contact != null) {
            mRoomId = contact.roomId;
            List<ChatContentTable> allContents = DatabaseBusiness.getChatContents(mUserid, SPUtils.getUserId());
            if (allContents != null && allContents.size() > 0) {
                mAllDatas.addAll(allContents);

                int position;
                // Shows only the newest page: with 45 stored messages, page 1 and count 20 give
                // position 25, so items 25 to 44 are shown; with 12 stored messages the start is
                // clamped to 0.
                if ((mAllDatas.size() - page * count) > 0) {
                    position = mAllDatas.size() - page * count;
                } else {
                    position = 0;
                }

                for (int i = position; i < mAllDatas.size(); i++) {
                    mShowDatas.add(mAllDatas.get(i));
                }
                // Outgoing numbering continues after the newest stored message, and createChatRoom
                // may raise it further.
                mIndex = mAllDatas.get(mAllDatas.size() - 1).chat_index;
            }
        }

        mChatContentAdapter = new ChatContentAdapter(mContext, mShowDatas);
        mXRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mXRecyclerView.setAdapter(mChatContentAdapter);
        mXRecyclerView.scrollToPosition(mShowDatas.size() - 1);
        // Pulling down loads older stored messages instead of fetching from the server; loading at
        // the bottom stays off, and new messages arrive only through getMsg polling.
        mXRecyclerView.setPullRefreshEnabled(true);
        mXRecyclerView.setLoadingMoreEnabled(false);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadMoreData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        mChatContentAdapter.setOnFailClickListener(new ChatContentAdapter.OnFailClickListener() {
            @Override
            public void onFailClick(int position) {
                // Only state 2, the state the send failure paths write, offers a resend.
                if (mShowDatas.get(position).state == 2) {
                    showReSendDialog(position);
                }
            }
        });

        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This only swaps the send icon; send makes its own empty check, so tapping with
                // an empty field does nothing.
                if (TextUtils.isEmpty(editable)) {
                    mSend.setImageDrawable(getResources().getDrawable(R.mipmap.private_chat_unable));
                } else {
                    mSend.setImageDrawable(getResources().getDrawable(R.mipmap.private_chat));
                }
            }
        });
    }

    private void loadMoreData () {
        // page is raised before slicing, so the slice covers the block just older than what is
        // already shown.
        page ++;

        // The last visible position is read before the list changes so the view can stay on the
        // same messages once older ones are prepended; a layout manager that is not linear leaves
        // it at 0.
        RecyclerView.LayoutManager layoutManager = mXRecyclerView.getLayoutManager();
        int position = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            //获取最后一个可见的item position
            position = linearManager.findLastVisibleItemPosition();
        }

        // Shown items are set aside and added back after the older slice, which keeps any messages
        // sent or received since opening at the end.
        List<ChatContentTable> tempDatas = new ArrayList<>();
        tempDatas.addAll(mShowDatas);
        mShowDatas.clear();

        int position2;
        if ((mAllDatas.size() - page * count) > 0) {
            position2 = mAllDatas.size() - page * count;
        } else {
            position2 = 0;
        }

        // The slice runs from position2 up to the start of the block already shown: with 45 stored
        // messages, page 2 gives items 5 to 24, which is 20 items.
        for (int i = position2; i < mAllDatas.size() - (page - 1) * count; i++) {
            mShowDatas.add(mAllDatas.get(i));
        }

        mShowDatas.addAll(tempDatas);

        mChatContentAdapter.notifyDataSetChanged();

        mXRecyclerView.refreshComplete();
        // mShowDatas.size() - tempDatas.size() is the number of items just prepended. For
        // example, 5 at page 3.
        mXRecyclerView.scrollToPosition(position + mShowDatas.size() - tempDatas.size());
        // Pull-to-refresh turns off once the pages cover all stored history, for example 45
        // messages at page 3, since 45 <= 60.
        if (mAllDatas.size() <= (page * count)) {
            mXRecyclerView.setPullRefreshEnabled(false);
        }
    }

    /**
     * position indexes mShowDatas as it was at the tap, and confirm passes it to resend unchanged.
     */
    private  void showReSendDialog (final int position) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this, getString(R.string.resend_content),
                getString(R.string.cancel), getString(R.string.confirm));
        confirmDialog.show();
        confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                resend (position);
                confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });
    }
    private void createChatRoom () {
        // Sends the known room id, which may be null, and handles the reply on the main thread.
        RetrofitHelper.getCenterServiceApi().createChatRoom(mUserid, mRoomId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
                   // Only retcode "0" starts polling. "1" marks the user as blacklisted and keeps
                   // the room without polling, "2" asks the user to bind a mobile number, and "3"
                   // shows the chat-closed dialog and hides the menu button. A different reCode or
                   // missing data is ignored.
                   if ("0".equals(entity.reCode)) {
                       if (entity.data != null) {
                           if ("0".equals(entity.data.retcode)) {
                               mRoomId = entity.data.roomid;
                               // mIndex only ever moves up here, so a lower server index cannot
                               // reuse numbers already taken by stored messages.
                               if (mIndex < entity.data.lastindex) {
                                   mIndex = entity.data.lastindex;
                               }

                               // The reply can arrive after onDestroy, and a timer started then
                               // would keep polling for a closed screen with nothing left to
                               // cancel it.
                               if (mDestroyed) {
                                   return;
                               }
                               // The first poll runs after 100 ms and then every 2000 ms on the
                               // timer's own thread; getMsg moves the results back to the main
                               // thread.
                               mTimer = new Timer();
                               mTimer.schedule(new TimerTask() {
                                   @Override
                                   public void run() {
                                       getMsg();
                                   }
                               }, 100, 2000);
                           } else if ("1".equals(entity.data.retcode)){
                               mInBlack = true;
                               mRoomId = entity.data.roomid;
                               if (mIndex < entity.data.lastindex) {
                                   mIndex = entity.data.lastindex;
                               }
                           }else if ("2".equals(entity.data.retcode)){//绑定手机号
                               showBindMobileDialog(entity.data.retmsg);
                           }else if ("3".equals(entity.data.retcode)){//聊天关闭
                               new ChatCloseDialog(mContext, entity.data.retmsg).show();
                               mMore.setVisibility(View.GONE);
                           }
                       }

                   }
                }, throwable -> {
                   // The first and second failures retry and the third stops, so a single failing
                   // sequence makes at most three requests.
                   mRetimes ++;
                   if (mRetimes < 3) {
                       createChatRoom();
                   }
                });
    }

    /**
     * 绑定手机号
     * @param msg
     */
    private void showBindMobileDialog(String msg) {
        // Confirm opens the registration screen with request code 1, while cancel closes both the
        // dialog and the chat.
        final BindMobileDialog dialog = new BindMobileDialog(mContext, msg, getString(R.string.cancel), getString(R.string.go_now));
        dialog.setClicklistener(new BindMobileDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
                Intent intent0 = new Intent(mContext, LekuRegisterActivity.class);
                intent0.putExtra("type", "chat_bind");
                startActivityForResult(intent0, 1);
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {//监听返回键
                    dialog.dismiss();
                    finish();
                }
                return false;
            }
        });
    }
    @Override
    public void onClick(View view) {
        // The ids match the views that initView registered with this listener.
        switch (view.getId()){
            case R.id.back:
                finish();
                break;

            case R.id.iv_title_right:
                showDialog();
                break;

            case R.id.send:
                send();
                break;
        }
    }

    private void showDialog () {
        // The first item reports the user and the second toggles blacklisting; the second item's
        // label follows mInBlack at the moment the popup opens.
        PopupWindowUtils.showPopupWindow(getString(R.string.report), mInBlack? getString(R.string.delete_black) : getString(R.string.join_black),
                findViewById(R.id.iv_title_right), mContext, new PopupWindowUtils.OnItemClickListener() {
                    @Override
                    public void onFirstClick() {
                        final JubaoDialog jubaoDialog = new JubaoDialog(mContext);
                        jubaoDialog.setClicklistener(new JubaoDialog.ClickListenerInterface() {
                            @Override
                            public void cancel() {
                                jubaoDialog.dismiss();
                            }

                            @Override
                            public void confirm(String jubaoItem, String additionalJubaoTxt) {
                                // Sends the report with the "chat" source and this user's id, and
                                // closes the dialog without waiting for any result.
                                mCommentUtils.jubao("chat", mUserid, jubaoItem, additionalJubaoTxt);
                                jubaoDialog.dismiss();
                            }
                        });
                        jubaoDialog.show();
                    }

                    @Override
                    public void onSecondClick() {
                        showConfirmDialog ();

                    }
                });
    }

    private void showConfirmDialog () {
        // Only the second item acts; both the confirm text and the action it takes depend on
        // mInBlack.
        PopupWindowUtils.showConfirmPopupWindow(getString(mInBlack ? R.string.remove_black_tips : R.string.black_tips), getString(R.string.confirm),
                findViewById(R.id.iv_title_right), mContext, new PopupWindowUtils.OnItemClickListener() {
                    @Override
                    public void onFirstClick() {

                    }

                    @Override
                    public void onSecondClick() {
                        if (mInBlack) {
                            delBlack();
                        } else {
                            joinBlack();
                        }
                    }
                });
    }

    /**
     * mInBlack changes only when the server answers reCode "0"; any other code or a network error
     * leaves it as it was and shows the failure toast.
     */
    private void joinBlack () {
        RetrofitHelper.getCenterServiceApi().addBlack(mUserid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
            if ("0".equals(entity.reCode)) {
                mInBlack = true;
                CustomToask.showToast(getString(R.string.join_black_success));
            } else {
                CustomToask.showToast(getString(R.string.join_black_fail));
            }
        }, throwable -> {
            CustomToask.showToast(getString(R.string.join_black_fail));
        });
    }

    /**
     * Works like joinBlack, but clears mInBlack when the server answers reCode "0".
     */
    private void delBlack () {
        RetrofitHelper.getCenterServiceApi().delBlack(mUserid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
            if ("0".equals(entity.reCode)) {
                mInBlack = false;
                CustomToask.showToast(getString(R.string.remove_black_success));
            } else {
                CustomToask.showToast(getString(R.string.remove_black_fail));
            }
        }, throwable -> {
            CustomToask.showToast(getString(R.string.remove_black_fail));
        });
    }

    /**
     * The message keeps its original chat_index, so the sendMsg reply updates this same list entry
     * and the same database row.
     */
    private void resend (final int position) {
        // With no room yet, the message is marked sending (state 1), a room is opened, and the
        // message is sent only if the room opens with retcode "0". A network error marks it failed
        // (state 2) again; any other outcome leaves state 1 in the list and in the database.
        if (TextUtils.isEmpty(mRoomId)) {
            final ChatContentTable item = mShowDatas.get(position);
            // The database row is located by both user ids together with chat_index.
            DatabaseBusiness.updateChatState(mUserid, SPUtils.getUserId(), mShowDatas.get(position).chat_index, 1, "");
            mShowDatas.get(position).state = 1;
            mChatContentAdapter.notifyDataSetChanged();
            RetrofitHelper.getCenterServiceApi().createChatRoom(mUserid, mRoomId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
                if ("0".equals(entity.reCode)) {
                    if (entity.data != null) {
                        if ("0".equals(entity.data.retcode)) {
                            mRoomId = entity.data.roomid;
                            if (mIndex < entity.data.lastindex) {
                                mIndex = entity.data.lastindex;
                            }
                            // Polling starts only if the screen is still alive and no timer exists
                            // yet, so a second poller is never created.
                            if (!mDestroyed && mTimer == null) {
                                mTimer = new Timer();
                                mTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        getMsg();
                                    }
                                }, 100, 2000);
                            }
                            // The message was taken before the request, so prepended history
                            // cannot shift it.
                            sendMsg(item.chat_index, item.content);
                        } else if ("1".equals(entity.data.retcode)) {
                            mInBlack = true;
                            mRoomId = entity.data.roomid;
                            if (mIndex < entity.data.lastindex) {
                                mIndex = entity.data.lastindex;
                            }
                        } else if ("2".equals(entity.data.retcode)) {//绑定手机号
                            showBindMobileDialog(entity.data.retmsg);
                        } else if ("3".equals(entity.data.retcode)) {//聊天关闭
                            new ChatCloseDialog(mContext, entity.data.retmsg).show();
                            mMore.setVisibility(View.GONE);
                        }
                    }
                }
            }, throwable -> {
                item.state = 2;
                mChatContentAdapter.notifyDataSetChanged();
                DatabaseBusiness.updateChatState(mUserid, SPUtils.getUserId(), item.chat_index, 2, "");
                throwable.printStackTrace();
            });
        } else if (!TextUtils.isEmpty(mShowDatas.get(position).content) && !TextUtils.isEmpty(mRoomId)) {
            DatabaseBusiness.updateChatState(mUserid, SPUtils.getUserId(), mShowDatas.get(position).chat_index, 1, "");
            mShowDatas.get(position).state = 1;
            mChatContentAdapter.notifyDataSetChanged();
            sendMsg(mShowDatas.get(position).chat_index, mShowDatas.get(position).content);
        }
    }

    /**
     * Each tap uses a new index, mIndex + 1, even when the message cannot be sent yet.
     */
    private void send () {
        if (!TextUtils.isEmpty(mContent.getText().toString())) {
            mIndex ++;
            // With a room, the message is stored as sending (state 1) and sent. Without one, it is
            // stored as failed (state 2) straight away, so its fail marker offers a resend, and
            // that resend opens a room.
            if (!TextUtils.isEmpty(mRoomId)) {
                ChatContentTable chat = new ChatContentTable(mRoomId, mIndex,
                        SPUtils.get("user_nickname", "").toString(), SPUtils.get("user_icon", "").toString(),
                        mUserid, SPUtils.getUserId(), SPUtils.getUserId(), Utils.transferLongToDate(System.currentTimeMillis()),
                        mContent.getText().toString(), 1, "");
                DatabaseBusiness.addChatContent(chat);
                mShowDatas.add(chat);
                mChatContentAdapter.notifyDataSetChanged();
                sendMsg(mIndex, mContent.getText().toString());
            } else {
                ChatContentTable chat = new ChatContentTable(mRoomId, mIndex,
                        SPUtils.get("user_nickname", "").toString(), SPUtils.get("user_icon", "").toString(),
                        mUserid, SPUtils.getUserId(), SPUtils.getUserId(), Utils.transferLongToDate(System.currentTimeMillis()),
                        mContent.getText().toString(), 2, "");
                DatabaseBusiness.addChatContent(chat);
                mShowDatas.add(chat);
                mChatContentAdapter.notifyDataSetChanged();
            }

            // The contact row keyed by roomId takes the latest text and time; the text is read
            // again here, so clearing the field has to stay after this point.
            ChatContactTable contact = new ChatContactTable(mRoomId, mUserName, mUserimg, mUserid,
                    SPUtils.getUserId(), Utils.transferLongToDate(System.currentTimeMillis()),
                    mContent.getText().toString(), 0);
            DatabaseBusiness.updateOrCreateChatContact(contact, "roomId", mRoomId);
            mContent.setText("");

            // After scrollToPosition, scrolling by a full list height moves the view further
            // toward the bottom of the last item.
            mXRecyclerView.scrollToPosition(mShowDatas.size() - 1);
            mXRecyclerView.scrollBy(0, mXRecyclerView.getHeight());

        }
    }

    private void sendMsg (final int index, String content) {
        // The content is encoded with Utils.encodeContent and sent under the given index; the
        // reply is matched back to each shown item with that chat_index.
        RetrofitHelper.getCenterServiceApi().sendChatContent(mRoomId, SPUtils.getUserId(), mUserid, Utils.encodeContent(content), index)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
                        if ("0".equals(entity.reCode)) {
                            if (entity.data != null) {
                                for (int i = 0; i < mShowDatas.size(); i++) {
                                    if (mShowDatas.get(i).chat_index == index) {
                                        // Server retcodes map to item states as follows: "0" to 0,
                                        // "1" to 3, "2" to 4, "3" to 5 and "99" to 99, and all but
                                        // "0" also store retmsg. Any other code keeps the state
                                        // but still takes addtime.
                                        if ("0".equals(entity.data.retcode)) {
                                            mShowDatas.get(i).state = 0;
                                            // Only a successful send raises mIndex to the server's
                                            // lastindex.
                                            if (mIndex < entity.data.lastindex) {
                                                mIndex = entity.data.lastindex;
                                            }
                                        } else if ("1".equals(entity.data.retcode)){
                                            mShowDatas.get(i).state = 3;
                                            mShowDatas.get(i).msg = entity.data.retmsg;
                                        } else if ("2".equals(entity.data.retcode)){
                                            mShowDatas.get(i).state = 4;
                                            mShowDatas.get(i).msg = entity.data.retmsg;
                                        } else if ("3".equals(entity.data.retcode)){
                                            mShowDatas.get(i).state = 5;
                                            mShowDatas.get(i).msg = entity.data.retmsg;
                                        }else if ("99".equals(entity.data.retcode)){
                                            mShowDatas.get(i).state = 99;
                                            mShowDatas.get(i).msg = entity.data.retmsg;
                                        }
                                        mShowDatas.get(i).addtime = entity.data.addtime;
                                    }
                                }
                                mChatContentAdapter.notifyDataSetChanged();
                                // The database gets the same state mapping, and an unlisted
                                // retcode writes nothing there.
                                if ("0".equals(entity.data.retcode)) {
                                    DatabaseBusiness.updateChatState(mUserid, SPUtils.getUserId(), index, 0, "");
                                }else if ("1".equals(entity.data.retcode)){
                                    DatabaseBusiness.updateChatState(mUserid, SPUtils.getUserId(), index, 3, entity.data.retmsg);
                                }else if ("2".equals(entity.data.retcode)){
                                    DatabaseBusiness.updateChatState(mUserid, SPUtils.getUserId(), index, 4, entity.data.retmsg);
                                }else if ("3".equals(entity.data.retcode)){
                                    DatabaseBusiness.updateChatState(mUserid, SPUtils.getUserId(), index, 5, entity.data.retmsg);
                                }else if ("99".equals(entity.data.retcode)){
                                    DatabaseBusiness.updateChatState(mUserid, SPUtils.getUserId(), index, 99, entity.data.retmsg);
                                }

                                mXRecyclerView.scrollToPosition(mShowDatas.size() - 1);
                                mXRecyclerView.scrollBy(0, mXRecyclerView.getHeight());
                            } else {
                                // A reply without data, a non-zero reCode and a network error each
                                // mark the message failed (state 2) in both the list and the
                                // database.
                                for (int i = 0; i < mShowDatas.size(); i++) {
                                    if (mShowDatas.get(i).chat_index == index) {
                                        mShowDatas.get(i).state = 2;
                                    }
                                }
                                mChatContentAdapter.notifyDataSetChanged();
                                DatabaseBusiness.updateChatState(mUserid, SPUtils.getUserId(), index, 2, "");
                            }
                        } else {
                            for (int i = 0; i < mShowDatas.size(); i++) {
                                if (mShowDatas.get(i).chat_index == index) {
                                    mShowDatas.get(i).state = 2;
                                }
                            }
                            mChatContentAdapter.notifyDataSetChanged();
                            DatabaseBusiness.updateChatState(mUserid, SPUtils.getUserId(), index, 2, "");
                        }

                }, throwable -> {
                for (int i = 0; i < mShowDatas.size(); i++) {
                    if (mShowDatas.get(i).chat_index == index) {
                        mShowDatas.get(i).state = 2;
                    }
                }
                mChatContentAdapter.notifyDataSetChanged();
                DatabaseBusiness.updateChatState(mUserid, SPUtils.getUserId(), index, 2, "");
                throwable.printStackTrace();
        });
    }

    /**
     * Called on the Timer thread, but the request runs on the io scheduler and its reply on the
     * main thread, so changes to the list and the adapter stay on the main thread.
     */
    final void getMsg () {
        RetrofitHelper.getCenterServiceApi().getChatContent(mRoomId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GetChatContentEntity>() {
                    @Override
                    public void call(GetChatContentEntity entity) {
                        if ("0".equals(entity.reCode)) {
                            if (entity.data != null && entity.data.size() > 0) {
                                // Each received message is decoded, shown, stored, and written to
                                // the contact row, with the other user as sender and the current
                                // user as receiver.
                                for (GetChatContentEntity.DataBean bean : entity.data) {
                                    mShowDatas.add(new ChatContentTable(mRoomId, bean.index, mUserName, mUserimg,
                                            mUserid, mUserid, SPUtils.getUserId(), bean.addtime,
                                            Utils.decodeContent(bean.content), 0, ""));

                                    mChatContentAdapter.notifyDataSetChanged();

                                    DatabaseBusiness.addChatContent(new ChatContentTable(mRoomId, bean.index, mUserName, mUserimg,
                                            mUserid, mUserid, SPUtils.getUserId(), bean.addtime,
                                            Utils.decodeContent(bean.content), 0, ""));

                                    DatabaseBusiness.updateOrCreateChatContact(new ChatContactTable(mRoomId, mUserName, mUserimg, mUserid,
                                            SPUtils.getUserId(), bean.addtime, Utils.decodeContent(bean.content), 0), "roomId", mRoomId);
                                    // mIndex is set here rather than raised, so after a batch it
                                    // holds the last message's index.
                                    mIndex = bean.index;

                                    mXRecyclerView.scrollToPosition(mShowDatas.size() - 1);
                                    mXRecyclerView.scrollBy(0, mXRecyclerView.getHeight());
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Poll errors are only printed, and the timer goes on polling.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the timer is cancelled so that a later createChatRoom reply cannot start a
        // new timer.
        mDestroyed = true;

        if (mTimer != null) {
            mTimer.cancel();
        }

        // Closes the room on the server; the reply and any error are ignored.
        if (!TextUtils.isEmpty(mRoomId)) {
            RetrofitHelper.getCenterServiceApi().closeChatRoom(mRoomId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ServerResponseEntity>() {
                @Override
                public void call(ServerResponseEntity entity) {

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode decides here, not requestCode: 1 asks for the room again, 2 closes the chat,
        // and any other value is ignored.
        if (resultCode == 1) {
            createChatRoom();
        } else if(resultCode == 2){
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause are paired by the class name.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
