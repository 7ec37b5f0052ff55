/*
 * Shows the invitation list for one shared album and lets the user share an invite link to QQ,
 * WeChat or Weibo. onCreate binds the views, then initView reads the album from the intent and
 * builds the adapter over mDatas, and getData fetches the list. Pull-to-refresh calls getData
 * again. The adapter's item listener calls share with a platform, which builds a web page carrying
 * the user id, album id and current time and hands it to ShareAction. Every activity result is
 * forwarded to UMShareAPI.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.InviteFriendsAdapter;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.InviteFriendsListEntity;
import com.melratec.mate.network.entity.SharingDiaryBookEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 添成员
 */
public class InviteFriendsActivity extends SwipeBackActivity {

    /**
     * The generated binder assigns these during ButterKnife.bind, so they are null before onCreate
     * binds and again after unbind.
     */
    TextView mTitle;
    XRecyclerView mRecyclerView;
    private Context mContext;
    private InviteFriendsAdapter mInviteFriendsAdapter;
    /**
     * The adapter holds this list by reference. getData replaces its contents in place and then
     * notifies the adapter, so the list object itself must not be reassigned.
     */
    private List<InviteFriendsListEntity.DataBean.IvtUserListBean> mDatas = new ArrayList<> ();
    /**
     * Read from the "albumbean" intent extra in initView. getData and share both dereference it,
     * so the launching intent must supply it.
     */
    private SharingDiaryBookEntity.DataBean.ComAlbumBean mAlbumBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        // Binding must come before initView, which writes to mTitle and mRecyclerView.
        ButterKnife.bind(this);
        mContext = this;
        initView();
        // Loads the list once at start; after that, only pull-to-refresh reloads it.
        getData();
    }

    private void initView() {
        mAlbumBean = (SharingDiaryBookEntity.DataBean.ComAlbumBean) getIntent().getSerializableExtra("albumbean");
        mTitle.setText(getString(R.string.add_member));
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mInviteFriendsAdapter = new InviteFriendsAdapter(mContext , mDatas , mAlbumBean.albumId , 0);
        mRecyclerView.setAdapter(mInviteFriendsAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        mRecyclerView.setLoadingMoreEnabled(false);

        mInviteFriendsAdapter.setOnItemClickListener(new InviteFriendsAdapter.OnItemClickListener() {
            @Override
            public void onQQClick() {
                share(SHARE_MEDIA.QQ);
            }

            @Override
            public void onWeixinClick() {
                share(SHARE_MEDIA.WEIXIN);
            }

            @Override
            public void onWeiboClick() {
                share(SHARE_MEDIA.SINA);
            }
        });
    }

    private void getData() {
        // The request runs on the IO scheduler and both handlers run on the main thread, since
        // they touch views.
        RetrofitHelper.getUserApi().inviteFriendsList(mAlbumBean.albumId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(inviteFriendsListEntity -> {
                            // Refresh is ended first so the pull spinner stops even when one of
                            // the checks below returns early.
                            mRecyclerView.refreshComplete();
                            // Three guards apply in order: reCode must be "0", data must be
                            // non-null, and busCode must be "0". Failing any of them leaves the
                            // current rows untouched and shows no message.
                            if (!"0".equals(inviteFriendsListEntity.reCode)) {
                                return;
                            }
                            if (inviteFriendsListEntity.data == null) {
                                return;
                            }
                            if (!"0".equals(inviteFriendsListEntity.data.busCode)) {
                                return;
                            }
                            // A null ivtUserList keeps the old rows, while an empty one clears
                            // them.
                            if (inviteFriendsListEntity.data.ivtUserList != null) {
                                mDatas.clear();
                                mDatas.addAll(inviteFriendsListEntity.data.ivtUserList);
                                mInviteFriendsAdapter.notifyDataSetChanged();
                            }
                        }
                        , throwable -> {
                            // On failure the old rows stay; only the spinner stops and a toast
                            // shows.
                            mRecyclerView.refreshComplete();
                            CustomToask.showToast(getString(R.string.load_fail));
                            throwable.printStackTrace();
                        });
    }

    /**
     * Builds the shared web page and opens the chosen platform's share flow. Any exception while
     * building or starting it is printed, and no share happens.
     */
    private void share(SHARE_MEDIA media) {
        try {
            String userId = SPUtils.getUserId();
            // User id, album id and current millis are joined into one query string, then passed
            // through Utils.encodeContent as the single param value.
            String url2 = "https://h5.diary.example/album/albuminvite.html?param=" + Utils.encodeContent("userid=" + userId + "&albumid=" + mAlbumBean.albumId + "&date=" + System.currentTimeMillis());
            // The thumbnail URL is the image host followed by whatever Utils.getImage returns for
            // albumImgUrl.
            String imageUrl = "http://images.diary.example/" + Utils.getImage(mAlbumBean.albumImgUrl);
            UMImage thumb = new UMImage(mContext, imageUrl);
            UMWeb web = new UMWeb(url2);
            //打包推送标题
            String shareTitle = SPUtils.getString("user_nickname", "") + getString(R.string.share_tilte_tip) + "《" + mAlbumBean.albumName + "》";
            web.setTitle(shareTitle);
            web.setThumb(thumb);  //缩略图
            // The description is the app name and a second string resource joined by a hyphen.
            String shareDes = getString(R.string.app_name) + "-" + getString(R.string.kaipingyu);
            web.setDescription(shareDes);

            new ShareAction(InviteFriendsActivity.this).setPlatform(media)
                    .withMedia(web)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        // Each outcome only shows a toast; nothing else in the activity changes
                        // after a share.
                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            CustomToask.showToast(mContext.getString(R.string.invited));
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            CustomToask.showToast(getString(R.string.invite_fail));
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            CustomToask.showToast(getString(R.string.invite_cancel));
                        }
                    }).share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Target of the back view's click, wired by the generated binder. No other id is handled.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Page timing starts here and ends in onPause under the same class name, so the two calls stay
     * paired.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计start
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计 end
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The normal handling runs first, then the same result is passed to UMShareAPI.
        UMShareAPI.get(InviteFriendsActivity.this).onActivityResult(requestCode, resultCode, data);
    }
}
