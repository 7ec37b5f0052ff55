package com.melratec.mate.jobs;

import static com.melratec.mate.TestApp.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.melratec.mate.R;
import com.melratec.mate.TestApp;
import com.melratec.mate.application.ApplicationManager;
import com.melratec.mate.activity.CreateOrModifyDiaryActivity;
import com.melratec.mate.activity.DiaryTextEditActivity;
import com.melratec.mate.activity.DiaryShareNewActivity;
import com.melratec.mate.activity.HomeActivity;
import com.melratec.mate.activity.SaveDiaryActivity;
import com.melratec.mate.activity.TexiaoActivity;
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.widget.ColorView;
import com.melratec.mate.widget.DiaryBaseTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.DiaryEndpoints;
import apiserver.Store;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    private Store.User me;

    @Before
    public void loggedIn() {
        TestApp.consentGiven();
        ApplicationManager.init(); // what WelcomeActivity does on each launch once consent is stored
        me = TestApp.loginAs("13800000003", "secret1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /** Home "write" button, the popup's free diary choice, then a text typed in the text screen. */
    @Test
    public void writeFreeDiaryFromHomeKeepsAStepCopy() {
        HomeActivity home = open(HomeActivity.class);
        home.findViewById(R.id.iv_write_diary).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.free_layout).performClick();
        Intent started = TestApp.next(home);
        assertEquals(3, started.getIntExtra("type", 0));
        CreateOrModifyDiaryActivity editor = (CreateOrModifyDiaryActivity) TestApp.open(started);

        addText(editor, "A quiet day");

        assertEquals(1, DatabaseBusiness.getStepDiaryList(me.id).size());
        assertTrue(DatabaseBusiness.getStepDiaryList(me.id).get(0).content.contains("A quiet day"));
    }

    /** Leaving the editor through "save draft" keeps the diary in the local diary table. */
    @Test
    public void saveDraftStoresTheDiaryLocally() {
        HomeActivity home = open(HomeActivity.class);
        CreateOrModifyDiaryActivity editor = freeDiary();
        addText(editor, "Draft words");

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
        addText(freeDiary(), "Left behind");

        CreateOrModifyDiaryActivity again = freeDiary();
        Dialog offer = TestApp.latestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.confirm).performClick();
        TestApp.idle(600);
        assertEquals(Arrays.asList("Left behind"), textsOn(again));
    }

    /** Editor "save" opens the save screen; with a title the diary goes to the server and the share screen follows. */
    @Test
    public void publishDiaryToServer() {
        DiaryEndpoints.Book book = bookOf(me);
        CreateOrModifyDiaryActivity editor = freeDiary();
        addText(editor, "Published words");
        editor.findViewById(R.id.save).performClick();
        SaveDiaryActivity save = (SaveDiaryActivity) TestApp.open(TestApp.next(editor));

        ((EditText) save.findViewById(R.id.title)).setText("My first page");
        TestApp.idle(600); // the editor hands over its page image half a second after "save"
        save.findViewById(R.id.save).performClick();
        TestApp.waitUntil(save::isFinishing, "the diary to be saved");

        DiaryEndpoints.Diary diary = DiaryEndpoints.data().diaries.values().stream()
                .filter(d -> "My first page".equals(d.title)).findFirst().get();
        assertEquals(me.id, diary.userId);
        assertEquals(book.id, diary.albumId);
        assertTrue(diary.content.contains("Published words"));
        assertEquals(DiaryShareNewActivity.class.getName(), TestApp.nextName(editor));
        assertTrue(DatabaseBusiness.getStepDiaryList(me.id).isEmpty());
    }

    /** Page tools: a page is added and taken away again, the last page stays; undo and redo a text. */
    @Test
    public void pageToolsAddDeletePageUndoRedo() {
        CreateOrModifyDiaryActivity editor = freeDiary();
        View page = editor.findViewById(R.id.bg_view);
        int onePage = page.getLayoutParams().height;

        editor.findViewById(R.id.add_page).performClick();
        TestApp.idle(100);
        assertEquals(onePage + Constants.DEFAULT_PAGE_HEIGHT, page.getLayoutParams().height);
        editor.findViewById(R.id.delete_page).performClick();
        TestApp.idle(100);
        assertEquals(onePage, page.getLayoutParams().height);
        editor.findViewById(R.id.delete_page).performClick();
        TestApp.idle(100);
        assertEquals(onePage, page.getLayoutParams().height);

        addText(editor, "Undo me");
        editor.findViewById(R.id.revoke).performClick();
        TestApp.idle(100);
        assertEquals(Arrays.asList(), textsOn(editor));
        editor.findViewById(R.id.restore).performClick();
        TestApp.idle(100);
        assertEquals(Arrays.asList("Undo me"), textsOn(editor));
    }

    /** One of my online diaries opens in the editor (type 0, as MyDiarySecondActivity's "edit"), and saving changes it on the server. */
    @Test
    public void reEditMyOnlineDiary() {
        DiaryEndpoints.Book book = bookOf(me);
        addText(freeDiary(), "First version");
        DiaryEndpoints.Diary diary = new DiaryEndpoints.Diary();
        diary.id = Store.newId();
        diary.userId = me.id;
        diary.albumId = book.id;
        diary.title = "Old page";
        diary.content = DatabaseBusiness.getStepDiaryList(me.id).get(0).content;
        DiaryEndpoints.data().diaries.put(diary.id, diary);
        int diaries = DiaryEndpoints.data().diaries.size();

        CreateOrModifyDiaryActivity editor = open(CreateOrModifyDiaryActivity.class, new Intent()
                .putExtra("diaryid", diary.id).putExtra("title", diary.title)
                .putExtra("diary_book_id", book.id).putExtra("type", 0));
        TestApp.waitUntil(() -> textsOn(editor).equals(Arrays.asList("First version")), "the diary to load");
        addText(editor, "Second thoughts");
        editor.findViewById(R.id.save).performClick();
        SaveDiaryActivity save = (SaveDiaryActivity) TestApp.open(TestApp.next(editor));
        assertEquals("Old page", ((EditText) save.findViewById(R.id.title)).getText().toString());
        TestApp.idle(600);
        save.findViewById(R.id.save).performClick();
        TestApp.waitUntil(save::isFinishing, "the diary to be saved");

        assertEquals(diaries, DiaryEndpoints.data().diaries.size());
        assertTrue(diary.content.contains("First version"));
        assertTrue(diary.content.contains("Second thoughts"));
    }

    /** A free effect goes on the page at once; one that costs points is unlocked only when the user has enough. */
    @Test
    public void addDynamicEffect() {
        CreateOrModifyDiaryActivity editor = freeDiary();
        editor.findViewById(R.id.texiao_layout).performClick();
        Intent request = TestApp.next(editor);
        TexiaoActivity effects = (TexiaoActivity) TestApp.open(request);
        RecyclerView list = effects.findViewById(R.id.recyclerview);
        TestApp.waitUntil(() -> list.getAdapter().getItemCount() == 3, "the effects");

        effectAt(list, 2).performClick(); // bubbles, 50 points
        assertEquals("积分不足", TestApp.nextToast());
        me.score = 60;
        effectAt(list, 2).performClick();
        TestApp.waitUntil(() -> !TestApp.texts(list).contains("50"), "the effect to show unlocked");
        assertEquals(10, me.score);
        effectAt(list, 2).performClick();
        assertTrue(effects.isFinishing());
        returnResult(editor, effects, request);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.fallingview).getVisibility());
    }

    private static View effectAt(RecyclerView list, int position) {
        TestApp.idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Back on a changed page asks whether to keep a draft; "no" leaves nothing behind. Back on an unchanged page just closes. */
    @Test
    public void leavingWithoutDraftDiscardsTheDiary() {
        CreateOrModifyDiaryActivity unchanged = freeDiary();
        unchanged.findViewById(R.id.back).performClick();
        assertTrue(unchanged.isFinishing());

        CreateOrModifyDiaryActivity editor = freeDiary();
        addText(editor, "Not worth keeping");
        editor.findViewById(R.id.back).performClick();
        Dialog ask = TestApp.latestDialog();
        assertTrue(ask.isShowing());
        assertFalse(editor.isFinishing());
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
        Intent request = tab(editor, 3);
        DiaryTextEditActivity textEdit = (DiaryTextEditActivity) TestApp.open(request);
        ((EditText) textEdit.findViewById(R.id.content)).setText("Bold red day");
        textEdit.findViewById(R.id.diary_text_color).performClick();
        TestApp.idle(200);
        RecyclerView colours = textEdit.findViewById(R.id.text_color_recyclerview);
        colourViewIn(colours.findViewHolderForAdapterPosition(2).itemView).performClick();
        textEdit.findViewById(R.id.bold_img).performClick();
        textEdit.findViewById(R.id.confirm).performClick();
        int chosen = shadowOf(textEdit).getResultIntent().getIntExtra("textcolor", 0);
        returnResult(editor, textEdit, request);

        DiaryBaseTextView text = (DiaryBaseTextView) ((ViewGroup) editor.findViewById(R.id.root_view)).getChildAt(0);
        assertEquals("Bold red day", text.getContent());
        assertTrue(text.getIsBold());
        assertNotEquals(editor.getResources().getColor(R.color.diary_text1), chosen);
        assertEquals(chosen, text.getFontColor());
    }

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
        editor.findViewById(R.id.save).performClick();
        assertEquals("Nothing has changed", TestApp.toast());
        assertNull(shadowOf(editor).getNextStartedActivity());

        Intent request = tab(editor, 3);
        DiaryTextEditActivity textEdit = (DiaryTextEditActivity) TestApp.open(request);
        textEdit.findViewById(R.id.confirm).performClick();
        assertEquals(editor.getString(R.string.please_input_content), TestApp.toast());
        assertFalse(textEdit.isFinishing());

        addText(editor, "Untitled");
        editor.findViewById(R.id.save).performClick();
        SaveDiaryActivity save = (SaveDiaryActivity) TestApp.open(TestApp.next(editor));
        TestApp.idle(600);
        int diaries = DiaryEndpoints.data().diaries.size();
        save.findViewById(R.id.save).performClick();
        TestApp.idle(500);
        assertEquals(editor.getString(R.string.please_input_title), TestApp.toast());
        assertFalse(save.isFinishing());
        assertEquals(diaries, DiaryEndpoints.data().diaries.size());
    }

    /** A diary book the user made before, on the server. */
    static DiaryEndpoints.Book bookOf(Store.User user) {
        DiaryEndpoints.Book book = new DiaryEndpoints.Book();
        book.id = Store.newId();
        book.userId = user.id;
        book.name = "Days";
        DiaryEndpoints.data().books.put(book.id, book);
        return book;
    }

    static CreateOrModifyDiaryActivity freeDiary() {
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
        assertTrue(textEdit.isFinishing());
        returnResult(editor, textEdit, request);
    }

    /** Taps a tool tab of the editor (image, template, background, text, lace, sticker) and returns what it starts. */
    static Intent tab(CreateOrModifyDiaryActivity editor, int index) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.bottom_indicator)).getChildAt(0);
        tabs.getChildAt(index).performClick();
        return TestApp.next(editor);
    }

    static void returnResult(Activity caller, Activity called, Intent request) {
        shadowOf(caller).receiveResult(request, shadowOf(called).getResultCode(),
                shadowOf(called).getResultIntent());
        TestApp.idle(600);
    }
}
