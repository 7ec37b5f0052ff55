/*
 * Drives the app's login, registration and account screens under Robolectric against a server
 * whose Store the tests read and change directly, always under the lock on Store.class. Most tests
 * seed an account with user() or TestApp.loginAs, open a screen with TestApp.open, click views
 * found by id, by shown text or by list row, and then check three places: the toast the screen
 * shows, what SPUtils keeps on the device and what Store holds. Screens a click starts are taken
 * with next or nextName and opened by hand, with activity results passed back through
 * receiveResult. SMS codes are read back from the server with smsCode, and waitUntil covers steps
 * whose effect arrives later.
 */
package com.melratec.mate.jobs;

import static com.melratec.mate.TestApp.idle;
import static com.melratec.mate.TestApp.next;
import static com.melratec.mate.TestApp.nextName;
import static com.melratec.mate.TestApp.nextToast;
import static com.melratec.mate.TestApp.open;
import static com.melratec.mate.TestApp.texts;
import static com.melratec.mate.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.melratec.mate.activity.AccountManagerActivity;
import com.melratec.mate.activity.AchievementDetailActivity;
import com.melratec.mate.activity.BindNewMobileActivity;
import com.melratec.mate.activity.CheckOldMobileActivity;
import com.melratec.mate.activity.DevicesManagerActivity;
import com.melratec.mate.activity.ModifyUserSignActivity;
import com.melratec.mate.activity.SettingActivity;
import com.melratec.mate.activity.UpdateUserInfoActivity;
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.application.ApplicationManager;
import com.melratec.mate.login.UserRegisterActivity;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.TestApp;
import com.melratec.mate.TestMedia;
import com.melratec.mate.activity.ModifyUserInfoActivity;
import com.melratec.mate.activity.RecomDorenActivity;
import com.melratec.mate.login.Account;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.login.LoginFragment;
import com.melratec.mate.login.RegisterFragment;
import com.melratec.mate.utils.LoginUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import apiserver.Reply;
import apiserver.Store;

