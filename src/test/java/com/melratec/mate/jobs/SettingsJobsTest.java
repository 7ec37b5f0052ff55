/*
 * Robolectric tests for the settings screens, the app's sharing and the message switches, run
 * against a test server that is started once for the class. Each test clicks views and checks the
 * result: which activity starts, which toast appears, or what lands in shared preferences or on
 * the server. The helpers `click` and `clicked` perform a click and idle 100 ms. `click` then
 * returns the name of the next started activity, and `clicked` returns the activity so it can be
 * passed to `next`. The set-up and tear-down methods reset state shared through statics, so one
 * test's clicks and version setting do not leak into the next.
 */
package com.melratec.mate.jobs;

import static com.melratec.mate.TestApp.idle;
import static com.melratec.mate.TestApp.next;
import static com.melratec.mate.TestApp.nextName;
import static com.melratec.mate.TestApp.nextToast;
import static com.melratec.mate.TestApp.open;
import static com.melratec.mate.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.TestApp;
import com.melratec.mate.activity.AboutVersionActivity;
import com.melratec.mate.activity.AccountManagerActivity;
import com.melratec.mate.activity.DiaryBookPassWordSettingActivity;
import com.melratec.mate.activity.DiaryShareNewActivity;
import com.melratec.mate.activity.HomeActivity;
import com.melratec.mate.activity.LanguageActivity;
import com.melratec.mate.activity.MaterialManagementActivity;
import com.melratec.mate.activity.MessageSettingsActivity;
import com.melratec.mate.activity.MoreSettingActivity;
import com.melratec.mate.activity.RecycleBinActivity;
import com.melratec.mate.activity.SettingActivity;
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.PrefUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.webview.CommonWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import apiserver.CenterEndpoints;
import apiserver.Store;
import butterknife.internal.DebouncingOnClickListener;

