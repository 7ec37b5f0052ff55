/*
 * Runs the material screens against the test server under Robolectric. It covers font download and
 * payment, exchanging effects and backgrounds for points, downloading, collecting and deleting
 * backgrounds, and paging the lists under my materials. The server is started once for the class,
 * and each test logs in as a new user whose points it sets directly on the Store record. Most
 * steps tap a row found by its text, take the intent the screen started with next, and open it.
 * Every read or seed of Store data is done while holding the Store.class lock, and private fields
 * are reached by reflection.
 */
package com.melratec.mate.jobs;

import static com.melratec.mate.TestApp.next;
import static com.melratec.mate.TestApp.open;
import static com.melratec.mate.TestApp.waitUntil;
import static com.melratec.mate.jobs.MaterialViews.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melratec.mate.R;
import com.melratec.mate.TestApp;
import com.melratec.mate.activity.DiaryBgActivity;
import com.melratec.mate.activity.DiaryResDetailActivity;
import com.melratec.mate.activity.FontDetailActivity;
import com.melratec.mate.activity.FontsLibActivity;
import com.melratec.mate.activity.IntegralBackDetailActivity;
import com.melratec.mate.activity.MarketActivity;
import com.melratec.mate.activity.MaterialManagementActivity;
import com.melratec.mate.activity.MaterialPayActivity;
import com.melratec.mate.activity.TexiaoActivity;
import com.melratec.mate.adapter.DiaryLaceItem;
import com.melratec.mate.adapter.MaterialLaceAdapter;
import com.melratec.mate.application.ApplicationManager;
import com.melratec.mate.db.CustomBgTable;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.fragment.MaterialBackgroundFragment;
import com.melratec.mate.fragment.MaterialCustomBgFragment;
import com.melratec.mate.fragment.MaterialLaceFragment;
import com.melratec.mate.fragment.MaterialTemplateFragment;
import com.melratec.mate.network.entity.DiaryEffectEntity;
import com.melratec.mate.network.entity.MoreBgResEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.rx.BgExchangeEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import apiserver.Reply;
import apiserver.Store;

/** Fonts, effects, exchanging in the detail screen, and managing the materials downloaded. */
@RunWith(RobolectricTestRunner.class)
public class MaterialLibraryJobsTest {

