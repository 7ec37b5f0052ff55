/*
 * Shows shop-comment images in a nine-grid layout, loading each URL with Glide and opening a
 * full-screen viewer when one is tapped. The parent NineGridLayout calls displayOneImage when
 * there is a single image and displayImage for each grid cell. On a tap it passes onClickImage the
 * index and the whole URL list, which are forwarded in an Intent to ShowLargeImageActivity.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.melratec.mate.R;
import com.melratec.mate.activity.shop.ShowLargeImageActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class NineGridShopComment extends NineGridLayout {
    public NineGridShopComment(Context context) {
        super(context);
    }

    public NineGridShopComment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean displayOneImage(final RatioImageView imageView, String url, final int parentWidth) {
        // Enlarges the view's current size by 1.56 and truncates, e.g. a 200x150 view becomes
        // 312x234.
        int width = (int) (imageView.getWidth()*1.56);
        int height = (int) (imageView.getHeight()*1.56);
        setOneImageLayoutParams(imageView, width, height);


        Glide.with(getContext()).load(url)
                .centerCrop()
                .dontAnimate()
                .error(R.mipmap.channel_default_2_1_h)
                .placeholder(R.mipmap.channel_default_2_1_h)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
        // This override always returns false to NineGridLayout.
        return false;
    }

    @Override
    protected void displayImage(RatioImageView imageView, String url) {

        Glide.with(getContext()).load(url).dontAnimate().error(R.mipmap.channel_default_2_1_h).placeholder(R.mipmap.channel_default_2_1_h).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    @Override
    protected void onClickImage(int i, String url, List<String> urlList) {
        Intent intent = new Intent(getContext(), ShowLargeImageActivity.class);
        // putStringArrayListExtra needs an ArrayList, so passing any other List type here throws
        // ClassCastException.
        intent.putStringArrayListExtra("imageUrl", (ArrayList<String>) urlList);
        intent.putExtra("position", i);
        // The keys imageUrl, position and fromUrl must match the names ShowLargeImageActivity
        // reads.
        intent.putExtra("fromUrl", true);
        getContext().startActivity(intent);

    }
}
