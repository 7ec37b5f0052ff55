/*
 * Font picker for the diary. It fetches the font list from DiaryResService, turns each JSON entry
 * into a FontItem marked as downloaded or not and in use or not, and shows the items in a grid.
 * Choosing a font saves its name under "font" in the font preferences, marks only that item as
 * used, and returns the name to the caller as the "font" extra before closing. The empty layout
 * also works as a retry control: it refetches the list once the network and login checks pass.
 * mFontList is shared with the adapter, and the network subscription is released in onDestroy.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryFontAdapter;
import com.melratec.mate.adapter.FontItem;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.api.DiaryResService;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.PrefUtils;
import com.melratec.mate.widget.EmptyLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiaryFontsActivity extends SwipeBackActivity implements View.OnClickListener {
    ImageView mBack;
    TextView mTitle;
    GridView mFontGridView;
    EmptyLayout mEmptyLayout;
    private Context mContext;
    /**
     * This list is handed to the adapter in initView, so it is cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<FontItem> mFontList = new ArrayList<>();
    private DiaryFontAdapter mDiaryFontAdapter;
    private SharedPreferences mPrefs;
    /**
     * Editor for the font preferences. getData reads the same preferences to find which font is
     * currently in use.
     */
    private SharedPreferences.Editor mEditor;
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.diary_fonts);
        ButterKnife.bind(this);
        mPrefs = PrefUtils.getFontPrefs(mContext);
        mEditor = mPrefs.edit();
        initView();
        getData();

    }

    private void initView() {
        mDiaryFontAdapter = new DiaryFontAdapter(mContext, mFontList);
        mDiaryFontAdapter.setOnFontClickListener(new DiaryFontAdapter.OnFontClickListener() {
            @Override
            public void onFontClick(int position) {
                // commit writes the choice synchronously, so the new font is already saved when
                // the result reaches the caller.
                mEditor.putString("font", mFontList.get(position).name);
                mEditor.commit();
                // Exactly one item ends with isUsed true. For example, with three fonts and
                // position 1, items 0 and 2 become false and item 1 becomes true.
                for (int i = 0; i < mFontList.size(); i++) {
                    if (i == position) {
                        mFontList.get(i).isUsed = true;
                    } else {
                        mFontList.get(i).isUsed = false;
                    }
                }

                mDiaryFontAdapter.notifyDataSetChanged();
                // The launching intent is reused to carry the chosen name back, and the caller
                // receives result code 0.
                Intent intent = getIntent();
                intent.putExtra("font", mFontList.get(position).name);
                setResult(0, intent);
                finish();
            }
        });
        mFontGridView.setAdapter(mDiaryFontAdapter);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry is refused when there is no network, and a logged-out user is sent to the
                // login screen instead. Only when both checks pass does the loading state appear
                // and the list get fetched again.
                if (!Utils.isNetworkAvailable(mContext)) {
                    CustomToask.showToast(getString(R.string.net_useless));
                } else if (com.melratec.mate.utils.Utils.isNotLogin()) {
                    CustomToask.showToast(getString(R.string.please_login));
                    startActivity(new Intent(mContext, LekuLoginActivity.class));

                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    getData();
                }
            }
        });
        mBack.setOnClickListener(this);

        mTitle.setText(getString(R.string.font));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void getData() {
        mSubscription = RetrofitHelper.getStringApi(DiaryResService.class)
                .getDiaryFontList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((data) -> {
                    try {
                        // The raw response string is parsed and passed to Utils.getJSONObject. The
                        // returned object must hold a "data" array; otherwise the catch below
                        // shows the network error state.
                        JSONObject jsonObj = com.melratec.mate.utils.Utils.getJSONObject(new JSONObject(data));
                        JSONArray dataArray = jsonObj.getJSONArray("data");
                        // An empty array shows the no-data state. The list is still cleared below,
                        // so any fonts shown earlier disappear.
                        if (0 == dataArray.length()) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        }
                        mFontList.clear();
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject item = dataArray.getJSONObject(i);
                            // A missing field becomes an empty string through the
                            // JSONUtils.getString default.
                            String unlockType = JSONUtils.getString(item, "unlockType", "");
                            String thumbnail = JSONUtils.getString(item, "imageSign", "");
                            String name = JSONUtils.getString(item, "name", "");
                            String url = JSONUtils.getString(item, "download", "");
                            String size = JSONUtils.getString(item, "size", "");
                            String id = JSONUtils.getString(item, "id", "");
                            //判断字体是否已下载
                            File target = new File(Constants.DIARY_SD_DOWNLOAD + name + ".ttf");
                            // A font counts as downloaded if its .ttf file, named after the font,
                            // exists under DIARY_SD_DOWNLOAD. For example, name "Kai" checks
                            // DIARY_SD_DOWNLOAD + "Kai.ttf". The entry at index 0 is always
                            // treated as downloaded.
                            Boolean isDownload = false;
                            if (i == 0) {
                                // 第一个默认字体视为已下载
                                isDownload = true;
                            } else if (target.exists()) {
                                isDownload = true;
                            }
                            //判断是否为当前使用的字体
                            Boolean isUsed = false;
                            // The saved "font" value, or the default_font string when none is
                            // saved, is compared with each name. So before any choice is made,
                            // only entries named like default_font are marked in use, and
                            // duplicate names would mark more than one.
                            if (mPrefs.getString("font", getString(R.string.default_font)).equals(name)) {
                                isUsed = true;
                            }
                            FontItem fontItem = new FontItem(id, unlockType, thumbnail, name, url, size, isDownload, isUsed);
                            mFontList.add(fontItem);
                        }
                        mDiaryFontAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parse failure, including a missing "data" key, ends in the network
                        // error state, which leaves the tap-to-retry layout showing.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, (e) -> {
                    e.printStackTrace();
                    // Request failures end here and show the same network error state.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                });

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

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy keeps a late response from reaching the list and
        // views after the screen is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

}
