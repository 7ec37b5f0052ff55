/*
 * Shows an artist's home page: a header with avatar, medal, nickname, signature, follow button and
 * material count, above a one-page ViewPager holding an ArtistTemplateFragment for that artist.
 * The header is not loaded here; it is filled in when RefreshArtistInfoEvent and
 * RefreshArtistMatterNumEvent arrive on the RxBus. Those subscriptions are made in onCreate after
 * the views are bound and are released in onDestroy. Follow state lives in mIsCared: the info
 * event sets it, and care() flips it after a successful request and posts a CareEvent.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.fragment.ArtistTemplateFragment;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.listener.OnUserCareListener;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.utils.CareUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.CareEvent;
import com.melratec.mate.utils.rx.RefreshArtistInfoEvent;
import com.melratec.mate.utils.rx.RefreshArtistMatterNumEvent;
import com.melratec.mate.utils.rx.RxBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ArtistActivity extends SwipeBackActivity implements View.OnClickListener {
    private static final String TAG = "ArtistActivity";

    ImageView back;
    TextView title;
    ImageView userImg;
    ImageView mMedalImg;
    TextView userName;
    TextView autograph;
    TextView allMaterial;
    TextView addCare;

    ViewPager mViewPager;


    private FragmentPagerAdapter mAdapter;
    private FragmentManager mFragmentManager;
    private ArtistTemplateFragment mTemplateFragment;
    private Context mContext;
    /**
     * Holds the "user_id" extra, which is null when the intent lacks it.
     */
    private String mUserId = "";
    private CareUtils mCareUtils;
    /**
     * Stays false until an info event arrives, so a follow press before then sends 0.
     */
    private boolean mIsCared = false;

    /**
     * Used only for the initial "all material" label; later counts come straight from the event.
     */
    private String mMaterialNum = "0";
    private Subscription mRefreshNum;
    private Subscription mRefreshInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist);
        // Binding must come before initView, which writes to title, allMaterial and mViewPager.
        ButterKnife.bind(this);
        mContext = this;
        mCareUtils = new CareUtils(mContext);
        mUserId = getIntent().getStringExtra("user_id");//userid
        initView();
        // Subscribing after initView means the handlers always find bound views.
        initRxBus();
    }


    private void initView() {
        title.setText(getResources().getString(R.string.artist_home_page));//author home page

        allMaterial.setText(String.format(getString(R.string.all_material), mMaterialNum));
        mFragmentManager = getSupportFragmentManager();
        mTemplateFragment = ArtistTemplateFragment.newInstance(mUserId, "1");
        // getItem returns the one stored fragment and getCount is fixed at 1, so the pager never
        // creates a second instance.
        mAdapter = new FragmentPagerAdapter(mFragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return mTemplateFragment;
            }

            @Override
            public int getCount() {
                return 1;
            }
        };
        mViewPager.setAdapter(mAdapter);
    }


    private void initRxBus() {
        // observeOn the main thread is needed because the handler updates views; mSaleNum is
        // formatted into the all_material string.
        mRefreshNum = RxBus.getInstance().toObserverable(RefreshArtistMatterNumEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(refreshArtistMatterNumEvent -> {
            allMaterial.setText(String.format(getString(R.string.all_material), String.valueOf(refreshArtistMatterNumEvent.mSaleNum)));
            // The medal view is reloaded on every event, with an empty source when the event has
            // no honor bean.
            if (refreshArtistMatterNumEvent.mHonorBean!=null){
                ImageUtils.showImgNoDefaultImg(this,refreshArtistMatterNumEvent.mHonorBean.img,mMedalImg,false);
            }else {
                ImageUtils.showImgNoDefaultImg(this,"",mMedalImg,false);
            }
        });

        mRefreshInfo = RxBus.getInstance().toObserverable(RefreshArtistInfoEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(refreshArtistInfoEvent -> {
            // This value is what care() later toggles and sends.
            mIsCared = refreshArtistInfoEvent.care;
            userName.setText(refreshArtistInfoEvent.nick);
            autograph.setText(refreshArtistInfoEvent.sign);
            ImageUtils.showAvatar(mContext, refreshArtistInfoEvent.header, userImg);
            addCare.setText(getString(mIsCared ? R.string.has_cared : R.string.add_care));
            addCare.setBackgroundResource(mIsCared ? R.drawable.cared_bg : R.drawable.care_artist_bg);
        });
    }


    private void care() {
        // With no stored login id, the login screen opens and no follow request is made.
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            startActivity(new Intent(mContext, LekuLoginActivity.class));
        } else {
            // The listener is replaced on each press, so callbacks always go to this activity.
            mCareUtils.setUserCareListener(new OnUserCareListener() {
                @Override
                public void success() {
                    // State flips only on success. Example: mIsCared false, request sent with 0,
                    // success sets true, toasts care_success and shows has_cared.
                    mIsCared = !mIsCared;
                    CustomToask.showToast(mIsCared ? getString(R.string.care_success) : getString(R.string.cancel_care_success));
                    RxBus.getInstance().post(new CareEvent(mUserId, mIsCared));
                    addCare.setText(mIsCared ? getString(R.string.has_cared) : getString(R.string.add_care));
                    addCare.setBackgroundResource(mIsCared ? R.drawable.cared_bg : R.drawable.care_artist_bg);
                }

                @Override
                public void fail(String msg) {
                    // A null message falls back to a generic text chosen from the unchanged state,
                    // because a failure does not flip it.
                    if (msg == null) {
                        CustomToask.showToast(mIsCared ? getString(R.string.cancel_care_fail) : getString(R.string.care_fail));
                    } else {
                        CustomToask.showToast(msg);
                    }
                }
            });
            // 1 means currently followed and 0 not followed; the value is read before any toggle.
            mCareUtils.care(mUserId, mIsCared ? 1 : 0, mContext);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.userimg:
                // The avatar opens the user center only for a non-empty id, passed under the key
                // "userid".
                if (!TextUtils.isEmpty(mUserId)) {
                    Intent userCenter = new Intent(mContext, UserCenterActivity.class);
                    userCenter.putExtra("userid", mUserId);
                    startActivity(userCenter);
                }
                break;
            case R.id.add_care:
                // Only null is checked here, so an empty id still reaches care().
                if (mUserId != null) {
                    care();
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops RxBus from calling lambdas that hold this activity's views after it
        // is destroyed.
        if (mRefreshNum != null && !mRefreshNum.isUnsubscribed()) {
            mRefreshNum.unsubscribe();
        }
        if (mRefreshInfo != null && !mRefreshInfo.isUnsubscribed()) {
            mRefreshInfo.unsubscribe();
        }
    }
}
