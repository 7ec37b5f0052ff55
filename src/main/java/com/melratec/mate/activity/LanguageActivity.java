/*
 * Lets the user pick one of four display languages and saves the choice. A tap on the list only
 * moves the adapter's selected position. At start, the key stored under "language" in the language
 * prefs picks the preselected row. Save applies the matching Locale to the resources, stores the
 * key from mLanguageLocals at the same index, then starts HomeActivity and finishes.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.LanguageAdapter;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.utils.PrefUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

/**
 * 语言界面
 */
public class LanguageActivity extends SwipeBackActivity implements View.OnClickListener {

    ImageView mBack;
    TextView mTitle;
    TextView mSave;
    ListView mListView;
    private Context mContext;
    /**
     * The two arrays are parallel: mLanguages[i] labels mLanguageLocals[i], and onClick maps the
     * same index to a Locale, so all three must keep one order.
     */
    private String[] mLanguages = new String[]{"简体中文", "繁体中文", "English", "日语"};
    private String[] mLanguageLocals = new String[]{"simple_chinese", "traditional_chinese", "english", "japanese"};
    private LanguageAdapter mLanguageAdapter;


    /**
     * Created once in initView and reused when saving.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        mContext = this;
        // Binding comes before initView, which sets listeners on the bound views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        sp = PrefUtils.getLanguagePrefs(mContext);

        editor = sp.edit();

        mBack.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mTitle.setText(R.string.language);
        mSave.setText(R.string.save);
        mSave.setVisibility(View.VISIBLE);
        mLanguageAdapter = new LanguageAdapter(mContext, mLanguages);
        mListView.setAdapter(mLanguageAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mLanguageAdapter.setSelectedPosition(position);
                mLanguageAdapter.notifyDataSetChanged();
            }
        });

        // Matches the stored key against mLanguageLocals; with the default "simple_chinese", index
        // 0 is selected. A stored key not in the array leaves the adapter's own initial selection.
        for (int i = 0; i < mLanguageLocals.length; i++) {
            if (mLanguageLocals[i].equals(sp.getString("language", "simple_chinese"))) {
                mLanguageAdapter.setSelectedPosition(i);
                mLanguageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                // The configuration object is changed in place and pushed back with
                // updateConfiguration.
                Configuration configuration = getResources().getConfiguration();
                int selectedPosition = mLanguageAdapter.getSelectedPosition();
                // For example, position 2 sets Locale.ENGLISH, and the same index stores
                // "english".
                if (selectedPosition == 0) {
                    configuration.locale = Locale.SIMPLIFIED_CHINESE;
                } else if (selectedPosition == 1) {
                    configuration.locale = Locale.TRADITIONAL_CHINESE;
                } else if (selectedPosition == 2) {
                    configuration.locale = Locale.ENGLISH;
                } else if (selectedPosition == 3) {
                    configuration.locale = Locale.JAPANESE;
                }
                getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
                editor.putString("language", mLanguageLocals[selectedPosition]);
                // commit writes synchronously, so the key is saved before HomeActivity starts.
                editor.commit();
                // HomeActivity starts after updateConfiguration, so its strings are read with the
                // chosen locale.
                startActivity(new Intent(mContext, HomeActivity.class));
                finish();
                break;
        }
    }

    /**
     * Paired with onPageEnd in onPause under the same name.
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
}