    /**
     * Static, so the count carries on from one test to the next and each login gets its own
     * number: the first test logs in as "13900061101", the second as "13900061102".
     */
    private static int logins;
    /**
     * Set afresh before every test; tests write its score field to set how many points the
     * exchanges below can spend.
     */
    private Store.User user;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the whole class, so every test and every fresh login talks to the same
        // server and Store.
        TestApp.startServer();
    }

    @After
    public void settle() {
        TestApp.settle();
    }

    @Before
    public void loggedIn() {
        TestApp.consentGiven();
        // What a new process runs after consent, pointing the image host at this test's server.
        ApplicationManager.mIsInit = false;
        ApplicationManager.init();
        // The counter is raised before it is read, so suffixes start at 101 and the login stays
        // eleven digits long.
        user = TestApp.loginAs("13900061" + (100 + ++logins), "secret1");
    }

    @Test
    public void freeFontDownloadsFromTheLibraryAndIsUsed() {
        // A free font: tapping its picture in the first tab opens the detail screen, and the
        // download there needs no payment.
        FontsLibActivity library = open(FontsLibActivity.class);
        row(library, "手写体").findViewById(R.id.iv).performClick();
        Activity detail = open(next(library));
        assertEquals(FontDetailActivity.class, detail.getClass());
        TextView button = detail.findViewById(R.id.mFontDownLoadTV);
        detail.findViewById(R.id.mFontDownLoadRL).performClick();
        // getText returns a CharSequence, so contentEquals compares the text itself; the wait ends
        // once the button has switched to its use label.
        waitUntil(() -> detail.getString(R.string.use_immediate).contentEquals(button.getText()), "the font download");
        assertTrue(new File(Constants.DIARY_SD_DOWNLOAD, "ComingSoon.ttf").length() > 0);

        // Once the font is downloaded, the same control acts as use and closes the detail screen.
        detail.findViewById(R.id.mFontDownLoadRL).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void paidFontGoesToPaymentWhichStaysUnpaid() {
        FontsLibActivity library = open(FontsLibActivity.class);
        // Waits for the first tab's list to load before switching tabs, so the tap below finds the
        // tab titles shown.
        row(library, "手写体");
        MaterialViews.tap(library, "艺术");
        row(library, "打字机").findViewById(R.id.iv).performClick();
        Activity detail = open(next(library));
        // For a paid font the same control starts the payment screen instead of a download.
        detail.findViewById(R.id.mFontDownLoadRL).performClick();
        Intent payIntent = next(detail);
        assertEquals(MaterialPayActivity.class.getName(), payIntent.getComponent().getClassName());

        Activity pay = open(payIntent);
        // Picks a payment method first, then gives the click time to be handled before paying.
        pay.findViewById(R.id.ll_alipay).performClick();
        TestApp.idle(100);
        pay.findViewById(R.id.tv_pay).performClick();
        assertEquals(pay.getString(R.string.pay_fail), TestApp.nextToast());
        // The order is read under the Store lock; the last unpaid order is this one, and fields 1,
        // 3 and 4 must read the user id, 3 and font, joined by spaces.
        synchronized (Store.class) {
            List<String[]> orders = Store.part("unpaidOrders", ArrayList::new);
            String[] order = orders.get(orders.size() - 1);
            assertEquals(user.id + " 3 font", order[1] + " " + order[3] + " " + order[4]);
        }
        // No payment went through, so the font file is never written.
        assertFalse(new File(Constants.DIARY_SD_DOWNLOAD, "CutiveMono.ttf").exists());
    }

    @Test
    public void effectIsExchangedForPointsThenChosen() {
        // 60 points, minus the 50 the row shows as its price, leaves the 10 asserted below.
        user.score = 60;
        TexiaoActivity effects = open(TexiaoActivity.class);
        row(effects, "泡泡").performClick();
        // The row stops showing "50" once the exchange is answered and the effect is unlocked.
        waitUntil(() -> !MaterialViews.shows(row(effects, "泡泡"), "50"), "the effect to show unlocked");
        assertEquals(10, user.score);
        assertFalse(effects.isFinishing());

        // A second tap on the unlocked effect hands it back to the caller and closes the list.
        row(effects, "泡泡").performClick();
        assertTrue(effects.isFinishing());
        Intent result = shadowOf(effects).getResultIntent();
        assertEquals("bubble", ((DiaryEffectEntity.DataBean.DyEffectListBean) result.getSerializableExtra("effectbean")).effectCode);
    }

    @Test
    public void aRefusedNextPageOfEffectsKeepsTheListAndIsAskedAgain() throws Exception {
        // Copies the first seeded effect, renaming each copy, until the seed holds 11; the loop
        // tests the size and not i, so it adds nothing if the seed already has 11 or more.
        synchronized (Store.class) { // 11 effects: a full first page and one more
            JsonArray effects = Store.seed.getAsJsonObject("diary").getAsJsonArray("effects");
            for (int i = 0; effects.size() < 11; i++) {
                com.google.gson.JsonObject copy = effects.get(0).getAsJsonObject().deepCopy();
                copy.addProperty("effectCode", "snow" + i);
                copy.addProperty("effectName", "飘雪" + i);
                effects.add(copy);
            }
        }
        TexiaoActivity effects = open(TexiaoActivity.class);
        RecyclerView list = effects.findViewById(R.id.recyclerview);
        // The first page lists 10 of the 11 effects, which leaves one for the next page.
        waitUntil(() -> list.getAdapter().getItemCount() == 10, "the first page");
        // The footer's private startLoadMore method and mState field are reached by reflection to
        // start a load-more without scrolling and to read its state afterwards.
        View footer = effects.findViewById(R.id.refresh_layout);
        java.lang.reflect.Method loadMore = footer.getClass().getDeclaredMethod("startLoadMore");
        loadMore.setAccessible(true);
        Field state = footer.getClass().getDeclaredField("mState");
        state.setAccessible(true);
        // While this block is open, the effect list request is answered with a failure; closing it
        // restores the normal answer.
        try (AutoCloseable refused = TestApp.answering("/diary-web/res/dynamiceffect_list.do", Reply.fail("稍后再试"))) {
            loadMore.invoke(footer);
            TestApp.idle(300);
            TestApp.settle();
        }
        TestApp.idle(1000);
        // After the refusal, the footer must be back in its idle state and the empty view must not
        // cover the 10 effects already shown.
        assertEquals("the footer stops loading", "None", state.get(footer).toString());
        assertFalse("the shown effects stay uncovered", effects.findViewById(R.id.empty_layout).isShown());
        // The second load-more, answered normally, must ask for the same page again and bring the
        // 11th effect.
        loadMore.invoke(footer);
        waitUntil(() -> list.getAdapter().getItemCount() == 11, "the refused page again");
    }

    @Test
    public void tooFewPointsRefuseTheExchangeInTheDetailScreen() {
        // 8 points are too few for this background, so the exchange is refused before any points
        // move and the score stays at 8.
        user.score = 8;
        MarketActivity market = MaterialJobsTest.exchangePage(2);
        row(market, "星夜").findViewById(R.id.bg_layout).performClick();
        Activity detail = open(next(market));
        assertEquals(IntegralBackDetailActivity.class, detail.getClass());
        detail.findViewById(R.id.download).performClick();
        assertEquals("积分不足", TestApp.nextToast());
        assertEquals(8, user.score);
    }

    @Test
    public void swipingAwayDuringAnExchangeKeepsTheOtherBackgroundToExchange() {
        // Finds the page index of the other background by swiping through the pager and reading
        // the title, stopping at the first match.
        user.score = 600;
        MarketActivity market = MaterialJobsTest.exchangePage(2);
        row(market, "粉格纹").findViewById(R.id.bg_layout).performClick();
        Activity detail = open(next(market));
        ViewPager pager = detail.findViewById(R.id.viewPager);
        TextView title = detail.findViewById(R.id.title), button = detail.findViewById(R.id.download);
        int start = pager.getCurrentItem(), other = -1;
        for (int i = 0; i < pager.getAdapter().getCount() && other < 0; i++) {
            pager.setCurrentItem(i);
            if ("星夜".contentEquals(title.getText())) other = i;
        }
        // Goes back to the starting background so the exchange below is for that one.
        pager.setCurrentItem(start);
        boolean[] exchanged = new boolean[1];
        // The exchange's completion is seen through its RxBus event; the subscription is removed
        // once it arrives so it does not outlive the test.
        rx.Subscription sub = RxBus.getInstance().toObserverable(BgExchangeEvent.class).subscribe(event -> exchanged[0] = true);
        button.performClick();
        // Swiping before the reply arrives checks that the reply updates only the background that
        // was exchanged.
        pager.setCurrentItem(other); // before the answer arrives
        waitUntil(() -> exchanged[0], "the exchange");
        sub.unsubscribe();
        // 600 minus 595 means only the first background's 5 points were spent, and the shown page
        // still offers its own exchange.
        assertEquals(595, user.score);
        assertEquals(detail.getString(R.string.immediately_exchange), button.getText().toString());
    }

    @Test
    public void downloadedBackgroundIsDeletedInMyMaterials() {
        // The market is opened with id 3, the list that holds this background as a free download.
        MarketActivity market = open(MarketActivity.class, new Intent().putExtra("id", 3));
        row(market, "奶油白").findViewById(R.id.bg_layout).performClick();
        Activity detail = open(next(market));
        TextView download = detail.findViewById(R.id.download);
        download.performClick();
        waitUntil(() -> detail.getString(R.string.immediately_use).contentEquals(download.getText()), "the download");

        MaterialManagementActivity mine = open(MaterialManagementActivity.class);
        MaterialViews.tap(mine, mine.getString(R.string.background));
        // With nothing selected, delete only shows a toast asking for a selection.
        mine.findViewById(R.id.right_text).performClick();
        assertEquals(mine.getString(R.string.no_select_bg), TestApp.toast());

        // Selecting the first row and confirming in the dialog deletes it; the database then holds
        // no record for b201, this background's id.
        MaterialViews.firstRow(mine, R.id.ll_item).findViewById(R.id.ll_item).performClick();
        mine.findViewById(R.id.right_text).performClick();
        TestApp.latestDialog().findViewById(R.id.confirm).performClick();
        assertEquals(mine.getString(R.string.delete_success), TestApp.nextToast());
        assertTrue(DatabaseBusiness.getBg("b201").isEmpty());
    }

    @Test
    public void customBackgroundIsDeletedInMyMaterials() throws Exception {
        // An empty temporary file is enough to stand for the photo, since the test checks only the
        // record and whether the file still exists.
        File picture = File.createTempFile("custom", ".png"); // a background made from one's own photo
        DatabaseBusiness.addCustomBg(new CustomBgTable(picture.getPath(), user.id));
        MaterialManagementActivity mine = open(MaterialManagementActivity.class);
        MaterialViews.tap(mine, mine.getString(R.string.custom_background));
        BookViews.fragment(mine, MaterialCustomBgFragment.class).getView().findViewById(R.id.ll_item).performClick();
        mine.findViewById(R.id.right_text).performClick();
        TestApp.latestDialog().findViewById(R.id.confirm).performClick();
        assertEquals(mine.getString(R.string.delete_success), TestApp.nextToast());
        assertTrue(DatabaseBusiness.getCustomBgList().isEmpty());
        // Deleting the custom background removes both its database record and its picture file.
        assertFalse(picture.exists());
    }

    @Test
    public void backgroundIsCollectedFromTheEditorsPicker() throws Exception {
        DiaryBgActivity picker = open(DiaryBgActivity.class, new Intent().putExtra("isArtist", false)
                .putExtra("tagList", new ArrayList<MoreBgResEntity.TagBean>()));
        MaterialViews.tap(picker, "素色");
        // A long press on the picture collects the background; the test then checks the mark on
        // the row and the user's set of kept ids on the server.
        row(picker, "奶油白").findViewById(R.id.pic).performLongClick();
        waitUntil(() -> row(picker, "奶油白").findViewById(R.id.img_collect).isShown(), "the collected mark");
        assertTrue(kept().contains("b201"));
    }

    @Test
    public void backgroundDetailFromTheEditorsPickerDownloadsAndHandsItBack() {
        DiaryBgActivity picker = open(DiaryBgActivity.class, new Intent().putExtra("isArtist", false)
                .putExtra("tagList", new ArrayList<MoreBgResEntity.TagBean>()));
        MaterialViews.tap(picker, "素色");
        row(picker, "奶油白").findViewById(R.id.pic).performClick();
        // A short press opens the detail screen, which downloads into the database and to the
        // download folder.
        Activity detail = open(next(picker));
        assertEquals(DiaryResDetailActivity.class, detail.getClass());
        TextView button = detail.findViewById(R.id.download);
        button.performClick();
        waitUntil(() -> detail.getString(R.string.use_immediate).contentEquals(button.getText()), "the download");
        assertEquals(1, DatabaseBusiness.getBg("b201").size());
        assertTrue(new File(Constants.DIARY_SD_DOWNLOAD, "b201_body.png").length() > 0);

        // Once downloaded, the button hands the background back in a result intent with the
        // diarybg extra and closes the screen.
        button.performClick();
        assertTrue(detail.isFinishing());
        assertTrue(shadowOf(detail).getResultIntent().hasExtra("diarybg"));
    }

    @Test
    public void backgroundDetailSwipedToTheNextPageShowsAndActsOnIt() {
        // Exchanging this background spends all 500 points, so the wait for a score of 0 marks the
        // exchange as done.
        user.score = 500;
        row(MaterialJobsTest.exchangePage(2), "星夜").findViewById(R.id.not_exchange).performClick();
        waitUntil(() -> user.score == 0, "the exchange");
        DiaryBgActivity picker = open(DiaryBgActivity.class, new Intent().putExtra("isArtist", false)
                .putExtra("tagList", new ArrayList<MoreBgResEntity.TagBean>()));
        MaterialViews.tap(picker, "素色");
        // Waits until the exchanged background is listed in the picker before opening the detail.
        row(picker, "星夜");
        row(picker, "奶油白").findViewById(R.id.pic).performClick();
        Activity detail = open(next(picker));
        ((ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(1);
        TestApp.idle(300);
        assertEquals("星夜", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        TextView button = detail.findViewById(R.id.download);
        button.performClick();
        waitUntil(() -> detail.getString(R.string.use_immediate).contentEquals(button.getText()), "the download");
        // The download acts on the page now shown: b204 gets a record and b201, the tapped one,
        // gets none.
        assertEquals(1, DatabaseBusiness.getBg("b204").size());
        assertTrue(DatabaseBusiness.getBg("b201").isEmpty());
    }

    /** The ids the server stand-in keeps as this user's collection. */
    @SuppressWarnings("unchecked")
    private Set<String> kept() throws Exception {
        // Holds the Store lock while the materials part is read, fetched with HashMap::new as its
        // factory.
        synchronized (Store.class) {
            Map<String, Object> all = Store.part("materials", HashMap::new);
            Object mine = all.get(user.id);
            // The per-user record's kept field is private, so it is read by reflection.
            Field kept = mine.getClass().getDeclaredField("kept");
            kept.setAccessible(true);
            // The set is copied while the lock is held, so callers read the copy and not the
            // Store's own set.
            return new HashSet<>((Set<String>) kept.get(mine));
        }
    }

    @Test
    public void pullingMyBackgroundsShowsOneSavedSince() throws Exception {
        MaterialManagementActivity mine = open(MaterialManagementActivity.class);
        MaterialViews.tap(mine, mine.getString(R.string.background));
        XRecyclerView list = BookViews.fragment(mine, MaterialBackgroundFragment.class).getView().findViewById(R.id.recyclerView);
        // The count before any save, which may include header or footer rows; only the growth is
        // checked.
        int empty = list.getAdapter().getItemCount();
        saveOnServer("b203");
        // The second pull must also pick up a background saved after the first pull, giving one
        // more row than before.
        list.refresh();
        waitUntil(() -> list.getAdapter().getItemCount() == empty + 1, "the saved background");
        saveOnServer("b204");
        list.refresh();
        waitUntil(() -> list.getAdapter().getItemCount() == empty + 2, "the background saved since");
    }

    /** Saves a background to this user's materials on the server stand-in, as a download on another phone does. */
    @SuppressWarnings("unchecked")
    private void saveOnServer(String id) throws Exception {
        // Changes the user's materials record under the Store lock so the server sees the save on
        // its next reply.
        synchronized (Store.class) {
            Object mine = Store.part("materials", HashMap::new).get(user.id);
            // saved maps a category to its ids; computeIfAbsent creates the bg set on first use,
            // and the LinkedHashSet keeps the order of saving and ignores an id saved twice.
            Field saved = mine.getClass().getDeclaredField("saved");
            saved.setAccessible(true);
            ((Map<String, LinkedHashSet<String>>) saved.get(mine)).computeIfAbsent("bg", k -> new LinkedHashSet<>()).add(id);
        }
    }

    @Test
    public void myTemplatesStayListedWhenLoadingMoreFindsNoMore() throws Exception {
        // 24 templates make exactly one full first page, so the load-more gets nothing back.
        MaterialTemplateFragment page = templatesLoadedMore("t6", 24); // a full first page, and nothing after it
        assertEquals(24, templates(page).size());
        assertFalse(page.getView().findViewById(R.id.empty_layout).isShown());
    }

    @Test
    public void myTemplatesLoadedMoreFollowTheFirstPage() throws Exception {
        // 25 templates make a full first page plus one more, so the load-more brings the 25th.
        MaterialTemplateFragment page = templatesLoadedMore("t7", 25);
        assertEquals(25, templates(page).size());
    }

    @Test
    public void myTemplatesPageRefusedIsAskedForAgainOnTheNextLoadMore() throws Exception {
        MaterialTemplateFragment page = myTemplates("t8", 25);
        // The first fling's request for page two is refused; the second fling, made after the
        // normal answer is back, must ask for the same page again.
        try (AutoCloseable refused = TestApp.answering("/diary-web/res/my_temp_list.do", Reply.fail("稍后再试"))) {
            flingToTheEnd(page);
        }
        flingToTheEnd(page);
        assertEquals("the refused second page", 25, templates(page).size());
    }

    /** My materials' templates, with this many saved on the server, after a fling to the end of the first page. */
    private MaterialTemplateFragment templatesLoadedMore(String prefix, int count) throws Exception {
        // Sets up the list, then flings once to start a load-more.
        MaterialTemplateFragment page = myTemplates(prefix, count);
        flingToTheEnd(page);
        return page;
    }

    /** My materials' templates, with this many saved on the server, once the first page is listed. */
    private MaterialTemplateFragment myTemplates(String prefix, int count) throws Exception {
        // Ids are the prefix followed by 10 + i, so prefix "t6" with 24 templates gives "t610"
        // through "t633".
        String[] ids = new String[count];
        synchronized (Store.class) {
            JsonArray items = Store.seed.getAsJsonObject("materials").getAsJsonArray("items");
            for (int i = 0; i < ids.length; i++) {
                ids[i] = prefix + (10 + i);
                items.add(Reply.obj("id", ids[i], "cate", "temp", "tag", "mine", "name", "模板" + i));
            }
        }
        // The items are first added to the seeded catalogue, then given to this user.
        apiserver.MaterialTestData.giveTemplates(user, ids);
        MaterialManagementActivity mine = open(MaterialManagementActivity.class);
        MaterialViews.tap(mine, mine.getString(R.string.template));
        MaterialTemplateFragment page = BookViews.fragment(mine, MaterialTemplateFragment.class);
        // The first page shows 24 templates, so callers pass at least 24 or this wait cannot end.
        waitUntil(() -> templates(page).size() == 24, "the first page");
        return page;
    }

    private static void flingToTheEnd(MaterialTemplateFragment page) {
        ((XRecyclerView) page.getView().findViewById(R.id.recyclerView)).smoothScrollBy(0, 50000);
        TestApp.idle(1000);
        TestApp.settle();
    }

    private static List<?> templates(MaterialTemplateFragment page) {
        try {
            // mListData is private, so it is read by reflection; a failure becomes an
            // AssertionError, which fails the test without adding a throws clause.
            Field field = MaterialTemplateFragment.class.getDeclaredField("mListData");
            field.setAccessible(true);
            return (List<?>) field.get(page);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLaceRowReusedForALaceNotDownloadedShowsItUnselected() {
        MaterialManagementActivity mine = open(MaterialManagementActivity.class);
        List<DiaryLaceItem> laces = new ArrayList<>();
        for (boolean downloaded : new boolean[]{true, false}) {
            // Ids come from the list size, giving l400 (downloaded) and l401 (not downloaded).
            laces.add(new DiaryLaceItem("l40" + laces.size(), "", "", "花边", "", "", "", "", "", null, "", "", "", "", "lace", downloaded, false, 0));
        }
        // Only the downloaded lace is marked as selected in the activity.
        mine.mLaceSelectData.add(laces.get(0));
        // The raw cast lets the test call createViewHolder and bindViewHolder directly, with no
        // RecyclerView attached.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter) new MaterialLaceAdapter(mine, laces);
        RecyclerView.ViewHolder row = adapter.createViewHolder(new android.widget.FrameLayout(mine), 0);
        ImageView mark = row.itemView.findViewById(R.id.iv_select);
        // Binding the same holder to position 0 and then to position 1 checks that reusing the row
        // resets its mark for a lace that is not downloaded.
        adapter.bindViewHolder(row, 0);
        assertEquals(R.mipmap.orange_plus, shadowOf(mark.getDrawable()).getCreatedFromResId());
        adapter.bindViewHolder(row, 1);
        assertEquals(R.mipmap.no_selected_gray_circle, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void laceListPulledDownShowsEachOnlineLaceOnce() {
        // The user owns lace l401 on the server, so it appears in the online list.
        apiserver.MaterialTestData.giveLaces(user, "l401");
        MaterialManagementActivity mine = open(MaterialManagementActivity.class);
        MaterialViews.tap(mine, mine.getString(R.string.lace));
        TestApp.settle();
        XRecyclerView laces = null;
        for (android.support.v4.app.Fragment page : mine.getSupportFragmentManager().getFragments()) {
            if (page instanceof MaterialLaceFragment) laces = page.getView().findViewById(R.id.recyclerView);
        }
        // The count after the first load must not grow after a pull down, so l401 is not listed
        // twice.
        int shown = laces.getAdapter().getItemCount();
        laces.refresh();
        TestApp.settle();
        assertEquals(shown, laces.getAdapter().getItemCount());
    }
}
