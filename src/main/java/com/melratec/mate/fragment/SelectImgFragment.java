/*
 * Shows one image, named by the "img" argument, in a square through ImageUtils.showSquare.
 */
package com.melratec.mate.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melratec.mate.R;
import com.melratec.mate.utils.image.ImageUtils;

public class SelectImgFragment extends Fragment {

    private View mView;
    private ImageView mImageView;
    private Context mContext;
    private String mImg;

    /**
     * newInstance adds no "img" key, so getString in onCreateView falls back to its "" default.
     */
    public static Fragment newInstance(){
        Bundle bundle = new Bundle();
        SelectImgFragment selectImgFragment = new SelectImgFragment();
        selectImgFragment.setArguments(bundle);
        return selectImgFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_select_image, container, false);
        mImageView = (ImageView) mView.findViewById(R.id.image);
        mContext = getContext();
        mImg = getArguments().getString("img", "");
        ImageUtils.showSquare(mContext, mImg, mImageView);
        return mView;
    }
}
