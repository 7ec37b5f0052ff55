/*
 * Binds effect rows of the points shop: preview, name, exchange state, and a falling-particle
 * preview of the effect. The particle image is downloaded on a thread pool and turned into a
 * FallObject. The view is then updated on the main thread only if its tag still holds the same
 * item, which keeps a recycled row from showing another item's effect. Until that happens, or if
 * any step fails, the falling view stays hidden.
 */
package com.melratec.mate.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.IntegralEffectEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.ThreadPoolUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.widget.special_anim.FallObject;
import com.melratec.mate.widget.special_anim.FallingView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class IntegralEffectAdapter extends BaseQuickAdapter<IntegralEffectEntity.DataBean.EffectBean, BaseViewHolder> {

    public IntegralEffectAdapter(@LayoutRes int layoutResId, @Nullable List<IntegralEffectEntity.DataBean.EffectBean> data) {
        super(layoutResId, data);
    }

    /**
     * Called for each row on bind; the background task it starts may finish after the row has been
     * reused for another item.
     */
    @Override
    protected void convert(BaseViewHolder helper, IntegralEffectEntity.DataBean.EffectBean item) {

        ImageUtils.showVerticalRound(mContext, item.bgImg, (ImageView) helper.getView(R.id.pic), 7);
        helper.setText(R.id.title, item.effectName);
        // Status "0" means not exchanged. In each branch the click listener is registered on the
        // button that is shown, and BaseQuickAdapter delivers it as a child click.
        if ("0".equals(item.status)) { //0-未兑换
            helper.setGone(R.id.not_exchange, true).setGone(R.id.already_exchange, false)
                    .setText(R.id.integral_num, item.score).addOnClickListener(R.id.not_exchange);
        } else {
            helper.setGone(R.id.not_exchange, false).setGone(R.id.already_exchange, true).addOnClickListener(R.id.already_exchange);
        }
        View fallView = helper.getView(R.id.fallingview);
        // The tag is set to this item before the background work, and the view is hidden so a
        // recycled row shows nothing until its own effect is ready.
        fallView.setTag(item);
        fallView.setVisibility(View.GONE);
        ThreadPoolUtils.execute(() -> {
            Bitmap bitmap = null;
            try {
                // The image URL is LEKU_REFERER, a slash, and the value getImage derives from
                // item.element.
                byte[] data = Utils.getHttpByteRefer(Constants.LEKU_REFERER + "/"
                        + Utils.getImage(item.element));
                bitmap = Utils.Bytes2Bitmap(data);
                // A zero or negative size falls back to 20 pixels in that dimension.
                int width = bitmap.getWidth() > 0 ? bitmap.getWidth() : 20;
                int height = bitmap.getHeight() > 0 ? bitmap.getHeight() : 20;
                final FallObject fallObject = new FallObject.Builder(bitmap)
                        .setFloatType(item.floatType)
                        .setSpeed(item.speed, true)
                        .setSize(width, height, true)
                        .setRotate(item.isSpin)
                        .setWind(0, false, false)
                        .build();
                new Handler(Looper.getMainLooper()).post(() -> {
                    FallingView fallingView = helper.getView(R.id.fallingview);
                    // Compares identity: if the row was rebound to another item meanwhile, this
                    // result is dropped.
                    if (fallingView.getTag() != item) {
                        return;
                    }
                    fallingView.addFallObject(fallObject, 15);
                    helper.getView(R.id.fallingview).setVisibility(View.VISIBLE);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
