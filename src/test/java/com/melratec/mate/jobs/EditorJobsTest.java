/*
 * Drives the diary editor and the screens it starts, in Robolectric against the test server:
 * writing, drafts, step copies, publishing, page tools, templates, laces and pens, backgrounds,
 * photos, photo cuts and fonts. Each test gives consent, runs ApplicationManager.init and logs in
 * the same user, and most then open a free diary (type 3) with freeDiary. Screens the editor
 * starts are opened from the intent it recorded, through tab or TestApp.next, and their results go
 * back with returnResult, which replays the called screen's result code and intent into the caller
 * and then idles. Items on the page are read as the children of root_view through viewsOn and
 * textsOn, and server records straight from DiaryEndpoints and Store.
 */
package com.melratec.mate.jobs;

import static com.melratec.mate.TestApp.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melratec.mate.R;
import com.melratec.mate.TestApp;
import com.melratec.mate.TestMedia;
import com.melratec.mate.application.ApplicationManager;
import com.melratec.mate.activity.ChooseImgActivity;
import com.melratec.mate.activity.CreateOrModifyDiaryActivity;
import com.melratec.mate.activity.DiaryBookDetailActivity;
import com.melratec.mate.activity.DiaryTemplateActivity;
import com.melratec.mate.activity.DiaryTextEditActivity;
import com.melratec.mate.activity.DiaryShareNewActivity;
import com.melratec.mate.activity.HomeActivity;
import com.melratec.mate.activity.PhotoEditActivity;
import com.melratec.mate.activity.SaveDiaryActivity;
import com.melratec.mate.activity.TexiaoActivity;
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.adapter.DiaryViewItem;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.fragment.CollectBgChildFragment;
import com.melratec.mate.fragment.OnlineDiaryListFragment;
import com.melratec.mate.network.entity.DiaryBookEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.widget.ColorView;
import com.melratec.mate.widget.DiaryBaseTextView;
import com.melratec.mate.widget.DiaryImageView;
import com.melratec.mate.widget.DiaryStickerView;
import com.melratec.mate.widget.EditBorderLayout;
import com.melratec.mate.widget.FreeCutImageView;
import com.melratec.mate.widget.LaceLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.DiaryEndpoints;
import apiserver.MaterialTestData;
import apiserver.Store;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {

    /**
     * JUnit runs this once for the class, before the first test opens any screen.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    /**
     * JUnit runs this after each test, however the test ended.
     */
    @After
    public void settle() {
        TestApp.settle();
    }

    /**
     * Kept so tests can read this user's step and draft lists, own books and diaries, and change
     * the user's score.
     */
    private Store.User me;

    @Before
    public void loggedIn() {
        TestApp.consentGiven();
        ApplicationManager.init(); // what WelcomeActivity does on each launch once consent is stored
        // Every test logs in with the same number.
        me = TestApp.loginAs("13800000003", "secret1");
        // Both storage permissions are granted before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /** Home "write" button, the popup's free diary choice (the page in view), then a text typed in the text screen. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void writeFreeDiaryFromHomeKeepsAStepCopy() {
        HomeActivity home = open(HomeActivity.class);
        home.findViewById(R.id.iv_write_diary).performClick();
        // The latest popup window is the one the write button just showed; its free layout starts
        // the editor.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.free_layout).performClick();
        Intent started = TestApp.next(home);
        // Type 3 is the free diary, the same type freeDiary opens with.
        assertEquals(3, started.getIntExtra("type", 0));
        CreateOrModifyDiaryActivity editor = (CreateOrModifyDiaryActivity) TestApp.open(started);
        int[] page = new int[2];
        editor.findViewById(R.id.bg_view).getLocationOnScreen(page);
        // The page's top must lie in the upper half of the 740dp screen, so the page is in view
        // when the editor opens.
        assertTrue("the page starts at y=" + page[1], page[1] < editor.getResources().getDisplayMetrics().heightPixels / 2);

        // Adding a text is what makes the editor write a step copy.
        addText(editor, "A quiet day");

        // One text added gives exactly one step copy for the user, holding that text in its
        // content.
        assertEquals(1, DatabaseBusiness.getStepDiaryList(me.id).size());
        assertTrue(DatabaseBusiness.getStepDiaryList(me.id).get(0).content.contains("A quiet day"));
    }

    /** Leaving the editor through "save draft" keeps the diary in the local diary table. */
    @Test
    public void saveDraftStoresTheDiaryLocally() {
        HomeActivity home = open(HomeActivity.class);
        // home is opened first so the screen started after the draft is saved can be read from it.
        CreateOrModifyDiaryActivity editor = freeDiary();
        addText(editor, "Draft words");

        // Saving a draft moves the diary from the step list into the diary table, closes the
        // editor with a toast and starts the user centre from home.
        editor.findViewById(R.id.tv_save_draft).performClick();
        TestApp.waitUntil(() -> DatabaseBusiness.getMyDiaryList(me.id).size() == 1, "the draft row");
        assertTrue(DatabaseBusiness.getMyDiaryList(me.id).get(0).content.contains("Draft words"));
        assertTrue(DatabaseBusiness.getStepDiaryList(me.id).isEmpty());
        assertTrue(editor.isFinishing());
        assertEquals("Saved to drafts", TestApp.toast());
        assertEquals(UserCenterActivity.class.getName(), TestApp.nextName(home));
    }

    /** A step copy left by an unfinished diary is offered back when a new free diary opens. */
    @Test
    public void unfinishedDiaryIsOfferedBack() {
        // The first editor is left as it is, with a step copy behind it.
        addText(freeDiary(), "Left behind");

        CreateOrModifyDiaryActivity again = freeDiary();
        // The new free editor shows an offer of the unfinished diary, and its confirm brings the
        // diary back.
        Dialog offer = TestApp.latestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.confirm).performClick();
        // The wait lets the restored items reach the page before they are read.
        TestApp.idle(600);
        assertEquals(Arrays.asList("Left behind"), textsOn(again));
    }

    /** Editor "save" opens the save screen; with a title the diary goes to the server and the share screen follows. */
    @Test
    public void publishDiaryToServer() {
        // The book named Days is made first, so the save screen has a book to list and to save
        // into.
        DiaryEndpoints.Book book = bookOf(me);
        CreateOrModifyDiaryActivity editor = freeDiary();
        addText(editor, "Published words");
        editor.findViewById(R.id.save).performClick();
        SaveDiaryActivity save = (SaveDiaryActivity) TestApp.open(TestApp.next(editor));

        ((EditText) save.findViewById(R.id.title)).setText("My first page");
        TestApp.idle(600); // the editor hands over its page image half a second after "save"
        // The book list is ready once Days shows in it; saving before that would have no book.
        TestApp.waitUntil(() -> TestApp.texts(save.findViewById(R.id.recyclerView)).contains("Days"), "the books to choose from");
        // With a title set, save sends the diary to the server and the save screen closes.
        save.findViewById(R.id.save).performClick();
        TestApp.waitUntil(save::isFinishing, "the diary to be saved");

        // The saved diary is found among all server diaries by its title; get fails the test if
        // none has it.
        DiaryEndpoints.Diary diary = DiaryEndpoints.data().diaries.values().stream()
                .filter(d -> "My first page".equals(d.title)).findFirst().get();
        assertEquals(me.id, diary.userId);
        assertEquals(book.id, diary.albumId);
        assertTrue(diary.content.contains("Published words"));
        // After the save the editor goes on to the share screen, and no step copy is left for the
        // user.
        assertEquals(DiaryShareNewActivity.class.getName(), TestApp.nextName(editor));
        assertTrue(DatabaseBusiness.getStepDiaryList(me.id).isEmpty());
    }

    /** Page tools: a page is added and taken away again, the last page stays; undo and redo a text. */
    @Test
    public void pageToolsAddDeletePageUndoRedo() {
        CreateOrModifyDiaryActivity editor = freeDiary();
        View page = editor.findViewById(R.id.bg_view);
        // onePage is the height of a single page. Adding a page adds
        // Constants.DEFAULT_PAGE_HEIGHT; deleting it takes that off again.
        int onePage = page.getLayoutParams().height;

        editor.findViewById(R.id.add_page).performClick();
        TestApp.idle(100);
        assertEquals(onePage + Constants.DEFAULT_PAGE_HEIGHT, page.getLayoutParams().height);
        editor.findViewById(R.id.delete_page).performClick();
        TestApp.idle(100);
        assertEquals(onePage, page.getLayoutParams().height);
        // A second delete with one page left changes nothing: the last page stays.
        editor.findViewById(R.id.delete_page).performClick();
        TestApp.idle(100);
        assertEquals(onePage, page.getLayoutParams().height);

        addText(editor, "Undo me");
        // revoke takes the text off the page and restore puts it back.
        editor.findViewById(R.id.revoke).performClick();
        TestApp.idle(100);
        assertEquals(Arrays.asList(), textsOn(editor));
        editor.findViewById(R.id.restore).performClick();
        TestApp.idle(100);
        assertEquals(Arrays.asList("Undo me"), textsOn(editor));
    }

    /** A press of the text's minus or plus changes its size by one, and undo takes each press back. */
    @Test
    public void fontSizeStepsAreUndone() {
        CreateOrModifyDiaryActivity editor = freeDiary();
        addText(editor, "Sized words");
        DiaryBaseTextView text = viewsOn(editor, DiaryBaseTextView.class).get(0);
        // The size before any press is what every undo must bring back.
        float size = text.getFontSize();
        // Each button in turn: one press must change the size and one undo must return it, so the
        // two presses never add up.
        for (int button : new int[]{R.id.diary_text_delsize, R.id.diary_text_addsize}) {
            // The text is tapped first so its size buttons are on screen.
            tap(text);
            tap(editor.findViewById(button));
            // The delta of 0.01 means a change smaller than that counts as no change.
            assertNotEquals(size, text.getFontSize(), 0.01f);
            editor.findViewById(R.id.revoke).performClick();
            TestApp.idle(100);
            assertEquals(size, text.getFontSize(), 0.01f);
        }
    }

    /** Back from the save screen and save again: the diary goes up with its one page image, not the first one as well. */
    @Test
    public void savingAgainAfterComingBackUploadsThePageOnce() {
        // Days is needed so the save screen has a book.
        bookOf(me);
        CreateOrModifyDiaryActivity editor = freeDiary();
        addText(editor, "Second try");
        editor.findViewById(R.id.save).performClick();
        SaveDiaryActivity first = (SaveDiaryActivity) TestApp.open(TestApp.next(editor));
        TestApp.idle(600);
        // The back key on the first save screen closes it and returns to the editor, after the
        // page image has been handed over.
        first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(first.isFinishing());

        editor.findViewById(R.id.save).performClick();
        SaveDiaryActivity save = (SaveDiaryActivity) TestApp.open(TestApp.next(editor));
        ((EditText) save.findViewById(R.id.title)).setText("Second try");
        TestApp.idle(600);
        TestApp.waitUntil(() -> TestApp.texts(save.findViewById(R.id.recyclerView)).contains("Days"), "the books to choose from");
        // The number of stored files is taken just before the second save. The save must add one
        // page image, so the count goes up by one and not by two.
        int files = Store.files.size();
        save.findViewById(R.id.save).performClick();
        TestApp.waitUntil(save::isFinishing, "the diary to be saved");
        assertEquals(files + 1, Store.files.size());
    }

    /** The frame made for a stored item stands at the item's saved centre. */
    @Test
    public void frameForAStoredItemStandsAtItsCentre() {
        CreateOrModifyDiaryActivity editor = freeDiary();
        // Among the item's values are 0.5 and 1.2, which the frame must give back as its image x
        // and y.
        DiaryViewItem item = new DiaryViewItem("photo", "", "", "", "", 1, 0, 0.3f, 0.3f, 0.5f, 1.2f, 0, 0, 0, 0, "0", 1, 0, false, false);
        // The frame is built straight from the item and the editor's scroll view, page and
        // background layout, without going through a tap.
        EditBorderLayout frame = new EditBorderLayout(editor, 7, item, editor.findViewById(R.id.scrollView),
                editor.findViewById(R.id.root_view), editor.findViewById(R.id.custom_bg_layout), null);
        assertEquals(0.5f, frame.getImageX(), 0.001f);
        assertEquals(1.2f, frame.getImageY(), 0.001f);
    }

    /** One of my online diaries opens in the editor (type 0, as MyDiarySecondActivity's "edit"), and saving changes it on the server. */
    @Test
    public void reEditMyOnlineDiary() {
        DiaryEndpoints.Book book = bookOf(me);
        // The step copy of this diary gives content in the editor's own format for the server
        // diary made below.
        addText(freeDiary(), "First version");
        DiaryEndpoints.Diary diary = new DiaryEndpoints.Diary();
        diary.id = Store.newId();
        diary.userId = me.id;
        diary.albumId = book.id;
        diary.title = "Old page";
        diary.content = DatabaseBusiness.getStepDiaryList(me.id).get(0).content;
        // The diary is put straight into the server's map, as if it had been published before.
        DiaryEndpoints.data().diaries.put(diary.id, diary);
        // The number of server diaries before the save; editing must not add one.
        int diaries = DiaryEndpoints.data().diaries.size();

        // Type 0, with diaryid, title and book id, opens an existing online diary in the editor.
        CreateOrModifyDiaryActivity editor = open(CreateOrModifyDiaryActivity.class, new Intent()
                .putExtra("diaryid", diary.id).putExtra("title", diary.title)
                .putExtra("diary_book_id", book.id).putExtra("type", 0));
        // The editor loads the diary's content from the server, so the wait ends when its one text
        // is on the page.
        TestApp.waitUntil(() -> textsOn(editor).equals(Arrays.asList("First version")), "the diary to load");
        addText(editor, "Second thoughts");
        editor.findViewById(R.id.save).performClick();
        SaveDiaryActivity save = (SaveDiaryActivity) TestApp.open(TestApp.next(editor));
        // The save screen opens with the diary's old title already filled in.
        assertEquals("Old page", ((EditText) save.findViewById(R.id.title)).getText().toString());
        TestApp.idle(600);
        save.findViewById(R.id.save).performClick();
        TestApp.waitUntil(save::isFinishing, "the diary to be saved");

        // The count is unchanged and the same diary object now holds both texts, so the save
        // changed it in place rather than adding a diary.
        assertEquals(diaries, DiaryEndpoints.data().diaries.size());
        assertTrue(diary.content.contains("First version"));
        assertTrue(diary.content.contains("Second thoughts"));
    }

    /** The "edit" of one of my diaries in its book's list renames it on the server, and the list shows the new title. */
    @Test
    public void myOnlineDiaryIsRenamedFromItsBook() {
        DiaryEndpoints.Book book = BookViews.book(me, "Week", "1");
        DiaryEndpoints.Diary diary = BookViews.diary(me, book, "Monday");
        // The bean carries the book's id, name and diary count to the book detail screen through
        // its extras.
        DiaryBookEntity.DataBean bean = new DiaryBookEntity.DataBean();
        bean.albumId = book.id;
        bean.albumName = book.name;
        bean.diaryNum = 1;
        DiaryBookDetailActivity detail = open(DiaryBookDetailActivity.class, new Intent().putExtra("diary_book", bean)
                .putExtra("userid", me.id).putExtra("is_user", true).putExtra("booklist", new ArrayList<>()));
        RecyclerView rows = BookViews.fragment(detail, OnlineDiaryListFragment.class).getView().findViewById(R.id.recycler_view);
        // The edit control in Monday's row opens the diary's info screen.
        BookViews.inRow(rows, "Monday", R.id.edit).performClick();
        Activity info = open(TestApp.next(detail));
        ((EditText) info.findViewById(R.id.name)).setText("Monday walk");
        info.findViewById(R.id.right_text).performClick();
        // The info screen closes once the new title is saved.
        TestApp.waitUntil(info::isFinishing, "the new title to be saved");
        // The server diary's title has changed, and the list shows the new one.
        assertEquals("Monday walk", diary.title);
        BookViews.text(rows, "Monday walk");
    }

    /** A free effect goes on the page at once; one that costs points is unlocked only when the user has enough. The effect falls over the page, which still grows by a page. */
    @Test
    public void addDynamicEffect() {
        CreateOrModifyDiaryActivity editor = freeDiary();
        editor.findViewById(R.id.texiao_layout).performClick();
        Intent request = TestApp.next(editor);
        TexiaoActivity effects = (TexiaoActivity) TestApp.open(request);
        RecyclerView list = effects.findViewById(R.id.recyclerview);
        // The effect list is ready once it holds three items.
        TestApp.waitUntil(() -> list.getAdapter().getItemCount() == 3, "the effects");

        effectAt(list, 2).performClick(); // bubbles, 50 points
        // With no points to spare, the paid effect only shows a toast.
        assertEquals("积分不足", TestApp.nextToast());
        // 60 points are enough for the 50-point effect; the unlock leaves 10.
        me.score = 60;
        effectAt(list, 2).performClick();
        // Unlocked, the row no longer shows its price.
        TestApp.waitUntil(() -> !TestApp.texts(list).contains("50"), "the effect to show unlocked");
        assertEquals(10, me.score);
        // A third tap on the now unlocked effect chooses it and closes the effect screen.
        effectAt(list, 2).performClick();
        assertTrue(effects.isFinishing());
        returnResult(editor, effects, request);
        View effect = editor.findViewById(R.id.fallingview);
        View page = editor.findViewById(R.id.bg_view);
        // The effect has drawn once it has a size and drawing it onto a canvas leaves a non-empty
        // shadow description.
        TestApp.waitUntil(() -> {
            if (effect.getWidth() == 0 || effect.getHeight() == 0) return false;
            Canvas canvas = new Canvas(Bitmap.createBitmap(effect.getWidth(), effect.getHeight(), Bitmap.Config.ARGB_8888));
            effect.draw(canvas);
            return !shadowOf(canvas).getDescription().isEmpty();
        }, "the effect to fall");
        int[] effectAt = new int[2], pageAt = new int[2];
        effect.getLocationOnScreen(effectAt);
        page.getLocationOnScreen(pageAt);
        // The effect must be shown, start at the page's top and be at least as tall as the page.
        assertTrue(effect.isShown() && effectAt[1] == pageAt[1] && effect.getHeight() >= page.getHeight());
        editor.findViewById(R.id.add_page).performClick();
        TestApp.idle(100);
        // After another page is added, the page's laid-out height matches its layout params, so
        // the page grew with the effect over it.
        assertEquals(page.getLayoutParams().height, page.getHeight());
        effect.setVisibility(View.GONE); // stops its frames, so the last one ends in this test
        TestApp.idle(100);
    }

    /**
     * Idles so the list can lay out, then returns the row at the position.
     * findViewHolderForAdapterPosition gives null for a row not laid out, so the row must be on
     * screen.
     */
    private static View effectAt(RecyclerView list, int position) {
        TestApp.idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Back on a changed page asks whether to keep a draft; "no" leaves nothing behind. Back on an unchanged page just closes. */
    @Test
    public void leavingWithoutDraftDiscardsTheDiary() {
        CreateOrModifyDiaryActivity unchanged = freeDiary();
        // Back on an untouched page closes the editor at once, with no question.
        unchanged.findViewById(R.id.back).performClick();
        assertTrue(unchanged.isFinishing());

        CreateOrModifyDiaryActivity editor = freeDiary();
        addText(editor, "Not worth keeping");
        editor.findViewById(R.id.back).performClick();
        // Back on a changed page asks first, and the editor stays open while it asks.
        Dialog ask = TestApp.latestDialog();
        assertTrue(ask.isShowing());
        assertFalse(editor.isFinishing());
        // cancel is the no of the question. After the wait the editor has closed, with no step
        // copy and no draft left.
        ask.findViewById(R.id.cancel).performClick();
        TestApp.idle(600);
        assertTrue(editor.isFinishing());
        assertTrue(DatabaseBusiness.getStepDiaryList(me.id).isEmpty());
        assertTrue(DatabaseBusiness.getMyDiaryList(me.id).isEmpty());
    }

    /** Colour and bold chosen in the text screen are what the text on the page shows. */
    @Test
    public void textColourAndBoldReachThePage() {
        CreateOrModifyDiaryActivity editor = freeDiary();
        // Tab 3 is the text tab, as in the list on tab.
        Intent request = tab(editor, 3);
        DiaryTextEditActivity textEdit = (DiaryTextEditActivity) TestApp.open(request);
        ((EditText) textEdit.findViewById(R.id.content)).setText("Bold red day");
        textEdit.findViewById(R.id.diary_text_color).performClick();
        TestApp.idle(200);
        RecyclerView colours = textEdit.findViewById(R.id.text_color_recyclerview);
        // The third colour in the list is chosen; colourViewIn finds the ColorView inside its row.
        colourViewIn(colours.findViewHolderForAdapterPosition(2).itemView).performClick();
        // bold_img turns bold on for the text.
        textEdit.findViewById(R.id.bold_img).performClick();
        textEdit.findViewById(R.id.confirm).performClick();
        // The colour is read from the text screen's result before it is handed back to the editor.
        int chosen = shadowOf(textEdit).getResultIntent().getIntExtra("textcolor", 0);
        returnResult(editor, textEdit, request);

        // The text is the first child of a page that holds nothing else.
        DiaryBaseTextView text = (DiaryBaseTextView) ((ViewGroup) editor.findViewById(R.id.root_view)).getChildAt(0);
        assertEquals("Bold red day", text.getContent());
        assertTrue(text.getIsBold());
        // The chosen colour is not the default text colour, so the match below shows that the
        // choice reached the page.
        assertNotEquals(editor.getResources().getColor(R.color.diary_text1), chosen);
        assertEquals(chosen, text.getFontColor());
    }

    /**
     * Depth-first search for the first ColorView in a view tree, the view itself first; gives null
     * when there is none.
     */
    private static View colourViewIn(View view) {
        if (view instanceof ColorView) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = colourViewIn(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Nothing is saved from an unchanged page, an empty text or an empty title. */
    @Test
    public void emptyPageTextOrTitleIsRefused() {
        CreateOrModifyDiaryActivity editor = freeDiary();
        // On an unchanged page, save only shows a toast and starts nothing.
        editor.findViewById(R.id.save).performClick();
        assertEquals("Nothing has changed", TestApp.toast());
        assertNull(shadowOf(editor).getNextStartedActivity());

        Intent request = tab(editor, 3);
        DiaryTextEditActivity textEdit = (DiaryTextEditActivity) TestApp.open(request);
        // Confirm with no text shows a toast and leaves the text screen open.
        textEdit.findViewById(R.id.confirm).performClick();
        assertEquals(editor.getString(R.string.please_input_content), TestApp.toast());
        assertFalse(textEdit.isFinishing());

        addText(editor, "Untitled");
        editor.findViewById(R.id.save).performClick();
        SaveDiaryActivity save = (SaveDiaryActivity) TestApp.open(TestApp.next(editor));
        TestApp.idle(600);
        // The number of diaries before the save; without a title it must stay the same.
        int diaries = DiaryEndpoints.data().diaries.size();
        save.findViewById(R.id.save).performClick();
        TestApp.idle(500);
        // Without a title the save screen shows a toast, stays open and sends nothing.
        assertEquals(editor.getString(R.string.please_input_title), TestApp.toast());
        assertFalse(save.isFinishing());
        assertEquals(diaries, DiaryEndpoints.data().diaries.size());
    }

    /** The save screen's taste picker: a pull to refresh that the server fails ends its refresh. */
    @Test
    public void tasteRefreshThatFailsStopsRefreshing() throws Exception {
        CreateOrModifyDiaryActivity editor = freeDiary();
        addText(editor, "Tasteful words");
        editor.findViewById(R.id.save).performClick();
        SaveDiaryActivity save = (SaveDiaryActivity) TestApp.open(TestApp.next(editor));
        save.findViewById(R.id.choose_taste).performClick();
        Activity tastes = TestApp.open(TestApp.next(save));
        // The taste list has loaded once one of its titles is shown.
        TestApp.waitUntil(() -> TestApp.texts(tastes).contains("旅行手账"), "the tastes");
        XRecyclerView rows = tastes.findViewById(R.id.recyclerview);
        // While the try block is open, TestApp.failing makes the taste list path fail. The refresh
        // and the settle both run inside it, so the refresh gets the failure.
        try (AutoCloseable down = TestApp.failing("/diary-web/taste/title_list.do")) {
            rows.refresh();
            TestApp.settle();
            TestApp.idle(500);
        }
        // The refresh header's text must be gone once the failed refresh is over.
        assertFalse("the refresh header is still spinning", TestApp.texts(rows).contains("正在刷新..."));
    }

    /** The template tab's recommended list: a free template is downloaded, used, and once confirmed it fills the page. */
    @Test
    public void templateChosenInThePickerFillsThePage() {
        // The editor is built with a controller so that a new intent can later be delivered to
        // this same instance.
        ActivityController<CreateOrModifyDiaryActivity> controller = Robolectric.buildActivity(CreateOrModifyDiaryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateOrModifyDiaryActivity.class).putExtra("type", 3)).setup();
        CreateOrModifyDiaryActivity editor = controller.get();
        // Tab 1 is the template tab.
        Activity picker = open(tab(editor, 1));
        // The first row of the recommended list opens the template's detail.
        MaterialViews.firstRow(picker, R.id.iv_img).findViewById(R.id.iv_img).performClick();
        Activity detail = open(TestApp.next(picker));
        TestApp.waitUntil(() -> TestApp.texts(detail).contains("晴天小记"), "the template detail");
        // The first buy tap fetches and stores the template t101 locally; the second, once it is
        // stored, uses it.
        detail.findViewById(R.id.buy).performClick();
        TestApp.waitUntil(() -> !DatabaseBusiness.getTemplate("t101").isEmpty(), "the template to be stored");
        detail.findViewById(R.id.buy).performClick();

        controller.newIntent(TestApp.next(detail)); // CLEAR_TOP back to this editor
        // The confirm of the dialog lets the template fill the page.
        TestApp.latestDialog().findViewById(R.id.confirm).performClick();
        TestApp.idle(600);
        // The template gives one text and two stickers.
        assertEquals(Arrays.asList("今天也要好好生活"), textsOn(editor));
        assertEquals(2, viewsOn(editor, DiaryStickerView.class).size());
    }

    /** The template tab's "my templates": one the user got on another device is listed from the server, downloaded and chosen onto the page;
     * a tap on its sticker opens the picture opacity panel, one on its text the text panel, whose minus makes the text fainter. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void myTemplateFromTheServerIsChosenOntoThePage() {
        // The user gets t101 on the server only, so it has to come from the server's list.
        MaterialTestData.giveTemplates(me, "t101");
        CreateOrModifyDiaryActivity editor = freeDiary();
        Intent request = tab(editor, 1);
        DiaryTemplateActivity picker = (DiaryTemplateActivity) open(request);
        ((ViewPager) picker.findViewById(R.id.viewPager)).setCurrentItem(0);
        RecyclerView mine = picker.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0")
                .getView().findViewById(R.id.recycler_view);
        TestApp.waitUntil(() -> TestApp.texts(mine).contains("晴天小记"), "my template");
        // The first row of my templates opens its detail.
        mine.getChildAt(0).findViewById(R.id.iv_img).performClick();
        Intent detailRequest = TestApp.next(picker);
        Activity detail = open(detailRequest);
        TextView button = detail.findViewById(R.id.download);
        button.performClick();
        // The button reads the use-immediately string once the download is done; the next tap uses
        // the template.
        TestApp.waitUntil(() -> detail.getString(R.string.use_immediate).contentEquals(button.getText()), "the download");
        button.performClick();
        // Results go back in order: the detail's to the picker, then the picker's to the editor.
        returnResult(picker, detail, detailRequest);
        returnResult(editor, picker, request);

        TestApp.latestDialog().findViewById(R.id.confirm).performClick();
        TestApp.idle(600);
        assertEquals(Arrays.asList("今天也要好好生活"), textsOn(editor));
        assertEquals(2, viewsOn(editor, DiaryStickerView.class).size());

        // A tap on a sticker opens the picture panel. Its seek bar and confirm must be wholly on
        // screen, and the text's transparency minus must not show.
        tap(viewsOn(editor, DiaryStickerView.class).get(0));
        onScreen(editor, R.id.seekBarPic, R.id.tv_diary_pic_confirm);
        assertFalse(editor.findViewById(R.id.del_transparency).isShown());
        DiaryBaseTextView text = viewsOn(editor, DiaryBaseTextView.class).get(0);
        tap(text);
        editor.findViewById(R.id.diary_text_color).performClick();
        // The text's colour panel shows its transparency minus, its value, its plus and its
        // confirm, all wholly on screen.
        onScreen(editor, R.id.del_transparency, R.id.tv_text_transparency, R.id.add_transparency, R.id.diary_text_confirm);
        // One press of the minus must leave the text at an alpha of 0.9.
        editor.findViewById(R.id.del_transparency).performClick();
        assertEquals(0.9f, text.getTextAlpha(), 0.001f);
    }

    /** A photo tapped while the text's colour panel is open takes that panel away and the page stands where it does for the photo;
     * the text, tapped again, opens its panel, whose minus makes the text fainter. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void photoTappedFromTheTextColourPanelLeavesNoTextPanel() throws Exception {
        CreateOrModifyDiaryActivity editor = freeDiary();
        // The photo edit screen is opened straight, with the extras the image picker gives it, and
        // its finish puts the photo on the editor's page.
        Activity edit = open(PhotoEditActivity.class, new Intent() // as the image picker opens it
                .putExtra("img", new ArrayList<>(Arrays.asList(TestMedia.photo("day.png", 0xff3080c0)))).putExtra("type", 2));
        edit.findViewById(R.id.finish).performClick();
        TestApp.waitUntil(edit::isFinishing, "the photo to be compressed");
        addText(editor, "A quiet day");
        DiaryImageView photo = viewsOn(editor, DiaryImageView.class).get(0);
        DiaryBaseTextView text = viewsOn(editor, DiaryBaseTextView.class).get(0);
        int[] page = new int[2], after = new int[2];
        // The page's top while the photo is chosen is the reference for the check below.
        tap(photo);
        editor.findViewById(R.id.bg_view).getLocationOnScreen(page);

        tap(text);
        editor.findViewById(R.id.diary_text_color).performClick();
        onScreen(editor, R.id.del_transparency);
        // Tapping the photo with the text's colour panel open must hide the bottom layout and
        // leave the page where it stood for the photo alone.
        tap(photo);
        assertFalse(editor.findViewById(R.id.bottom_layout).isShown());
        editor.findViewById(R.id.bg_view).getLocationOnScreen(after);
        assertEquals(page[1], after[1]);

        // Tapping the text again opens its panel anew, and the minus still works.
        tap(text);
        editor.findViewById(R.id.diary_text_color).performClick();
        onScreen(editor, R.id.del_transparency);
        editor.findViewById(R.id.del_transparency).performClick();
        assertEquals(0.9f, text.getTextAlpha(), 0.001f);
    }

    /** The lace tab: a pattern is downloaded and handed back, its size panel opens alone, and a stroke on the page draws it. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void laceChosenInThePickerIsDrawnOnThePage() {
        CreateOrModifyDiaryActivity editor = freeDiary();
        // Tab 4 is the lace tab.
        Intent request = tab(editor, 4);
        Activity picker = open(request);
        // Tapping the first pattern downloads it and closes the picker.
        MaterialViews.firstRow(picker, R.id.rl_iv_layout).findViewById(R.id.rl_iv_layout).performClick();
        TestApp.waitUntil(picker::isFinishing, "the pattern download");
        // The pattern's file is in the download folder, named l401_1.png, and is not empty.
        assertTrue(new File(Constants.DIARY_SD_DOWNLOAD, "l401_1.png").length() > 0);
        returnResult(editor, picker, request);
        // The size panel must be wholly on screen, with the curve mode and colour list hidden.
        editor.findViewById(R.id.iv_func_edit_size).performClick();
        onScreen(editor, R.id.seekbar, R.id.iv_func_size_collapse);
        assertFalse(editor.findViewById(R.id.iv_mode_curve).isShown() || editor.findViewById(R.id.rv_func_color).isShown());

        View page = editor.findViewById(R.id.view);
        // Each entry is an action and an x; obtain is given x from the entry and y 200, so down,
        // move and up at x 40, 160 and 300 make one level stroke.
        for (int[] at : new int[][]{{MotionEvent.ACTION_DOWN, 40}, {MotionEvent.ACTION_MOVE, 160}, {MotionEvent.ACTION_UP, 300}}) {
            page.dispatchTouchEvent(MotionEvent.obtain(0, 0, at[0], at[1], 200, 0));
        }
        List<LaceLayout> laces = viewsOn(editor, LaceLayout.class);
        assertEquals(1, laces.size());
        // The stroke makes one lace layout holding one line of more than one point.
        assertEquals(1, laces.get(0).getLines().size());
        assertTrue(laces.get(0).getLines().get(0).getPoints().size() > 1);
    }

    /** The lace tab's pen page: a pen from the server's list is handed back, and a stroke on the page draws with it. */
    @Test
    public void penChosenInThePickerDrawsOnThePage() {
        CreateOrModifyDiaryActivity editor = freeDiary();
        Intent request = tab(editor, 4);
        Activity picker = open(request);
        // The pen page of the picker is chosen by its label.
        MaterialViews.tap(picker, picker.getString(R.string.pen));
        // The first pen closes the picker at once, with no download to wait for.
        MaterialViews.firstRow(picker, R.id.rl_item).findViewById(R.id.rl_item).performClick();
        assertTrue(picker.isFinishing());
        returnResult(editor, picker, request);

        View page = editor.findViewById(R.id.view);
        for (int[] at : new int[][]{{MotionEvent.ACTION_DOWN, 40}, {MotionEvent.ACTION_MOVE, 160}, {MotionEvent.ACTION_UP, 300}}) {
            page.dispatchTouchEvent(MotionEvent.obtain(0, 0, at[0], at[1], 200, 0));
        }
        List<LaceLayout> strokes = viewsOn(editor, LaceLayout.class);
        assertEquals(1, strokes.size());
        assertEquals(1, strokes.get(0).getType()); // a pen line, not a lace pattern
        assertTrue(strokes.get(0).getLines().get(0).getPoints().size() > 1);
    }

    /** The background tab's colour cell opens the editor's palette, alone; the colour picked there is the page's background, in the step copy too. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void backgroundColourFromThePaletteIsAppliedToThePage() throws Exception {
        CreateOrModifyDiaryActivity editor = freeDiary();
        // Tab 2 is the background tab.
        Intent request = tab(editor, 2);
        Activity picker = open(request);
        String collect = picker.getString(R.string.collect);
        TestApp.waitUntil(() -> TestApp.texts(picker).contains(collect), "the background tabs");
        // The collect tab is chosen, and its empty list must finish loading before the first row
        // is tapped.
        MaterialViews.tap(picker, collect);
        View kept = BookViews.fragment((FragmentActivity) picker, CollectBgChildFragment.class).getView();
        TestApp.waitUntil(() -> !TestApp.texts(kept).contains(picker.getString(R.string.loading)), "the empty collect tab to load");
        // The first row is the colour cell; tapping it closes the picker at once.
        MaterialViews.firstRow(picker, R.id.item_root_layout).findViewById(R.id.item_root_layout).performClick();
        assertTrue(picker.isFinishing());
        returnResult(editor, picker, request);

        RecyclerView colours = editor.findViewById(R.id.rv_bg_color);
        // The palette and its collapse button must be wholly on screen, with the VIP sticker list
        // hidden.
        onScreen(editor, R.id.rv_bg_color, R.id.iv_bg_color_collapse);
        assertFalse(editor.findViewById(R.id.recycler_paster_vip).isShown());
        // The second colour is picked. The step copy's content is then JSON whose diaryBg.bgColor
        // must equal the pure_bg2 colour.
        colours.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestApp.idle(100);
        JSONObject page = new JSONObject(DatabaseBusiness.getStepDiaryList(me.id).get(0).content);
        assertEquals(editor.getResources().getColor(R.color.pure_bg2), page.getJSONObject("diaryBg").getInt("bgColor"));
    }

    /** The image tab's camera cell: the photo taken is listed in the picker and, chosen, goes on the page. */
    @Test
    public void photoFromTheCameraGoesOnThePage() throws Exception {
        // TestMedia is installed before the picker opens.
        TestMedia.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        CreateOrModifyDiaryActivity editor = freeDiary();
        ChooseImgActivity picker = (ChooseImgActivity) open(tab(editor, 0));
        GridView grid = picker.findViewById(R.id.gridview);
        // The first grid cell is the camera; it starts an image capture for a result.
        grid.getChildAt(0).findViewById(R.id.layout).performClick();
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A 40x30 JPEG is written to the first of TestMedia's files, then the capture's result is
        // delivered as RESULT_OK with no data.
        try (OutputStream out = new FileOutputStream(TestMedia.files.get(0))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        // The grid then has two cells, the camera and the new photo.
        TestApp.waitUntil(() -> grid.getAdapter().getCount() == 2, "the photo in the picker");
        TestApp.idle(100);

        // The photo cell is chosen, the picker's finish opens photo edit, and that screen's finish
        // places the photo.
        grid.getChildAt(1).findViewById(R.id.layout).performClick();
        picker.findViewById(R.id.finish).performClick();
        Activity edit = open(TestApp.next(picker));
        edit.findViewById(R.id.finish).performClick();
        TestApp.waitUntil(edit::isFinishing, "the photo to be compressed");
        TestApp.idle(100);
        List<DiaryImageView> photos = viewsOn(editor, DiaryImageView.class);
        assertEquals(1, photos.size());
        // The photo on the page points to a file with something in it, and the picker has closed.
        assertTrue(new File(photos.get(0).getImagePath()).length() > 0);
        assertTrue(picker.isFinishing());
    }

    /** The photo edit screen's frame: the server's square frame goes round a wide photo, and the framed photo goes on the page. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the saved picture is drawn
    public void framedPhotoGoesOnThePage() throws Exception {
        CreateOrModifyDiaryActivity editor = freeDiary();
        // A 40x30 photo, wider than tall, filled with a colour whose blue, 0xc0, is far above its
        // red, 0x30, so the middle check below can tell photo from frame.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.jpg");
        Bitmap wide = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        wide.eraseColor(0xff3080c0);
        try (OutputStream out = new FileOutputStream(photo)) {
            wide.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity edit = open(PhotoEditActivity.class, new Intent() // as the image picker opens it
                .putExtra("img", new ArrayList<>(Arrays.asList(photo.getPath()))).putExtra("type", 2));
        edit.findViewById(R.id.photo_frame).performClick();
        Intent request = TestApp.next(edit);
        Activity frames = open(request);
        GridView grid = frames.findViewById(R.id.frame_gridview);
        // The test server offers one frame.
        TestApp.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, "the server's frames");
        // Item 0 is chosen with a null view.
        grid.performItemClick(null, 0, 0);
        TestApp.waitUntil(() -> ((ImageView) frames.findViewById(R.id.frame_img)).getDrawable() != null, "the frame");
        TestApp.idle(100);
        // The next button must be on screen before it is tapped.
        Controls.onScreen(frames.findViewById(R.id.next));
        frames.findViewById(R.id.next).performClick();
        Bitmap framed = BitmapFactory.decodeFile(shadowOf(frames).getResultIntent().getStringExtra("pic"));
        // The middle pixel must be opaque photo colour, blue above red by more than 100; the pixel
        // at (2,2) must be opaque and different, the frame.
        int middle = framed.getPixel(framed.getWidth() / 2, framed.getHeight() / 2), edge = framed.getPixel(2, 2);
        assertTrue("the photo in the middle", Color.alpha(middle) == 255 && Color.blue(middle) - Color.red(middle) > 100);
        assertTrue("the frame at the edge", Color.alpha(edge) == 255 && edge != middle);
        returnResult(edit, frames, request);
        edit.findViewById(R.id.finish).performClick();
        TestApp.waitUntil(edit::isFinishing, "the photo to be compressed");
        TestApp.idle(100);
        List<DiaryImageView> photos = viewsOn(editor, DiaryImageView.class);
        assertEquals(1, photos.size());
        Bitmap placed = BitmapFactory.decodeFile(photos.get(0).getImagePath());
        // The placed photo is square, the frame's shape, though the photo was 40x30.
        assertEquals(placed.getWidth(), placed.getHeight());
    }

    /** A thumbnail deleted before the chosen photo leaves that photo chosen: the frame screen gets it. */
    @Test
    public void chosenPhotoStaysChosenWhenAnEarlierThumbnailIsDeleted() throws Exception {
        ArrayList<String> photos = new ArrayList<>();
        for (String name : new String[]{"first.png", "second.png", "third.png", "fourth.png"}) {
            photos.add(TestMedia.photo(name, 0xff3080c0));
        }
        Activity edit = open(PhotoEditActivity.class, new Intent() // as the image picker opens it
                .putExtra("img", new ArrayList<>(photos)).putExtra("type", 2));
        RecyclerView thumbs = edit.findViewById(R.id.recyclerview);
        // The third photo is chosen. A long press on the first thumbnail then puts the list into
        // delete mode, and a tap deletes that thumbnail.
        thumbs.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.image).performClick();
        TestApp.idle(100);
        thumbs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performLongClick();
        TestApp.idle(100);
        thumbs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performClick(); // deletes it
        TestApp.idle(100);
        edit.findViewById(R.id.photo_frame).performClick();
        // The frame screen gets the third photo's path, so the choice follows the photo and not
        // the index it had before the delete.
        assertEquals(photos.get(2), TestApp.next(edit).getStringExtra("pic"));
    }

    /** The photo edit screen's cut: a shape cut out of the photo, then its edge blurred, and that photo goes on the page. */
    @Test
    public void cutAndEdgeBlurredPhotoGoesOnThePage() throws Exception {
        CreateOrModifyDiaryActivity editor = freeDiary();
        Activity edit = open(PhotoEditActivity.class, new Intent() // as the image picker opens it
                .putExtra("img", new ArrayList<>(Arrays.asList(TestMedia.photo("cut.png", 0xff3080c0)))).putExtra("type", 2));
        edit.findViewById(R.id.photo_cut).performClick();
        Intent cutRequest = TestApp.next(edit);
        Activity cut = open(cutRequest);
        ImageView picture = cut.findViewById(R.id.image);
        TestApp.waitUntil(() -> picture.getDrawable() != null, "the photo on the cut screen");
        TestApp.idle(100);
        RecyclerView shapes = cut.findViewById(R.id.cut_recyclerview);
        // The first shape is chosen; the test expects it to be square.
        shapes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_layout).performClick();
        cut.findViewById(R.id.next).performClick();
        Intent blurRequest = TestApp.next(cut);
        // The cut's picture comes to the blur screen as a file path in the pic extra.
        Bitmap shaped = BitmapFactory.decodeFile(blurRequest.getStringExtra("pic"));
        assertEquals(shaped.getWidth(), shaped.getHeight()); // the square shape out of a 4:3 photo

        Activity blur = open(blurRequest);
        ImageView edge = blur.findViewById(R.id.edge);
        TestApp.waitUntil(() -> edge.getDrawable() != null, "the blurred edge");
        ((SeekBar) blur.findViewById(R.id.seekBar)).setProgress(200);
        TestApp.idle(100);
        blur.findViewById(R.id.next).performClick();
        Bitmap blurred = BitmapFactory.decodeFile(shadowOf(blur).getResultIntent().getStringExtra("pic"));
        assertTrue(blurred.getHeight() > shaped.getHeight()); // the photo with its widened, blurred edge
        returnResult(cut, blur, blurRequest);
        returnResult(edit, cut, cutRequest);
        edit.findViewById(R.id.finish).performClick();
        TestApp.waitUntil(edit::isFinishing, "the photo to be compressed");
        TestApp.idle(100);
        List<DiaryImageView> photos = viewsOn(editor, DiaryImageView.class);
        assertEquals(1, photos.size());
        Bitmap placed = BitmapFactory.decodeFile(photos.get(0).getImagePath());
        // The photo placed on the page keeps the blurred picture's width and height.
        assertEquals(blurred.getWidth() + "x" + blurred.getHeight(), placed.getWidth() + "x" + placed.getHeight());
    }

    /** The text screen's font sort: the first of my fonts dragged onto the second swaps them, in the local font table too. */
    @Test
    public void myFontsAreReorderedByDragging() {
        // The user owns fonts 1 and 2 on the server.
        MaterialTestData.giveFonts(me, "1", "2");
        CreateOrModifyDiaryActivity editor = freeDiary();
        DiaryTextEditActivity textEdit = (DiaryTextEditActivity) open(tab(editor, 3));
        textEdit.findViewById(R.id.diary_text_font).performClick();
        RecyclerView mine = textEdit.findViewById(R.id.font_recyclerview);
        // The wait ends once the adapter holds more than three items.
        TestApp.waitUntil(() -> mine.getAdapter().getItemCount() > 3, "my fonts");
        ((LRecyclerViewAdapter) mine.getAdapter()).getFooterView().findViewById(R.id.font_sort).performClick(); // the row under the fonts
        Intent request = TestApp.next(textEdit);
        Activity sort = open(request);
        RecyclerView fonts = sort.findViewById(R.id.recyclerview);
        View first = fonts.findViewHolderForAdapterPosition(0).itemView;
        View second = fonts.findViewHolderForAdapterPosition(1).itemView;
        // x and y are the middle of the first font's row.
        float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        // A down, then a long press on the font's icon, starts the drag.
        fonts.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        first.findViewById(R.id.iv_font).performLongClick();
        for (int step = 1; step <= 6; step++) { // past the second font's middle
            fonts.dispatchTouchEvent(MotionEvent.obtain(0, step * 20, MotionEvent.ACTION_MOVE,
                    x + (second.getLeft() - first.getLeft()) * step / 4f, y, 0));
            TestApp.idle(20);
        }
        // The finger is lifted at the middle of the second row.
        fonts.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, second.getLeft() + second.getWidth() / 2f, y, 0));
        // The drag is stored when the local font table holds the two fonts, now in the order 2
        // then 1.
        TestApp.waitUntil(() -> DatabaseBusiness.getMyFontList().size() == 2, "the order to be stored");
        assertEquals("2 1", DatabaseBusiness.getMyFontList().get(0).fid + " " + DatabaseBusiness.getMyFontList().get(1).fid);

        sort.onBackPressed();
        returnResult(textEdit, sort, request);
        // Back in the text screen, the list shows the two font names in the new order.
        assertEquals(Arrays.asList("花体", "手写体"), Arrays.asList(TestApp.texts(textEdit.findViewById(R.id.font_recyclerview)).split("\n")));
    }

    /** Each view shows, with room, wholly within the screen. */
    static void onScreen(Activity screen, int... ids) {
        // Each view must be shown, have a width and height, and lie between y 0 and the display's
        // height; the message gives the view's name, height and top.
        TestApp.idle(100);
        for (int id : ids) {
            View view = screen.findViewById(id);
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            assertTrue(view.getResources().getResourceEntryName(id) + " " + view.getHeight() + " high at y=" + at[1] + " is not on screen",
                    view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[1] >= 0
                            && at[1] + view.getHeight() <= view.getResources().getDisplayMetrics().heightPixels);
        }
    }

    /** A finger's tap on an item of the page. */
    static void tap(View item) {
        // A down then an up at the view's centre, in the view's own coordinates, then a short
        // idle.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            item.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, item.getWidth() / 2f, item.getHeight() / 2f, 0));
        }
        TestApp.idle(100);
    }

    /** The views of one kind placed on the diary page. */
    static <T extends View> List<T> viewsOn(CreateOrModifyDiaryActivity editor, Class<T> kind) {
        // Only direct children of root_view are looked at, in child order.
        ViewGroup page = editor.findViewById(R.id.root_view);
        List<T> found = new ArrayList<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (kind.isInstance(page.getChildAt(i))) found.add(kind.cast(page.getChildAt(i)));
        }
        return found;
    }

    /** A diary book the user made before, on the server. */
    static DiaryEndpoints.Book bookOf(Store.User user) {
        // The book is put straight into the server's map, named Days, the name the save tests wait
        // for in their book list.
        DiaryEndpoints.Book book = new DiaryEndpoints.Book();
        book.id = Store.newId();
        book.userId = user.id;
        book.name = "Days";
        DiaryEndpoints.data().books.put(book.id, book);
        return book;
    }

    static CreateOrModifyDiaryActivity freeDiary() {
        // Type 3 opens a new free diary.
        return open(CreateOrModifyDiaryActivity.class, new Intent().putExtra("type", 3));
    }

    /** The texts placed on the diary page. */
    static List<String> textsOn(CreateOrModifyDiaryActivity editor) {
        ViewGroup page = editor.findViewById(R.id.root_view);
        List<String> found = new ArrayList<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof DiaryBaseTextView) {
                found.add(((DiaryBaseTextView) page.getChildAt(i)).getContent());
            }
        }
        return found;
    }

    /** The editor's text tab opens the text screen; its confirm hands the text back. */
    static void addText(CreateOrModifyDiaryActivity editor, String text) {
        Intent request = tab(editor, 3);
        DiaryTextEditActivity textEdit = (DiaryTextEditActivity) TestApp.open(request);
        ((EditText) textEdit.findViewById(R.id.content)).setText(text);
        textEdit.findViewById(R.id.confirm).performClick();
        // A text screen that has not finished means the text was refused.
        assertTrue(textEdit.isFinishing());
        returnResult(editor, textEdit, request);
    }

    /** Taps a tool tab of the editor (image, template, background, text, lace, sticker) and returns what it starts. */
    static Intent tab(CreateOrModifyDiaryActivity editor, int index) {
        // The tabs are the children of the first child of bottom_indicator, indexed in the order
        // given above.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.bottom_indicator)).getChildAt(0);
        tabs.getChildAt(index).performClick();
        return TestApp.next(editor);
    }

    static void returnResult(Activity caller, Activity called, Intent request) {
        // Hands the called screen's result code and intent back to the caller for this request,
        // then idles 600 ms so the caller's handling is done.
        shadowOf(caller).receiveResult(request, shadowOf(called).getResultCode(),
                shadowOf(called).getResultIntent());
        TestApp.idle(600);
    }

    /** The free cut screen: a cut enclosing only the blank beside the letterboxed photo saves nothing and crashes nothing. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void freeCutOfOnlyTheBlankBesideThePhotoSavesNothing() throws Exception {
        Activity cut = freeCutScreen();
        View view = cut.findViewById(R.id.free_cut_imageview);
        // The four points, from 100 to 20 left of the photo's edge and y 10 to 50, enclose blank
        // only.
        float l = ((FreeCutImageView) view).getImageBound(null).left; // blank from 0 to l
        freeCutStroke(view, l - 100, 10, l - 20, 10, l - 20, 50, l - 100, 50);
        cut.findViewById(R.id.next).performClick();
        TestApp.idle(100);
        // No next screen starts after the cut of blank.
        assertNull(shadowOf(cut).getNextStartedActivity());
    }

    /** The photo cut screen opened from the photo edit screen, on its free cut tab, with the 80x60 photo shown. */
    static Activity freeCutScreen() throws Exception {
        // The photo edit screen is opened as the image picker opens it, then its cut button opens
        // the cut screen.
        Activity edit = open(PhotoEditActivity.class, new Intent() // as the image picker opens it
                .putExtra("img", new ArrayList<>(Arrays.asList(TestMedia.photo("free.png", 0xff3080c0)))).putExtra("type", 2));
        edit.findViewById(R.id.photo_cut).performClick();
        Activity cut = open(TestApp.next(edit));
        cut.findViewById(R.id.free_cut).performClick();
        ImageView view = cut.findViewById(R.id.free_cut_imageview);
        // The free cut tab is ready once its image view has a drawable.
        TestApp.waitUntil(() -> view.getDrawable() != null, "the photo on the free cut screen");
        TestApp.idle(100);
        return cut;
    }

    /** One finger put down on the first point and moved through the others, not yet lifted. */
    static void freeCutDrag(View view, float... xy) {
        // The down is at the first pair; each further pair is a move, timed ten per array place so
        // the moves come in order.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
    }

    /** One finger drawn through the points, then lifted. */
    static void freeCutStroke(View view, float... xy) {
        freeCutDrag(view, xy);
        // The up is at the last point and timed after every move.
        view.dispatchTouchEvent(MotionEvent.obtain(0, xy.length * 10, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
        TestApp.idle(20);
    }

    /** The free cut screen: an eraser stroke that a second finger touched before it was lifted stays, and is saved. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void freeCutStrokeTouchedByASecondFingerIsSaved() throws Exception {
        Activity cut = freeCutScreen();
        View view = cut.findViewById(R.id.free_cut_imageview);
        float l = ((FreeCutImageView) view).getImageBound(null).left;
        cut.findViewById(R.id.rubble_layout).performClick(); // the eraser
        // The first finger stays down, so the second finger comes while the stroke is still open.
        freeCutDrag(view, l + 10, 10, l + 30, 25, l + 50, 40);
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            fingers[i].id = i;
            at[i].x = l + 50 + 20 * i;
            at[i].y = 40;
        }
        for (int action : new int[]{MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP}) {
            // Pointer down, then pointer up, for pointer index 1 in a two-pointer event; the
            // second finger is 20 right of the first.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 100, action | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The first finger is lifted last, ending the stroke.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, l + 50, 40, 0));
        cut.findViewById(R.id.next).performClick();
        Intent blur = shadowOf(cut).getNextStartedActivity();
        assertNotNull("the cut goes on to the edge blur", blur);
        Bitmap saved = BitmapFactory.decodeFile(blur.getStringExtra("pic"));
        // Pixel (20,15) of the saved picture lies on the stroke's path and must stay opaque.
        assertEquals(255, Color.alpha(saved.getPixel(20, 15))); // the photo where the stroke went
    }

    /** The free cut screen: undoing a cut keeps the straight eraser stroke made before it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void freeCutUndoKeepsAStraightEraserStrokeMadeBefore() throws Exception {
        Activity cut = freeCutScreen();
        View view = cut.findViewById(R.id.free_cut_imageview);
        float l = ((FreeCutImageView) view).getImageBound(null).left;
        cut.findViewById(R.id.rubble_layout).performClick(); // the eraser
        // The eraser stroke comes first, then a cut over part of it.
        freeCutStroke(view, l + 10, 10, l + 30, 25, l + 50, 40);
        cut.findViewById(R.id.cuttx_layout).performClick(); // the cut
        freeCutStroke(view, l + 20, 15, l + 40, 15, l + 40, 35, l + 20, 35);
        // The undo takes away the cut only.
        cut.findViewById(R.id.revoke_layout).performClick();
        cut.findViewById(R.id.next).performClick();
        Bitmap saved = BitmapFactory.decodeFile(TestApp.next(cut).getStringExtra("pic"));
        // Pixel (20,15) lies on the eraser stroke's path and must stay opaque after the undo.
        assertEquals(255, Color.alpha(saved.getPixel(20, 15))); // the photo where the stroke went
    }

    /** The free cut screen: after over 100 strokes, undoing a cut keeps the first stroke, which can no longer be undone. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void freeCutUndoKeepsTheStrokeLeftOutOfAFullHistory() throws Exception {
        Activity cut = freeCutScreen();
        View view = cut.findViewById(R.id.free_cut_imageview);
        float l = ((FreeCutImageView) view).getImageBound(null).left;
        cut.findViewById(R.id.rubble_layout).performClick(); // the eraser
        // The first stroke runs over the photo, down and back up.
        freeCutStroke(view, l + 10, 10, l + 20, 40, l + 30, 10);
        // A hundred more strokes beside the photo push the first one out of the history.
        for (int i = 0; i < 100; i++) {
            freeCutStroke(view, l + 170, 10, l + 180, 40); // beside the photo
        }
        cut.findViewById(R.id.cuttx_layout).performClick(); // the cut
        // The cut encloses the first stroke, from 5 to 45 on both axes.
        freeCutStroke(view, l + 5, 5, l + 45, 5, l + 45, 45, l + 5, 45);
        cut.findViewById(R.id.revoke_layout).performClick();
        cut.findViewById(R.id.next).performClick();
        Bitmap saved = BitmapFactory.decodeFile(TestApp.next(cut).getStringExtra("pic"));
        // Pixel (10,15) lies on the first stroke's path and must stay opaque after the cut is
        // undone.
        assertEquals(255, Color.alpha(saved.getPixel(10, 15))); // the photo where the first stroke went
    }

    /** The free cut screen: paint brushed on first, then a cut: the saved picture has the cut's size alone. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void freeCutSavesTheCutAloneAfterPaintBrushedFirst() throws Exception {
        Activity cut = freeCutScreen();
        View view = cut.findViewById(R.id.free_cut_imageview);
        float l = ((FreeCutImageView) view).getImageBound(null).left;
        cut.findViewById(R.id.tumo_layout).performClick(); // the paint brush
        // The paint stroke runs down near the left edge of the photo, from y 5 to 55.
        freeCutStroke(view, l + 5, 5, l + 15, 55);
        cut.findViewById(R.id.cuttx_layout).performClick(); // the cut
        // The cut runs from l+40 to l+70 and from y 10 to 50, a box 30 wide and 40 high.
        freeCutStroke(view, l + 40, 10, l + 70, 10, l + 70, 50, l + 40, 50);
        cut.findViewById(R.id.next).performClick();
        Bitmap saved = BitmapFactory.decodeFile(TestApp.next(cut).getStringExtra("pic"));
        // The saved picture is just the cut's 30 by 40 box, without the paint stroke outside it.
        assertEquals("30x40", saved.getWidth() + "x" + saved.getHeight());
    }
}
