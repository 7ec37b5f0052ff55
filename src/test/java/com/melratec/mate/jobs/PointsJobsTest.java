/*
 * Runs the points features through their screens against the in-process test server and reads the
 * outcome back from Store. The features are signing in through DaySignActivity's dialog, the
 * points centre's week row, task list and exchange row, coupon and background exchanges, points
 * history, sharing, reward video and exchange-record paging. Each test logs in with its own mobile
 * number, so balances and histories do not mix between tests. The balance is read from
 * Store.User.score, and history counts the user's Store.scores rows. cell only searches rows
 * already laid out, so tests scroll or wait until the wanted row exists. Server failures are
 * injected with TestApp.failing on a path for the length of a try block.
 */
package com.melratec.mate.jobs;

import static com.melratec.mate.TestApp.idle;
import static com.melratec.mate.TestApp.nextName;
import static com.melratec.mate.TestApp.nextToast;
import static com.melratec.mate.TestApp.open;
import static com.melratec.mate.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.TestApp;
import com.melratec.mate.TestMedia;
import com.melratec.mate.adapter.DaySignAdapter;
import com.melratec.mate.adapter.IntegralBackAdapter;
import com.melratec.mate.activity.SquareDiaryActivity;
import com.melratec.mate.activity.integral.DaySignActivity;
import com.melratec.mate.activity.integral.ExchangeRecordActivity;
import com.melratec.mate.activity.integral.IntegralDetailActivity;
import com.melratec.mate.activity.integral.MyIntegralActivity;
import com.melratec.mate.activity.shop.ShopHomeActivity;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.fragment.IntegralExpenditureFragment;
import com.melratec.mate.fragment.IntegralIncomeFragment;
import com.melratec.mate.fragment.IntergralBackFragment;
import com.melratec.mate.fragment.MarketExchangeFragment;
import com.melratec.mate.network.entity.IntegralExchangeRecordEntity;
import com.melratec.mate.network.entity.MarketBackgroundEntity;
import com.melratec.mate.network.entity.WeekSignEntity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import apiserver.CenterEndpoints;
import apiserver.DiaryEndpoints;
import apiserver.Reply;
import apiserver.ShopTestData;
import apiserver.Store;

