/*
 * Robolectric tests of the home screen and the work the app does around start-up: banners and
 * their cache, grid and bottom-bar entries, custom-scheme view intents, the unread badge, draft
 * recovery after a crash, the server's re-login and start-picture switches, the exit dialog,
 * reporting local materials after login, and square banner autoplay. Before each test consent is
 * recorded and ApplicationManager.init runs; after each, TestApp.settle runs. Tests that change
 * Store.seed do it while holding the Store class lock and put the old values back in finally
 * blocks, so later tests see the usual seed. Private helpers find a showing dialog by type, find a
 * view by exact text, and find the tappable grid entry that holds a label.
 */
package com.melratec.mate.jobs;

import static com.melratec.mate.TestApp.idle;
import static com.melratec.mate.TestApp.next;
import static com.melratec.mate.TestApp.nextName;
import static com.melratec.mate.TestApp.open;
import static com.melratec.mate.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melratec.mate.R;
import com.melratec.mate.TestApp;
import com.melratec.mate.activity.CreateOrModifyDiaryActivity;
import com.melratec.mate.activity.DialogActivity;
import com.melratec.mate.activity.DiaryStarActivity;
import com.melratec.mate.activity.DiscoverActivity;
import com.melratec.mate.activity.HomeActivity;
import com.melratec.mate.activity.MarketActivity;
import com.melratec.mate.activity.RecommendActivity;
import com.melratec.mate.activity.SearchActivity;
import com.melratec.mate.activity.SquareDiaryActivity;
import com.melratec.mate.activity.TimeGuidesActivity;
import com.melratec.mate.activity.TopicActivity;
import com.melratec.mate.activity.TopicDetailActivity;
import com.melratec.mate.activity.TopicSecondDetailActivity;
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.activity.WelcomeActivity;
import com.melratec.mate.activity.integral.DaySignActivity;
import com.melratec.mate.activity.shop.ShopHomeActivity;
import com.melratec.mate.application.ApplicationManager;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryBgTable;
import com.melratec.mate.db.DiaryExceptionTable;
import com.melratec.mate.db.DiaryTable;
import com.melratec.mate.dialog.ExitDialog;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.widget.dialog.ConfirmNewDialog;
import com.melratec.mate.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import apiserver.Store;

