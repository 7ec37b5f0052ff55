/*
 * Lists chat contacts from the local database and merges in the server's room list; a tap opens a
 * private chat and a delete removes the contact and its messages. onResume loads the local
 * contacts, fetches the server list once and starts a Timer that fetches it again every 10
 * seconds, and onPause cancels that Timer. After a merge the server's rooms come first, followed
 * by earlier contacts whose room ids the server did not return. A ChatContactMsgEvent goes out on
 * RxBus with true when the server returns rooms, and with false when it returns none or when a
 * delete leaves no contact with unread messages.
 */
package com.melratec.mate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.PrivateChatActivity;
import com.melratec.mate.adapter.ChatContactAdapter;
import com.melratec.mate.db.ChatContactTable;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.ChatRoomListEntity;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.ChatContactMsgEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.ItemRemoveRecyclerView;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChatContactFragment extends BaseFragment {

    private EmptyLayout mEmptyLayout;
    private ItemRemoveRecyclerView mRecyclerview;

    public static ChatContactFragment newInstance() {
        Bundle args = new Bundle();
        ChatContactFragment fragment = new ChatContactFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private List<ChatContactTable> mDatas = new ArrayList<>();
    private ChatContactAdapter mChatContactAdapter;

    @Override
    protected void init() {
        initView();
    }

    /**
     * A new Timer is created on each onResume; the one from the previous resume was cancelled in
     * onPause.
     */
    private Timer mTimer;
    @Override
    public void onResume() {
        super.onResume();
        getLocalData();
        getOnlineData();
        mTimer = new Timer();
        // The task runs on the Timer's own thread, but observeOn moves the results to the main
        // thread, so mDatas and the views change only there.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                getOnlineData();
            }
        }, 100, 10000);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mTimer != null)
            mTimer.cancel();
    }

    private void initView() {
        ButterKnife.bind(this, mContentView);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        mRecyclerview = (ItemRemoveRecyclerView) findViewById(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mRecyclerview.setOnItemClickListener(new ItemRemoveRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Intent intent = new Intent(mContext, PrivateChatActivity.class);
                // The contact's user id, name and image are passed to PrivateChatActivity as
                // extras.
                intent.putExtra("userid", mDatas.get(pos).chatuserid);
                intent.putExtra("username", mDatas.get(pos).username);
                intent.putExtra("userimg", mDatas.get(pos).userimg);
                mContext.startActivity(intent);
            }

            @Override
            public void onDeleteClick(int pos) {
                // The server room is removed only when the contact has unread messages (msgnum >
                // 0); its result and errors are ignored, and the local rows are deleted either
                // way.
                if (mDatas.get(pos).msgnum > 0)
                    RetrofitHelper.getCenterServiceApi().removeChatRoom(mDatas.get(pos).roomId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(serverResponseEntity -> {}, e -> {});
                DatabaseBusiness.deleteChatContent(mDatas.get(pos).roomId);
                DatabaseBusiness.deleteChatContact(mDatas.get(pos).roomId);
                // Removal comes after the database deletes because they read the entry at pos.
                mDatas.remove(pos);
                mChatContactAdapter.notifyDataSetChanged();

                // Example: remaining msgnum values [0, 2] keep noNewMsg false and post nothing;
                // [0, 0] or an empty list post false.
                boolean noNewMsg = true;
                for (ChatContactTable chatContactTable : mDatas) {
                    if (chatContactTable.msgnum > 0) {
                        noNewMsg = false;
                    }
                }
                if (noNewMsg)
                    RxBus.getInstance().post(new ChatContactMsgEvent(false));
            }
        });
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    /**
     * Local contacts are shown in reverse table order, and a new adapter replaces the old one on
     * each call.
     */
    private void getLocalData() {
        mDatas.clear();
        List<ChatContactTable> list = DatabaseBusiness.getChatContacts();
        for (int i = list.size() - 1; i >= 0; i -- ) {
            mDatas.add(list.get(i));
        }
        mChatContactAdapter = new ChatContactAdapter(mContext, mDatas);
        mRecyclerview.setAdapter(mChatContactAdapter);

        // This only sets the no-data view for an empty list; getOnlineData hides it once rooms
        // arrive.
        if (mDatas.size() == 0) {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            mEmptyLayout.setEmptyImg(R.mipmap.message_empty);
        }
    }

    private void getOnlineData() {
        RetrofitHelper.getCenterServiceApi().getChatRoomList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ChatRoomListEntity>() {
                    @Override
                    public void call(ChatRoomListEntity chatRoomListEntity) {
                        // Any reCode other than "0" leaves the list and the unread event
                        // untouched.
                        if ("0".equals(chatRoomListEntity.reCode)) {
                            if (chatRoomListEntity.data != null && chatRoomListEntity.data.size() > 0) {
                                RxBus.getInstance().post(new ChatContactMsgEvent(true));
                                // Snapshot of the contacts shown before this merge; server rooms
                                // then replace mDatas from scratch.
                                List<ChatContactTable> list = new ArrayList<>();
                                list.addAll(mDatas);
                                mDatas.clear();
                                for (ChatRoomListEntity.DataBean dataBean : chatRoomListEntity.data) {
                                    // Each room becomes a contact row with SPUtils.getUserId as
                                    // the own id and the last message passed through
                                    // Utils.decodeContent.
                                    mDatas.add(new ChatContactTable(dataBean.roomid, dataBean.username, dataBean.userimg, dataBean.userid, SPUtils.getUserId(), dataBean.lasttime, Utils.decodeContent(dataBean.content), dataBean.messnum));
                                }
                                // Keep the earlier contacts whose rooms are not in the server list
                                for (ChatRoomListEntity.DataBean dataBean : chatRoomListEntity.data) {
                                    // Example: earlier rooms [A, B, C] and server rooms [B, D]
                                    // leave [A, C] here, so mDatas ends up [B, D, A, C].
                                    for (int i = list.size() - 1; i >= 0; i --) {
                                        if (dataBean.roomid.equals(list.get(i).roomId)) {
                                            list.remove(i);
                                            break;
                                        }
                                    }
                                }

                                mDatas.addAll(list);
                                mChatContactAdapter.notifyDataSetChanged();

                                if (mDatas.size() == 0) {
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                    mEmptyLayout.setEmptyImg(R.mipmap.message_empty);
                                } else {
                                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                }
                            } else {
                                // A null or empty server list posts false but keeps the contacts
                                // already shown.
                                RxBus.getInstance().post(new ChatContactMsgEvent(false));
                            }
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only printed; the Timer keeps polling on schedule.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notification;
    }

}
