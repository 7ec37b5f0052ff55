/*
 * Binds recommended feed items in a BaseQuickAdapter, choosing one of three looks per item by
 * showType. Empty or "DS" items show a diary card with a cover of varying height, avatar, medal,
 * VIP badge, title, name and like count. "H5" items show a taller cover with an icon and title
 * footer, and any other type shows a plain image with that footer. Items carrying a dynamic effect
 * fetch its bitmap on a worker thread and start a falling animation on the main thread. A view tag
 * drops results for rows that have since been rebound to another item.
 */
package com.melratec.mate.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.network.entity.RecommendListEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.ThreadPoolUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.widget.RoundRectImageView;
import com.melratec.mate.widget.special_anim.FallObject;
import com.melratec.mate.widget.special_anim.FallingView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RecommendDiaryAdapter extends BaseQuickAdapter<RecommendListEntity.DataBean.RecomListBean, BaseViewHolder> {

    /**
     * Height-to-width ratios picked by position modulo 10 so neighbouring cards differ in height.
     * For example, position 13 uses index 3, which is 1.4.
     */
    private double[] randoms = new double[]{1.6, 1.5, 1.6, 1.4, 1.5, 1.4, 1.6, 1.5, 1.4, 1.6};
    /**
     * Colour placeholders are cycled by position modulo 4 and also serve as the error image.
     */
    private int[] placeholders = new int[]{R.color.place_holder1, R.color.place_holder2, R.color.place_holder3, R.color.place_holder4};

    public RecommendDiaryAdapter(int layoutResId, List<RecommendListEntity.DataBean.RecomListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendListEntity.DataBean.RecomListBean item) {
        //显示在高度上是宽度的倍数
        int position = helper.getLayoutPosition();
        if (TextUtils.isEmpty(item.showType) || "DS".equals(item.showType)) {
            double ratio;
            ViewGroup.LayoutParams layoutParams = helper.getView(R.id.square_item_layout).getLayoutParams();
            // Example: position 1 gives 1.5, and a 600x450 picture has ratio 0.75, so the card
            // uses 0.75 and is never taller than the picture's shape. With picWidth 0 the division
            // is Infinity or NaN, the comparison is false, and the table ratio stands.
            ratio = randoms[position % randoms.length];
            if (ratio > (double) item.picHeight / (double) item.picWidth) {
                ratio = (double) item.picHeight / (double) item.picWidth;
            }
            // Height is half of the screen width less 30dp, times the ratio. With a 1080px screen
            // and 30dp as 90px: (1080-90)/2 = 495, and 495 times 1.5 is about 742.
            layoutParams.height = (int) ((DiaryApplication.getWidth() - DensityUtil.dip2px(mContext, 30)) / 2 * ratio);
            int width = (int) item.picWidth;
            String url;
            // With no known width the URL is built with zero size and false. Otherwise it asks for
            // the picture width and a height that follows the card ratio, so 600 wide at 0.75
            // gives 450.
            if (item.picWidth == 0) {
                url = Utils.getCorrectDiaryImageUrl(item.pic, 0, 0, false);
            } else {
                url = Utils.getCorrectDiaryImageUrl(item.pic, width, (int) (width * ratio), true);
            }


            Glide.with(mContext).load(url)
                    .placeholder(placeholders[position % placeholders.length])
                    .error(placeholders[position % placeholders.length])
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontAnimate()
                    .into((RoundRectImageView) helper.getView(R.id.square_item_image));
            ImageUtils.showCircleAvatar(mContext, item.userImg, (ImageView) helper.getView(R.id.square_item_avatar));

            // Only the first honour's image is used for the medal.
            if (item.honorList != null && item.honorList.size() > 0) {
                ImageUtils.showImgNoDefaultImg(mContext, item.honorList.get(0).img, (ImageView) helper.getView(R.id.medal_img), false);
            } else {
                ImageUtils.showImgNoDefaultImg(mContext, "", (ImageView) helper.getView(R.id.medal_img), false);
            }

            // The badge is set visible or gone on every bind because rows are recycled.
            if (item.isVip()) {
                helper.getView(R.id.img_vip_identify).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.img_vip_identify).setVisibility(View.GONE);
            }

            helper.setText(R.id.square_item_title, item.title);
            helper.setText(R.id.square_item_username, item.userName);
            helper.setText(R.id.square_item_zan, "" + item.praiseNum);

            // Each branch sets all four sections, since a recycled row may last have shown a
            // different type.
            helper.getView(R.id.square_item_layout).setVisibility(View.VISIBLE);
            helper.getView(R.id.diary_bottom_layout).setVisibility(View.VISIBLE);
            helper.getView(R.id.other_image).setVisibility(View.GONE);
            helper.getView(R.id.other_bottom_layout).setVisibility(View.GONE);
        } else if ("H5".equals(item.showType)) {
            double ratio;
            ViewGroup.LayoutParams layoutParams = helper.getView(R.id.square_item_layout).getLayoutParams();
            ratio = randoms[position % randoms.length];
            if (ratio > (double) item.picHeight / (double) item.picWidth) {
                ratio = (double) item.picHeight / (double) item.picWidth;
            }
            // Dividing by 1.5 instead of 2 makes H5 cards taller: 990/1.5 = 660, times the ratio.
            layoutParams.height = (int) ((DiaryApplication.getWidth() - DensityUtil.dip2px(mContext, 30)) / 1.5 * ratio);
            int width = (int) item.picWidth;
            String url;
            if (item.picWidth == 0) {
                url = Utils.getCorrectDiaryImageUrl(item.pic, 0, 0, false);
            } else {
                url = Utils.getCorrectDiaryImageUrl(item.pic, width, (int) (width * ratio), true);
            }


            Glide.with(mContext).load(url)
                    .placeholder(placeholders[position % placeholders.length])
                    .error(placeholders[position % placeholders.length])
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontAnimate()
                    .into((RoundRectImageView) helper.getView(R.id.square_item_image));

            ImageUtils.showCircleHome(mContext, item.icon, (ImageView) helper.getView(R.id.other_icon), item.showType, item.showCate);
            helper.setText(R.id.other_title, item.title);

            helper.getView(R.id.square_item_layout).setVisibility(View.VISIBLE);
            helper.getView(R.id.diary_bottom_layout).setVisibility(View.GONE);
            helper.getView(R.id.other_image).setVisibility(View.GONE);
            helper.getView(R.id.other_bottom_layout).setVisibility(View.VISIBLE);

        } else {
            // Other types load the raw pic into the standalone image at its own size, with no
            // placeholder or resize URL.
            Glide.with(mContext)
                    .load(item.pic)
                    .dontAnimate()
                    .into((ImageView) helper.getView(R.id.other_image));
            ImageUtils.showCircleHome(mContext, item.icon, (ImageView) helper.getView(R.id.other_icon), item.showType, item.showCate);
            helper.setText(R.id.other_title, item.title);

            helper.getView(R.id.square_item_layout).setVisibility(View.GONE);
            helper.getView(R.id.diary_bottom_layout).setVisibility(View.GONE);
            helper.getView(R.id.other_image).setVisibility(View.VISIBLE);
            helper.getView(R.id.other_bottom_layout).setVisibility(View.VISIBLE);
        }

        // The like icon is updated for every showType, not only diary cards.
        if (item.isPraise) {
            helper.setImageResource(R.id.square_aixin, R.mipmap.icon_aixin_selected);
        } else {
            helper.setImageResource(R.id.square_aixin, R.mipmap.icon_aixin);
        }


        // These child clicks are delivered through BaseQuickAdapter's item-child click listener.
        helper.addOnClickListener(R.id.root_layout);
        helper.addOnClickListener(R.id.zan_layout);
        helper.addOnClickListener(R.id.square_item_avatar);

        View fallingView = helper.getView(R.id.fallingview);
        // The effect runs only when both the item's effectCode and the dynamicEffect's effectCode
        // are present. Otherwise the tag is cleared, so any load still pending for this view is
        // discarded when it finishes.
        if (TextUtils.isEmpty(item.effectCode) || item.dynamicEffect == null || TextUtils.isEmpty(item.dynamicEffect.effectCode)) {
            fallingView.setTag(R.id.fallingview, null);
            helper.getView(R.id.fallingview).setVisibility(View.GONE);
        } else if (fallingView.getTag(R.id.fallingview) != item) {
            fallingView.setTag(R.id.fallingview, item);
            // The view stays hidden until the effect has loaded.
            fallingView.setVisibility(View.GONE);
            // The fetch and decode run off the main thread. helper and fallingView are captured,
            // so the row may have been rebound by the time this finishes.
            ThreadPoolUtils.execute(() -> {
                try {
                    String image = Utils.getImage(item.dynamicEffect.element);
                    String url = Constants.LEKU_REFERER + "/" + image;
                    byte[] bytes = Utils.getHttpByteRefer(url);
                    Bitmap bitmap = Utils.Bytes2Bitmap(bytes);

                    int width;
                    int height;
                    // A zero or negative dimension falls back to 20. A null bitmap throws here and
                    // is caught below, which leaves the view hidden.
                    if (bitmap.getWidth() > 0)
                        width = bitmap.getWidth();
                    else
                        width = 20;
                    if (bitmap.getHeight() > 0)
                        height = bitmap.getHeight();
                    else
                        height = 20;

                    // The effect's float type, speed, size and spin come from the item, and wind
                    // is switched off.
                    FallObject mDrop = new FallObject.Builder(bitmap)
                            .setFloatType(item.dynamicEffect.floatType)
                            .setSpeed(item.dynamicEffect.speed, true)
                            .setSize(width, height, true)
                            .setRotate(item.dynamicEffect.isSpin)
                            .setWind(0, false, false)
                            .build();


                    // Views may only be changed on the main thread. The tag check drops the effect
                    // if the row now shows another item or none.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (fallingView.getTag(R.id.fallingview) != item) {
                            return;
                        }
                        ((FallingView) helper.getView(R.id.fallingview)).addFallObject(mDrop, 15);
                        helper.getView(R.id.fallingview).setVisibility(View.VISIBLE);
                    });
                } catch (Exception e) {
                    // Any failure leaves the effect view hidden, as it was set before the task
                    // started.
                    e.printStackTrace();
                }
            });
        }
    }
}
