/*
 * Shows related diary entries in a RecyclerView: a cover image, title, author avatar, optional
 * medal, and a like count with a heart icon. The caller's list is kept by reference and read by
 * position for binding, clicks and the item count. Tapping the heart opens the login screen when
 * no user id is stored, and otherwise sends a like or unlike request. A successful response
 * toggles the entry in that shared list and updates the row. Tapping the row opens
 * SquareDiaryActivity for that diary.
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

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.SquareDiaryActivity;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.RelatedDiaryEntity;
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

public class RelatedDiaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The constructor replaces this with the caller's list. Later changes to that list show up
     * only after the adapter is notified.
     */
    private List<RelatedDiaryEntity.DataBean> mDatas=new ArrayList<>();
    /**
     * These colour resources take turns as placeholder and error image, chosen by row position.
     * For example, row 5 gets 5 % 4 = 1, which is place_holder2.
     */
    private int[] placeholders = {R.color.place_holder1, R.color.place_holder2,
            R.color.place_holder3, R.color.place_holder4};

    public RelatedDiaryAdapter(Context context, List<RelatedDiaryEntity.DataBean> datas){
        mContext = context;
        mDatas=datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).
                inflate(R.layout.related_diary_item, parent, false);
        // Every view type gets the same holder, so onBindViewHolder can cast without a check.
        ZanHolder zanHolder = new ZanHolder(view);
        return zanHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ZanHolder zanHolder = (ZanHolder) holder;
        final RelatedDiaryEntity.DataBean item = mDatas.get(position);

        String viewkey = item.renderimg;
        String imgurl = "";
        // A sized URL is built only when both page dimensions are nonzero. The requested height is
        // the width times 1.23, the same factor passed to SquareImageTransformation below. For
        // example, width 600 gives 738.
        if (item.pagewidth != 0 && item.pageheight != 0) {
            imgurl = Utils.getCorrectDiaryImageUrl(viewkey, item.pagewidth, (int) (item.pagewidth * 1.23), true);
        } else {
            imgurl = Utils.getCorrectDiaryImageUrl(viewkey, 0, 0, false);
        }
        Glide.with(mContext).load(imgurl)
                .bitmapTransform(new SquareImageTransformation(mContext, 1.23))
                .placeholder(placeholders[position % placeholders.length])
                .error(placeholders[position % placeholders.length])
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate().into(zanHolder.squareItemImage);

        ImageUtils.showCircleAvatar(mContext,item.userimg,zanHolder.squareItemAvatar);
        // Only the first honor's image is shown. With a null or empty list, the call still runs,
        // with an empty string as the URL.
        if (item.honorList != null && item.honorList.size() > 0) {
            ImageUtils.showImgNoDefaultImg(mContext, item.honorList.get(0).img, zanHolder.medal_img, false);
        } else {
            ImageUtils.showImgNoDefaultImg(mContext, "", zanHolder.medal_img, false);
        }

        zanHolder.squareItemTitle.setText(item.title);
        zanHolder.squareItemUsername.setText(item.username);
        // Concatenation turns the int count into text. setText with a bare int would be taken as a
        // string resource id.
        zanHolder.squareItemZan.setText(""+item.praisenum);
        if (item.ispraise) {
            zanHolder.squareAixin.setImageResource(R.mipmap.icon_aixin_selected);
        } else {
            zanHolder.squareAixin.setImageResource(R.mipmap.icon_aixin);
        }
        zanHolder.zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored user id sends the user to LekuLoginActivity instead of calling
                // zan.
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    mContext.startActivity(new Intent(mContext, LekuLoginActivity.class));
                } else {
                    zan(item,zanHolder);
                }
            }
        });
        zanHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the entry again from mDatas, by the position captured at bind time. It
                // passes that entry's cate and diaryid, with startById set to true.
                Intent intent = new Intent(mContext, SquareDiaryActivity.class);
                intent.putExtra("tag", mDatas.get(position).cate);
                intent.putExtra("diaryid", mDatas.get(position).diaryid);
                intent.putExtra("startById", true);
                mContext.startActivity(intent);
            }
        });
    }

    private void zan(final RelatedDiaryEntity.DataBean item, final ZanHolder zanHolder) {
        // With no diary id there is nothing to send, so the method returns without a request or a
        // toast.
        if (TextUtils.isEmpty(item.diaryid) || zanHolder == null) {
            return;
        }
        // The second argument is "4" when the entry is currently liked and "0" when it is not. The
        // request runs on the io scheduler, and the result is handled on the main thread so the
        // views can be updated.
        RetrofitHelper.getHomeApi().zan(item.diaryid, item.ispraise ? "4" : "0").
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(entity -> {
                    // Only reCode "0" flips ispraise and moves praisenum one step the same way.
                    // For example, 7 becomes 8 on a like and 6 on an unlike. Because item is the
                    // object held in mDatas, a later rebind also shows the new state.
                    if ("0".equals(entity.reCode)) {
                        item.ispraise = !item.ispraise;
                        if (item.ispraise) {
                            item.praisenum = item.praisenum + 1;
                        } else {
                            item.praisenum = item.praisenum - 1;
                        }
                        zanHolder.squareAixin.setImageResource(item.ispraise ? R.mipmap.icon_aixin_selected : R.mipmap.icon_aixin);
                        zanHolder.squareItemZan.setText(String.valueOf(item.praisenum));
                        CustomToask.showToast(item.ispraise ? mContext.getString(R.string.already_like) : mContext.getString(R.string.cancel_like));
                    } else {
                        // Any other reCode leaves the entry untouched and shows the same message
                        // as a failed request.
                        CustomToask.showToast(mContext.getString(R.string.net_useless));
                    }
                }, e -> {
                    e.printStackTrace();
                    CustomToask.showToast(mContext.getString(R.string.net_useless));
                });
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so the constructor needs a non-null list.
        return mDatas.size();
    }


    /**
     * Holds one row's views. ButterKnife.bind fills its fields in the constructor, so they must
     * not be private.
     */
    public class ZanHolder extends RecyclerView.ViewHolder {
        View rootLayout;
        ImageView squareItemImage;
        TextView squareItemTitle;
        ImageView squareItemAvatar;
        ImageView medal_img;
        TextView squareItemUsername;
        TextView squareItemZan;
        ImageView squareAixin;
        View zanLayout;
        View imageLayout;

        public ZanHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
