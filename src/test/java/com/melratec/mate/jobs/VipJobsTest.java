/*
 * Robolectric tests that drive the app's VIP screens, purchase dialog, market tabs and sticker
 * picker against the test server that TestApp starts once per class. Each test logs in a new
 * account, opens an activity, waits for content to load, then clicks views and checks texts,
 * toasts, dialogs, the next intent and the records in Store. Tests that turn a user into a member
 * or add seed materials do it under the Store.class lock before opening any screen, so the screens
 * read the changed data. The static helpers find shown views by id, the visible rights card and
 * child fragments.
 */
package com.melratec.mate.jobs;

import static com.melratec.mate.TestApp.idle;
import static com.melratec.mate.TestApp.open;
import static com.melratec.mate.TestApp.texts;
import static com.melratec.mate.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melratec.mate.R;
import com.melratec.mate.TestApp;
import com.melratec.mate.activity.CreateOrModifyDiaryActivity;
import com.melratec.mate.activity.DiaryStickerNewActivity;
import com.melratec.mate.activity.MarketActivity;
import com.melratec.mate.activity.VipActivity;
import com.melratec.mate.activity.VipRightsDialogActivity;
import com.melratec.mate.application.ApplicationManager;
import com.melratec.mate.fragment.MarketBgChildFragment;
import com.melratec.mate.fragment.MarketVipColorFragment;
import com.melratec.mate.fragment.MarketVipFragment;
import com.melratec.mate.fragment.MarketVipLaceFragment;
import com.melratec.mate.fragment.MarketVipStickerFragment;
import com.melratec.mate.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import apiserver.Reply;
import apiserver.Store;

/** Area 8: the VIP screen, a purchase that stays unpaid, VIP-only material that stays locked. */
@RunWith(RobolectricTestRunner.class)
public class VipJobsTest {

    private static final AtomicLong PHONES = new AtomicLong(13900000500L);
    /**
     * The server-side record returned by loginAs; tests read its nick and id and set its vip flag
     * directly.
     */
    private Store.User user;

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @After
    public void settle() {
        TestApp.settle();
    }

    @Before
    public void logIn() {
        TestApp.consentGiven();
        ApplicationManager.init();
        // Logs in only after consent is recorded and ApplicationManager is initialised, in that
        // order.
        user = TestApp.loginAs(String.valueOf(PHONES.incrementAndGet()), "secret1");
    }

