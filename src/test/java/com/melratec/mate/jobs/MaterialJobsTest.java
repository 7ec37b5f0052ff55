/*
 * Robolectric tests that drive the material market screens against an in-process test server whose
 * state lives in Store. Each test starts from a fresh login, opens a screen through the TestApp
 * helpers, taps rows found by their visible names, and then checks three things: the intent
 * launched next, what DatabaseBusiness and the download folder hold locally, and what the server
 * recorded. Tests that change the server's seed data or read its records hold the Store class
 * monitor while they do it, since the server reads the same objects from its own threads. The
 * server starts once per class, each test logs in anew, and TestApp.settle runs after every test.
 */
package com.melratec.mate.jobs;

import static com.melratec.mate.TestApp.next;
import static com.melratec.mate.TestApp.nextName;
import static com.melratec.mate.TestApp.open;
import static com.melratec.mate.TestApp.texts;
import static com.melratec.mate.TestApp.waitUntil;
import static com.melratec.mate.jobs.MaterialViews.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melratec.mate.R;
import com.melratec.mate.TestApp;
import com.melratec.mate.activity.ArtistActivity;
import com.melratec.mate.activity.CreateOrModifyDiaryActivity;
import com.melratec.mate.activity.IntegralBackDetailActivity;
import com.melratec.mate.activity.MarketActivity;
import com.melratec.mate.activity.MarketTempDetailActivity;
import com.melratec.mate.activity.MaterialManagementActivity;
import com.melratec.mate.activity.MaterialPayActivity;
import com.melratec.mate.activity.VipActivity;
import com.melratec.mate.activity.VipExclusiveBgDetailActivity;
import com.melratec.mate.application.ApplicationManager;
import com.melratec.mate.bean.StickerDataBean;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.fragment.IntegralStickerFragment;
import com.melratec.mate.fragment.MarketExchangeFragment;
import com.melratec.mate.network.entity.MarketTemplateEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.DiaryResTempUtil;
import com.melratec.mate.utils.DownLoaderTask;
import com.melratec.mate.utils.ZipExtractorTask;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import apiserver.ArtistTestData;
import apiserver.Reply;
import apiserver.Store;

/** The material market: templates, backgrounds, stickers, paying, and exchanging points. */
@RunWith(RobolectricTestRunner.class)
public class MaterialJobsTest {

    /**
     * Static so the count survives JUnit creating a new instance per test; each login gets its own
     * phone number, e.g. the first is "13800061" + 101 = "13800061101", the second ends in 102.
     */
    private static int logins;
    /**
     * The server-side record of the logged-in user; tests set its score directly and compare its
     * id with what the server records.
     */
    private Store.User user;

