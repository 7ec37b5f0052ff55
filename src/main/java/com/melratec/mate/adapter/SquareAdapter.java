/*
 * Feeds a RecyclerView with popular diaries (HotListEntity.DataBean), plus one footer row after
 * them whenever the list is not empty. Each diary card shows a cover image whose height is scaled
 * from a repeating ratio table, along with the author's avatar, the title, the author's name and
 * the like count. Tapping the heart runs zan, which checks login and sends a like or unlike
 * request on an IO thread. On success it updates the item, calls the listener and posts an
 * UpdateUserCenterEvent. Row taps and likes reach the host through MyItemClickListener.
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
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.HotListEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.UpdateUserCenterEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SquareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<HotListEntity.DataBean> mDatas = new ArrayList<>();
    /**
     * Height-to-width ratios reused in a cycle of ten by position, so neighbouring cards get
     * different heights. Each ratio is capped by the item's totalHeight when the card is bound.
     */
    private double[] randoms = {1.8, 1.6, 1.8, 1.4, 1.4, 1.6, 1.6, 1.7, 1.8, 1.6};
    /**
     * Colour resources shown while a cover loads or after it fails to load, cycling every four
     * positions.
     */
    private int[] placeholders = new int[]{R.color.place_holder1, R.color.place_holder2, R.color.place_holder3, R.color.place_holder4};
    private MyItemClickListener mMyItemClickListener;
    private boolean isFooterVisible = false;


    public SquareAdapter(Context context, List<HotListEntity.DataBean> datas) {
        mContext = context;
        // The caller's list replaces the empty default, so the adapter reads that list directly.
        mDatas = datas;
    }

    public void setFootViewVisiable(boolean isShow) {
        // Only stores the flag. The footer applies it the next time it is bound, and nothing here
        // notifies the RecyclerView.
        this.isFooterVisible = isShow;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(mContext).inflate(R.layout.square_item, parent, false);
                holder = new SquareHolder(view);
                break;
            case 2:
                View footerVilew = LayoutInflater.from(mContext).inflate(R.layout.no_more, parent, false);
                holder = new FootViewHolder(footerVilew);
                break;
        }
        return holder;
    }

    public void setMyItemClickListener(MyItemClickListener itemClickListener) {
        mMyItemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions inside the data list are diary rows, and the one extra position that
        // getItemCount adds past the end is the footer. With 5 items, positions 0 to 4 are type 1
        // and position 5 is type 2.
        if (position < mDatas.size()) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                final SquareHolder squareHolder = (SquareHolder) holder;
                final HotListEntity.DataBean item = mDatas.get(position);
                ImageUtils.showCircleAvatar(mContext, item.userImage, squareHolder.squareItemAvatar);
                squareHolder.squareItemTitle.setText(item.title);
                squareHolder.squareItemUsername.setText(item.userName);
                squareHolder.squareItemZan.setText(item.zan + "");
                ViewGroup.LayoutParams layoutParams = squareHolder.imageLayout.getLayoutParams();
                // For position 13 the ratio is randoms[3] = 1.4. With item.totalHeight at 1.2, the
                // cap lowers it to 1.2.
                double randomFloat = randoms[position % randoms.length];
                if (randomFloat > item.totalHeight) {
                    randomFloat = item.totalHeight;
                }
                // The card width is half of what remains after 30 sp, converted to pixels, is
                // taken from DiaryApplication.getWidth(). The image box height is the ratio times
                // that width. If those calls give 1080 and 90, the width is 495, and a ratio of
                // 1.2 makes the height 594 px.
                layoutParams.height = (int) (randomFloat * ((DiaryApplication.getWidth() - DensityUtil.sp2px(mContext, 30)) / 2f));
                String url;
                // With no page width, the URL is requested with zero sizes and false. Otherwise it
                // asks for page_width wide and ratio times page_width high, for example 600 by 720
                // for a ratio of 1.2.
                if (item.page_width == 0) {
                    url = Utils.getCorrectDiaryImageUrl(item.renderimg, 0, 0, false);
                } else {
                    url = Utils.getCorrectDiaryImageUrl(item.renderimg, item.page_width, (int) (randomFloat * item.page_width), true);
                }
                // Glide uses the cycled colour for both loading and error, caches the source data
                // on disk, and shows the image without a fade-in.
                Glide
                        .with(mContext)
                        .load(url)
                        .placeholder(placeholders[position % placeholders.length])
                        .error(placeholders[position % placeholders.length])
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .dontAnimate()
                        .into(squareHolder.squareItemImage);
                if (item.iszan) {
                    squareHolder.squareAixin.setImageResource(R.mipmap.icon_aixin_selected);
                } else {
                    squareHolder.squareAixin.setImageResource(R.mipmap.icon_aixin);
                }
                // The tag records which item this holder currently shows. zan compares it to
                // decide whether a late response may still update these views.
                squareHolder.zanLayout.setTag(item);
                squareHolder.zanLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//点赞
                        zan(item, squareHolder);
                    }
                });

                squareHolder.squareItemAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, UserCenterActivity.class);
                        // Opens the author's UserCenterActivity, looking up the item by the
                        // position captured at bind time.
                        intent.putExtra("userid", mDatas.get(position).userId);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case 2:
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                if (isFooterVisible) {
                    footViewHolder.no_more.setVisibility(View.VISIBLE);
                } else {
                    footViewHolder.no_more.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * 日记点赞或取消
     *
     * @param bean
     */
    private void zan(final HotListEntity.DataBean bean, final SquareHolder holder) {
        // Logged-out users get a toast and are sent to LekuLoginActivity, and no request is made.
        if (Utils.isNotLogin()) {//账号未登录
            CustomToask.showToast(mContext.getString(R.string.please_login));
            mContext.startActivity(new Intent(mContext, LekuLoginActivity.class));
            return;
        }
        // Without a diary id or a holder there is nothing to send or update, so the method returns
        // quietly.
        if (TextUtils.isEmpty(bean.diaryId) || holder == null) {
            return;
        }
        // The user-center update event is posted only after the like request succeeds.
        // Sends "4" if the diary is already liked and "0" if not.
        RetrofitHelper.getHomeApi().zan(bean.diaryId, bean.iszan ? "4" : "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // A reCode of "0" marks success, and only then are iszan and zan changed, so a
                    // failed request leaves the item as it was. A like turns 5 into 6 and calls
                    // onLikeClickListener, while an unlike turns 6 into 5 without calling it.
                    if ("0".equals(entity.reCode)) {
                        bean.iszan = !bean.iszan;
                        if (bean.iszan) {
                            mMyItemClickListener.onLikeClickListener();
                            bean.zan++;
                        } else {
                            bean.zan--;
                        }
                        RxBus.getInstance().post(new UpdateUserCenterEvent());
                        // Updates the holder captured at click time only if it still shows this item.
                        if (holder.zanLayout.getTag() == bean) {
                            holder.squareAixin.setImageResource(bean.iszan ? R.mipmap.icon_aixin_selected : R.mipmap.icon_aixin);
                            holder.squareItemZan.setText(String.valueOf(bean.zan));
                        }
                    } else {
                        // A non-zero reCode and a request error both end in the same network
                        // toast, with no change to the item.
                        CustomToask.showToast(mContext.getString(R.string.net_useless));
                    }
                }, e -> {
                    e.printStackTrace();
                    CustomToask.showToast(mContext.getString(R.string.net_useless));
                });
    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows, so the footer only appears when there is at least one
        // diary.
        if (mDatas.size() > 0) {
            return mDatas.size() + 1;
        } else {
            return mDatas.size();
        }
    }

    /**
     * Holder for one diary card. Its whole row is clickable and reports getPosition() to the
     * listener when one is set.
     */
    class SquareHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView squareItemImage;
        TextView squareItemTitle;
        ImageView squareItemAvatar;
        TextView squareItemUsername;
        TextView squareItemZan;
        ImageView squareAixin;
        View zanLayout;
        View imageLayout;

        public SquareHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mMyItemClickListener != null) {
                mMyItemClickListener.onItemClickListener(getPosition());
            }
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        TextView no_more;

        public FootViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Host callbacks. onItemClickListener receives the tapped row's position, and
     * onLikeClickListener fires only after a successful like.
     */
    public interface MyItemClickListener {
        void onItemClickListener(int index);
        void onLikeClickListener();
    }
}
