/*
 * Shows one diary template from a list passed in the arguments, with a "current/total" counter and
 * the template image. The image width is the screen width less 70dp. Once Glide delivers the
 * drawable, its height is set from the image's aspect ratio before the drawable is shown, so the
 * picture keeps its proportions at any screen width.
 */
package com.melratec.mate.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.db.cache.common.DiaryTemplateCache;
import com.melratec.mate.utils.Constants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;

public class TemplateDetailFragment extends com.shizhefei.fragment.BaseFragment {
    public float density;
    public DisplayMetrics mDisplayMetrics;
    private TextView mNum;
    private int mPosition;
    private ArrayList<DiaryTemplateCache> mDiaryTemplateList;
    private ImageView mPicture;
    private Context mContext;

    public TemplateDetailFragment() {
        // Required empty public constructor
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        mContext = getContext();
        setContentView(R.layout.template_detail_fragment);
        mDisplayMetrics = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        density = mDisplayMetrics.density;

        mNum = (TextView) findViewById(R.id.num_index);
        mPicture = (ImageView) findViewById(R.id.picture);
        mPosition = getArguments().getInt("position");
        mDiaryTemplateList = (ArrayList<DiaryTemplateCache>) getArguments().getSerializable("diaryTemplateList");

        // Left-to-right evaluation adds 1 to the position before the strings are joined, so
        // position 2 in a list of 5 shows "3/5".
        mNum.setText( mPosition + 1 + "/" + mDiaryTemplateList.size());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPicture.getLayoutParams();
        // Only the width is fixed here: with a screen width of 1080 and density 3 it becomes 1080
        // - 210 = 870 px. The height is set after the image loads.
        params.width = DiaryApplication.getWidth() - (int)(70 * density);

        // A position past the end of the list still shows the counter but loads no image.
        if (mPosition < mDiaryTemplateList.size() ) {
            String imageSign = mDiaryTemplateList.get(mPosition).imageSign;

            // Relative image paths are resolved against the referer host
            if (imageSign != null && !imageSign.contains("http")) {
                imageSign = Constants.LEKU_REFERER + "/" + imageSign;
            }

            // A SimpleTarget receives the drawable instead of loading straight into the view, so
            // the layout height can be set from the real image size first.
            Glide.with(mContext).load(imageSign).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    // Example: a 600x900 image gives a ratio of about 0.667, so a width of 870
                    // gives a height of about 1305 px.
                    float ratio = (float)resource.getIntrinsicWidth() / (float)resource.getIntrinsicHeight();
                    params.height = (int)((float)params.width / ratio);
                    mPicture.setLayoutParams(params);
                    mPicture.setImageDrawable(resource);
                }
            });
        }
    }
}
