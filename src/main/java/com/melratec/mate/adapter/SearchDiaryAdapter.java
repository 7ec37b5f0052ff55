/*
 * Shows diary search results as cards. Each card has a Glide-loaded cover, the author's round
 * avatar, the title, the author's name, and a like count with a heart icon. A card tap goes to an
 * outside listener by position. A like tap calls zan only when the user id given to the
 * constructor matches the signed-in user. zan asks the home API for the change, and on success
 * flips the item's own flag and count. It then redraws the row only if the holder's tag is still
 * that item.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.SearchDiaryEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.image.SquareImageTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchDiaryAdapter extends RecyclerView.Adapter<SearchDiaryAdapter.SeacchDiaryHolder> {
    /**
     * Typed as RecyTempleteAdapter's listener, not the interface declared in this class.
     */
    private RecyTempleteAdapter.OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private List<SearchDiaryEntity.DataBean> mDatas = new ArrayList<>();
    /**
     * Picked by position modulo 4: position 5 gets index 1, place_holder2. It is used both while
     * loading and on error.
     */
    private int[] placeholders = new int[]{R.color.place_holder1, R.color.place_holder2, R.color.place_holder3, R.color.place_holder4};
    /**
     * Compared with SPUtils.getUserId() on each like tap; it must be non-null by then.
     */
    private String mUserid;

    public SearchDiaryAdapter(Context context, List<SearchDiaryEntity.DataBean> datas, String userid) {
        mContext = context;
        mDatas = datas;
        mUserid = userid;
    }

    @Override
    public SeacchDiaryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_diary, parent, false);
        SeacchDiaryHolder holder = new SeacchDiaryHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SeacchDiaryHolder holder, final int position) {
        final SearchDiaryEntity.DataBean item = mDatas.get(position);
        // With pagewidth 0 the URL is requested without a size. Otherwise height is pagewidth ×
        // 1.23, so 500 gives (int) 615.0 = 615.
        String diaryUrl = item.pagewidth == 0 ?
                Utils.getCorrectDiaryImageUrl(item.renderimg, 0, 0, false) :
                Utils.getCorrectDiaryImageUrl(item.renderimg, item.pagewidth, (int) (item.pagewidth * 1.23), true);

        Glide.with(mContext)
                .load(diaryUrl)
                .bitmapTransform(new SquareImageTransformation(mContext, 1.23))
                .placeholder(placeholders[position % placeholders.length])
                .error(placeholders[position % placeholders.length])
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(holder.squareItemImage);

        ImageUtils.showCircleAvatar(mContext, item.userimg, holder.squareItemAvatar);

        holder.squareItemTitle.setText(item.title);
        holder.squareItemUsername.setText(item.username);
        // Concatenating with "" makes the count text; a bare int would be read by setText as a
        // string resource id.
        holder.squareItemZan.setText(item.praisenum + "");
        if (item.ispraise) {
            holder.squareAixin.setImageResource(R.mipmap.icon_aixin_selected);
        } else {
            holder.squareAixin.setImageResource(R.mipmap.icon_aixin);
        }

        // Rebinding a recycled holder overwrites this tag, which is how a late like reply detects
        // it.
        holder.zanLayout.setTag(item);
        holder.zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserid.equals(SPUtils.getUserId())) {
                    zan(item, holder);
                }
            }
        });
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound.
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    // 点赞
    private void zan(final SearchDiaryEntity.DataBean item, final SeacchDiaryHolder holder) {
        // 文章得id为空，不能点赞
        if (TextUtils.isEmpty(item.diaryid)) return;
        // viewholder为空不能点赞
        if (holder == null) return;
        // 需要登录才行
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            // Without a stored user id, nothing is sent: a toast shows and the login screen opens.
            CustomToask.showToast(mContext.getString(R.string.please_login));
            mContext.startActivity(new Intent(mContext, LekuLoginActivity.class));
            return;
        }
        // 点赞
        RetrofitHelper.getHomeApi().zan(item.diaryid, item.ispraise ? "4" : "0")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // The request sends "4" when the item is liked and "0" when not. A reCode of
                    // "0" is the only reply that changes the item.
                    if ("0".equals(entity.reCode)) {
                        // The item is the object held in mDatas, so later rebinds show the change:
                        // 10 likes, not liked, becomes liked with 11.
                        item.ispraise = !item.ispraise;
                        if (item.ispraise) {
                            item.praisenum++;
                        } else {
                            item.praisenum--;
                        }
                        // The row is redrawn only while it still shows this item.
                        if (holder.zanLayout.getTag() == item) {
                            holder.squareAixin.setImageResource(item.ispraise ? R.mipmap.icon_aixin_selected
                                    : R.mipmap.icon_aixin);
                            holder.squareItemZan.setText(String.valueOf(item.praisenum));
                        }
                        CustomToask.showToast(item.ispraise ? mContext.getString(R.string.already_like)
                                : mContext.getString(R.string.cancel_like));
                    } else {
                        // A non-zero reCode and a thrown error both show the network message and
                        // leave the item unchanged.
                        CustomToask.showToast(mContext.getString(R.string.net_useless));
                    }
                }, e -> {
                    e.printStackTrace();
                    CustomToask.showToast(mContext.getString(R.string.net_useless));
                });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setOnItemClickListener(RecyTempleteAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * ButterKnife.bind fills every field in the constructor, so each is set once the holder exists
     * if the layout has all the ids.
     */
    public class SeacchDiaryHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.root_layout)
        View rootLayout;
        @Bind(R.id.square_item_image)
        ImageView squareItemImage;
        @Bind(R.id.square_item_title)
        TextView squareItemTitle;
        @Bind(R.id.square_item_avatar)
        ImageView squareItemAvatar;
        @Bind(R.id.square_item_username)
        TextView squareItemUsername;
        @Bind(R.id.square_item_zan)
        TextView squareItemZan;
        @Bind(R.id.square_aixin)
        ImageView squareAixin;
        @Bind(R.id.zan_layout)
        View zanLayout;
        @Bind(R.id.square_item_layout)
        View imageLayout;

        public SeacchDiaryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
