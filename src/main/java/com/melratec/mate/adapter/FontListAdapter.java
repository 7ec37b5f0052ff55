/*
 * Shows fonts in a list-style widget as a cover, a NEW badge and a price or bought label. Tapping
 * a cover opens FontDetailActivity with the whole list and the tapped position. Each row's views
 * are looked up once in createView and kept in a holder stored as the row's tag, and fillData
 * rewrites them for every position shown.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.activity.FontDetailActivity;
import com.melratec.mate.activity.FontsLibActivity;
import com.melratec.mate.network.entity.FontListEntity;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;

import java.io.Serializable;
import java.util.List;

public class FontListAdapter extends BaseAdapter {

	private Context mContext;
	private List<FontListEntity.DataBean> mListData;

	public FontListAdapter(Context context, List<FontListEntity.DataBean> listData) {
		this.mContext = context;
		this.mListData = listData;
	}

	@Override
	public int getCount() {
		return this.mListData.size();
	}

	@Override
	public FontListEntity.DataBean getItem(int position) {
		return this.mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = holder.createView();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.fillData(position);
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		ImageView iv_new;
		TextView tvFontDesc;

		/**
		 * The layout's font_name view is not looked up or set here.
		 */
		public View createView() {
			View view = View.inflate(mContext, R.layout.item_font_list, null);
			iv = (ImageView) view.findViewById(R.id.iv);
			iv_new = (ImageView) view.findViewById(R.id.iv_new);
			tvFontDesc = (TextView) view.findViewById(R.id.tv_font_desc);
			return view;
		}

		public void fillData(final int position) {
			final FontListEntity.DataBean bean = mListData.get(position);
			ImageUtils.showHorizontalRadius(mContext, bean.img, iv);
			// Bought takes precedence over price. Otherwise the price divided by 100 is formatted,
			// so 99 becomes 0.99, and a price of 0 or less shows the free text.
			if (bean.isbuy) {
				tvFontDesc.setText(mContext.getString(R.string.buy_out));
				tvFontDesc.setTextColor(Color.parseColor("#FFA55C"));
			} else {
				tvFontDesc.setTextColor(Color.parseColor("#7AB084"));
				if (bean.price > 0) {
					tvFontDesc.setText("￥" + Utils.keepTwoRadixPoint(bean.price / 100f));
				} else {
					tvFontDesc.setText(mContext.getString(R.string.free));
				}
			}
			iv.setOnClickListener(view -> {
				Intent intent = new Intent(mContext, FontDetailActivity.class);
				intent.putExtra("font_list", (Serializable) mListData);
				intent.putExtra("position", position);
				// Tapping requires mContext to be a FontsLibActivity and mListData to be
				// Serializable, or the casts throw.
				intent.putExtra("intent_type", ((FontsLibActivity) mContext).getIntentType());
				mContext.startActivity(intent);

			});
			// Set in both branches because a reused row keeps the badge of its previous bean.
			if ("NEW".equals(bean.tips)) {
				iv_new.setVisibility(View.VISIBLE);
			} else {
				iv_new.setVisibility(View.GONE);
			}

		}
	}
}
