/*
 * Static helpers that start Glide image loads into views, each choosing a placeholder and error
 * drawable where given, an optional shape transform (rounded corners, circle crop, top crop or
 * blur), and whether the crossfade runs. Several entry points wrap the load in a
 * GlideDrawableImageViewTarget whose failure callback calls a second method with the same
 * arguments. That second method loads straight into the view with no callback, so a failed image
 * is retried at most once. showImage and showRoundImage first turn relative paths into full
 * addresses by prefixing Constants.LEKU_REFERER. No state is kept between calls; each call builds
 * its own request and transform objects.
 */
package com.melratec.mate.utils.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Every method is static and returns as soon as the request is queued; Glide loads and decodes
 * asynchronously and delivers the result to the view or target later.
 */
public class ImageUtils {

    /**
     * Loads a portrait image through GlideRoundTransform(context, 5), using the 2:3 vertical
     * default as placeholder and error, with Glide's default crossfade left on. The failure
     * override does not call super, so this first target never paints the error drawable.
     * showVertical2 then repeats the same request into the plain view, which shows the placeholder
     * again and, if the second attempt also fails, the error drawable.
     */
    public static void showVertical(final Context context, final String url, final ImageView imageView) {

        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.channel_default_2_3_v)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context, 5)})
                .error(R.mipmap.channel_default_2_3_v)
                .into(new GlideDrawableImageViewTarget(imageView) {

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // retry once on failure
                        showVertical2(context, url, imageView);

                    }
                });
    }

    /**
     * Second attempt for showVertical: the same request bound directly to the view, so a further
     * failure ends on the error drawable instead of another retry.
     */
    public static void showVertical2(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.channel_default_2_3_v)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context, 5)})
                .error(R.mipmap.channel_default_2_3_v)
                .into(imageView);
    }

    /**
     * Same drawables as showVertical, but the corner value comes from round, dontAnimate turns the
     * crossfade off, and a failure is not retried.
     */
    public static void showVerticalRound(final Context context, final String url, final ImageView imageView, final int round) {

        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.channel_default_2_3_v)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context, round)})
                .error(R.mipmap.channel_default_2_3_v)
                .dontAnimate().into(imageView);
    }

    /**
     * Rounds only the two top corners, with margin 0. round is passed as given, while
     * showVerticalRoundTopWidth first runs its round through DensityUtil.dip2px.
     */
    public static void showVerticalTopRound(final Context context, final String url, final ImageView imageView, final int round) {

        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.channel_default_2_3_v)
                .bitmapTransform(new RoundedCornersTransformation(context, round, 0, RoundedCornersTransformation.CornerType.TOP))
                .error(R.mipmap.channel_default_2_3_v)
                .dontAnimate().into(imageView);
    }
    /**
     * Vertical image with no corner transform and no crossfade; a failure falls through once to
     * showVerticalNoRound2.
     */
    public static void showVerticalNoRound(final Context context, final String url, final ImageView imageView) {

        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.channel_default_2_3_v)
                .error(R.mipmap.channel_default_2_3_v)
                .dontAnimate()
                .into(new GlideDrawableImageViewTarget(imageView) {

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        showVerticalNoRound2(context, url, imageView);


                    }
                });
    }
    /**
     * Medal icon with default_medal as both placeholder and error; one retry through showMedal2.
     */
    public static void showMedal(final Context context, final String url, final ImageView imageView) {

        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.default_medal)
                .error(R.mipmap.default_medal)
                .dontAnimate()
                .into(new GlideDrawableImageViewTarget(imageView) {

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        showMedal2(context, url, imageView);

                    }
                });
    }
    /**
     * Diary list thumbnail: square_pp while loading but error_diary on failure, so a broken image
     * looks different from one still loading; one retry through showDiaryList2.
     */
    public static void showDiaryList(final Context context, final String url, final ImageView imageView) {

        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.square_pp)
                .error(R.mipmap.error_diary)
                .dontAnimate()
                .into(new GlideDrawableImageViewTarget(imageView) {

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        showDiaryList2(context , url , imageView);

                    }
                });
    }


    /**
     * Second attempt for showDiaryList, with the same drawables but no failure callback.
     */
    public static void showDiaryList2(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.square_pp)
                .error(R.mipmap.error_diary)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Second attempt for showVerticalNoRound; the error drawable is shown if this one fails too.
     */
    public static void showVerticalNoRound2(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.channel_default_2_3_v)
                .error(R.mipmap.channel_default_2_3_v)
                .dontAnimate()
                .into(imageView);
    }
    /**
     * Second attempt for showMedal.
     */
    public static void showMedal2(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.default_medal)
                .error(R.mipmap.default_medal)
                .dontAnimate()
                .into(imageView);
    }
    /**
     * Produces the same request as showVerticalNoRound2; the order of the placeholder, dontAnimate
     * and error calls on the builder does not change the result.
     */
    public static void showVerticalNoAnim(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.channel_default_2_3_v)
                .dontAnimate()
                .error(R.mipmap.channel_default_2_3_v)
                .into(imageView);
    }

    /**
     * url is an Object, so callers can pass any model Glide has a loader for, such as a String,
     * Uri, File or resource id. On failure the same object is handed unchanged to showSquare2.
     */
    public static void showSquare(final Context context, final Object url, final ImageView imageView) {

        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.square_pp)
                .dontAnimate()
                .error(R.mipmap.square_pp)
                .into(new GlideDrawableImageViewTarget(imageView) {

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        showSquare2(context, url, imageView);
                    }
                });
    }

    /**
     * Second attempt for showSquare and for showSquareWithRound.
     */
    public static void showSquare2(Context context, Object url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.square_pp)
                .dontAnimate()
                .error(R.mipmap.square_pp)
                .into(imageView);
    }

    /**
     * asBitmap decodes the source to a single bitmap, so an animated GIF shows only its first
     * frame here.
     */
    public static void showSquareStatic(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(R.mipmap.square_pp)
                .dontAnimate()
                .error(R.mipmap.square_pp)
                .into(imageView);
    }

    /**
     * Uses the application context from DiaryApplication, so the request follows the application's
     * lifecycle rather than an activity's and is not paused or cleared when a screen stops.
     */
    public static void showSquare(String url, ImageView imageView) {
        showSquare(DiaryApplication.getContext(), url, imageView);
    }

    /**
     * Circle-cropped avatar with the account icon as placeholder and error; crossfade stays on.
     */
    public static void showCircleAvatar(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .bitmapTransform(new CropCircleTransformation(context))
                .placeholder(R.mipmap.account)
                .error(R.mipmap.account)
                .into(imageView);
    }

    /**
     * Chooses the circle-cropped placeholder and error icon by tpType: TP, IG, DL and ES each have
     * their own icon, and H5 is split further by source. Any other tpType starts no load and
     * leaves the view as it was. A switch on a String calls hashCode, so a null tpType throws
     * NullPointerException; a null source is handled because equals is called on the literal.
     */
    public static void showCircleHome(Context context, String url, ImageView imageView,String tpType,String source) {
        switch (tpType) {
            case "H5":
                if ("act".equals(source)){//活动 单独处理
                    Glide.with(context)
                            .load(url)
                            .bitmapTransform(new CropCircleTransformation(context))
                            .placeholder(R.mipmap.home_act)
                            .error(R.mipmap.home_act)
                            .into(imageView);
                }else {
                    Glide.with(context)
                            .load(url)
                            .bitmapTransform(new CropCircleTransformation(context))
                            .placeholder(R.mipmap.home_h5)
                            .error(R.mipmap.home_h5)
                            .into(imageView);
                }
                break;
            case "TP":
                Glide.with(context)
                        .load(url)
                        .bitmapTransform(new CropCircleTransformation(context))
                        .placeholder(R.mipmap.home_topic)
                        .error(R.mipmap.home_topic)
                        .into(imageView);

                break;
            case "IG":
                Glide.with(context)
                        .load(url)
                        .bitmapTransform(new CropCircleTransformation(context))
                        .placeholder(R.mipmap.home_group)
                        .error(R.mipmap.home_group)
                        .into(imageView);

                break;
            case "DL":
                Glide.with(context)
                        .load(url)
                        .bitmapTransform(new CropCircleTransformation(context))
                        .placeholder(R.mipmap.home_theme)
                        .error(R.mipmap.home_theme)
                        .into(imageView);
                break;
            case "ES":
                Glide.with(context)
                        .load(url)
                        .bitmapTransform(new CropCircleTransformation(context))
                        .placeholder(R.mipmap.home_print)
                        .error(R.mipmap.home_print)
                        .into(imageView);
                break;
        }
    }

    /**
     * 加载横图
     *
     * @param url
     * @param imageView
     */
    public static void showHorizontal(final Context context, final String url, final ImageView imageView) {

        // Landscape image with the 2:1 horizontal default and no crossfade; a failure retries once
        // through showHorizontal2.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.channel_default_2_1_h)
                .error(R.mipmap.channel_default_2_1_h)
                .dontAnimate()
                .into(new GlideDrawableImageViewTarget(imageView) {

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        showHorizontal2(context, url, imageView);

                    }
                });
    }

    /**
     * Same as showHorizontal, but the model is an int resource id resolved from the app's
     * resources; a failure retries once with the same id through showHorizontalRes2.
     */
    public static void showHorizontalRes(final Context context, final int res, final ImageView imageView) {

        Glide.with(context)
                .load(res)
                .placeholder(R.mipmap.channel_default_2_1_h)
                .error(R.mipmap.channel_default_2_1_h)
                .dontAnimate()
                .into(new GlideDrawableImageViewTarget(imageView) {

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        showHorizontalRes2(context, res, imageView);

                    }
                });
    }

    /**
     * Second attempt for showHorizontal.
     */
    public static void showHorizontal2(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.channel_default_2_1_h)
                .error(R.mipmap.channel_default_2_1_h)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Second attempt for showHorizontalRes.
     */
    public static void showHorizontalRes2(Context context, int res, ImageView imageView) {
        Glide.with(context)
                .load(res)
                .placeholder(R.mipmap.channel_default_2_1_h)
                .error(R.mipmap.channel_default_2_1_h)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 加载无默认图
     *
     * @param imageUrl
     * @param imageView
     */
    public static void showImageNoDefault(final Context context, final String imageUrl, final ImageView imageView) {
        // Sets no placeholder or error drawable. Because the failure override skips super, nothing
        // is painted on the first failure, and showImageNoDefault2 tries once more.
        Glide.with(context)
                .load(imageUrl)
                .into(new GlideDrawableImageViewTarget(imageView) {

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        showImageNoDefault2(context, imageUrl, imageView);

                    }
                });


    }

    /**
     * Second attempt for showImageNoDefault, using Glide's default settings.
     */
    public static void showImageNoDefault2(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * Same bare request as showImageNoDefault2 and showFrame: no placeholder, error, transform or
     * animation setting.
     */
    public static void show3p2NoDefault(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * 加载横图
     *
     * @param fragment
     * @param url
     * @param imageView
     */
    public static void showHorizontal(Fragment fragment, String url, ImageView imageView) {
        // Binds the request to the fragment, so Glide pauses and clears it along with the
        // fragment's lifecycle; crossfade stays on.
        Glide.with(fragment)
                .load(url)
                .placeholder(R.mipmap.channel_default_2_1_h)
                .error(R.mipmap.channel_default_2_1_h)
                .into(imageView);
    }

    /**
     * 加载带圆角的横图
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void showHorizontalRadius(Context context, String url, ImageView imageView, int radus) {
        // radus is forwarded unchanged as the second GlideRoundTransform argument. The overload
        // without it uses 5, and showHorizontalRadius10 uses 10.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.channel_default_2_1_h)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context, radus)})
                .dontAnimate()
                .error(R.mipmap.channel_default_2_1_h)
                .into(imageView);
    }

    /**
     * 加载带圆角的方图
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void showSquareRadius(Context context, String url, ImageView imageView, int radus) {
        // Square default drawables, with radus forwarded unchanged to GlideRoundTransform and the
        // crossfade off.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.square_pp)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context, radus)})
                .dontAnimate()
                .error(R.mipmap.square_pp)
                .into(imageView);
    }

    /**
     * 加载横图
     *
     * @param fragment
     * @param url
     * @param imageView
     */
    public static void showHorNoAmin(Fragment fragment, String url, ImageView imageView) {
        // Unlike showHorizontal(Fragment), this passes fragment.getContext() to Glide, so the
        // request follows the hosting context rather than the fragment. getContext() is null while
        // the fragment is detached, and Glide.with rejects a null context.
        Glide.with(fragment.getContext())
                .load(url)
                .placeholder(R.mipmap.channel_default_2_1_h)
                .dontAnimate()
                .error(R.mipmap.channel_default_2_1_h)
                .into(imageView);
    }

    /**
     * 加载竖图
     *
     * @param fragment
     * @param url
     * @param imageView
     */
    public static void showVerNoAmin(Fragment fragment, String url, ImageView imageView) {
        // Vertical counterpart of showHorNoAmin, with the same context binding and detach rule.
        Glide.with(fragment.getContext())
                .load(url)
                .placeholder(R.mipmap.channel_default_2_3_v)
                .dontAnimate()
                .error(R.mipmap.channel_default_2_3_v)
                .into(imageView);
    }

    /**
     * 加载带圆角的方图
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void showSquareRadius(Context context, String url, ImageView imageView) {
        // Fixed GlideRoundTransform value 5; showSquareRadius3 uses 3 and the four-argument
        // overload takes any value.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.square_pp)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context, 5)})
                .dontAnimate()
                .error(R.mipmap.square_pp)
                .into(imageView);
    }

    /**
     * 加载带圆角的方图
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void showSquareRadius3(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.square_pp)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context, 3)})
                .dontAnimate()
                .error(R.mipmap.square_pp)
                .into(imageView);
    }

    /**
     * @param fragment
     * @param url
     * @param imageView
     */
    public static void showSquare(Fragment fragment, String url, ImageView imageView) {
        // Tied to the fragment's lifecycle; no transform, and crossfade stays on.
        Glide.with(fragment)
                .load(url)
                .placeholder(R.mipmap.square_pp)
                .error(R.mipmap.square_pp)
                .into(imageView);
    }

    /**
     * 加载带圆角的横图
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void showHorizontalRadius(Context context, String url, ImageView imageView) {
        // Fixed GlideRoundTransform value 5 on the horizontal default.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.channel_default_2_1_h)
                .dontAnimate()
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context, 5)})
                .error(R.mipmap.channel_default_2_1_h)
                .into(imageView);
    }

    /**
     * 加载圆角10的横图
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void showHorizontalRadius10(Context context, String url, ImageView imageView) {
        // Fixed GlideRoundTransform value 10 on the horizontal default.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.channel_default_2_1_h)
                .dontAnimate()
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context, 10)})
                .error(R.mipmap.channel_default_2_1_h)
                .into(imageView);
    }

    /**
     * 加载圆形图片
     *
     * @param fragment
     * @param url
     * @param imageView
     */
    public static void showCircleAvatar(Fragment fragment, String url, ImageView imageView) {
        // The request is bound to the fragment, while the circle transform receives
        // fragment.getContext().
        Glide.with(fragment)
                .load(url)
                .bitmapTransform(new CropCircleTransformation(fragment.getContext()))
                .placeholder(R.mipmap.account)
                .error(R.mipmap.account)
                .into(imageView);
    }

    /**
     * 加载圆形图片  无动画,有默认图
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void showCircleNoAnim(Context context, String url, ImageView imageView) {
        // Circle crop on the square default drawables with no crossfade, unlike showCircleAvatar,
        // which uses the account icon and animates.
        Glide.with(context)
                .load(url)
                .bitmapTransform(new CropCircleTransformation(context))
                .placeholder(R.mipmap.square_pp)
                .dontAnimate()
                .error(R.mipmap.square_pp)
                .into(imageView);
    }

    /**
     * 加载横图   无动画,有默认图
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void showNoAnim(Context context, String url, ImageView imageView) {
        // Horizontal default drawables, no transform and no crossfade.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.channel_default_2_1_h)
                .dontAnimate()
                .error(R.mipmap.channel_default_2_1_h)
                .into(imageView);
    }

    /**
     * 加载普通图片，无占位图，有错误图
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void showPhoto(Context context, String url, ImageView imageView) {
        // With no placeholder set, Glide clears the view while loading; only a failure shows the
        // horizontal default.
        Glide.with(context)
                .load(url)
                .dontAnimate()
                .error(R.mipmap.channel_default_2_1_h)
                .into(imageView);
    }

    /**
     * 加载带圆角图片，无动画， 有默认图
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void showDramaFav(Context context, String url, ImageView imageView) {
        // GlideRoundTransform value 2 on the horizontal default; the Fragment overload uses the
        // vertical default instead.
        Glide.with(context)
                .load(url)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context, 2)})
                .dontAnimate()
                .placeholder(R.mipmap.channel_default_2_1_h)
                .error(R.mipmap.channel_default_2_1_h)
                .into(imageView);
    }

    /**
     * 加载圆形头像， 默认图
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void showAvatar(Context context, String url, ImageView imageView) {
        // Like showCircleAvatar(Context) but with the crossfade turned off.
        Glide.with(context)
                .load(url)
                .bitmapTransform(new CropCircleTransformation(context))
                .placeholder(R.mipmap.account)
                .dontAnimate()
                .error(R.mipmap.account)
                .into(imageView);
    }

    /**
     * 加载gif图片 和普通图片
     *
     * @param context
     * @param imgUrl
     * @param imageView
     * @param isGif
     */
    public static void showImgNoDefaultImg(Context context, String imgUrl, ImageView imageView, boolean isGif) {
        // asGif requires the source to decode as a GIF, so with isGif true a non-GIF source ends
        // as a failed load. Neither branch sets a placeholder or error drawable.
        if (isGif) {
            //加载gif格式的图片
            Glide.with(context)
                    .load(imgUrl)
                    .asGif()
                    .into(imageView);

        } else {
            //加载普通图片
            Glide.with(context)
                    .load(imgUrl)
                    .dontAnimate()
                    .into(imageView);
        }
    }

    /**
     * 加载带圆角竖图
     *
     * @param fragment
     * @param url
     * @param imageView
     */
    public static void showVertical(Fragment fragment, String url, ImageView imageView) {
        // The request is bound to the fragment, while GlideRoundTransform is built from
        // fragment.getContext(); the value 5 matches showVertical(Context).
        Glide.with(fragment)
                .load(url)
                .placeholder(R.mipmap.channel_default_2_3_v)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(fragment.getContext(), 5)})
                .error(R.mipmap.channel_default_2_3_v)
                .into(imageView);
    }

    /**
     * 加载带圆角的图片， 无动画，有默认图
     *
     * @param fragment
     * @param url
     * @param imageView
     */
    public static void showDramaFav(Fragment fragment, String url, ImageView imageView) {
        // Uses the vertical default drawables, whereas the Context overload uses the horizontal
        // ones.
        Glide.with(fragment)
                .load(url)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(fragment.getContext(), 2)})
                .dontAnimate()
                .placeholder(R.mipmap.channel_default_2_3_v)
                .error(R.mipmap.channel_default_2_3_v)
                .into(imageView);
    }

    /**
     * 加载'高斯模糊'图片
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void showHorizontalBlur(Context context, String url, ImageView imageView) {
        // BlurTransformation with radius 100 on the horizontal default; crossfade stays on.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.channel_default_2_1_h)
                .bitmapTransform(new BlurTransformation(context, 100))
                .error(R.mipmap.channel_default_2_1_h)
                .into(imageView);
    }

    /**
     * 加载'高斯模糊'图片
     *
     * @param context
     * @param url
     * @param layout
     */
    public static void showBgBlur(final Context context, final String url, final LinearLayout layout) {

        // A SimpleTarget stands in for a view target because a LinearLayout takes the result as
        // its background. Only onResourceReady is overridden, and SimpleTarget's other callbacks
        // do nothing, so the placeholder and error drawables never reach the layout.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.channel_default_2_1_h)
                .bitmapTransform(new BlurTransformation(context, 100))
                .error(R.mipmap.channel_default_2_1_h)
                .into(new SimpleTarget<GlideDrawable>() {

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // View.setBackground exists only from API level 16.
                        layout.setBackground(resource);
                    }
                });

    }

    /**
     * 加载'高斯模糊'图片
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void showBlur(Context context, Object url, ImageView imageView) {
        // Blur with radius 100 on any model Glide can load, with no placeholder or error drawable.
        Glide.with(context)
                .load(url)
                .bitmapTransform(new BlurTransformation(context, 100))
                .into(imageView);
    }

    /**
     * 加载网络图片，相对路径拼接域名
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void showImage(Context context, String url, ImageView imageView, int resID) {
        // An empty or null url returns before any Glide call, so the view keeps whatever it showed
        // before.
        if (TextUtils.isEmpty(url)) return;
        // A url containing none of .com, sdcard, .cn or /files/download/ is treated as relative.
        // For example, img/a.png becomes Constants.LEKU_REFERER + "/img/a.png", while anything
        // containing .com anywhere is loaded as is.
        if (!url.contains(".com") && !url.contains("sdcard") && !url.contains(".cn") && !url.contains("/files/download/")) {
            url = Constants.LEKU_REFERER + "/" + url;
        }
        // -1 means no custom drawable: any other resID serves as both placeholder and error, and
        // -1 falls back to the vertical default.
        if (resID != -1) {
            Glide.with(context)
                    .load(url)
                    .placeholder(resID)
                    .dontAnimate()
                    .error(resID)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(url)
                    .placeholder(R.mipmap.channel_default_2_3_v)
                    .dontAnimate()
                    .error(R.mipmap.channel_default_2_3_v)
                    .into(imageView);
        }

    }

    public static void showImage(Context context, String url, ImageView imageView) {
        // Passes -1 so that showImage uses the vertical default drawables.
        showImage(context, url, imageView, -1);

    }

    public static void showFrame(Context context, String url, ImageView imageView) {

        // Bare load with Glide's default settings.
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * 加载网络圆形头像 包含域名拼接
     * @param context
     * @param url
     * @param imageView
     */
    public static void showRoundImage(Context context, String url, ImageView imageView) {
        // Same relative-path rule as showImage, but without the empty check. A null url throws
        // NullPointerException at contains, and an empty url becomes the prefix followed by a
        // slash.
        if (!url.contains(".com") && !url.contains("sdcard") && !url.contains(".cn") && !url.contains("/files/download/")) {
            url = Constants.LEKU_REFERER + "/" + url;
        }
        Glide.with(context)
                .load(url)
                .bitmapTransform(new CropCircleTransformation(context))
                .placeholder(R.mipmap.account)
                .error(R.mipmap.account)
                .into(imageView);


    }

    /**
     * 加载带边框的网络圆形头像
     * @param context
     * @param url
     * @param imageView
     */
    public static void showBorderAvatar(Context context, String url, ImageView imageView,int stroke) {
        // stroke is forwarded unchanged to CircleWithBorderTransformation; account icon defaults
        // and no crossfade.
        Glide.with(context)
                .load(url)
                .bitmapTransform(new CircleWithBorderTransformation(context,stroke))
                .placeholder(R.mipmap.account)
                .dontAnimate()
                .error(R.mipmap.account)
                .into(imageView);


    }

    /**
     * 加载网络圆形头像，默认头像
     * @param context
     * @param url
     * @param imageView
     */
    public static void showDefaultAvatar(Context context, String url, ImageView imageView) {

        // Same circle crop as showAvatar, but with avatar_default in place of the account icon.
        Glide.with(context)
                .load(url)
                .bitmapTransform(new CropCircleTransformation(context))
                .placeholder(R.mipmap.avatar_default)
                .dontAnimate()
                .error(R.mipmap.avatar_default)
                .into(imageView);
    }


    /**
     * 1:1图片
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void showSquareWithRound(final Context context, final Object url, final ImageView imageView, final int round) {

        // On failure the retry goes through showSquare2, which uses the same drawables but no
        // GlideRoundTransform, so the second attempt is not rounded.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.square_pp)
                .dontAnimate()
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context, round)})
                .error(R.mipmap.square_pp)
                .into(new GlideDrawableImageViewTarget(imageView) {

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        showSquare2(context, url, imageView);
                    }
                });


    }

    public static void showVerticalNoDefault(Context context, Object url, final ImageView imageView, int round) {

        // No placeholder or error drawable; round is the GlideRoundTransform value, and failures
        // are not retried.
        Glide.with(context)
                .load(url)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context, round)})
                .dontAnimate().into(imageView);

    }

    public static void showVerticalRoundTopWidth(Context context, Object url, ImageView imageView, int width, int height, int round){
        // Passes isErrorHolder as false, so no placeholder or error drawable is set.
        showVerticalRoundTopWidth(context, url, imageView, width, height,round, false);
    }

    /**
     * The crop to width by height keeping the top edge runs before the corner rounding, so the
     * corners are cut on the cropped size. round goes through DensityUtil.dip2px before reaching
     * RoundedCornersTransformation with margin 0. When isErrorHolder is true, the place_holder2
     * colour fills the view while loading and on failure.
     */
    public static void showVerticalRoundTopWidth(Context context, Object url, ImageView imageView, int width, int height, int round,boolean isErrorHolder){
        if (isErrorHolder){
            Glide.with(context)
                    .load(url)
                    .bitmapTransform(new CropTransformation(context,width,height, CropTransformation.CropType.TOP),new RoundedCornersTransformation(context, DensityUtil.dip2px(round), 0))
                    .placeholder(R.color.place_holder2)
                    .error(R.color.place_holder2)
                    .dontAnimate()
                    .into(imageView);
        }else {
            Glide.with(context)
                    .load(url)
                    .bitmapTransform(new CropTransformation(context,width,height, CropTransformation.CropType.TOP),new RoundedCornersTransformation(context, DensityUtil.dip2px(round), 0))
                    .dontAnimate()
                    .into(imageView);
        }

    }
}
