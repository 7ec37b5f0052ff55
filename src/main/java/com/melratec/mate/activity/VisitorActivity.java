/*
 * Shows a paged list of visitors for the user named in the intent extras, 20 per page, fetched
 * from the user API on an io thread with results applied on the main thread. onCreate binds the
 * views, sets up the title, list and empty layout, subscribes to login events, then starts the
 * first fetch. Pull-to-refresh, load-more, a tap on the empty layout and any login event all call
 * getVisitor again. The shared page field decides whether a response replaces the list or is
 * appended to it. Both subscriptions are released in onDestroy.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.VisitorAdapter;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.UserVisitorEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.rx.LoginEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VisitorActivity extends SwipeBackActivity implements View.OnClickListener{

	private static final String TAG = "VisitorActivity";

	private Context mContext;

	private String mUserid;

	private Subscription mLoginSub;

	private Subscription mVisitorSub;

	private String mGender;

	/**
	 * Holds every page loaded so far; it is handed to the adapter in initView and cleared only
	 * when a page-1 response succeeds.
	 */
	private ArrayList<UserVisitorEntity.DataBean> mDatas = new ArrayList<UserVisitorEntity.DataBean>();

	private VisitorAdapter mVisitorAdapter;

	/**
	 * 1-based page number sent with the next request: reset to 1 by refresh and login, derived
	 * from the list size by load-more.
	 */
	private int page = 1;
	/**
	 * Page size sent with each request; a response shorter than this is treated as the last page.
	 */
	private final int COUNT = 20;

	// Bound by VisitorActivity$$ViewBinder
	ImageView mBack;
	TextView mTitle;
	XRecyclerView mXRecyclerView;
	EmptyLayout mEmptyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_visitor);
		// Binding must come before initView, which dereferences the bound views.
		ButterKnife.bind(this);

		initView();
		initRxBus();
		// initView must run before this, because the response handler uses the adapter and the
		// recycler view it sets up.
		getVisitor();
	}

	private void initRxBus() {
		// Delivered on the main thread; the subscription is kept so onDestroy can release it.
		mLoginSub = RxBus.getInstance().toObserverable(LoginEvent.class)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe((loginEvent -> this.getLoginMessage(loginEvent)));
	}

	private void getLoginMessage(LoginEvent loginEvent) {
		// 重新加载本页面数据，刷新用户信息
		page = 1;
		getVisitor();
	}

	private void initView() {
		mUserid = getIntent().getStringExtra("userid");
		mGender = getIntent().getStringExtra("usersex");
		int number = getIntent().getIntExtra("visitnum", 0);
		// Own list when the id matches the stored user id; otherwise usersex "1" picks the "him"
		// title and any other value, null included, picks "her". A missing visitnum extra shows
		// "(0)".
		if(!TextUtils.isEmpty(mUserid) && mUserid.equals(SPUtils.getUserId())){
			mTitle.setText(getString(R.string.my_visitor) + "(" + number + ")");
		}else {
			if("1".equals(mGender)){
				mTitle.setText(getString(R.string.him_visitor) + "(" + number + ")");
			}else{
				mTitle.setText(getString(R.string.her_visitor) + "(" + number + ")");
			}
		}
		mBack.setOnClickListener(this);

		mXRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
		mVisitorAdapter = new VisitorAdapter(mContext,mDatas,mUserid);
		mXRecyclerView.setAdapter(mVisitorAdapter);
		mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				page = 1;
				getVisitor();
			}

			// With 40 items loaded this requests page 40 / 20 + 1 = 3.
			@Override
			public void onLoadMore() {
				// The page is set from the items loaded so far, so the request asks for the next page.
				page = mDatas.size() / COUNT + 1;
				getVisitor();
			}
		});

		// 2: loading
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a network the tap only shows a toast and leaves the layout in its
				// current state.
				if (!Utils.isNetworkAvailable(mContext)) {
					CustomToask.showToast(getString(R.string.net_useless));
					return;
				}
				mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				getVisitor();
			}
		});
	}

	private void getVisitor() {
		String type = "diary";
		// Each call replaces mVisitorSub, so onDestroy releases only the most recent request.
		mVisitorSub = RetrofitHelper.getUserApi().getVisitor(mUserid, page, COUNT, type)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(visitorEntity -> {
					// Only a "0" code counts as success; any other code takes the failure path.
					if ("0".equals(visitorEntity.reCode)) {
						// On page 1 the old rows are replaced; on later pages the new rows are
						// appended.
						if (page == 1) {
							mDatas.clear();
						}
						mDatas.addAll(visitorEntity.data);

						Log.d(TAG, "mDatas size() " + mDatas.size());
						// A full page of 20 keeps load-more on; a page of 7 turns it off and shows
						// the footer, ending paging.
						if (visitorEntity.data.size() < COUNT) {
							mXRecyclerView.setLoadingMoreEnabled(false);
							mVisitorAdapter.setFootViewVisiable(true);
						} else {
							mXRecyclerView.setLoadingMoreEnabled(true);
							mVisitorAdapter.setFootViewVisiable(false);
						}
						onLoadSuccess();
					}else{
						Log.d(TAG, "load failed");
						onLoadFailure();
					}
				}, (e) -> {
					Log.d(TAG, "load error");
					e.printStackTrace();
					onLoadFailure();
				});
	}

	/**
	 * 获取访客列表成功
	 */
	private void onLoadSuccess(){
		// A successful response that leaves the list empty shows the no-visitor message instead of
		// hiding the layout.
		if(mDatas.size() > 0){
			// 4: hide layout
			mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		}else{
			mEmptyLayout.setNoDataContent(getString(R.string.no_visitor));
			// 5: no data
			mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
		}
		// Both completions are called because either a refresh or a load-more may have started
		// this request.
		mXRecyclerView.refreshComplete();
		mXRecyclerView.loadMoreComplete();
		mVisitorAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取访客列表失败
	 */
	private void onLoadFailure(){
		// 1: network error
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		// The adapter is not notified here, so rows already shown stay unchanged behind the error
		// layout.
		mXRecyclerView.refreshComplete();
		mXRecyclerView.loadMoreComplete();
		CustomToask.showToast(getString(R.string.load_fail));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null checks are needed for the case where onDestroy runs before either subscription was
		// created.
		if (mLoginSub != null && !mLoginSub.isUnsubscribed())
			mLoginSub.unsubscribe();
		if (mVisitorSub != null && !mVisitorSub.isUnsubscribed())
			mVisitorSub.unsubscribe();
	}

	@Override
	public void onClick(View v) {
		// The back view is the only one that registers this listener.
		switch (v.getId()){
			case R.id.back:
				finish();
				break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are paired across resume and pause, with the class name as the page
		// name.
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
	}
}
