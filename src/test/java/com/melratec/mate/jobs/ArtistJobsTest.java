/*
 * Drives the app's artist features end to end under Robolectric against the test server. It covers
 * the application form, an artist's store and user pages, and the own-materials page with its
 * on-sale, in-review and draft tabs. It also covers the material editor and commit screen, and the
 * account, income, Alipay binding, withdrawal and password screens. Server state is set by
 * changing Store users and ArtistTestData records inside synchronized (Store.class) blocks, and
 * each started intent is followed with next and open. Assertions read back screen text, toasts and
 * the server's stored records.
 */
package com.melratec.mate.jobs;

import static com.melratec.mate.TestApp.idle;
import static com.melratec.mate.TestApp.next;
import static com.melratec.mate.TestApp.nextToast;
import static com.melratec.mate.TestApp.open;
import static com.melratec.mate.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.TestApp;
import com.melratec.mate.activity.ArtistAccountActivity;
import com.melratec.mate.activity.ArtistActivity;
import com.melratec.mate.activity.ArtistApplyActivity;
import com.melratec.mate.activity.ArtistApplyStateActivity;
import com.melratec.mate.activity.BoundAlipayActivity;
import com.melratec.mate.activity.CommitTempActivity;
import com.melratec.mate.activity.CreateOrModifyDiaryActivity;
import com.melratec.mate.activity.InputMoneyActivity;
import com.melratec.mate.activity.MyArtistActivity;
import com.melratec.mate.activity.ProfitDetailActivity;
import com.melratec.mate.activity.PutforwardApplyActivity;
import com.melratec.mate.activity.PutforwardPwdActivity;
import com.melratec.mate.activity.SquareDiaryActivity;
import com.melratec.mate.activity.UserCenterActivityNew;
import com.melratec.mate.adapter.DiaryBurstShowAdapter;
import com.melratec.mate.application.ApplicationManager;
import com.melratec.mate.db.ArtistDiaryTable;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.fragment.ArtistTemplateFragment;
import com.melratec.mate.fragment.ByTemplateFragment;
import com.melratec.mate.utils.MD5Utils;
import com.melratec.mate.utils.SPUtils;

import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import apiserver.ArtistTestData;
import apiserver.DiaryEndpoints;
import apiserver.Store;