    /**
     * Runs at a 360dp by 740dp screen so the layout has a fixed size.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void vipScreenShowsTheUserThePlansAndTheChosenPrice() {
        VipActivity vip = open(VipActivity.class);
        TextView pay = (TextView) vip.findViewById(R.id.tv_vip_pay);
        // The pay button first shows the price of the first plan, 12 yuan.
        waitUntil(() -> "支付12元开通".contentEquals(pay.getText()), "the first plan's price");
        waitUntil(() -> texts(vip).contains("尚未开通会员"), "the user's VIP status");
        View sections = vip.findViewById(R.id.recycler_vip_exclusive);
        waitUntil(() -> texts(sections).contains("薄荷绿") && texts(sections).contains("兔子") && texts(sections).contains("金色花边"),
                "each section of VIP materials");
        assertTrue(texts(vip).contains(user.nick));
        assertEquals(vip.getString(R.string.open_vip), ((TextView) vip.findViewById(R.id.tv_vip_go_to_pay)).getText().toString());

        RecyclerView plans = (RecyclerView) vip.findViewById(R.id.recycler_vip_options);
        // getChildAt(1) is the second row laid out on screen, not adapter position 1, so it picks
        // the second plan only while the list starts at its first row; the button then shows 98
        // yuan.
        plans.getChildAt(1).performClick();
        idle(100);
        assertEquals("支付98元开通", pay.getText().toString());
    }

    @Test
    public void vipPurchaseStaysUnpaid() {
        VipActivity vip = open(VipActivity.class);
        TextView pay = (TextView) vip.findViewById(R.id.tv_vip_pay);
        waitUntil(() -> "支付12元开通".contentEquals(pay.getText()), "the plans");
        pay.performClick();
        idle(100);
        // The dialog opened by the pay button is for the chosen plan, here the first one of one
        // month.
        Dialog dialog = TestApp.latestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("1个月"));
        Controls.wordsFit(dialog.getWindow().getDecorView());

        // Clears the toasts Robolectric has recorded, so the toast checked next comes from this
        // click.
        ShadowToast.reset();
        dialog.findViewById(R.id.tv_pay).performClick();
        waitUntil(() -> vip.getString(R.string.pay_fail).equals(TestApp.toast()), "Alipay's unpaid answer");
        idle(300);
        // The Alipay attempt leaves exactly one unpaid VIP order for this user, and neither the
        // app's stored flag nor the server's user becomes VIP.
        assertEquals(1, unpaidVipOrders().size());
        assertFalse(SPUtils.getBoolean("is_vip", false));
        assertFalse(user.vip);
        assertEquals(vip.getString(R.string.open_vip), ((TextView) vip.findViewById(R.id.tv_vip_go_to_pay)).getText().toString());

        // Switching the method to WeChat and paying only gives the not-installed toast, and the
        // order count stays at 1.
        dialog.findViewById(R.id.ll_wei_xin).performClick();
        dialog.findViewById(R.id.tv_pay).performClick();
        idle(300);
        assertEquals(vip.getString(R.string.no_installed_wei_xin), TestApp.toast());
        assertEquals("WeChat is not asked for an order", 1, unpaidVipOrders().size());
    }

    @Test
    public void vipOnlyStickerStaysLockedForOthersAndOffersVip() {
        // The market opened with extra id 1 shows the tab whose stickers are VIP-only.
        MarketActivity market = open(MarketActivity.class, new Intent().putExtra("id", 1));
        View sticker = waitForShown(market.getWindow().getDecorView(), R.id.iv_sticker);
        sticker.performClick();
        idle(100);
        Dialog offer = TestApp.latestDialog();
        assertTrue(offer.isShowing());
        assertTrue(texts(offer.getWindow().getDecorView()).contains("开通VIP即刻享有精选素材"));
        // Confirming the offer must start VipActivity, and the user still is not VIP afterwards.
        offer.findViewById(R.id.tv_confirm).performClick();
        assertEquals(VipActivity.class.getName(), TestApp.nextName(market));
        assertFalse(SPUtils.getBoolean("is_vip", false));
    }

    @Test
    public void memberIsOfferedRenewalAndNotStoppedAtVipStickers() {
        // The user becomes a member before any screen is opened, under the same lock the other
        // Store changes use.
        synchronized (Store.class) {
            user.vip = true;
        }
        VipActivity vip = open(VipActivity.class);
        waitUntil(() -> texts(vip).contains("会员有效"), "the member's VIP status");
        // A member sees the renewal label in place of open_vip.
        assertEquals("立即续费", ((TextView) vip.findViewById(R.id.tv_vip_go_to_pay)).getText().toString());

        MarketActivity market = open(MarketActivity.class, new Intent().putExtra("id", 1));
        View sticker = waitForShown(market.getWindow().getDecorView(), R.id.iv_sticker);
        // The latest dialog is captured before the click; assertSame then shows that no new dialog
        // appeared. This also holds when no dialog was ever shown and both values are null.
        Dialog before = TestApp.latestDialog();
        sticker.performClick();
        idle(100);
        assertSame("no VIP offer for a member", before, TestApp.latestDialog());
    }

    @Test
    public void vipStickerTakenOnceIsTakenAgainWithoutDownloadingIt() {
        synchronized (Store.class) { // the editor's sticker picker gets its VIP tab
            user.vip = true;
            // Adds a paster tag with key vip so the sticker picker shows an extra VIP tab, which
            // vipSticker expects as the last tab.
            Store.seed.getAsJsonObject("materials").getAsJsonObject("tags").getAsJsonArray("paster").add(Reply.obj("key", "vip", "value", "VIP", "isclassic", "0"));
        }
        VipActivity vip = open(VipActivity.class);
        waitUntil(() -> texts(vip).contains("会员有效"), "the member's VIP status");
        // Grants storage permissions before the sticker download is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        CreateOrModifyDiaryActivity editor = EditorJobsTest.freeDiary();
        DiaryStickerNewActivity picker = (DiaryStickerNewActivity) open(EditorJobsTest.tab(editor, 5));
        vipSticker(picker).performClick();
        // The first tap has to download the sticker, so the test waits for the picker to finish.
        waitUntil(picker::isFinishing, "the sticker to be downloaded and taken");

        DiaryStickerNewActivity again = (DiaryStickerNewActivity) open(EditorJobsTest.tab(editor, 5));
        vipSticker(again).performClick();
        // There is no wait here, so the second tap must finish the picker within the click, which
        // shows the sticker is taken from what was already downloaded.
        assertTrue("taken at once, not downloaded again", again.isFinishing());
    }

    /** The VIP sticker on the picker's VIP tab, the last one. */
    private static View vipSticker(DiaryStickerNewActivity picker) {
        // Waits for more than three tabs so the added VIP tab exists, shows the last page, and
        // lets its fragment lay out before looking for a sticker.
        ViewPager pager = picker.findViewById(R.id.viewPager);
        waitUntil(() -> pager.getAdapter().getCount() > 3, "the sticker tabs");
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        idle(300);
        return waitForShown(BookViews.fragment(picker, MarketVipStickerFragment.class).getView(), R.id.iv_sticker);
    }

