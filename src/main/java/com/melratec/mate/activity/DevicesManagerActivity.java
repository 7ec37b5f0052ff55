/*
 * Shows the devices signed in to the current account and lets the user sign other devices out.
 * getData posts the user id in an encrypted body and turns each returned imei item into a row in
 * mBindList. setData then builds a fresh adapter over that list. Tapping a row opens a web page
 * for that device, addressed by spliceParameter. The sign-out action posts the row's imei and
 * reloads through getData on success.
 */
package com.melratec.mate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.AccountManagerNewAdapter;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelperNew;
import com.melratec.mate.network.entity.AccountManagerEntity;
import com.melratec.mate.network.entity.DevicesEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.MD5Utils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StatusBarUtil;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.melratec.mate.widget.webview.X5WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description： 设备列表
 */

public class DevicesManagerActivity extends SwipeBackActivity {

    RecyclerView mRecyclerView;
    ImageView mBack;
    TextView mTitle;

    private AccountManagerNewAdapter mAccountManagerAdapter;
    private ArrayList<AccountManagerEntity> mBindList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);
        ButterKnife.bind(this);

        initView();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status bar styling is reapplied on every resume, not only once in onCreate.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setWindowStatusBarColor(this, R.color.white);
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mTitle.setText("设备管理");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 在地址后拼接版本号和imei参数
     */
    private String spliceParameter(String curUrl, String imei) {
        // Appends v and imei as query parameters and starts with "?" unless the address already
        // has one. With version code 12 and imei abc, "page" becomes "page?v=12&imei=abc" and
        // "page?a=1" becomes "page?a=1&v=12&imei=abc".
        StringBuilder sb = new StringBuilder();
        sb.append(curUrl);
        if (!curUrl.contains("?")) {
            sb.append("?v=");
        } else {
            sb.append("&v=");
        }
        sb.append(Utils.getVersionCode(mContext)).append("&imei=").append(imei);
        return sb.toString();
    }

    private void setData() {
        // A new adapter and layout manager are installed on every call, so each getData reload
        // rebuilds the list view from mBindList.
        mAccountManagerAdapter = new AccountManagerNewAdapter(mContext, mBindList);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAccountManagerAdapter);
        mAccountManagerAdapter.setOnItemClickListener(new AccountManagerNewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes mBindList, the list this adapter was built over.
                Intent mIntent = new Intent(mContext, X5WebViewActivity.class);
                mIntent.putExtra("html", spliceParameter("https://h5.app.example/diary/security/operation/detail", mBindList.get(position).imei));
                mIntent.putExtra("title",getResources().getString(R.string.safe_center));
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent);
            }

            @Override
            public void onLoginOut(int position) {
                //退出登录
                if (!mBindList.get(position).imei.equals(MD5Utils.encode(Utils.getIMEI()))) {
                    Map<String, Object> paramMap = new HashMap<>();
                    paramMap.put("uid", SPUtils.getUserId());
                    paramMap.put("offlineDevice", mBindList.get(position).imei);
                    // Uses the same encrypted-body format as getData, carrying the user id and the
                    // imei of the device to drop.
                    RequestBody requestBody = JSONUtils.getEncryptRequestBody(paramMap);
                    RetrofitHelperNew.getDiaryApi().loginOut(requestBody)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(authResultEntity -> {
                                // On success the list is reloaded. Other busCodes and errors show
                                // a failure toast.
                                if ("0".equals(authResultEntity.busCode)) {
                                    CustomToask.showToast("下线成功");
                                    getData();
                                } else {
                                    CustomToask.showToast("下线失败");
                                }
                            }, throwable -> {
                                CustomToask.showToast("下线失败");
                            });
                }
            }
        });
    }

    private void getData() {
        String uid = SPUtils.getUserId();
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("uid", uid);
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(paramMap);
        // The request runs on the io scheduler and both callbacks run on the main thread, because
        // they change mBindList and the views.
        RetrofitHelperNew.getDiaryApi().getDevicesLis(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(authResultEntity -> {
                    // Only busCode "0" replaces the rows; any other busCode keeps the previous
                    // list, which setData then shows again.
                    if ("0".equals(authResultEntity.busCode)) {
                        mBindList.clear();
                        for (DevicesEntity.ImeiItem imeiItem : authResultEntity.imeiList) {
                            // Each row gets the tag "device" plus the item's device, status and
                            // imei.
                            mBindList.add(new AccountManagerEntity("device", imeiItem.device, imeiItem.status, imeiItem.imei));
                        }
                    }
                    // setData runs whatever the busCode, and the error callback calls it too, so
                    // the list view is rebuilt even after a failed load.
                    setData();
                    Log.i("data", "success");
                }, throwable -> setData());
    }
}
