/*
 * Checks the local drafts box and the server's recycle bin against the test server. Before each
 * test a new user logs in with a mobile number built from a static counter, so no test sees
 * another test's drafts or diaries. Drafts are rows written straight into the local diary table by
 * draft, while recycled diaries are server diaries whose deletedAt is set back a number of days by
 * recycled. The tests tap through the book tab, settings, the bin and the single recycled diary
 * screen. They read the outcome back from the Store under its class lock through restored and
 * exists.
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
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.TestApp;
import com.melratec.mate.activity.CreateOrModifyDiaryActivity;
import com.melratec.mate.activity.DiaryDraftListActivity;
import com.melratec.mate.activity.RecycleBinActivity;
import com.melratec.mate.activity.RecycleDiaryActivity;
import com.melratec.mate.activity.SettingActivity;
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryTable;
import com.melratec.mate.fragment.DiaryBookFragmentNew;
import com.melratec.mate.utils.rx.CommonEvent;
import com.melratec.mate.utils.rx.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.DiaryEndpoints;
import apiserver.Store;

/** Area 5: the local drafts box and the server's recycle bin. */
@RunWith(RobolectricTestRunner.class)
public class DraftRecycleJobsTest {
    /**
     * DAY is a long, so daysAgo * DAY is worked out in long arithmetic; 30 days would be
     * 2,592,000,000 ms, past the int range.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * Static, so it keeps counting across the tests of the class and each test logs in a different
     * user.
     */
    private static int users;
    /**
     * The user logged in for the current test, owner of its drafts, books and diaries.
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
        // The counter is padded to four digits: with users at 1 the number is 13600000001. Numbers
        // stay distinct up to 9999 tests.
        me = loginAs("1360000" + String.format("%04d", ++users), "bin12345");
    }

    @Test
    public void draftsBoxOpensFromTheBookTabAndResumesADraftInTheEditor() {
        // A book is made first, so the book list has a row; the drafts box is reached from that
        // list.
        book(me, "Home", "1");
        // Two drafts are written one after the other, so Newer draft is the later row.
        draft("Older draft");
        DiaryTable newer = draft("Newer draft");
        UserCenterActivity center = open(UserCenterActivity.class);
        ViewGroup list = fragment(center, DiaryBookFragmentNew.class).getView().findViewById(R.id.recyclerView);
        // text finds the Home row once the list has loaded. The tap then goes to the parent of the
        // header view, the view that holds it.
        text(list, "Home");
        ((View) list.findViewById(R.id.ll_header_view).getParent()).performClick();

        // The drafts box is opened from the intent the book tab recorded.
        DiaryDraftListActivity drafts = (DiaryDraftListActivity) open(next(center));
        ViewGroup rows = drafts.findViewById(R.id.recyclerview);
        text(rows, "Older draft");
        // The row's texts are split on line breaks and the first line is taken as the title; it
        // must be the later draft.
        assertEquals("the newest draft comes first", "Newer draft", TestApp.texts(rows.getChildAt(0)).split("\n")[0]);
        rows.getChildAt(0).performClick();
        Intent editor = next(drafts);
        assertEquals(CreateOrModifyDiaryActivity.class.getName(), editor.getComponent().getClassName());
        // Type 1, with the draft's table_id as diaryid, is how the box opens the editor on a
        // stored draft.
        assertEquals(1, editor.getIntExtra("type", 0));
        assertEquals(String.valueOf(newer.table_id), editor.getStringExtra("diaryid"));
    }

    @Test
    public void draftsBoxClosesWhenNoDraftIsLeft() {
        // With no draft stored, the box finishes as soon as it opens.
        assertTrue(open(DiaryDraftListActivity.class).isFinishing());

        DiaryTable only = draft("Only draft");
        DiaryDraftListActivity drafts = open(DiaryDraftListActivity.class);
        // With one draft the box stays open.
        assertFalse(drafts.isFinishing());
        // The draft is removed straight from the database. The update_diary event posted next is
        // what makes the open box reload, find nothing and close.
        DatabaseBusiness.deleteDiary(String.valueOf(only.table_id));
        RxBus.getInstance().post(new CommonEvent(1, "update_diary", "", ""));
        waitUntil(drafts::isFinishing, "the emptied box to close");
    }

    @Test
    public void recycleBinListsDeletedDiariesAndRestoresTheChosenOnesIntoABook() {
        DiaryEndpoints.Book home = book(me, "Home", "1");
        // Deleted 2 days ago, this diary shows 28 days left in the bin, so the span is 30 days;
        // Other, deleted 5 days ago, would show 25.
        DiaryEndpoints.Diary kept = recycled(home, "Kept", 2);
        recycled(home, "Other", 5);
        SettingActivity settings = open(SettingActivity.class);
        settings.findViewById(R.id.bin_layout).performClick();
        RecycleBinActivity bin = (RecycleBinActivity) open(next(settings));
        ViewGroup rows = bin.findViewById(R.id.recycle_list);
        assertEquals("28", ((TextView) inRow(rows, "Kept", R.id.bin_remain)).getText().toString());

        // right_text puts the bin into choose mode. The idle lets that take effect before the
        // action tap.
        bin.findViewById(R.id.right_text).performClick();
        TestApp.idle(100);
        bin.findViewById(R.id.edit_layout).performClick();
        // With nothing chosen, the restore tap only shows a toast asking for a diary.
        assertEquals(bin.getString(R.string.please_choose_diary), TestApp.toast());
        TestApp.idle(100);
        // Tapping the row in choose mode marks it as chosen rather than opening it.
        rowOf(rows, "Kept").performClick();
        bin.findViewById(R.id.edit_layout).performClick();
        // The book choice dialog shows first and its rows load after, hence two waits.
        waitUntil(() -> TestApp.latestDialog() != null && TestApp.latestDialog().isShowing(), "the book choice");
        waitUntil(() -> TestApp.latestDialog().findViewById(R.id.rl_item) != null, "the books to choose from");
        // The book's name has to be inside the rl_item cell, the part the user taps.
        assertTrue("the name is in the tappable cell", TestApp.texts(TestApp.latestDialog().findViewById(R.id.rl_item)).contains("Home"));
        TestApp.latestDialog().findViewById(R.id.tv_confirm).performClick();

        // A restore clears deletedAt on the server diary and moves it into the chosen book.
        waitUntil(() -> restored(kept), "the diary to leave the bin");
        assertEquals(home.id, kept.albumId);
        BookViews.shows(bin.getString(R.string.operation_success));
        // The row leaves the bin's list once the restore succeeds.
        waitUntil(() -> !BookViews.showing(rows, "Kept"), "the bin to drop the row");
    }

    @Test
    public void recycleBinDeletesChosenDiariesForGood() {
        DiaryEndpoints.Book home = book(me, "Home", "1");
        DiaryEndpoints.Diary gone = recycled(home, "Gone", 1);
        RecycleBinActivity bin = open(RecycleBinActivity.class);
        ViewGroup rows = bin.findViewById(R.id.recycle_list);
        text(rows, "Gone");
        bin.findViewById(R.id.right_text).performClick();
        rowOf(rows, "Gone").performClick();
        TestApp.idle(100);
        bin.findViewById(R.id.del_layout).performClick();
        // Delete for good asks for confirmation in a dialog, and its confirm button carries it
        // out.
        TestApp.latestDialog().findViewById(R.id.confirm).performClick();
        // Delete for good takes the diary out of the server's map; clearing deletedAt alone would
        // not pass this wait.
        waitUntil(() -> !exists(gone), "the diary to be deleted for good");
        BookViews.shows(bin.getString(R.string.operation_success));
    }

    @Test
    public void emptyRecycleBinShowsTheDiariesDeletedMeanwhileOnReturn() {
        DiaryEndpoints.Book home = book(me, "Home", "1");
        // The controller is kept so the screen can be paused and resumed by hand.
        org.robolectric.android.controller.ActivityController<RecycleBinActivity> screen =
                org.robolectric.Robolectric.buildActivity(RecycleBinActivity.class).setup();
        RecycleBinActivity bin = screen.get();
        // del_info is the notice shown while the bin is empty.
        waitUntil(() -> bin.findViewById(R.id.del_info).isShown(), "the empty bin");
        // A diary is recycled while the screen is paused, so only a reload on resume can bring it
        // into the list.
        screen.pause();
        recycled(home, "Late", 1);
        screen.resume();
        text(bin.findViewById(R.id.recycle_list), "Late");
        // With a row in the list, the empty notice must hide.
        assertFalse(bin.findViewById(R.id.del_info).isShown());
    }

    @Test
    public void oneRecycledDiaryOpensOnItsOwnAndIsRestored() {
        DiaryEndpoints.Book home = book(me, "Home", "1");
        recycled(home, "First", 1);
        DiaryEndpoints.Diary second = recycled(home, "Second", 3);
        RecycleBinActivity bin = open(RecycleBinActivity.class);
        // A tap on a row outside choose mode opens that diary on its own screen.
        rowOf(bin.findViewById(R.id.recycle_list), "Second").performClick();
        Intent intent = next(bin);
        // Second is the second of the two rows, so its screen opens at index 1.
        assertEquals(1, intent.getIntExtra("position", -1));
        RecycleDiaryActivity one = (RecycleDiaryActivity) open(intent);
        // At the last index there is no next arrow.
        assertEquals(View.GONE, one.findViewById(R.id.next_img).getVisibility());

        one.findViewById(R.id.recovery_layout).performClick();
        waitUntil(() -> TestApp.latestDialog() != null && TestApp.latestDialog().isShowing(), "the book choice");
        // The book choice comes up as in the list, and its confirm restores into the one book.
        TestApp.latestDialog().findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> restored(second), "the diary to leave the bin");
        assertEquals(home.id, second.albumId);
        // Once restored, the diary's own screen closes.
        waitUntil(one::isFinishing, "the restored diary's page to close");
    }

    @Test
    public void oneRecycledDiaryPagedBackToIsDeletedForGood() {
        DiaryEndpoints.Book home = book(me, "Home", "1");
        DiaryEndpoints.Diary first = recycled(home, "First", 1);
        DiaryEndpoints.Diary second = recycled(home, "Second", 3);
        RecycleBinActivity bin = open(RecycleBinActivity.class);
        rowOf(bin.findViewById(R.id.recycle_list), "Second").performClick();
        RecycleDiaryActivity one = (RecycleDiaryActivity) open(next(bin));
        // pre_img pages back to First. At index 0 the previous arrow hides.
        one.findViewById(R.id.pre_img).performClick();
        TestApp.idle(500);
        assertEquals(View.GONE, one.findViewById(R.id.pre_img).getVisibility());
        // The delete now acts on the diary in view, which is First.
        one.findViewById(R.id.del_layout).performClick();
        TestApp.latestDialog().findViewById(R.id.confirm).performClick();
        waitUntil(() -> !exists(first), "the first diary to be deleted for good");
        // Only the diary in view is deleted; Second stays on the server.
        assertTrue(exists(second));
        waitUntil(one::isFinishing, "the deleted diary's page to close");
    }

    /**
     * Writes a draft row for the current user through DatabaseBusiness, then finds it again by
     * diaryid in the user's list. The row read back carries the table_id the database gave it,
     * which the tests compare against.
     */
    private DiaryTable draft(String title) {
        DiaryTable draft = new DiaryTable();
        // nanoTime keeps the diaryid different between drafts made in the same test, so the lookup
        // below finds the right row.
        draft.diaryid = "local" + System.nanoTime();
        draft.title = title;
        draft.date = "2024-01-01";
        draft.renderimg = "draft.png";
        draft.userid = me.id;
        // The write goes through updateOrCreateDiary with table_id and 0.
        DatabaseBusiness.updateOrCreateDiary(draft, "table_id", 0);
        for (DiaryTable saved : DatabaseBusiness.getMyDiaryList(me.id)) {
            if (draft.diaryid.equals(saved.diaryid)) return saved;
        }
        // Reached only when no stored row has the draft's diaryid.
        throw new AssertionError("draft not stored");
    }

