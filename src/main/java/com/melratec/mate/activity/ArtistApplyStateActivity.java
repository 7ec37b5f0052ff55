/*
 * Shows the status of an artist application, chosen from the "state" intent extra. "submit" shows
 * the success icon and text, and "check" shows the checking ones. Any other value, including a
 * missing extra, leaves the layout's defaults. The back arrow closes the screen, and a long press
 * on the email copies a fixed contact string to the clipboard.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.StringUtils;

public class ArtistApplyStateActivity extends SwipeBackActivity {

    ImageView mIvBack;
    TextView mTvTitle;
    TextView mTvEmail;
    ImageView mIvState;
    TextView mTvState;

    private String mState = null;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_apply_state);
        ButterKnife.bind(this);
        mContext = this;
        mState = getIntent().getStringExtra("state");
        mTvTitle.setText(getString(R.string.artist_apply));
        setUI();
    }

    private void setUI() {
        // The constant comes first in equals, so a null mState matches neither branch instead of
        // throwing.
        if ("submit".equals(mState)) {
            mIvState.setImageResource(R.mipmap.apply_artist_success);
            mTvState.setText(getString(R.string.submit_success));
        } else if ("check".equals(mState)) {
            mIvState.setImageResource(R.mipmap.apply_artist_checking);
            mTvState.setText(getString(R.string.submit_checking));
        }
    }

    public void onViewClicked() {
        finish();
    }

    public boolean onLongClick() {
        StringUtils.copy2Clipboard(mContext, "contact@mail.example");
        CustomToask.showToast(getString(R.string.copy_clipboard1));
        // Returning true consumes the long press, so no click also fires.
        return true;
    }

}
