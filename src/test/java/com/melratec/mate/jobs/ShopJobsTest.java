/*
 * Drives the app's shop screens under Robolectric against the in-process test server, from goods
 * and diary selection through the bag, addresses, coupons, orders, payment and reviews. Each test
 * logs in as a new user, opens one screen, taps its controls and waits for the screen to settle.
 * It then checks what the screen shows and what the server's Store now holds, always reading the
 * Store under its class lock through onServer. Shared helpers build state in a fixed order:
 * storeAddress saves a default address, orderIntent puts a diary book in the bag, and placeOrder
 * uses both to leave one unpaid order. Tests that change the shared seed put it back in a finally
 * block, so later tests still find goods g1 and a single banner.
 */
package com.melratec.mate.jobs;

import static com.melratec.mate.TestApp.idle;
import static com.melratec.mate.TestApp.next;
import static com.melratec.mate.TestApp.open;
import static com.melratec.mate.TestApp.texts;
import static com.melratec.mate.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melratec.mate.R;
import com.melratec.mate.TestApp;
import com.melratec.mate.activity.WebViewCommentActivity;
import com.melratec.mate.activity.shop.AddAddressActivity;
import com.melratec.mate.application.ApplicationManager;
import com.melratec.mate.activity.shop.CommitOrderActivity;
import com.melratec.mate.activity.shop.MyCouponsActivity;
import com.melratec.mate.activity.shop.MyOrderActivity;
import com.melratec.mate.activity.shop.PayActivity;
import com.melratec.mate.activity.shop.PrintDiaryPreviewActivity;
import com.melratec.mate.activity.shop.SelectDiaryActivity;
import com.melratec.mate.activity.shop.SelectPrintDiaryCoverActivity;
import com.melratec.mate.activity.shop.SelectShippingAddressActivity;
import com.melratec.mate.activity.shop.ShopAllCommentActivity;
import com.melratec.mate.activity.shop.ShopBagActivity;
import com.melratec.mate.activity.shop.ShopGoodSendCommentActivity;
import com.melratec.mate.activity.shop.ShopHomeActivity;
import com.melratec.mate.activity.shop.ShopOrderDetailActivity;
import com.melratec.mate.db.AddressTable;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.entity.AddressListEntity;
import com.melratec.mate.network.entity.PrintDiaryCoverEntity;
import com.melratec.mate.network.entity.ShopCarEntity;
import com.melratec.mate.network.entity.ShopGoodsEntity;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.rx.PrintDiaryCoverSelectEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.webview.CommonWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import apiserver.DiaryEndpoints;
import apiserver.ShopTestData;
import apiserver.Store;
import rx.Subscription;

