package com.melratec.mate.activity;

import android.os.Bundle;

import com.melratec.mate.R;
import com.melratec.mate.lib.app.SwipeBackActivity;

/**
 * Shown once a withdrawal request is accepted: the request is submitted and waits for review.
 */
public class PutforwardApplyActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_putforward_submitted);
        findViewById(R.id.putforward_submitted_back).setOnClickListener(v -> finish());
        findViewById(R.id.putforward_submitted_done).setOnClickListener(v -> finish());
    }
}
