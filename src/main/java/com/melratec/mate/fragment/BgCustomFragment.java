/*
 * Shows a three-column grid of custom backgrounds and, in the common mode, lets the user pick one
 * or add one from the photo album. The mode comes from the "art" argument that newInstance stores
 * and initView reads. onResume then calls getData, which rebuilds mBgList from the database with a
 * placeholder at index 0 and the stored entries in reverse table order, and refreshes the adapter.
 * Tapping index 0 goes through openAlbum, which asks for storage permission first and retries from
 * onRequestPermissionsResult once it is granted. Tapping any other entry returns its path to the
 * host activity and finishes it.
 */
package com.melratec.mate.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melratec.mate.R;
import com.melratec.mate.adapter.CustomBgAdapter;
import com.melratec.mate.db.ArtistCustomBgTable;
import com.melratec.mate.db.CustomBgTable;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.GlideEngine;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.melratec.mate.widget.decoration.MyDiaryGridDecoration1;
import com.huantansheng.easyphotos.EasyPhotos;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * T is String in common mode and ArtistCustomBgTable in artist mode; the unchecked casts in
 * getData and the click listener hold only while mIsArtist matches what getData stored.
 */
public class BgCustomFragment<T> extends Fragment {

    private Context mContext;
    /**
     * Passed to the album's start call; the artist code is declared alongside it.
     */
    private static final int REQUEST_CODE_CHOOSE_SINGLE_COMMON = 0;
    private static final int REQUEST_CODE_CHOOSE_SINGLE_ARTIST = 1;

    private RecyclerView mRecyclerView;

    private ArrayList<T> mBgList = new ArrayList<>();
    private CustomBgAdapter mCustomBgAdapter;
    /**
     * Both permissions are requested together under request code 10, but openAlbum checks only the
     * write permission before asking.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Stays false until initView reads the argument; getData in onResume relies on onCreateView
     * having run first, which the fragment lifecycle ensures.
     */
    private boolean mIsArtist = false;

    public static BgCustomFragment newInstance(boolean isArtist) {
        BgCustomFragment fragment = new BgCustomFragment();
        Bundle args = new Bundle();
        args.putBoolean("art", isArtist);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_custom_bg, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // getArguments is non-null only when the fragment was built through newInstance; a missing
        // "art" key reads as false.
        mIsArtist = getArguments().getBoolean("art");
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 3));
        mRecyclerView.addItemDecoration(new MyDiaryGridDecoration1(0, 0, DensityUtil.dip2px(3), DensityUtil.dip2px(3)));
        // The adapter is given mBgList itself, so getData can refill that list in place and then
        // only notify.
        mCustomBgAdapter = new CustomBgAdapter(mContext, mBgList);
        mRecyclerView.setAdapter(mCustomBgAdapter);
        mCustomBgAdapter.setItemClickListener(new CustomBgAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                if (! mIsArtist) {
                    // The first item opens the album; the others return the chosen image
                    if (pos == 0) {
                        openAlbum(REQUEST_CODE_CHOOSE_SINGLE_COMMON);
                    } else {
                        // The activity's launching intent is reused as the result, so any extras
                        // it was started with go back along with "img" and "type".
                        Intent result = ((Activity) mContext).getIntent();
                        // In common mode every entry after index 0 is a String path, so this cast
                        // holds.
                        result.putExtra("img" , (String) mBgList.get(pos));
                        result.putExtra("type" , "common_custom");
                        ((Activity) mContext).setResult(Activity.RESULT_OK , result);
                        ((Activity) mContext).finish();
                    }
                }
            }
        });
    }

    private void openAlbum(int requestCode) {
        // Skips clicks that arrive after detach, since requestPermissions and createAlbum need an
        // attached fragment.
        if (isAdded() && getActivity() != null) {
            if (ActivityCompat.checkSelfPermission(mContext,
                    "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                // The code 10 must match the check in onRequestPermissionsResult.
                requestPermissions(PERMISSIONS_STORAGE, 10);
            } else {
                // setCount(1) limits the pick to one image, and start hands requestCode back with
                // the album result to this fragment.
                EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.melratec.mate.fileProvider")
                        .setCount(1)
                        .setMode(1)
                        .start(requestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == 10) {
            // grantResults[0] belongs to the first requested permission, READ_EXTERNAL_STORAGE; an
            // empty array (a cancelled request) does nothing.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The album is always reopened with the common request code, whichever tap started
                // it.
                openAlbum(REQUEST_CODE_CHOOSE_SINGLE_COMMON);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    /**
     * Example in common mode: table rows [a, b, c] where b's file is gone give the list ["", c,
     * a], and b is deleted from the table.
     */
    private void getData() {
        mBgList.clear();
        if (mIsArtist) {
            // The placeholder keeps index 0 free for the add tile, which the click handler's pos
            // == 0 check assumes.
            mBgList.add((T) new ArtistCustomBgTable());
            List<ArtistCustomBgTable> list = DatabaseBusiness.getArtistCustomBgList();
            for (int i = list.size() - 1; i >= 0; i -- ) {
                mBgList.add((T) list.get(i));
            }
        } else {
            mBgList.add((T)"");
            List<CustomBgTable> list = DatabaseBusiness.getCustomBgList();
            for (int i = list.size() - 1; i >= 0; i -- ) {
                // Rows whose image file no longer exists are removed from the database rather than
                // shown.
                if (new File(list.get(i).img).exists()) {
                    mBgList.add((T) list.get(i).img);
                } else {
                    DatabaseBusiness.deleteCustomBg(list.get(i).img);
                }
            }
        }
        mCustomBgAdapter.notifyDataSetChanged();
    }
}
