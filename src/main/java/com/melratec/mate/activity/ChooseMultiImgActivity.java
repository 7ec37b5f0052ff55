/*
 * Holds no UI of its own. It opens ChooseTopicImgActivity at once with an empty preselection.
 * Whatever list comes back under "img" is passed to PicDiaryPreviewActivity. The activity finishes
 * after any result.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Starts a picture diary: the photos are picked in ChooseTopicImgActivity, then
 * PicDiaryPreviewActivity lays them into a template. Picking nothing just closes this screen.
 */
public class ChooseMultiImgActivity extends Activity {
    private static final int REQUEST_CHOOSE_IMG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation. After a recreation the picker is already open and its result
        // still comes back to onActivityResult.
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, ChooseTopicImgActivity.class);
            intent.putExtra("imgs", new ArrayList<String>());
            startActivityForResult(intent, REQUEST_CHOOSE_IMG);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes are not checked. A cancelled picker, with null data, and an
        // empty list both just finish.
        ArrayList<String> imgs = data == null ? null : (ArrayList<String>) data.getSerializableExtra("img");
        if (imgs != null && !imgs.isEmpty()) {
            Intent intent = new Intent(this, PicDiaryPreviewActivity.class);
            intent.putExtra("img", imgs);
            startActivity(intent);
        }
        finish();
    }
}