/** Area 7: the print shop, the bag, addresses, coupons, orders that stay unpaid, and reviews. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    /**
     * Static, so the count carries across the new test instance JUnit makes for each test.
     * incrementAndGet gives 13900000101 to the first login, then the next number to each later
     * one, so no two tests in a run share an account's bag, orders, addresses or coupons on the
     * one server.
     */
    private static final AtomicLong PHONES = new AtomicLong(13900000100L);
    /**
     * Set before each test by logIn. The server helpers use its id to pick out this user's bag,
     * orders, coupons and unpaid payments from the shared Store.
     */
    private Store.User user;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the whole class, so every test talks to the same server and the same
        // Store.
        TestApp.startServer();
    }

    @After
    public void settle() {
        // Runs after every test, whether it passed or failed.
        TestApp.settle();
    }

    @Before
    public void logIn() {
        TestApp.consentGiven();
        ApplicationManager.init();
        // Each test gets the next phone number, so server-side lists such as
        // ShopTestData.orders(user) start empty, and get(0) in the helpers is this test's own
        // entry.
        user = TestApp.loginAs(String.valueOf(PHONES.incrementAndGet()), "secret1");
    }

    @Test
    public void shopHomeListsGoodsAndOpensTheirDetailPage() {
        ShopHomeActivity shop = open(ShopHomeActivity.class);
        GridView grid = (GridView) shop.findViewById(R.id.gridView);
        // The seed holds two goods. Until the adapter reports both, the grid has no cells to tap.
        waitUntil(() -> grid.getAdapter().getCount() == 2, "the goods list");
        // Gives the grid time to lay out its cells, so texts() can read them and getChildAt(0)
        // below is not null.
        idle(100);
        assertTrue(texts(shop).contains("日记印刷书（A5）"));

        // The first cell is goods g1. Its tap must open the web detail page with the goods bean
        // attached.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent detail = next(shop);
        assertEquals(CommonWebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("h5_url").endsWith("goodsdetail.html"));
        assertEquals("g1", ((ShopGoodsEntity.DataBean) detail.getSerializableExtra("goods")).goodid);
    }

    @Test
    public void goodsCommentPageGivesItsPageTheGoodsId() {
        ShopGoodsEntity.DataBean goods = new ShopGoodsEntity.DataBean();
        goods.goodid = "g1";
        // Builds the same extras the shop passes: type 1, the goods bean, the page html, the id
        // and the "goods" category.
        WebViewCommentActivity page = open(WebViewCommentActivity.class, new Intent().putExtra("type", 1).putExtra("goods", goods)
                .putExtra("html", "https://h5.app-host.example/app/goodsdetail.html").putExtra("id", "g1").putExtra("cate", "goods"));
        idle(1000);
        android.webkit.WebView web = find(page.getWindow().getDecorView(), android.webkit.WebView.class);
        // The screen appends goodsid and the logged-in userid to the html as a query, so the
        // loaded URL must start with both.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://h5.app-host.example/app/goodsdetail.html?goodsid=g1&userid=" + user.id));
    }

    @Test
    public void shopEntriesSendGuestsToLogin() {
        // Blanking the stored userid makes the shop treat the user as a guest, so every entry
        // below must lead to the login screen.
        SPUtils.put("userid", "");
        ShopHomeActivity shop = open(ShopHomeActivity.class);
        // Shop bag, orders and coupons are each tapped in turn, and each tap must send the guest
        // to login.
        for (int id : new int[]{R.id.shopbag_layout, R.id.order_layout, R.id.quan_layout}) {
            click(shop.findViewById(id));
            assertEquals(LekuLoginActivity.class.getName(), TestApp.nextName(shop));
            idle(1100); // each entry stays disabled for a second after a tap
        }
    }

    @Test
    public void goodsDetailLinksOpenPrintingAndReviewsAndItsPaymentStaysUnpaid() {
        // Opens the web page as the shop opens a goods detail, with the title bar hidden and the
        // goods bean for g1.
        CommonWebViewActivity page = goodsPage();
        // Goes through navigate, which hands the link straight to the page's WebViewClient. The
        // app's own link handling runs without loading anything, and the goods id after "?" is
        // passed on.
        navigate(page, "https://h5.app-host.example/app/print_goods_id?g1");
        Intent print = next(page);
        assertEquals(SelectDiaryActivity.class.getName(), print.getComponent().getClassName());
        assertEquals("g1", print.getStringExtra("goods_id"));
        navigate(page, "https://h5.app-host.example/app/all_comment");
        Intent comments = next(page);
        assertEquals(ShopAllCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("g1", comments.getStringExtra("goods_id"));

        // The price in the link is in cents. 150 becomes ￥1.5 in the pay dialog.
        navigate(page, "https://h5.app-host.example/app/goods_pay&type=print&price=150&describe=A5&goodsid=g1");
        Dialog pay = TestApp.latestDialog();
        assertTrue(texts(pay.getWindow().getDecorView()).contains("￥1.5"));
        // With the default pay mode, the tap ends in the pay_fail toast. The server keeps one
        // unpaid order for this user.
        clickForToast(pay.findViewById(R.id.tv_pay), page.getString(R.string.pay_fail));
        assertEquals(1, unpaid().size());

        // Switches the dialog to WeChat.
        click(pay.findViewById(R.id.ll_wei_xin));
        // Clearing earlier toasts here means the next check sees only the toast from this tap.
        ShadowToast.reset();
        click(pay.findViewById(R.id.tv_pay));
        assertEquals(page.getString(R.string.no_installed_wei_xin), TestApp.toast());
        // The count is still 1: choosing WeChat when it is not installed must not record a second
        // unpaid order.
        assertEquals("WeChat is not asked for an order", 1, unpaid().size());
    }

    @Test
    public void diaryChoiceNeedsTheGoodsLeastPagesThenOpensThePreview() {
        // A print page is 1418 high. The short diary, 1400 high, fills one page. The long one,
        // 14200 high, fills 11 pages, since 10 × 1418 = 14180 falls short of 14200.
        serverDiary(serverBook("短篇"), 1400);
        serverDiary(serverBook("长篇"), 14200);
        SelectDiaryActivity select = open(SelectDiaryActivity.class, new Intent().putExtra("goods_id", "g1"));
        waitUntil(() -> texts(select).contains("长篇"), "the diary books");
        // The first book's single diary, 1400 high, must be loaded before select-all means
        // anything.
        waitUntil(() -> select.mDiaryList.size() == 1 && select.mDiaryList.get(0).page_height == 1400, "the first book's diary");
        TextView selectAll = (TextView) select.findViewById(R.id.tv_select_all);
        // The select-all label also has to be back in place, or the tap below can land on a screen
        // still loading.
        waitUntil(() -> select.getString(R.string.diary_select_all).contentEquals(selectAll.getText()), "the first book's diary");
        click(select.findViewById(R.id.select_layout));
        // Selecting all of the first book gives 1 of the 100 pages allowed.
        waitUntil(() -> "1/100".equals(((TextView) select.findViewById(R.id.tv_print_page)).getText().toString()), "one page chosen");
        click(select.findViewById(R.id.right_text));
        // One page is below the goods' least of 10, so going on is refused with that count in the
        // toast.
        assertEquals(select.getString(R.string.least_select_print_page, 10), TestApp.toast());

        // Taps the row that holds the long book's name. parentWithClick climbs from the label to
        // the nearest view with a click listener.
        click(parentWithClick(withText(select.findViewById(R.id.diary_book_RecyclerView), "长篇")));
        waitUntil(() -> select.mDiaryList.size() == 1 && select.mDiaryList.get(0).page_height == 14200
                && select.getString(R.string.diary_select_all).contentEquals(selectAll.getText()), "the second book's diary");
        click(select.findViewById(R.id.select_layout));
        // The choice from the first book stays: 1 + 11 = 12 pages.
        assertEquals("12/100", ((TextView) select.findViewById(R.id.tv_print_page)).getText().toString());
        // At 150 cents a page, 12 pages cost 1800 cents, shown as ￥18.0.
        assertTrue(texts(select).contains("￥18.0"));
        click(select.findViewById(R.id.right_text));
        Intent preview = next(select);
        assertEquals(PrintDiaryPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // One diary from each book goes on to the preview.
        assertEquals(2, ((List<?>) preview.getSerializableExtra("select_diary_list")).size());
    }

    @Test
    public void printPreviewPutsTheBookWithTheFirstCoverInTheBag() {
        // The diary is 14200 high, which makes 11 print pages.
        String diary = serverDiary();
        PrintDiaryPreviewActivity preview = previewOf(diary);
        Controls.show(preview.getWindow().getDecorView());
        // Only a matching toast ends the wait, so a tap that fails some other way times out
        // instead of passing.
        clickForToast(preview.findViewById(R.id.tv_add_shopping_bag), preview.getString(R.string.add_shop_bag_success));

        // The bag entry is read from the server, not from the screen.
        JsonObject entry = onServer(() -> ShopTestData.bag(user).get(0));
        // The preview uses the first cover, c1, when the user picks none.
        assertEquals("c1", entry.get("coverid").getAsString());
        assertEquals(11, entry.get("printnum").getAsInt());
        // 11 pages at 150 cents each come to 1650, stored in cents.
        assertEquals(1650, entry.get("price").getAsInt());
        assertEquals(diary, entry.getAsJsonArray("diarylist").get(0).getAsJsonObject().get("diaryid").getAsString());
    }

    @Test
    public void coverScreenListsCoversAndHandsBackTheChosenOne() {
        SelectPrintDiaryCoverActivity covers = open(SelectPrintDiaryCoverActivity.class);
        ViewGroup list = (ViewGroup) covers.findViewById(R.id.recyclerView);
        TextView title = (TextView) covers.findViewById(R.id.tv_title);
        // The title shows the cover now picked. At first it is the first cover in the list.
        waitUntil(() -> "简约白".contentEquals(title.getText()), "the first cover");
        // Picks the second row, cover c2.
        click(list.getChildAt(1).findViewById(R.id.rl_item));
        waitUntil(() -> "森林绿".contentEquals(title.getText()), "the second cover");
        assertTrue("the cover's art shows, not a photo slot", covers.findViewById(R.id.iv_cover).isShown());
        click(covers.findViewById(R.id.right_text));
        // The chosen cover comes back only through the result intent. Waiting for finishing makes
        // sure that intent has been set.
        waitUntil(covers::isFinishing, "the cover to be handed back");
        PrintDiaryCoverEntity.DataBean chosen = (PrintDiaryCoverEntity.DataBean)
                shadowOf(covers).getResultIntent().getSerializableExtra("print_cover");
        assertEquals("c2", chosen.coverid);
    }

    @Test
    public void bagListsItsBooksOpensThemAndDeletesTheSelected() {
        // Places one 11-page book in the bag through the preview screen, just as a user would.
        addToBag(serverDiary());
        ShopBagActivity bag = open(ShopBagActivity.class);
        View list = bag.findViewById(R.id.recyclerView);
        waitUntil(() -> texts(list).contains("日记印刷书（A5）"), "the bag");

        // Outside edit mode, a tap on an item opens its preview with the bag entry attached.
        click(bag.findViewById(R.id.ll_item));
        Intent preview = next(bag);
        assertEquals(PrintDiaryPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("g1", ((ShopCarEntity.DataBean) preview.getSerializableExtra("shop_bag")).goodid);

        // right_text switches the bag into edit mode. From here, ll_item taps select items and
        // bottom_layout deletes them.
        click(bag.findViewById(R.id.right_text));
        click(bag.findViewById(R.id.bottom_layout));
        // Deleting with nothing selected is refused with a toast.
        assertEquals(bag.getString(R.string.no_select_shop_bag), TestApp.toast());
        click(bag.findViewById(R.id.ll_item));
        click(bag.findViewById(R.id.bottom_layout));
        // Deleting waits for the user to confirm in the dialog. The toast shows once the server
        // has removed the entry.
        clickForToast(TestApp.latestDialog().findViewById(R.id.tv_confirm), bag.getString(R.string.delete_success));
        waitUntil(() -> !texts(list).contains("日记印刷书（A5）"), "the book to leave the bag");
        // The bag on the server must be empty too, not just the list on screen.
        assertEquals(0, (int) onServer(() -> ShopTestData.bag(user).size()));
    }

    @Test
    public void newAddressIsSavedChosenAndMadeTheDefault() {
        // Starts from an empty address list, since this user has no addresses yet.
        SelectShippingAddressActivity select = open(SelectShippingAddressActivity.class);
        click(select.findViewById(R.id.rl_add_address));
        Intent add = next(select);
        // Robolectric only records the intent, so the form is opened by hand with it.
        AddAddressActivity form = open(AddAddressActivity.class, add);
        fill(form, "张三", "13812345678", "广东-深圳-南山", "科技园1号");
        click(form.findViewById(R.id.right_text));
        // The form finishes once the server has saved the address. The save can be read only after
        // that.
        waitUntil(form::isFinishing, "the address to be saved");
        JsonObject saved = onServer(() -> ShopTestData.addresses(user).get(0));
        assertEquals("科技园1号", saved.get("address").getAsString());

        // Hands the form's result to the address list with request code 1. Robolectric does not
        // deliver results between activities by itself.
        shadowOf(select).receiveResult(add, 1, shadowOf(form).getResultIntent());
        idle(100);
        View list = select.findViewById(R.id.recyclerView);
        assertTrue(texts(list).contains("张三"));
        // Making the address the default writes it to the local database, keyed by the server's
        // addressid.
        click(select.findViewById(R.id.ll_select_default));
        List<AddressTable> stored = DatabaseBusiness.getAddressList();
        assertEquals(saved.get("addressid").getAsString(), stored.get(0).addressid);

        // right_text hands the chosen address back to the caller as "address_bean".
        click(select.findViewById(R.id.right_text));
        AddressListEntity.DataBean chosen = (AddressListEntity.DataBean)
                shadowOf(select).getResultIntent().getSerializableExtra("address_bean");
        assertEquals("张三", chosen.username);
    }

    @Test
    public void addressIsEditedThenDeleted() {
        // Saves 张三's address on the server and locally as the default, so the list has an entry to
        // edit.
        storeAddress();
        SelectShippingAddressActivity select = open(SelectShippingAddressActivity.class);
        View list = select.findViewById(R.id.recyclerView);
        waitUntil(() -> texts(list).contains("张三"), "the address list");
        // ll_edit opens the form with the address already filled in, as the name check below
        // confirms.
        click(list.findViewById(R.id.ll_edit));
        Intent edit = next(select);
        AddAddressActivity form = open(AddAddressActivity.class, edit);
        EditText name = (EditText) form.findViewById(R.id.et_name);
        assertEquals("张三", name.getText().toString());
        name.setText("李四");
        click(form.findViewById(R.id.right_text));
        waitUntil(form::isFinishing, "the change to be saved");
        assertEquals("李四", onServer(() -> ShopTestData.addresses(user).get(0).get("username").getAsString()));

        // The list is again told of the edit by hand, with request code 1.
        shadowOf(select).receiveResult(edit, 1, shadowOf(form).getResultIntent());
        idle(100);
        assertTrue(texts(list).contains("李四"));
        // Editing the default address must also rewrite the locally stored copy.
        assertEquals("the stored default follows the change", "李四", DatabaseBusiness.getAddressList().get(0).username);
        click(list.findViewById(R.id.ll_delete));
        // Deleting also goes through a confirm dialog before the server is asked.
        clickForToast(TestApp.latestDialog().findViewById(R.id.tv_confirm), select.getString(R.string.delete_success));
        assertTrue(onServer(() -> ShopTestData.addresses(user).isEmpty()));
    }

    @Test
    public void addressFormRefusesMissingOrWrongFields() {
        AddAddressActivity form = open(AddAddressActivity.class);
        // Each fill breaks one field and keeps the other three valid, so each toast names only the
        // broken field. Here it is the phone: "12345" is too short.
        fill(form, "张三", "12345", "广东-深圳-南山", "科技园1号");
        click(form.findViewById(R.id.right_text));
        assertEquals(form.getString(R.string.input_effective_phone), TestApp.toast());
        // A blank area is refused with the select-location toast.
        fill(form, "张三", "13812345678", "", "科技园1号");
        click(form.findViewById(R.id.right_text));
        assertEquals(form.getString(R.string.select_location), TestApp.toast());
        // A blank name is refused with the consignee-name toast.
        fill(form, "", "13812345678", "广东-深圳-南山", "科技园1号");
        click(form.findViewById(R.id.right_text));
        assertEquals(form.getString(R.string.input_consignee_name), TestApp.toast());
        // Gives any late request time to finish before checking that the form stayed open and the
        // server holds no address.
        idle(300);
        assertFalse(form.isFinishing());
        assertTrue(onServer(() -> ShopTestData.addresses(user).isEmpty()));
    }

    @Test
    public void couponsScreenListsTheUsersCoupons() throws Exception {
        // Gets coupon cp1 through the server's points exchange, as a user would.
        giveCoupon();
        MyCouponsActivity coupons = open(MyCouponsActivity.class);
        View list = coupons.findViewById(R.id.recyclerview);
        // The spend threshold shows through the useprice format. This coupon takes 10.0 off at
        // 50.0.
        String threshold = coupons.getString(R.string.useprice, "50.0");
        waitUntil(() -> texts(list).contains(threshold), "the coupon of 10.0 off 50.0");
        assertTrue(texts(list).contains("10.0"));
    }

    @Test
    public void couponsScrolledToTheEndLoadTheNextPage() throws Exception {
        // Sets up 25 coupons, with the first page of 20 and the footer on screen.
        MyCouponsActivity coupons = couponsOf25();
        RecyclerView list = coupons.findViewById(R.id.recyclerview);
        list.scrollToPosition(20);
        // Scrolling to row 20 loads the last 5. The 25 coupons plus the footer make 26 rows.
        waitUntil(() -> list.getAdapter().getItemCount() == 26, "the second page of 5");
    }

    @Test
    public void couponsRetriedAfterAFailedSecondPageListEachCouponOnce() throws Exception {
        MyCouponsActivity coupons = couponsOf25();
        RecyclerView list = coupons.findViewById(R.id.recyclerview);
        EmptyLayout empty = coupons.findViewById(R.id.empty_layout);
        // The coupon endpoint fails only inside this block. Closing it lets the retry below
        // succeed.
        try (AutoCloseable down = TestApp.failing("/diary-web/eshop/get_all_coupon.do")) {
            list.scrollToPosition(20);
            // The second page fails, and the empty layout shows the network error.
            waitUntil(() -> empty.getErrorState() == EmptyLayout.NETWORK_ERROR, "the second page to fail");
        }
        // Tapping the error layout asks for the list again from the start.
        click(empty);
        waitUntil(() -> empty.getErrorState() == EmptyLayout.HIDE_LAYOUT, "the first page again");
        // 21 rows, the first page of 20 and the footer: the reload replaced the list and did not
        // add to it.
        assertEquals(21, list.getAdapter().getItemCount());
    }

    @Test
    public void couponsScrolledAgainBeforeTheNextPageArrivesAskForItOnce() throws Exception {
        MyCouponsActivity coupons = couponsOf25();
        // Adds 20 more copies, so 45 coupons are on the server and a full second page of 20 is
        // waiting.
        onServer(() -> {
            List<JsonObject> mine = ShopTestData.coupons(user);
            for (int i = 0; i < 20; i++) {
                JsonObject copy = mine.get(0).deepCopy();
                copy.addProperty("couponid", "C" + Store.newId());
                mine.add(copy);
            }
            return null;
        });
        RecyclerView list = coupons.findViewById(R.id.recyclerview);
        // Scrolls to the end and then back one pixel. The scroll listener fires twice before the
        // next page can arrive.
        list.scrollBy(0, 100000);
        list.scrollBy(0, -1);
        waitUntil(() -> list.getAdapter().getItemCount() > 21, "the second page");
        idle(500);
        // 20 + 20 + the footer = 41. A second request for the same page would give 61.
        assertEquals(41, list.getAdapter().getItemCount());
    }

    /** The coupons screen of a user with 25 coupons, showing the first page of 20 and the footer. */
    private MyCouponsActivity couponsOf25() throws Exception {
        // Gives one real coupon, cp1, which the loop below copies.
        giveCoupon();
        onServer(() -> {
            List<JsonObject> mine = ShopTestData.coupons(user);
            // 1 + 24 = 25 coupons, enough for a page of 20 and a second page of 5.
            for (int i = 0; i < 24; i++) {
                // deepCopy keeps each copy independent, and each gets a fresh couponid so the list
                // sees 25 separate coupons.
                JsonObject copy = mine.get(0).deepCopy();
                copy.addProperty("couponid", "C" + Store.newId());
                mine.add(copy);
            }
            return null;
        });
        MyCouponsActivity coupons = open(MyCouponsActivity.class);
        RecyclerView list = coupons.findViewById(R.id.recyclerview);
        // The footer counts as one extra item, so a full first page shows as 21.
        waitUntil(() -> list.getAdapter().getItemCount() == 21, "the first page of 20 and the footer");
        return coupons;
    }

    @Test
    public void orderScreenPricesTheBookAndPlacesAnUnpaidOrder() {
        storeAddress();
        // The order screen gets a bag entry of one copy, and the address saved above is the
        // default.
        CommitOrderActivity order = open(CommitOrderActivity.class, orderIntent());
        TextView pay = (TextView) order.findViewById(R.id.tv_goods_money_count);
        // One 11-page book costs 16.50, and the flat 8.00 postage is added: 24.50.
        waitUntil(() -> pay.getText().toString().contains("24.50"), "the price (16.50 + 8.00 postage)");
        assertTrue(texts(order).contains("张三"));

        click(order.findViewById(R.id.tv_commit_order));
        Intent payment = next(order);
        assertEquals(PayActivity.class.getName(), payment.getComponent().getClassName());
        // The total goes to payment in cents: 24.50 becomes 2450.
        assertEquals(2450, payment.getIntExtra("pay_sum", 0));
        JsonObject placed = onServer(() -> ShopTestData.orders(user).get(0));
        assertEquals(placed.get("orderid").getAsString(), payment.getStringExtra("order_id"));
        // Status "0" on the server is an order placed and not paid.
        assertEquals("0", placed.get("status").getAsString());
        assertEquals(1, placed.get("goodnum").getAsInt());
        // Placing the order uses up the bag entry, so the bag is empty afterwards.
        assertTrue("the bag entry became the order", onServer(() -> ShopTestData.bag(user).isEmpty()));
    }

    @Test
    public void orderWithoutAnAddressIsRefused() {
        // No storeAddress here, so there is no default address to fill in.
        CommitOrderActivity order = open(CommitOrderActivity.class, orderIntent());
        TextView pay = (TextView) order.findViewById(R.id.tv_goods_money_count);
        waitUntil(() -> pay.getText().toString().contains("24.50"), "the price, postage counted while no address is chosen");
        click(order.findViewById(R.id.tv_commit_order));
        assertEquals(order.getString(R.string.please_select_receipt_information), TestApp.toast());
        idle(300);
        // The refusal happens on the screen, so nothing reaches the server.
        assertTrue(onServer(() -> ShopTestData.orders(user).isEmpty()));
    }

    @Test
    public void orderWhosePriceFailedToLoadStillGoesToPayment() {
        storeAddress();
        // Built before the goods are hidden, since putting the book in the bag still needs goods
        // g1 on the server.
        Intent intent = orderIntent();
        // The goods are off the shop while the screen first asks for the price.
        JsonObject book = Store.seed.getAsJsonObject("shop").getAsJsonArray("goods").get(0).getAsJsonObject();
        onServer(() -> {
            // With the id changed, the server no longer knows g1, so the screen's first price
            // query fails.
            book.addProperty("goodid", "g1-off");
            return null;
        });
        CommitOrderActivity order;
        try {
            order = open(CommitOrderActivity.class, intent);
            idle(1000);
        } finally {
            // Put back in finally, so a failure while opening cannot leave later tests without
            // goods g1.
            onServer(() -> {
                book.addProperty("goodid", "g1");
                return null;
            });
        }
        TextView pay = (TextView) order.findViewById(R.id.tv_goods_money_count);
        assertFalse("the price query was refused", pay.getText().toString().contains("24.50"));

        // The first tap with no price loaded only asks for the price again. It does not go to
        // payment.
        click(order.findViewById(R.id.tv_commit_order));
        waitUntil(() -> pay.getText().toString().contains("24.50"), "the price asked again");
        // The second tap, with the price now shown, goes on to payment with the full 2450.
        click(order.findViewById(R.id.tv_commit_order));
        Intent payment = next(order);
        assertEquals(PayActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(2450, payment.getIntExtra("pay_sum", 0));
    }

    @Test
    public void couponTakesItsAmountOffOnceTheTotalReachesIt() throws Exception {
        giveCoupon();
        storeAddress();
        CommitOrderActivity order = open(CommitOrderActivity.class, orderIntent());
        TextView pay = (TextView) order.findViewById(R.id.tv_goods_money_count);
        // One copy costs 16.50 + 8.00 = 24.50, below the coupon's 50.0 threshold.
        waitUntil(() -> pay.getText().toString().contains("24.50"), "the price of one copy");
        click(order.findViewById(R.id.rl_print_coupon));
        View coupons = order.findViewById(R.id.recyclerView);
        waitUntil(() -> texts(coupons).contains("【印刷书可用】"), "the usable coupons");
        // Picking the coupon while the total is below 50.0 is refused with the threshold toast.
        click(order.findViewById(R.id.rl_item));
        assertEquals(order.getString(R.string.useprice, "50.0"), TestApp.toast());
        click(order.findViewById(R.id.tv_confirm));

        // Each added copy adds 16.50, and postage stays 8.00. Two copies make 33.00 + 8.00 =
        // 41.00, three make 57.50, four make 74.00. Only four copies reach 50.0.
        for (String price : new String[]{"41.00", "57.50", "74.00"}) {
            click(order.findViewById(R.id.iv_add));
            waitUntil(() -> pay.getText().toString().contains(price), "the price " + price);
        }
        click(order.findViewById(R.id.rl_print_coupon));
        click(order.findViewById(R.id.rl_item));
        click(order.findViewById(R.id.tv_confirm));
        // Now the coupon applies: 74.00 − 10.00 = 64.00.
        waitUntil(() -> pay.getText().toString().contains("64.00"), "the price less the coupon");
        click(order.findViewById(R.id.tv_commit_order));
        // Takes the payment intent so the order is placed. The intent itself is not needed.
        next(order);
        JsonObject placed = onServer(() -> ShopTestData.orders(user).get(0));
        // The discount is stored in cents on the order.
        assertEquals(1000, placed.get("couponprice").getAsInt());
        // Status "1" marks the coupon as used by this order.
        assertEquals("1", onServer(() -> ShopTestData.coupons(user).get(0).get("status").getAsString()));
    }

    @Test
    public void payScreenLeavesTheOrderUnpaid() {
        String orderId = placeOrder();
        // Gives the pay screen what the order screen would: the order id, the goods and 2450
        // cents.
        Intent intent = new Intent().putExtra("order_id", orderId).putExtra("goods_id", "g1").putExtra("pay_sum", 2450);
        PayActivity pay = open(PayActivity.class, intent);
        assertTrue(texts(pay).contains("24.50"));
        click(pay.findViewById(R.id.tv_confirm_pay));
        // Paying with no mode chosen is refused.
        assertEquals(pay.getString(R.string.select_pay_mode), TestApp.toast());

        click(pay.findViewById(R.id.rl_wei_xin_pay));
        click(pay.findViewById(R.id.tv_confirm_pay));
        assertEquals(pay.getString(R.string.no_installed_wei_xin), TestApp.toast());

        click(pay.findViewById(R.id.rl_alipay_pay));
        // Alipay ends in the pay_fail toast, and the screen then opens the order's detail.
        clickForToast(pay.findViewById(R.id.tv_confirm_pay), pay.getString(R.string.pay_fail));
        Intent detail = next(pay);
        assertEquals(ShopOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderId, detail.getStringExtra("order_id"));
        // The order is still at status "0", unpaid.
        assertEquals("0", onServer(() -> ShopTestData.orders(user).get(0).get("status").getAsString()));
    }

    @Test
    public void orderListShowsTheOrderAndCancelsItUnpaid() {
        placeOrder();
        MyOrderActivity orders = open(MyOrderActivity.class);
        View list = orders.findViewById(R.id.recyclerView);
        waitUntil(() -> texts(list).contains("日记印刷书（A5）"), "the order list");
        // An unpaid order shows the payment button in its list row.
        assertTrue(texts(list).contains(orders.getString(R.string.payment)));
        // The row shows the 8.00 postage inside the includes_freight text.
        assertTrue("the postage charged", texts(list).contains(orders.getString(R.string.includes_freight, "8.00")));

        click(list.findViewById(R.id.tv_pay));
        Intent pay = next(orders);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // From the list, PayActivity is told it is paying an existing order.
        assertTrue(pay.getBooleanExtra("is_order", false));

        // Cancelling an unpaid order removes it on the server once confirmed.
        click(list.findViewById(R.id.tv_cancel_order));
        click(TestApp.latestDialog().findViewById(R.id.tv_confirm));
        waitUntil(() -> !texts(list).contains("日记印刷书（A5）"), "the order to leave the list");
        assertTrue(onServer(() -> ShopTestData.orders(user).isEmpty()));
    }

    @Test
    public void orderPreviewShowsTheCoverAndTheDiarysPrintPages() {
        placeOrder();
        MyOrderActivity orders = open(MyOrderActivity.class);
        View list = orders.findViewById(R.id.recyclerView);
        waitUntil(() -> texts(list).contains("日记印刷书（A5）"), "the order list");
        click(list.findViewById(R.id.tv_preview));
        Activity preview = open(next(orders));
        // The order's book is the 11-page diary. The preview starts at 0 of 11.
        assertEquals("0/11", ((TextView) preview.findViewById(R.id.tv_page)).getText().toString());
    }

    @Test
    public void orderDetailShowsTheOrderAndCancelsIt() {
        String orderId = placeOrder();
        ShopOrderDetailActivity detail = open(ShopOrderDetailActivity.class,
                new Intent().putExtra("order_id", orderId).putExtra("goods_id", "g1"));
        waitUntil(() -> texts(detail).contains("科技园1号"), "the order detail");
        assertTrue(texts(detail).contains("日记印刷书（A5）"));
        // The detail shows only the goods' 16.50. The 24.50 paid also includes postage.
        assertEquals("the goods without the 8.00 postage", "￥16.50",
                ((TextView) detail.findViewById(R.id.tv_goods_money)).getText().toString());
        click(detail.findViewById(R.id.tv_cancel_order));
        clickForToast(TestApp.latestDialog().findViewById(R.id.tv_confirm), detail.getString(R.string.cancel_order_success));
        // The detail tells its caller the order was cancelled by finishing with result code 33.
        assertEquals(33, shadowOf(detail).getResultCode());
        assertTrue(onServer(() -> ShopTestData.orders(user).isEmpty()));
    }

    @Test
    public void shippedOrderIsConfirmedThenDeleted() {
        placeOrder();
        // Status "4" is an order shipped by the shop.
        setOrderStatus("4");
        MyOrderActivity orders = open(MyOrderActivity.class);
        View list = orders.findViewById(R.id.recyclerView);
        waitUntil(() -> texts(list).contains(orders.getString(R.string.confirm_take_delivery)), "the shipped order");

        // On a shipped order, the tv_pay button confirms receipt.
        click(list.findViewById(R.id.tv_pay));
        click(TestApp.latestDialog().findViewById(R.id.tv_confirm));
        // Confirming receipt moves the order to status "5" on the server.
        waitUntil(() -> "5".equals(onServer(() -> ShopTestData.orders(user).get(0).get("status").getAsString())),
                "the receipt to be confirmed");
        waitUntil(() -> texts(list).contains(orders.getString(R.string.appraise)), "the review button");

        // Once the order is received, tv_cancel_order deletes it.
        click(list.findViewById(R.id.tv_cancel_order));
        click(TestApp.latestDialog().findViewById(R.id.tv_confirm));
        waitUntil(() -> onServer(() -> ShopTestData.orders(user).isEmpty()), "the order to be deleted");
    }

    @Test
    public void unshippedOrderCannotBeConfirmed() {
        String orderId = placeOrder();
        // Status "3" is not yet shipped.
        setOrderStatus("3");
        ShopOrderDetailActivity detail = open(ShopOrderDetailActivity.class,
                new Intent().putExtra("order_id", orderId).putExtra("goods_id", "g1"));
        waitUntil(() -> texts(detail).contains("科技园1号"), "the order detail");
        assertFalse(texts(detail).contains(detail.getString(R.string.confirm_take_delivery)));
        // The tap on tv_pay must not confirm receipt, so the status stays "3".
        click(detail.findViewById(R.id.tv_pay));
        idle(300);
        assertEquals("3", onServer(() -> ShopTestData.orders(user).get(0).get("status").getAsString()));
    }

    @Test
    public void orderInProgressOffersTheRefundApplication() {
        String orderId = placeOrder();
        // At status "2", the main button offers a refund.
        setOrderStatus("2");
        ShopOrderDetailActivity detail = open(ShopOrderDetailActivity.class,
                new Intent().putExtra("order_id", orderId).putExtra("goods_id", "g1"));
        waitUntil(() -> texts(detail).contains("科技园1号"), "the order detail");
        TextView main = (TextView) detail.findViewById(R.id.tv_pay);
        assertTrue(main.isShown());
        assertEquals(detail.getString(R.string.apply_refund), main.getText().toString());
        click(main);
        Intent refund = next(detail);
        assertEquals(CommonWebViewActivity.class.getName(), refund.getComponent().getClassName());
        // The refund is a web page that gets the order id in its URL.
        assertTrue(refund.getStringExtra("h5_url").contains("id=" + orderId));
    }

    @Test
    public void reviewOfAReceivedOrderAppearsAmongTheGoodsReviews() {
        String orderId = placeOrder();
        // Status "5" is received, so the order can be reviewed.
        setOrderStatus("5");
        Intent intent = new Intent().putExtra("order_id", orderId).putExtra("goods_id", "g1");
        ShopGoodSendCommentActivity review = open(ShopGoodSendCommentActivity.class, intent);
        // Sending with no text is refused with a toast.
        click(review.findViewById(R.id.right_text));
        assertEquals(review.getString(R.string.input_comment_content), TestApp.toast());
        long first = System.currentTimeMillis();
        // The screen ignores a second tap within 1.5 s. This waits on the real clock, since the
        // guard checks real time.
        waitUntil(() -> System.currentTimeMillis() - first > 1500, "the screen's double-tap guard (1.5 s) to pass");
        ((EditText) review.findViewById(R.id.et_comment)).setText("印得很清楚");
        click(review.findViewById(R.id.right_text));
        View done = review.findViewById(R.id.rl_comment_success_layout);
        waitUntil(done::isShown, "the review to be sent");
        // Sending the review moves the order to status "7".
        assertEquals("7", onServer(() -> ShopTestData.orders(user).get(0).get("status").getAsString()));

        ShopAllCommentActivity all = open(ShopAllCommentActivity.class, new Intent().putExtra("goods_id", "g1"));
        waitUntil(() -> texts(all).contains("印得很清楚"), "the review in the goods reviews");
    }

    // ---- the steps the tests share ----

    /** Taps a view once it takes taps: screens turn controls off while a request is out. */
    private static void click(View view) {
        // Fails at once on a missing view, before waitUntil reads from it.
        assertNotNull(view);
        // Screens turn a control off while its request is out. Tapping before it is back on would
        // be ignored.
        waitUntil(view::isClickable, "the view to take taps");
        view.performClick();
        // Gives the tap's work on the main looper time to run.
        idle(100);
    }

    private static void clickForToast(View view, String toast) {
        waitUntil(view::isClickable, "the view to take taps");
        // Clears earlier toasts, so a toast with the same text from an earlier step cannot end the
        // wait.
        ShadowToast.reset();
        view.performClick();
        waitUntil(() -> toast.equals(TestApp.toast()), "the toast " + toast);
    }

    private static <T> T onServer(java.util.function.Supplier<T> read) {
        // Reads and edits of the Store happen under the Store class lock, so they take turns with
        // any other code that holds the same lock.
        synchronized (Store.class) {
            return read.get();
        }
    }

    /**
     * Sets all four fields every time, so a value left from an earlier fill never stays. An empty
     * string leaves that field blank for the form's checks. The area is set on its TextView
     * directly, so no picker is needed.
     */
    private static void fill(Activity form, String name, String phone, String area, String address) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) form.findViewById(R.id.tv_location)).setText(area);
        ((EditText) form.findViewById(R.id.tv_detailed_address)).setText(address);
    }

    private static void navigate(CommonWebViewActivity page, String url) {
        android.webkit.WebView web = find(page.getWindow().getDecorView(), android.webkit.WebView.class);
        // Calls the page's own link handler the way the WebView would for a tapped link. Nothing
        // is loaded, and the handler's answer is not checked.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        idle(100);
    }

    /**
     * Walks the tree depth first, checking the root before its children. Returns the first view of
     * the type found, or null if there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private CommonWebViewActivity goodsPage() {
        ShopGoodsEntity.DataBean goods = new ShopGoodsEntity.DataBean();
        goods.goodid = "g1";
        // The same extras the shop uses for a goods detail: goods g1, type 1 and no title bar.
        Intent intent = new Intent().putExtra("h5_url", "https://h5.app-host.example/app/goodsdetail.html")
                .putExtra("goods", goods).putExtra("type", 1).putExtra("is_show_title_bar", false);
        return open(CommonWebViewActivity.class, intent);
    }

    private List<String[]> unpaid() {
        return onServer(() -> {
            List<String[]> mine = new ArrayList<>();
            // Each unpaid payment is a String array whose second item is the user id. Only this
            // user's entries are kept.
            for (String[] order : Store.part("unpaidOrders", ArrayList<String[]>::new)) {
                if (order[1].equals(user.id)) mine.add(order);
            }
            return mine;
        });
    }

    /** A diary of this user on the server, 11 print pages long. */
    private String serverDiary() {
        // 14200 high with no book: 11 print pages, since 10 × 1418 = 14180 is just short.
        return serverDiary("", 14200);
    }

    /** A diary 1000 wide in a book of this user on the server; a print page is 1418 high. */
    private String serverDiary(String bookId, int height) {
        // Writes the diary straight into the server's data under the Store lock, with a new id,
        // this user as owner and the given book.
        return onServer(() -> {
            DiaryEndpoints.Diary diary = new DiaryEndpoints.Diary();
            diary.id = Store.newId();
            diary.userId = user.id;
            diary.albumId = bookId;
            diary.pageWidth = 1000;
            diary.pageHeight = height;
            // The render image path is built from the diary's id.
            diary.renderimg = "render/" + diary.id + ".png";
            diary.addTime = System.currentTimeMillis();
            DiaryEndpoints.data().diaries.put(diary.id, diary);
            return diary.id;
        });
    }

    private String serverBook(String name) {
        // Adds a named book for this user straight into the server's data and returns its id.
        return onServer(() -> {
            DiaryEndpoints.Book book = new DiaryEndpoints.Book();
            book.id = Store.newId();
            book.userId = user.id;
            book.name = name;
            DiaryEndpoints.data().books.put(book.id, book);
            return book.id;
        });
    }

    private static View withText(View root, String text) {
        // Matches only a TextView whose whole text equals the given text. The search is depth
        // first, and null means no match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View parentWithClick(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    private PrintDiaryPreviewActivity previewOf(String diaryId) {
        List<ShopCarEntity.DataBean.DiaryBean> diaries = new ArrayList<>(Collections.singletonList(
                new ShopCarEntity.DataBean.DiaryBean(diaryId, "", 1000, 14200)));
        Intent intent = new Intent().putExtra("goods_id", "g1").putExtra("select_diary_list", (Serializable) diaries);
        boolean[] covered = new boolean[1];
        // Subscribes before the screen opens, so the default-cover event sent while the screen
        // loads is not missed. The one-item array lets the lambda set the flag.
        Subscription cover = RxBus.getInstance().toObserverable(PrintDiaryCoverSelectEvent.class).subscribe(e -> covered[0] = true);
        PrintDiaryPreviewActivity preview = open(PrintDiaryPreviewActivity.class, intent);
        waitUntil(() -> covered[0], "the default cover");
        // Unsubscribes so later events do not touch this test's flag.
        cover.unsubscribe();
        return preview;
    }

    private void addToBag(String diaryId) {
        PrintDiaryPreviewActivity preview = previewOf(diaryId);
        click(preview.findViewById(R.id.tv_add_shopping_bag));
        // Waits on the server, since the add is done only once the bag there holds the book.
        waitUntil(() -> onServer(() -> !ShopTestData.bag(user).isEmpty()), "the book in the bag");
    }

    /** What PrintDiaryPreviewActivity hands to the order screen for a bag entry of one copy. */
    private Intent orderIntent() {
        // Adds a real bag entry first, so the carid, page and cover fields below are the server's
        // own values.
        addToBag(serverDiary());
        JsonObject entry = onServer(() -> ShopTestData.bag(user).get(0));
        ShopCarEntity.DataBean bag = new ShopCarEntity.DataBean();
        bag.carid = entry.get("carid").getAsString();
        bag.goodid = "g1";
        bag.name = entry.get("name").getAsString();
        // One copy. Its bag price of 1650 cents prices the order at 16.50 + 8.00 postage.
        bag.goodnum = 1;
        bag.price = entry.get("price").getAsInt();
        bag.pageid = entry.get("pageid").getAsString();
        bag.pagename = entry.get("pagename").getAsString();
        bag.printnum = entry.get("printnum").getAsInt();
        bag.coverid = entry.get("coverid").getAsString();
        bag.coverimg = entry.get("coverimg").getAsString();
        bag.covername = entry.get("covername").getAsString();
        return new Intent().putExtra("shop_bag", bag);
    }

    /** An address on the server that the app keeps as its default, as SelectShippingAddressActivity leaves it. */
    private void storeAddress() {
        AddAddressActivity form = open(AddAddressActivity.class);
        // Uses valid fields in all four places, so the form saves and finishes.
        fill(form, "张三", "13812345678", "广东-深圳-南山", "科技园1号");
        click(form.findViewById(R.id.right_text));
        waitUntil(form::isFinishing, "the address to be saved");
        AddressListEntity.DataBean bean = (AddressListEntity.DataBean)
                shadowOf(form).getResultIntent().getSerializableExtra("address_bean");
        // Writes the saved address to the local database under its addressid, as choosing it as
        // default does.
        DatabaseBusiness.updateOrCreateAddress(new AddressTable(bean), "addressid", bean.addressid);
    }

    /** An unpaid order placed through the order screen; returns its id. */
    private String placeOrder() {
        storeAddress();
        // The order screen needs the stored default address and one bag entry. Both helpers above
        // create these.
        CommitOrderActivity order = open(CommitOrderActivity.class, orderIntent());
        TextView pay = (TextView) order.findViewById(R.id.tv_goods_money_count);
        // Committing before the price has loaded only asks for the price again.
        waitUntil(() -> pay.getText().toString().contains("24.50"), "the price");
        click(order.findViewById(R.id.tv_commit_order));
        // The order id comes from the payment intent, which also means the order was placed.
        return next(order).getStringExtra("order_id");
    }

    /** What the shop's back office does as an order goes on: ship it (4), or the user receives it (5). */
    private void setOrderStatus(String status) {
        onServer(() -> {
            // Changes only the first order, which is this test's only order.
            ShopTestData.orders(user).get(0).addProperty("status", status);
            return null;
        });
    }

    /** A print coupon bought with points through the server's exchange. */
    private void giveCoupon() throws Exception {
        onServer(() -> {
            // Gives the user 100 points first, which the exchange below spends on coupon cp1.
            Store.score(user, 100, "test", "test");
            return null;
        });
        // Posts the form to the exchange the same way the app would, with the user id in the
        // query.
        HttpURLConnection http = (HttpURLConnection) new URL(apiserver.Server.base
                + "/diary-web/eshop/exchange_coupon.do?userid=" + user.id).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write("couponid=cp1".getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request. Anything but 200 means no coupon.
        assertEquals(200, http.getResponseCode());
        // Closes the response body once the code is known.
        http.getInputStream().close();
    }

    @Test
    public void aWideCoverSlotCropsAFrameInsideTheLandscapePhoto() throws Exception {
        com.melratec.mate.TestMedia.install();
        com.melratec.mate.TestMedia.photo("wide.png", 0xff3080c0); // 80 x 60
        // The chooser lists photos only with storage permission granted.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // What the cover screen sends for a photo slot twice as wide as high
        Activity chooser = open(com.melratec.mate.activity.ChooseCoverActivity.class, new Intent()
                .putExtra("type", 1).putExtra("width", 200).putExtra("height", 100).putExtra("upload_pic_type", 7));
        GridView photos = chooser.findViewById(R.id.gridview);
        waitUntil(() -> photos.getChildCount() > 0, "the photos");
        // Taps the first photo cell, which opens the crop screen.
        photos.getChildAt(0).findViewById(R.id.layout).performClick();
        Activity crop = open(next(chooser));
        android.widget.ImageView picture = crop.findViewById(R.id.iv_pic);
        waitUntil(() -> picture.getDrawable() != null, "the photo on the crop screen");
        idle(100);
        com.melratec.mate.widget.ImageCutViewNew frame = crop.findViewById(R.id.cutImageView);
        int photoWidth = picture.getLayoutParams().width;
        // The crop frame must fit inside the photo's width on screen.
        assertTrue(frame.getViewWidth() + " px frame over a " + photoWidth + " px photo", frame.getViewWidth() <= photoWidth);
        // The slot is 200 by 100, so the frame keeps that 2:1 shape: height is half the width.
        assertEquals(frame.getViewWidth() / 2, frame.getViewHeight());
    }

    @Test
    public void theCoverPhotosFolderListNamesEachFolderWithItsCount() throws Exception {
        com.melratec.mate.TestMedia.install();
        com.melratec.mate.TestMedia.photo("wide.png", 0xff3080c0);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No slot size is given, since only the folder list is checked.
        Activity chooser = open(com.melratec.mate.activity.ChooseCoverActivity.class, new Intent().putExtra("type", 1));
        GridView photos = chooser.findViewById(R.id.gridview);
        waitUntil(() -> photos.getChildCount() > 0, "the photos");
        chooser.findViewById(R.id.choose_file).performClick();
        android.widget.ListView folders = chooser.findViewById(R.id.listview);
        // Two rows: all photos, and the Camera folder that holds the one photo.
        waitUntil(() -> folders.getChildCount() == 2, "the folders");
        String zhang = chooser.getString(R.string.zhang);
        // The single photo counts once in the all-photos row and once under Camera, each with the
        // zhang count word.
        assertTrue(texts(folders), texts(folders).contains(chooser.getString(R.string.all_pic) + "\n1" + zhang + "\nCamera\n1" + zhang));
    }

    @Test
    public void shopBannersMarkTheShownOneAndAutoplayOnToTheFirstAgain() {
        com.google.gson.JsonArray banners = Store.seed.getAsJsonObject("shop").getAsJsonArray("banners");
        onServer(() -> {
            // Two copies of the first banner make three in all, and the autoplay has pages to move
            // through.
            banners.add(banners.get(0).deepCopy());
            banners.add(banners.get(0).deepCopy());
            return null;
        });
        ShopHomeActivity shop;
        android.support.v4.view.ViewPager pager;
        try {
            shop = open(ShopHomeActivity.class);
            pager = (android.support.v4.view.ViewPager) ((ViewGroup) shop.findViewById(R.id.shopBannerView)).getChildAt(0);
            // The pager holds 5 pages for the 3 banners, since it has an extra copy at each end
            // for wrapping.
            waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5, "three banners");
        } finally {
            onServer(() -> {
                // Removes index 2 before 1, so the first removal does not shift the other copy's
                // index. Only the original banner stays in the seed.
                banners.remove(2);
                banners.remove(1);
                return null;
            });
        }
        ViewGroup dots = (ViewGroup) ((ViewGroup) shop.findViewById(R.id.shopBannerView)).getChildAt(1);
        // Page 1 is the first real banner, after the leading copy.
        assertEquals(1, pager.getCurrentItem());
        assertTrue("the first banner's dot is marked", dots.getChildAt(0).isSelected());
        assertFalse(dots.getChildAt(1).isSelected());
        // Each 3000 ms idle moves the pager on one page. Two of them move it from 1 to 3.
        idle(3000);
        idle(3000);
        assertEquals(3, pager.getCurrentItem());
        idle(3000);
        assertEquals("autoplay goes on to the copy of the first banner", 4, pager.getCurrentItem());
        // On page 4, the copy of the first banner, the first dot is marked again.
        assertTrue(dots.getChildAt(0).isSelected());
    }
}
