/*
 * Full-screen gallery that pages through image URLs passed in the launching Intent, with one
 * PictureSlideFragment per URL, an "n/total" indicator and an optional download button. A download
 * tap loads the URL as a bitmap with Glide and hands it to Utils.savePicture. The outcome comes
 * back later as a SavePicEvent on RxBus, and saveResult turns it into a toast and the saved flag.
 * mIsSavePic and mSavedUrl together let save skip a repeat download of the last URL that was
 * written successfully.
 */
package com.melratec.mate.activity.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.fragment.PictureSlideFragment;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.SavePicEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ShowLargeImageActivity extends AppCompatActivity {

    TextView mIndicator;
    ViewPager mViewpager;
    ImageView ivDownload;

    private Context mContext;
    private ArrayList<String> mImageData = new ArrayList<>();
    private boolean mIsSavePic;
    private String mSavedUrl;
    private Subscription mSaveSub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before setContentView, because requestWindowFeature is only accepted
        // before the window's content is added.
        setTransparentStyle();
        setContentView(R.layout.activity_show_large_image);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Binding comes after setContentView so that the ids exist, and initView relies on the
        // bound fields being non-null.
        ButterKnife.bind(this);
        mContext = this;
        initView();
        initRxBus();
    }

    private void initRxBus() {
        mSaveSub = RxBus.getInstance().toObserverable(SavePicEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> saveResult(event));
    }

    private void initView() {
        mImageData.clear();
        // Replaces the list with the Intent's "imageUrl" extra; the adapter, the indicator and the
        // download click all read this same list.
        mImageData = getIntent().getStringArrayListExtra("imageUrl");
        int currentPosition = getIntent().getIntExtra("position", 0);

        // Only the "fromUrl" extra decides whether the download button is shown, and its default
        // of false hides the button.
        boolean from = getIntent().getBooleanExtra("fromUrl", false);
        if (from) {
            ivDownload.setVisibility(View.VISIBLE);
        } else {
            ivDownload.setVisibility(View.GONE);
        }

        mViewpager.setAdapter(new PictureSlidePagerAdapter(getSupportFragmentManager()));
        // This is set after the adapter so that the requested "position" (default 0) has pages to
        // land on.
        mViewpager.setCurrentItem(currentPosition);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Shows a 1-based index: at position 2 of 5 images the text is "3/5". Only scroll
                // callbacks update it, not onPageSelected.
                mIndicator.setText(String.valueOf((position + 1)) + "/" + mImageData.size());
                // The listener is replaced on each scroll callback and captures that callback's
                // position. A tap therefore saves the image at the position most recently reported
                // while scrolling.
                ivDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save(mImageData.get(position));
                    }
                });
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Each page is built fresh from the URL at its position, and FragmentStatePagerAdapter keeps
     * only nearby fragments alive, along with their saved state.
     */
    private class PictureSlidePagerAdapter extends FragmentStatePagerAdapter {

        public PictureSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PictureSlideFragment.newInstance(mImageData.get(position));
        }

        @Override
        public int getCount() {
            return mImageData.size();
        }
    }

    private void setTransparentStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void save(String url) {
        // Once a URL has been written successfully, a later tap on the same URL only shows the
        // saved toast.
        if (mIsSavePic && url.equals(mSavedUrl)) {
            CustomToask.showToast(getString(R.string.saved));
            return;
        }

        Glide.with(mContext).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource != null) {
                    // The flag is set in saveResult once the bus reports that the write succeeded.
                    mIsSavePic = false;
                    // The URL is remembered before the write, so a later success event marks this
                    // URL as saved. For example, after A succeeds, tapping A again only toasts,
                    // while tapping B downloads again and clears the flag.
                    mSavedUrl = url;
                    Utils.savePicture(mContext, resource);
                } else {
                    CustomToask.showToast(getString(R.string.save_fail));
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                CustomToask.showToast(getString(R.string.save_fail));
            }
        });
    }

    // 保存图片回调
    private void saveResult(SavePicEvent event) {
        // Any success event sets the flag, whichever download it answers, and save compares
        // against the URL stored by the most recent onResourceReady.
        if (event.isSuccess) {
            mIsSavePic = true;
            CustomToask.showToast(getString(R.string.save_success));
        } else {
            CustomToask.showToast(getString(R.string.save_fail));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops RxBus from delivering SavePicEvents to saveResult after the activity
        // is destroyed.
        if (mSaveSub != null && !mSaveSub.isUnsubscribed()) {
            mSaveSub.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the class name, and onPause ends the same name, so each resume and
        // pause pair counts as one page visit.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