    @Test
    public void vipBackgroundJustDownloadedOffersUseWhenSwipedBackTo() {
        // A second VIP background is added so the detail screen has a page 1 to swipe to next to
        // the one downloaded.
        synchronized (Store.class) {
            user.vip = true;
            JsonObject pink = new JsonObject();
            pink.addProperty("id", "b206");
            pink.addProperty("cate", "bg");
            pink.addProperty("tag", "plain");
            pink.addProperty("name", "樱花粉");
            pink.addProperty("vip", true);
            Store.seed.getAsJsonObject("materials").getAsJsonArray("items").add(pink);
        }
        VipActivity vip = open(VipActivity.class);
        waitUntil(() -> texts(vip).contains("会员有效"), "the member's VIP status");
        // Opens the detail of the VIP background named 薄荷绿 from the VIP screen.
        MaterialViews.row(vip, "薄荷绿").performClick();
        Activity detail = open(TestApp.next(vip));
        TextView button = detail.findViewById(R.id.download);
        button.performClick();
        // After the download finishes, the button offers to use the background.
        waitUntil(() -> detail.getString(R.string.immediately_use).contentEquals(button.getText()), "the download");
        ViewPager pager = detail.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        idle(100);
        // Page 1 has not been downloaded, so it offers a download. Swiping back to page 0 must
        // restore the use label.
        assertEquals(detail.getString(R.string.download_immediate), button.getText().toString());
        pager.setCurrentItem(0);
        idle(100);
        assertEquals(detail.getString(R.string.immediately_use), button.getText().toString());
    }

    @Test
    public void vipBackgroundsColoursAndLacesAreListedInTheirTabs() {
        MarketActivity market = open(MarketActivity.class, new Intent().putExtra("id", 1));
        MarketVipFragment vip = BookViews.fragment(market, MarketVipFragment.class);
        // The VIP fragment's tabs are picked by their label text, and each check then reads the
        // child fragment that tab shows.
        BookViews.text(vip.getView(), market.getString(R.string.background)).performClick();
        View backgrounds = child(vip, MarketBgChildFragment.class).getView();
        waitUntil(() -> texts(backgrounds).contains("薄荷绿"), "the VIP backgrounds");

        BookViews.text(vip.getView(), market.getString(R.string.color)).performClick();
        View colours = child(vip, MarketVipColorFragment.class).getView();
        waitUntil(() -> texts(colours).contains("#F06292"), "the VIP colours");
        RecyclerView rows = (RecyclerView) colours.findViewById(R.id.recyclerView);
        // Scrolls to the last colour row, which only then is bound and has its text read.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        idle(100);
        assertTrue(texts(colours).contains("#FF8A65\nfont"));

        BookViews.text(vip.getView(), market.getString(R.string.lace)).performClick();
        // Tapping a lace in the market only points the user to the editor by a toast.
        waitForShown(child(vip, MarketVipLaceFragment.class).getView(), R.id.iv).performClick();
        assertEquals("去编辑中使用", TestApp.toast());
    }

