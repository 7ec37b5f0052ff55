/*
 * Exercises the diary book screens of a freshly logged-in user against the test server. Each test
 * seeds books and diaries straight into the server data through BookViews, opens screens with
 * TestApp and clicks through them. It then checks the screen, the server objects, the local
 * database mirror or the preferences. Under Robolectric a click that starts an activity does not
 * open it. A test therefore takes the started intent with next, opens it itself and hands any
 * result back with receiveResult. Asynchronous server answers are mostly awaited through waitUntil
 * on an observable condition, with short idles where nothing can be watched.
 */
package com.melratec.mate.jobs;

import static com.melratec.mate.TestApp.loginAs;
import static com.melratec.mate.TestApp.next;
import static com.melratec.mate.TestApp.open;
import static com.melratec.mate.TestApp.waitUntil;
import static com.melratec.mate.jobs.BookViews.book;
import static com.melratec.mate.jobs.BookViews.diary;
import static com.melratec.mate.jobs.BookViews.fragment;
import static com.melratec.mate.jobs.BookViews.inRow;
import static com.melratec.mate.jobs.BookViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.TestApp;
import com.melratec.mate.TestMedia;
import com.melratec.mate.activity.DiaryBookCoverActivity;
import com.melratec.mate.activity.DiaryBookDetailActivity;
import com.melratec.mate.activity.DiaryBookPassWordSettingActivity;
import com.melratec.mate.activity.DiaryBookSetting;
import com.melratec.mate.activity.EditDiaryBookNameActivity;
import com.melratec.mate.activity.MuluActivity;
import com.melratec.mate.activity.RecycleBinActivity;
import com.melratec.mate.activity.SettingDiaryBookPassWordActivity;
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.adapter.DiaryBookCoverAdapter;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryBookTable;
import com.melratec.mate.fragment.DiaryBookDetailFragment;
import com.melratec.mate.fragment.DiaryBookFragmentNew;
import com.melratec.mate.fragment.FavoritesFragment;
import com.melratec.mate.fragment.OnlineDiaryListFragment;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryBookEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.rx.CommonEvent;
import com.melratec.mate.utils.rx.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apiserver.DiaryEndpoints;
import apiserver.Server;
import apiserver.Store;

/** Area 4: my diary books from the user centre's book tab. */
@RunWith(RobolectricTestRunner.class)
public class DiaryBookJobsTest {
    /**
     * Counts the logins made by this class so that every test logs in under a phone-like number of
     * its own.
     */
    private static int users;
    /**
     * The user of the current test, set by login before each test and used as the owner of the
     * seeded books.
     */
    private Store.User me;

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @After
    public void settle() {
        TestApp.settle();
    }

    @Before
    public void login() {
        TestApp.consentGiven();
        // Because of the pre-increment, the first login gets the suffix 0001 and the next one
        // 0002. %04d pads the suffix to four digits, so every number has the same length up to
        // 9999.
        me = loginAs("1390000" + String.format("%04d", ++users), "book1234");
    }

    @Test
    public void listsMyBooksAndMirrorsThemLocally() {
        // The seed is one public and one private book of mine, plus a public book of another user
        // that must appear neither in the list nor in the mirror.
        DiaryEndpoints.Book travel = book(me, "Travel", "1");
        DiaryEndpoints.Book secret = book(me, "Secret", "0");
        book(otherUser(), "NotMine", "1");
        UserCenterActivity center = open(UserCenterActivity.class);
        RecyclerView list = bookList(center);
        text(list, "Travel");
        text(list, "Secret");
        // Every tap target that the user centre shows must have room and show a word or an image.
        Controls.show(center.getWindow().getDecorView());
        assertFalse(BookViews.showing(list, "NotMine"));
        List<String> mirrored = new ArrayList<>();
        // The local mirror must hold exactly my two books, in the order they were seeded. The
        // other user's book is absent from it.
        for (DiaryBookTable table : DatabaseBusiness.getDiaryBookList(me.id)) mirrored.add(table.albumId);
        assertEquals(Arrays.asList(travel.id, secret.id), mirrored);
    }

    @Test
    public void createsABookUnderItsNewName() {
        book(me, "Old", "1");
        UserCenterActivity center = open(UserCenterActivity.class);
        RecyclerView list = bookList(center);
        text(list, "Old");
        // The first shown view with id ll_item is clicked. It opens DiaryBookSetting, and as the
        // add_success toast later shows, that screen creates a new book here.
        BookViews.find(list, v -> v.getId() == R.id.ll_item).performClick();
        DiaryBookSetting setting = (DiaryBookSetting) open(next(center));
        TextView coverName = setting.findViewById(R.id.tv_diary_book_cover_name);
        // The cover name is filled in asynchronously. Waiting for it makes sure the screen has
        // loaded its default cover before the name is changed.
        waitUntil(() -> coverName.getText().length() > 0, "the default cover");
        setting.findViewById(R.id.ll_diary_book_name).performClick();
        // This editor is opened only to check that it receives the whole default name. The test
        // leaves it without confirming, and rename below opens a new editor.
        Activity named = open(next(setting));
        assertEquals("the name editor keeps the whole default name", setting.getString(R.string.my_first_diary_book),
                ((EditText) named.findViewById(R.id.et_name)).getText().toString());

        rename(setting, "Summer");
        setting.findViewById(R.id.ll_save).performClick();
        // The save is asynchronous, so the test polls the server data until a book with the new
        // name appears.
        waitUntil(() -> serverBook("Summer") != null, "the new book on the server");
        BookViews.shows(setting.getString(R.string.add_success));
        // The cover was never changed, so the new book is saved with the default cover code 1.
        assertEquals("1", serverBook("Summer").coverCode);
        text(list, "Summer");
        // The mirror grows to two rows, the seeded Old book and Summer.
        waitUntil(() -> DatabaseBusiness.getDiaryBookList(me.id).size() == 2, "the new book mirrored");
    }

