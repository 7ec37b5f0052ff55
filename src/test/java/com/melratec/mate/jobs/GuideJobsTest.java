/*
 * Robolectric tests that drive the guide hub, the H5 page hosts, the subjects and events lists and
 * the subject comment pages against the test server. The server starts once per class,
 * ButterKnife's click flag is reset before each test, and TestApp.settle runs after each one. A
 * test usually logs in, opens a screen through TestApp helpers, then either clicks a view or calls
 * the WebView client's URL hook directly. It then checks the class and extras of the next started
 * intent, or the texts and item counts a list shows. The private helpers find the WebView in a
 * window, build adapter rows that the list has not laid out, and search view trees for text.
 */
package com.melratec.mate.jobs;

import static com.melratec.mate.TestApp.idle;
import static com.melratec.mate.TestApp.next;
import static com.melratec.mate.TestApp.open;
import static com.melratec.mate.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melratec.mate.R;
import com.melratec.mate.TestApp;
import com.melratec.mate.activity.MoreActivity;
import com.melratec.mate.activity.ThemeDetailActivity;
import com.melratec.mate.activity.TimeGuidesActivity;
import com.melratec.mate.activity.UserCenterActivityNew;
import com.melratec.mate.activity.WebViewCommentActivity;
import com.melratec.mate.fragment.ActionFragment;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.widget.webview.WebViewActivity;
import com.melratec.mate.widget.webview.X5WebViewActivity;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.GuideEndpoints;
import apiserver.Store;
import butterknife.internal.DebouncingOnClickListener;

/** Area 12: the beginner's guide hub, the H5 page host and its native hooks, the subjects and events lists, subject pages with comments. */
@RunWith(RobolectricTestRunner.class)
public class GuideJobsTest {

    /**
     * Runs once before any test in the class; the seed data the assertions read through
     * GuideEndpoints and Store belongs to this server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    /**
     * JUnit runs this after every test, even a failed one, so TestApp.settle always gets its turn
     * before the next test starts.
     */
    @After
    public void settle() {
        TestApp.settle();
    }

