/*
 * Turns feed ads from the ad SDK into list-row views. detectAdViewType maps an ad's image mode to
 * a row type, and setViewType inflates the layout for that type. The public bindData then fills
 * that layout and registers it with the SDK. Callers must pass the same row type to setViewType
 * and bindData, because each binder looks up child ids according to the type. Each of the three
 * binders ends in the private bindData, which registers the row for clicks. Two unrelated helpers
 * sit alongside: a screen capture of an activity's window, and a percentage sampler for choosing
 * an ad channel.
 */
package com.melratec.mate.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.bean.AdInfo;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.NetWorkUtils;
import com.melratec.mate.utils.image.ImageUtils;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TTAdUtils {

    /**
     * 根据广告数据自动识别控件样式
     */
    public static int detectAdViewType(TTFeedAd ad) {
        // A null ad returns 0 without a toast, while an unrecognised mode also returns 0 but shows
        // a toast first.
        if (ad == null) {

            return 0; //异常
        }
        // The SDK's image mode is not passed through unchanged: mode 2 gives type 2, 3 gives 3, 4
        // gives 1, 5 gives 4 (video) and 16 gives 5. For example, an ad with mode 4 becomes type 1
        // and is later inflated with the group-picture layout.
        if (ad.getImageMode() == 2) {

            return 2;
        } else if (ad.getImageMode() == 3) {

            return 3;
        } else if (ad.getImageMode() == 4) {

            return 1;
        } else if (ad.getImageMode() == 5) {

            return 4; // 视频
        } else if (ad.getImageMode() == 16) {

            return 5;
        } else {
            CustomToask.showToast("图片展示样式错误");

            return 0; //异常
        }
    }

    /**
     * 创建不同样式视图
     */
    public static View setViewType(Context context, int viewType, ViewGroup parent) {
        View view = null;
        // Types 1 to 4, 6 and 7 each inflate one layout, and types 3 and 4 share the large-picture
        // layout. Any other type, including 0, leaves view null, so null is returned. attachToRoot
        // is false, so the parent's layout params apply but adding the row stays with the list.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.listitem_ad_group_pic, parent, false);
                return view;

            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.listitem_ad_small_pic, parent, false);
                return view;

            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.listitem_ad_large_pic, parent, false);
                return view;

            case 4:
                // 视频广告
                view = LayoutInflater.from(context).inflate(R.layout.listitem_ad_large_pic, parent, false);
                return view;

            case 6:
                // 信息流列表页面
                view = LayoutInflater.from(context).inflate(R.layout.listitem_ad_shelf_pic, parent, false);
                return view;

            case 7:
                view = LayoutInflater.from(context).inflate(R.layout.listitem_read_pic, parent, false);
                return view;

            default:
                break;
        }
        return view;
    }

    /**
     * 截取屏幕
     */
    public static Bitmap getScreenBitmap(Activity mActivity) {
        // Returns null when the drawing cache could not be built or copying it runs out of memory;
        // the OutOfMemoryError is caught and printed rather than thrown.
        Bitmap bitmap = null;
        View view = mActivity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        try {
            // The result is built from the cache before destroyDrawingCache runs below, since the
            // cache is discarded there.
            if (view.getDrawingCache() != null)
                bitmap = Bitmap.createBitmap(view.getDrawingCache());
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
        view.destroyDrawingCache();
        // Caching is switched back off so the decor view does not keep a drawing cache after the
        // capture.
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * 按比例随机抽样
     * 比例：0~100 整数
     * 返回：命中为 0，否则为 1
     */
    public static int checkAdChannel(int rate) {
        Random random = new Random();
        // nextInt(100) yields 0..99 and a hit means flag < rate, so the hit chance is rate
        // percent. With rate 30, the values 0..29 hit, which is 30 of 100 values. A rate of 0 or
        // below never hits, and 100 or above always hits.
        int flag = random.nextInt(100);
        if (flag >= 0 && flag <= (rate - 1)) {

            return 0;
        } else {

            return 1;
        }
    }

    /**
     * 绑定数据
     */
    public static void bindData(AdInfo adInfo, int viewType, View view, TTFeedAd data) {
        // Both view and ad must be non-null; otherwise a toast is shown and nothing is bound.
        if (view == null || data == null) {
            CustomToask.showToast("Data or View is Null");
            return;
        }
        // Types 1 to 3 share one binder that picks images by type, 4 binds the video layout and 6
        // the list layout. Types 0, 5 and 7 fall to default and bind nothing, not even click
        // registration.
        switch (viewType) {
            case 1:
            case 2:
            case 3:
                bindDetailsData(adInfo, viewType, view, data);
                break;

            case 4:
                bindVideoData(adInfo, view, data);
                break;

            case 6:
                bindShelfData(adInfo, view, data);
                break;
            default:
                break;
        }
    }

    /**
     * 视频
     */
    private static void bindVideoData(AdInfo adInfo, View view, TTFeedAd data) {
        // The context from adInfo serves Glide and the click registration below.
        Context context = adInfo.getmContext();

        ImageView imageView;

        // Both network branches add the SDK's ad view to the video frame and make it visible. The
        // inflated layout must hold that frame, or findViewById returns null and addView throws.
        int state = NetWorkUtils.getNetWorkState();

        if (state == 1) {
            View videoView = data.getAdView();
            if (videoView != null) {
                FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.fl_listitem_video);
                frameLayout.addView(videoView);
                frameLayout.setVisibility(View.VISIBLE);
            }

        } else {
            if (data.getAdView() != null) {
                FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.fl_listitem_video);
                frameLayout.addView(data.getAdView());
                frameLayout.setVisibility(View.VISIBLE);
            }
        }

        //设置LOGO图片
        Bitmap logoImage = data.getAdLogo();
        // The logo bitmap goes straight to Glide here, whereas bindDetailsData re-encodes it to
        // PNG bytes first.
        if (logoImage != null) {
            imageView = (ImageView) view.findViewById(R.id.iv_listitem_icon);

            Glide.with(context)
                    .load(logoImage)
                    .into(imageView);
        }

        //广告标题
        TextView titleView = (TextView) view.findViewById(R.id.tv_listitem_ad_title);
        titleView.setText(data.getTitle());
        //广告描述
        TextView descView = (TextView) view.findViewById(R.id.tv_listitem_ad_desc);
        descView.setText(data.getDescription());

        //显示来源
        TextView sourceTv = (TextView) view.findViewById(R.id.tv_listitem_ad_source);
        sourceTv.setText(data.getSource());

        //必须调用，用于注册动作创意
        bindData(context, adInfo, view, data);
    }

    /**
     * 组图、大图、单图数据绑定
     */
    private static void bindDetailsData(AdInfo adInfo, int viewType, View view, TTFeedAd data) {
        Context context = adInfo.getmContext();

        //设置单张图片
        ImageView middleImage;
        // Types 2, 3 and 7 show only the first image of the list in the single image view, and
        // only if that image is non-null and valid.
        if ((viewType == 3 || viewType == 2 || viewType == 7) && (data.getImageList() != null
                && !data.getImageList().isEmpty())) {
            TTImage image = data.getImageList().get(0);
            if (image != null && image.isValid()) {
                middleImage = (ImageView) view.findViewById(R.id.iv_listitem_image);
                ImageUtils.showImage(DiaryApplication.getContext(), image.getImageUrl(), middleImage);
            }
        }

        //设置组图广告 设置3张图片
        if (viewType == 1 && (data.getImageList() != null && !data.getImageList().isEmpty())) {
            TTImage image1 = data.getImageList().get(0);
            if (image1 != null && image1.isValid()) {
                middleImage = (ImageView) view.findViewById(R.id.iv_listitem_image1);
                ImageUtils.showImage(DiaryApplication.getContext(), image1.getImageUrl(), middleImage);
            }

            TTImage image2 = data.getImageList().get(1);
            if (image2 != null && image2.isValid()) {
                middleImage = (ImageView) view.findViewById(R.id.iv_listitem_image2);
                ImageUtils.showImage(DiaryApplication.getContext(), image2.getImageUrl(), middleImage);
            }

            TTImage image3 = data.getImageList().get(2);
            if (image3 != null && image3.isValid()) {
                middleImage = (ImageView) view.findViewById(R.id.iv_listitem_image3);
                ImageUtils.showImage(DiaryApplication.getContext(), image3.getImageUrl(), middleImage);
            }
        }

        //设置LOGO图片
        Bitmap logoImage = data.getAdLogo();

        if (logoImage != null) {
            // The logo is encoded to PNG at quality 100 into an in-memory byte array and handed to
            // Glide as bytes. If decoding fails, Glide shows the small fallback logo. Any
            // exception thrown while starting the load is printed and swallowed.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            logoImage.compress(Bitmap.CompressFormat.PNG, 100, baos);
            middleImage = (ImageView) view.findViewById(R.id.iv_listitem_icon);
            try {
                Glide.with(context)
                        .load(baos.toByteArray())
                        .asBitmap()
                        .error(R.drawable.tt_ad_logo_small)
                        .into(middleImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //广告标题
        TextView titleView = (TextView) view.findViewById(R.id.tv_listitem_ad_title);
        titleView.setText(data.getTitle());
        //广告描述
        TextView descView = (TextView) view.findViewById(R.id.tv_listitem_ad_desc);
        descView.setText(data.getDescription());

        //显示来源
        TextView sourceTv = (TextView) view.findViewById(R.id.tv_listitem_ad_source);
        sourceTv.setText(data.getSource());

        //必须调用，用于注册动作创意
        bindData(context, adInfo, view, data);
    }

    /**
     * 信息流数据绑定
     */
    private static void bindShelfData(AdInfo adInfo, View view, TTFeedAd data) {
        Context context = adInfo.getmContext();

        //设置大图广告
        ImageView middleImage;
        // Only the first image of the list is shown, and the other entries are ignored.
        if ((data.getImageList() != null
                && !data.getImageList().isEmpty())) {
            TTImage image = data.getImageList().get(0);
            if (image != null && image.isValid()) {
                middleImage = (ImageView) view.findViewById(R.id.iv_listitem_image);
                ImageUtils.showImage(DiaryApplication.getContext(), image.getImageUrl(), middleImage);
            }
        }

        //广告标题，最前方显示为[广告]
        String ad = "[广告]";
        // The tag is prepended to the title and styled over [0, ad.length()), which here is its
        // first four characters. For the title "Sale" the text becomes "[广告]Sale": "[广告]" is drawn
        // at 80% size in gray and "Sale" is left unstyled.
        String title = ad + data.getTitle();
        SpannableString spannableString = new SpannableString(title);
        spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, ad.length(), 0);
        spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), 0, ad.length(), 0);

        TextView titleView = (TextView) view.findViewById(R.id.tv_listitem_ad_title);
        titleView.setText(spannableString);
        //广告描述
        TextView descView = (TextView) view.findViewById(R.id.tv_listitem_ad_desc);
        descView.setText(data.getDescription());

        //必须调用，用于注册动作创意
        bindData(context, adInfo, view, data);
    }

    /**
     * 必须调用，用于注册动作创意
     */
    private static void bindData(Context context, AdInfo adInfo, View view, TTFeedAd data) {

        Button button = (Button) view.findViewById(R.id.btn_listitem_creative);

        // The whole row is the click view. The creative list holds the creative button when the
        // layout has one, followed by the row itself, so layouts without the button still register
        // a creative view.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(view);
        List<View> creativeViewList = new ArrayList<>();
        if (button != null) {
            creativeViewList.add(button);
        }
        creativeViewList.add(view);


        // The row root is cast to ViewGroup, so every layout bound through here must have a
        // ViewGroup root.
        data.registerViewForInteraction((ViewGroup) view, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
            }
        });
    }

}
