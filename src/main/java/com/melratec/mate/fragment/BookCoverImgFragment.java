/*
 * Shows one cover image, whose source comes from the "img" argument, in a square image view.
 */
package com.melratec.mate.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melratec.mate.R;
import com.melratec.mate.utils.image.ImageUtils;

public class BookCoverImgFragment extends Fragment  {
    private View mView;
    private Context mContext;
    private String mImg;
    private ImageView mCoverImg;

    /**
     * The bundle starts empty, so "img" is present only if the caller adds it to the arguments
     * afterwards.
     */
    public static Fragment newInstance() {
        Bundle bundle = new Bundle();
        BookCoverImgFragment fragment = new BookCoverImgFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_book_coverimg, container, false);
        mCoverImg = (ImageView)mView.findViewById(R.id.iv_cover);
        mContext = getContext();
        // A missing "img" key gives "" rather than null, and that value is passed on to showSquare
        // as is.
        mImg = getArguments().getString("img","");
        ImageUtils.showSquare(mContext, mImg, mCoverImg);
        return mView;
    }
}
