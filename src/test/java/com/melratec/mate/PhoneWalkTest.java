/*
 * A Robolectric walk on a 360 by 740 dp screen with native graphics. It goes from a launcher start
 * through privacy consent and the guide to HomeActivity, then closes the hint dialog. From there
 * it opens each visible recycler entry and four icons, and runs Controls.reachable on every screen
 * and dialog it reaches. With no login, the message icon leads to the login screen; the walk signs
 * in a new server user there. It then checks the write-diary popup and expects the message icon to
 * open NotificationActivity.
 */
package com.melratec.mate;

import static com.melratec.mate.TestApp.idle;
import static com.melratec.mate.TestApp.next;
import static com.melratec.mate.TestApp.open;
import static com.melratec.mate.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melratec.mate.activity.HomeActivity;
import com.melratec.mate.activity.NotificationActivity;
import com.melratec.mate.activity.WelcomeActivity;
import com.melratec.mate.jobs.Controls;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.login.LoginFragment;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apiserver.Store;

/**
 * The ways in from the first screen on a phone of 360 by 740 dp, by touches as a finger gives them: each
 * screen and dialog on the way must show every tap target with room, on the screen and not covered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneWalkTest {

    /**
     * Starts the server once, for the single test in the class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void everyScreenWithinTwoTouchesOfTheStartCanBeTouched() {
        // Opens WelcomeActivity as a launcher would, then the guide it starts.
        Activity guide = open(next(open(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))));
        touchIn(TestApp.latestDialog(), R.id.tv_confirm);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewPager);
        // false jumps without a smooth scroll; idle(500) lets the page settle.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        idle(500);
        // shown() picks the startBtn on the visible page, as pages that are kept but not shown
        // hold their own copies.
        Controls.touch(shown(pager, R.id.startBtn));
        // The guide opens WelcomeActivity, which opens HomeActivity; the cast fails if another
        // screen comes.
        HomeActivity home = (HomeActivity) open(next(open(next(guide))));
        Dialog hint = TestApp.latestDialog();
        Controls.reachable(hint.getWindow().getDecorView());
        // The hint is closed by the control showing this exact text, the first found depth-first.
        Controls.touch(withText(hint.getWindow().getDecorView(), "我知道了"));
        Controls.reachable(home.getWindow().getDecorView());

        // Only laid-out children are visited, so entries scrolled off screen are not.
        RecyclerView entries = (RecyclerView) home.findViewById(R.id.recycler_view);
        for (int i = 0; i < entries.getChildCount(); i++) visit(home, entries.getChildAt(i));
        for (int id : new int[] {R.id.iv_search, R.id.iv_square, R.id.img_sign, R.id.iv_my}) visit(home, home.findViewById(id));

        // With no user logged in yet, the message icon opens the login screen.
        Controls.touch(home.findViewById(R.id.iv_message));
        LekuLoginActivity login = (LekuLoginActivity) visit(next(home));
        Controls.touch(login.findViewById(R.id.login));
        ViewPager pages = (ViewPager) login.findViewById(R.id.loginPager);
        idle(500);
        // Finishes the pager's scroll, so the page that slid in is at rest before select is
        // touched.
        pages.computeScroll(); // the frame drawn as the page's slide ends
        Controls.touch(login.findViewById(R.id.select));
        // The password is stored hashed with the same md5UserMobilePwd the app uses, so typing
        // "secret1" matches it; user.id is what the login must store.
        Store.User user;
        synchronized (Store.class) {
            user = Store.newUser();
            user.mobile = "13700000001";
            user.pwd = Utils.md5UserMobilePwd("secret1");
        }
        View page = null;
        // Looks for the login form among the fragments; if several are LoginFragment, the last one
        // found is used.
        for (Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoginFragment) page = fragment.getView();
        }
        ((TextView) page.findViewById(R.id.mobile)).setText(user.mobile);
        ((TextView) page.findViewById(R.id.password)).setText("secret1");
        Controls.reachable(login.getWindow().getDecorView());
        Controls.touch(page.findViewById(R.id.login));
        // Polls through TestApp.waitUntil until the stored user id is the new user's.
        waitUntil(() -> user.id.equals(SPUtils.getUserId()), "the login");

        // After login, the write-diary icon shows a popup window, whose root view is checked.
        Controls.touch(home.findViewById(R.id.iv_write_diary));
        idle(300);
        Controls.reachable(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView());
        // Now that a user is logged in, the same icon must open NotificationActivity instead of
        // the login screen.
        assertEquals(NotificationActivity.class, visit(home, home.findViewById(R.id.iv_message)).getClass());
    }

    /** Touches a control on the screen, opens the screen it starts and checks that screen's controls. */
    private static Activity visit(Activity from, View control) {
        // Touches the control, opens and checks the screen it starts, then finishes it; idle(100)
        // lets the finish run so the next visit starts again from the screen passed in.
        Controls.touch(control);
        Activity screen = visit(next(from));
        screen.finish();
        idle(100);
        return screen;
    }

    private static Activity visit(Intent intent) {
        Activity screen = open(intent);
        // settle waits for the screen's requests to finish, and idle(500) lets their answers lay
        // out, before checking.
        TestApp.settle();
        idle(500);
        Controls.reachable(screen.getWindow().getDecorView());
        return screen;
    }

    private static void touchIn(Dialog dialog, int id) {
        Controls.reachable(dialog.getWindow().getDecorView());
        Controls.touch(dialog.findViewById(id));
    }

    /** The shown view with this id under root, where pages or fragments hold several. */
    private static View shown(View root, int id) {
        // Depth-first, with root itself tested first; isShown is false when any ancestor is
        // hidden, so controls on hidden pages are skipped.
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View withText(View root, String text) {
        // Matches the whole text exactly; the first match depth-first is returned, and null if
        // none.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