    @Test
    public void bookNameMustNotBeBlank() {
        // The editor is opened directly with the old name as the name extra.
        EditDiaryBookNameActivity edit = open(EditDiaryBookNameActivity.class,
                new Intent().putExtra("name", "Old"));
        ((EditText) edit.findViewById(R.id.et_name)).setText("   ");
        // A name of only spaces counts as blank. The editor must refuse it with a toast and stay
        // open instead of returning a result.
        edit.findViewById(R.id.right_text).performClick();
        assertEquals(edit.getString(R.string.please_input_book_name), TestApp.toast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void renamesABookAndChangesItsCoverFromItsSettings() {
        DiaryEndpoints.Book book = book(me, "Plain", "1");
        UserCenterActivity center = open(UserCenterActivity.class);
        RecyclerView list = bookList(center);
        // inRow picks the setting_layout inside the row showing Plain, so the click opens that
        // book's settings and not those of another row.
        inRow(list, "Plain", R.id.setting_layout).performClick();
        DiaryBookSetting setting = (DiaryBookSetting) open(next(center));

        rename(setting, "Fancy");
        setting.findViewById(R.id.ll_diary_book_cover).performClick();
        // The started intent is kept, because receiveResult needs it later to match the cover
        // result to this request.
        Intent coverIntent = next(setting);
        DiaryBookCoverActivity covers = (DiaryBookCoverActivity) open(coverIntent);
        RecyclerView strip = covers.findViewById(R.id.recyclerView);
        // Waiting for more than two covers makes sure the child at index 2, the third cover,
        // exists.
        waitUntil(() -> strip.getChildCount() > 2, "the covers");
        strip.getChildAt(2).findViewById(R.id.iv_cover).performClick();
        covers.findViewById(R.id.right_text).performClick();
        // The cover screen's result is delivered to the settings screen by hand, with result code
        // 0.
        shadowOf(setting).receiveResult(coverIntent, 0, shadowOf(covers).getResultIntent());
        TestApp.idle(100);

        setting.findViewById(R.id.ll_save).performClick();
        // book is the object that was put into the server data. The test expects the save to
        // change its fields in place, so it polls book.name directly.
        waitUntil(() -> "Fancy".equals(book.name), "the renamed book on the server");
        // The cover picked at index 2 is expected to be saved with code 2.
        assertEquals("2", book.coverCode);
        text(list, "Fancy");
    }

    @Test
    public void deletesAnEmptyBook() {
        DiaryEndpoints.Book keep = book(me, "Keep", "1");
        DiaryEndpoints.Book empty = book(me, "Empty", "1");
        DiaryEndpoints.Book last = book(me, "Last", "1");
        // The user centre opened here is only waited on until it shows Keep. The existing comment
        // explains why it is left open below the second one.
        text(bookList(open(UserCenterActivity.class)), "Keep"); // a user centre opened before stays below
        UserCenterActivity center = open(UserCenterActivity.class);
        RecyclerView list = bookList(center);
        inRow(list, "Empty", R.id.setting_layout).performClick();
        DiaryBookSetting setting = (DiaryBookSetting) open(next(center));

        // delete goes through the title popup and accepts the confirmation dialog if one shows.
        delete(setting);
        waitUntil(() -> serverBook("Empty") == null, "the book to leave the server");
        BookViews.shows(setting.getString(R.string.delete_success));
        // The list is polled separately, since it may drop the row later than the server answers.
        waitUntil(() -> !BookViews.showing(list, "Empty"), "the book to leave the list");
        List<String> mirrored = new ArrayList<>();
        for (DiaryBookTable table : DatabaseBusiness.getDiaryBookList(me.id)) mirrored.add(table.albumId);
        // The mirror keeps the seeding order, Keep then Last, and only Empty is removed from
        // between them.
        assertEquals("only the deleted book leaves the local copy", Arrays.asList(keep.id, last.id), mirrored);
    }

    @Test
    public void refusesToDeleteTheLastBookOrOneWithDiaries() {
        DiaryEndpoints.Book full = book(me, "Full", "1");
        diary(me, full, "Monday");
        // The book is handed in as a bean with diaryNum 1 and a book count of 2. So the book is
        // not the last one, and the diaries it holds make the screen refuse.
        Intent intent = new Intent().putExtra("diary_book", bean(full, 1)).putExtra("diary_book_size", 2);
        DiaryBookSetting setting = open(DiaryBookSetting.class, intent);
        delete(setting);
        assertEquals(setting.getString(R.string.diary_book_has_diary), TestApp.toast());

        // The second book belongs to a new user and is handed in with diaryNum 0 and a book count
        // of 1. It is empty but the only book, which the screen also refuses with
        // must_has_public_diary_book.
        DiaryEndpoints.Book only = book(otherUser(), "Only", "1");
        setting = open(DiaryBookSetting.class, new Intent().putExtra("diary_book", bean(only, 0))
                .putExtra("diary_book_size", 1));
        delete(setting);
        assertEquals(setting.getString(R.string.must_has_public_diary_book), TestApp.toast());
        // After half a second for any stray request, both books must still be on the server, so
        // neither refusal sent a delete.
        TestApp.idle(500);
        assertTrue(serverBook("Full") != null && serverBook("Only") != null);
    }

    @Test
    public void locksAPrivateBookWithATwiceTypedPassword() {
        book(me, "Hidden", "0");
        UserCenterActivity center = open(UserCenterActivity.class);
        // Clicking the row of a private book that has no password yet opens the screen that sets
        // one.
        inRow(bookList(center), "Hidden", R.id.rl_item).performClick();
        SettingDiaryBookPassWordActivity lock = (SettingDiaryBookPassWordActivity) open(next(center));
        EditText pwd = lock.findViewById(R.id.et_pwd);
        TextView tip = lock.findViewById(R.id.tv_pwd_tip);

        // The screen reacts to the typed text itself, without a confirm button. The first setText
        // is the entry and the second is its repeat, so 1234 followed by 4321 gives the mismatch
        // tip.
        pwd.setText("1234");
        pwd.setText("4321");
        assertEquals(lock.getString(R.string.pwd_not_same), tip.getText().toString());
        TestApp.idle(300);
        // After a short idle, the server still holds no password, which serverPwd reports as an
        // empty string.
        assertEquals("", serverPwd());

        pwd.setText("2580");
        pwd.setText("2580");
        // Two equal entries open the book's detail screen, toast set_success, and store 2580 in
        // the app's preferences and on the server.
        assertEquals(DiaryBookDetailActivity.class.getName(), TestApp.nextName(lock));
        assertEquals(lock.getString(R.string.set_success), TestApp.toast());
        assertEquals("2580", SPUtils.getString(Constants.DIARY_BOOK_PW, ""));
        assertEquals("2580", serverPwd());
    }

    @Test
    public void changesTheBookPasswordFromSettingsAfterTheOldOne() {
        privateBookLocked("1357");
        DiaryBookPassWordSettingActivity settings = open(DiaryBookPassWordSettingActivity.class);
        settings.findViewById(R.id.rl_update_diary_book_pw).performClick();
        Activity change = open(next(settings));
        EditText pwd = change.findViewById(R.id.et_pwd);
        // Before anything else the screen asks for the old password. A wrong one shows
        // error_old_pwd in the tip.
        pwd.setText("0000");
        assertEquals(change.getString(R.string.error_old_pwd), ((TextView) change.findViewById(R.id.tv_pwd_tip)).getText().toString());
        // The old password is entered, then the new one, then its repeat, each as one setText.
        pwd.setText("1357");
        pwd.setText("2468");
        pwd.setText("2468");
        BookViews.shows(change.getString(R.string.modify_success));
        assertEquals("2468", serverPwd());
        assertEquals("2468", SPUtils.getString(Constants.DIARY_BOOK_PW, ""));
        // After the change the screen finishes itself.
        assertTrue(change.isFinishing());
    }

    @Test
    public void fingerprintUnlockIsTurnedOnOnlyThroughTheBookPassword() {
        privateBookLocked("1357");
        DiaryBookPassWordSettingActivity settings = open(DiaryBookPassWordSettingActivity.class);
        CompoundButton lock = settings.findViewById(R.id.switch_lock);
        // Tapping the fingerprint row while the feature is off does not turn the switch on.
        // Instead it asks for the book password in a dialog.
        settings.findViewById(R.id.rl_fingerprint).performClick();
        assertFalse(lock.isChecked());
        ((EditText) TestApp.latestDialog().findViewById(R.id.et_pwd)).setText("1357");
        // Typing the right password into that dialog turns on the switch and the stored
        // fingerprint flag.
        assertEquals(settings.getString(R.string.open_success), TestApp.nextToast());
        assertTrue(lock.isChecked());
        assertTrue(SPUtils.getBoolean("fingerprint", false));
        // A second tap turns the feature off straight away. The flag is read with the default
        // true, so a missing key would fail the check.
        settings.findViewById(R.id.rl_fingerprint).performClick();
        assertFalse(lock.isChecked());
        assertFalse(SPUtils.getBoolean("fingerprint", true));
    }

    /** A private book whose password the server keeps, as the book list hands it to the app. */
    private void privateBookLocked(String pwd) {
        // setServerPwd runs as the logged-in user through the app's own client. Opening the user
        // centre loads the books and copies the password into preferences, which the test waits
        // for.
        book(me, "Private", "0");
        setServerPwd(pwd);
        open(UserCenterActivity.class);
        waitUntil(() -> pwd.equals(SPUtils.getString(Constants.DIARY_BOOK_PW, "")), "the password from the book list");
    }

    @Test
    public void opensALockedBookOnlyWithItsPassword() {
        book(me, "Locked", "0");
        setServerPwd("1357");
        UserCenterActivity center = open(UserCenterActivity.class);
        // Tapping a book that has a password shows a password dialog and does not open the book.
        inRow(bookList(center), "Locked", R.id.rl_item).performClick();
        Dialog dialog = TestApp.latestDialog();
        EditText pwd = dialog.findViewById(R.id.et_pwd);

        // A wrong entry toasts, and half a second later nothing has been started and the dialog is
        // still showing.
        pwd.setText("0000");
        assertEquals("Wrong password", TestApp.toast());
        TestApp.idle(500);
        assertNull(shadowOf(center).getNextStartedActivity());
        assertTrue(dialog.isShowing());

        // The right entry opens DiaryBookDetailActivity, with the book as the serializable extra
        // diary_book.
        pwd.setText("1357");
        Intent opened = next(center);
        assertEquals(DiaryBookDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Locked", ((DiaryBookEntity.DataBean) opened.getSerializableExtra("diary_book")).albumName);
    }

    @Test
    public void aForgottenBookPasswordIsMailedOnceAnEmailIsBound() {
        book(me, "Diary", "0");
        setServerPwd("2468");
        UserCenterActivity center = open(UserCenterActivity.class);
        inRow(bookList(center), "Diary", R.id.rl_item).performClick();
        // The stored password is cleared here, so the later wait only passes once the mailed
        // password has been written back into preferences.
        SPUtils.put(Constants.DIARY_BOOK_PW, "");
        TestApp.latestDialog().findViewById(R.id.tv_forget_pwd).performClick();
        Intent bindIntent = next(center);
        // The forgotten-password path opens the bind screen with type 1.
        // cancellingThePasswordMailKeepsTheBindScreen opens the same screen with that value.
        assertEquals(1, bindIntent.getIntExtra("type", 0));
        Activity bind = open(bindIntent);
        EditText mail = bind.findViewById(R.id.et_content);
        // Text that is not in mail form is refused with email_error_tips before anything is sent.
        mail.setText("not-a-mail");
        bind.findViewById(R.id.bt_save).performClick();
        assertEquals(bind.getString(R.string.email_error_tips), TestApp.toast());
        TestApp.idle(100);

        mail.setText("me@mail.example");
        bind.findViewById(R.id.bt_save).performClick();
        // me is the server's user object, so binding the mail is expected to change its email
        // field in place.
        waitUntil(() -> "me@mail.example".equals(me.email), "the email bound on the server");
        // After binding, a dialog offers to mail the password. Its tap targets are checked before
        // tv_send is pressed.
        waitUntil(() -> TestApp.latestDialog().findViewById(R.id.tv_send) != null, "the offer to mail the password");
        Controls.show(TestApp.latestDialog().getWindow().getDecorView());
        TestApp.latestDialog().findViewById(R.id.tv_send).performClick();
        waitUntil(() -> "2468".equals(SPUtils.getString(Constants.DIARY_BOOK_PW, "")), "the password to come back");
        assertEquals(bind.getString(R.string.send_success), TestApp.toast());
    }

    @Test
    public void theCustomCoverUnlocksOnlyForEnoughPointsAndTakesMyOwnPhoto() throws Exception {
        // Score writes take the same Store.class lock as the seeding helpers in BookViews.
        synchronized (Store.class) {
            me.score = 50;
        }
        DiaryEndpoints.Book book = book(me, "Plain", "1");
        // A single photo, cover.png, is put where the chooser can list it, and write access to
        // external storage is granted.
        TestMedia.install();
        TestMedia.photo("cover.png", 0xff3080c0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserCenterActivity center = open(UserCenterActivity.class);
        inRow(bookList(center), "Plain", R.id.setting_layout).performClick();
        DiaryBookSetting setting = (DiaryBookSetting) open(next(center));
        setting.findViewById(R.id.ll_diary_book_cover).performClick();
        Intent coverIntent = next(setting);
        DiaryBookCoverActivity covers = (DiaryBookCoverActivity) open(coverIntent);
        RecyclerView strip = covers.findViewById(R.id.recyclerView);
        waitUntil(() -> strip.getChildCount() > 1, "the covers");
        // The cover at index 0 is the custom one. Tapping it while it is locked offers an unlock
        // for points in a dialog.
        strip.getChildAt(0).findViewById(R.id.iv_cover).performClick();
        TestApp.idle(100);
        TestApp.latestDialog().findViewById(R.id.integral_unlock).performClick();
        // With 50 points the unlock is refused with a toast, and no chooser is started.
        BookViews.shows("积分不足");
        assertNull(shadowOf(covers).getNextStartedActivity());

        // With 150 points the same unlock succeeds. The assert then expects 50 points left, so by
        // these numbers the unlock costs 100.
        synchronized (Store.class) {
            me.score = 150;
        }
        strip.getChildAt(0).findViewById(R.id.iv_cover).performClick();
        TestApp.idle(100);
        TestApp.latestDialog().findViewById(R.id.integral_unlock).performClick();
        waitUntil(() -> ((DiaryBookCoverAdapter) strip.getAdapter()).IS_UNLOCK, "the custom cover to unlock");
        assertEquals(50, me.score);
        TestApp.idle(100);
        // After the unlock the cover is found through adapter position 0 and not through child
        // index.
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_cover).performClick();
        Intent choose = next(covers);
        assertEquals(3, choose.getIntExtra("upload_pic_type", 0));

        Activity chooser = open(choose);
        GridView photos = chooser.findViewById(R.id.gridview);
        waitUntil(() -> photos.getChildCount() > 0, "the photos");
        // Picking the first photo asks for a crop screen. The test opens that request itself.
        photos.getChildAt(0).findViewById(R.id.layout).performClick();
        Intent cropRequest = next(chooser);
        Activity crop = open(cropRequest);
        ImageView picture = crop.findViewById(R.id.iv_pic);
        waitUntil(() -> picture.getDrawable() != null, "the photo on the crop screen");
        TestApp.idle(100);
        // The existing comment explains why the crop view is drawn onto a bitmap the size of the
        // window.
        View screen = crop.getWindow().getDecorView(); // Robolectric draws nothing itself: the frame is drawn as the display would
        crop.findViewById(R.id.cutImageView).draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        crop.findViewById(R.id.ll_done).performClick();
        // The crop result goes back to the chooser by hand. The chooser then uploads the photo and
        // finishes, which the next line waits for.
        shadowOf(chooser).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        waitUntil(chooser::isFinishing, "the upload");
        // The returned url holds /files/ followed by a key. The key is the part after the seven
        // characters of /files/, so a url ending in /files/abc gives abc, and it must be present
        // in Store.files.
        String url = shadowOf(chooser).getResultIntent().getStringExtra("imageurl");
        synchronized (Store.class) {
            assertTrue(url, Store.files.containsKey(url.substring(url.indexOf("/files/") + 7)));
        }
        // Results travel up the chain by hand: from the chooser to the covers, and after the
        // covers' confirm, from the covers to the settings.
        shadowOf(covers).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        covers.findViewById(R.id.right_text).performClick();
        shadowOf(setting).receiveResult(coverIntent, 0, shadowOf(covers).getResultIntent());
        TestApp.idle(100);
        setting.findViewById(R.id.ll_save).performClick();
        // The save puts the uploaded url on the server book. After the edit_success toast, the url
        // also appears on the first row of the local mirror.
        waitUntil(() -> url.equals(book.imgUrl), "the uploaded cover on the server");
        BookViews.shows(setting.getString(R.string.edit_success));
        waitUntil(() -> url.equals(DatabaseBusiness.getDiaryBookList(me.id).get(0).albumImgUrl), "the book's cover mirrored");
    }

    @Test
    public void listsABooksDiariesNewestFirstReversesAndSearchesThem() {
        DiaryEndpoints.Book book = book(me, "Year", "1");
        String[] titles = {"Alpha", "Beta", "Gamma"};
        for (int i = 0; i < titles.length; i++) {
            DiaryEndpoints.Diary diary = diary(me, book, titles[i]);
            synchronized (Store.class) {
                // showDate is built with i + 1 at the same place, so Alpha, Beta and Gamma get
                // rising strings and Gamma counts as the newest.
                diary.showDate = "20240" + (i + 1) + "011200";
            }
        }
        // The detail screen gets the book bean, its owner, is_user true and an empty booklist, the
        // same extras the helpers below pass.
        Intent intent = new Intent().putExtra("diary_book", bean(book, 3)).putExtra("userid", me.id)
                .putExtra("is_user", true).putExtra("booklist", new ArrayList<>());
        DiaryBookDetailActivity detail = open(DiaryBookDetailActivity.class, intent);
        View list = fragment(detail, OnlineDiaryListFragment.class).getView();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Row 0 is checked only after the list has filled. The newest diary must lead it.
        waitUntil(() -> rows.getChildCount() > 0 && BookViews.showing(rows.getChildAt(0), "Gamma"), "the newest first");
        assertEquals(3, rows.getAdapter().getItemCount());

        // The reverse button turns the order around, so the oldest diary, Alpha, comes first.
        list.findViewById(R.id.reverse).performClick();
        waitUntil(() -> BookViews.showing(rows.getChildAt(0), "Alpha"), "the oldest first");

        EditText search = list.findViewById(R.id.et_search);
        // The search runs when the keyboard's search action is sent after the text has been set.
        search.setText("Beta");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only one diary matches Beta, so the adapter shrinks to one row, and that row shows Beta.
        waitUntil(() -> rows.getAdapter().getItemCount() == 1, "only the match");
        assertTrue(BookViews.showing(rows.getChildAt(0), "Beta"));
    }

    /** A search that matches no diary of the book leaves none of its diaries listed under the empty tip. */
    @Test
    public void aSearchWithoutMatchesListsNoDiary() {
        DiaryEndpoints.Book book = book(me, "Year", "1");
        diary(me, book, "Alpha");
        Intent intent = new Intent().putExtra("diary_book", bean(book, 1)).putExtra("userid", me.id)
                .putExtra("is_user", true).putExtra("booklist", new ArrayList<>());
        DiaryBookDetailActivity detail = open(DiaryBookDetailActivity.class, intent);
        View list = fragment(detail, OnlineDiaryListFragment.class).getView();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        text(rows, "Alpha");

        EditText search = list.findViewById(R.id.et_search);
        search.setText("Omega");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The test waits for the empty tip and then idles. The adapter must then hold no row, so
        // Alpha is gone and not merely hidden under the tip.
        waitUntil(() -> BookViews.showing(list, detail.getString(R.string.no_diary_tip)), "the empty tip");
        TestApp.idle(100);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertFalse(BookViews.showing(rows, "Alpha"));
    }

    @Test
    public void deletingOneOfMyDiariesFromItsPagePutsItInTheRecycleBin() {
        DiaryEndpoints.Book book = book(me, "Notes", "1");
        DiaryEndpoints.Diary diary = diary(me, book, "Monday");
        Intent intent = new Intent().putExtra("diary_book", bean(book, 1)).putExtra("userid", me.id)
                .putExtra("is_user", true).putExtra("booklist", new ArrayList<>());
        DiaryBookDetailActivity detail = open(DiaryBookDetailActivity.class, intent);
        RecyclerView rows = fragment(detail, OnlineDiaryListFragment.class).getView().findViewById(R.id.recycler_view);
        // The content_layout of the Monday row opens the diary's own page.
        inRow(rows, "Monday", R.id.content_layout).performClick();
        Activity page = open(next(detail));

        page.findViewById(R.id.del_layout).performClick();
        // Deleting asks for confirmation in a dialog, which the test accepts.
        TestApp.latestDialog().findViewById(R.id.confirm).performClick();
        BookViews.shows(page.getString(R.string.delete_success));
        // The server marks the diary with a positive deletedAt and keeps it, and the recycle bin
        // then lists it by title.
        synchronized (Store.class) {
            assertTrue(diary.deletedAt > 0);
        }
        text(open(RecycleBinActivity.class).findViewById(R.id.recycle_list), "Monday");
    }

    @Test
    public void movesOneOfMyDiariesIntoAnotherBook() {
        DiaryEndpoints.Book book = book(me, "Notes", "1");
        DiaryEndpoints.Book other = book(me, "Trips", "1");
        DiaryEndpoints.Diary diary = diary(me, book, "Tuesday");
        Intent intent = new Intent().putExtra("diary_book", bean(book, 1)).putExtra("userid", me.id)
                .putExtra("is_user", true).putExtra("booklist", new ArrayList<>());
        DiaryBookDetailActivity detail = open(DiaryBookDetailActivity.class, intent);
        RecyclerView rows = fragment(detail, OnlineDiaryListFragment.class).getView().findViewById(R.id.recycler_view);
        inRow(rows, "Tuesday", R.id.content_layout).performClick();
        Activity page = open(next(detail));

        page.findViewById(R.id.more).performClick();
        TestApp.idle(100);
        // The move entry of the more menu opens a second dialog for choosing the book. Its confirm
        // button is waited for as the sign that this dialog has appeared.
        TestApp.latestDialog().findViewById(R.id.ll_shift).performClick();
        waitUntil(() -> TestApp.latestDialog().findViewById(R.id.tv_confirm) != null, "the book choice");
        Dialog choice = TestApp.latestDialog();
        // Trips is picked by its row inside the dialog's list, and confirming moves the diary.
        inRow(choice.findViewById(R.id.recyclerView), "Trips", R.id.rl_item).performClick();
        choice.findViewById(R.id.tv_confirm).performClick();
        BookViews.shows(page.getString(R.string.transfer_success));
        // The diary object in the server data must now point at the other book.
        synchronized (Store.class) {
            assertEquals(other.id, diary.albumId);
        }
    }

    @Test
    public void readsABookPageByPageAndJumpsThroughItsContents() {
        DiaryEndpoints.Book book = book(me, "Reader", "1");
        for (String title : new String[]{"First", "Second"}) {
            DiaryEndpoints.Diary diary = diary(me, book, title);
            synchronized (Store.class) {
                // A render image url and a page height of 282 give each diary pages in the reader.
                diary.renderimg = "http://127.0.0.1:1/page.png";
                diary.pageHeight = 282;
            }
        }
        Intent intent = new Intent().putExtra("diary_book", bean(book, 2)).putExtra("userid", me.id)
                .putExtra("is_user", true).putExtra("booklist", new ArrayList<>());
        DiaryBookDetailActivity detail = open(DiaryBookDetailActivity.class, intent);
        ((android.support.v4.view.ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(1);
        DiaryBookDetailFragment reader = fragment(detail, DiaryBookDetailFragment.class);
        SeekBar seek = reader.getView().findViewById(R.id.seekbar);
        // With max 4, the cover is at 0, First's two pages are at 1 and 2, and Second's two pages
        // are at 3 and 4.
        waitUntil(() -> seek.getMax() == 4, "the cover and two A5 pages for each 100 x 282 diary");

        reader.getView().findViewById(R.id.mulu).performClick();
        // The contents intent is kept so that its result can be matched back to the detail screen.
        Intent contentsIntent = next(detail);
        MuluActivity contents = (MuluActivity) open(contentsIntent);
        RecyclerView rows = contents.findViewById(R.id.recyclerView);
        text(rows, "First");
        text(rows, "Second").performClick();
        // The contents screen's result is delivered to the detail screen with result code 2.
        shadowOf(detail).receiveResult(contentsIntent, 2, shadowOf(contents).getResultIntent());
        // Choosing Second turns to progress 3, its first page after the cover and First's two
        // pages.
        waitUntil(() -> seek.getProgress() == 3, "the reader to turn to the second diary's first page");
    }

    @Test
    public void musicChosenForABookPlaysWhenTheBookIsOpenedAgain() {
        DiaryEndpoints.Book book = book(me, "Songs", "1");
        diary(me, book, "First");
        DiaryBookDetailFragment reader = reader(book);
        Controls.show(reader.getActivity().getWindow().getDecorView());
        reader.getView().findViewById(R.id.book_music).performClick();
        Intent pick = next(reader.getActivity());
        Activity music = open(pick);
        // The music is picked through the root_layout of the row titled with that name, and the
        // right text confirms the choice.
        inRow(music.findViewById(R.id.recyclerView), "午后", R.id.root_layout).performClick();
        music.findViewById(R.id.right_text).performClick();
        // The picker returns the music url under qiniuurl, ending in /music/2.wav, and the book's
        // musicId on the server becomes 2.
        String url = shadowOf(music).getResultIntent().getStringExtra("qiniuurl");
        assertTrue(url, url.endsWith("/music/2.wav"));
        waitUntil(() -> "2".equals(book.musicId), "the book's music to be stored");

        // Opening the book again is expected to start its music, which shows as an animation set
        // on book_play.
        DiaryBookDetailFragment again = reader(book);
        View play = again.getView().findViewById(R.id.book_play);
        waitUntil(() -> play.getAnimation() != null, "the book's music to start");
        // The picker is opened with the book's music url as the url extra, so it can mark the
        // current choice.
        again.getView().findViewById(R.id.book_music).performClick();
        assertEquals("the picker marks the book's music", url, next(again.getActivity()).getStringExtra("url"));
    }

    @Test
    public void switchesTheOpenBookFromItsTitle() {
        DiaryEndpoints.Book work = book(me, "Work", "1");
        DiaryEndpoints.Diary plan = diary(me, work, "Plan");
        DiaryEndpoints.Diary dinner = diary(me, book(me, "Home", "1"), "Dinner");
        // Plan, at a height of 282, gives Work's reader two pages and a max of 2. Dinner, at 564,
        // gives Home four pages and a max of 4. Each book has its cover at 0.
        synchronized (Store.class) {
            plan.renderimg = dinner.renderimg = "http://127.0.0.1:1/page.png";
            plan.pageHeight = 282;
            dinner.pageHeight = 564;
        }
        UserCenterActivity center = open(UserCenterActivity.class);
        inRow(bookList(center), "Work", R.id.rl_item).performClick();
        DiaryBookDetailActivity detail = (DiaryBookDetailActivity) open(next(center));
        View list = fragment(detail, OnlineDiaryListFragment.class).getView();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        text(rows, "Plan");
        SeekBar seek = fragment(detail, DiaryBookDetailFragment.class).getView().findViewById(R.id.seekbar);
        waitUntil(() -> seek.getMax() == 2, "the flip book of Work");

        // Tapping the title opens a dialog that lists my books.
        list.findViewById(R.id.title_layout).performClick();
        ListView books = TestApp.latestDialog().findViewById(R.id.listview);
        View home = text(books, "Home");
        // performItemClick with the row's own position picks Home as a tap would. The dialog
        // closes, the title changes, and the list shows only Home's diary.
        books.performItemClick(home, books.getPositionForView(home), 0);
        assertFalse(TestApp.latestDialog().isShowing());
        assertEquals("Home", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        text(rows, "Dinner");
        assertFalse(BookViews.showing(rows, "Plan"));

        ((android.support.v4.view.ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitUntil(() -> seek.getMax() == 4, "the flip book of Home");
        fragment(detail, DiaryBookDetailFragment.class).getView().findViewById(R.id.mulu).performClick();
        RecyclerView contents = open(next(detail)).findViewById(R.id.recyclerView);
        text(contents, "Dinner");
        // The contents list of the new book holds Home's single diary and none of Work's.
        assertEquals("the contents list Home's diary alone", 1, contents.getAdapter().getItemCount());
    }

    @Test
    public void myDiarysMenuSavesItToTheAlbumAndCopiesItsLink() {
        DiaryEndpoints.Book book = book(me, "Notes", "1");
        DiaryEndpoints.Diary diary = diary(me, book, "Friday");
        synchronized (Store.class) {
            // The diary's picture is a seeded file served by the test server.
            diary.renderimg = Server.file("seed/friday.png");
        }
        TestMedia.install();
        // Writes to the first image row of external media, id 1, are captured into album, so the
        // saved picture can be decoded afterwards.
        ByteArrayOutputStream album = new ByteArrayOutputStream();
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), album);
        Activity page = myDiary(book, "Friday");
        Controls.show(page.getWindow().getDecorView());
        page.findViewById(R.id.more).performClick();
        TestApp.idle(100);
        Dialog menu = TestApp.latestDialog();
        Controls.show(menu.getWindow().getDecorView());
        menu.findViewById(R.id.save_pic).performClick();
        BookViews.shows(page.getString(R.string.save_success));
        // The saved bytes must decode to a bitmap 300 px wide, the width the test expects of the
        // diary's picture.
        assertEquals("the diary's picture", 300, BitmapFactory.decodeByteArray(album.toByteArray(), 0, album.size()).getWidth());

        // The copy entry of the same menu puts on the clipboard a link that holds diary.html?id=,
        // then the diary id, then &.
        menu.findViewById(R.id.copy_url).performClick();
        assertEquals(page.getString(R.string.share_link_copy_success), TestApp.toast());
        String link = ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        assertTrue(link, link.contains("diary.html?id=" + diary.id + "&"));
    }

    @Test
    public void myDiaryIsSavedAsALocalTemplateOnce() {
        DiaryEndpoints.Book book = book(me, "Notes", "1");
        DiaryEndpoints.Diary diary = diary(me, book, "Saturday");
        synchronized (Store.class) {
            diary.renderimg = Server.file("seed/saturday.png");
            // The content names background b201 and a body image on the test server. The same JSON
            // must later come back unchanged from the template row.
            diary.content = "{\"totalHeight\":\"1.5\",\"diaryBg\":{\"id\":\"b201\",\"bodyImageSign\":\""
                    + Server.file("seed/mat/b201_body.png") + "\"},\"data\":[],\"laces\":[]}";
        }
        Activity page = myDiary(book, "Saturday");
        View save = page.findViewById(R.id.save_template);
        save.performClick();
        // Saving writes a template row keyed by the diary id. It also downloads the body image
        // under DIARY_SD_DOWNLOAD with its file name.
        waitUntil(() -> !DatabaseBusiness.getTemplate(diary.id).isEmpty(), "the template row");
        assertEquals(diary.content, DatabaseBusiness.getTemplate(diary.id).get(0).contentJson);
        assertTrue("the background was fetched", new File(Constants.DIARY_SD_DOWNLOAD + "b201_body.png").length() > 0);
        TestApp.idle(100);
        // Afterwards the button reads already_save_template and no longer takes clicks, so the
        // template is saved only once.
        assertEquals(page.getString(R.string.already_save_template), ((TextView) page.findViewById(R.id.tv_save_template)).getText().toString());
        assertFalse(save.isClickable());
    }

    @Test
    public void myDiaryPlaysItsDynamicEffect() {
        DiaryEndpoints.Book book = book(me, "Notes", "1");
        DiaryEndpoints.Diary diary = diary(me, book, "Snowy");
        synchronized (Store.class) {
            // effectCode bubble makes the page show its falling view.
            diary.effectCode = "bubble";
        }
        View effect = myDiary(book, "Snowy").findViewById(R.id.fallingview);
        // The effect counts as playing once its view is shown.
        waitUntil(effect::isShown, "the diary's effect to play");
        // The effect redraws itself every frame: stopped here, its last frame ends in this test and not in the next one's reset looper.
        effect.setVisibility(View.GONE);
        TestApp.idle(100);
    }

    /** A diary of mine with more comments than one page holds fetches the later ones when its list is scrolled to the end. */
    @Test
    public void myDiaryLoadsItsLaterCommentsAtTheEndOfTheList() {
        DiaryEndpoints.Book book = book(me, "Notes", "1");
        DiaryEndpoints.Diary diary = diary(me, book, "Chatty");
        synchronized (Store.class) {
            diary.renderimg = "http://127.0.0.1:1/page.png";
        }
        // Twenty-five comments are added through the app's own client as the owner. Each text is
        // Base64, and each call must return reCode 0.
        for (int i = 1; i <= 25; i++) {
            String text = Base64.getEncoder().encodeToString(("note " + i).getBytes(StandardCharsets.UTF_8));
            assertEquals("0", RetrofitHelper.getDiaryApi().addDiaryComment("", text, diary.id, "other", "diary", "", me.id, null)
                    .toBlocking().first().reCode);
        }
        // Every poll scrolls to the last item so the list can bind it. The first page ends at note
        // 6, and the oldest one, note 1, is not there yet.
        RecyclerView rows = myDiary(book, "Chatty").findViewById(R.id.recyclerView);
        waitUntil(() -> {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return BookViews.showing(rows, "note 6");
        }, "the last comment of the first page");
        assertFalse(BookViews.showing(rows, "note 1"));
        // A long scroll past the end, followed by an idle, lets the list ask for its next page.
        rows.smoothScrollBy(0, 5000);
        TestApp.idle(1000);
        // The poll again scrolls to the newest last item until note 1, the oldest comment, is
        // shown.
        waitUntil(() -> {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return BookViews.showing(rows, "note 1");
        }, "the oldest comment, on the second page");
    }

    /** A diary of mine without a picture still lists its comments. */
    @Test
    public void myDiaryWithoutAPictureListsItsComments() {
        DiaryEndpoints.Book book = book(me, "Notes", "1");
        DiaryEndpoints.Diary diary = diary(me, book, "Blank");
        String text = Base64.getEncoder().encodeToString("first note".getBytes(StandardCharsets.UTF_8));
        assertEquals("0", RetrofitHelper.getDiaryApi().addDiaryComment("", text, diary.id, "other", "diary", "", me.id, null)
                .toBlocking().first().reCode);
        RecyclerView rows = myDiary(book, "Blank").findViewById(R.id.recyclerView);
        // The adapter may not be set yet when the page opens, so the poll checks it for null
        // before scrolling.
        waitUntil(() -> {
            if (rows.getAdapter() == null) return false;
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return BookViews.showing(rows, "first note");
        }, "the diary's comment");
    }

    /** Once my page is recreated, the favourites list it had before no longer takes in like changes: only the new one does. */
    @Test
    public void aRecreatedPageLeavesItsOldFavouritesListAlone() {
        DiaryEndpoints.Diary diary = diary(me, book(me, "Notes", "1"), "Liked");
        synchronized (Store.class) {
            // My like on the diary puts it into my favourites list.
            diary.zans.add(me.id);
        }
        UserCenterActivity center = open(UserCenterActivity.class);
        ((android.support.v4.view.ViewPager) center.findViewById(R.id.viewpager)).setCurrentItem(1);
        TestApp.idle(300);
        // The favourites RecyclerView found before recreate is kept. After recreate it belongs to
        // the old fragment.
        RecyclerView old = fragment(center, FavoritesFragment.class).getView().findViewById(R.id.recycler_view);
        text(old, "Liked");
        center.recreate();
        TestApp.idle(300);
        // An observer on the old adapter counts onChanged calls. Posting a like change on RxBus
        // must not reach that adapter, so the count stays 0.
        int[] changes = new int[1];
        old.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        RxBus.getInstance().post(new CommonEvent(CommonEvent.UPDATE_ZAN_STATUS, "", diary.id, false));
        TestApp.idle(100);
        assertEquals(0, changes[0]);
    }

    /** Opens one of my diaries from its book's list. */
    private Activity myDiary(DiaryEndpoints.Book book, String title) {
        Intent intent = new Intent().putExtra("diary_book", bean(book, 1)).putExtra("userid", me.id)
                .putExtra("is_user", true).putExtra("booklist", new ArrayList<>());
        DiaryBookDetailActivity detail = open(DiaryBookDetailActivity.class, intent);
        RecyclerView rows = fragment(detail, OnlineDiaryListFragment.class).getView().findViewById(R.id.recycler_view);
        inRow(rows, title, R.id.content_layout).performClick();
        return open(next(detail));
    }

    /** Opens the book on its page-by-page reader tab. */
    private DiaryBookDetailFragment reader(DiaryEndpoints.Book book) {
        // The reader is the second tab of the ViewPager, so the test selects item 1 before looking
        // the fragment up.
        Intent intent = new Intent().putExtra("diary_book", bean(book, 1)).putExtra("userid", me.id)
                .putExtra("is_user", true).putExtra("booklist", new ArrayList<>());
        DiaryBookDetailActivity detail = open(DiaryBookDetailActivity.class, intent);
        ((android.support.v4.view.ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(1);
        return fragment(detail, DiaryBookDetailFragment.class);
    }

    /**
     * Opens the name editor from the settings, types the name and confirms. The editor's result is
     * handed back with result code 0, and the idle lets the settings screen apply it.
     */
    private static void rename(DiaryBookSetting setting, String name) {
        setting.findViewById(R.id.ll_diary_book_name).performClick();
        Intent nameIntent = next(setting);
        Activity edit = open(nameIntent);
        ((EditText) edit.findViewById(R.id.et_name)).setText(name);
        edit.findViewById(R.id.right_text).performClick();
        shadowOf(setting).receiveResult(nameIntent, 0, shadowOf(edit).getResultIntent());
        TestApp.idle(100);
    }

    /**
     * The delete entry is unbind in the popup under the title's right icon. A confirm dialog is
     * accepted only when one is showing, so a refusal that only toasts passes through.
     */
    private static void delete(DiaryBookSetting setting) {
        setting.findViewById(R.id.iv_title_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.unbind).performClick();
        Dialog confirm = TestApp.latestDialog();
        if (confirm != null && confirm.isShowing()) confirm.findViewById(R.id.confirm).performClick();
    }

    /**
     * The book list is the RecyclerView of the user centre's DiaryBookFragmentNew.
     */
    private static RecyclerView bookList(UserCenterActivity center) {
        return fragment(center, DiaryBookFragmentNew.class).getView().findViewById(R.id.recyclerView);
    }

    /**
     * Builds the diary_book extra from a server book. diaries goes into diaryNum, so each test
     * states how many diaries the screen is told the book holds.
     */
    private static DiaryBookEntity.DataBean bean(DiaryEndpoints.Book book, int diaries) {
        DiaryBookEntity.DataBean bean = new DiaryBookEntity.DataBean();
        bean.albumId = book.id;
        bean.albumName = book.name;
        bean.isPublic = book.isPublic;
        bean.coverCode = book.coverCode;
        bean.albumImgName = book.imgName;
        bean.diaryNum = diaries;
        return bean;
    }

    /**
     * A new server user, made under the Store lock, for books that must not count as mine.
     */
    private Store.User otherUser() {
        synchronized (Store.class) {
            return Store.newUser();
        }
    }

    /**
     * Searches the server books by name under the Store lock. The first match is returned, and
     * null when no book has that name.
     */
    private static DiaryEndpoints.Book serverBook(String name) {
        synchronized (Store.class) {
            for (DiaryEndpoints.Book book : DiaryEndpoints.data().books.values()) {
                if (name.equals(book.name)) return book;
            }
            return null;
        }
    }

    /** The password the server hands out with my private books, read through the app's own client. */
    private static String serverPwd() {
        // Asks the server for the logged-in user's books through the app's client. It returns the
        // pwd of the first private book, with null read as an empty string.
        Map<String, String> params = new HashMap<>();
        params.put("queryuser", SPUtils.getUserId());
        for (DiaryBookEntity.DataBean bean : RetrofitHelper.getDiaryApi().getDiaryBook(params).toBlocking().first().data) {
            if ("0".equals(bean.isPublic)) return bean.pwd == null ? "" : bean.pwd;
        }
        throw new AssertionError("no private book");
    }

    /**
     * Sets the book password as the logged-in user through the app's client, and requires reCode
     * 0.
     */
    private static void setServerPwd(String pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("pwd", pwd);
        assertEquals("0", RetrofitHelper.getDiaryApi().setDiaryBookPwd(params).toBlocking().first().reCode);
    }

    @Test
    public void contentsTurnToTheRightPageAfterADiaryWithoutPages() {
        DiaryEndpoints.Book book = book(me, "Drafts", "1");
        DiaryEndpoints.Diary first = diary(me, book, "First");
        DiaryEndpoints.Diary second = diary(me, book, "Second");
        synchronized (Store.class) {
            // Both diaries are 282 high, but only Second has a render image. The expected max of 2
            // is the cover plus Second's two pages, so First adds no page.
            first.pageHeight = second.pageHeight = 282;
            second.renderimg = "http://127.0.0.1:1/page.png";
        }
        Intent intent = new Intent().putExtra("diary_book", bean(book, 2)).putExtra("userid", me.id)
                .putExtra("is_user", true).putExtra("booklist", new ArrayList<>());
        DiaryBookDetailActivity detail = open(DiaryBookDetailActivity.class, intent);
        ((android.support.v4.view.ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(1);
        DiaryBookDetailFragment reader = fragment(detail, DiaryBookDetailFragment.class);
        SeekBar seek = reader.getView().findViewById(R.id.seekbar);
        waitUntil(() -> seek.getMax() == 2, "the cover and the second diary's two A5 pages");

        reader.getView().findViewById(R.id.mulu).performClick();
        Intent contentsIntent = next(detail);
        MuluActivity contents = (MuluActivity) open(contentsIntent);
        text(contents.findViewById(R.id.recyclerView), "Second").performClick();
        shadowOf(detail).receiveResult(contentsIntent, 2, shadowOf(contents).getResultIntent());
        // Choosing Second must turn to progress 1, straight after the cover, and not to 3 as it
        // would if First had pages.
        waitUntil(() -> seek.getProgress() == 1, "the reader to turn to the second diary's first page");
    }

    /** Binding an email from the forgotten-password offer, then cancelling the mail, keeps the bind screen open. */
    @Test
    public void cancellingThePasswordMailKeepsTheBindScreen() {
        // The bind screen is opened directly with type 1, the value the forgotten-password path
        // passes.
        Activity bind = open(com.melratec.mate.activity.BindingEmailActivity.class, new Intent().putExtra("type", 1));
        ((EditText) bind.findViewById(R.id.et_content)).setText("me@mail.example");
        bind.findViewById(R.id.bt_save).performClick();
        // latestDialog is null until a dialog has opened, so the poll checks that first.
        waitUntil(() -> TestApp.latestDialog() != null && TestApp.latestDialog().findViewById(R.id.tv_send) != null,
                "the offer to mail the password");
        // Cancelling closes only the mail offer. The bind screen must stay open and not finish.
        TestApp.latestDialog().findViewById(R.id.tv_cancel).performClick();
        TestApp.idle(100);
        assertFalse(TestApp.latestDialog().isShowing());
        assertFalse(bind.isFinishing());
    }
}
