/*
 * Shows message categories such as fans, likes, replies, praise, system and album shares as a list
 * with a count on each row. onCreate binds the views and builds the adapter over mMessageTagList.
 * It then subscribes to RxBus count updates and fetches the categories from the server. The fetch
 * refills that same list in place and notifies the adapter. Tapping a row opens a detail screen
 * for result, passing the category key, title and count, and the bus subscription is released in
 * onDestroy.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.MessageAdapter;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.MessageNumEntity;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.UpdateMessageNumEvent;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Name NotificationActivity
 * @Package com.melratec.mate.activity
 * @Descrip 消息页面
 */
public class NotificationActivity extends SwipeBackActivity {

    /**
     * Package-private so the generated view binder can assign them directly.
     */
    ImageView mBack;
    RecyclerView mRecyclerView;
    private Context mContext;
    /**
     * No shown code changes this, so every fetch asks for page 1 with COUNT entries.
     */
    private int page = 1;
    private final int COUNT = 20;   // 获取的条数

    private MessageAdapter mAdapter;
    /**
     * The adapter is built over this exact list object, so it must be refilled in place rather
     * than reassigned.
     */
    private List<MessageNumEntity.TagBean> mMessageTagList = new ArrayList<>();

    /**
     * One request code per category, given to startActivityForResult when its row is tapped.
     */
    private final int REQUEST_FAN_CODE = 0;         // 粉丝
    private final int REQUEST_LIKE_CODE = 1;        // 喜欢
    private final int REQUEST_COMMENT_CODE = 2;     // 评论
    private final int REQUEST_ZAN_CODE = 3;         // 点赞
    private final int REQUEST_SYSTEM_CODE = 4;      // 官方消息
    private final int REQUEST_SHARE_BOOK_CODE = 5;  // 微相册分享

    private Subscription mSubscription; // RxBus订阅者


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Binding must happen before initView, which uses mRecyclerView right away.
        ButterKnife.bind(this);
        mContext = this;
        initView();
        // The bus subscription is set up before the fetch starts, so count updates arriving from
        // then on reach the adapter.
        initRxBus();
        getData();
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mAdapter = new MessageAdapter(R.layout.item_message, mMessageTagList);
        mRecyclerView.setAdapter(mAdapter);

        // The adapter holds TagBean rows, so the item at the clicked position is cast back to that
        // type.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            MessageNumEntity.TagBean data = (MessageNumEntity.TagBean) adapter.getItem(position);
            // Rows without a key are ignored, and keys not listed below fall through to default
            // and do nothing.
            if (data == null || data.key == null)
                return;

            switch (data.key) {
                case "fans":
                    // 粉丝通知
                    Intent fansIntent = new Intent(mContext, MessageListActivity.class);
                    fansIntent.putExtra("type", data.key);
                    fansIntent.putExtra("title", data.value);
                    // The count is sent as a string extra, for example num 5 becomes "5".
                    fansIntent.putExtra("num", String.valueOf(data.num));
                    startActivityForResult(fansIntent, REQUEST_FAN_CODE);
                    break;
                case "lovediary":
                    // 喜欢
                    Intent likeIntent = new Intent(mContext, MessageListActivity.class);
                    likeIntent.putExtra("type", data.key);
                    likeIntent.putExtra("title", data.value);
                    likeIntent.putExtra("num", String.valueOf(data.num));
                    startActivityForResult(likeIntent, REQUEST_LIKE_CODE);
                    break;
                case "reply":
                    // 评论
                    Intent commentIntent = new Intent(mContext, MessageListActivity.class);
                    commentIntent.putExtra("type", data.key);
                    commentIntent.putExtra("title", data.value);
                    commentIntent.putExtra("num", String.valueOf(data.num));
                    startActivityForResult(commentIntent, REQUEST_COMMENT_CODE);
                    break;
                case "praise":
                    // 赞
                    Intent zanIntent = new Intent(mContext, MessageListActivity.class);
                    zanIntent.putExtra("type", data.key);
                    zanIntent.putExtra("title", data.value);
                    zanIntent.putExtra("num", String.valueOf(data.num));
                    startActivityForResult(zanIntent, REQUEST_ZAN_CODE);
                    break;
                case "system":
                    // 官方消息
                    Intent systemIntent = new Intent(mContext, MessageListActivity.class);
                    systemIntent.putExtra("type", data.key);
                    systemIntent.putExtra("title", data.value);
                    systemIntent.putExtra("num", String.valueOf(data.num));
                    startActivityForResult(systemIntent, REQUEST_SYSTEM_CODE);
                    break;
                // Album-share messages open their own screen rather than MessageListActivity, but
                // they receive the same three extras.
                case "comalbum":
                    // 微相册
                    Intent shareBookIntent = new Intent(mContext, ShareBookMessageActivity.class);
                    shareBookIntent.putExtra("type", data.key);
                    shareBookIntent.putExtra("title", data.value);
                    shareBookIntent.putExtra("num", String.valueOf(data.num));
                    startActivityForResult(shareBookIntent, REQUEST_SHARE_BOOK_CODE);
                    break;
                default:
                    break;
            }
        });
    }

    private void initRxBus() {
        // Events are moved onto the main thread because onNext changes the adapter.
        mSubscription = RxBus.getInstance().toObserverable(UpdateMessageNumEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UpdateMessageNumEvent>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(UpdateMessageNumEvent event) {
                        // 修改消息数量
                        if (mAdapter != null) {
                            // The adapter updates the count for the row matching the event's key.
                            mAdapter.setNewNum(event.getKey(), event.getNum());
                        }
                    }
                });
    }


    private void getData() {
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // the list and adapter may be touched.
        RetrofitHelper.getUserApi().getMessageNum(page, COUNT, "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Only reCode "0" replaces the list. Any other code leaves the current rows as
                    // they are, and network errors are only printed.
                    if ("0".equals(entity.reCode)) {
                        // Clearing before addAll replaces the rows instead of appending duplicates
                        // when the data is loaded again.
                        mMessageTagList.clear();
                        mMessageTagList.addAll(entity.tag);
                        mAdapter.notifyDataSetChanged();
                    }
                }, Throwable::printStackTrace);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops bus events from reaching the adapter of a destroyed activity. The check skips a
        // subscription that has already ended.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


    /**
     * Called by the view binder when the back button is tapped.
     */
    public void onViewClicked() {
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The page is reported to analytics under the full class name, and onPause ends it under
        // the same name.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