/** Area 2: logging in, registering and keeping the account. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Called once for the whole class, not per test, so every test here talks to the same server
     * and the same Store; the tests keep apart by each using phone numbers of its own.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    /**
     * Runs after every test, passing or failing, so settle takes place even when an assertion
     * threw.
     */
    @After
    public void settle() {
        TestApp.settle();
    }

    /** As after consent at start: the app then sets up its SDKs (the new API's requests need them). */
    @Before
    public void consentGiven() {
        TestApp.consentGiven();
        // init follows consentGiven, so it runs with consent already recorded.
        ApplicationManager.init();
    }

    /** A user the stand-in knows, with this phone and password and a nickname. */
    static Store.User user(String mobile, String password) {
        // The user is made and filled while the Store.class lock is held, so other code taking
        // that lock never sees it half set. The nickname takes the number from index 7 on: an
        // 11-digit number ending 0001 gives user0001, and a number shorter than 7 characters would
        // throw. The password is kept in the form Utils.md5UserMobilePwd gives, the same form
        // later assertions compare user.pwd against.
        synchronized (Store.class) {
            Store.User user = Store.newUser();
            user.mobile = mobile;
            user.nick = "user" + mobile.substring(7);
            user.pwd = Utils.md5UserMobilePwd(password);
            return user;
        }
    }

    /** Logs in on the login screen's own page as a person does; returns the stand-in's user. */
    static Store.User loginThroughScreen(String mobile, String password) {
        // Seeded first, so the server knows the number before the login request is sent.
        Store.User user = user(mobile, password);
        LekuLoginActivity screen = open(LekuLoginActivity.class);
        View page = loginPage(screen, mobile, password);
        page.findViewById(R.id.login).performClick();
        // The click only starts the login; the wait ends once SPUtils holds this user's id, and
        // the string names what is awaited.
        waitUntil(() -> user.id.equals(SPUtils.getUserId()), "the login to be stored");
        return user;
    }

    /**
     * Leaves the screen on the login page with both fields filled and the terms agreed, ready for
     * a click on the page's own R.id.login, which it does not press itself.
     */
    private static View loginPage(LekuLoginActivity screen, String mobile, String password) {
        // This click on the screen moves it to the login page before that page's fragment is
        // looked up.
        screen.findViewById(R.id.login).performClick();
        // Gives the page change time to finish before the fragment's view is read.
        idle(500);
        // Toggles the terms agreement; one click here leaves it agreed, which is why a further
        // click in loginRefusesBadInputUnagreedTermsAndAWrongPassword brings back the
        // toast_agree_use refusal.
        screen.findViewById(R.id.select).performClick();
        View page = fragment(screen, LoginFragment.class).getView();
        ((TextView) page.findViewById(R.id.mobile)).setText(mobile);
        ((TextView) page.findViewById(R.id.password)).setText(password);
        return page;
    }

    /**
     * Returns the first fragment of the given type in the order getFragments lists them; with none
     * attached the test fails with an AssertionError naming the type rather than getting null.
     */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The ids of the materials the stand-in keeps as this user's own (its "materials" part). */
    @SuppressWarnings("unchecked")
    static Set<String> savedMaterials(Store.User user) {
        // The "materials" part is a map keyed by user id; each entry keeps a private field saved,
        // a map whose values are sets of material ids, opened by reflection and merged. Example:
        // saved holding {a=[m1,m2], b=[m2,m3]} gives [m1,m2,m3], as the HashSet drops the repeated
        // m2. A user with no entry gets an empty set.
        synchronized (Store.class) {
            Object mine = Store.<Map<String, Object>>part("materials", java.util.HashMap::new).get(user.id);
            Set<String> ids = new HashSet<>();
            if (mine == null) return ids;
            try {
                Field saved = mine.getClass().getDeclaredField("saved");
                saved.setAccessible(true);
                ((Map<String, Set<String>>) saved.get(mine)).values().forEach(ids::addAll);
            } catch (ReflectiveOperationException e) {
                // A missing or renamed field fails the test here, which also keeps checked
                // reflection exceptions out of callers' signatures.
                throw new AssertionError(e);
            }
            return ids;
        }
    }

    /** The SMS code the stand-in issued for a phone (it prints it and keeps it in Store.codes). */
    @SuppressWarnings("unchecked")
    static String smsCode(String mobile) {
        synchronized (Store.class) {
            try {
                Field codes = Store.class.getDeclaredField("codes");
                codes.setAccessible(true);
                // codes is a private static map from phone number to issued code; get(null) reads
                // it because a static field needs no instance. A phone with no code issued gives
                // null.
                return ((Map<String, String>) codes.get(null)).get(mobile);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loginWithPhoneAndPasswordStoresTheUserAndClosesTheScreen() {
        Store.User user = user("13900000001", "secret1");
        UserCenterActivity my = open(UserCenterActivity.class);
        Controls.onScreen(my.findViewById(R.id.login_btn));
        my.findViewById(R.id.login_btn).performClick();
        // The click on My starts the login screen; next(my) takes the intent it started and open
        // launches it.
        LekuLoginActivity screen = (LekuLoginActivity) open(next(my));
        View page = loginPage(screen, "13900000001", "secret1");
        Controls.show(screen.getWindow().getDecorView());
        page.findViewById(R.id.login).performClick();
        // The success toast is awaited first, so the stored values are checked after the login
        // answer has been handled.
        assertEquals(screen.getString(R.string.login_success), nextToast());
        assertEquals(user.id, SPUtils.getUserId());
        // The device keeps the server's nickname, user0001 for this number.
        assertEquals(user.nick, SPUtils.getString("user_nickname", ""));
        assertEquals("13900000001", SPUtils.getString("mobile", ""));
        // The login screen closes itself once the login succeeds.
        assertTrue(screen.isFinishing());
        synchronized (Store.class) {
            // Store.sessions maps a session key to a user id, so a live session for this user
            // shows up among the values.
            assertTrue(Store.sessions.containsValue(user.id));
        }
        // My updates later than the login screen closes, so the wait is for its texts to include
        // the nickname.
        waitUntil(() -> texts(my).contains(user.nick), "\"My\" to show the user");
        Controls.onScreen(my.findViewById(R.id.indicatorView));
        Controls.show(my.getWindow().getDecorView());
    }

    @Test
    public void loginRefusesBadInputUnagreedTermsAndAWrongPassword() {
        user("13900000002", "secret1");
        LekuLoginActivity screen = open(LekuLoginActivity.class);
        // A 7-digit number is rejected first, with mobile_error.
        View page = loginPage(screen, "1390000", "secret1");
        View login = page.findViewById(R.id.login);
        login.performClick();
        assertEquals(screen.getString(R.string.mobile_error), TestApp.toast());
        ((TextView) page.findViewById(R.id.mobile)).setText("13900000002");
        ((TextView) page.findViewById(R.id.password)).setText("12");
        // With a valid number, a 2-character password is refused with the
        // please_input_legal_mobile text, as the screen words it.
        login.performClick();
        assertEquals(screen.getString(R.string.please_input_legal_mobile), TestApp.toast());
        ((TextView) page.findViewById(R.id.password)).setText("wrong12");
        // This click turns the terms agreement off, so the next attempt stops at toast_agree_use;
        // the click after it turns it back on.
        screen.findViewById(R.id.select).performClick();
        login.performClick();
        assertEquals(screen.getString(R.string.toast_agree_use), TestApp.toast());
        screen.findViewById(R.id.select).performClick();
        // Only this attempt reaches the server, whose answer is read with nextToast; the refusals
        // above come from the screen's own checks and are read with TestApp.toast.
        login.performClick();
        assertEquals("密码错误", nextToast());
        // An empty stored id and a screen still open show nothing was kept from the refused login.
        assertEquals("", SPUtils.getUserId());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void registerWithTheSmsCodeCreatesTheAccountAndRecommendsExperts() {
        LekuLoginActivity screen = open(LekuLoginActivity.class);
        Controls.show(screen.getWindow().getDecorView());
        // One click agrees to the terms; this test stays on the page holding RegisterFragment.
        screen.findViewById(R.id.select).performClick();
        View page = fragment(screen, RegisterFragment.class).getView();
        ((TextView) page.findViewById(R.id.mobile)).setText("13900000003");
        // Asks the server to issue a code for this number, which smsCode then reads back.
        page.findViewById(R.id.getcode).performClick();
        assertEquals(screen.getString(R.string.send_code_success), nextToast());
        ((TextView) page.findViewById(R.id.password)).setText("newpass1");
        ((TextView) page.findViewById(R.id.code)).setText("000000".equals(smsCode("13900000003")) ? "111111" : "000000");
        page.findViewById(R.id.register).performClick();
        assertEquals("验证码错误", nextToast());
        // The wrong code leaves nobody logged in.
        assertEquals("", SPUtils.getUserId());

        ((TextView) page.findViewById(R.id.code)).setText(smsCode("13900000003"));
        page.findViewById(R.id.register).performClick();
        // After registering, the next screen started is the experts recommendation.
        assertEquals(RecomDorenActivity.class.getName(), nextName(screen));
        Store.User user;
        synchronized (Store.class) {
            user = Store.byMobile("13900000003");
        }
        assertNotNull(user);
        // The server keeps the new password in the same hashed form md5UserMobilePwd gives.
        assertEquals(Utils.md5UserMobilePwd("newpass1"), user.pwd);
        assertEquals(user.id, SPUtils.getUserId());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thirdPartyLoginNeedsTheTermsAndRegistersANewAccountOrLogsInTheBoundOne() {
        LekuLoginActivity screen = open(LekuLoginActivity.class);
        // Without the terms agreed the platform button is refused at once by the screen.
        screen.findViewById(R.id.weixin_platform_btn).performClick();
        assertEquals(screen.getString(R.string.toast_agree_use), TestApp.toast());
        // With the terms agreed, the sign-in SDK stand-in answers that WeChat is not installed.
        screen.findViewById(R.id.select).performClick();
        screen.findViewById(R.id.weixin_platform_btn).performClick();
        idle(500);
        // After the platform's failed answer nothing is stored.
        assertEquals("", SPUtils.getUserId());

        // What the screen hands on once a platform answers: an account not seen before is registered.
        LoginUtils utils = new LoginUtils(screen);
        Handler handler = new Handler(Looper.getMainLooper());
        // The open id wx-open-1 is bound to no account, so this call registers a new one and opens
        // the recommendation screen.
        utils.thirdInfoLogin(new Account.UserInfo("1", "", "", "weixin", "微信新人", "", "wx-open-1", "wx-uid-1", "wx-open-1", ""), handler);
        assertEquals(RecomDorenActivity.class.getName(), nextName(screen));
        synchronized (Store.class) {
            // users is keyed by id, so the stored id finds the new account; its weixin bind keeps
            // the open id at index 0.
            Store.User created = Store.users.get(SPUtils.getUserId());
            assertEquals("微信新人", created.nick);
            assertEquals("wx-open-1", created.binds.get("weixin")[0]);
        }
        assertEquals("weixin", SPUtils.getString("user_login_type", ""));

        Store.User user = user("13900000004", "secret1");
        synchronized (Store.class) {
            // This account is bound to wx-open-2 beforehand, so the next call logs into it instead
            // of making an account.
            user.binds.put("weixin", new String[]{"wx-open-2", "微信用户"});
        }
        utils.thirdInfoLogin(new Account.UserInfo("1", "", "", "weixin", "微信用户", "", "wx-open-2", "wx-uid-2", "wx-open-2", ""), handler);
        waitUntil(() -> user.id.equals(SPUtils.getUserId()), "the bound account to log in");
        // The device's weixin_bind carries the name kept as the bind's second element.
        assertEquals("微信用户", SPUtils.getString("weixin_bind", ""));
        assertEquals("13900000004", SPUtils.getString("mobile", ""));
    }

    @Test
    public void aRefusedThirdPartyLoginSaysSoAndStoresNothing() throws Exception {
        LekuLoginActivity screen = open(LekuLoginActivity.class);
        // answering gives login_third.do a failure with this message; try-with-resources closes
        // the override when the block ends, even if an assertion inside throws.
        try (AutoCloseable refused = TestApp.answering("/diary-web/login/login_third.do", Reply.fail("账号已被冻结"))) {
            new LoginUtils(screen).thirdInfoLogin(new Account.UserInfo("1", "", "", "qq", "QQ用户", "", "qq-21", "qq-uid-21", "qq-open-21", ""),
                    new Handler(Looper.getMainLooper()));
            assertEquals("账号已被冻结", nextToast());
        }
        assertEquals("", SPUtils.getUserId());
        // is_login is read with a default of false, so both a missing key and a stored false pass.
        assertFalse((Boolean) SPUtils.get("is_login", false));
    }

    @Test
    public void forgottenPasswordIsResetByCodeAndLogsInWithTheNewOne() {
        Store.User user = user("13900000005", "oldpass1");
        LekuLoginActivity login = open(LekuLoginActivity.class);
        login.findViewById(R.id.login).performClick();
        idle(500);
        // The login page's forget_pwd link starts the reset screen, marked by the "forget" type
        // extra.
        fragment(login, LoginFragment.class).getView().findViewById(R.id.forget_pwd).performClick();
        Intent forget = next(login);
        assertEquals("forget", forget.getStringExtra("type"));
        Activity screen = open(forget);
        ((TextView) screen.findViewById(R.id.mobile)).setText("13900000005");
        screen.findViewById(R.id.getcode).performClick();
        assertEquals(screen.getString(R.string.send_code_success), nextToast());
        ((TextView) screen.findViewById(R.id.password)).setText("newpass2");
        ((TextView) screen.findViewById(R.id.code)).setText("000000".equals(smsCode("13900000005")) ? "111111" : "000000");
        screen.findViewById(R.id.finish).performClick();
        assertEquals("验证码错误", nextToast());
        // The wrong code leaves the server's stored hash as it was.
        assertEquals(Utils.md5UserMobilePwd("oldpass1"), user.pwd);
        ((TextView) screen.findViewById(R.id.code)).setText(smsCode("13900000005"));
        screen.findViewById(R.id.finish).performClick();
        // A right code both resets the password and logs in, which the wait on the stored id
        // covers.
        waitUntil(() -> user.id.equals(SPUtils.getUserId()), "the login with the new password");
        assertEquals(Utils.md5UserMobilePwd("newpass2"), user.pwd);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aNewUserWithoutNicknameIsAskedForOneAndItIsSaved() {
        Store.User user = user("13900000006", "secret1");
        synchronized (Store.class) {
            // An empty nickname makes the login start ModifyUserInfoActivity to ask for one.
            user.nick = "";
        }
        LekuLoginActivity screen = open(LekuLoginActivity.class);
        loginPage(screen, "13900000006", "secret1").findViewById(R.id.login).performClick();
        Intent ask = next(screen);
        assertEquals(ModifyUserInfoActivity.class.getName(), ask.getComponent().getClassName());
        Activity modify = open(ask);
        // Saving with the field empty is refused by the screen itself with please_input_nickname.
        modify.findViewById(R.id.right_text).performClick();
        assertEquals(modify.getString(R.string.please_input_nickname), TestApp.toast());
        ((TextView) modify.findViewById(R.id.info)).setText("晴天");
        modify.findViewById(R.id.right_text).performClick();
        assertEquals(modify.getString(R.string.modify_nickname_success), nextToast());
        // The server's record and the device both hold the new nickname.
        assertEquals("晴天", user.nick);
        assertEquals("晴天", SPUtils.getString("user_nickname", ""));
        assertTrue(modify.isFinishing());
    }

    @Test
    public void ageIsSavedOnTheServerAndLocally() {
        Store.User user = TestApp.loginAs("13900000007", "secret1");
        // These extras put the screen into age editing, as the modify_age_success toast and
        // user.age confirm.
        Activity modify = open(ModifyUserInfoActivity.class,
                new Intent().putExtra("type", 1).putExtra("age", ""));
        ((TextView) modify.findViewById(R.id.info)).setText("24");
        modify.findViewById(R.id.right_text).performClick();
        assertEquals(modify.getString(R.string.modify_age_success), nextToast());
        // The server keeps the age as the number 24, the device as the text "24".
        assertEquals(24, user.age);
        assertEquals("24", SPUtils.getString("user_age", ""));
    }

    @Test
    public void recommendedExpertsAreAllFollowedOnComplete() {
        Store.User user = TestApp.loginAs("13900000008", "secret1");
        Activity screen = open(RecomDorenActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Waits for more than two experts, so completing has several follows to send.
        waitUntil(() -> list.getAdapter().getItemCount() > 2, "the recommended experts");
        // tv_complete closes the screen; the follows reach the server afterwards, hence the wait.
        screen.findViewById(R.id.tv_complete).performClick();
        assertTrue(screen.isFinishing());
        waitUntil(() -> !user.cares.isEmpty(), "the follows to reach the server");
        synchronized (Store.class) {
            // Each followed id is looked up in Store and must belong to a user with works.
            for (String id : user.cares) {
                assertTrue(Store.users.get(id).workNum > 0);
            }
        }
    }

    @Test
    public void sexAndSignatureAreEditedFromTheProfileScreen() {
        Store.User user = TestApp.loginAs("13900000009", "secret1");
        Activity profile = open(UpdateUserInfoActivity.class);
        profile.findViewById(R.id.info_sex_layout).performClick();
        // The sex choice opens in a PopupWindow, taken as the latest one the application's shadow
        // recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's take_photo view carries the male label, which the next line confirms before
        // it is clicked.
        TextView male = popup.getContentView().findViewById(R.id.take_photo);
        assertEquals(profile.getString(R.string.male), male.getText().toString());
        male.performClick();
        assertEquals(profile.getString(R.string.modify_sex_success), nextToast());
        // Male is kept as "1" on the server and on the device alike.
        assertEquals("1", user.sex);
        assertEquals("1", SPUtils.getString("user_sex", ""));

        profile.findViewById(R.id.info_sign_layout).performClick();
        // The sign row starts ModifyUserSignActivity, checked by the opened screen's class.
        Activity sign = open(next(profile));
        assertEquals(ModifyUserSignActivity.class, sign.getClass());
        ((TextView) sign.findViewById(R.id.info)).setText("慢慢来");
        sign.findViewById(R.id.right_text).performClick();
        assertEquals(sign.getString(R.string.modify_sign_success), nextToast());
        assertEquals("慢慢来", user.sign);
        assertEquals("慢慢来", SPUtils.getString("user_sign", ""));
    }

    @Test
    public void aSignatureSaveTheServerFailsSaysSo() throws Exception {
        TestApp.loginAs("13900000041", "secret1");
        Activity sign = open(ModifyUserSignActivity.class);
        ((TextView) sign.findViewById(R.id.info)).setText("慢慢来");
        // failing makes edit_sign.do fail only inside this block.
        try (AutoCloseable down = TestApp.failing("/diary-web/user/edit_sign.do")) {
            sign.findViewById(R.id.right_text).performClick();
            assertEquals(sign.getString(R.string.save_fail), nextToast());
        }
        // On failure the screen stays open so the signature can be saved again.
        assertFalse(sign.isFinishing());
    }

    @Test
    public void regionIsSavedFromTheProfileScreen() {
        Store.User user = TestApp.loginAs("13900000029", "secret1");
        Activity profile = open(UpdateUserInfoActivity.class);
        profile.findViewById(R.id.ll_address).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<EditText> fields = new ArrayList<>();
        // collect walks the popup in tree order, so the first two EditTexts found receive the
        // region's two parts.
        collect(popup, EditText.class, fields);
        fields.get(0).setText("浙江");
        fields.get(1).setText("杭州");
        // The confirm button is found by its label; byText returns null when no view shows it, so
        // this click would throw then.
        byText(popup, profile.getString(R.string.confirm)).performClick();
        assertEquals(profile.getString(R.string.set_success), nextToast());
        // The server and the device both keep the two parts joined with a middle dot.
        assertEquals("浙江·杭州", user.locate);
        assertEquals("浙江·杭州", SPUtils.getString("user_address", ""));
    }

    /** Avatar: a photo picked in the album is shown on the crop screen, cropped, uploaded and kept as the user's head image. */
    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        Store.User user = TestApp.loginAs("13900000039", "secret1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // TestMedia.photo writes a picture named me.png and returns its path, turned into a file
        // Uri for the picker's answer.
        Uri photo = Uri.fromFile(new File(TestMedia.photo("me.png", 0xff3080c0)));
        Activity profile = open(UpdateUserInfoActivity.class);
        profile.findViewById(R.id.info_avatar_layout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.choose_album).performClick();
        // The album request is kept, because its result is later handed back under this same
        // intent.
        Intent albumRequest = next(profile);
        Activity album = open(albumRequest);
        // The album screen starts a picker of its own, answered here with RESULT_OK and the
        // photo's Uri.
        shadowOf(album).receiveResult(next(album), Activity.RESULT_OK, new Intent().setData(photo));
        waitUntil(album::isFinishing, "the picked photo");
        // Results are passed between the hand-opened screens with receiveResult: the album's code
        // and intent go back to the profile.
        shadowOf(profile).receiveResult(albumRequest, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

        // Handling the album result makes the profile start the crop screen.
        Intent cropRequest = next(profile);
        Activity crop = open(cropRequest);
        ImageView picture = crop.findViewById(R.id.iv_pic);
        waitUntil(() -> picture.getDrawable() != null, "the photo on the crop screen");
        // A short idle lets the crop screen settle after the picture arrives, before the frame is
        // drawn.
        idle(100);
        View screen = crop.getWindow().getDecorView(); // Robolectric draws nothing itself: the frame is drawn as the display would
        // The cut view is drawn onto a bitmap as large as the window, so it has been drawn once
        // before Done is pressed.
        crop.findViewById(R.id.cutImageView).draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        crop.findViewById(R.id.ll_done).performClick();
        // The crop screen's result goes back to the profile, which then uploads the picture.
        shadowOf(profile).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertEquals(profile.getString(R.string.set_head_success), nextToast());
        // user.img is the server's URL for the head image; the device keeps the same string.
        assertEquals(user.img, SPUtils.getString("user_icon", ""));
        synchronized (Store.class) {
            // The file key is what follows "/files/", whose 7 characters are skipped:
            // ".../files/ab.png" gives "ab.png". The URL is the failure message.
            assertTrue(user.img, Store.files.containsKey(user.img.substring(user.img.indexOf("/files/") + 7)));
        }
    }

    @Test
    public void birthdayIsSavedAndAFutureOneRefused() {
        Store.User user = TestApp.loginAs("13900000019", "secret1");
        Activity profile = open(UpdateUserInfoActivity.class);
        profile.findViewById(R.id.info_birth_layout).performClick();
        // The date picker is the latest dialog; its NumberPickers, collected in tree order, are
        // used as year, month and day.
        View picker = TestApp.latestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker, NumberPicker.class, wheels);
        // This year is refused with select_date_error, and nothing is saved.
        wheels.get(0).setValue(2029);
        byText(picker, profile.getString(R.string.confirm)).performClick();
        assertEquals(profile.getString(R.string.select_date_error), TestApp.toast());

        profile.findViewById(R.id.info_birth_layout).performClick();
        wheels.get(0).setValue(1995);
        wheels.get(1).setValue(1);
        wheels.get(2).setValue(8);
        byText(picker, profile.getString(R.string.confirm)).performClick();
        assertEquals(profile.getString(R.string.modify_birth_success), nextToast());
        // The server keeps a dashed date, while the device and the profile show the year, month
        // and day words between the parts, with month and day padded to two digits.
        assertEquals("1995-01-08", user.birth);
        String shown = "1995" + profile.getString(R.string.year) + "01" + profile.getString(R.string.month) + "08" + profile.getString(R.string.day);
        assertEquals(shown, SPUtils.getString("user_birth", ""));
        assertEquals(shown, ((TextView) profile.findViewById(R.id.info_birth)).getText().toString());

        // Age is the whole years from the chosen birthday to today as java.time counts them; My
        // must show that number followed by the years text.
        int age = java.time.Period.between(java.time.LocalDate.of(1995, 1, 8), java.time.LocalDate.now()).getYears();
        TextView ageOnMyPage = open(UserCenterActivity.class).findViewById(R.id.tv_age);
        assertEquals(age + profile.getString(R.string.years), ageOnMyPage.getText().toString());
    }

    /**
     * Adds root and then each child's subtree in order, so matches come depth-first in pre-order,
     * the order the tests rely on for field and wheel positions; a matching group is added and
     * still searched.
     */
    static <T extends View> void collect(View root, Class<T> type, List<T> into) {
        if (type.isInstance(root)) into.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) collect(((ViewGroup) root).getChildAt(i), type, into);
        }
    }

    @Test
    public void aReachedGradeCanBeWorn() {
        Store.User user = TestApp.loginAs("13900000010", "secret1");
        synchronized (Store.class) {
            // signNum is set on the server before the detail screen asks for the grades.
            user.signNum = 7;
        }
        // cate and id choose which grade the detail screen shows.
        Activity detail = open(AchievementDetailActivity.class,
                new Intent().putExtra("cate", "sign").putExtra("id", "sign1"));
        TextView wear = detail.findViewById(R.id.tv_select);
        // contentEquals compares characters, as getText returns a CharSequence that need not be a
        // String.
        waitUntil(() -> detail.getString(R.string.choose).contentEquals(wear.getText()), "the grade to offer wearing");
        wear.performClick();
        // The label changes to wore once the server has taken the grade.
        waitUntil(() -> detail.getString(R.string.wore).contentEquals(wear.getText()), "the grade to show as worn");
        assertEquals("sign1", user.grade);
    }

    @Test
    public void theShownGradeIsWornWithoutANamedOneAndOnlyTheNewOneShowsAsWorn() {
        Store.User user = TestApp.loginAs("13900000071", "secret1");
        synchronized (Store.class) {
            user.signNum = 30;
        }
        // With no id extra the screen opens on its first page, which is worn first.
        Activity detail = open(AchievementDetailActivity.class, new Intent().putExtra("cate", "sign"));
        android.support.v4.view.ViewPager pager = detail.findViewById(R.id.view_pager);
        TextView wear = detail.findViewById(R.id.tv_select);
        waitUntil(() -> detail.getString(R.string.choose).contentEquals(wear.getText()), "the first grade to offer wearing");
        wear.performClick();
        waitUntil(() -> detail.getString(R.string.wore).contentEquals(wear.getText()), "the first grade to show as worn");
        assertEquals("sign1", user.grade);

        // Moves to the second grade without animation; its label must still offer choose.
        pager.setCurrentItem(1, false);
        idle(100);
        assertEquals(detail.getString(R.string.choose), wear.getText().toString());
        wear.performClick();
        // The server record is waited on before the label, as the label follows the answer.
        waitUntil(() -> "sign2".equals(user.grade), "the second grade to be worn");
        waitUntil(() -> detail.getString(R.string.wore).contentEquals(wear.getText()), "the second grade to show as worn");
        // Back on the first page the label offers choose again, so wearing the second grade took
        // the first one off.
        pager.setCurrentItem(0, false);
        idle(100);
        assertEquals(detail.getString(R.string.choose), wear.getText().toString());
    }

    @Test
    public void profileShowsTheMedalAndListsReachedGradesWithTheWornOne() {
        Store.User user = TestApp.loginAs("13900000020", "secret1");
        synchronized (Store.class) {
            user.signNum = 7;
            user.workNum = 5;
            user.zanNum = 10;
            user.grade = "works1";
        }
        Activity profile = open(UpdateUserInfoActivity.class);
        TextView medal = profile.findViewById(R.id.info_medal);
        waitUntil(() -> "签到新人".contentEquals(medal.getText()), "the medal");
        profile.findViewById(R.id.info_achievement_layout).performClick();
        Activity grades = open(next(profile));
        RecyclerView list = grades.findViewById(R.id.recycler_view);
        // These counts give two reached grades, so the list must reach exactly two rows.
        waitUntil(() -> list.getAdapter().getItemCount() == 2, "the two reached grades");
        assertEquals("初露锋芒", ((TextView) grades.findViewById(R.id.tv_achievement)).getText().toString());
        // Row 1 is the works grade; its click passes cate "works" and its id to the detail screen.
        row(list, 1).findViewById(R.id.achievement_layout).performClick();
        Intent detail = next(grades);
        assertEquals(AchievementDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("works", detail.getStringExtra("cate"));
        assertEquals("works1", detail.getStringExtra("id"));
    }

    @Test
    public void logoutAsksThenClearsTheLoginAndEndsTheSession() {
        Store.User user = TestApp.loginAs("13900000011", "secret1");
        Activity settings = open(SettingActivity.class);
        settings.findViewById(R.id.login_out).performClick();
        // Logout first asks in a dialog; only its confirm button logs out.
        Dialog confirm = TestApp.latestDialog();
        confirm.findViewById(R.id.confirm).performClick();
        // The logout message comes from the screen itself, so TestApp.toast reads it.
        assertEquals(settings.getString(R.string.has_login_out), TestApp.toast());
        assertEquals("", SPUtils.getUserId());
        // is_login is read with a default of true, so this passes only when false was actually
        // stored.
        assertFalse((Boolean) SPUtils.get("is_login", true));
        assertTrue(settings.isFinishing());
        // The server session ends after the local logout, so the wait checks that no session value
        // is this user's id.
        waitUntil(() -> {
            synchronized (Store.class) {
                return !Store.sessions.containsValue(user.id);
            }
        }, "the server to end the session");
    }

    @Test
    public void anotherDeviceIsListedAndTakenOffline() {
        Store.User user = TestApp.loginAs("13900000012", "secret1");
        synchronized (Store.class) {
            // A second session key mapped to this user gives the device list a second entry.
            Store.sessions.put("other-device", user.id);
        }
        Activity devices = open(DevicesManagerActivity.class);
        RecyclerView list = devices.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, "both devices to be listed");
        String[] states = {texts(row(list, 0)), texts(row(list, 1))};
        // The row showing login_status_in is the other device; if row 0 shows it, other is 0 and
        // row 1 must show login_status_this.
        int other = states[0].contains(devices.getString(R.string.login_status_in)) ? 0 : 1;
        assertTrue(states[1 - other].contains(devices.getString(R.string.login_status_this)));
        // Clicking the other row's status takes that device offline.
        row(list, other).findViewById(R.id.manager_user_loginstatus).performClick();
        assertEquals("下线成功", nextToast());
        synchronized (Store.class) {
            // Only the other-device session is removed; this device's session still maps to the
            // user.
            assertFalse(Store.sessions.containsKey("other-device"));
            assertTrue(Store.sessions.containsValue(user.id));
        }
    }

    @Test
    public void aBoundQqAccountIsUnbound() {
        Store.User user = user("13900000013", "secret1");
        synchronized (Store.class) {
            // The bind is on the server before the login, so the login stores its name as qq_bind.
            user.binds.put("qq", new String[]{"qq-13", "QQ昵称"});
        }
        TestApp.loginAs("13900000013", "secret1");
        assertEquals("QQ昵称", SPUtils.getString("qq_bind", ""));
        Activity accounts = open(AccountManagerActivity.class);
        RecyclerView list = accounts.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getAdapter().getItemCount() == 4, "the four account rows");
        int[] name = new int[2], button = new int[2];
        // getLocationOnScreen fills x then y, so index 1 is each view's top on screen.
        row(list, 1).findViewById(R.id.name).getLocationOnScreen(name);
        row(list, 1).findViewById(R.id.bind).getLocationOnScreen(button);
        // Passes when the two tops differ by less than the button's height, e.g. tops 300 and 320
        // with a 48-pixel button.
        assertTrue("the button sits on its account's line", Math.abs(name[1] - button[1]) < row(list, 1).findViewById(R.id.bind).getHeight());
        row(list, 1).findViewById(R.id.bind).performClick();
        Dialog confirm = TestApp.latestDialog();
        byText(confirm.getWindow().getDecorView(), accounts.getString(R.string.confirm)).performClick();
        assertEquals(accounts.getString(R.string.unbind_success), nextToast());
        assertFalse(user.binds.containsKey("qq"));
        assertEquals("", SPUtils.getString("qq_bind", ""));
        // Unbinding leaves the user logged in.
        assertEquals(user.id, SPUtils.getUserId());
    }

    @Test
    public void thePhoneNumberIsChangedAfterCheckingTheOldOne() {
        Store.User user = TestApp.loginAs("13900000014", "secret1");
        Activity accounts = open(AccountManagerActivity.class);
        RecyclerView list = accounts.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getAdapter().getItemCount() == 4, "the four account rows");
        // Row 0's button leads to changing the phone number, starting with a check of the old one.
        row(list, 0).findViewById(R.id.bind).performClick();
        Activity check = open(next(accounts));
        assertEquals(CheckOldMobileActivity.class, check.getClass());
        check.findViewById(R.id.get_code).performClick();
        // Takes the send-code toast off, so later toast reads get the answers that follow.
        nextToast();
        ((TextView) check.findViewById(R.id.code_et)).setText(smsCode("13900000014"));
        check.findViewById(R.id.next).performClick();
        Activity bind = open(next(check));
        assertEquals(BindNewMobileActivity.class, bind.getClass());
        ((TextView) bind.findViewById(R.id.mobile)).setText("13900000015");
        bind.findViewById(R.id.get_code).performClick();
        nextToast();
        ((TextView) bind.findViewById(R.id.code_et)).setText(smsCode("13900000015"));
        // The new number needs its own issued code before the change is accepted.
        bind.findViewById(R.id.next).performClick();
        assertEquals(bind.getString(R.string.update_mobile_success), nextToast());
        assertEquals("13900000015", user.mobile);
        assertEquals("13900000015", SPUtils.getString("mobile", ""));
    }

    @Test
    public void aThirdPartyUserBindsAPhoneNumber() {
        Store.User user = user("13900000017", "secret1");
        synchronized (Store.class) {
            // The mobile is cleared, so the account is reached only through its qq bind.
            user.mobile = "";
            user.binds.put("qq", new String[]{"qq-17", "QQ用户"});
        }
        // LoginUtils is given the application rather than an activity here.
        new LoginUtils(RuntimeEnvironment.getApplication()).thirdInfoLogin(new Account.UserInfo("1", "", "", "qq",
                "QQ用户", "", "qq-17", "qq-uid-17", "qq-open-17", ""), new Handler(Looper.getMainLooper()));
        waitUntil(() -> user.id.equals(SPUtils.getUserId()), "the QQ login");
        Activity accounts = open(AccountManagerActivity.class);
        RecyclerView list = accounts.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getAdapter().getItemCount() == 4, "the four account rows");
        // For an account without a phone, row 1's button starts the phone-binding screen, marked
        // by the "bind" type extra.
        row(list, 1).findViewById(R.id.bind).performClick();
        Intent bindIntent = next(accounts);
        assertEquals("bind", bindIntent.getStringExtra("type"));
        Activity bind = open(bindIntent);
        ((TextView) bind.findViewById(R.id.mobile)).setText("13900000018");
        bind.findViewById(R.id.getcode).performClick();
        assertEquals(bind.getString(R.string.send_code_success), nextToast());
        ((TextView) bind.findViewById(R.id.code)).setText(smsCode("13900000018"));
        ((TextView) bind.findViewById(R.id.password)).setText("phone18");
        bind.findViewById(R.id.finish).performClick();
        assertEquals(bind.getString(R.string.bind_success), nextToast());
        assertEquals("13900000018", user.mobile);
        // Binding also sets the password, kept in the hashed form.
        assertEquals(Utils.md5UserMobilePwd("phone18"), user.pwd);
        assertEquals("13900000018", SPUtils.getString("mobile", ""));
    }

    @Test
    public void theOldRegistrationScreenRegistersByCode() {
        // Write permission is granted before the old screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = open(UserRegisterActivity.class);
        ((TextView) screen.findViewById(R.id.mobile)).setText("13900000016");
        screen.findViewById(R.id.getcode).performClick();
        assertEquals(screen.getString(R.string.send_code_success), nextToast());
        ((TextView) screen.findViewById(R.id.code)).setText(smsCode("13900000016"));
        ((TextView) screen.findViewById(R.id.password)).setText("newpass3");
        screen.findViewById(R.id.register).performClick();
        // Waits until any id is stored, then checks it belongs to the account made for this
        // number.
        waitUntil(() -> !SPUtils.getUserId().isEmpty(), "the new account to be stored");
        synchronized (Store.class) {
            assertEquals(Store.byMobile("13900000016").id, SPUtils.getUserId());
        }
    }

    /** The row at this position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // Scrolling and idling let the list lay the row out; findViewHolderForAdapterPosition
        // gives null for a row not laid out, and itemView would then throw.
        list.scrollToPosition(position);
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first view under root that shows exactly this text. */
    static View byText(View root, String text) {
        // Checks the view before its children, depth-first, and returns the first match;
        // contentEquals lets styled text match the plain string. With no match it returns null, so
        // a caller's performClick throws NullPointerException.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aFailedPlatformSignInSaysSoAndReleasesTheIcon() {
        LekuLoginActivity screen = open(LekuLoginActivity.class);
        // The terms are agreed first, so the platform button goes on to sign in.
        screen.findViewById(R.id.select).performClick();
        // The sign-in SDK stand-in answers that QQ is not installed.
        screen.findViewById(R.id.qq_platform_btn).performClick();
        assertEquals(screen.getString(R.string.auth_fail), nextToast());
        ImageView icon = screen.findViewById(R.id.qq_icon);
        // getCreatedFromResId shows the icon is built from R.drawable.qq_icon again after the
        // failure.
        assertEquals(R.drawable.qq_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theResetPasswordScreenShowsItsTitle() {
        // The "reset" type extra gives the screen the reset_pwd title.
        Activity screen = open(com.melratec.mate.login.LekuRegisterActivity.class, new Intent().putExtra("type", "reset"));
        assertEquals(screen.getString(R.string.reset_pwd), ((TextView) screen.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aQuickSecondTapOnRegisterSendsNoSecondRequest() {
        LekuLoginActivity screen = open(LekuLoginActivity.class);
        screen.findViewById(R.id.select).performClick();
        View page = fragment(screen, RegisterFragment.class).getView();
        ((TextView) page.findViewById(R.id.mobile)).setText("13900000031");
        page.findViewById(R.id.getcode).performClick();
        assertEquals(screen.getString(R.string.send_code_success), nextToast());
        ((TextView) page.findViewById(R.id.password)).setText("newpass1");
        ((TextView) page.findViewById(R.id.code)).setText(smsCode("13900000031"));
        // Toasts shown so far, the code-sent one included, are cleared so the count below starts
        // at zero.
        ShadowToast.reset();
        View register = page.findViewById(R.id.register);
        // Two taps are sent as touch events instead of performClick, each a down and an up at the
        // button's centre, so the button's own touch handling sees them as a finger's.
        for (int tap = 0; tap < 2; tap++) {
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                register.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, register.getWidth() / 2f, register.getHeight() / 2f, 0));
            }
            // The main looper runs until idle between taps, so the first tap is handled before the
            // second arrives.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first tap registers and opens the recommendation screen.
        assertEquals(RecomDorenActivity.class.getName(), nextName(screen));
        // The count is read after TestApp.settle, the same call every test ends with.
        TestApp.settle();
        // Any toast after the reset would be a second request's answer, so none may be shown.
        assertEquals("no second request answers with an error", 0, ShadowToast.shownToastCount());
    }
}