/** Area 13 (settings hub, feedback, rating, recommending, language, switches, cache, about pages, message switches) and area 14 (sharing). */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once in @BeforeClass, so every test in the class talks to the same server.
        TestApp.startServer();
    }

    /**
     * ButterKnife's click debouncing is one static flag that a posted task sets again; Robolectric
     * drops that task when a test ends right after a click, which would swallow the next test's clicks.
     */
    @Before
    public void clicksEnabled() throws Exception {
        // The flag is private and static, so it is made accessible and then set with a null
        // instance.
        java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void noNewerVersion() {
        // checkVersionSendsOnlyAnOlderAppToTheStore leaves this one above the app's version code,
        // and resetting it to 0 keeps that from carrying into later tests.
        DiaryApplication.mLatestVersionCode = 0;
        TestApp.settle();
    }

    /**
     * Records consent first, then logs in with one fixed password; each test passes its own mobile
     * number so the users it creates do not collide.
     */
    private static Store.User login(String mobile) {
        TestApp.consentGiven();
        return TestApp.loginAs(mobile, "secret13");
    }

    /**
     * The 100 ms idle lets the click's posted work start the activity before its name is read.
     */
    private static String click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(100);
        return nextName(activity);
    }

    @Test
    public void settingsHubOpensEachEntry() {
        login("13900001301");
        SettingActivity settings = open(SettingActivity.class);
        Controls.show(settings.getWindow().getDecorView());
        // Each assertion clicks one entry and compares the class named by the started intent, one
        // entry at a time in this order.
        assertEquals(CommonWebViewActivity.class.getName(), click(settings, R.id.rl_FAQ));
        assertEquals(MaterialManagementActivity.class.getName(), click(settings, R.id.rl_material_management));
        assertEquals(RecycleBinActivity.class.getName(), click(settings, R.id.bin_layout));
        assertEquals(DiaryBookPassWordSettingActivity.class.getName(), click(settings, R.id.modify_pwd));
        assertEquals(AccountManagerActivity.class.getName(), click(settings, R.id.account_and_safe));
        assertEquals(MoreSettingActivity.class.getName(), click(settings, R.id.more_setting_layout));

        // The about page is opened from the intent the click produced, so its real views can be
        // read.
        Activity about = open(next(clicked(settings, R.id.about_version)));
        assertTrue(about instanceof AboutVersionActivity);
        String version = ((TextView) about.findViewById(R.id.about_version_name)).getText().toString();
        // The version label must look like "V" followed by dotted numbers, for example "V1.2.3".
        assertTrue(version, version.matches("V\\d+(\\.\\d+)*"));
        MoreSettingActivity more = open(MoreSettingActivity.class);
        // The more-settings screen shows the same version without the leading "V", so "V1.2.3" is
        // expected there as "1.2.3".
        assertEquals(version.substring(1), ((TextView) more.findViewById(R.id.version_code)).getText().toString());
        Controls.show(more.getWindow().getDecorView());
    }

    @Test
    public void accountEntriesAskALoggedOutUserToLogIn() {
        TestApp.consentGiven();
        // An empty user id together with is_login false is the logged-out state these entries
        // check.
        SPUtils.put("userid", "");
        SPUtils.put("is_login", false);
        SettingActivity settings = open(SettingActivity.class);
        // Each of the four account entries must send the user to the login screen instead of its
        // own page.
        for (int id : new int[]{R.id.rl_material_management, R.id.bin_layout, R.id.modify_pwd, R.id.account_and_safe}) {
            assertEquals(LekuLoginActivity.class.getName(), click(settings, id));
        }
        assertFalse("no logout for a logged-out user", settings.findViewById(R.id.login_out).isShown());
        UserCenterActivity center = open(UserCenterActivity.class);
        Controls.shows(center.findViewById(R.id.login_btn));
        Controls.show(center.getWindow().getDecorView());
    }

    @Test
    public void feedbackOpensNothingWithoutTheFeedbackService() {
        login("13900001302");
        SettingActivity settings = open(SettingActivity.class);
        settings.findViewById(R.id.user_tucao).performClick();
        idle(200);
        // After 200 ms no activity has been started and the settings screen stays open.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void rateUsOpensTheAppsStorePage() {
        SettingActivity settings = open(SettingActivity.class);
        settings.findViewById(R.id.guli_us).performClick();
        Intent market = next(settings);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The store link is built from the running package's name, so the expected string is
        // derived the same way.
        assertEquals("market://details?id=" + settings.getPackageName(), market.getDataString());
    }

    @Test
    public void sharingTheAppShowsTheFailureWhenNoShareAppIsInstalled() {
        SettingActivity settings = open(SettingActivity.class);
        settings.findViewById(R.id.user_recommend).performClick();
        // Under Robolectric no app can take the share, so the failure toast is expected at once.
        assertEquals(settings.getString(R.string.share_fail), nextToast());
    }

    @Test
    public void sharingADiaryShowsTheFailureAndEarnsNoPoints() {
        Store.User me = login("13900001303");
        // The score is read before sharing so that it can be compared afterwards, showing that a
        // failed share adds no points.
        int points = me.score;
        DiaryShareNewActivity share = open(DiaryShareNewActivity.class, new Intent()
                .putExtra("diaryid", "d1").putExtra("diarytitle", "Trip").putExtra("diaryimg", "d1.png").putExtra("diarynum", 12));
        // The save tip is formatted with the diarynum extra, 12, and must appear among the
        // screen's texts.
        assertTrue(TestApp.texts(share).contains(String.format(share.getString(R.string.save_success_tip), 12)));
        share.findViewById(R.id.iv_wei_xin).performClick();
        assertEquals(share.getString(R.string.share_fail), nextToast());
        assertTrue(share.isFinishing());
        assertEquals(points, me.score);
    }

    @Test
    public void languageChoiceIsStoredAndTheAppRestartsInIt() {
        MoreSettingActivity more = open(MoreSettingActivity.class);
        LanguageActivity language = (LanguageActivity) open(next(clicked(more, R.id.language)));
        ListView list = language.findViewById(R.id.listview);
        // Position 2 of the language list is the row this test expects to store "english".
        list.performItemClick(null, 2, 2);
        language.findViewById(R.id.right_text).performClick();
        assertEquals(HomeActivity.class.getName(), nextName(language));
        assertEquals("english", PrefUtils.getLanguagePrefs(language).getString("language", ""));
        assertEquals(Locale.ENGLISH, language.getResources().getConfiguration().locale);
        assertEquals("requests now ask for English", "en", RetrofitHelper.getLanguage());
        assertTrue(language.isFinishing());
        // The stored language is cleared so that later tests start in the default language.
        PrefUtils.getLanguagePrefs(language).edit().clear().commit();
    }

    /**
     * Clicks, idles 100 ms and returns the same activity, so that `next(clicked(...))` reads the
     * intent the click started.
     */
    private static Activity clicked(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(100);
        return activity;
    }

    @Test
    public void pushSwitchTogglesAndRecommendSwitchAsksBeforeTurningOff() {
        login("13900001304");
        // Both switches start on, so the first click on each has to turn it off.
        SPUtils.put("switch_push", true);
        SPUtils.put("switch_recommend", true);
        MoreSettingActivity more = open(MoreSettingActivity.class);
        clicked(more, R.id.iv_push_switch);
        assertFalse(SPUtils.getBoolean("switch_push", true));
        clicked(more, R.id.iv_push_switch);
        assertTrue(SPUtils.getBoolean("switch_push", false));

        // Turning the recommend switch off only opens a dialog; the stored value must stay true
        // until the dialog is answered.
        clicked(more, R.id.iv_recommend_switch);
        Dialog ask = TestApp.latestDialog();
        assertTrue(ask.isShowing());
        assertTrue("nothing changes before the answer", SPUtils.getBoolean("switch_recommend", false));
        // The dialog's OK button is found by its text, using the platform's ok string.
        TextView confirm = findText(ask.getWindow().getDecorView(), more.getString(android.R.string.ok));
        confirm.performClick();
        assertFalse(SPUtils.getBoolean("switch_recommend", true));
        clicked(more, R.id.iv_recommend_switch);
        assertTrue("turning on needs no confirmation", SPUtils.getBoolean("switch_recommend", false));
    }

    /**
     * Depth-first search of the view tree that returns the first TextView whose text equals the
     * given string, or null if no view matches; contentEquals compares the CharSequence directly,
     * so styled text also matches.
     */
    private static TextView findText(android.view.View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void clearCacheEmptiesTheCacheSize() throws Exception {
        // This first screen is used only to find the cache directory; a second screen is opened
        // after the file exists so that its size label counts it.
        MoreSettingActivity probe = open(MoreSettingActivity.class);
        try (FileOutputStream out = new FileOutputStream(new File(probe.getCacheDir(), "pic.bin"))) {
            // 2048 zero bytes, enough that the size label cannot read "0B".
            out.write(new byte[2048]);
        }
        MoreSettingActivity more = open(MoreSettingActivity.class);
        TextView size = more.findViewById(R.id.cache_size);
        assertFalse("0B".contentEquals(size.getText()));
        more.findViewById(R.id.setting_cache).performClick();
        assertEquals(more.getString(R.string.clear_cache_success), TestApp.toast());
        assertEquals("0B", size.getText().toString());
    }

    @Test
    public void checkVersionSendsOnlyAnOlderAppToTheStore() {
        MoreSettingActivity more = open(MoreSettingActivity.class);
        // With the latest version equal to the app's own, the check only shows the up-to-date
        // toast and starts nothing.
        DiaryApplication.mLatestVersionCode = Utils.getVersionCode(more);
        more.findViewById(R.id.check_version).performClick();
        assertEquals(more.getString(R.string.current_version_is_latest), TestApp.toast());
        assertNull(shadowOf(more).getNextStartedActivity());

        idle(1000);
        // One version above the app's own sends the user to the store page.
        DiaryApplication.mLatestVersionCode = Utils.getVersionCode(more) + 1;
        more.findViewById(R.id.check_version).performClick();
        assertEquals("market://details?id=" + more.getPackageName(), next(more).getDataString());
    }

    @Test
    public void aboutPagesOpenTheirH5PagesWithTitles() {
        MoreSettingActivity more = open(MoreSettingActivity.class);
        // The ids and titles arrays are parallel: the title at index i belongs to the entry at
        // index i.
        int[] ids = {R.id.setting_about_us, R.id.setting_about_shouzhang, R.id.submit_material, R.id.user_joinqq};
        int[] titles = {R.string.about_us, R.string.about_shouzhang, R.string.submit_material, R.string.user_joinqq};
        for (int i = 0; i < ids.length; i++) {
            Intent page = next(clicked(more, ids[i]));
            assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(more.getString(titles[i]), page.getStringExtra("title"));
            // Each page intent carries an https address in h5_url and the entry's title in
            // "title".
            assertTrue(page.getStringExtra("h5_url").startsWith("https://"));
            idle(1000);
        }
    }

    @Test
    public void messageSwitchesListAndToggleOnTheServer() {
        Store.User me = login("13900001305");
        MessageSettingsActivity screen = open(MessageSettingsActivity.class);
        // The label of the first switch only appears once the server's list has loaded.
        waitUntil(() -> TestApp.texts(screen).contains("评论和回复"), "the message switches");
        assertFalse(CenterEndpoints.muted(me, "reply"));
        // findViewById returns the first iv_switch in the tree, which is the row just checked.
        ImageView first = screen.findViewById(R.id.iv_switch);
        first.performClick();
        waitUntil(() -> CenterEndpoints.muted(me, "reply"), "the switch to be stored");

        // A fresh screen reads the switch back from the server, and its icon must now be the
        // closed one.
        MessageSettingsActivity again = open(MessageSettingsActivity.class);
        waitUntil(() -> TestApp.texts(again).contains("评论和回复"), "the message switches again");
        ImageView shown = again.findViewById(R.id.iv_switch);
        assertEquals(R.mipmap.message_close, shadowOf(shown.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void messageSwitchesNeedALogin() {
        TestApp.consentGiven();
        SPUtils.put("userid", "");
        MessageSettingsActivity screen = open(MessageSettingsActivity.class);
        // Without a user id the server refuses, and the refusal arrives as a toast with that text.
        waitUntil(() -> "请先登录".equals(TestApp.toast()), "the server's refusal");
        // After the refusal the switch list is never filled.
        assertFalse(TestApp.texts(screen).contains("评论和回复"));
    }
}

