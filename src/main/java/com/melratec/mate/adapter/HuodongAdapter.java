/*
 * Lists activity entries as picture cards, and shows a footer row wherever the list holds a null
 * entry; the row kind is chosen by whether the entry is null. A tap on a card builds a JumpItem
 * from the entry's fields and hands it to Utils.jumpActivity, which decides where to go. The list
 * is the caller's own, so entries added there, including the null footer, show once the caller
 * notifies.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.JumpItem;
import com.melratec.mate.network.entity.SquareBannerEntity;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.List;

/**
 * Activity list: one picture card per entry, opened like a banner through Utils.jumpActivity. A
 * null entry, which the list ends with after its last page, shows the "no more" footer.
 */
public class HuodongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private Activity mActivity;
    private List<SquareBannerEntity.DataBean> mDatas;

    public HuodongAdapter(Activity activity, List<SquareBannerEntity.DataBean> datas) {
        mActivity = activity;
        mDatas = datas;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry at any position becomes a footer row, and every other entry becomes a card.
        return mDatas.get(position) == null ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both kinds use a bare holder, since their views are looked up on each bind.
        int layout = viewType == TYPE_FOOTER ? R.layout.item_huodong_footer : R.layout.item_huodong;
        return new RecyclerView.ViewHolder(LayoutInflater.from(mActivity).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SquareBannerEntity.DataBean entity = mDatas.get(position);
        if (entity == null) {
            // Footer rows show fixed content and need no binding.
            return;
        }
        ImageUtils.showSquare(mActivity, entity.pic, (ImageView) holder.itemView.findViewById(R.id.huodong_image));
        TextView title = (TextView) holder.itemView.findViewById(R.id.huodong_title);
        // The tips text wins when it is non-empty; otherwise the entry's title is shown.
        title.setText(TextUtils.isEmpty(entity.tips) ? entity.title : entity.tips);
        holder.itemView.setOnClickListener(v -> {
            // The JumpItem is built at tap time from the entry captured when the row was bound.
            // h5Type is not among the constructor arguments, so it is set afterwards.
            JumpItem item = new JumpItem(entity.id, entity.cate, entity.showtype, entity.title, entity.html, entity.comtype,
                    entity.webtype, entity.usertype, entity.diaryid, entity.isfinish, true, entity.path, entity.fullScreen);
            item.h5Type = entity.h5Type;
            Utils.jumpActivity(mActivity, item);
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