/** Area 11: applying as an artist, the artist pages, materials by state, account, income, Alipay and withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class ArtistJobsTest {
    /**
     * The real name and ID number that artist() stores on the user. The Alipay binding, the
     * password reset and the application form compare what is typed against these two values.
     */
    private static final String NAME = "林小画", ID = "11010519491231002X";

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @After
    public void settle() {
        TestApp.settle();
    }

    /**
     * Runs before every test, ahead of its first tap, so the click guard does not carry state over
     * from the previous test's taps.
     */
    @Before
    public void openClickGuard() throws Exception {
        ClickGuard.open();
    }

    /**
     * The order matters: consent first, then the start-up the app runs after consent, then the
     * login. Every user made here shares the password "secret11".
     */
    private static Store.User login(String mobile) {
        TestApp.consentGiven();
        // What the app starts once consent is given (the upload headers need the share SDK's context).
        ApplicationManager.init();
        return TestApp.loginAs(mobile, "secret11");
    }

    /** A logged-in user who has already been accepted as an artist. */
    private static Store.User artist(String mobile) {
        Store.User me = login(mobile);
        // Server-side users are changed under the Store class lock, as everywhere in this class,
        // so requests being served see the art flag, name and ID set together.
        synchronized (Store.class) {
            me.art = true;
            me.realName = NAME;
            me.idCode = ID;
        }
        return me;
    }

    @Test
    public void applicationIsSubmittedWithPhotosCodeAndStyle() throws Exception {
        Store.User me = login("13900001101");
        ArtistApplyActivity apply = fillApplication(ID);
        // Asking for the code makes the server record one for this mobile. The test waits for it
        // and types it back, so the submit passes the code check.
        tap(apply, R.id.tv_get_code);
        waitUntil(() -> ArtistTestData.code(me.mobile) != null, "the SMS code");
        setText(apply, R.id.et_verify_code, ArtistTestData.code(me.mobile));
        tap(apply, R.id.tv_submit);

        // One submit is checked four ways: the state screen is started, the submit_success toast
        // shows, the server user now has the art flag and real name, and the state screen shows
        // submit_success.
        Intent state = next(apply);
        assertEquals(ArtistApplyStateActivity.class.getName(), state.getComponent().getClassName());
        assertEquals(apply.getString(R.string.submit_success), TestApp.toast());
        assertTrue(me.art);
        assertEquals(NAME, me.realName);
        assertEquals(apply.getString(R.string.submit_success), text(open(state), R.id.tv_state));
    }

    @Test
    public void applicationRefusesABadIdNumberAndAWrongCode() throws Exception {
        Store.User me = login("13900001102");
        // With this ID number the first submit is expected to stop at the app's ID check, with the
        // input_idcard_error toast.
        ArtistApplyActivity apply = fillApplication("110105194912310021");
        setText(apply, R.id.et_verify_code, "000000");
        tap(apply, R.id.tv_submit);
        assertEquals(apply.getString(R.string.input_idcard_error), TestApp.toast());

        setText(apply, R.id.et_real_id, ID);
        // With the valid ID the form goes on to the server, which refuses the typed code "000000".
        // The user stays without the art flag and no screen is started.
        apply.findViewById(R.id.tv_submit).performClick();
        assertEquals("验证码错误", nextToast());
        assertFalse(me.art);
        assertTrue(shadowOf(apply).getNextStartedActivity() == null);
    }

    @Test
    public void artistStoreShowsTheArtistAndOnlyMaterialsOnSale() {
        Store.User other;
        synchronized (Store.class) {
            // The other artist is made directly in the server store with one material in state "1"
            // and one in state "0". The store page must list only the first.
            other = Store.newUser();
            other.nick = "画师小林";
            other.sign = "画点可爱的";
            other.art = true;
            ArtistTestData.matter(other, "春日手账", "1");
            ArtistTestData.matter(other, "夏日手账", "0");
        }
        login("13900001103");
        ArtistActivity store = open(ArtistActivity.class, new Intent().putExtra("user_id", other.id));
        waitUntil(() -> TestApp.texts(store).contains("画师小林"), "the artist's name");
        waitUntil(() -> TestApp.texts(store).contains("春日手账"), "the materials on sale");
        assertTrue(TestApp.texts(store).contains("画点可爱的"));
        assertFalse("a material in review is not for sale", TestApp.texts(store).contains("夏日手账"));
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anArtistsUserPageOpensTheArtistPages() {
        Store.User other;
        synchronized (Store.class) {
            other = Store.newUser();
            other.art = true;
        }
        Store.User me = artist("13900001115");
        // A diary in a book of the logged-in artist gives a diary page whose user row leads to the
        // artist's own user page.
        DiaryEndpoints.Diary diary = BookViews.diary(me, BookViews.book(me, "春天", "1"), "春天");
        SquareDiaryActivity diaryPage = open(SquareDiaryActivity.class, new Intent().putExtra("diaryid", diary.id).putExtra("startById", true));
        waitUntil(() -> TestApp.texts(diaryPage).contains(me.nick), "the diary");
        // From one's own user page the artist strip opens MyArtistActivity. On another artist's
        // user page the same strip opens that artist's store, passing their id as "user_id".
        SocialViews.own(diaryPage, R.id.user_layout).performClick();
        assertEquals(MyArtistActivity.class.getName(), tapArtistStrip(open(next(diaryPage))).getComponent().getClassName());
        Intent store = tapArtistStrip(open(UserCenterActivityNew.class, new Intent().putExtra("userid", other.id)));
        assertEquals(ArtistActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(other.id, store.getStringExtra("user_id"));
    }

    @Test
    public void aDiaryWithoutCommentsKeepsItsSofaRowWhenItsCommentListsAreSetAgain() {
        Store.User me = artist("13900001117");
        DiaryEndpoints.Diary diary = BookViews.diary(me, BookViews.book(me, "夏天", "1"), "夏天");
        SquareDiaryActivity page = open(SquareDiaryActivity.class, new Intent().putExtra("diaryid", diary.id).putExtra("startById", true));
        waitUntil(() -> TestApp.texts(page).contains(me.nick), "the diary");
        RecyclerView list = page.findViewById(R.id.recyclerView);
        DiaryBurstShowAdapter adapter = (DiaryBurstShowAdapter) list.getAdapter();
        // Both comment lists are set empty and the adapter refreshed. The position
        // getNoCommentSize() is then the first row after the diary's own rows, and it must be the
        // row with the no_comment_yet text.
        adapter.setCommentList(new ArrayList<>());
        adapter.setCurrentCommentList(new ArrayList<>());
        adapter.notifyDataSetChanged();
        // The scroll comes first because findViewHolderForAdapterPosition returns null for rows
        // that have not been laid out. The 100 ms idle lets that layout happen.
        list.scrollToPosition(adapter.getNoCommentSize());
        idle(100);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(adapter.getNoCommentSize());
        assertTrue("the sofa row", row != null && TestApp.texts(row.itemView).contains(page.getString(R.string.no_comment_yet)));
    }

    /** Taps the artist strip of a user page once it shows on screen with the page's tabs; returns what it starts. */
    private static Intent tapArtistStrip(Activity userPage) {
        View strip = userPage.findViewById(R.id.tv_artist_score);
        // The strip alone is not enough: the page's tabs must also have loaded, which is checked
        // by finding diary_book_new anywhere under the root view.
        waitUntil(() -> strip.isShown() && TestApp.texts(strip.getRootView()).contains(userPage.getString(R.string.diary_book_new)), "the artist strip and tabs");
        Controls.onScreen(strip);
        Controls.onScreen(userPage.findViewById(R.id.artist_indicatorView));
        Controls.show(userPage.getWindow().getDecorView());
        // The click comes only after the strip, the tab indicator and the decor view have been put
        // on screen. The intent it starts is read with next.
        strip.performClick();
        return next(userPage);
    }

    @Test
    public void myArtistPageSortsMaterialsByState() {
        Store.User me = artist("13900001104");
        synchronized (Store.class) {
            ArtistTestData.matter(me, "春日手账", "1");
            ArtistTestData.matter(me, "夏日手账", "0");
        }
        // This draft exists only in the app's own database, not on the server. The drafts tab is
        // expected to show it, with its empty title as no_fill_title, and to count it as one.
        ArtistDiaryTable draft = new ArtistDiaryTable();
        draft.userid = me.id;
        draft.title = "";
        draft.renderimg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "draft.png").getPath();
        DatabaseBusiness.updateOrCreateArtistDiary(draft, "table_id", -1);

        MyArtistActivity page = open(MyArtistActivity.class);
        // Tabs are found by their fragment's "type" argument, which uses the same state codes as
        // the server's materials: "1" for on sale, "0" for in review and "2" for drafts.
        View onSale = tab(page, "1"), inReview = tab(page, "0"), drafts = tab(page, "2");
        waitUntil(() -> TestApp.texts(onSale).contains("春日手账") && TestApp.texts(inReview).contains("夏日手账"), "the lists");
        assertFalse(TestApp.texts(onSale).contains("夏日手账"));
        waitUntil(() -> TestApp.texts(drafts).contains(page.getString(R.string.no_fill_title)), "the local draft with the drafts");
        waitUntil(() -> TestApp.texts(page).contains(page.getString(R.string.draft_box)), "the tab counts");
        // The indicator's text puts each tab title and its count on separate lines. So one
        // material in a state reads as the title, a newline, "1" and a newline.
        String tabs = TestApp.texts(page.findViewById(R.id.indicator_view));
        assertTrue(tabs, tabs.contains(page.getString(R.string.onsale_template) + "\n1\n"));
        assertTrue(tabs, tabs.contains(page.getString(R.string.check) + "\n1\n"));
        assertTrue(tabs, tabs.contains(page.getString(R.string.draft_box) + "\n1\n"));

        onSale.findViewById(R.id.pic).performClick();
        Activity detail = open(next(page));
        waitUntil(() -> "春日手账".equals(text(detail, R.id.tv_name)), "the detail of the material on sale");
        // The detail screen is expected to show ￥3.0 as the price of a material made by
        // ArtistTestData.matter.
        assertEquals("￥3.0", text(detail, R.id.tv_price));
    }

    @Test
    public void newMaterialIsDrawnInTheEditorAndSubmittedForReview() {
        Store.User me = artist("13900001109");
        MyArtistActivity page = open(MyArtistActivity.class);
        tap(page, R.id.tv_create_template);
        CreateOrModifyDiaryActivity editor = (CreateOrModifyDiaryActivity) open(next(page));
        // Tab 2 of the editor starts the words screen. Its result only reaches the editor through
        // EditorJobsTest.returnResult, so that call must come before save.
        Intent request = EditorJobsTest.tab(editor, 2);
        Activity words = open(request);
        setText(words, R.id.content, "春天来了");
        tap(words, R.id.confirm);
        EditorJobsTest.returnResult(editor, words, request);
        // Save moves on to the commit screen, where title, description, price, category and style
        // are set before the select and submit taps.
        tap(editor, R.id.save);

        CommitTempActivity commit = (CommitTempActivity) open(next(editor));
        setText(commit, R.id.title_et, "春日手账");
        setText(commit, R.id.desc_et, "春天的一页");
        BookViews.text(commit.findViewById(R.id.price_recyclerview), "免费").performClick();
        BookViews.text(commit.findViewById(R.id.category_recyclerview), "日常").performClick();
        BookViews.text(commit.findViewById(R.id.style_recyclerview), "复古").performClick();
        tap(commit, R.id.select);
        tap(commit, R.id.submit);
        waitUntil(() -> !ArtistTestData.matters(me).isEmpty(), "the material to be submitted");
        JsonObject matter = ArtistTestData.matters(me).values().iterator().next();
        assertEquals("春日手账", matter.get("title").getAsString());
        // A submitted material is stored with status "0", the in-review state, and with price "0"
        // after the 免费 price chip is picked.
        assertEquals("0", matter.get("status").getAsString());
        assertEquals("0", matter.get("price").getAsString());
        assertTrue(matter.get("content").getAsString().contains("春天来了"));
    }

    /** The editor an artist opens asks for the sticker tags of artists' materials (the app's request log shows the form sent). */
    @Test
    public void artistEditorAsksForTheArtistsStickerTags() {
        artist("13900001118");
        List<String> sent = new CopyOnWriteArrayList<>();
        // The handler only collects message text into a thread-safe list, since requests may be
        // logged from OkHttp's own threads.
        Handler record = new Handler() {
            @Override public void publish(LogRecord r) { sent.add(r.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        Logger log = Logger.getLogger("okhttp3.OkHttpClient");
        log.setLevel(Level.INFO);
        // Parent handlers are turned off while recording, so the request lines collected here are
        // not also printed by the default handlers.
        log.setUseParentHandlers(false);
        log.addHandler(record);
        try {
            MyArtistActivity page = open(MyArtistActivity.class);
            tap(page, R.id.tv_create_template);
            open(next(page));
            // settle lets the editor's start-up requests run and be logged before the handler is
            // removed.
            TestApp.settle();
        } finally {
            // The logger is restored in finally, so later tests get the default handlers and the
            // WARNING level back even if opening the editor fails.
            log.removeHandler(record);
            log.setUseParentHandlers(true);
            log.setLevel(Level.WARNING);
        }
        assertTrue("the sticker tags were asked for without type=art", sent.stream().anyMatch(m -> m.contains("needtag=yes") && m.contains("type=art")));
    }

    @Test
    public void newMaterialIsSavedAsADraftBeforeAnyCategoryIsChosen() {
        Store.User me = artist("13900001114");
        MyArtistActivity page = open(MyArtistActivity.class);
        tap(page, R.id.tv_create_template);
        CreateOrModifyDiaryActivity editor = (CreateOrModifyDiaryActivity) open(next(page));
        Intent request = EditorJobsTest.tab(editor, 2);
        Activity words = open(request);
        setText(words, R.id.content, "夏天来了");
        tap(words, R.id.confirm);
        EditorJobsTest.returnResult(editor, words, request);
        tap(editor, R.id.save);
        CommitTempActivity commit = (CommitTempActivity) open(next(editor));
        setText(commit, R.id.title_et, "夏日手账");
        // right_text saves before any price, category or style is chosen. The server keeps the
        // material with status "2", the draft state.
        tap(commit, R.id.right_text);
        waitUntil(() -> !ArtistTestData.matters(me).isEmpty(), "the draft to be saved");
        JsonObject matter = ArtistTestData.matters(me).values().iterator().next();
        assertEquals("夏日手账", matter.get("title").getAsString());
        assertEquals("2", matter.get("status").getAsString());
    }

    @Test
    public void draftOpensFromMyArtistPageAndIsDeleted() {
        Store.User me = artist("13900001110");
        synchronized (Store.class) {
            ArtistTestData.matter(me, "秋日手账", "2");
        }
        MyArtistActivity page = open(MyArtistActivity.class);
        // The drafts tab's list is the first RecyclerView found in that tab's view tree. The row
        // holding the title is then tapped on its picture.
        RecyclerView drafts = (RecyclerView) BookViews.find(tab(page, "2"), v -> v instanceof RecyclerView);
        BookViews.inRow(drafts, "秋日手账", R.id.pic).performClick();
        Activity detail = open(next(page));
        waitUntil(() -> TestApp.texts(detail).contains("秋日手账"), "the draft's detail");
        tap(detail, R.id.delete_draft_Layout);
        // Delete asks for confirmation in a dialog. After confirm, the server holds no materials
        // for the user and the detail screen finishes.
        TestApp.latestDialog().findViewById(R.id.confirm).performClick();
        assertEquals(detail.getString(R.string.delete_draft_success), nextToast());
        assertTrue(ArtistTestData.matters(me).isEmpty());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void draftIsReEditedAndSubmittedAsTheSameMaterial() {
        Store.User me = artist("13900001113");
        JsonObject draft;
        synchronized (Store.class) {
            draft = ArtistTestData.matter(me, "秋日手账", "2");
            // The content is the editor's JSON layout with one text element, so reopening the
            // draft in the editor must show "秋天的落叶".
            draft.addProperty("content", "{\"totalHeight\":\"1.5\",\"diaryBg\":{},\"data\":[{\"type\":\"text\",\"text\":\"秋天的落叶\",\"fontType\":\"\","
                    + "\"fontColor\":-13421773,\"xRate\":\"0.5\",\"yRate\":\"0.2\",\"width\":\"0.6\",\"height\":\"0.1\",\"scale\":\"1\"}],\"laces\":[]}");
        }
        MyArtistActivity page = open(MyArtistActivity.class);
        RecyclerView drafts = (RecyclerView) BookViews.find(tab(page, "2"), v -> v instanceof RecyclerView);
        BookViews.inRow(drafts, "秋日手账", R.id.pic).performClick();
        Activity detail = open(next(page));
        waitUntil(() -> TestApp.texts(detail).contains("秋日手账"), "the draft's detail");
        tap(detail, R.id.reedit_Layout);
        CreateOrModifyDiaryActivity editor = (CreateOrModifyDiaryActivity) open(next(detail));
        waitUntil(() -> TestApp.texts(editor).contains("秋天的落叶"), "the draft in the editor");
        Intent request = EditorJobsTest.tab(editor, 2);
        Activity words = open(request);
        setText(words, R.id.content, "霜降");
        tap(words, R.id.confirm);
        EditorJobsTest.returnResult(editor, words, request);
        tap(editor, R.id.save);

        CommitTempActivity commit = (CommitTempActivity) open(next(editor));
        waitUntil(() -> text(commit, R.id.title_et).equals("秋日手账"), "the draft's title");
        setText(commit, R.id.desc_et, "秋天的一页");
        BookViews.text(commit.findViewById(R.id.price_recyclerview), "免费").performClick();
        BookViews.text(commit.findViewById(R.id.category_recyclerview), "日常").performClick();
        BookViews.text(commit.findViewById(R.id.style_recyclerview), "复古").performClick();
        tap(commit, R.id.select);
        tap(commit, R.id.submit);
        // The server updates this same JsonObject in place when the material is submitted, so it
        // is read under the Store lock while the test waits for status "0".
        waitUntil(() -> {
            synchronized (Store.class) {
                return "0".equals(draft.get("status").getAsString());
            }
        }, "the draft to go to review");
        // There is still exactly one material: the re-edited draft was submitted as itself rather
        // than added as a new one. Its content keeps the old text and adds the new.
        assertEquals(1, ArtistTestData.matters(me).size());
        assertTrue(draft.get("content").getAsString().contains("秋天的落叶"));
        assertTrue(draft.get("content").getAsString().contains("霜降"));
    }

    @Test
    public void accountShowsTheBalanceAndAsksForAlipayFirst() {
        artist("13900001105");
        ArtistAccountActivity account = open(ArtistAccountActivity.class);
        waitUntil(() -> text(account, R.id.balance).equals("￥0.00"), "the balance");
        // With no Alipay account bound, withdraw opens the binding screen first. The "balance" int
        // extra is in hundredths (20000 shows as ￥200.00 in the withdrawal test), so it is 0 here.
        tap(account, R.id.put_forward);
        Intent bind = next(account);
        assertEquals(BoundAlipayActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(0, bind.getIntExtra("balance", -1));
    }

    @Test
    public void incomeDetailListsEachTemplateOnSale() {
        Store.User me = artist("13900001106");
        synchronized (Store.class) {
            ArtistTestData.matter(me, "春日手账", "1");
            ArtistTestData.matter(me, "夏日手账", "0");
        }
        ArtistAccountActivity account = open(ArtistAccountActivity.class);
        tap(account, R.id.profit);
        ProfitDetailActivity detail = (ProfitDetailActivity) open(next(account));
        // The income page's by-template fragment is found by class. Only the material in state "1"
        // is listed, and cumulative income is 0.00 because nothing was sold.
        View byTemplate = page(detail, ByTemplateFragment.class);
        waitUntil(() -> TestApp.texts(byTemplate).contains("春日手账"), "the income by template");
        assertFalse(TestApp.texts(byTemplate).contains("夏日手账"));
        assertEquals("0.00", text(detail, R.id.cumulative_income));
    }

    @Test
    public void alipayIsBoundAfterTheNameCheckAndAPassword() {
        Store.User me = artist("13900001107");
        BoundAlipayActivity bind = open(BoundAlipayActivity.class, new Intent().putExtra("balance", 0));
        setText(bind, R.id.user_account, me.mobile);
        setText(bind, R.id.full_name, "林大画");
        // The name must match the real name stored when the user applied. Another name gets the
        // mismatch toast, and no confirm dialog appears.
        tap(bind, R.id.next_step);
        assertEquals("the name must be the applicant's", "身份信息不符", nextToast());

        setText(bind, R.id.full_name, NAME);
        tap(bind, R.id.next_step);
        // The confirm dialog may appear only after the server answers the name check, so the test
        // polls for it instead of reading it at once.
        waitUntil(() -> TestApp.latestDialog() != null && TestApp.latestDialog().isShowing(), "the confirm dialog");
        TestApp.latestDialog().findViewById(R.id.confirm).performClick();
        Intent pwd = next(bind);
        assertEquals(PutforwardPwdActivity.class.getName(), pwd.getComponent().getClassName());
        Activity password = open(pwd);
        setText(password, R.id.putforward_set_pwd, "123456");
        setText(password, R.id.putforward_set_pwd_confirm, "654321");
        tap(password, R.id.putforward_set_pwd_ok);
        // Passwords that differ stop at the pwd_not_identical toast. Matching ones return to the
        // account screen and store the mobile as the Alipay account on the server.
        assertEquals(password.getString(R.string.pwd_not_identical), TestApp.toast());

        setText(password, R.id.putforward_set_pwd_confirm, "123456");
        tap(password, R.id.putforward_set_pwd_ok);
        assertEquals(ArtistAccountActivity.class.getName(), TestApp.nextName(password));
        assertEquals(me.mobile, ArtistTestData.alipay(me));
    }

    @Test
    public void withdrawalWithinTheBalanceIsRequestedWithThePassword() {
        Store.User me = artist("13900001108");
        synchronized (Store.class) {
            // sale(me, 20000) gives a balance of 20000 hundredths, shown as ￥200.00, and
            // bindAlipay stores the password as its MD5Utils hash.
            ArtistTestData.sale(me, 20000);
            ArtistTestData.bindAlipay(me, me.mobile, MD5Utils.encode("123456"));
        }
        ArtistAccountActivity account = open(ArtistAccountActivity.class);
        waitUntil(() -> text(account, R.id.balance).equals("￥200.00"), "the account");
        tap(account, R.id.put_forward);
        Intent intent = next(account);
        assertEquals(InputMoneyActivity.class.getName(), intent.getComponent().getClassName());
        InputMoneyActivity money = (InputMoneyActivity) open(intent);
        assertEquals(me.mobile, text(money, R.id.account));

        // The amount checks run in the app before any dialog: "50" is refused with more_hundred
        // and "300", above the ￥200.00 balance, with more_most_amount. Then "150" opens the
        // password dialog.
        setText(money, R.id.input_amount, "50");
        tap(money, R.id.not_putforward_time);
        assertEquals(money.getString(R.string.more_hundred), TestApp.toast());
        setText(money, R.id.input_amount, "300");
        tap(money, R.id.not_putforward_time);
        assertEquals(money.getString(R.string.more_most_amount), TestApp.toast());

        setText(money, R.id.input_amount, "150");
        tap(money, R.id.not_putforward_time);
        // The server refuses the wrong password, so withdraw is tapped again to bring the dialog
        // back before the right password is typed.
        password(money, "654321");
        assertEquals("提现密码错误", nextToast());
        tap(money, R.id.not_putforward_time);
        password(money, "123456");
        assertEquals(PutforwardApplyActivity.class.getName(), TestApp.nextName(money));
        // The server records the amount in hundredths as a string, so "150" becomes "15000". Only
        // one request is recorded, despite the refused attempt.
        assertEquals("15000", ArtistTestData.cashes(me).get(0)[0]);
        assertEquals(1, ArtistTestData.cashes(me).size());
    }

    @Test
    public void withdrawalRequestsEveryCentTyped() {
        Store.User me = artist("13900001131");
        synchronized (Store.class) {
            ArtistTestData.sale(me, 20000);
            ArtistTestData.bindAlipay(me, me.mobile, MD5Utils.encode("123456"));
        }
        // The screen is opened directly with the balance, account and limit extras, without going
        // through the account screen.
        InputMoneyActivity money = open(InputMoneyActivity.class, new Intent().putExtra("balance", 20000)
                .putExtra("account", me.mobile).putExtra("limit", true));
        // "128.14" must reach the server as "12814", so every cent typed counts and none is lost
        // to rounding.
        setText(money, R.id.input_amount, "128.14");
        tap(money, R.id.not_putforward_time);
        password(money, "123456");
        assertEquals(PutforwardApplyActivity.class.getName(), TestApp.nextName(money));
        assertEquals("12814", ArtistTestData.cashes(me).get(0)[0]);
    }

    @Test
    public void forgottenWithdrawalPasswordIsResetWithTheIdNumber() {
        Store.User me = artist("13900001111");
        synchronized (Store.class) {
            ArtistTestData.bindAlipay(me, me.mobile, MD5Utils.encode("123456"));
        }
        InputMoneyActivity money = open(InputMoneyActivity.class, new Intent().putExtra("balance", 20000)
                .putExtra("account", me.mobile).putExtra("limit", true));
        setText(money, R.id.input_amount, "150");
        tap(money, R.id.not_putforward_time);
        // The forget_pwd link is in the password dialog that the withdraw tap opened.
        TestApp.latestDialog().findViewById(R.id.forget_pwd).performClick();
        Activity forget = open(next(money));
        // The entered number is checked against the ID stored on the artist; this different number
        // gets the mismatch toast.
        setText(forget, R.id.id_card_number, "110105194912310021");
        tap(forget, R.id.confirm);
        assertEquals("身份信息不符", nextToast());

        setText(forget, R.id.id_card_number, ID);
        tap(forget, R.id.confirm);
        Activity reset = open(next(forget));
        setText(reset, R.id.input_pwd, "246810");
        setText(reset, R.id.confirm_pwd, "246810");
        tap(reset, R.id.confirm);
        assertEquals(reset.getString(R.string.modification_success), nextToast());
        // The new password is stored as its MD5Utils hash, and the bound Alipay account stays the
        // mobile.
        assertEquals(MD5Utils.encode("246810"), ArtistTestData.password(me));
        assertEquals(me.mobile, ArtistTestData.alipay(me));
    }

    @Test
    public void withdrawalPasswordIsNotResetWhileBothFieldsAreEmpty() throws Exception {
        Store.User me = artist("13900001457");
        synchronized (Store.class) {
            ArtistTestData.bindAlipay(me, me.mobile, MD5Utils.encode("123456"));
        }
        Activity reset = open(com.melratec.mate.activity.ResetPutforwardPwdActivity.class, new Intent()
                .putExtra("fullname", NAME).putExtra("account", me.mobile).putExtra("idnum", ID));
        tap(reset, R.id.confirm);
        // With nothing typed there is no event to wait for. The test gives the app about 2
        // seconds, 20 rounds of 50 ms idling plus 50 ms sleep, for any request to land before
        // checking the hash is unchanged.
        for (int i = 0; i < 20; i++) {
            idle(50);
            Thread.sleep(50);
        }
        assertEquals(MD5Utils.encode("123456"), ArtistTestData.password(me));
    }

    @Test
    public void alipayAccountIsChangedFromTheWithdrawalScreen() {
        Store.User me = artist("13900001112");
        synchronized (Store.class) {
            ArtistTestData.bindAlipay(me, me.mobile, MD5Utils.encode("123456"));
        }
        ArtistAccountActivity account = open(ArtistAccountActivity.class);
        waitUntil(() -> text(account, R.id.balance).equals("￥0.00"), "the account");
        tap(account, R.id.put_forward);
        InputMoneyActivity money = (InputMoneyActivity) open(next(account));
        tap(money, R.id.account);
        Intent editIntent = next(money);
        Activity edit = open(editIntent);
        // With the wrong name the edit is refused with a toast, the wrong_name hint shows and the
        // server's account stays the mobile.
        setText(edit, R.id.account, "lin@mail.example");
        setText(edit, R.id.full_name, "林大画");
        edit.findViewById(R.id.confirm_edit).performClick();
        assertEquals("姓名与申请画师时填写的不一致", nextToast());
        assertTrue(edit.findViewById(R.id.wrong_name).isShown());
        assertEquals(me.mobile, ArtistTestData.alipay(me));

        setText(edit, R.id.full_name, NAME);
        edit.findViewById(R.id.confirm_edit).performClick();
        assertEquals(edit.getString(R.string.modification_success), nextToast());
        assertEquals("lin@mail.example", ArtistTestData.alipay(me));
        // The edit screen's result is not delivered to the withdrawal screen on its own under
        // Robolectric. The result code and intent are passed to it by hand, and it then shows the
        // new account.
        shadowOf(money).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("lin@mail.example", text(money, R.id.account));
    }

    /** Types the six digits into the withdrawal dialog's password boxes, as the soft keyboard does. */
    private static void password(Activity activity, String digits) {
        Dialog dialog = TestApp.latestDialog();
        assertTrue(dialog.isShowing());
        // The dialog must show the typed amount with a ￥ prefix, which ties it to this withdrawal
        // before the password goes in.
        assertEquals("￥" + text(activity, R.id.input_amount), ((TextView) dialog.findViewById(R.id.amount)).getText().toString());
        // All the digits are committed at once through the password view's input connection, so
        // its own input handling runs instead of a setText.
        dialog.findViewById(R.id.psw_text).onCreateInputConnection(new EditorInfo()).commitText(digits, 1);
    }

    /** Opens the application form and fills everything but the SMS code, choosing the photos through the album. */
    private static ArtistApplyActivity fillApplication(String id) throws Exception {
        // The storage permissions are granted up front for the album that the photo slots open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ArtistApplyActivity apply = open(ArtistApplyActivity.class);
        setText(apply, R.id.et_real_name, NAME);
        setText(apply, R.id.et_real_id, id);
        // The phone field takes the mobile of the user the app has stored as logged in, so a login
        // must run before this.
        setText(apply, R.id.et_phone, Store.users.get(SPUtils.getUserId()).mobile);
        choose(apply, R.id.iv_id_photo, "id.png");
        choose(apply, R.id.iv_works_0, "work.png");
        RecyclerView styles = apply.findViewById(R.id.recycler_view);
        // The second style row is picked; none of the tests depends on which style it is.
        styles.getChildAt(1).findViewById(R.id.tv_style).performClick();
        tap(apply, R.id.select);
        return apply;
    }

    /** Taps a picture slot and answers the album it opens with one picture. */
    private static void choose(Activity activity, int slot, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        // A 60 by 60 PNG is written into the cache dir, so the path returned to the screen points
        // to a real image file.
        ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "png", file);
        tap(activity, slot);
        Intent album = next(activity);
        // The album's result carries the picture path as a one-element ArrayList under the
        // "keyOfEasyPhotosResultPaths" key.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("keyOfEasyPhotosResultPaths", new ArrayList<>(Collections.singletonList(file.getPath()))));
        // Idling 100 ms lets the screen handle the picked picture before the next field is filled.
        idle(100);
    }

    /** The list of MyArtistActivity's tab for a state. */
    private static View tab(FragmentActivity activity, String type) {
        // Picks the ArtistTemplateFragment whose "type" argument matches and returns its view. An
        // unknown type fails the test with an AssertionError instead of returning null.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ArtistTemplateFragment && type.equals(fragment.getArguments().getString("type"))) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab of type " + type);
    }

    /**
     * Returns the view of the first fragment of the given class, or fails the test with that
     * class's simple name.
     */
    private static View page(FragmentActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " page");
    }

    /** A tap on a view the binder wires; its click guard is released before the next one. */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Every tap made through here is followed by 100 ms of idling, so a series of taps goes
        // through one at a time.
        idle(100);
    }

    /**
     * TextView.setText fires the view's text watchers, so screens that react to typing see this
     * text as input.
     */
    private static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads the view's current text as a String. A view that is not a TextView fails with a
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void incomeByTemplateDropsATemplateTakenOffSaleOnRefresh() {
        Store.User me = artist("13900001116");
        JsonObject spring;
        synchronized (Store.class) {
            spring = ArtistTestData.matter(me, "春日手账", "1");
        }
        ArtistAccountActivity account = open(ArtistAccountActivity.class);
        tap(account, R.id.profit);
        ProfitDetailActivity detail = (ProfitDetailActivity) open(next(account));
        View byTemplate = page(detail, ByTemplateFragment.class);
        waitUntil(() -> TestApp.texts(byTemplate).contains("春日手账"), "the income by template");
        // The template is taken off sale by setting the same server object's status to "0" under
        // the Store lock. The XRecyclerView refresh then has to drop it from the list.
        synchronized (Store.class) {
            spring.addProperty("status", "0");
        }
        ((XRecyclerView) byTemplate.findViewById(R.id.recyclerview)).refresh();
        waitUntil(() -> !TestApp.texts(byTemplate).contains("春日手账"), "the template taken off sale to leave the list");
    }
}
