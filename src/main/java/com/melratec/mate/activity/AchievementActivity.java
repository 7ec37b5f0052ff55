/*
 * Shows the signed-in user's achievement grades: avatar and nickname from stored preferences, a
 * list of grades fetched from the server, and a badge naming the grade currently worn. One network
 * request fills the list at creation, and RxBus AchievementEvents later change the badge, the
 * screen background and each grade's wearable flag in the same list. Both subscriptions are
 * cancelled in onDestroy so that late results never reach destroyed views.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.UserGradeAdapter;
import com.melratec.mate.lib.app.SwipeBaseActivity;
import com.melratec.mate.network.RetrofitHelperNew;
import com.melratec.mate.network.entity.GradeUserEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StatusBarUtil;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.AchievementEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.melratec.mate.widget.webview.X5WebViewActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AchievementActivity extends SwipeBaseActivity {

    /**
     * Package-private so the generated binder can assign them; they are null until
     * ButterKnife.bind runs.
     */
    ConstraintLayout mRootLayout;
    FrameLayout mHeaderLayout;
    ImageView ivBack;
    TextView mTvRule;
    ImageView mIvAvatar;
    TextView mTvNickName;
    TextView mTvAchievement;
    RecyclerView mRecyclerView;

    /**
     * Kept only so onDestroy can cancel the event stream and a request that is still in flight.
     */
    private Subscription mAchievementSub;
    private Subscription mGradeSub;

    private UserGradeAdapter mAdapter;
    /**
     * Backs the adapter and is changed in place with clear, addAll and setWearable, each time
     * followed by notifyDataSetChanged, rather than being replaced.
     */
    private List<GradeUserEntity.Grade> mGradeList = new ArrayList<>();
    private Context mContext;
    /**
     * Category of the worn grade from the last successful load; it stays null when no grade has
     * wearable 2.
     */
    private String mCate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement);
        // Binding must come before initView, which reads the bound views, and mContext must be set
        // before initStatusBar reads it.
        ButterKnife.bind(this);
        mContext = this;
        initView();
        initRxBus();
        loadData();
    }

    private void initView() {
        initStatusBar();
        // Avatar and nickname are read from preferences, not from the grade response; if the image
        // fails to load, the default avatar is shown.
        Glide.with(this).load(SPUtils.getString("user_icon", "")).dontAnimate().error(R.mipmap.avatar_default).into(mIvAvatar);
        mTvNickName.setText(SPUtils.getString("user_nickname", ""));

        mAdapter = new UserGradeAdapter(R.layout.item_user_achievement, mGradeList);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // Only taps on a row's achievement_layout child open the detail screen; the grade's
        // category and code travel as the "cate" and "id" extras.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GradeUserEntity.Grade grade = (GradeUserEntity.Grade) adapter.getItem(position);
            if (grade != null) {
                switch (view.getId()) {
                    case R.id.achievement_layout:
                        Intent intent = new Intent(mContext, AchievementDetailActivity.class);
                        intent.putExtra("cate", grade.getCate());
                        intent.putExtra("id", grade.getGradeCode());
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    private void initRxBus() {
        mAchievementSub = RxBus.getInstance().toObserverable(AchievementEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AchievementEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(AchievementEvent event) {
                        // Events without a grade are ignored and leave the badge, background and
                        // list unchanged.
                        if (event.mGrade != null) {
                            mTvAchievement.setVisibility(View.VISIBLE);
                            mTvAchievement.setBackgroundResource(TextUtils.equals(event.mGrade.getCate(), "sign") ? R.drawable.sign_bg : R.drawable.achieve_bg);
                            mTvAchievement.setText(event.mGrade.getGradeName());
                            if (TextUtils.equals(event.mGrade.getCate(), "sign")) {
                                mRootLayout.setBackgroundResource(R.mipmap.sign_achievement_front_bg);
                            } else {
                                mRootLayout.setBackgroundResource(R.mipmap.works_achievement_front_bg);
                            }
                            // The event's category decides each row. For example, an event with
                            // cate "sign" and wearable 2 gives every "sign" grade wearable 2 and
                            // sets every other grade to 1.
                            for (GradeUserEntity.Grade grade : mGradeList) {
                                if (TextUtils.equals(event.mGrade.getCate(), grade.getCate())) {
                                    grade.setWearable(event.mGrade.getWearable());
                                } else {
                                    grade.setWearable(1);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 透明状态栏，并为标题栏留出状态栏高度
     */
    private void initStatusBar() {
        // The transparent status bar is only set up on KitKat and above; older versions keep the
        // default layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTransparentForImageView(this, null);
            //获取状态栏高度
            int statusBarHeight = Utils.getStatusHeight(mContext);
            // The cast assumes the header sits inside a ConstraintLayout; the top margin pushes it
            // below the now transparent status bar.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mHeaderLayout.getLayoutParams();
            lp.topMargin = statusBarHeight;
            mHeaderLayout.setLayoutParams(lp);
        }
    }

    private void loadData() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uid", SPUtils.getUserId());
        RequestBody body = JSONUtils.getEncryptRequestBody(paramsMap);
        mGradeSub = RetrofitHelperNew.getUserApi().gradeUser(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseEntity -> {
                    // The server code is checked first and the business code second, and each
                    // failure shows its own message in a toast.
                    if (Utils.isServerAvailable(baseEntity.getReCode())) {
                        if ("0".equals(baseEntity.getBusCode())) {
                            // A null or empty list leaves the badge, background and any rows
                            // already shown as they were.
                            if (baseEntity.getGradeList() != null && baseEntity.getGradeList().size() > 0) {
                                for (GradeUserEntity.Grade grade : baseEntity.getGradeList()) {
                                    // Only the first grade with wearable 2 becomes the badge;
                                    // break stops the search there.
                                    if (grade.getWearable() == 2) {
                                        mCate = grade.getCate();
                                        mTvAchievement.setVisibility(View.VISIBLE);
                                        mTvAchievement.setBackgroundResource(TextUtils.equals(mCate, "sign") ? R.drawable.sign_bg : R.drawable.achieve_bg);
                                        mTvAchievement.setText(grade.getGradeName());
                                        break;
                                    }
                                }
                                // When no grade is worn, mCate is null, so the works background is
                                // used.
                                if (TextUtils.equals(mCate, "sign")) {
                                    mRootLayout.setBackgroundResource(R.mipmap.sign_achievement_front_bg);
                                } else {
                                    mRootLayout.setBackgroundResource(R.mipmap.works_achievement_front_bg);
                                }
                                // The list is refilled in place so the adapter sees the new rows
                                // after notifyDataSetChanged.
                                mGradeList.clear();
                                mGradeList.addAll(baseEntity.getGradeList());
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            CustomToask.showToast(baseEntity.getBusMsg());
                        }
                    } else {
                        CustomToask.showToast(baseEntity.getReMsg());
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Called by the binder's debounced listeners for the back arrow and the rules text; any other
     * id does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_rule:
                // The rules page opens in the in-app web view, which reads its address from the
                // "html" extra.
                Intent intent = new Intent(this, X5WebViewActivity.class);
                intent.putExtra("html", "https://h5.app.example/app/achievementrules.html");
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover a subscription whose setup never ran, and cancelling both stops
        // any later callback from touching released views.
        if (mAchievementSub != null && !mAchievementSub.isUnsubscribed()) {
            mAchievementSub.unsubscribe();
        }
        if (mGradeSub != null && !mGradeSub.isUnsubscribed()) {
            mGradeSub.unsubscribe();
        }
    }
}