    /** ButterKnife's static click debouncing flag, left off when an earlier test ended right after a click. */
    @Before
    public void clicksEnabled() throws Exception {
        // The field is private and static, so setAccessible is required and setBoolean takes null
        // as its target; while the flag stays false, performClick on ButterKnife-bound views never
        // reaches their handlers.
        java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * Logs in after consent. The app's start-up (ApplicationManager.init, run by WelcomeActivity)
     * hands the share SDK its context, which requests of RetrofitHelperNew read the package name from.
     */
    private static Store.User login(String mobile) {
        TestApp.consentGiven();
        UMShareAPI.get(RuntimeEnvironment.getApplication());
        // Every test here uses the same password; the returned user's id is what the later
        // assertions compare with intent extras and loaded URLs.
        return TestApp.loginAs(mobile, "secret12");
    }

    private static Intent click(Activity activity, int id) {
        // The intent is taken right after the click, before idling, so it is the one this click
        // started; 1000 ms of idle time then passes before the caller clicks again.
        activity.findViewById(id).performClick();
        Intent started = next(activity);
        idle(1000);
        return started;
    }

    @Test
    public void guideHubOpensGiftTutorialVideosFaqAndClassroom() {
        Store.User me = login("13900001201");
        TimeGuidesActivity hub = open(TimeGuidesActivity.class);
        idle(1000);
        // Controls.show is applied to the whole window once, before any entry is clicked.
        Controls.show(hub.getWindow().getDecorView());

        // Until the campaigns arrive, the gift entry starts nothing, so each poll clicks it again;
        // performClick returns true once a listener is set, and the poll ends when an activity has
        // been started.
        waitUntil(() -> hub.findViewById(R.id.ll_act).performClick() && shadowOf(hub).peekNextStartedActivity() != null,
                "the campaigns to load");
        Intent gift = next(hub);
        assertEquals(X5WebViewActivity.class.getName(), gift.getComponent().getClassName());
        // The gift page is the first campaign, and its html is passed on unchanged.
        assertEquals(GuideEndpoints.guide().campaigns.get(0).get("html").getAsString(), gift.getStringExtra("html"));

        assertEquals(MoreActivity.class.getName(), click(hub, R.id.ll_guide).getComponent().getClassName());
        assertEquals(X5WebViewActivity.class.getName(), click(hub, R.id.ll_video).getComponent().getClassName());

        Intent faq = click(hub, R.id.ll_faq);
        assertEquals(X5WebViewActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals(hub.getString(R.string.faq), faq.getStringExtra("title"));

        Intent classroom = click(hub, R.id.ll_classroom);
        assertEquals(WebViewActivity.class.getName(), classroom.getComponent().getClassName());
        // For a user with id "u5", the html must end in "?uid=u5", so the classroom URL is built
        // for the logged-in user.
        assertTrue("the classroom is the user's own", classroom.getStringExtra("html").endsWith("?uid=" + me.id));
    }

    /**
     * Depth-first, pre-order search that returns the first WebView it meets and null when the tree
     * has none; the activities here are expected to host a plain platform WebView when run under
     * Robolectric.
     */
    private static android.webkit.WebView webView(View root) {
        if (root instanceof android.webkit.WebView) return (android.webkit.WebView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                android.webkit.WebView found = webView(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void h5PageLoadsForTheUserAndItsLinksOpenAppScreens() {
        Store.User me = login("13900001202");
        X5WebViewActivity page = open(X5WebViewActivity.class, new Intent()
                .putExtra("html", "https://h5.app.example/act/newgift.html").putExtra("title", "Gift"));
        android.webkit.WebView web = webView(page.getWindow().getDecorView());
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The page URL gets a "?v=" query added first and the user id appended last as "&userid=",
        // so both ends of the loaded URL are checked.
        assertTrue(loaded, loaded.startsWith("https://h5.app.example/act/newgift.html?v="));
        assertTrue(loaded, loaded.endsWith("&userid=" + me.id));

        // Calling the client's hook directly stands in for a tapped link; true means the page
        // handled the custom-scheme URL itself, taking the user id from what follows
        // "diaryuserid=".
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "timediary://diaryuserid=" + me.id));
        Intent user = next(page);
        assertEquals(UserCenterActivityNew.class.getName(), user.getComponent().getClassName());
        assertEquals(me.id, user.getStringExtra("userid"));
    }

    /** The row a list shows at this position, made and bound through its adapter (the test screen lays out no rows). */
    private static View item(android.support.v7.widget.RecyclerView list, int position) {
        android.support.v7.widget.RecyclerView.Adapter adapter = list.getAdapter();
        // Passing the position's own view type gives headers, footers and items their matching
        // holders; every call makes a new, unattached row whose bound listeners still work on
        // click.
        android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static boolean shows(android.support.v7.widget.RecyclerView list, String text) {
        // With no adapter the loop never runs and false is returned; each call creates and binds a
        // row for every position, so a polling waitUntil rebinds the whole list each time.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            if (holds(item(list, i), text)) return true;
        }
        return false;
    }

    private static boolean holds(View view, String text) {
        // A substring match, so a row holding more text around the wanted words still counts.
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The subject rows the list lays out, each checked to lie on the screen. */
    private static int rowsShown(android.support.v7.widget.RecyclerView list) {
        int shown = 0;
        // Unlike shows and subjectRow, this reads only the children the list itself has laid out,
        // so the count depends on the screen size set by the test's Config.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.rl_item);
            if (row != null && row.isShown()) {
                Controls.onScreen(row);
                shown++;
            }
        }
        return shown;
    }

    private static View subjectRow(android.support.v7.widget.RecyclerView list) {
        // Returns the first position whose row has an rl_item view, which skips rows without one
        // such as headers; null when there is no adapter or no such row.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = item(list, i).findViewById(R.id.rl_item);
            if (row != null) return row;
        }
        return null;
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void subjectsListOpensTheSubjectsPage() {
        login("13900001203");
        java.util.List<com.google.gson.JsonObject> subjects = GuideEndpoints.guide().seminars;
        // Pads the seeded subjects to at least three by deep-copying the first one with a fresh
        // id, e.g. one seed gets two copies; the seed list itself grows, and get(0) needs it to be
        // non-empty.
        while (subjects.size() < 3) {
            com.google.gson.JsonObject another = subjects.get(0).deepCopy();
            another.addProperty("id", Store.newId());
            subjects.add(another);
        }
        MoreActivity more = open(MoreActivity.class);
        waitUntil(() -> more.getSupportFragmentManager().getFragments().size() > 0
                && TestApp.texts(more).contains(more.getString(R.string.subject)), "the subject tab");
        android.support.v7.widget.RecyclerView list = more.findViewById(R.id.recyclerView);
        // A one-element array lets the lambda store the row it found, because a captured local
        // must be effectively final.
        View[] row = new View[1];
        waitUntil(() -> (row[0] = subjectRow(list)) != null, "the subjects");
        // Exactly three rows must be laid out and on screen at 360x740 dp before the tap.
        waitUntil(() -> rowsShown(list) == 3, "the three subjects on screen");
        // row[0] is the detached row built for the first subject position, and the test expects it
        // to be seminars[0], whose id the final assertion compares.
        row[0].performClick();
        Intent theme = next(more);
        assertEquals(ThemeDetailActivity.class.getName(), theme.getComponent().getClassName());
        assertEquals(GuideEndpoints.guide().seminars.get(0).get("id").getAsString(), theme.getStringExtra("id"));
    }

    @Test
    public void eventsTabOpensTheChosenEvent() {
        login("13900001205");
        MoreActivity more = open(MoreActivity.class);
        ((android.support.v4.view.ViewPager) more.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle(300);
        android.support.v4.app.Fragment events = more.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ActionFragment).findFirst().get();
        android.support.v7.widget.RecyclerView list = events.getView().findViewById(R.id.recyclerView);
        // Uses the second campaign, so the seed must hold at least two.
        com.google.gson.JsonObject event = GuideEndpoints.guide().campaigns.get(1);
        waitUntil(() -> shows(list, event.get("title").getAsString()), "the events");
        // Clicks every row showing the title; with unique titles exactly one row starts the page.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = item(list, i);
            if (holds(row, event.get("title").getAsString())) row.performClick();
        }
        Intent page = next(more);
        assertEquals(X5WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(event.get("html").getAsString(), page.getStringExtra("html"));
    }

    @Test
    public void subjectPageShowsItsTitleAndTakesComments() {
        login("13900001204");
        String id = GuideEndpoints.guide().seminars.get(0).get("id").getAsString();
        ThemeDetailActivity theme = open(ThemeDetailActivity.class, new Intent().putExtra("id", id).putExtra("cate", "theme"));
        String title = GuideEndpoints.seminar(id).get("title").getAsString();
        waitUntil(() -> TestApp.texts(theme).contains(title), "the subject's title");

        // Sending with an empty box must only toast the please_input_content message.
        theme.findViewById(R.id.send).performClick();
        assertEquals(theme.getString(R.string.please_input_content), TestApp.toast());

        ((EditText) theme.findViewById(R.id.edittext)).setText("Nice subject");
        theme.findViewById(R.id.send).performClick();
        assertEquals(theme.getString(R.string.comment_success), TestApp.nextToast());

        // A new activity is opened so its list comes from the server again, showing that the
        // comment was stored and not only added locally.
        ThemeDetailActivity again = open(ThemeDetailActivity.class, new Intent().putExtra("id", id).putExtra("cate", "theme"));
        waitUntil(() -> shows(again.findViewById(R.id.xrecyclerview), "Nice subject"), "the server to hold the comment");
    }

    @Test
    public void commentPageScrolledToTheEndLoadsTheNextPageAndKeepsTheHotCount() {
        login("13800000061");
        String first = null;
        // Twenty-five comments on subject s9; first keeps the id of the earliest one, which the
        // like below turns into the single hot comment.
        for (int i = 1; i <= 25; i++) {
            String id = RetrofitHelper.getDiaryApi().addDiaryComment("", "Comment " + i, "s9", "theme", "diary", "", "", null)
                    .toBlocking().first().data.commentid;
            first = first == null ? id : first;
        }
        RetrofitHelper.getDiaryApi().zanDiaryComment(first, 0, "diary").toBlocking().first();
        WebViewCommentActivity page = open(WebViewCommentActivity.class, new Intent().putExtra("id", "s9").putExtra("cate", "theme")
                .putExtra("comtype", "1").putExtra("html", "https://h5.app.example/act/subject.html"));
        RecyclerView list = page.findViewById(R.id.xrecyclerview);
        // 23 items = the page header, one hot comment, 20 comments and the footer.
        waitUntil(() -> list.getAdapter().getItemCount() == 23, "the page, one hot comment, the first 20 and the footer");
        // Position 22 is the footer; reaching it loads the remaining 5 comments, giving 23 + 5 =
        // 28.
        list.scrollToPosition(22);
        waitUntil(() -> list.getAdapter().getItemCount() == 28, "the second page of 5");
        list.scrollToPosition(0);
        idle(300);
        // The hot header reads its label, a space, a middle dot and the count, here 1, and must
        // still be right after the second page is added.
        assertTrue(TestApp.texts(list).contains(page.getString(R.string.hot_comment) + " \u00b71"));
    }

    /** A comment written on its own screen raises the count of all the page's comments, not of those loaded. */
    @Test
    public void commentWrittenOnItsOwnScreenCountsAmongAllThePagesComments() {
        login("13800000064");
        // Twenty-five comments exist before the page opens, but only the first 20 are loaded.
        for (int i = 1; i <= 25; i++) {
            RetrofitHelper.getDiaryApi().addDiaryComment("", "Comment " + i, "s7", "theme", "diary", "", "", null).toBlocking().first();
        }
        WebViewCommentActivity page = open(WebViewCommentActivity.class, new Intent().putExtra("id", "s7").putExtra("cate", "theme")
                .putExtra("comtype", "1").putExtra("html", "https://h5.app.example/act/subject.html"));
        RecyclerView list = page.findViewById(R.id.xrecyclerview);
        // 22 = the page header, 20 comments and the footer, with no hot section because nothing
        // was liked.
        waitUntil(() -> list.getAdapter().getItemCount() == 22, "the page, the first 20 and the footer");
        page.findViewById(R.id.write_comment).performClick();
        Intent write = next(page);
        // The writer is opened from the intent the page started, so it runs with exactly the
        // extras the page passed.
        Activity writer = TestApp.open(write);
        ((EditText) writer.findViewById(R.id.content)).setText("Comment 26");
        writer.findViewById(R.id.right_text).performClick();
        waitUntil(writer::isFinishing, "the comment to be sent");
        // The writer's result is fed back to the page by hand with request code 1, since nothing
        // in this test delivers it on its own.
        shadowOf(page).receiveResult(write, 1, shadowOf(writer).getResultIntent());
        idle(300);
        // 25 seeded plus the one written gives 26, the count of all comments and not of the 20
        // loaded.
        assertTrue(TestApp.texts(list).contains(page.getString(R.string.all_comment) + " \u00b726"));
    }

    @Test
    public void commentPageScrolledAboutAtItsEndAsksForOneMorePageAtATime() {
        login("13800000062");
        // Forty-five comments make more than two pages of 20 available.
        for (int i = 1; i <= 45; i++) {
            RetrofitHelper.getDiaryApi().addDiaryComment("", "Comment " + i, "s8", "theme", "diary", "", "", null).toBlocking().first();
        }
        WebViewCommentActivity page = open(WebViewCommentActivity.class, new Intent().putExtra("id", "s8").putExtra("cate", "theme")
                .putExtra("comtype", "1").putExtra("html", "https://h5.app.example/act/subject.html"));
        RecyclerView list = page.findViewById(R.id.xrecyclerview);
        waitUntil(() -> list.getAdapter().getItemCount() == 22, "the page, the first 20 and the footer");
        // Scrolling far past the end, then back one pixel and forward one, gives the list several
        // scroll events near its end.
        list.scrollBy(0, 100000);
        list.scrollBy(0, -1);
        list.scrollBy(0, 1);
        TestApp.settle();
        // 42 = the header, 40 comments and the footer: these events together fetch one more page,
        // not two.
        assertEquals("the page, the first 40 and the footer", 42, list.getAdapter().getItemCount());
    }

    @Test
    public void pageMarketLinkWithoutATypeOpensTheMarket() {
        WebViewActivity page = open(WebViewActivity.class, new Intent().putExtra("html", "https://h5.app.example/act/newgift.html"));
        android.webkit.WebView web = webView(page.getWindow().getDecorView());
        // The page has mixed content turned off, so an https page loads none of its parts over
        // plain http.
        assertEquals("a secure page loads no plain-http parts", android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // With no type parameter, the jumpmarket link still opens the market and passes only its
        // path as child_key.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "timediary://jumpmarket?path=grid"));
        Intent market = next(page);
        assertEquals(com.melratec.mate.activity.MarketActivity.class.getName(), market.getComponent().getClassName());
        assertEquals("grid", market.getStringExtra("child_key"));
    }

    @Test
    public void commentPageOpensAWebLinkInANewPageOnly() {
        com.melratec.mate.widget.webview.X5WebViewWithCommentActivity page = open(com.melratec.mate.widget.webview.X5WebViewWithCommentActivity.class,
                new Intent().putExtra("html", "https://h5.app.example/act/newgift.html"));
        android.webkit.WebView web = webView(page.getWindow().getDecorView());
        // A true return means the page did not load the https URL itself; it opened it as the html
        // of a new X5WebViewActivity.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://h5.app.example/act/rules.html"));
        Intent opened = next(page);
        assertEquals(X5WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://h5.app.example/act/rules.html", opened.getStringExtra("html"));
    }

    @Test
    public void h5PageGivesBackTheAudioFocusItTookWhenPaused() {
        // Built directly instead of through TestApp.open so the test can run setup, pause and
        // resume in that order.
        X5WebViewActivity page = org.robolectric.Robolectric.buildActivity(X5WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                X5WebViewActivity.class).putExtra("html", "https://h5.app.example/act/newgift.html")).setup().pause().resume().get();
        org.robolectric.shadows.ShadowAudioManager audio = shadowOf((android.media.AudioManager) page.getSystemService(android.content.Context.AUDIO_SERVICE));
        // After pause and resume, the listener given up on pause must be the same object as the
        // one in the latest focus request, so the page requests and abandons focus with one
        // listener.
        org.junit.Assert.assertSame(audio.getLastAudioFocusRequest().listener, audio.getLastAbandonedAudioFocusListener());
    }
}
