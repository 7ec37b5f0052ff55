// Stand-in for EasyPhotos: opens AlbumActivity (the system image picker, optionally with the camera) for a result whose paths come back under "keyOfEasyPhotosResultPaths".
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.huantansheng.easyphotos.engine.ImageEngine;

import java.util.ArrayList;

public class EasyPhotos {
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, null, isShowCamera);
    }

    public static AlbumBuilder createAlbum(Fragment fragment, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(null, fragment, isShowCamera);
    }

    public static class AlbumBuilder {
        private final Activity mActivity;
        private final Fragment mFragment;
        private final Intent mIntent;

        AlbumBuilder(Activity activity, Fragment fragment, boolean isShowCamera) {
            mActivity = activity;
            mFragment = fragment;
            mIntent = new Intent(activity != null ? activity : fragment.getActivity(), AlbumActivity.class)
                    .putExtra(AlbumActivity.EXTRA_SHOW_CAMERA, isShowCamera);
        }

        /** The FileProvider authority the camera's output file is shared through. */
        public AlbumBuilder setFileProviderAuthority(String authority) {
            mIntent.putExtra(AlbumActivity.EXTRA_AUTHORITY, authority);
            return this;
        }

        /** The most images that can come back. */
        public AlbumBuilder setCount(int count) {
            mIntent.putExtra(AlbumActivity.EXTRA_COUNT, count);
            return this;
        }

        /** The system picker offers images only, whatever the mode. */
        public AlbumBuilder setMode(int mode) {
            return this;
        }

        /** The system picker cannot show a previous selection; the images picked now replace it. */
        public AlbumBuilder setSelectedPhotoPaths(ArrayList<String> selectedPhotoPaths) {
            return this;
        }

        public void start(int requestCode) {
            if (mActivity != null) {
                mActivity.startActivityForResult(mIntent, requestCode);
            } else {
                mFragment.startActivityForResult(mIntent, requestCode);
            }
        }
    }
}
