/*
 * Reads data.dynamicEffect from a diary detail entity and, when it has an effectCode, turns its
 * element image into a bitmap. It builds a FallObject from that bitmap and the effect's float
 * type, speed and spin settings, then adds it to the activity's mFallingview.
 */
package com.melratec.mate.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.melratec.mate.network.entity.SquaryDiaryDetailEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.special_anim.FallObject;

class SquareDiaryFallEffectRunnable implements Runnable {
    final SquareDiaryActivity activity;
    final SquaryDiaryDetailEntity squaryDiaryDetailEntity;

    SquareDiaryFallEffectRunnable(SquareDiaryActivity squareDiaryActivity, SquaryDiaryDetailEntity entity) {
        this.activity = squareDiaryActivity;
        this.squaryDiaryDetailEntity = entity;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // Nothing runs when dynamicEffect is null or its effectCode is null or empty, and
            // mEffectBean is then left as it was.
            if (this.squaryDiaryDetailEntity.data.dynamicEffect != null && !TextUtils.isEmpty(this.squaryDiaryDetailEntity.data.dynamicEffect.effectCode)) {
                // mEffectBean is set before the bitmap work, so it stays set even if a later step
                // throws.
                this.activity.mEffectBean = this.squaryDiaryDetailEntity.data.dynamicEffect;
                Bitmap effectBitmap = Utils.Bytes2Bitmap(Utils.getHttpByteRefer(Constants.LEKU_REFERER + "/" + Utils.getImage(this.squaryDiaryDetailEntity.data.dynamicEffect.element)));
                // A non-positive dimension falls back to 20, so a 0 by 0 bitmap is sized 20 by 20,
                // while positive sizes pass through unchanged.
                int width = effectBitmap.getWidth() > 0 ? effectBitmap.getWidth() : 20;
                int height = effectBitmap.getHeight() > 0 ? effectBitmap.getHeight() : 20;
                FallObject fallObject = new FallObject.Builder(effectBitmap).setFloatType(this.squaryDiaryDetailEntity.data.dynamicEffect.floatType).setSpeed(this.squaryDiaryDetailEntity.data.dynamicEffect.speed, true).setSize(width, height, true).setRotate(this.squaryDiaryDetailEntity.data.dynamicEffect.isSpin).setWind(0, false, false).build();
                this.activity.mFallingview.addFallObject(fallObject, 30);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
