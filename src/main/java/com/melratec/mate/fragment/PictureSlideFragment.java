/*
 * Shows one full-size image per fragment, loading it with Glide from the url argument set by
 * newInstance, and finishes the hosting activity on a tap.
 */
package com.melratec.mate.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * One page of the large image viewer: the picture at "url", fitted to the screen. A tap closes the
 * viewer.
 */
public class PictureSlideFragment extends Fragment {

    public static PictureSlideFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        PictureSlideFragment fragment = new PictureSlideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getContext());
        // Built in code rather than inflated; MATCH_PARENT makes it fill the pager page.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Glide.with(this) ties the request to this fragment's lifecycle, so the load stops when
        // the fragment goes away.
        Glide.with(this).load(getArguments().getString("url")).into(imageView);
        imageView.setOnClickListener(v -> getActivity().finish());
        return imageView;
    }
}