    /** A pull to refresh of the VIP stickers that the server refuses ends, so the next pull lists a new sticker. */
    @Test
    public void vipStickerRefreshTheServerRefusedEndsAndTheNextOneLists() throws Exception {
        MarketActivity market = open(MarketActivity.class, new Intent().putExtra("id", 1));
        MarketVipFragment vip = BookViews.fragment(market, MarketVipFragment.class);
        View stickers = child(vip, MarketVipStickerFragment.class).getView();
        waitForShown(stickers, R.id.iv_sticker);
        RecyclerView rows = (RecyclerView) stickers.findViewById(R.id.recyclerView);
        // The count before the refused refresh; for example, with 3 stickers listed the test later
        // waits for 4.
        int listed = rows.getAdapter().getItemCount();
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = stickers.findViewById(R.id.refresh_layout);
        // The refusal applies only inside this block; closing it restores the normal answer for
        // the second pull.
        try (AutoCloseable refused = TestApp.answering("/diary/vip/paster/list", Reply.fail("稍后再试"))) {
            refresh.autoRefresh();
            TestApp.settle();
            idle(500);
        }
        // The new sticker is added only after the refused pull, so only a later successful pull
        // can list it.
        synchronized (Store.class) {
            Store.seed.getAsJsonObject("materials").getAsJsonArray("items").add(
                    Reply.obj("id", "p306", "cate", "paster", "tag", "cute", "name", "小狗", "vip", true));
        }
        refresh.autoRefresh();
        waitUntil(() -> rows.getAdapter().getItemCount() == listed + 1, "the new VIP sticker");
    }

    @Test
    public void vipRightsOpenAtTheTappedRightAndPageThroughAll() {
        VipActivity vip = open(VipActivity.class);
        vip.findViewById(R.id.tv_exclusive_color).performClick();
        // Tapping the exclusive-colour right must launch VipRightsDialogActivity.
        Intent intent = TestApp.next(vip);
        assertEquals(VipRightsDialogActivity.class.getName(), intent.getComponent().getClassName());
        Activity rights = open(intent);
        ViewPager pager = rights.findViewById(R.id.viewpager_wish_list);
        // The pager opens at the tapped right, 专享颜色, the second entry of titles.
        assertEquals("专享颜色", title(pager));
        // Paging on, the pager hands back cards it dropped; each must show its own right.
        String[] titles = {"专享素材", "专享颜色", "去水印", "去广告", "不限作品数", "VIP专属标识", "增加页数", "延长回收站"};
        for (int i = 0; i < titles.length; i++) {
            // smoothScroll is false, so the scroll position lands on the page at once and title
            // can match it after a short idle.
            pager.setCurrentItem(i, false);
            idle(100);
            assertEquals(titles[i], title(pager));
        }
        rights.findViewById(R.id.img_close).performClick();
        assertTrue(rights.isFinishing());
    }