    /**
     * Runs once before any test of the class, so every test talks to the same server and its
     * accumulated Store state.
     */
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
        // What a new process runs after consent, pointing the image host at this test's server.
        ApplicationManager.mIsInit = false;
        ApplicationManager.init();
        // A new process: the detail screens of earlier tests were never closed, which clears this.
        DiaryResTempUtil.clearMarketTemplateList();
        // Pre-incrementing logins before adding 100 keeps every suffix three digits long for the
        // first 899 tests.
        user = TestApp.loginAs("13800061" + (100 + ++logins), "secret1");
    }

    /**
     * Waiting for the first template row before reading the texts makes sure the tags are read
     * after the server's list arrived, which is also why the loading text must be gone.
     */
    @Test
    public void marketShowsTheServersTemplateTagsAndLeadsToMyMaterials() {
        MarketActivity market = open(MarketActivity.class);
        row(market, "晴天小记");
        String shown = texts(market);
        assertTrue(shown, shown.contains("日常") && shown.contains("旅行"));
        assertFalse(shown, shown.contains(market.getString(R.string.loading)));
        market.findViewById(R.id.material_layout).performClick();
        assertEquals(MaterialManagementActivity.class.getName(), nextName(market));
    }

    /**
     * The same buy button is tapped twice: the first tap downloads template t101 together with its
     * picture p301, and only once it is stored does the second tap open the editor with the
     * template's id.
     */
    @Test
    public void freeTemplateDownloadsIntoTheLocalDbThenOpensInTheEditor() {
        MarketActivity market = open(MarketActivity.class);
        row(market, "晴天小记").findViewById(R.id.pic).performClick();
        Activity detail = open(next(market));
        assertEquals(MarketTempDetailActivity.class, detail.getClass());
        waitUntil(() -> texts(detail).contains("晴天小记"), "the template detail");
        detail.findViewById(R.id.buy).performClick();
        waitUntil(() -> !DatabaseBusiness.getTemplate("t101").isEmpty(), "the template to be stored");
        assertTrue(new File(Constants.DIARY_SD_DOWNLOAD, "p301.png").length() > 0);

        detail.findViewById(R.id.buy).performClick();
        Intent editor = next(detail);
        assertEquals(CreateOrModifyDiaryActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("t101", editor.getStringExtra("template_id"));
    }

    /**
     * The page count is read before recreate and compared after, so a detail screen that lost its
     * list on recreation would show a different count.
     */
    @Test
    public void templateDetailKeepsItsTemplatesWhenTheScreenIsTurned() {
        MarketActivity market = open(MarketActivity.class);
        row(market, "晴天小记").findViewById(R.id.pic).performClick();
        ActivityController<MarketTempDetailActivity> controller = Robolectric.buildActivity(MarketTempDetailActivity.class, next(market)).setup();
        waitUntil(() -> texts(controller.get()).contains("晴天小记"), "the template detail");
        int pages = ((ViewPager) controller.get().findViewById(R.id.viewPager)).getAdapter().getCount();
        controller.recreate();
        TestApp.settle();
        assertEquals(pages, ((ViewPager) controller.get().findViewById(R.id.viewPager)).getAdapter().getCount());
        assertTrue(texts(controller.get()).contains("晴天小记"));
    }

    /**
     * An artist's own store opens a detail with that artist's single template, so exactly one page
     * must survive the recreation.
     */
    @Test
    public void artistsTemplateDetailKeepsItsTemplateWhenTheScreenIsTurned() {
        Store.User artist;
        // The new user and its template are written under the Store lock because the server may
        // read Store concurrently.
        synchronized (Store.class) {
            artist = Store.newUser();
            artist.art = true;
            ArtistTestData.matter(artist, "春日手账", "1");
        }
        ArtistActivity store = open(ArtistActivity.class, new Intent().putExtra("user_id", artist.id));
        row(store, "春日手账").findViewById(R.id.pic).performClick();
        ActivityController<MarketTempDetailActivity> controller = Robolectric.buildActivity(MarketTempDetailActivity.class, next(store)).setup();
        waitUntil(() -> texts(controller.get()).contains("春日手账"), "the template detail");
        controller.recreate();
        TestApp.settle();
        assertEquals(1, ((ViewPager) controller.get().findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    /**
     * Opens the paid travel template, chooses Alipay and pays. The payment fails, yet the server
     * still records an unpaid order and the template is not stored locally.
     */
    @Test
    public void paidTemplateGoesToPaymentWhichStaysUnpaid() {
        MarketActivity market = open(MarketActivity.class);
        row(market, "晴天小记");
        MaterialViews.tap(market, "旅行");
        row(market, "旅途手账").findViewById(R.id.pic).performClick();
        Activity detail = open(next(market));
        waitUntil(() -> texts(detail).contains("旅途手账"), "the template detail");
        detail.findViewById(R.id.buy).performClick();
        Intent payIntent = next(detail);
        assertEquals(MaterialPayActivity.class.getName(), payIntent.getComponent().getClassName());

        Activity pay = open(payIntent);
        Controls.show(pay.getWindow().getDecorView());
        // Counting orders before paying makes index before point at the order this test creates;
        // in that record field 1 is the user id and field 3 the template id.
        int before = orders().size();
        pay.findViewById(R.id.ll_alipay).performClick();
        TestApp.idle(100);
        pay.findViewById(R.id.tv_pay).performClick();
        assertEquals(pay.getString(R.string.pay_fail), TestApp.nextToast());
        String[] order = orders().get(before);
        assertEquals(user.id, order[1]);
        assertEquals("t102", order[3]);
        assertTrue(DatabaseBusiness.getTemplate("t102").isEmpty());
    }

    /**
     * Buys the travel template by handing the detail screen a paid result, then checks that only
     * its row shows bought while the daily tab's new paid template keeps its price.
     */
    @Test
    public void templateBoughtInOneTabIsMarkedBoughtThereAndNotAtItsPlaceInAnother() {
        synchronized (Store.class) { // a second paid template in each tab
            JsonArray items = Store.seed.getAsJsonObject("materials").getAsJsonArray("items");
            // Prices are in cents: 300 is shown as ￥3.00 (300 / 100), as the last assertion
            // expects.
            items.add(Reply.obj("id", "t104", "cate", "temp", "tag", "daily", "name", "雨天小记", "price", 300));
            items.add(Reply.obj("id", "t105", "cate", "temp", "tag", "travel", "name", "海边手账", "price", 500));
        }
        MarketActivity market = open(MarketActivity.class);
        row(market, "雨天小记");
        MaterialViews.tap(market, "旅行");
        row(market, "海边手账").findViewById(R.id.pic).performClick();
        Activity detail = open(next(market));
        waitUntil(() -> texts(detail).contains("海边手账"), "the template detail");
        detail.findViewById(R.id.buy).performClick();
        Intent payIntent = next(detail);
        MarketTemplateEntity.DataBean.TempListBean paid = (MarketTemplateEntity.DataBean.TempListBean) payIntent.getSerializableExtra("template");
        paid.setStatus("1"); // paid, as the payment screen hands it back
        // Stands in for the payment screen returning RESULT_OK with a copy of the template whose
        // status is 1, which is what the detail screen reacts to.
        shadowOf(detail).receiveResult(payIntent, Activity.RESULT_OK, new Intent().putExtra("template", paid));
        TestApp.idle(100);
        assertTrue(MaterialViews.shows(row(market, "海边手账"), market.getString(R.string.buy_out)));
        MaterialViews.tap(market, "日常");
        assertTrue("still for sale", MaterialViews.shows(row(market, "雨天小记"), "￥3.00"));
    }

    /**
     * Loads the second page of a tab, switches to another tab and back, and checks that the rows
     * now shown carry no title twice.
     */
    @Test
    public void templatesLoadedMoreAreListedOnceAfterGoingTwoTabsAwayAndBack() {
        synchronized (Store.class) { // a third tab with two pages of templates
            Store.seed.getAsJsonObject("materials").getAsJsonObject("tags").getAsJsonArray("temp").add(Reply.obj("key", "city", "value", "城市"));
            JsonArray items = Store.seed.getAsJsonObject("materials").getAsJsonArray("items");
            for (int i = 0; i < 16; i++) {
                // Ids run t120 to t135 and names 模板0 to 模板15; sixteen templates are enough to need
                // a second page here.
                items.add(Reply.obj("id", "t1" + (20 + i), "cate", "temp", "tag", "city", "name", "模板" + i));
            }
        }
        MarketActivity market = open(MarketActivity.class);
        row(market, "晴天小记");
        MaterialViews.tap(market, "城市");
        XRecyclerView first = (XRecyclerView) row(market, "模板0").getParent();
        // The first fling reaches the end and triggers the second page. After settle, the second
        // fling reaches the new end, so 模板15 can be found.
        fling(first); // to the end, which loads the second page
        TestApp.settle();
        fling(first);
        row(market, "模板15");
        MaterialViews.tap(market, "日常");
        MaterialViews.tap(market, "城市");
        TestApp.settle();
        XRecyclerView list = (XRecyclerView) row(market, "模板14").getParent(); // the page shown again, where it was left
        fling(list);
        TestApp.settle();
        List<String> names = new ArrayList<>();
        // Only rows currently laid out as children are collected; rows without a title view are
        // skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null) names.add(title.getText().toString());
        }
        // A duplicated title makes the set smaller than the list, and the list is printed as the
        // message.
        assertEquals(names.toString(), new java.util.HashSet<>(names).size(), names.size());
    }

    /** Flings a list until it reaches its end. */
    private static void fling(XRecyclerView list) {
        // Scrolls down (direction 1) at most 10 times, 2000 px each, idling 500 ms after each step
        // so loading and layout can run; it stops early once the list can't scroll further down.
        for (int i = 0; i < 10 && list.canScrollVertically(1); i++) {
            list.smoothScrollBy(0, 2000);
            TestApp.idle(500);
        }
    }

    /**
     * Downloads a free background from its detail screen and checks the extracted parts, the
     * database rows, the market's view of it afterwards, and the pictures shown when it is used in
     * the editor.
     */
    @Test
    public void freeBackgroundIsUnzippedIntoTheDownloadFolderAndUsedInTheEditor() {
        synchronized (Store.class) { // an unbought paid background ahead of the free one on its page
            JsonArray items = Store.seed.getAsJsonObject("materials").getAsJsonArray("items");
            for (int i = 0; i < items.size(); i++) {
                if ("b201".equals(items.get(i).getAsJsonObject().get("id").getAsString())) {
                    // set returns the replaced b201, which add then appends at the end, so paid
                    // b207 takes b201's place ahead of it.
                    items.add(items.set(i, Reply.obj("id", "b207", "cate", "bg", "tag", "plain", "name", "樱桃红", "price", 250)));
                    break;
                }
            }
        }
        MarketActivity market = open(MarketActivity.class, new Intent().putExtra("id", 3));
        row(market, "奶油白").findViewById(R.id.bg_layout).performClick();
        Activity detail = open(next(market));
        assertEquals(IntegralBackDetailActivity.class, detail.getClass());
        // The paid b207 sits before b201 in the list, yet the detail pager holds one page, so paid
        // backgrounds are left out of it.
        assertEquals("only the free background", 1, ((ViewPager) detail.findViewById(R.id.viewPager)).getAdapter().getCount());
        TextView button = detail.findViewById(R.id.download);
        assertEquals(detail.getString(R.string.download_immediate), button.getText().toString());
        button.performClick();
        // The button text changes from download_immediate to immediately_use once the download is
        // done, so it serves as the signal.
        waitUntil(() -> detail.getString(R.string.immediately_use).contentEquals(button.getText()), "the download");
        View paid = row(market, "樱桃红");
        // 250 cents reads as ￥2.50; the free download must not mark the paid row as bought.
        assertTrue("the paid one keeps its price", MaterialViews.shows(paid, "￥2.50"));
        paid.findViewById(R.id.bg_layout).performClick();
        assertEquals(MaterialPayActivity.class.getName(), nextName(market));
        row(market, "奶油白").findViewById(R.id.bg_layout).performClick();
        Activity again = open(next(market));
        assertEquals("the market knows it is downloaded", again.getString(R.string.immediately_use),
                ((TextView) again.findViewById(R.id.download)).getText().toString());

        // The package yields the main picture plus head, body and foot parts, each of which must
        // be non-empty.
        for (String part : new String[]{"b201.png", "b201_head.png", "b201_body.png", "b201_foot.png"}) {
            assertTrue(part, new File(Constants.DIARY_SD_DOWNLOAD, part).length() > 0);
        }
        assertEquals(1, DatabaseBusiness.getBg("b201").size());
        assertTrue(DatabaseBusiness.getDownloadBgList().stream().anyMatch(bg -> "b201".equals(bg.id)));

        button.performClick();
        Intent editor = next(detail);
        assertEquals(CreateOrModifyDiaryActivity.class.getName(), editor.getComponent().getClassName());
        // The editor is opened with type 9 and market data naming b201.
        assertEquals(9, editor.getIntExtra("type", 0));
        assertTrue(editor.getStringExtra("marketdata").contains("b201"));
        Activity page = open(editor);
        TestApp.idle(600); // the editor lays out the market's page 600 ms after opening
        assertShows(page.findViewById(R.id.head_image), "b201_head.png");
        assertShows(((ViewGroup) page.findViewById(R.id.body)).getChildAt(0), "b201_body.png");
    }

    /**
     * Builds a zip whose entry data is damaged, runs the extractor on it, and expects an error
     * report, a failure toast, the zip left in place and no extracted file.
     */
    @Test
    public void packageDamagedInTransitIsReportedAsFailedAndKept() throws Exception {
        File folder = Files.createTempDirectory("pkg").toFile();
        File zip = new File(folder, "b299.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("b299.png"));
            // 20000 zero bytes give the entry a body whose first byte can be overwritten.
            out.write(new byte[20000]);
        }
        // In a zip local header, offset 26 holds the name length and 28 the extra-field length,
        // both little-endian, so the data starts at 30 + name + extra; with the 8-character name
        // b299.png it starts at 38 plus the extra length.
        try (RandomAccessFile file = new RandomAccessFile(zip, "rw")) { // a broken first block of the entry's data
            file.seek(26);
            // Reads low byte first, then the high byte shifted by 8, giving each 16-bit length.
            int name = file.read() | file.read() << 8, extra = file.read() | file.read() << 8;
            file.seek(30 + name + extra);
            file.write(0xFF);
        }
        // A one-element array lets the anonymous listener store which callback ran so waitUntil
        // can see it; a later callback overwrites an earlier one.
        String[] heard = new String[1];
        // Runs the extractor on its own single thread so this test thread can poll for the result.
        new ZipExtractorTask(zip.getPath(), folder.getPath(), RuntimeEnvironment.getApplication(), true,
                new DownLoaderTask.OnDownloadCompleteListener() {
                    public void onComplete() { heard[0] = "complete"; }
                    public void onStart() { }
                    public void onError() { heard[0] = "error"; }
                    public void setProgress(int progress) { }
                    public void setMaxProgress(int progress) { }
                }).executeOnExecutor(Executors.newSingleThreadExecutor());
        waitUntil(() -> heard[0] != null, "the unzip");
        assertEquals("error", heard[0]);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.download_fail), TestApp.toast());
        assertTrue("the package is kept", zip.exists());
        assertFalse("no partly written picture is left", new File(folder, "b299.png").exists());
    }

    /** The image view shows the picture of this file in the download folder. */
    private static void assertShows(View view, String file) {
        // The image view's drawable must be a BitmapDrawable; its bitmap is compared pixel by
        // pixel with the file decoded from the download folder, whose path is built by plain
        // string concatenation.
        Bitmap shown = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        assertTrue(file, shown.sameAs(BitmapFactory.decodeFile(Constants.DIARY_SD_DOWNLOAD + file)));
    }

    /**
     * Tapping a free sticker only toasts that it is used in the editor. A paid background on the
     * 格纹 tab goes to payment with type background.
     */
    @Test
    public void stickersShowFreeToUseAndPaidBackgroundsGoToPayment() {
        MarketActivity market = open(MarketActivity.class, new Intent().putExtra("id", 2));
        row(market, "小猫").findViewById(R.id.iv_sticker).performClick();
        assertEquals("去编辑中使用", TestApp.toast());

        MarketActivity backgrounds = open(MarketActivity.class, new Intent().putExtra("id", 3));
        row(backgrounds, "奶油白");
        MaterialViews.tap(backgrounds, "格纹");
        row(backgrounds, "蓝格纹").findViewById(R.id.bg_layout).performClick();
        Intent pay = next(backgrounds);
        assertEquals(MaterialPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("background", pay.getStringExtra("type"));
    }

    /**
     * The score goes from 8 to 3, so the exchange costs 5 points, and the server's latest score
     * record holds -5 in its third field.
     */
    @Test
    public void exchangingABackgroundSpendsPoints() {
        user.score = 8;
        MarketActivity market = exchangePage(2);
        row(market, "粉格纹").findViewById(R.id.not_exchange).performClick();
        waitUntil(() -> user.score == 3, "the points to be spent");
        assertEquals("-5", lastScore()[2]);
    }

    /**
     * Exchanges two templates for points, then taps both download buttons back to back without
     * waiting, and checks that both end up stored and both buttons hide.
     */
    @Test
    public void twoTemplatesForPointsDownloadedAtOnceAreBothKept() {
        synchronized (Store.class) {
            // t109 costs 30 points and refers to background b201 and sticker p301, so its download
            // needs those too; 200 points cover both exchanges.
            Store.seed.getAsJsonObject("materials").getAsJsonArray("items").add(Reply.obj("id", "t109", "cate", "temp", "tag", "daily",
                    "name", "早安", "score", 30, "bg", "b201", "stickers", Reply.list(java.util.Arrays.asList("p301")), "text", "早"));
        }
        user.score = 200;
        MarketActivity market = exchangePage(0);
        for (String name : new String[]{"周末计划", "早安"}) {
            row(market, name).findViewById(R.id.not_exchange).performClick();
            // Waiting for each download button before the next exchange keeps the exchanges one at
            // a time; only the downloads overlap.
            waitUntil(() -> row(market, name).findViewById(R.id.download).isShown(), "the exchange of " + name);
        }
        row(market, "周末计划").findViewById(R.id.download).performClick();
        row(market, "早安").findViewById(R.id.download).performClick();
        waitUntil(() -> !DatabaseBusiness.getTemplate("t103").isEmpty() && !DatabaseBusiness.getTemplate("t109").isEmpty(), "both templates");
        // The 500 ms idle gives both rows time to redraw after storing before their buttons are
        // checked.
        TestApp.idle(500);
        assertFalse(row(market, "周末计划").findViewById(R.id.download).isShown());
        assertFalse(row(market, "早安").findViewById(R.id.download).isShown());
    }

    /**
     * The server answers the exchange with business code 1 and a message, which must be toasted
     * while the buttons stay as they were.
     */
    @Test
    public void aTemplateExchangeTheServerRefusesStaysUnbought() throws Exception {
        MarketActivity market = exchangePage(0);
        row(market, "周末计划").findViewById(R.id.bg_layout).performClick();
        Activity detail = open(next(market));
        // The override lasts for the try block only; closing it returns the endpoint to its normal
        // answer.
        try (AutoCloseable refused = TestApp.answering("/diary-web/eshop/virt/score_pay.do",
                Reply.ok("data", Reply.obj("busCode", "1", "busMsg", "积分不足")))) {
            detail.findViewById(R.id.not_exchange).performClick();
            assertEquals("积分不足", TestApp.nextToast());
        }
        assertTrue(detail.findViewById(R.id.not_exchange).isShown());
        assertFalse(detail.findViewById(R.id.already_exchange).isShown());
    }

    /**
     * Spends points on the first sticker on the sticker page, then downloads it and waits for
     * sticker p304 to appear in the local sticker list.
     */
    @Test
    public void aStickerBoughtWithPointsDownloadsFromTheMarket() {
        user.score = 100;
        MarketActivity market = exchangePage(1);
        View sticker = MaterialViews.firstRow(market, R.id.iv_sticker);
        sticker.findViewById(R.id.not_exchange).performClick();
        // The first row is looked up again after each step rather than reusing sticker, so the
        // checks read whichever view holds that row after the list redraws.
        waitUntil(() -> MaterialViews.firstRow(market, R.id.iv_sticker).findViewById(R.id.already_exchange).isShown(), "the exchange");
        View download = MaterialViews.firstRow(market, R.id.iv_sticker).findViewById(R.id.download);
        assertTrue("a bought sticker offers its download", download.isShown());
        download.performClick();
        waitUntil(() -> DatabaseBusiness.getMyStickerList().stream()
                .anyMatch(tab -> tab.diaryStickerItemArrayList.stream().anyMatch(item -> "p304".equals(item.id))), "the download");
    }

    /**
     * Without VIP the detail offers open_vip. The button opens the VIP screen and finishes the
     * detail, and background b205 is not stored.
     */
    @Test
    public void vipBackgroundSendsAUserWithoutVipToTheVipScreen() {
        VipActivity vip = open(VipActivity.class);
        row(vip, "薄荷绿").performClick();
        Activity detail = open(next(vip));
        assertEquals(VipExclusiveBgDetailActivity.class, detail.getClass());
        TextView button = detail.findViewById(R.id.download);
        assertEquals(detail.getString(R.string.open_vip), button.getText().toString());
        button.performClick();
        assertEquals(VipActivity.class.getName(), nextName(detail));
        assertTrue(detail.isFinishing());
        assertTrue(DatabaseBusiness.getBg("b205").isEmpty());
    }

    /** The market's exchange tab, on one of its pages (template, sticker, background, font, effect). */
    static MarketActivity exchangePage(int page) {
        MarketActivity market = open(MarketActivity.class, new Intent().putExtra("id", 4));
        ((TabLayout) market.findViewById(R.id.exchange_tabs)).getTabAt(page).select();
        return market;
    }

    /**
     * Returns a new list copied under the lock, so later server writes don't change what the
     * caller iterates; the String arrays themselves are shared.
     */
    private static List<String[]> orders() {
        synchronized (Store.class) {
            return new ArrayList<>(Store.part("unpaidOrders", ArrayList::new));
        }
    }

    /**
     * The latest score record, read under the lock; callers expect at least one record to exist.
     */
    private static String[] lastScore() {
        synchronized (Store.class) {
            return Store.scores.get(Store.scores.size() - 1);
        }
    }

    /**
     * For a free background not yet downloaded, the row's download button opens the detail screen,
     * which still offers download_immediate.
     */
    @Test
    public void freeBackgroundsDownloadButtonOpensItsDetail() {
        MarketActivity market = open(MarketActivity.class, new Intent().putExtra("id", 3));
        View download = row(market, "奶油白").findViewById(R.id.download);
        assertTrue("a free background not yet downloaded offers its download", download.isShown());
        download.performClick();
        Activity detail = open(next(market));
        assertEquals(IntegralBackDetailActivity.class, detail.getClass());
        assertEquals(detail.getString(R.string.download_immediate),
                ((TextView) detail.findViewById(R.id.download)).getText().toString());
    }

    /**
     * Loads two pages of point stickers, leaves and re-enters the screen, and checks that the
     * reloaded list holds each sticker id once.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void stickersForPointsAreListedOnceAfterLeavingTheSecondPage() throws Exception {
        synchronized (Store.class) { // a page of 32 stickers for points and a second one
            JsonArray items = Store.seed.getAsJsonObject("materials").getAsJsonArray("items");
            for (int i = 0; i < 32; i++) {
                // Ids p410 to p441; with the seeded point stickers this fills the first page at 32
                // and leaves one for the second, giving 33.
                items.add(Reply.obj("id", "p4" + (10 + i), "cate", "paster", "tag", "animal", "name", "贴纸" + i, "score", 10));
            }
        }
        ActivityController<MarketActivity> controller = Robolectric.buildActivity(MarketActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MarketActivity.class).putExtra("id", 4)).setup();
        MarketActivity market = controller.get();
        ((TabLayout) market.findViewById(R.id.exchange_tabs)).getTabAt(1).select();
        MarketExchangeFragment exchange = BookViews.fragment(market, MarketExchangeFragment.class);
        IntegralStickerFragment page = (IntegralStickerFragment) exchange.getChildFragmentManager().getFragments().stream()
                .filter(IntegralStickerFragment.class::isInstance).findFirst().get();
        // Reads the fragment's private list by reflection and keeps the same list object, so the
        // waits below see it change in place.
        Field field = IntegralStickerFragment.class.getDeclaredField("dataBeanList");
        field.setAccessible(true);
        List<StickerDataBean> listed = (List<StickerDataBean>) field.get(page);
        waitUntil(() -> listed.size() == 32, "the first page");
        XRecyclerView list = page.getView().findViewById(R.id.recyclerview);
        // A 50000 px scroll reaches the end in one step, which triggers loading the second page.
        list.smoothScrollBy(0, 50000); // a fling to the end of the list
        TestApp.idle(1000);
        waitUntil(() -> listed.size() == 33, "the second page");

        // Walks the activity through leaving and returning, which reloads the list.
        controller.pause().stop().restart().start().resume();
        // Waiting for the size to leave 33 shows the reload has begun; the assertion then compares
        // the size with the number of distinct resource ids.
        waitUntil(() -> listed.size() != 33, "the list to load again");
        assertEquals("each sticker once", listed.size(), listed.stream().map(StickerDataBean::getResid).distinct().count());
    }
}
