/*
 * Drives the sticker screens against the local test server: a free sticker is tapped in the
 * market, then taken in the editor's sticker picker, stored, and placed on the page from a second
 * picker; a paid sticker's buy bar leads to payment; and two collected stickers are cut down to
 * one in the sticker manager. The server starts once for the class, each test starts with consent
 * given, a logged-in user and storage permissions, and each ends with TestApp.settle. The private
 * sticker lookups find a sticker's picture by its resid in the picker's grids, and stored reads
 * the local sticker tables.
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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.melratec.mate.R;
import com.melratec.mate.TestApp;
import com.melratec.mate.activity.CreateOrModifyDiaryActivity;
import com.melratec.mate.activity.DiaryStickerNewActivity;
import com.melratec.mate.activity.MarketActivity;
import com.melratec.mate.activity.MaterialPayActivity;
import com.melratec.mate.activity.StickerManagerActivity;
import com.melratec.mate.adapter.DiaryStickerItem;
import com.melratec.mate.adapter.MoreStickerAdapter;
import com.melratec.mate.application.ApplicationManager;
import com.melratec.mate.bean.StickerDataBean;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryStickerTable;
import com.melratec.mate.fragment.CollectStcikerChildFragment;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.widget.DiaryStickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import apiserver.Store;

/** A free sticker seen in the market is taken in the editor's sticker picker and placed on the page from it; collected stickers are deleted in "my stickers". */
@RunWith(RobolectricTestRunner.class)
public class StickerPackJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @After
    public void settle() {
        TestApp.settle();
    }

    @Before
    public void loggedIn() {
        TestApp.consentGiven();
        ApplicationManager.mIsInit = false;
        ApplicationManager.init();
        TestApp.loginAs("13700061101", "secret1");
        // The first test checks a downloaded file in external storage, so both storage permissions
        // are granted before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Test
    public void freeStickerPackIsTakenFromTheMarketAndListedInTheEditor() {
        MarketActivity market = open(MarketActivity.class, new Intent().putExtra("id", 2));
        // The market tap is checked only by its toast; the sticker is taken later, in the picker.
        row(market, "小猫").findViewById(R.id.iv_sticker).performClick();
        assertEquals("去编辑中使用", TestApp.toast());

        CreateOrModifyDiaryActivity editor = EditorJobsTest.freeDiary();
        // tab returns the intent the editor starts for its sticker tab, which is then opened as
        // the picker.
        Intent request = EditorJobsTest.tab(editor, 5);
        DiaryStickerNewActivity picker = (DiaryStickerNewActivity) open(request);
        MaterialViews.tap(picker, "萌物");
        // The first tap on a sticker that is not yet stored has to wait until the sticker is in
        // the local tables and its png file has content.
        sticker(picker, "p301").performClick();
        waitUntil(() -> stored("p301"), "the sticker to be stored");
        assertTrue(new File(Constants.DIARY_SD_DOWNLOAD, "p301.png").length() > 0);

        Intent again = EditorJobsTest.tab(editor, 5);
        DiaryStickerNewActivity second = (DiaryStickerNewActivity) open(again);
        MaterialViews.tap(second, "萌物");
        // Now that p301 is stored, the same tap finishes the picker at once, and returnResult
        // hands its result back to the editor, which must show exactly one DiaryStickerView with
        // that id.
        sticker(second, "p301").performClick();
        assertTrue(second.isFinishing());
        EditorJobsTest.returnResult(editor, second, again);
        List<DiaryStickerView> placed = EditorJobsTest.viewsOn(editor, DiaryStickerView.class);
        assertEquals(1, placed.size());
        assertEquals("p301", placed.get(0).id);
    }

    @Test
    public void paidStickerInTheMarketShowsItsBuyBarWhichLeadsToPayment() {
        // Store.seed is also read by the server, so it is changed under the Store class lock; a
        // price of 200 on p303 makes it a paid sticker.
        synchronized (Store.class) {
            for (JsonElement item : Store.seed.getAsJsonObject("materials").getAsJsonArray("items")) {
                if ("p303".equals(item.getAsJsonObject().get("id").getAsString())) item.getAsJsonObject().addProperty("price", 200);
            }
        }
        MarketActivity market = open(MarketActivity.class, new Intent().putExtra("id", 2));
        MaterialViews.tap(market, "植物");
        // bottom_layout is the row's buy bar, and it must be shown before it is clicked.
        View buy = row(market, "四叶草").findViewById(R.id.bottom_layout);
        assertTrue("the buy bar shows", buy.isShown());
        buy.performClick();
        Intent pay = next(market);
        assertEquals(MaterialPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("p303", ((StickerDataBean) pay.getSerializableExtra("sticker")).resid);
    }

    @Test
    public void collectedStickerIsDeletedInMyStickers() {
        CreateOrModifyDiaryActivity editor = EditorJobsTest.freeDiary();
        DiaryStickerNewActivity picker = (DiaryStickerNewActivity) open(EditorJobsTest.tab(editor, 5));
        MaterialViews.tap(picker, "萌物");
        // A long click collects the sticker; img_collect sits beside the picture in the same
        // parent, so the test waits on that parent for the mark.
        sticker(picker, "p301").performLongClick();
        waitUntil(() -> ((View) sticker(picker, "p301").getParent()).findViewById(R.id.img_collect).isShown(), "the collected mark");
        sticker(picker, "p302").performLongClick();
        waitUntil(() -> ((View) sticker(picker, "p302").getParent()).findViewById(R.id.img_collect).isShown(), "the collected mark");

        // A new picker is opened, so its collect tab loads with both collected stickers.
        DiaryStickerNewActivity again = (DiaryStickerNewActivity) open(EditorJobsTest.tab(editor, 5));
        MaterialViews.tap(again, again.getString(R.string.collect));
        View collected = BookViews.fragment(again, CollectStcikerChildFragment.class).getView();
        waitUntil(() -> sticker(collected, "p301") != null && sticker(collected, "p302") != null, "the collected stickers");
        assertFalse("the loaded tab and its cells show no loading", TestApp.texts(collected).contains(again.getString(R.string.loading)));
        ((ViewGroup) collected.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.img_delete).performClick();
        StickerManagerActivity manager = (StickerManagerActivity) open(next(again));
        MaterialViews.firstRow(manager, R.id.rl_item).findViewById(R.id.rl_item).performClick();
        manager.findViewById(R.id.rl_del).performClick();
        TestApp.latestDialog().findViewById(R.id.confirm).performClick();
        assertEquals(manager.getString(R.string.delete_success), TestApp.nextToast());

        // Only p301 is left after the first row was deleted, so that row held p302, the sticker
        // collected last.
        waitUntil(() -> manager.getListData().size() == 1, "the list to reload");
        assertEquals("p301", manager.getListData().get(0).id);
        // The collect tab of the first picker also has to reload and drop p302.
        waitUntil(() -> sticker(collected, "p302") == null && sticker(collected, "p301") != null, "the collect tab to reload");
    }

    /** The picture of a sticker in the picker's grids, waiting for the grid to load it. */
    private static View sticker(Activity picker, String id) {
        // The one-slot array lets the lambda keep what it found while waitUntil tries again until
        // the grid has bound the sticker.
        View[] found = new View[1];
        waitUntil(() -> (found[0] = sticker(picker.getWindow().getDecorView(), id)) != null, "the sticker " + id);
        return found[0];
    }

    private static View sticker(View view, String id) {
        // Only grids backed by MoreStickerAdapter are searched by data; a position with no bound
        // holder is skipped, so a sticker scrolled out of view counts as not found.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof MoreStickerAdapter) {
            MoreStickerAdapter adapter = (MoreStickerAdapter) ((RecyclerView) view).getAdapter();
            for (int i = 0; i < adapter.getData().size(); i++) {
                RecyclerView.ViewHolder holder = ((RecyclerView) view).findViewHolderForAdapterPosition(i);
                if (id.equals(adapter.getData().get(i).resid) && holder != null) return holder.itemView.findViewById(R.id.iv_sticker);
            }
        } else if (view instanceof ViewGroup) {
            // Other groups are searched child by child, and a plain view gives null.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = sticker(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean stored(String id) {
        // Every table's items are scanned, so a sticker counts as stored in whichever pack it
        // sits.
        for (DiaryStickerTable table : DatabaseBusiness.getMyStickerList()) {
            for (DiaryStickerItem item : table.diaryStickerItemArrayList) {
                if (id.equals(item.id)) return true;
            }
        }
        return false;
    }
}
