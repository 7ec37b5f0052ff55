/*
 * Shows a paged list of "diary" messages of the type given in the intent, 20 per page, with
 * pull-to-refresh and load-more. Both go through getData, which replaces or appends to the list
 * the adapter shares. Leaving through the back view or the back key sends the adapter's map keys
 * as read message ids, posts the map's size in an update event and finishes.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.ShareBookMessageAdapter;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.MessageListEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.UpdateMessageNumEvent;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareBookMessageActivity extends SwipeBackActivity {
    TextView mTitle;
    XRecyclerView mXRecyclerView;
    EmptyLayout mEmptyLayout;

    private Context mContext;
    private ShareBookMessageAdapter mShareBookMessageAdapter;
    private ArrayList<MessageListEntity.DataBean> mDatas = new ArrayList<>();
    /**
     * 1-based. Refresh resets it to 1, load-more increments it before requesting, and a failure
     * steps it back.
     */
    private int page = 1;
    private final int COUNT = 20;
    /**
     * Read from the "num" extra and handed to the adapter. Missing or empty gives 0, and a
     * non-numeric value makes Integer.parseInt throw.
     */
    private int mNum;
    private String mType;
    private String mtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_book_message);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        getData();
    }

    private void initView() {
        String num = getIntent().getStringExtra("num");
        if (TextUtils.isEmpty(num)) {
            mNum = 0;
        } else {
            mNum = Integer.parseInt(num);
        }
        mType = getIntent().getStringExtra("type");
        mtitle = getIntent().getStringExtra("title");
        mTitle.setText(mtitle);

        // The adapter gets the same mDatas list, so clear and addAll in getData become visible
        // after notifyDataSetChanged.
        mShareBookMessageAdapter = new ShareBookMessageAdapter(mContext, mDatas, mNum);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(manager);
        mXRecyclerView.setAdapter(mShareBookMessageAdapter);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                page++;
                getData();
            }
        });
    }

    private void getData() {
        RetrofitHelper.getUserApi().getMessageList(mType, page, COUNT, "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if ("0".equals(result.reCode)) {
                        if (result.data != null) {
                            // Page 1 replaces the list; later pages append to it.
                            if (page == 1) {
                                mDatas.clear();
                            }
                            // a page shorter than COUNT is the last one
                            if (result.data.size() < COUNT) {
                                mXRecyclerView.setLoadingMoreEnabled(false);
                            } else {
                                mXRecyclerView.setLoadingMoreEnabled(true);
                            }
                            mDatas.addAll(result.data);
                        }
                        // A success code with null data still counts as success, so an empty first
                        // page shows the no-data state.
                        onLoadSuccess();
                    } else {
                        onLoadFailure();
                    }
                }, error -> {
                            error.printStackTrace();
                            onLoadFailure();
                        }
                );
    }

    private void onLoadSuccess() {
        // The empty state is decided only on the first page, so load-more results never change it.
        if (page == 1) {
            if (mDatas.size() > 0) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
                mEmptyLayout.setRootBg(R.color.diary_text66);
                mEmptyLayout.setEmptyImg(R.mipmap.empty_share_message);
                mEmptyLayout.setErorText(getString(R.string.empty_share_message));
            }
        }
        // Both calls are made because either a refresh or a load-more may be pending.
        mXRecyclerView.refreshComplete();
        mXRecyclerView.loadMoreComplete();
        mShareBookMessageAdapter.notifyDataSetChanged();
    }

    private void onLoadFailure() {
        // Failure leaves mDatas untouched, so rows already shown stay in the adapter and the
        // error state shows only over an empty list.
        if (mDatas.isEmpty()) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
        // Load-more advanced the page before the request, so a failed page is stepped back and
        // the next load-more asks for it again.
        if (page > 1) {
            page--;
        }
        mXRecyclerView.refreshComplete();
        mXRecyclerView.loadMoreComplete();
        CustomToask.showToast(getString(R.string.load_fail));
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                readMessage();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                readMessage();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void readMessage() {
        // Only the keys of the adapter's map are used, each as a message id.
        HashMap map = mShareBookMessageAdapter.getMap();
        String messageIds = "";
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Object key = entry.getKey();
            // Each key is put in front with a comma after it. For example, keys a then b give "a,"
            // then "b,a,", so the string ends with a comma.
            messageIds = key + "," + messageIds;
        }
        // With an empty map no request is sent.
        if (!TextUtils.isEmpty(messageIds)) {
            RetrofitHelper.getUserApi().readMessage(messageIds, "diary")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                    }, Throwable::printStackTrace);
        }
        // Posted in every case with the type and the map size, even when the size is 0.
        RxBus.getInstance().post(new UpdateMessageNumEvent(mType, map.size()));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
