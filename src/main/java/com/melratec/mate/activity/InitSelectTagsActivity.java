/*
 * Lets the user choose interest tags on first launch before the home screen opens. Tags are
 * fetched once from the server into mDatas, which the grid adapter displays, and a tag whose
 * tagdefault is "1" counts as selected. Skip saves the server's default tags and finish saves the
 * currently flagged ones. Both write the names and types as semicolon-joined strings led by care
 * and recommend, set first_install in preferences, report the types and open the home screen.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.InitTagImageAdapter;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryFirstTagEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.PrefUtils;
import com.melratec.mate.utils.StatisticsUtils;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InitSelectTagsActivity extends Activity implements View.OnClickListener {
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.right_text)
    TextView mSkip;
    @Bind(R.id.gridview)
    GridView mGridView;
    @Bind(R.id.select_all)
    TextView mSelectAll;
    @Bind(R.id.finish)
    TextView mFinish;

    private Context mContext;

    /**
     * The adapter is built on this same list, so it must be changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<DiaryFirstTagEntity.DataBean> mDatas = new ArrayList<>();
    private InitTagImageAdapter mInitTagImageAdapter;

    private boolean mIsSelect = false;
    private boolean mIsAllSelect = false;
    /**
     * Semicolon-joined names and types of the tags the server marked as default, built in
     * getDiaryTag and read only by skip.
     */
    private String mDefaultName = "";
    private String mDefaultType = "";

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_tags);
        ButterKnife.bind(this);
        mContext = this;
        initView();
    }

    private void initView() {
        mSharedPreferences = PrefUtils.getFirstInstallPrefs(mContext);
        mEditor = mSharedPreferences.edit();
        mBack.setVisibility(View.GONE);
        mTitle.setText(getString(R.string.interested_tags));
        mSkip.setText(getString(R.string.skip));
        mSkip.setTextColor(getResources().getColor(R.color.second_page_textcolor4));
        mSkip.setVisibility(View.VISIBLE);
        mSkip.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
        mFinish.setOnClickListener(this);
        mInitTagImageAdapter = new InitTagImageAdapter(mContext, mDatas);
        mGridView.setAdapter(mInitTagImageAdapter);
        getDiaryTag();
    }

    private void getDiaryTag() {
        // Clearing first keeps a repeated fetch from appending the same tags twice.
        if (mDatas.size() > 0) {
            mDatas.clear();
        }
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // because the handler changes the adapter's list and notifies the grid.
        RetrofitHelper.getHomeApi()
                .getFirstDiaryTag()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryFirstTagEntity -> {
                    // Only a reCode of "0" with a non-empty list is used. Any other response, or
                    // an error, which is only printed, leaves the grid empty.
                    if ("0".equals(diaryFirstTagEntity.reCode) && diaryFirstTagEntity.data != null && diaryFirstTagEntity.data.size() > 0) {
                        for (DiaryFirstTagEntity.DataBean bean : diaryFirstTagEntity.data) {
                            mDatas.add(bean);
                            if ("1".equals(bean.tagdefault)) {
                                // The first default tag starts each string and later ones are
                                // appended after a semicolon. For example, defaults named a then b
                                // give "a;b".
                                if (TextUtils.isEmpty(mDefaultName)) {
                                    mDefaultName = bean.tagname;
                                } else {
                                    mDefaultName = mDefaultName + ";" + bean.tagname;
                                }
                                if (TextUtils.isEmpty(mDefaultType)) {
                                    mDefaultType = bean.tagtype;
                                } else {
                                    mDefaultType = mDefaultType + ";" + bean.tagtype;
                                }
                            }
                        }
                        mInitTagImageAdapter.notifyDataSetChanged();
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text:
                // Skip ignores the current flags and saves the server defaults. For example,
                // default types x and y save the type string "care;recommend;x;y".
                mEditor.putBoolean("first_install",true);
                String name =getString(R.string.care)+";"+getString(R.string.recommend)+";"+mDefaultName;
                String type = "care;recommend;"+mDefaultType;
                mEditor.putString("home_tag_name", name);
                mEditor.putString("home_tag_type", type);
                // commit writes the preferences synchronously before the home screen is started.
                mEditor.commit();
                StatisticsUtils.StatisticsFour("usertag",type,0);
                startActivity(new Intent(mContext, HomeActivity.class));
                finish();
                break;
            case R.id.finish:
                String tagName = getString(R.string.care) + ";" + getString(R.string.recommend);
                String tagType = "care;recommend";
                // Finish reads the flags as they stand now, which select-all may have changed, and
                // appends each flagged tag after the fixed care and recommend entries.
                for (DiaryFirstTagEntity.DataBean bean : mDatas) {
                    if ("1".equals(bean.tagdefault)) {
                        mIsSelect = true;
                        tagName = tagName + ";" + bean.tagname;
                        tagType = tagType + ";" + bean.tagtype;
                    }
                }
                if (mIsSelect) {
                    mEditor.putBoolean("first_install",true);
                    mEditor.putString("home_tag_name", tagName);
                    mEditor.putString("home_tag_type", tagType);
                    mEditor.commit();
                    StatisticsUtils.StatisticsFour("usertag",tagType,0);
                    startActivity(new Intent(mContext, HomeActivity.class));
                    finish();
                } else {
                    // With no flagged tag nothing is saved and the screen stays open.
                    CustomToask.showToast(getString(R.string.least_one_tag));
                }
                break;
            case R.id.select_all:
                // One flag is toggled for the whole list and copied into every tag's tagdefault,
                // so a second press clears all selections, including the server defaults. The
                // label switches between select-all and cancel.
                mIsAllSelect = !mIsAllSelect;
                mSelectAll.setText(mIsAllSelect ? getString(R.string.cancel_all_select) : getString(R.string.all_select));
                for (DiaryFirstTagEntity.DataBean tag : mDatas) {
                    tag.tagdefault = mIsAllSelect ? "1" : "0";
                }
                mInitTagImageAdapter.notifyDataSetChanged();
                break;
        }
    }
}
