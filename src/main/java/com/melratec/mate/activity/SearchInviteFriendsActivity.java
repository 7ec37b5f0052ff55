/*
 * Searches for members to invite using the text in mSearchEt and the book id from the Intent, and
 * shows the results in a paged XRecyclerView. A keyboard search or a pull-to-refresh resets page
 * to 1, and load-more increments it. All three then call getData, which requests count rows for
 * that page and appends them to mDatas, the list given to mInviteFriendsAdapter. Page 1 clears the
 * list first and sets the empty view, and a reply shorter than count switches load-more off.
 * Resume and pause report page start and end to MobclickAgent.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.InviteFriendsAdapter;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.InviteFriendsListEntity;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchInviteFriendsActivity extends SwipeBackActivity {
    private Context mContext;
    EditText mSearchEt;
    XRecyclerView mXRecyclerView;
    EmptyLayout mEmptyLayout;
    /**
     * A 1-based page index. Refresh and search set it to 1, and load-more increments it before
     * getData runs.
     */
    private int page = 1;
    /**
     * Page size sent with each request. A reply with fewer rows than this is taken as the last
     * page.
     */
    private int count = 20;
    /**
     * Passed to the adapter in initView. getData clears it and appends to it, then calls
     * notifyDataSetChanged, so the field is never reassigned.
     */
    private List<InviteFriendsListEntity.DataBean.IvtUserListBean> mDatas = new ArrayList<>();
    private InviteFriendsAdapter mInviteFriendsAdapter;
    private String mBookId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_invite_friends);
        ButterKnife.bind(this);
        mContext = this;

        initView();

    }

    private void initView() {
        mBookId = getIntent().getStringExtra("bookid");
        // Uses the mBookId read on the line above, so the extra must be read before the adapter is
        // built.
        mInviteFriendsAdapter = new InviteFriendsAdapter(mContext, mDatas, mBookId,1);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(linearLayoutManager);
        mXRecyclerView.setAdapter(mInviteFriendsAdapter);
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
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    getData();
                    return true;
                }
                return false;

            }
        });

        // The empty view starts hidden until the first successful page-1 reply chooses between
        // NODATA and the list.
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            finish();
        }
    }

    private void getData() {
        // Nothing is requested while the field is empty. The text is sent untrimmed, so a field
        // holding only spaces still triggers a request.
        if (!TextUtils.isEmpty(mSearchEt.getText().toString())) {
            RetrofitHelper.getUserApi().searchInviteMember(mBookId, "", mSearchEt.getText().toString(),page, count)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(inviteFriendsListEntity -> {
                        // Success needs reCode "0", non-null data with busCode "0", and a non-null
                        // user list. Anything else is handled as a network error.
                        if ("0".equals(inviteFriendsListEntity.reCode) && inviteFriendsListEntity.data != null
                                && "0".equals(inviteFriendsListEntity.data.busCode)
                                && inviteFriendsListEntity.data.ivtUserList != null) {
                            // Only the first page clears old rows and sets the empty state. For
                            // example, page 1 with 0 rows shows NODATA, while page 3 with 0 rows
                            // only disables load-more.
                            if (page == 1)
                            {
                                mDatas.clear();
                                if (inviteFriendsListEntity.data.ivtUserList.size()==0){
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                }else {
                                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                }
                            }
                            // With count 20, a page of 20 rows keeps load-more on and a page of 7
                            // turns it off. A final page of exactly 20 leaves it on; the next load
                            // then returns 0 rows, which turns it off.
                            if (inviteFriendsListEntity.data.ivtUserList.size() < count) {
                                mXRecyclerView.setLoadingMoreEnabled(false);
                            } else {
                                mXRecyclerView.setLoadingMoreEnabled(true);
                            }
                            // Both complete calls run whichever gesture started the request, so
                            // either indicator is ended.
                            mXRecyclerView.loadMoreComplete();
                            mXRecyclerView.refreshComplete();
                            mDatas.addAll(inviteFriendsListEntity.data.ivtUserList);
                            mInviteFriendsAdapter.notifyDataSetChanged();
                        } else {
                            // A rejected reply on any page, load-more included, shows
                            // NETWORK_ERROR. Rows already in mDatas are kept.
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            mXRecyclerView.loadMoreComplete();
                            mXRecyclerView.refreshComplete();
                        }
                    }, throwable -> {
                        // Handled the same way as a rejected reply, and the stack trace is also
                        // printed.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        mXRecyclerView.loadMoreComplete();
                        mXRecyclerView.refreshComplete();
                        throwable.printStackTrace();
                    });
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same class name.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