    /**
     * Creates a server diary in the book and backdates deletedAt by daysAgo days, which puts it in
     * the recycle bin with that many days of its span used.
     */
    private DiaryEndpoints.Diary recycled(DiaryEndpoints.Book book, String title, int daysAgo) {
        DiaryEndpoints.Diary diary = diary(me, book, title);
        synchronized (Store.class) {
            // Changed under the Store lock, as every read of server records in this class is.
            diary.deletedAt = System.currentTimeMillis() - daysAgo * DAY;
        }
        return diary;
    }

    /** The list row (a direct child of the list) that shows this text. */
    private static View rowOf(ViewGroup list, String text) {
        // Climbs from the view holding the text up to the list's direct child. The text must lie
        // inside list for the loop to end there.
        View inside = text(list, text);
        while (inside.getParent() != list) inside = (View) inside.getParent();
        return inside;
    }

    /**
     * A deletedAt of 0 is what a diary outside the bin has.
     */
    private static boolean restored(DiaryEndpoints.Diary diary) {
        synchronized (Store.class) {
            return diary.deletedAt == 0;
        }
    }

    /**
     * True while the server still holds a diary with this id, in the bin or not.
     */
    private static boolean exists(DiaryEndpoints.Diary diary) {
        synchronized (Store.class) {
            return DiaryEndpoints.data().diaries.containsKey(diary.id);
        }
    }
}
