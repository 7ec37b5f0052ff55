/*
 * Shows one image full screen with pinch zoom. The image address comes from the "img" Intent
 * extra, Glide loads it into mIvImg, and a PhotoViewAttacher wrapped around that view handles zoom
 * and taps. onCreate sets the window flags, then the layout, then binds views, and only then
 * creates the attacher. The attacher is refreshed once the drawable arrives, and a tap on the
 * photo closes the screen with the same fade used on entry.
 */
package com.melratec.mate.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoViewAttacher;

public class ShowPicActivity extends AppCompatActivity {
    ImageView mIvImg;
    private String imgUrl = "";
    private PhotoViewAttacher mAttacher;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTransparentStyle calls requestWindowFeature, which Android accepts only before
        // content is added, so it must come before setContentView.
        setTransparentStyle();
        setContentView(R.layout.activity_show_pic);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Binding fills mIvImg from the new layout, and the attacher below needs that view, so
        // this call sits between setContentView and the attacher's creation.
        ButterKnife.bind(this);
        mAttacher = new PhotoViewAttacher(mIvImg);
        imgUrl = getIntent().getStringExtra("img");
        // A URL that already has a '?' keeps its query unchanged, while one without gets the fixed
        // suffix appended, so "a.jpg" becomes "a.jpg?imageMogr2/quality/80".
        if (!imgUrl.contains("?")) {
            imgUrl += "?imageMogr2/quality/80";
        }
        mAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //加载图片
        Glide.with(this)
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(new GlideDrawableImageViewTarget(mIvImg) {
                    @Override
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> anim) {
                        // The base target puts the drawable into mIvImg first, so the attacher's
                        // update afterwards works from the loaded image rather than the empty view
                        // it saw when it was created.
                        super.onResourceReady(drawable, anim);
                        //注意这里，调用更新方法
                        mAttacher.update();
                    }
                });
        mAttacher.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                finish();
                // Called after finish so the fade applies to the closing transition.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    private void setTransparentStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 透明状态栏
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏
    }
}
