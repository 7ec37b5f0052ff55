/*
 * Checks that screens with ad slots keep working when no ad is placed in them. On the home screen,
 * the exit dialog still cancels or leaves. The search screen opens with an empty banner container.
 * The test server starts once for the class, consent is recorded before each test and
 * TestApp.settle runs after each.
 */
package com.melratec.mate.jobs;

import static com.melratec.mate.TestApp.idle;
import static com.melratec.mate.TestApp.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import com.melratec.mate.R;
import com.melratec.mate.TestApp;
import com.melratec.mate.activity.HomeActivity;
import com.melratec.mate.activity.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Area 15: the ad stand-ins fill no slot, and the screens that host them go on without one. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @After
    public void settle() {
        TestApp.settle();
    }

    @Before
    public void consent() {
        TestApp.consentGiven();
    }

    @Test
    public void exitDialogWithoutItsAdStillStaysOrLeaves() {
        HomeActivity home = open(HomeActivity.class);
        home.onBackPressed();
        // The back press does not show the dialog at once, so 500 ms of idling passes before the
        // latest dialog is fetched.
        idle(500);
        Dialog exit = TestApp.latestDialog();
        assertTrue(exit.isShowing());
        // A count of zero shows the slot is present but empty; a missing container would fail the
        // cast-and-count instead.
        assertEquals(0, ((ViewGroup) exit.findViewById(R.id.fl_ad_container)).getChildCount());
        exit.findViewById(R.id.tv_cancle).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        // Cancel dismissed the first dialog, so a second back press has to bring up a fresh one
        // before exit can be tapped.
        home.onBackPressed();
        idle(500);
        TestApp.latestDialog().findViewById(R.id.tv_exit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void searchScreenWorksWithAnEmptyBannerSlot() {
        SearchActivity search = open(SearchActivity.class);
        assertEquals(0, ((ViewGroup) search.findViewById(R.id.ad_history_container)).getChildCount());
        assertFalse(search.isFinishing());
    }
}
