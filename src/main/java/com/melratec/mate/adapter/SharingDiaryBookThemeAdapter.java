/*
 * Shows diary book themes as text chips, styling each chip by its isSelect flag and passing the
 * tapped theme to a registered listener. The adapter never changes isSelect itself. A chip's look
 * therefore only changes when the flag is updated elsewhere and the item is bound again.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.adapter.LRecyclerView.ListBaseAdapter;
import com.melratec.mate.adapter.LRecyclerView.SuperViewHolder;
import com.melratec.mate.network.entity.SharingDiaryBookThemeEntity;

public class SharingDiaryBookThemeAdapter extends ListBaseAdapter<SharingDiaryBookThemeEntity.DataBean.AlbumThemeBean> {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public SharingDiaryBookThemeAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_sharing_diary_book_theme;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tvTheme = (TextView) holder.getView(R.id.tv_theme);
        // mDataList comes from ListBaseAdapter. A null entry leaves the chip unbound and without a
        // click listener.
        final SharingDiaryBookThemeEntity.DataBean.AlbumThemeBean bean = mDataList.get(position);
        if (bean == null) {
            return;
        }
        tvTheme.setText(bean.themeName);
        // Selected chips use the filled background with white text; other chips use the plain
        // background with diary_text64.
        if (bean.isSelect) {
            tvTheme.setBackgroundResource(R.drawable.sharing_diary_book_theme_select_bg);
            tvTheme.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            tvTheme.setBackgroundResource(R.drawable.sharing_diary_book_theme_bg);
            tvTheme.setTextColor(mContext.getResources().getColor(R.color.diary_text64));
        }
        tvTheme.setOnClickListener(view -> {
            // Taps are ignored when no listener is set.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(bean);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(SharingDiaryBookThemeEntity.DataBean.AlbumThemeBean bean);
    }
}
