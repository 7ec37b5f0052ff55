/*
 * Shows the fixed notes layout. Its back control finishes the activity, and nothing is loaded or
 * sent.
 */
package com.melratec.mate.activity;

import android.os.Bundle;

import com.melratec.mate.R;
import com.melratec.mate.lib.app.SwipeBackActivity;

/**
 * Withdrawal notes: a fixed text page.
 */
public class PutforwardInfoActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_putforward_notes);
        findViewById(R.id.putforward_notes_back).setOnClickListener(v -> finish());
    }
}