    /** The title of the rights card the pager shows. */
    private static String title(ViewPager pager) {
        // The card whose left edge equals the pager's scrollX is the one in view. If each page is
        // W pixels wide, item 2 sits at left 2W when scrollX is 2W. During a partial scroll no
        // card matches and the helper throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View card = pager.getChildAt(i);
            if (card.getLeft() == pager.getScrollX()) {
                return ((TextView) card.findViewById(R.id.tv_item_vip_rights_title)).getText().toString();
            }
        }
        throw new AssertionError("no card in view");
    }

    /**
     * Returns the first child fragment of the given type that the parent's child FragmentManager
     * holds, and fails the test when none is there.
     */
    private static Fragment child(Fragment parent, Class<? extends Fragment> type) {
        for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Reads the unpaid orders under the Store lock and copies this user's VIP ones into a new
     * list. Field 1 holds the user id and field 2 the order kind.
     */
    private List<String[]> unpaidVipOrders() {
        synchronized (Store.class) {
            List<String[]> mine = new ArrayList<>();
            for (String[] order : Store.part("unpaidOrders", ArrayList<String[]>::new)) {
                if (order[1].equals(user.id) && "vip".equals(order[2])) mine.add(order);
            }
            return mine;
        }
    }

    /**
     * A one-element array lets the lambda keep the view it found. The failure message names the
     * id's resource entry.
     */
    private static View waitForShown(View root, int id) {
        View[] found = new View[1];
        waitUntil(() -> (found[0] = shown(root, id)) != null, "a shown view " + root.getResources().getResourceEntryName(id));
        assertNotNull(found[0]);
        return found[0];
    }

    /**
     * Searches depth first. A view that is not shown ends its whole subtree, since isShown is
     * false for the children of a hidden view too, so a matching id inside a hidden tab or page is
     * never returned.
     */
    private static View shown(View view, int id) {
        if (!view.isShown()) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Refreshing the VIP colours binds the rows again; each row's swatches keep a single spacing. */
    @Test
    public void vipColourRowsBoundAgainKeepOneSwatchSpacing() {
        MarketActivity market = open(MarketActivity.class, new Intent().putExtra("id", 1));
        MarketVipFragment vip = BookViews.fragment(market, MarketVipFragment.class);
        BookViews.text(vip.getView(), market.getString(R.string.color)).performClick();
        View colours = child(vip, MarketVipColorFragment.class).getView();
        waitUntil(() -> texts(colours).contains("#F06292"), "the VIP colours");
        XRecyclerView rows = (XRecyclerView) colours.findViewById(R.id.recyclerView);
        // Refreshing binds the colour rows again, which is what could add a second decoration.
        rows.refresh();
        waitUntil(() -> texts(colours).contains("下拉刷新"), "the refreshed colours");
        int seen = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Rows without a swatch list, such as the list's header, give null and are skipped.
            // seen being above 0 proves at least one row was checked.
            RecyclerView swatches = (RecyclerView) rows.getChildAt(i).findViewById(R.id.recycler_color);
            if (swatches != null) {
                assertEquals(1, swatches.getItemDecorationCount());
                seen++;
            }
        }
        assertTrue(seen > 0);
    }

    /** With Alipay switched off by the server, paying at once uses WeChat, the one method shown. */
    @Test
    public void vipPayWithAlipaySwitchedOffAsksNoAlipayOrder() {
        VipActivity vip = open(VipActivity.class);
        TextView pay = (TextView) vip.findViewById(R.id.tv_vip_pay);
        waitUntil(() -> "支付12元开通".contentEquals(pay.getText()), "the plans");
        // put returns the previous value, which the finally block puts back so later tests see the
        // original switch.
        String alipay = com.melratec.mate.application.DiaryApplication.sOnlineParamMap.put("alipay_switch", "0");
        try {
            pay.performClick();
            idle(100);
            Dialog dialog = TestApp.latestDialog();
            // With the switch at 0 the dialog hides the Alipay choice.
            assertEquals(View.GONE, dialog.findViewById(R.id.ll_alipay).getVisibility());
            ShadowToast.reset();
            dialog.findViewById(R.id.tv_pay).performClick();
            idle(300);
            // Paying then goes to WeChat, so the result is the not-installed toast and no VIP
            // order.
            assertEquals(vip.getString(R.string.no_installed_wei_xin), TestApp.toast());
            assertEquals("the hidden Alipay is not asked for an order", 0, unpaidVipOrders().size());
        } finally {
            com.melratec.mate.application.DiaryApplication.sOnlineParamMap.put("alipay_switch", alipay);
        }
    }
}