/** Area 1: the home screen and what the app does around it at start (the start itself is AppStartTest). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Runs once before every test in the class; the banners, messages and switches read here are
     * this server's data.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @After
    public void settle() {
        TestApp.settle();
    }

    /** As after consent at start: the app then sets up its SDKs. */
    @Before
    public void consentGiven() {
        TestApp.consentGiven();
        ApplicationManager.init();
    }

    /**
     * Opens HomeActivity with no intent; the user stays logged out unless the test logged in
     * first.
     */
    private static HomeActivity home() {
        return open(HomeActivity.class);
    }

    @Test
    public void bannersComeFromTheServerAreCachedAndOpenTheirTopic() {
        HomeActivity home = home();
        ViewPager pager = ((com.melratec.mate.widget.banner.BannerView) home.findViewById(R.id.banner_view)).getViewPager();
        // A reply to an earlier test's home screen may fill the cache first: wait for this screen's own banners too.
        waitUntil(() -> pager.getChildCount() > 0 && !SPUtils.getString("bannerData", "").isEmpty(), "the banners to show and be cached");
        // The cached banner JSON must contain a text from the seeded banners, not just be
        // non-empty.
        assertTrue(SPUtils.getString("bannerData", "").contains("今天的手账"));
        idle(500);
        View page = pager.getChildAt(0);
        assertNotNull("the carousel shows a page", page);
        long now = SystemClock.uptimeMillis();
        // A real down-then-up touch sequence at (5, 5), with the up 50 ms after the down, is sent
        // to the first carousel page instead of calling performClick.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent topic = next(home);
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        // getStringExtra returns null when the extra is missing, and isEmpty then throws, so this
        // check also needs the extra to exist.
        assertFalse(topic.getStringExtra("tribeid").isEmpty());
    }

    @Test
    public void gridEntriesAndBottomBarOpenTheirScreens() {
        HomeActivity home = home();
        // LinkedHashMap keeps insertion order, so the entries are clicked, and any failure is
        // reported, in the order they are listed.
        Map<String, Class<?>> grid = new LinkedHashMap<>();
        grid.put(home.getString(R.string.material_market), MarketActivity.class);
        grid.put(home.getString(R.string.shop), ShopHomeActivity.class);
        grid.put(home.getString(R.string.home_horizontal2), DiaryStarActivity.class);
        grid.put(home.getString(R.string.home_horizontal3), TopicActivity.class);
        grid.put(home.getString(R.string.time_title), TimeGuidesActivity.class);
        grid.put(home.getString(R.string.discover_interest), DiscoverActivity.class);
        // Waits for every label to appear before the first click, so a slow grid fails with the
        // name of the missing label.
        for (String label : grid.keySet()) entryShowing(home.findViewById(R.id.recycler_view), label);
        Controls.show(home.getWindow().getDecorView());
        for (Map.Entry<String, Class<?>> entry : grid.entrySet()) {
            // The entry is looked up again for each click rather than reused; the label serves as
            // the assertion message.
            entryShowing(home.findViewById(R.id.recycler_view), entry.getKey()).performClick();
            assertEquals(entry.getKey(), entry.getValue().getName(), nextName(home));
        }
        Map<Integer, Class<?>> bar = new LinkedHashMap<>();
        bar.put(R.id.iv_search, SearchActivity.class);
        bar.put(R.id.iv_square, RecommendActivity.class);
        bar.put(R.id.iv_my, UserCenterActivity.class);
        bar.put(R.id.img_sign, DaySignActivity.class);
        // Logged out, messages and writing both lead to the login screen first.
        bar.put(R.id.iv_message, LekuLoginActivity.class);
        bar.put(R.id.iv_write_diary, LekuLoginActivity.class);
        for (Map.Entry<Integer, Class<?>> entry : bar.entrySet()) {
            home.findViewById(entry.getKey()).performClick();
            assertEquals(entry.getValue().getName(), nextName(home));
        }
        // After all the bar clicks, the latest toast must be the please_login message left by the
        // logged-out taps.
        assertEquals(home.getString(R.string.please_login), TestApp.toast());
    }

    @Test
    public void launchLinksOpenTheContentTheyName() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("timediary://diaryid=D42")).addCategory(Intent.CATEGORY_BROWSABLE);
        // MATCH_DEFAULT_ONLY resolves against the manifest's intent filters as the system would
        // for a browsable view intent, and the link must reach HomeActivity.
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("the system finds an activity for the link", found);
        assertEquals(HomeActivity.class.getName(), found.activityInfo.name);
        Activity diary = open(link.setClassName(found.activityInfo.packageName, found.activityInfo.name));
        Intent opened = next(diary);
        assertEquals(SquareDiaryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("D42", opened.getStringExtra("diaryid"));
        HomeActivity market = open(HomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("timediary://jumpmarket?type=bg&path=grid")));
        opened = next(market);
        assertEquals(MarketActivity.class.getName(), opened.getComponent().getClassName());
        // type=bg maps to the market id 2, and the path value becomes child_key.
        assertEquals(2, opened.getIntExtra("id", -1));
        assertEquals("grid", opened.getStringExtra("child_key"));
        HomeActivity untyped = open(HomeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("timediary://jumpmarket?path=grid")));
        opened = next(untyped);
        assertEquals(MarketActivity.class.getName(), opened.getComponent().getClassName());
        // Without a type the id extra is not set at all, instead of being given a default value.
        assertFalse(opened.hasExtra("id"));
    }

    @Test
    public void topicLinkOpensTheTopic() {
        HomeActivity home = open(HomeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("timediary://topiccode=T7")));
        Intent opened = next(home);
        // The value after "topiccode=" is passed on as topicid.
        assertEquals(TopicSecondDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("T7", opened.getStringExtra("topicid"));
    }

    @Test
    public void unreadMessagesShowOnTheBadgeCappedAt99() {
        Store.User user = TestApp.loginAs("13800000104", "abc123");
        // Messages are added under the Store class lock, the same lock the other tests use when
        // they edit the seed.
        synchronized (Store.class) {
            for (int i = 0; i < 3; i++) Store.message(user.id, "system", new JsonObject());
        }
        TextView badge = open(HomeActivity.class).findViewById(R.id.tv_message_count);
        waitUntil(badge::isShown, "the unread badge");
        // Three unread system messages show as the plain number 3.
        assertEquals("3", badge.getText().toString());
        synchronized (Store.class) {
            // 97 more bring the count to 100, which must be shown as "99+".
            for (int i = 0; i < 97; i++) Store.message(user.id, "system", new JsonObject());
        }
        // A fresh HomeActivity is opened so the badge is fetched again rather than read from the
        // first screen.
        TextView capped = open(HomeActivity.class).findViewById(R.id.tv_message_count);
        waitUntil(() -> capped.isShown() && capped.getText().length() > 0, "the capped badge");
        assertEquals("99+", capped.getText().toString());
    }

    @Test
    public void crashedDraftIsRecoveredAndResumedInTheEditor() {
        Store.User user = TestApp.loginAs("13800000101", "abc123");
        // Stores a step copy of an unsaved diary for this user, as a crash would leave it.
        DatabaseBusiness.updateOrCreateStepDiary(new DiaryExceptionTable("", "雨天", "2024-05-01", "", user.id,
                "{}", 1, 0, "", 750, 1000, ""), "table_id", -1);
        HomeActivity home = home();

        // Opening home turns the step copy into exactly one draft with the same title and removes
        // the copy.
        assertTrue("the step copy is used up", DatabaseBusiness.getStepDiaryList(user.id).isEmpty());
        List<DiaryTable> drafts = DatabaseBusiness.getMyDiaryList(user.id, 1);
        assertEquals(1, drafts.size());
        assertEquals("雨天", drafts.get(0).title);
        Dialog prompt = shown(ConfirmNewDialog.class);
        prompt.findViewById(R.id.confirm).performClick();
        Intent editor = next(home);
        assertEquals(CreateOrModifyDiaryActivity.class.getName(), editor.getComponent().getClassName());
        // Confirming the prompt opens the editor in type 1 with the new draft's table_id, as a
        // string, in the diaryid extra.
        assertEquals(1, editor.getIntExtra("type", 0));
        assertEquals(String.valueOf(drafts.get(0).table_id), editor.getStringExtra("diaryid"));
    }

    @Test
    public void serverAskingForReLoginLogsOutAndShowsItsMessage() {
        TestApp.loginAs("13800000102", "abc123");
        JsonObject reLogin;
        synchronized (Store.class) {
            reLogin = Store.seed.getAsJsonObject("switches").getAsJsonObject("reLogin");
            // The server's reLogin switch is turned on with a message, and the finally block turns
            // it off again.
            reLogin.addProperty("needReLogin", true);
            reLogin.addProperty("msg", "账号已在其他设备登录");
        }
        try {
            Activity welcome = open(WelcomeActivity.class);
            Activity home = open(next(welcome));
            Intent notice = next(home);
            assertEquals(DialogActivity.class.getName(), notice.getComponent().getClassName());
            // Before the dialog screen opens, the stored user id must already be empty, which
            // means the app has logged out.
            assertEquals("", SPUtils.getUserId());
            assertTrue(TestApp.texts(open(notice)).contains("账号已在其他设备登录"));
        } finally {
            synchronized (Store.class) {
                reLogin.addProperty("needReLogin", false);
                reLogin.addProperty("msg", "");
            }
            // The static needLogin flag is reset too, because it stays set in the process and
            // would affect later tests.
            DiaryApplication.needLogin = false;
        }
    }

    @Test
    public void tappingTheStartPictureOpensItsTopicAndHomeDoesNotFollow() {
        JsonObject startpic;
        synchronized (Store.class) {
            startpic = Store.seed.getAsJsonObject("switches").getAsJsonObject("startpic");
            // The start picture is made to point at topic T7.
            startpic.addProperty("cate", "topic");
            startpic.addProperty("id", "T7");
        }
        try {
            // The switches are fetched again, and the wait holds until the in-memory start picture
            // carries id T7.
            DiaryApplication.getKeyValueSwitch();
            waitUntil(() -> DiaryApplication.mOpenpic != null && "T7".equals(DiaryApplication.mOpenpic.id), "the start picture");
            Activity welcome = open(WelcomeActivity.class);
            View[] picture = new View[1];
            // The image must be found, shown and given a height before it can be tapped.
            waitUntil(() -> (picture[0] = welcome.findViewById(R.id.image)) != null && picture[0].isShown() && picture[0].getHeight() > 0, "the start picture shown");
            Controls.show(welcome.getWindow().getDecorView());
            picture[0].performClick();
            Intent topic = next(welcome);
            assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
            assertEquals("T7", topic.getStringExtra("tribeid"));
            // 3500 ms of idle time passes; the intent for the topic was already taken by next, so
            // any further started activity would be home opening after the tap.
            idle(3500);
            assertNull("home does not open after the tap", shadowOf(welcome).getNextStartedActivity());
        } finally {
            synchronized (Store.class) {
                startpic.addProperty("cate", "");
                startpic.addProperty("id", "");
            }
        }
    }

    @Test
    public void backAsksBeforeLeavingCancelStaysExitCloses() {
        HomeActivity home = home();
        home.onBackPressed();
        // The back press must show an ExitDialog; latestDialog returns the newest dialog.
        Dialog exit = TestApp.latestDialog();
        assertTrue(exit instanceof ExitDialog && exit.isShowing());
        exit.findViewById(R.id.tv_cancle).performClick();
        assertFalse(exit.isShowing());
        // Cancel only closes the dialog and leaves home running.
        assertFalse(home.isFinishing());
        home.onBackPressed();
        TestApp.latestDialog().findViewById(R.id.tv_exit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void materialsKeptBeforeLoginAreReportedOnceLoggedIn() {
        DiaryBgTable bg = new DiaryBgTable();
        bg.id = "b201";
        // A background is stored locally while logged out.
        DatabaseBusiness.updateOrCreateDiaryBgItem(bg, "id", bg.id);
        Store.User user = LoginJobsTest.loginThroughScreen("13800000103", "abc123");
        // The app records "true" under upload_my_local_bg once the report is done; after that the
        // server's saved materials for the user must include b201.
        waitUntil(() -> "true".equals(SPUtils.getString("upload_my_local_bg", "")), "the local backgrounds to be reported");
        assertTrue(LoginJobsTest.savedMaterials(user).contains("b201"));
    }

    private static Dialog shown(Class<? extends Dialog> type) {
        // Returns the first dialog of the type that is still showing, and fails the test when
        // there is none.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) return dialog;
        }
        throw new AssertionError("no " + type.getSimpleName() + " showing");
    }

    /** The tappable root of the grid entry that shows this label. */
    private static View entryShowing(View grid, String label) {
        View[] shown = new View[1];
        waitUntil(() -> (shown[0] = find(grid, label)) != null, "the grid to show " + label);
        View found = shown[0];
        // Walks up from the label to the first ancestor with item_root_layout, stopping at the
        // grid, so the tap goes to the entry's clickable root and not to the bare text.
        for (View view = found; view != grid; view = (View) view.getParent()) {
            if (view.getId() == R.id.item_root_layout) return view;
        }
        throw new AssertionError(label + " is not inside its entry's tappable area");
    }

    private static View find(View view, String text) {
        // Unlike a substring search, the whole text must equal the label; the first match found
        // depth-first is returned.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void squareBannersAutoplayOnePageEachTurn() {
        Activity tabs = open(com.melratec.mate.activity.HomeTabActivity.class);
        ViewPager[] pager = new ViewPager[1];
        waitUntil(() -> {
            View banner = tabs.findViewById(R.id.squareBannerView);
            pager[0] = banner == null ? null : (ViewPager) ((ViewGroup) banner).getChildAt(0);
            // The adapter holds 4 pages for the square's two banners, and the first banner shows
            // at item 1.
            return pager[0] != null && pager[0].getAdapter() != null && pager[0].getAdapter().getCount() == 4;
        }, "the square's two banners");
        assertEquals(1, pager[0].getCurrentItem());
        idle(3100); // autoplay turns a page every 3 s
        // After one autoplay interval the pager has moved exactly one page, from 1 to 2.
        assertEquals("the first turn shows the second banner", 2, pager[0].getCurrentItem());
    }
}
