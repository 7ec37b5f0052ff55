/*
 * Robolectric tests that launch WelcomeActivity with a launcher intent and follow each activity
 * the app starts, via TestApp.next and open. The first test confirms the privacy dialog, moves the
 * guide to its last page and taps the start button. It then expects WelcomeActivity again, then
 * HomeActivity, and expects a second launch to reach HomeActivity directly. The second test
 * declines the privacy dialog and expects the guide to finish without storing consent.
 */
package com.melratec.mate;

import static com.melratec.mate.TestApp.idle;
import static com.melratec.mate.TestApp.next;
import static com.melratec.mate.TestApp.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melratec.mate.activity.GuideActivity;
import com.melratec.mate.activity.HomeActivity;
import com.melratec.mate.activity.WelcomeActivity;
import com.melratec.mate.jobs.Controls;
import com.melratec.mate.utils.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a launcher does: the server stand-in first, then WelcomeActivity, following the
 * activities the app itself starts and printing each screen with the texts it shows. This is also
 * the README's start command: mvn -B -q test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Runs once for the class, so both tests use the same server data.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void launcherLeadsThroughConsentToHome() {
        Activity welcome = show(open(WelcomeActivity.class, launcher()));
        Activity guide = show(open(next(welcome)));
        assertEquals(GuideActivity.class, guide.getClass());

        // The dialog opened most recently is the privacy dialog the guide shows.
        Dialog privacy = TestApp.latestDialog();
        System.out.print("== privacy dialog\n" + TestApp.texts(privacy.getWindow().getDecorView()));
        Controls.shows(privacy.findViewById(R.id.tv_content));
        Controls.show(privacy.getWindow().getDecorView());
        privacy.findViewById(R.id.tv_confirm).performClick();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewPager);
        // Jumps to the last guide page; idle(500) lets the pager settle before its pages are
        // searched.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        idle(500);
        View start = null;
        // The pager keeps several pages as children, and each may hold a startBtn; only the one
        // that is shown is kept. If none is shown, start stays null and the assertion fails.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.startBtn);
            if (button != null && button.isShown()) start = button;
        }
        assertNotNull("the last guide page shows its start button", start);
        start.performClick();

        // After the start tap the guide opens WelcomeActivity again, and that one goes on to
        // HomeActivity.
        Activity again = show(open(next(guide)));
        assertEquals(WelcomeActivity.class, again.getClass());
        assertEquals(HomeActivity.class, show(open(next(again))).getClass());

        // A second start, with consent stored, goes straight on to the home screen.
        Activity second = show(open(WelcomeActivity.class, launcher()));
        assertEquals(HomeActivity.class, show(open(next(second))).getClass());
    }

    @Test
    public void decliningPrivacyClosesTheGuideAndStoresNoConsent() {
        // Nothing is printed here; the test only needs the guide and its dialog.
        Activity guide = open(next(open(WelcomeActivity.class, launcher())));
        TestApp.latestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(guide.isFinishing());
        // With a default of true, the check passes when cancelling stores nothing or stores true.
        assertTrue(SPUtils.getBoolean("show_privacy", true));
    }

    /**
     * open sets the target class, because this intent names no component.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * Returns its argument, so it can wrap an open call inline.
     */
    private static Activity show(Activity activity) {
        System.out.print("== " + activity.getClass().getName() + "\n" + TestApp.texts(activity));
        return activity;
    }
}
