/*
 * Bottom-anchored, full-width table of contents for the diary entries passed in the "data" extra.
 * It computes each entry's starting page and returns the chosen one to the caller. onCreate binds
 * the views, resizes the window and then builds the list. Tapping an entry returns result code 2
 * with the page number in "position"; the close icon finishes with no result set.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.MuluAdapter;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.network.entity.DiaryBookDetailEntity;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MuluActivity extends Activity implements View.OnClickListener {
	ImageView mClose;
	TextView mMuluNum;
	RecyclerView mRecyclerView;
	private Context mContext;
	private ArrayList<DiaryBookDetailEntity.DataBean> mDatas = new ArrayList<DiaryBookDetailEntity.DataBean>();
	private MuluAdapter mMuluAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_mulu);
		ButterKnife.bind(this);

		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = DiaryApplication.getWidth(); // 宽度设置为屏幕宽度
		// Gravity is set on the window's current attributes object before setAttributes applies
		// the new width.
		getWindow().getAttributes().gravity = Gravity.BOTTOM; // dialog底部显示
		getWindow().setAttributes(p); // 设置生效

		initView();
	}

	private void initView() {
		// The caller must supply a non-null serialized ArrayList under "data"; if it is missing,
		// mDatas is null and size() below throws.
		mDatas = (ArrayList<DiaryBookDetailEntity.DataBean>) getIntent().getSerializableExtra("data");
		// Start pages are a running sum: the first entry starts at 2 and each later one at the
		// previous start plus the previous pagenum. Page counts 3, 1 and 4 give starts 2, 5 and 6.
		for(int i=0;i<mDatas.size();i++){
			if(i==0){
				mDatas.get(i).showpagenum = 2;
			}else{
				mDatas.get(i).showpagenum = mDatas.get(i-1).showpagenum+ mDatas.get(i-1).pagenum;
			}
		}
		mMuluNum.setText(String.format(mContext.getString(R.string.mulu_num), mDatas.size()));
		mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
		mMuluAdapter = new MuluAdapter(mContext, mDatas);
		mRecyclerView.setAdapter(mMuluAdapter);
		mClose.setOnClickListener(this);
		mMuluAdapter.setOnItemClickListener(new MuluAdapter.OnItemClickListener() {
			@Override
			public void onClick(int position) {
				// The page number goes into "position", not the list index, and the activity's own
				// launch intent is sent back as the result data.
				getIntent().putExtra("position", mDatas.get(position).showpagenum);
				setResult(2, getIntent());
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
	}
}
