/*
 * Lists image file paths from the MediaStore in a grid, newest modified first. Loading starts only
 * when read-storage permission is held, either at launch or after the user grants it. The query
 * runs on a worker thread and the results are handed to the UI thread, which fills the adapter's
 * list. The "type" extra (0 when absent) goes to SelectPictureNewAdapter, and the cancel control
 * finishes the screen.
 */
package com.melratec.mate.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.Window;
import android.widget.GridView;

import com.melratec.mate.R;
import com.melratec.mate.adapter.ImageItem;
import com.melratec.mate.adapter.SelectPictureNewAdapter;
import com.melratec.mate.lib.app.SwipeBackActivity;

import java.util.ArrayList;

/**
 * Grid of the device's images, newest first. With type 1 a tap hands the picture to
 * PhotoEditActivity, whose ChooseImgEvent replaces the photo in the editor.
 */
public class ChooseImageNewActivity extends SwipeBackActivity {
    /**
     * Request code checked in onRequestPermissionsResult so that only this permission request
     * triggers a load.
     */
    private static final int REQUEST_STORAGE = 11;
    /**
     * Shared with the adapter. It is only added to on the UI thread, inside getImages.
     */
    private ArrayList<ImageItem> mAllPicList = new ArrayList<>();
    private SelectPictureNewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before setContentView, which Android requires for
        // window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_picture);
        mAdapter = new SelectPictureNewAdapter(this, mAllPicList, getIntent().getIntExtra("type", 0));
        ((GridView) findViewById(R.id.picture_list)).setAdapter(mAdapter);
        findViewById(R.id.cancel).setOnClickListener(v -> finish());
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        } else {
            getImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Loads only when the first result is granted. A denial, or an empty result from a
        // cancelled prompt, leaves the grid empty with no message.
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getImages();
        }
    }

    private void getImages() {
        // The cursor is read off the main thread into a local list. The adapter's list is only
        // touched in runOnUiThread, so it never changes while the grid is being drawn.
        new Thread(() -> {
            ArrayList<ImageItem> list = new ArrayList<>();
            // Only the DATA column is projected, so column 0 of each row is the file path.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            // A null cursor still posts the UI update, which just adds nothing.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(new ImageItem(cursor.getString(0), false));
                }
                cursor.close();
            }
            runOnUiThread(() -> {
                mAllPicList.addAll(list);
                mAdapter.notifyDataSetChanged();
            });
        }).start();
    }
}
