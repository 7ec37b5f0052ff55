/*
 * Drives the public diary page, in a Robolectric run against the test server, to check how someone
 * else's diary is copied. Each test seeds a book and a diary for the first stored user through
 * diaryPage. That helper writes the diary's content JSON under the Store lock, logs in a new
 * mobile number and waits for the author's nickname to show. A tap on the download area then
 * brings up a notice. Once the copy notice is agreed to and the button reads use, a second tap
 * starts the editor; a diary whose sticker needs VIP sends a non-VIP to the VIP page instead. The
 * last test rebuilds the page while the notice is up.
 */
package com.melratec.mate.jobs;

import static com.melratec.mate.TestApp.next;
import static com.melratec.mate.TestApp.open;
import static com.melratec.mate.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.TestApp;
import com.melratec.mate.activity.CreateOrModifyDiaryActivity;
import com.melratec.mate.activity.SquareDiaryActivity;
import com.melratec.mate.activity.VipActivity;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.widget.DiaryBaseTextView;
import com.melratec.mate.widget.DiaryStickerView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.DiaryEndpoints;
import apiserver.Server;
import apiserver.Store;

/** Area 3 job 14: copying someone's public diary into the editor. */
@RunWith(RobolectricTestRunner.class)
public class DiaryCopyJobsTest {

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

    @Test
    public void copiedDiaryOpensInTheEditorWithWatermarkAndAuthorName() throws Exception {
        // The author is the first user in the store's map. Which user that is depends on the map's
        // order; the test only needs an existing user whose nickname can be looked for.
        Store.User author = Store.users.values().iterator().next();
        // Each test logs in with its own mobile number, different from the other two tests here,
        // so the reader of the diary is a newly logged-in user.
        SquareDiaryActivity page = diaryPage(author, "p301", "13800000051");
        page.findViewById(R.id.download_layout).performClick();
        // The first tap on the download area shows a notice. The agree text inside it is what
        // tells the wait that this is the copy notice and not another dialog.
        waitUntil(() -> TestApp.latestDialog() != null && TestApp.latestDialog().findViewById(R.id.agree_text) != null, "the copy notice");
        // Agreeing to the notice is what makes the page fetch the diary's files.
        TestApp.latestDialog().findViewById(R.id.agree_text).performClick();
        TextView button = page.findViewById(R.id.tv_download);
        // The button's label turns to the use string once the files are fetched, and the test
        // waits for that before it taps again.
        waitUntil(() -> page.getString(R.string.use).contentEquals(button.getText()), "the diary's files to download");

        // The second tap on the same area, now labelled use, is the one that starts the editor.
        page.findViewById(R.id.download_layout).performClick();
        Intent edit = next(page);
        // Type 2 is the editor type used for a copied diary. In this package a free diary opens
        // with 3, a draft with 1 and an online diary of one's own with 0.
        assertEquals(2, edit.getIntExtra("type", 0));
        CreateOrModifyDiaryActivity editor = (CreateOrModifyDiaryActivity) open(edit);
        ViewGroup sheet = editor.findViewById(R.id.root_view);
        List<String> stickers = new ArrayList<>(), texts = new ArrayList<>();
        // The editor places its items after it opens, so both lists are cleared and refilled from
        // the page's children on each poll until there are two stickers and two texts.
        waitUntil(() -> {
            stickers.clear();
            texts.clear();
            for (int i = 0; i < sheet.getChildCount(); i++) {
                View item = sheet.getChildAt(i);
                // The asserts below take the first sticker as the diary's own and the second as
                // the watermark, so they rely on this child order.
                if (item instanceof DiaryStickerView) stickers.add(((DiaryStickerView) item).getLocalImagePath());
                if (item instanceof DiaryBaseTextView) texts.add(((DiaryBaseTextView) item).getContent());
            }
            return stickers.size() == 2 && texts.size() == 2;
        }, "the copied page in the editor");
        // One text is the diary's own line, and the other must be the author's nickname written
        // onto the copy.
        assertTrue(texts.toString(), texts.contains("海边的一天") && texts.contains(author.nick));
        // The path must end with the seeded sticker's name, and isPng reads the file itself, so a
        // missing or empty download fails the check.
        assertTrue(stickers.get(0), stickers.get(0).endsWith("p301.png") && isPng(stickers.get(0)));
        assertTrue("the watermark was fetched: " + stickers.get(1), stickers.get(1).endsWith("qinquanshuiyin.png") && isPng(stickers.get(1)));
    }

