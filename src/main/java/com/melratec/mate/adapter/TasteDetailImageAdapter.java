/*
 * Feeds a RecyclerView with diary cards followed by one footer row, and handles each card's like
 * button and optional falling-particle effect. onBindViewHolder sizes each card's image area from
 * a repeating height ratio, capped at the page's own aspect. It then loads the rendered page
 * through Glide and wires the avatar and like clicks. Each card's root view is tagged with its
 * diary. The background effect loader and the like request check that tag before touching a
 * holder, because RecyclerView may have reused the holder for another diary in the meantime. Likes
 * go through zan, which calls the home API and, on success, flips the praise state, adjusts the
 * count and posts RxBus events.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.ServerResponseEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.ThreadPoolUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.TasteDiaryLikeEvent;
import com.melratec.mate.utils.rx.UpdateUserCenterEvent;
import com.melratec.mate.widget.special_anim.FallObject;
import com.melratec.mate.widget.special_anim.FallingView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TasteDetailImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list reference, so the adapter
     * counts and binds whatever the caller's list holds.
     */
    List<TasteDetailDiaryEntity.DataBean.DiaryBean> mDiaryList = new ArrayList<>();
    private static final String TAG = "TasteDetailImageAdapter";
    private Context mContext;
    // 是否显示FootView显示,默认不显示
    private boolean isFooterVisible = false;

    /**
     * Read only when the footer row is bound, so a new value shows the next time that row is
     * bound.
     */
    public void setFootViewVisiable(boolean isFooterVisible) {
        this.isFooterVisible = isFooterVisible;
    }

    /**
     * Height-to-width ratios for the image area, picked by position modulo 10 so that neighbouring
     * cards differ in height. For example, position 12 uses index 2, which is ratio 1.6.
     */
    private double[] randoms = new double[]{1.6, 1.5, 1.6, 1.4, 1.5, 1.4, 1.6, 1.5, 1.4,
            1.6};
    /**
     * Colour placeholders cycled by position modulo 4. The same colour is used while the image
     * loads and if loading fails.
     */
    private int[] placeholders = new int[]{R.color.place_holder1, R.color.place_holder2,
            R.color.place_holder3, R.color.place_holder4};

    public TasteDetailImageAdapter(Context mContext, List<TasteDetailDiaryEntity.DataBean.DiaryBean> mDiaryList) {
        this.mContext = mContext;
        this.mDiaryList = mDiaryList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns a card holder for type 1 and a footer holder for type 2, which are the two types
        // getItemViewType produces.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_taste_detail_image, parent, false);
                viewHolder = new TasteDetailImageHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.no_more,
                        parent, false);
                viewHolder = new FootViewHolder(view);
                break;
        }
        return viewHolder;
    }

    private TasteDetailImagerClickListener mTasteDetailImagerClickListener;


    public void setDetailImageItemClickListener(TasteDetailImagerClickListener
                                                        mTasteDetailImagerClickListener) {
        // The listener receives card clicks and, from zan, a notice that a diary was just liked.
        this.mTasteDetailImagerClickListener = mTasteDetailImagerClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size-1 are diaries (type 1). The single extra position at index size,
        // added by getItemCount, is the footer (type 2).
        return position < mDiaryList.size() ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                TasteDetailImageHolder tasteDetailImageHolder = (TasteDetailImageHolder) holder;
                TasteDetailDiaryEntity.DataBean.DiaryBean diaryBean = mDiaryList.get(position);
                // Marks which diary this holder shows now. The callbacks below compare against
                // this tag and skip work for a holder that has since been rebound.
                tasteDetailImageHolder.itemView.setTag(diaryBean);
                ImageUtils.showCircleAvatar(mContext, diaryBean.userimg, tasteDetailImageHolder.squareItemAvatar);
                if (diaryBean.vip) {
                    tasteDetailImageHolder.mVipIdentifyImg.setVisibility(View.VISIBLE);
                } else {
                    tasteDetailImageHolder.mVipIdentifyImg.setVisibility(View.GONE);
                }
                tasteDetailImageHolder.squareItemTitle.setText(diaryBean.title);
                tasteDetailImageHolder.squareItemUsername.setText(diaryBean.username);
                tasteDetailImageHolder.squareItemZan.setText(diaryBean.praisenum + "");

                ViewGroup.LayoutParams layoutParams = tasteDetailImageHolder.imageLayout
                        .getLayoutParams();
                // Starts from the cyclic ratio and caps it at the page's own height/width, so a
                // short page is not stretched. For example, ratio 1.6 with a 600x800 page becomes
                // 1.333. Because the division uses doubles, a zero pagewidth gives infinity or
                // NaN, the comparison is false, and the cyclic ratio stays.
                double ratio = randoms[position % randoms.length];
                if (ratio > (double) diaryBean.pageheight / diaryBean.pagewidth) {
                    ratio = (double) diaryBean.pageheight / diaryBean.pagewidth;
                }
                // The height is half of (screen width minus 30sp), times the ratio. With a 1080 px
                // screen, 30sp as 90 px and ratio 1.5, that is (1080-90)/2*1.5 = 742 px.
                layoutParams.height = (int) ((DiaryApplication.getWidth() - DensityUtil.sp2px(mContext,
                        30f)) / 2f * ratio);
                String url;
                // Without a page width, the URL is built with zero sizes. Otherwise it asks for
                // the page width and a height derived from the same ratio.
                if (diaryBean.pagewidth == 0) {
                    url = Utils.getCorrectDiaryImageUrl(diaryBean.renderimg, 0, 0, false);
                } else {
                    url = Utils.getCorrectDiaryImageUrl(diaryBean.renderimg, diaryBean.pagewidth,
                            (int) (diaryBean.pagewidth * ratio), true);
                }
                // SOURCE keeps the original download in Glide's disk cache. dontAnimate shows the
                // image without a transition, which matters when views are recycled.
                Glide.with(mContext)
                        .load(url)
                        .placeholder(placeholders[position % placeholders.length])
                        .error(placeholders[position % placeholders.length])
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .dontAnimate()
                        .into(tasteDetailImageHolder.squareItemImage);
                // The like icon reflects the diary's current praise state, which zan flips after a
                // successful request.
                if (!diaryBean.ispraise) {
                    tasteDetailImageHolder.squareAixin.setImageResource(R.mipmap.icon_aixin);
                } else {
                    tasteDetailImageHolder.squareAixin.setImageResource(R.mipmap
                            .icon_aixin_selected);
                }
                // A new listener is set on every bind, so a click acts on the diary bound now and
                // not on one from an earlier use of this holder.
                tasteDetailImageHolder.zanLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zan(diaryBean, tasteDetailImageHolder);
                    }
                });

                tasteDetailImageHolder.squareItemAvatar.setOnClickListener(new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Opens the poster's user centre with the userid of the diary at the
                        // position captured in this bind.
                        Intent intent = new Intent(mContext, UserCenterActivity.class);

                        intent.putExtra("userid", mDiaryList.get(position).userid);
                        mContext.startActivity(intent);
                    }
                });
                // Shows the first honour's image as the medal when the diary has any honours.
                if (mDiaryList.get(position).honorList != null &&
                        mDiaryList.get(position).honorList.size() > 0) {
                    ImageUtils.showImgNoDefaultImg(mContext, mDiaryList.get(position).honorList
                            .get(0).img, tasteDetailImageHolder.medal_img, false);
                } else {
                    ImageUtils.showImgNoDefaultImg(mContext, "", tasteDetailImageHolder
                            .medal_img, false);
                }
                // The FallingView's tag records whose effect it already holds. If it is this
                // diary, the effect is shown again without reloading.
                if (tasteDetailImageHolder.fallingview.getTag() == diaryBean) {
                    tasteDetailImageHolder.fallingview.setVisibility(View.VISIBLE);
                } else if (mDiaryList.get(position).dynamicEffect != null && !TextUtils.isEmpty(mDiaryList.get
                        (position).dynamicEffect.effectCode)) {

                    // Downloads the effect element off the main thread, sending a referer. It then
                    // decodes the image and builds a FallObject from the effect's float type,
                    // speed, size and spin settings.
                    ThreadPoolUtils.execute(() -> {
                        try {
                            String REFERER = Constants.LEKU_REFERER + "/";
                            String basePath = Utils.getImage(mDiaryList.get(position).dynamicEffect.element);
                            Bitmap bitmap = Utils.Bytes2Bitmap(Utils.getHttpByteRefer(REFERER + basePath));
                            // A non-positive bitmap dimension falls back to 20 px, so the fall
                            // object always gets a positive size.
                            int width = bitmap.getWidth() > 0 ? bitmap.getWidth() : 20;
                            int height = bitmap.getHeight() > 0 ? bitmap.getHeight() : 20;
                            FallObject fallObject = new FallObject.Builder(bitmap)
                                    .setFloatType(mDiaryList.get(position).dynamicEffect.floatType)
                                    .setSpeed(mDiaryList.get(position).dynamicEffect.speed, true)
                                    .setSize(width, height, true)
                                    .setRotate(mDiaryList.get(position).dynamicEffect.isSpin)
                                    .setWind(0, false, false)
                                    .build();
                            // Views may only be changed on the main thread, so attaching the
                            // effect is posted there.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(() -> {
                                // If the holder was rebound to another diary while the image
                                // loaded, the result is dropped.
                                if (tasteDetailImageHolder.itemView.getTag() != diaryBean) {
                                    return;
                                }
                                // Checked again here so that a second load finishing for the same
                                // diary does not add the fall object twice.
                                if (tasteDetailImageHolder.fallingview.getTag() != diaryBean) {
                                    tasteDetailImageHolder.fallingview.addFallObject(fallObject, 15);
                                    tasteDetailImageHolder.fallingview.setTag(diaryBean);
                                }
                                tasteDetailImageHolder.fallingview.setVisibility(View.VISIBLE);
                            });
                        } catch (Exception e) {
                            // A failure while downloading, decoding or building is only logged.
                            // Nothing is posted, so the view's visibility stays as it was.
                            e.printStackTrace();
                        }

                    });


                } else {
                    // A diary without an effect code hides the view, so a recycled holder does not
                    // show another diary's particles.
                    tasteDetailImageHolder.fallingview.setVisibility(View.GONE);
                }

                break;
            case 2:
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                // The footer text follows the flag set through setFootViewVisiable.
                if (isFooterVisible) {
                    footViewHolder.no_more.setVisibility(View.VISIBLE);
                } else {
                    footViewHolder.no_more.setVisibility(View.GONE);
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows at all, so the footer appears only after at least one
        // diary. For example, 5 diaries give 6 rows.
        if (mDiaryList.size() > 0) {
            return mDiaryList.size() + 1;
        } else {
            return mDiaryList.size();
        }
    }

    /**
     * 点赞
     */
    private void zan(TasteDetailDiaryEntity.DataBean.DiaryBean diaryBean, TasteDetailImageHolder holder) {
        // A logged-out user gets a prompt and the login screen instead of a request.
        if (Utils.isNotLogin()) {
            CustomToask.showToast(mContext.getString(R.string.please_login));
            Intent intent = new Intent(mContext, LekuLoginActivity.class);
            mContext.startActivity(intent);
            return;
        }
        // Without a diary id there is nothing to send, and a null holder could not be updated.
        if (TextUtils.isEmpty(diaryBean.diaryid) || holder == null) {
            return;
        }
        // The action code depends on the current state: "4" when the diary is already praised, "0"
        // otherwise.
        String aixin_type = diaryBean.ispraise ? "4" : "0";
        // The request runs on the IO scheduler, and its result arrives on the main thread, where
        // the callbacks below change views.
        RetrofitHelper.getHomeApi().zan(diaryBean.diaryid, aixin_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ServerResponseEntity>() {
                    @Override
                    public void call(ServerResponseEntity o) {
                        // Only reCode "0" counts as success. The state is then flipped and the
                        // count moves by one the same way: 7 becomes 8 on a like, or 6 on an
                        // unlike.
                        if ("0".equals(o.reCode)) {
                            diaryBean.ispraise = !diaryBean.ispraise;
                            Log.d(TAG, "网络可用");
                            if (diaryBean.ispraise) {
                                // Liking calls the listener and posts a TasteDiaryLikeEvent.
                                // Unliking only lowers the count.
                                mTasteDetailImagerClickListener.onLikeClickListener();
                                diaryBean.praisenum++;
                                RxBus.getInstance().post(new TasteDiaryLikeEvent(true));
                            } else {
                                diaryBean.praisenum--;
                            }
                            // Posted after either change, so the user centre can refresh.
                            RxBus.getInstance().post(new UpdateUserCenterEvent());
                            // The holder's views change only if they still show this diary. The
                            // diary object is updated either way, so a later bind shows the new
                            // state.
                            if (holder.itemView.getTag() == diaryBean) {
                                holder.squareAixin.setImageResource(diaryBean.ispraise ? R
                                        .mipmap.icon_aixin_selected : R.mipmap.icon_aixin);
                                holder.squareItemZan.setText(String.valueOf(diaryBean.praisenum));
                            }
                        } else {
                            // A non-zero code, like a failed request below, shows the
                            // network-unavailable toast and leaves the state unchanged.
                            CustomToask.showToast(mContext.getString(R.string.net_useless));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A request error is logged and toasted, and the praise state and count
                        // stay unchanged.
                        throwable.printStackTrace();
                        Log.d(TAG, "网络不可用" + ":");
                        CustomToask.showToast(mContext.getString(R.string.net_useless));
                    }
                });
    }

    /**
     * 日记点击与点赞回调接口
     */
    public interface TasteDetailImagerClickListener {
        /**
         * 日记点击回调
         */
        void onItemClickListener(int pos);

        /**
         * 点赞回调
         */
        void onLikeClickListener();
    }

    /**
     * Holds one diary card's views, which its ViewBinder fills in the constructor. A click on the
     * whole card reports its position to the listener when one is set.
     */
    public class TasteDetailImageHolder extends RecyclerView.ViewHolder implements View
            .OnClickListener {

        ImageView squareItemImage;
        TextView squareItemTitle;
        ImageView squareItemAvatar;
        TextView squareItemUsername;
        TextView squareItemZan;
        ImageView squareAixin;
        View zanLayout;
        View imageLayout;
        LinearLayout linearLayout;
        ImageView medal_img;
        FallingView fallingview;
        View mVipIdentifyImg;

        public TasteDetailImageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mTasteDetailImagerClickListener != null) {
                mTasteDetailImagerClickListener.onItemClickListener(getPosition());
            }
        }
    }

    /**
     * The footer row, holding only the no-more text.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        TextView no_more;

        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
