package com.melratec.mate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melratec.mate.activity.GuideActivity;
import com.melratec.mate.activity.HomeActivity;
import com.melratec.mate.activity.WelcomeActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app as a launcher does: the server stand-in first, then WelcomeActivity, following the
 * activities the app itself starts and printing each screen with the texts it shows. This is also
 * the README's start command: mvn -B -q test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static HttpServer server;
    /** Keeps OkHttp's request log (the app logs whole bodies) off the printed screens. */
    private static final java.util.logging.Logger OKHTTP_LOG = java.util.logging.Logger.getLogger("okhttp3.OkHttpClient");

    @BeforeClass
    public static void startServer() throws Exception {
        OKHTTP_LOG.setLevel(java.util.logging.Level.WARNING);
        server = apiserver.Server.start(0);
        System.setProperty("mate.api.server", apiserver.Server.base);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Test
    public void launcherLeadsThroughConsentToHome() {
        Activity welcome = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.melratec.mate", WelcomeActivity.class.getName()));
        Activity guide = launch(next(welcome));
        assertEquals(GuideActivity.class, guide.getClass());

        Dialog privacy = ShadowDialog.getLatestDialog();
        print("privacy dialog", privacy.getWindow().getDecorView());
        privacy.findViewById(R.id.tv_confirm).performClick();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        idle(Duration.ofMillis(500));
        print(guide);
        View start = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.startBtn);
            if (button != null && button.isShown()) start = button;
        }
        assertNotNull("the last guide page shows its start button", start);
        start.performClick();

        Activity again = launch(next(guide));
        assertEquals(WelcomeActivity.class, again.getClass());
        Activity home = launch(next(again));
        assertEquals(HomeActivity.class, home.getClass());

        // A second start, with consent stored, goes straight on to the home screen.
        Activity second = launch(new Intent(Intent.ACTION_MAIN).setClassName("com.melratec.mate", WelcomeActivity.class.getName()));
        assertEquals(HomeActivity.class, launch(next(second)).getClass());
    }

    private static Activity launch(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(Duration.ofMillis(200));
        print(activity);
        return activity;
    }

    /** The next activity this one starts, waiting for its network answers (up to 20 s). */
    private static Intent next(Activity activity) {
        for (int i = 0; i < 200; i++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) return intent;
            idle(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " started no activity");
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static void print(Activity activity) {
        print(activity.getClass().getName(), activity.getWindow().getDecorView());
    }

    private static void print(String title, View root) {
        StringBuilder out = new StringBuilder("== ").append(title).append('\n');
        texts(root, out);
        System.out.print(out);
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("   ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
