/*
 * Shows the message categories, each with its count, in a vertical list and opens a detail screen
 * when one is tapped. onCreateView sets mContext, builds the list and its adapter, subscribes to
 * UpdateMessageNumEvent on RxBus, and then requests the counts. The adapter must exist before the
 * request or an event arrives, because both write to it. mMessageTagList is shared with the
 * adapter and replaced in place on each successful load. The bus subscription lives in
 * mSubscription and is released in onDestroy.
 */
package com.melratec.mate.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melratec.mate.R;
import com.melratec.mate.activity.MessageListActivity;
import com.melratec.mate.activity.ShareBookMessageActivity;
import com.melratec.mate.adapter.MessageAdapter;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.MessageNumEntity;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.UpdateMessageNumEvent;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 消息通知
 */

public class NotificationFragment extends Fragment {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private MessageAdapter mAdapter;
    private Subscription mSubscription;
    /**
     * page and COUNT are never changed here, so every request asks for page 1 with 20 entries.
     */
    private int page = 1;
    private final int COUNT = 20;
    private List<MessageNumEntity.TagBean> mMessageTagList = new ArrayList<>();
    //进入对应界面的请求码
    private final int REQUEST_FAN_CODE = 0;
    /**
     * Each category key gets its own request code, 0 to 5, so a returned result can be traced back
     * to the category that was opened.
     */
    private final int REQUEST_LIKE_CODE = 1;
    private final int REQUEST_COMMENT_CODE = 2;
    private final int REQUEST_ZAN_CODE = 3;
    private final int REQUEST_SYSTEM_CODE = 4;
    private final int REQUEST_SHARE_BOOK_CODE = 5;

    public static NotificationFragment newInstance() {
        Bundle bundle = new Bundle();
        NotificationFragment fragment = new NotificationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_message, container, false);
        // The context must be stored before initView, because both the layout manager and the
        // click intents use it.
        mContext = getContext();
        initView(view);
        // This subscribes before getData, so count updates reach the adapter even while the first
        // request is still pending.
        initRxBus();
        getData();
        return view;
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_message);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mAdapter = new MessageAdapter(R.layout.item_message, mMessageTagList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {

            MessageNumEntity.TagBean bean = (MessageNumEntity.TagBean) adapter.getItem(position);
            // Switching on a null String would throw a NullPointerException, so a missing item or
            // key is ignored. Unknown keys are ignored as well.
            if (bean != null && bean.key != null) {
                switch (bean.key) {
                    case "fans":   //粉丝
                        // Each target gets the key, the title and the count as a string, for
                        // example num 7 as "7".
                        Intent intent = new Intent(mContext, MessageListActivity.class);
                        intent.putExtra("type", bean.key);
                        intent.putExtra("title", bean.value);
                        intent.putExtra("num", String.valueOf(bean.num));
                        startActivityForResult(intent, REQUEST_FAN_CODE);
                        break;
                    case "lovediary":   //喜欢\收藏
                        Intent intentLike = new Intent(mContext, MessageListActivity.class);
                        intentLike.putExtra("type", bean.key);
                        intentLike.putExtra("title", bean.value);
                        intentLike.putExtra("num", String.valueOf(bean.num));
                        startActivityForResult(intentLike, REQUEST_LIKE_CODE);
                        break;
                    case "reply":   //评论
                        Intent intentReply = new Intent(mContext, MessageListActivity.class);
                        intentReply.putExtra("type", bean.key);
                        intentReply.putExtra("title", bean.value);
                        intentReply.putExtra("num", String.valueOf(bean.num));
                        startActivityForResult(intentReply, REQUEST_COMMENT_CODE);
                        break;
                    case "praise":   //赞
                        Intent intentZan = new Intent(mContext, MessageListActivity.class);
                        intentZan.putExtra("type", bean.key);
                        intentZan.putExtra("title", bean.value);
                        intentZan.putExtra("num", String.valueOf(bean.num));
                        startActivityForResult(intentZan, REQUEST_ZAN_CODE);
                        break;
                    case "system":  //系统通知
                        Intent intentSystem = new Intent(mContext, MessageListActivity.class);
                        intentSystem.putExtra("type", bean.key);
                        intentSystem.putExtra("title", bean.value);
                        intentSystem.putExtra("num", String.valueOf(bean.num));
                        startActivityForResult(intentSystem, REQUEST_SYSTEM_CODE);
                        break;
                    case "comalbum":   // 相册共享消息
                        // Only "comalbum" opens ShareBookMessageActivity; the other five keys all
                        // open MessageListActivity.
                        Intent intentBook = new Intent(mContext, ShareBookMessageActivity.class);
                        intentBook.putExtra("type", bean.key);
                        intentBook.putExtra("title", bean.value);
                        intentBook.putExtra("num", String.valueOf(bean.num));
                        startActivityForResult(intentBook, REQUEST_SHARE_BOOK_CODE);
                        break;
                }
            }
        });
    }


    private void initRxBus() {
        // Any earlier subscription is dropped first, so a second onCreateView on the same fragment
        // does not leave two listeners applying each update.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Events are handled on the main thread because the handler changes the adapter.
        mSubscription = RxBus.getInstance().toObserverable(UpdateMessageNumEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UpdateMessageNumEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // In RxJava 1, onError ends the subscription, so after an error no more
                        // count updates arrive until initRxBus runs again.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(UpdateMessageNumEvent event) {
                        // The adapter matches the event's key to a category and sets its new
                        // count.
                        if (mAdapter != null) {
                            mAdapter.setNewNum(event.getKey(), event.getNum());
                        }
                    }
                });
    }

    /**
     * Gets the message counts for the "diary" type; the response's tag list becomes the rows.
     */
    private void getData() {
        RetrofitHelper.getUserApi().
                getMessageNum(page, COUNT, "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Only a "0" reCode replaces the rows. Other codes and request errors leave
                    // the current list as it is, and errors are only printed.
                    if ("0".equals(entity.reCode)) {
                        mMessageTagList.clear();
                        mMessageTagList.addAll(entity.tag);
                        mAdapter.notifyDataSetChanged();
                    }
                }, Throwable::printStackTrace);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription is released when the fragment is destroyed, not when its view is, so it
        // stays active for the fragment's whole lifetime.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
