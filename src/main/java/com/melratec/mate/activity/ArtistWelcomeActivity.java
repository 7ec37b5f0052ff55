/*
 * Entry screen for applying as an artist. The back arrow closes it, and the apply button opens
 * ArtistApplyActivity and then finishes this screen.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.lib.app.SwipeBackActivity;

public class ArtistWelcomeActivity extends SwipeBackActivity {

    ImageView mIvBack;
    TextView mTvTitle;
    ImageView mIvBg;
    TextView mTvApply;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_welcome);
        ButterKnife.bind(this);
        mContext = this;
        mTvTitle.setText(getString(R.string.artist_apply));
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_apply:
                startActivity(new Intent(mContext, ArtistApplyActivity.class));
                // Finishing after the start keeps this screen out of the back stack, so pressing
                // back from the form skips it.
                finish();
                break;
        }
    }
}
