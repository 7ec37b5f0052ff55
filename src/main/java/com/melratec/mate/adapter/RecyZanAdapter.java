/*
 * Shows a list of diary entries, with one row per MyZanListEntity.DataBean and a single footer row
 * after them whose "no more" text can be shown or hidden. It listens on RxBus for CommonEvent
 * messages, so like changes announced elsewhere update matching rows. That bus subscription is
 * tied to the attach state of the RecyclerView the adapter first creates holders for. Liking from
 * a row is sent only when the list's user id equals SPUtils.getUserId(), and a successful request
 * flips the item's liked state and count. Row taps go by position to the listener given to
 * setOnItemClickListener.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.MyZanListEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.QiniuUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.image.SquareImageTransformation;
import com.melratec.mate.utils.rx.CommonEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecyZanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<MyZanListEntity.DataBean> mDatas = new ArrayList<MyZanListEntity.DataBean>();
    private int[] placeholders = new int[]{R.color.place_holder1, R.color.place_holder2, R.color.place_holder3, R.color.place_holder4};
    /**
     * The field has RecyTempleteAdapter's listener type, so callers of setOnItemClickListener pass
     * that type.
     */
    private RecyTempleteAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * Id of the user whose list is shown. It is compared with SPUtils.getUserId() before a like
     * request is allowed.
     */
    private String mUserid;
    /**
     * Read only when the footer row is bound.
     */
    private boolean isFooterVisible = false;
    /**
     * initRxBus replaces this field each time it subscribes. The attach listener unsubscribes it
     * on detach.
     */
    private Subscription mRxSubscription;
    /**
     * Set on the first onCreateViewHolder call, so the attach listener is added only once for each
     * adapter.
     */
    private boolean mFollowingWindow;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public RecyZanAdapter(Context context, List<MyZanListEntity.DataBean> datas, String userid) {
        super();
        this.mContext = context;
        this.mDatas = datas;
        this.mUserid = userid;
        // The subscription starts here, before any view exists. followWindow later ties it to the
        // list's attach state.
        initRxBus();
    }

    private void initRxBus() {
        mRxSubscription = RxBus.getInstance().toObserverable(CommonEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(commonEvent -> refresh(commonEvent));
    }

    /**
     * The bus subscription lives while the list is in a window: it ends when the list leaves it,
     * as when its screen closes, and starts again when the list comes back.
     */
    private void followWindow(View list) {
        if (mFollowingWindow) {
            return;
        }
        mFollowingWindow = true;
        list.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Checking isUnsubscribed avoids a second subscription when the first attach
                // follows the one the constructor already made.
                if (mRxSubscription.isUnsubscribed()) {
                    initRxBus();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mRxSubscription.unsubscribe();
            }
        });
    }

    /**
     * UPDATE_ZAN_STATUS carries the diary id in para1 and the new liked state in para3, so para1 must
     * not be null. Every matching item is updated and the count never drops below 0. The whole
     * list is redrawn even when nothing matched.
     */
    private void refresh(CommonEvent commonEvent) {
        if (CommonEvent.UPDATE_ZAN_STATUS == commonEvent.eventCode) {//点赞不点赞
            for (MyZanListEntity.DataBean item : mDatas) {
                // para1 is the receiver of equals, so an item whose diaryId is null simply does
                // not match.
                if (commonEvent.para1.equals(item.diaryId)) {
                    if (commonEvent.para3) {
                        item.iszan = true;
                        item.zan ++;
                    } else {
                        item.iszan = false;
                        item.zan --;
                        if (item.zan < 0) {
                            item.zan = 0;
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * This only stores the flag. The footer shows the change the next time it is bound, for
     * example after notifyDataSetChanged.
     */
    public void setFootViewVisiable(boolean isFooterVisible) {
        this.isFooterVisible = isFooterVisible;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions inside the data are rows (type 1), and the position after them is the footer
        // (type 2). With 3 items, positions 0 to 2 are rows and 3 is the footer.
        if (position < mDatas.size()) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // parent is the RecyclerView, so its attach state controls the bus subscription.
        followWindow(parent);
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(mContext).inflate(R.layout.zan_item,
                        parent, false);
                holder = new ZanHolder(view);
                break;
            case 2:
                 view = LayoutInflater.from(mContext).inflate(R.layout.no_more,
                        parent, false);
                holder = new FootViewHolder(view);
                break;
            // getItemViewType returns only 1 or 2, so this branch, which would return null, is not
            // reached from it.
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 1:
                final ZanHolder zanHolder = (ZanHolder) holder;
                final MyZanListEntity.DataBean item = mDatas.get(position);

                String url;
                //判断是否有尺寸信息
                if (item.page_width != 0 && item.page_height != 0) {
                    url = Utils.getCorrectDiaryImageUrl(item.renderimg, item.page_width, (int) (item.page_width * 1.23), true);
                }else{
                    url = Utils.getCorrectDiaryImageUrl(item.renderimg, 0, 0, false);
                }
                Glide.with(mContext)
                        .load(url)
                        .bitmapTransform(new SquareImageTransformation(mContext, 1.23))
                        .placeholder(placeholders[position % placeholders.length])
                        .error(placeholders[position % placeholders.length])
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .dontAnimate()
                        .into(zanHolder.squareItemImage);

                String urlImage = item.userImage;

                // A path without "http" gets the LEKU_REFERER prefix, and a URL without imageMogr2
                // gets Qiniu crop parameters for the small image size. An empty or null value is
                // passed on unchanged.
                if (!TextUtils.isEmpty(urlImage)) {
                    if (!urlImage.contains("http")) {
                        urlImage = Constants.LEKU_REFERER + "/" + urlImage;
                    }
                    if (!urlImage.contains("imageMogr2")) {
                        urlImage = urlImage + QiniuUtils.getNewCorpParams(DiaryApplication.mSmallImgParam);
                    }
                }
                ImageUtils.showCircleAvatar(mContext, urlImage, zanHolder.squareItemAvatar);
                zanHolder.squareItemTitle.setText(item.title);
                zanHolder.squareItemUsername.setText(item.userName);
                zanHolder.squareItemZan.setText(item.zan + "");
                if (item.iszan) {
                    zanHolder.squareAixin.setImageResource( R.mipmap.icon_aixin_selected);
                } else {
                    zanHolder.squareAixin.setImageResource(R.mipmap.icon_aixin);
                }
                zanHolder.zanLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the owner of the list can like or unlike from it. On anyone else's
                        // list the tap does nothing.
                        if (mUserid.equals(SPUtils.getUserId())) {
                            zan(item, zanHolder);
                        }
                    }
                });

                zanHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Requires setOnItemClickListener to have been called. position is the one
                        // captured at bind time.
                        mOnItemClickListener.onItemClick(position);
                    }
                });
                break;
            case 2:
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                // GONE also removes the footer's space when it is hidden.
                if (isFooterVisible) {
                    footViewHolder.no_more.setVisibility(View.VISIBLE);
                } else {
                    footViewHolder.no_more.setVisibility(View.GONE);
                }
                break;
        }
    }

    /****
     * 赞/取消赞 isPraise --  0:赞 4:取消赞
     */
    private void zan(final MyZanListEntity.DataBean item, final ZanHolder holder) {
        if (!TextUtils.isEmpty(item.diaryId) && holder != null) {
            // Sends "4" to remove an existing like and "0" to add one. A liked item with zan 3
            // becomes unliked with zan 2 on success.
            String praise = item.iszan ? "4" : "0";
            RetrofitHelper.getHomeApi().zan(item.diaryId, praise)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(serverResponseEntity -> {
                        // The item and row change only on reCode "0". Other codes and errors show
                        // net_useless and leave the item as it was.
                        if ("0".equals(serverResponseEntity.reCode)) {
                            item.iszan = !item.iszan;
                            if (item.iszan) {
                                item.zan++;
                            } else {
                                item.zan--;
                            }
                            holder.squareAixin.setImageResource(item.iszan ? R.mipmap.icon_aixin_selected : R.mipmap.icon_aixin);
                            holder.squareItemZan.setText(String.valueOf(item.zan));
                            CustomToask.showToast(item.iszan ? mContext.getString(R.string.already_like) : mContext.getString(R.string.cancel_like));
                        } else {
                            CustomToask.showToast(mContext.getString(R.string.net_useless));
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        CustomToask.showToast(mContext.getString(R.string.net_useless));
                    });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gets no footer, so nothing is shown. Otherwise one extra position holds
        // the footer, for example 3 items give a count of 4.
        if(mDatas.size() > 0 ){
            return mDatas.size() + 1;
        }else {
            return mDatas.size();
        }
    }

    public void setOnItemClickListener(RecyTempleteAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Holder for a data row. Its fields stay package-visible so the binder in this package can
     * fill them.
     */
    public class ZanHolder extends RecyclerView.ViewHolder {
        View rootLayout;
        ImageView squareItemImage;
        TextView squareItemTitle;
        ImageView squareItemAvatar;
        TextView squareItemUsername;
        TextView squareItemZan;
        ImageView squareAixin;
        View zanLayout;
        View imageLayout;

        public ZanHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the single footer row. Only its no_more text is shown or hidden.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        TextView no_more;

        public FootViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
