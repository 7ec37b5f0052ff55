/*
 * Opens the privacy web page screen under Robolectric with a title and a page address in its
 * intent. It then checks that the title bar shows that title and that tapping back finishes the
 * activity.
 */
package com.melratec.mate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.melratec.mate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyWebViewActivityTest {

    @Test
    public void showsTheGivenTitleAndClosesOnBack() {
        // Only the "title" extra is checked afterwards; the "html" extra carries a page address
        // rather than markup.
        Intent intent = new Intent().putExtra("title", "Privacy").putExtra("html", "https://example.com/privacy");
        ActivityController<PrivacyWebViewActivity> controller =
                Robolectric.buildActivity(PrivacyWebViewActivity.class, intent).setup();
        PrivacyWebViewActivity activity = controller.get();

        assertEquals("Privacy", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // setup() has already taken the activity through create, start and resume, so the back
        // view's click listener is in place for this click.
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