/** Area 9: daily sign-in, its calendar, the points centre (week row, tasks), points history, share and video points. */
@RunWith(RobolectricTestRunner.class)
public class PointsJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class; every test talks to this server.
        TestApp.startServer();
    }

    @After
    public void settle() {
        TestApp.settle();
    }

    @Before
    public void openClickGuard() throws Exception {
        ClickGuard.open();
    }

    private static Store.User login(String mobile) {
        // Consent is given before logging in. The Store.User returned is the record whose score
        // and id the assertions read.
        TestApp.consentGiven();
        return TestApp.loginAs(mobile, "secret9");
    }

    /** Signs in today through the sign dialog, as the home screen's sign badge opens it. */
    private static DaySignActivity signToday() {
        // from_act is the extra the centre's sign button sends, as
        // weekRowMarksTodayOnceSignedFromThePointsCentre asserts; with it the sign dialog is
        // expected to be showing at once.
        DaySignActivity sign = open(DaySignActivity.class, new Intent().putExtra("from_act", true));
        Dialog dialog = TestApp.latestDialog();
        assertTrue("the sign dialog opens", dialog.isShowing());
        dialog.findViewById(R.id.tv_get_score).performClick();
        return sign;
    }

    /** The sign screen shows the signed day once the server has answered. */
    private static boolean answered(DaySignActivity sign) {
        // Before the sign reply arrives the date text is empty, and the reward-video test relies
        // on it staying empty when no sign happens.
        return ((TextView) sign.findViewById(R.id.tv_share_save_date)).length() > 0;
    }

    private static int history(Store.User user) {
        int entries = 0;
        for (String[] entry : Store.scores) {
            // Counts the rows whose first column is this user's id; after one sign-in, for
            // example, the count is 1.
            entries += entry[0].equals(user.id) ? 1 : 0;
        }
        return entries;
    }

    @Test
    public void dailySignGrantsPointsOnceADay() {
        Store.User me = login("13900000901");
        DaySignActivity sign = signToday();
        waitUntil(() -> answered(sign), "the sign answer");
        Controls.show(sign.getWindow().getDecorView());
        int points = me.score;
        assertTrue(points > 0);
        assertEquals(1, history(me));

        DaySignActivity again = signToday();
        waitUntil(() -> answered(again), "the second sign answer");
        // The second sign-in must leave both the balance and the history count exactly as the
        // first left them.
        assertEquals("a second sign-in the same day earns nothing", points, me.score);
        assertEquals(1, history(me));

        MyIntegralActivity centre = open(MyIntegralActivity.class);
        TextView button = centre.findViewById(R.id.tv_sign);
        // The centre's sign button shows the toady_signed text once it knows today is signed.
        waitUntil(() -> centre.getString(R.string.toady_signed).equals(button.getText().toString()), "the signed state");
        Controls.show(centre.getWindow().getDecorView());
        button.performClick();
        idle(300);
        // A null next activity means the click started nothing.
        assertNull("a signed day opens no sign screen", shadowOf(centre).getNextStartedActivity());
    }

    @Test
    public void signCalendarShowsTheMonthsSignDays() {
        Store.User me = login("13900000902");
        DaySignActivity signed = signToday();
        waitUntil(() -> answered(signed), "the sign answer");

        // A second sign screen is opened with hideIntegral instead of from_act, only to look at
        // its calendar.
        DaySignActivity sign = open(DaySignActivity.class, new Intent().putExtra("hideIntegral", true));
        sign.findViewById(R.id.iv_calendar).performClick();
        waitUntil(() -> sign.findViewById(R.id.rl_calendar_layout).isShown(), "the month calendar");
        // One sign-in gives a streak of 1, so the label is the prefix string, then 1, then the day
        // suffix.
        assertEquals(sign.getString(R.string.you_continuation_sign) + 1 + sign.getString(R.string.day_), text(sign, R.id.tv_sign_days));
        assertEquals(me.score + sign.getString(R.string.integral), text(sign, R.id.tv_integral));
        RecyclerView days = sign.findViewById(R.id.recyclerView);
        idle(500);
        // Finds the calendar cell whose date reads today's day of the month, for example "7" on
        // the 7th.
        View today = cell(days, R.id.tv_date, String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH)));
        assertTrue("today carries the sign mark", today.findViewById(R.id.v_sign).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theFirstSignsPictureIsSavedToTheAlbum() {
        login("13900000909");
        TestMedia.install();
        ByteArrayOutputStream album = new ByteArrayOutputStream();
        // Bytes written to the first image row of the external media store collect in album, so
        // the test expects the saved picture to be that row.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), album);
        DaySignActivity sign = signToday();
        waitUntil(() -> answered(sign), "the sign answer");
        ViewPager pictures = sign.findViewById(R.id.viewpager);
        assertEquals("today's picture", 1, pictures.getAdapter().getCount());
        // Share-save opens the panel whose save button stores the picture and shows the
        // save_success toast.
        sign.findViewById(R.id.tv_share_save).performClick();
        idle(100);
        sign.findViewById(R.id.rl_save).performClick();
        assertEquals(sign.getString(R.string.save_success), nextToast());
        assertTrue("the picture is in the album", album.size() > 0);
    }

    @Test
    public void weekRowMarksTodayOnceSignedFromThePointsCentre() {
        Store.User me = login("13900000903");
        MyIntegralActivity centre = open(MyIntegralActivity.class);
        RecyclerView week = centre.findViewById(R.id.rv_daily_integral);
        // The week row is ready once it holds seven days.
        waitUntil(() -> week.getAdapter().getItemCount() == 7, "the week row");
        assertEquals(centre.getString(R.string.sign_in), text(centre, R.id.tv_sign));
        View today = todayIn(week);
        // Today is still unsigned here, yet its label is the_day formatted with 1.
        assertEquals(String.format(centre.getString(R.string.the_day), 1), text(today, R.id.tv_day));
        assertFalse(today.findViewById(R.id.iv_tick).isShown());

        centre.findViewById(R.id.tv_sign).performClick();
        // The sign button starts a screen rather than signing by itself; the intent is checked,
        // then opened by hand.
        Intent intent = TestApp.next(centre);
        assertTrue(intent.getBooleanExtra("from_act", false));
        open(intent);
        TestApp.latestDialog().findViewById(R.id.tv_get_score).performClick();
        // The centre is still open behind the sign screen and must reload its row after the
        // dialog's claim.
        waitUntil(() -> centre.getString(R.string.toady_signed).equals(text(centre, R.id.tv_sign)), "the week row to reload");
        assertTrue(todayIn(week).findViewById(R.id.iv_tick).isShown());
        assertEquals(String.valueOf(me.score), text(centre, R.id.tv_integral_count));
    }

    @Test
    public void taskButtonFollowsTheTaskState() {
        Store.User me = login("13900000904");
        // Marks the comment task as done on the server, so its row can be claimed while the
        // balance still reads 0.
        CenterEndpoints.did(me, "comment");
        MyIntegralActivity centre = open(MyIntegralActivity.class);
        RecyclerView tasks = centre.findViewById(R.id.rv_tasks);
        waitUntil(() -> cell(tasks, R.id.tv_name, "评论一次") != null && "0".equals(text(centre, R.id.tv_integral_count)), "the task list and balance");
        assertEquals("1", text(centre, R.id.tv_tasks_num));

        cell(tasks, R.id.tv_name, "写一篇日记").findViewById(R.id.rl_btn).performClick();
        // A task that is not done shows a hint toast instead of paying.
        assertEquals("an unfinished task tells how to finish it", centre.getString(R.string.task_toast_diary), TestApp.toast());

        cell(tasks, R.id.tv_name, "评论一次").findViewById(R.id.rl_btn).performClick();
        // Claiming the done task raises the balance from 0 to 5.
        waitUntil(() -> "5".equals(text(centre, R.id.tv_integral_count)), "the claimed points");
        assertEquals(5, me.score);
        // After the claim the row reloads, and its finish label reads has_receive.
        waitUntil(() -> centre.getString(R.string.has_receive).equals(text(cell(tasks, R.id.tv_name, "评论一次"), R.id.tv_finish)),
                "the task list to reload");
        cell(tasks, R.id.tv_name, "评论一次").findViewById(R.id.rl_btn).performClick();
        // A second claim only shows tips_receive_score; the idle gives any late reply time before
        // the balance is checked again.
        assertEquals(centre.getString(R.string.tips_receive_score), TestApp.toast());
        idle(500);
        assertEquals("a claimed task pays once", 5, me.score);
    }

    @Test
    public void claimedPointsStayInTheBalanceAfterAnExchange() {
        Store.User me = login("13900000961");
        // Store is written under its class lock, as every direct Store write in this class is.
        synchronized (Store.class) {
            Store.score(me, 150, "每日签到", "sign");
        }
        CenterEndpoints.did(me, "comment");
        MyIntegralActivity centre = open(MyIntegralActivity.class);
        RecyclerView tasks = centre.findViewById(R.id.rv_tasks);
        waitUntil(() -> "150".equals(text(centre, R.id.tv_integral_count))
                && cell(tasks, R.id.tv_name, "评论一次") != null, "the balance and the task list");
        cell(tasks, R.id.tv_name, "评论一次").findViewById(R.id.rl_btn).performClick();
        // 150 from the seeded sign-in plus 5 from the claimed task gives 155.
        waitUntil(() -> "155".equals(text(centre, R.id.tv_integral_count)), "the claimed points");

        RecyclerView exchange = centre.findViewById(R.id.rv_integral_exchange);
        waitUntil(() -> {
            // The exchange row scrolls sideways with the coupon last, so the list scrolls to its
            // end before each search.
            exchange.scrollToPosition(exchange.getAdapter().getItemCount() - 1);
            return cell(exchange, R.id.tv_name, "兑换印刷券") != null;
        }, "the exchange list");
        cell(exchange, R.id.tv_name, "兑换印刷券").performClick();
        Activity coupon = open(TestApp.next(centre));
        coupon.findViewById(R.id.tv_immediately_exchange).performClick();
        TestApp.latestDialog().findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> TestApp.texts(coupon).contains("印刷满50减10"), "the exchanged coupon");
        // The coupon costs 100 here: 155 - 100 = 55. The balance must not fall back to 150 - 100.
        assertEquals(55, me.score);
        assertEquals("the claimed points stay in the balance", "55", text(centre, R.id.tv_integral_count));
    }

    @Test
    public void pointsBuyAPrintCouponThatTheShopThenTakes() {
        Store.User me = login("13900000908");
        synchronized (Store.class) {
            Store.score(me, 150, "每日签到", "sign");
        }
        MyIntegralActivity centre = open(MyIntegralActivity.class);
        RecyclerView exchange = centre.findViewById(R.id.rv_integral_exchange);
        // The row scrolls sideways; the coupon comes last.
        waitUntil(() -> {
            exchange.scrollToPosition(exchange.getAdapter().getItemCount() - 1);
            return cell(exchange, R.id.tv_name, "兑换印刷券") != null;
        }, "the exchange list");
        cell(exchange, R.id.tv_name, "兑换印刷券").performClick();
        Activity coupon = open(TestApp.next(centre));
        coupon.findViewById(R.id.tv_immediately_exchange).performClick();
        TestApp.latestDialog().findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> TestApp.texts(coupon).contains("印刷满50减10"), "the exchanged coupon");
        // 150 - 100 = 50, and the store now holds exactly one coupon for this user.
        assertEquals(50, me.score);
        assertEquals(1, ShopTestData.coupons(me).size());

        coupon.findViewById(R.id.tv_immediately_use).performClick();
        // The use button hands the coupon over by starting ShopHomeActivity.
        assertEquals(ShopHomeActivity.class.getName(), nextName(coupon));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void exchangeBackgroundsOpensTheMarketOnTheBackgroundsPage() {
        login("13900000910");
        MyIntegralActivity centre = open(MyIntegralActivity.class);
        RecyclerView exchange = centre.findViewById(R.id.rv_integral_exchange);
        waitUntil(() -> cell(exchange, R.id.tv_name, "兑换背景") != null, "the exchange list");
        cell(exchange, R.id.tv_name, "兑换背景").performClick();
        Activity market = open(TestApp.next(centre));
        // The market opens on page 2 of its pager rather than on its first page.
        assertEquals("the exchange page opens on backgrounds", 2,
                ((ViewPager) market.findViewById(R.id.exchange_pager)).getCurrentItem());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void backgroundRowsToastNothingUntilTouched() {
        login("13900000913");
        MyIntegralActivity centre = open(MyIntegralActivity.class);
        RecyclerView exchange = centre.findViewById(R.id.rv_integral_exchange);
        waitUntil(() -> cell(exchange, R.id.tv_name, "兑换背景") != null, "the exchange list");
        cell(exchange, R.id.tv_name, "兑换背景").performClick();
        Activity market = open(TestApp.next(centre));
        // The background page is a child fragment of MarketExchangeFragment; get() fails the test
        // if no IntergralBackFragment is there.
        Fragment page = BookViews.fragment((android.support.v4.app.FragmentActivity) market, MarketExchangeFragment.class)
                .getChildFragmentManager().getFragments().stream()
                .filter(IntergralBackFragment.class::isInstance).findFirst().get();
        RecyclerView rows = page.getView().findViewById(R.id.recyclerview);
        waitUntil(() -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0, "the background rows");
        // Merely binding rows must not show a toast with that text.
        assertFalse("binding rows shows no toast", ShadowToast.showedToast("请先兑换"));
    }

    @Test
    public void aFailedBackgroundCollectTakesItsMarkBack() throws Exception {
        login("13900000914");
        // One hand-built background row in a bare activity, so no server list is needed to reach
        // the collect action.
        MarketBackgroundEntity.DataBean bean = new MarketBackgroundEntity.DataBean();
        bean.resid = "b1";
        bean.resname = "Sky";
        bean.status = "1";
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(host));
        list.setAdapter(new IntegralBackAdapter(host, new ArrayList<>(java.util.Collections.singletonList(bean)), null, true));
        host.setContentView(list);
        idle(100);
        // The keep path fails only inside this block. The mark appears at once on long press, and
        // settle lets the failed reply arrive while the path is still down.
        try (AutoCloseable down = TestApp.failing("/diary/res/bg/keep")) {
            list.getChildAt(0).findViewById(R.id.bg_layout).performLongClick();
            assertTrue(list.getChildAt(0).findViewById(R.id.img_collect).isShown());
            TestApp.settle();
        }
        idle(100);
        // After the failure the row must hide its mark again.
        assertFalse("the failed collect shows no mark", list.getChildAt(0).findViewById(R.id.img_collect).isShown());
    }

    @Test
    public void pointsHistoryListsIncomeAndSpending() {
        Store.User me = login("13900000905");
        synchronized (Store.class) {
            // +20 and +5 count as income and -15 as spending; the rows show "+ 20" and "- 15".
            Store.score(me, 20, "每日签到", "sign");
            Store.score(me, 5, "评论一次", "comment");
            Store.score(me, -15, "兑换贴纸", "exchange");
        }
        MyIntegralActivity centre = open(MyIntegralActivity.class);
        centre.findViewById(R.id.ll_integral_detail).performClick();
        IntegralDetailActivity detail = (IntegralDetailActivity) open(TestApp.next(centre));
        // Each tab's fragment is found by type.
        View income = page(detail, IntegralIncomeFragment.class), spending = page(detail, IntegralExpenditureFragment.class);
        waitUntil(() -> TestApp.texts(income).contains("每日签到") && TestApp.texts(spending).contains("兑换贴纸"), "both lists");
        assertTrue(TestApp.texts(income).contains("+ 20"));
        assertTrue("each row shows", TestApp.texts(income).contains("评论一次"));
        assertFalse(TestApp.texts(income).contains("兑换贴纸"));
        assertFalse(TestApp.texts(spending).contains("每日签到"));
        assertTrue(TestApp.texts(spending).contains("- 15"));
    }

    @Test
    public void shareWithoutThePlatformAppEarnsNoPoints() {
        Store.User me = login("13900000906");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Uses the first diary in the server's data, opened by its id.
        DiaryEndpoints.Diary diary = DiaryEndpoints.data().diaries.values().iterator().next();
        SquareDiaryActivity page = open(SquareDiaryActivity.class, new Intent()
                .putExtra("diaryid", diary.id).putExtra("startById", true));
        waitUntil(() -> TestApp.texts(page).contains(Store.users.get(diary.userId).nick), "the diary to load");
        // Only one of the two more buttons is shown, depending on the layout, so whichever is
        // visible is clicked.
        page.findViewById(page.findViewById(R.id.more).isShown() ? R.id.more : R.id.more1).performClick();
        TestApp.latestDialog().findViewById(R.id.wx_circle).performClick();
        // The share fails, so no points and no score row may follow; the idle gives any late reply
        // time to land first.
        assertEquals(page.getString(R.string.share_fail), nextToast());
        idle(500);
        assertEquals(0, me.score);
        assertEquals(0, history(me));
    }

    @Test
    public void rewardVideoWithNoAdEarnsNoPoints() {
        Store.User me = login("13900000907");
        // A static flag: while it is false the video task is left out of the list.
        DiaryApplication.showRewardVideo = false;
        MyIntegralActivity off = open(MyIntegralActivity.class);
        RecyclerView offTasks = off.findViewById(R.id.rv_tasks);
        waitUntil(() -> cell(offTasks, R.id.tv_name, "评论一次") != null, "the task list");
        assertNull("the video task is hidden while videos are off", cell(offTasks, R.id.tv_name, "看视频领积分"));

        DiaryApplication.showRewardVideo = true;
        try {
            MyIntegralActivity centre = open(MyIntegralActivity.class);
            RecyclerView tasks = centre.findViewById(R.id.rv_tasks);
            waitUntil(() -> cell(tasks, R.id.tv_name, "看视频领积分") != null, "the video task");
            // The video task is clicked, then the sign screen is opened by hand with from_act to
            // reach the dialog's video option.
            cell(tasks, R.id.tv_name, "看视频领积分").findViewById(R.id.rl_btn).performClick();
            DaySignActivity sign = open(DaySignActivity.class, new Intent().putExtra("from_act", true));
            Dialog dialog = TestApp.latestDialog();
            dialog.findViewById(R.id.tv_sign_video).performClick();
            idle(1000);
            assertFalse("the double option was taken", dialog.isShowing());
            assertEquals("no ad fills, so no video points and no doubled sign-in", 0, me.score);
            assertEquals(0, history(me));
            // With no ad, no sign-in happens, so the date text stays empty.
            assertEquals("", text(sign, R.id.tv_share_save_date));
        } finally {
            // Reset in finally so later tests start with videos off even if this one fails.
            DiaryApplication.showRewardVideo = false;
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void exchangeRecordsAskAgainForAPageThatFailed() throws Exception {
        Store.User me = login("13900000912");
        synchronized (Store.class) {
            // 25 coupons fill three pages of ten: 10, 10 and 5.
            for (int i = 0; i < 25; i++) {
                ShopTestData.coupons(me).add(Reply.obj("couponid", "C" + i, "name", "Coupon " + i, "desc", "",
                        "price", 10, "useprice", 50, "validday", "0", "status", "0"));
            }
        }
        ExchangeRecordActivity records = open(ExchangeRecordActivity.class);
        // Reads the screen's private row list by reflection, since its size and order are what the
        // paging checks need.
        Field field = ExchangeRecordActivity.class.getDeclaredField("mListData");
        field.setAccessible(true);
        List<IntegralExchangeRecordEntity.DataBean> listed = (List<IntegralExchangeRecordEntity.DataBean>) field.get(records);
        waitUntil(() -> listed.size() == 10, "the first page");
        XRecyclerView list = records.findViewById(R.id.recyclerView);
        // The coupon path fails while the scroll asks for the second page; settle lets the failure
        // finish before the path comes back.
        try (AutoCloseable down = TestApp.failing("/diary-web/eshop/get_score_coupon.do")) {
            list.smoothScrollBy(0, 50000);
            idle(1000);
            TestApp.settle();
        }
        assertFalse("rows shown keep the error state away", records.findViewById(R.id.empty_layout).isShown());
        // Scrolling again must ask for the page that failed.
        list.smoothScrollBy(0, 50000);
        idle(1000);
        waitUntil(() -> listed.size() > 10, "the next page");
        // With ten rows a page and newest first, page two starts at Coupon 14 and page three would
        // start at Coupon 4.
        assertEquals("the failed second page, not the third", "Coupon 14", listed.get(10).name);
    }

    private static View page(IntegralDetailActivity detail, Class<?> type) {
        // Returns the view of the first fragment of the given type; a missing tab fails with
        // AssertionError instead of a null view.
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " page");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The shown row of a list whose view `id` reads `value`, or null. */
    private static View cell(RecyclerView list, int id, String value) {
        // Looks only at attached children, so a row not yet laid out yields null, and the first
        // matching row wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView label = child.findViewById(id);
            if (label != null && value.equals(label.getText().toString())) {
                return child;
            }
        }
        return null;
    }

    /** Today's place in the week row, Monday first. */
    private static View todayIn(RecyclerView week) {
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, and (d + 5) % 7 maps Monday 2 to 0,
        // Saturday 7 to 5 and Sunday 1 to 6.
        int fromMonday = (java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7;
        // Returns null when that position is not laid out.
        return week.getLayoutManager().findViewByPosition(fromMonday);
    }

    @Test
    public void weekRowNumbersPastSignedDaysInDateOrder() {
        login("13900000911");
        MyIntegralActivity centre = open(MyIntegralActivity.class);
        RecyclerView week = centre.findViewById(R.id.rv_daily_integral);
        waitUntil(() -> week.getAdapter().getItemCount() == 7, "the week row");
        // The day before yesterday and yesterday signed, today not yet: a streak of two.
        List<WeekSignEntity.DataBean.SignlistBean> days = new ArrayList<>();
        for (int offset = -2; offset <= 0; offset++) {
            // Offsets -2, -1 and 0 give the day before yesterday, yesterday and today. Only the
            // two past days are marked signed.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, offset);
            WeekSignEntity.DataBean.SignlistBean day = new WeekSignEntity.DataBean.SignlistBean();
            day.day = new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
            day.issign = offset < 0;
            day.content = "+5";
            days.add(day);
        }
        DaySignAdapter adapter = (DaySignAdapter) week.getAdapter();
        // The streak of two is set before the data, so the labels are computed from it.
        adapter.setSignNum(2);
        adapter.setNewData(days);
        idle(100);
        for (int i = 0; i < 3; i++) {
            // Positions 0 to 2 hold the three days in date order, and their labels read the_day
            // with 1, 2 and 3.
            assertEquals(String.format(centre.getString(R.string.the_day), i + 1),
                    text(week.getLayoutManager().findViewByPosition(i), R.id.tv_day));
        }
    }
}
