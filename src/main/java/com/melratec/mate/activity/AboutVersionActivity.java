/*
 * Builds the about screen: a fixed title, a back control that finishes the activity, and the
 * installed version name read from the package manager with a "V" in front.
 */
package com.melratec.mate.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.lib.app.SwipeBackActivity;

/**
 * About screen: the app's name and installed version.
 */
public class AboutVersionActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app_version);
        ((TextView) findViewById(R.id.about_title)).setText(R.string.about_us);
        findViewById(R.id.about_back).setOnClickListener(v -> finish());
        TextView version = (TextView) findViewById(R.id.about_version_name);
        try {
            // Looks up this app's own package. If the lookup throws, the trace is printed and the
            // version text keeps whatever the layout set.
            version.setText("V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
