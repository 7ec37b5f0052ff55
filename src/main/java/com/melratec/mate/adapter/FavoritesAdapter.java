/*
 * Shows a list or grid of liked diaries with one footer row after them, and lets the user like or
 * unlike each diary from its row. Rows come from the caller's list of MyZanListEntity.DataBean:
 * onBindViewHolder loads images and text and wires clicks, and a tap on the like area calls zan,
 * which sends the request and on success updates the bean and the visible row. The constructor
 * subscribes to RxBus so refresh keeps the beans in step with like changes made elsewhere, until
 * release() ends that subscription. Under a GridLayoutManager, a span lookup widens some rows to
 * the full width.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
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
import com.melratec.mate.network.entity.ServerResponseEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.QiniuUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.image.SquareImageTransformation;
import com.melratec.mate.utils.rx.CommonEvent;
import com.melratec.mate.utils.rx.LikeEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor always replaces this with the caller's list, so the initial empty ArrayList
     * is never used by an instance.
     */
    private List<MyZanListEntity.DataBean> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * Called on row taps with the bound position. It must be set through setOnItemClickListener
     * before any row is clicked, since it is invoked without a null check.
     */
    private RecyTempleteAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * Four placeholder colours, picked by position modulo 4.
     */
    private int[] placeholders = new int[]{R.color.place_holder1, R.color.place_holder2,
            R.color.place_holder3, R.color.place_holder4};
    /**
     * Read only when the footer row is bound; changing it does not redraw anything by itself.
     */
    private boolean isFooterVisible = false;
    private String mUserid;
    /**
     * Kept so release() can stop refresh from receiving further events.
     */
    private Subscription mSubscription;

    /**
     * The caller's list is kept by reference, not copied, so later changes to it show here. Each
     * new instance also adds its own RxBus subscription, which release() drops.
     */
    public FavoritesAdapter(Context context, List<MyZanListEntity.DataBean> listEntities, String userid) {
        this.mContext = context;
        this.mDatas = listEntities;
        this.mUserid = userid;
        initRxBus();
    }

    /**
     * 接收RxBus事件通知刷新UI
     */
    private void initRxBus() {
        mSubscription = RxBus.getInstance().toObserverable(CommonEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    refresh(event);
                });
    }

    /**
     * 收到eventCode为2的事件时，更新对应日记的赞状态
     *
     * @param event 事件
     */
    private void refresh(CommonEvent event) {
        // Events with other codes are ignored. para1 is matched against diaryId and para3 gives
        // the new liked state. Every matching bean is updated, and the list is redrawn even when
        // none matched.
        if (CommonEvent.UPDATE_ZAN_STATUS == event.eventCode) {
            for (MyZanListEntity.DataBean bean : mDatas) {
                if (event.para1.equals(bean.diaryId)) {
                    if (event.para3) {
                        bean.iszan = true;
                        bean.zan++;
                    } else {
                        bean.iszan = false;
                        bean.zan--;
                        // Unliking clamps the count at zero, so a bean at 0 stays 0 instead of
                        // going to -1.
                        if (bean.zan < 0) {
                            bean.zan = 0;
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Only records the flag; the footer picks it up the next time it is bound, for example after
     * notifyDataSetChanged.
     */
    public void setFootViewVisiable(boolean visiable) {
        isFooterVisible = visiable;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions inside the data are rows (type 1), and the one position past the end is the
        // footer (type 2). With 3 beans, positions 0-2 give 1 and position 3 gives 2.
        if (position < mDatas.size()) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        // getItemViewType returns only 1 or 2; any other value would leave the holder null.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_favorites_book, parent, false);
                viewHolder = new ZanHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.no_more, parent, false);
                viewHolder = new FootViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                final ZanHolder zanHolder = (ZanHolder) holder;
                final MyZanListEntity.DataBean item = mDatas.get(position);
                String realImageUrl;
                // With both page sizes known, the image is requested page_width wide and
                // page_width*1.23 high, truncated to int, so a width of 600 gives 738. Otherwise
                // sizes of 0 are passed with the last flag false.
                if (0 != item.page_width && 0 != item.page_height) {
                    realImageUrl = Utils.getCorrectDiaryImageUrl(item.renderimg, item.page_width, (int) (item.page_width * 1.23), true);
                } else {
                    realImageUrl = Utils.getCorrectDiaryImageUrl(item.renderimg, 0, 0, false);
                }
                // The same placeholder serves as the error image; position 5 gives index 5 % 4 =
                // 1, which is place_holder2. Disk caching keeps the source image.
                Glide.with(mContext).load(realImageUrl).bitmapTransform(
                        new SquareImageTransformation(mContext, 1.23))
                        .placeholder(placeholders[position % placeholders.length])
                        .error(placeholders[position % placeholders.length])
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .dontAnimate().into(zanHolder.squareItemImage);

                String useravatar = item.userImage;
                if (!TextUtils.isEmpty(useravatar)) {
                    // A path without "http" is prefixed with Constants.LEKU_REFERER and a slash.
                    // Crop parameters are appended only when the URL lacks imageMogr2, so they are
                    // not added twice. An empty avatar is passed on unchanged.
                    if (!useravatar.contains("http")) {
                        useravatar = Constants.LEKU_REFERER + '/' + useravatar;
                    }
                    if (!useravatar.contains("imageMogr2"))
                        useravatar = useravatar + QiniuUtils.getNewCorpParams(DiaryApplication.mSmallImgParam);
                }
                ImageUtils.showCircleAvatar(mContext, useravatar, zanHolder.squareItemAvatar);
                zanHolder.squareItemTitle.setText(item.title);
                zanHolder.squareItemUsername.setText(item.userName);
                // Concatenation turns the int count into text; setText(int) would treat the number
                // as a resource id.
                zanHolder.squareItemZan.setText(item.zan + "");
                // Both icon branches are needed because holders are recycled and may still show
                // another bean's state.
                if (item.iszan) {
                    zanHolder.squareAixin.setImageResource(R.mipmap.icon_aixin_selected);
                } else {
                    zanHolder.squareAixin.setImageResource(R.mipmap.icon_aixin);
                }
                // The listener captures this bean and holder, so a tap likes the diary that was
                // shown at bind time.
                zanHolder.zanLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zan(item, zanHolder);
                    }
                });
                zanHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the position given at bind time; it is not looked up again at
                        // click time.
                        mOnItemClickListener.onItemClick(position);
                    }
                });
                break;
            case 2:
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                // Visibility is set both ways because a recycled footer keeps its last state.
                if (isFooterVisible) {
                    footViewHolder.no_more.setVisibility(View.VISIBLE);
                } else {
                    footViewHolder.no_more.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 赞或者取消赞网络请求
     */
    private void zan(final MyZanListEntity.DataBean bean, final ZanHolder zanHolder) {
        // Does nothing when diaryId is empty. The second argument is "4" when the bean is
        // currently liked and "0" when it is not.
        if (!TextUtils.isEmpty(bean.diaryId) && null != zanHolder) {
            RetrofitHelper.getHomeApi().zan(bean.diaryId, bean.iszan ? "4" : "0")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ServerResponseEntity>() {
                        @Override
                        public void call(ServerResponseEntity response) {
                            // Only reCode "0" counts as success. The bean flips its liked state
                            // and count, and the holder's icon and count text are set directly
                            // rather than through a notify call.
                            if ("0".equals(response.reCode)) {
                                bean.iszan = !bean.iszan;
                                if (bean.iszan) {
                                    bean.zan++;
                                } else {
                                    bean.zan--;
                                }
                                zanHolder.squareAixin.setImageResource(bean.iszan ? R.mipmap.icon_aixin_selected : R.mipmap.icon_aixin);
                                zanHolder.squareItemZan.setText(String.valueOf(bean.zan));
                                CustomToask.showToast(bean.iszan ? mContext.getString(R.string.already_like) : mContext.getString(R.string.cancel_like));
                                if (bean.iszan) {
                                    // A LikeEvent is posted only on a new like, not on an unlike.
                                    RxBus.getInstance().post(new LikeEvent());
                                }
                            } else {
                                // Any other reCode, like a thrown error below, only shows the
                                // network message and leaves the bean unchanged.
                                CustomToask.showToast(mContext.getString(R.string.net_useless));
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            CustomToask.showToast(mContext.getString(R.string.net_useless));
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        // The footer row exists only when there is data: 3 beans give 4 rows, and an empty list
        // gives 0 rows and no footer.
        if (mDatas.size() > 0) {
            return mDatas.size() + 1;
        } else
            return mDatas.size();
    }

    public void setOnItemClickListener(RecyTempleteAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void release() {
        // Unsubscribes once; the check skips any later calls.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // Rows for which isFooter is true span every column; all others take one column.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFooter(position) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    private boolean isFooter(int position) {
        // True for positions 0, size+1 and size+2; with 4 beans that means positions 0, 5 and 6.
        return ((position == mDatas.size() + 1) || position == 0 || position == (mDatas.size() + 2));
    }

    /**
     * Views of one row, filled by ButterKnife through FavoritesAdapter$ZanHolder$$ViewBinder when
     * the holder is created.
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

        public ZanHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        TextView no_more;

        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