    @Test
    public void diaryWithAVipStickerSendsANonVipToTheVipPage() {
        Store.User author = Store.users.values().iterator().next();
        SquareDiaryActivity page = diaryPage(author, "p305", "13800000052");
        page.findViewById(R.id.download_layout).performClick();
        waitUntil(() -> TestApp.latestDialog() != null && TestApp.latestDialog().findViewById(R.id.tv_confirm) != null, "the VIP notice");
        TestApp.latestDialog().findViewById(R.id.tv_confirm).performClick();
        Intent vip = next(page);
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("diary_vip", vip.getStringExtra("from"));
        assertTrue("nothing was copied", DatabaseBusiness.getTemplate(page.getIntent().getStringExtra("diaryid")).isEmpty());
    }

    /**
     * Reads the first four bytes and compares them with the start of the PNG signature, 0x89
     * followed by the letters P, N and G. A file shorter than four bytes gives false.
     */
    private static boolean isPng(String path) throws Exception {
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(path)) {
            return in.read(head) == 4 && Arrays.equals(head, new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
    }

    /** The author's public diary with a sticker and a line of text, opened by a newly logged-in user. */
    private static SquareDiaryActivity diaryPage(Store.User author, String sticker, String mobile) {
        // Consent and both storage permissions are set before any screen opens.
        SocialViews.consentGiven();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The book and diary are created on the server for the author through BookViews.
        DiaryEndpoints.Diary diary = BookViews.diary(author, BookViews.book(author, "海边", "1"), "海边");
        // The content is written under the Store class lock, the same lock the other helpers take
        // when they read or change server records.
        synchronized (Store.class) {
            // The content has one background, one sticker whose image is served from the seed
            // folder, and one text line. Each item is placed by x and y rates and a width and
            // height given as parts of the page.
            diary.content = "{\"totalHeight\":\"1.5\",\"diaryBg\":{\"id\":\"b201\",\"bodyImageSign\":\"" + Server.file("seed/mat/b201_body.png")
                    + "\"},\"data\":[{\"type\":\"sticker\",\"image\":\"" + Server.file("seed/mat/" + sticker + ".png") + "\",\"pasterId\":\"" + sticker
                    + "\",\"xRate\":\"0.5\",\"yRate\":\"0.5\",\"width\":\"0.3\",\"height\":\"0.3\",\"scale\":\"1\"},"
                    + "{\"type\":\"text\",\"text\":\"海边的一天\",\"fontType\":\"\",\"fontColor\":-13421773,\"xRate\":\"0.5\",\"yRate\":\"0.2\",\"width\":\"0.6\",\"height\":\"0.1\",\"scale\":\"1\"}],"
                    + "\"laces\":[]}";
        }
        // The reader logs in only after the diary exists, so the page finds it on its first load.
        TestApp.loginAs(mobile, "secret1");
        // The page is opened with the diary's id and the startById flag in its extras.
        SquareDiaryActivity page = open(SquareDiaryActivity.class, new Intent().putExtra("diaryid", diary.id).putExtra("startById", true));
        // The author's nickname on screen is the sign that the diary has loaded.
        waitUntil(() -> TestApp.texts(page).contains(author.nick), "the diary to load");
        return page;
    }

    /** The copy notice is shown again after the screen is turned while it is up. */
    @Test
    public void copyNoticeIsShownAgainAfterTheScreenTurns() {
        Store.User author = Store.users.values().iterator().next();
        SquareDiaryActivity page = diaryPage(author, "p301", "13800000053");
        page.findViewById(R.id.download_layout).performClick();
        waitUntil(() -> TestApp.latestDialog() != null && TestApp.latestDialog().findViewById(R.id.agree_text) != null, "the copy notice");
        // recreate rebuilds the activity as a screen turn does. The wait then needs a dialog that
        // is showing and still holds the agree text.
        page.recreate();
        waitUntil(() -> TestApp.latestDialog() != null && TestApp.latestDialog().isShowing()
                && TestApp.latestDialog().findViewById(R.id.agree_text) != null, "the copy notice after the turn");
    }
}
