/*
 * Robolectric tests for shared diary books, run against an in-memory test server whose Store data
 * the tests also create and read directly. Before each test a fresh user is logged in. The test
 * then builds books in Store with `shared` and opens the screen with a ComAlbumBean made from that
 * book by `bean`. It drives clicks and waits until either the server data or the views change.
 * Store is mostly touched inside synchronized (Store.class), and `members` returns a copy, so
 * checks do not iterate live lists. Switching users goes through `as`, which waits until the app
 * reports the new user id before the test goes on.
 */
package com.melratec.mate.jobs;

import static com.melratec.mate.TestApp.next;
import static com.melratec.mate.TestApp.open;
import static com.melratec.mate.TestApp.waitUntil;
import static com.melratec.mate.jobs.BookViews.inRow;
import static com.melratec.mate.jobs.BookViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.melratec.mate.R;
import com.melratec.mate.TestApp;
import com.melratec.mate.activity.AllMemberActivity;
import com.melratec.mate.activity.CreateSharingDiaryBookActivity;
import com.melratec.mate.activity.EditSharingDiaryBookNameActivity;
import com.melratec.mate.activity.InviteFriendsActivity;
import com.melratec.mate.activity.ShareBookMessageActivity;
import com.melratec.mate.activity.ShareDiaryBookDetailActivity;
import com.melratec.mate.activity.ShareMessageActivity;
import com.melratec.mate.activity.SharingDiaryPermissionManageActivity;
import com.melratec.mate.fragment.ShareOnlineDiaryListFragment;
import com.melratec.mate.network.entity.MessageListEntity;
import com.melratec.mate.network.entity.SharingDiaryBookEntity.DataBean.ComAlbumBean;
import com.melratec.mate.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import apiserver.DiaryEndpoints;
import apiserver.Store;

/**
 * Area 4, shared (co-written) diary books. No screen of the app hosts SharingDiaryBookFragment, so
 * each screen is opened with the extras its starter in that fragment and its adapters passes.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedBookJobsTest {
    /**
     * Static counter behind `mobile()`; it only grows, so every number made during a run of the
     * class is new.
     */
    private static int users;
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
        // Each test starts as a brand-new user, so books and messages from earlier tests never
        // belong to it.
        me = as(mobile(), "share1234");
    }

    @Test
    public void createsASharedBookWithThemeNameAndVisibility() {
        CreateSharingDiaryBookActivity create = open(CreateSharingDiaryBookActivity.class);
        RecyclerView themes = create.findViewById(R.id.mRecyclerViewTheme);
        // Saving is tried only after the themes have loaded; with no name entered, the first save
        // must be refused with a toast.
        waitUntil(() -> themes.getAdapter().getItemCount() > 0, "the themes");
        create.findViewById(R.id.right_text).performClick();
        assertEquals(create.getString(R.string.please_input_theme_name), TestApp.toast());
        TestApp.idle(100);

        create.findViewById(R.id.ll_name).performClick();
        // Clicking the name row starts the edit screen; its intent is kept so the result can be
        // matched to it.
        Intent nameIntent = next(create);
        Activity edit = open(nameIntent);
        ((EditText) edit.findViewById(R.id.et_name)).setText("Besties");
        edit.findViewById(R.id.right_text).performClick();
        // Robolectric does not deliver results between activities, so the edit screen's result
        // intent is handed back to the creating screen as the answer to that intent.
        shadowOf(create).receiveResult(nameIntent, 0, shadowOf(edit).getResultIntent());
        TestApp.idle(100);
        create.findViewById(R.id.tv_all_visible).performClick();
        TestApp.idle(100);
        create.findViewById(R.id.right_text).performClick();

        waitUntil(() -> sharedBook("Besties") != null, "the shared book on the server");
        DiaryEndpoints.Book book = sharedBook("Besties");
        BookViews.shows(create.getString(R.string.add_success));
        // The server records theme "1", visibility 1 from the all-visible choice, and the creator
        // as the only member.
        assertEquals("1", book.themeId);
        assertEquals(1, book.visibleDomain);
        assertEquals(Arrays.asList(me.id), book.members);
    }

    @Test
    public void invitesAFollowerWhoAcceptsFromTheMessages() {
        String guestMobile = mobile();
        // The guest logs in once so the guest exists on the server; the test then logs back in as
        // the book owner.
        Store.User guest = as(guestMobile, "guest1234");
        me = as(me.mobile, "share1234");
        synchronized (Store.class) {
            // The guest follows the owner, which is what puts the guest in the owner's invite
            // list.
            guest.cares.add(me.id);
        }
        DiaryEndpoints.Book book = shared("Family", me);

        InviteFriendsActivity invite = open(InviteFriendsActivity.class,
                new Intent().putExtra("albumbean", bean(book)));
        inRow(invite.findViewById(R.id.recyclerView), guest.nick, R.id.invite).performClick();
        BookViews.shows(invite.getString(R.string.invited));

        as(guestMobile, "guest1234");
        ShareBookMessageActivity messages = open(ShareBookMessageActivity.class,
                new Intent().putExtra("type", "comalbum").putExtra("num", "1"));
        ViewGroup rows = messages.findViewById(R.id.xrecyclerView);
        // The guest's message row names the book, and its accept button is pressed.
        inRow(rows, "邀请你加入共享日记本《Family》", R.id.accept).performClick();
        waitUntil(() -> members(book).contains(guest.id), "the guest to join");
        // Once answered, no accept button is left in the list.
        waitUntil(() -> BookViews.find(rows, v -> v.getId() == R.id.accept) == null, "the answered invitation to go");
    }

    @Test
    public void aFailedInviteListRefreshSaysSoAndStops() throws Exception {
        DiaryEndpoints.Book book = shared("Quiet", me);
        InviteFriendsActivity invite = open(InviteFriendsActivity.class,
                new Intent().putExtra("albumbean", bean(book)));
        // The first load is allowed to finish before the endpoint is made to fail, so only the
        // refresh below meets the failure.
        TestApp.settle();
        com.jcodecraeer.xrecyclerview.XRecyclerView rows = invite.findViewById(R.id.recyclerView);
        // The failure lasts only for the try block; closing it restores the endpoint.
        try (AutoCloseable down = TestApp.failing("/diary-web/invite/get_ivt_list.do")) {
            rows.refresh();
            BookViews.shows(invite.getString(R.string.load_fail));
        }
        TestApp.idle(500);
        // After a failed load the header's refreshing text must be gone, not left spinning.
        assertFalse("the refresh header stops", BookViews.showing(rows, "正在刷新..."));
        // This time the endpoint answers with a refusal body ("busy") instead of failing outright,
        // and that too must stop the refresh.
        try (AutoCloseable refused = TestApp.answering("/diary-web/invite/get_ivt_list.do", apiserver.Reply.fail("busy"))) {
            rows.refresh();
            TestApp.settle();
        }
        TestApp.idle(500);
        assertFalse("a refused refresh stops it too", BookViews.showing(rows, "正在刷新..."));
    }

    @Test
    public void aMemberInviteWaitsForTheAdminWhoMayRefuseIt() {
        // The admin is listed first in the book, so `me` is a plain member whose invite needs the
        // admin's approval.
        Store.User guest = as(mobile(), "guest1234");
        String adminMobile = mobile();
        Store.User admin = as(adminMobile, "admin1234");
        as(me.mobile, "share1234");
        synchronized (Store.class) {
            guest.cares.add(me.id);
        }
        DiaryEndpoints.Book book = shared("Club", admin, me);

        InviteFriendsActivity invite = open(InviteFriendsActivity.class,
                new Intent().putExtra("albumbean", bean(book)));
        inRow(invite.findViewById(R.id.recyclerView), guest.nick, R.id.invite).performClick();
        BookViews.shows(invite.getString(R.string.invited));
        // Until the admin acts, the guest has received no message.
        assertEquals(0, messagesTo(guest));

        as(adminMobile, "admin1234");
        ShareBookMessageActivity messages = open(ShareBookMessageActivity.class,
                new Intent().putExtra("type", "comalbum").putExtra("num", "1"));
        ViewGroup rows = messages.findViewById(R.id.xrecyclerView);
        // In the admin's list the request row carries the agree text, and its refuse button is
        // pressed.
        inRow(rows, messages.getString(R.string.agree), R.id.refuse).performClick();
        waitUntil(() -> BookViews.find(rows, v -> v.getId() == R.id.refuse) == null, "the refused request to go");
        // Refusing leaves the members as they were and still sends the guest nothing.
        assertEquals(Arrays.asList(admin.id, me.id), members(book));
        assertEquals(0, messagesTo(guest));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFailedLaterPageOfMessagesIsAskedForAgainBesideTheRows() throws Exception {
        synchronized (Store.class) {
            // 45 messages give a first page of 20, a second of 20 and a third of 5.
            for (int i = 0; i < 45; i++) {
                Store.message(me.id, "comalbum", apiserver.Reply.obj("msgtype", "news", "msg", "Note " + i));
            }
        }
        ShareBookMessageActivity messages = open(ShareBookMessageActivity.class,
                new Intent().putExtra("type", "comalbum").putExtra("num", "0"));
        // The screen's private list is read by reflection to count the rows actually held.
        java.lang.reflect.Field field = ShareBookMessageActivity.class.getDeclaredField("mDatas");
        field.setAccessible(true);
        java.util.List<MessageListEntity.DataBean> listed = (java.util.List<MessageListEntity.DataBean>) field.get(messages);
        waitUntil(() -> listed.size() == 20, "the first page");
        RecyclerView rows = messages.findViewById(R.id.xrecyclerView);
        // Scrolling to the end while the endpoint fails makes the second-page request fail.
        try (AutoCloseable down = TestApp.failing("/memcenterlk/message/messagelist.do")) {
            rows.smoothScrollBy(0, 50000);
            TestApp.idle(1000);
            TestApp.settle();
        }
        assertFalse("no error state over the rows", messages.findViewById(R.id.empty_layout).isShown());
        rows.smoothScrollBy(0, 50000);
        TestApp.idle(1000);
        waitUntil(() -> listed.size() > 20, "the next page");
        // The rows run newest first, so index 20 starts the second page with "Note 24"; had the
        // failed page been skipped, it would hold "Note 4" from the third page.
        assertEquals("the failed second page, not the third", "Note 24", listed.get(20).msg);
    }

    @Test
    public void leavingTheMessagesWhileMarkingThemReadFailsDoesNotCrash() throws Exception {
        synchronized (Store.class) {
            Store.message(me.id, "comalbum", apiserver.Reply.obj("msgtype", "news", "msg", "Unread note"));
        }
        ShareBookMessageActivity messages = open(ShareBookMessageActivity.class,
                new Intent().putExtra("type", "comalbum").putExtra("num", "1"));
        ViewGroup rows = messages.findViewById(R.id.xrecyclerView);
        waitUntil(() -> BookViews.showing(rows, "Unread note"), "the unread message");
        java.util.List<Throwable> crashes = new java.util.ArrayList<>();
        // The default handler is swapped to collect uncaught errors and restored in finally, even
        // if the block throws.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashes.add(error));
        try (AutoCloseable down = TestApp.failing("/memcenterlk/message/read.do")) {
            // Going back while marking the messages read fails is the path under test.
            messages.findViewById(R.id.back).performClick();
            TestApp.idle(1000);
            TestApp.settle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Comparing the list's text instead of its emptiness makes a failure print the errors that
        // were caught.
        assertEquals("no crash", "[]", crashes.toString());
    }

    /**
     * Counts the Store messages addressed to this user by their "to" id, reading under the Store
     * lock.
     */
    private static int messagesTo(Store.User user) {
        int count = 0;
        synchronized (Store.class) {
            for (com.google.gson.JsonObject message : Store.messages) {
                count += user.id.equals(message.get("to").getAsString()) ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void adminHandsOverBeforeLeavingAndThenLeaves() {
        Store.User friend = as(mobile(), "friend1234");
        me = as(me.mobile, "share1234");
        // `me` is listed first and so is the admin; the friend is the member who can take over.
        DiaryEndpoints.Book book = shared("Duo", me, friend);

        AllMemberActivity members = open(AllMemberActivity.class,
                new Intent().putExtra("diary_bean", bean(book)).putExtra("isUser", true));
        text(members.findViewById(R.id.mRecyclerView), friend.nick);
        // As admin, the shift button first asks to hand over, and confirming opens the handover
        // screen.
        members.findViewById(R.id.tv_shift_work).performClick();
        TestApp.latestDialog().findViewById(R.id.confirm).performClick();
        Activity shift = open(next(members));
        inRow(shift.findViewById(R.id.mRecyclerView), friend.nick, R.id.ll_item).performClick();
        TestApp.idle(100);
        shift.findViewById(R.id.right_text).performClick();
        TestApp.latestDialog().findViewById(R.id.confirm).performClick();
        // The new admin is the member at index 0 of the book's members.
        waitUntil(() -> friend.id.equals(members(book).get(0)), "the admin to change");
        BookViews.shows(shift.getString(R.string.shift_manage_success));

        AllMemberActivity again = open(AllMemberActivity.class,
                new Intent().putExtra("diary_bean", bean(book)).putExtra("isUser", true));
        text(again.findViewById(R.id.mRecyclerView), friend.nick);
        // No longer admin, the same button now asks whether to leave the book, which this waits
        // for before confirming.
        again.findViewById(R.id.tv_shift_work).performClick();
        waitUntil(() -> TestApp.latestDialog() != null && TestApp.latestDialog().isShowing()
                && TestApp.texts(TestApp.latestDialog().getWindow().getDecorView())
                .contains(again.getString(R.string.exit_share_book_tip)), "the leave question");
        TestApp.latestDialog().findViewById(R.id.confirm).performClick();
        waitUntil(() -> !members(book).contains(me.id), "me to leave the book");
        BookViews.shows(again.getString(R.string.operation_success));
    }

    @Test
    public void handoverListLoadsTheMembersAfterAFullFirstPage() {
        // Eleven members: `me` as admin, then Member 1 to Member 10 made straight in Store.
        Store.User[] all = new Store.User[11];
        all[0] = me;
        synchronized (Store.class) {
            for (int i = 1; i < all.length; i++) {
                all[i] = Store.newUser();
                all[i].nick = "Member " + i;
            }
        }
        DiaryEndpoints.Book book = shared("Crowd", all);
        Activity shift = open(com.melratec.mate.activity.SharingDiaryShiftManageActivity.class,
                new Intent().putExtra("diary_bean", bean(book)));
        RecyclerView rows = shift.findViewById(R.id.mRecyclerView);
        // Member 1 showing means the first page has loaded.
        text(rows, "Member 1");
        // A fling to the end of the list.
        rows.smoothScrollBy(0, 5000);
        TestApp.idle(1000);
        waitUntil(() -> {
            // Each retry scrolls to the current last row, since rows may have been added since the
            // previous try.
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return BookViews.showing(rows, "Member 10");
        }, "the member on the second page");
    }

    @Test
    public void adminSetsVisibilityAndInvitePermission() {
        DiaryEndpoints.Book book = shared("Open", me);
        SharingDiaryPermissionManageActivity manage = open(SharingDiaryPermissionManageActivity.class,
                new Intent().putExtra("diary_bean", bean(book)));
        // As admin, the all-visible choice is stored as visibility 1.
        manage.findViewById(R.id.tv_all_visible).performClick();
        waitUntil(() -> book.visibleDomain == 1, "all to see the book");
        BookViews.shows(manage.getString(R.string.set_success));

        ((CompoundButton) manage.findViewById(R.id.mSwitch)).setChecked(true);
        waitUntil(() -> book.ivtAuthority == 1, "members to invite freely");
        BookViews.shows(manage.getString(R.string.modification_success));
    }

    @Test
    public void onlyTheAdminMayChangeVisibility() {
        // Another user is listed first and so is admin, so `me` cannot change visibility.
        DiaryEndpoints.Book book = shared("Theirs", Store.newUser(), me);
        SharingDiaryPermissionManageActivity manage = open(SharingDiaryPermissionManageActivity.class,
                new Intent().putExtra("diary_bean", bean(book)));
        manage.findViewById(R.id.tv_all_visible).performClick();
        BookViews.shows("只有管理员可以操作");
        // The refused change leaves visibility at its default 0.
        assertEquals(0, book.visibleDomain);
    }

    @Test
    public void renamesASharedBookAndItsNewsTellsTheMembers() {
        DiaryEndpoints.Book book = shared("Before", me);
        EditSharingDiaryBookNameActivity edit = open(EditSharingDiaryBookNameActivity.class,
                new Intent().putExtra("diary_bean", bean(book)));
        EditText name = edit.findViewById(R.id.et_name);
        // A name of only spaces counts as empty and is refused with a toast.
        name.setText("  ");
        edit.findViewById(R.id.right_text).performClick();
        assertEquals(edit.getString(R.string.please_input_book_name), TestApp.toast());
        TestApp.idle(100);

        name.setText("After");
        edit.findViewById(R.id.right_text).performClick();
        waitUntil(() -> "After".equals(book.name), "the new name on the server");
        BookViews.shows(edit.getString(R.string.modification_success));

        ShareMessageActivity news = open(ShareMessageActivity.class, new Intent().putExtra("albumid", book.id));
        // The rename appears in the book's news with the new name.
        text(news.getWindow().getDecorView(), "把日记本改名为《After》");
    }

    /** A page of a book's news that failed to load is asked for again at the next scroll to the end. */
    @Test
    public void newsAsksForAFailedPageAgain() throws Exception {
        DiaryEndpoints.Book book = shared("Name0", me);
        // 41 renames through the app's own API, each waited for with toBlocking, leave 41 news
        // items with distinct contents.
        for (int i = 1; i <= 41; i++) {
            java.util.Map<String, String> map = new java.util.HashMap<>();
            map.put("albumid", book.id);
            map.put("albumname", "Name" + i);
            com.melratec.mate.network.RetrofitHelper.getSharingDiaryBookApi().updateDiaryBookName(map).toBlocking().first();
        }
        ShareMessageActivity news = open(ShareMessageActivity.class, new Intent().putExtra("albumid", book.id));
        RecyclerView list = news.findViewById(R.id.xrecyclerview);
        text(list, "把日记本改名为《Name41》");
        // The load-more that meets the failing endpoint gets nothing; the two that follow must
        // fetch that page again and then the rest.
        try (AutoCloseable down = TestApp.failing("/diary-web/diary/get_comalbum_news.do")) {
            SocialViews.loadMore(list);
            TestApp.settle();
        }
        SocialViews.loadMore(list);
        TestApp.settle();
        SocialViews.loadMore(list);
        TestApp.settle();
        // 41 distinct contents mean no page of news was skipped after the failure.
        assertEquals(41, new java.util.HashSet<>(SocialViews.column(list, R.id.content)).size());
    }

    @Test
    public void adminRemovesAMembersDiaryFromTheSharedBook() {
        Store.User friend = as(mobile(), "friend1234");
        me = as(me.mobile, "share1234");
        DiaryEndpoints.Book book = shared("Trip", me, friend);
        // The friend writes a diary in the shared book, and the admin deletes it below.
        DiaryEndpoints.Diary diary = BookViews.diary(friend, book, "Beach");
        ShareDiaryBookDetailActivity detail = open(ShareDiaryBookDetailActivity.class, new Intent()
                .putExtra("booklist", new java.util.ArrayList<>(Arrays.asList(bean(book)))).putExtra("diary_book", bean(book))
                .putExtra("is_user", true).putExtra("userid", me.id).putExtra("is_share", true));
        // The diary list lives in the detail screen's fragment, so the list is found in that
        // fragment's view.
        RecyclerView rows = BookViews.fragment(detail, ShareOnlineDiaryListFragment.class).getView().findViewById(R.id.recycler_view);
        inRow(rows, "Beach", R.id.content_layout).performClick();
        Activity page = open(next(detail));
        waitUntil(() -> TestApp.texts(page).contains(friend.nick), "the diary to load");
        page.findViewById(R.id.del_layout).performClick();
        TestApp.latestDialog().findViewById(R.id.confirm).performClick();
        BookViews.shows(page.getString(R.string.delete_success));
        synchronized (Store.class) {
            // A deleted diary has its deletedAt time set above zero instead of being removed from
            // Store.
            assertTrue(diary.deletedAt > 0);
        }
        assertTrue(page.isFinishing());
    }

    /** A member's diary removed after a later page loaded leaves the book's first page listed anew, without it. */
    @Test
    public void aDiaryRemovedAfterLoadingMoreLeavesEachOtherDiaryListedOnce() {
        Store.User friend = as(mobile(), "friend1234");
        me = as(me.mobile, "share1234");
        DiaryEndpoints.Book book = shared("Seasons", me, friend);
        // Eleven diaries give a first page of 10 and a second page of 1.
        for (int i = 0; i < 11; i++) BookViews.diary(friend, book, "Day " + i);
        ShareDiaryBookDetailActivity detail = open(ShareDiaryBookDetailActivity.class, new Intent()
                .putExtra("booklist", new java.util.ArrayList<>(Arrays.asList(bean(book)))).putExtra("diary_book", bean(book))
                .putExtra("is_user", true).putExtra("userid", me.id).putExtra("is_share", true));
        RecyclerView rows = BookViews.fragment(detail, ShareOnlineDiaryListFragment.class).getView().findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getAdapter().getItemCount() == 10, "the first page");
        rows.smoothScrollBy(0, 50000);
        TestApp.idle(1000);
        waitUntil(() -> rows.getAdapter().getItemCount() == 11, "the second page");
        rows.scrollToPosition(0);
        TestApp.idle(100);
        // Whichever diary row shows first after scrolling back to the top is the one deleted.
        String title = ((android.widget.TextView) BookViews.find(rows, v -> v instanceof android.widget.TextView
                && ((android.widget.TextView) v).getText().toString().startsWith("Day "))).getText().toString();
        inRow(rows, title, R.id.content_layout).performClick();
        Activity page = open(next(detail));
        waitUntil(() -> TestApp.texts(page).contains(friend.nick), "the diary to load");
        page.findViewById(R.id.del_layout).performClick();
        TestApp.latestDialog().findViewById(R.id.confirm).performClick();
        BookViews.shows(page.getString(R.string.delete_success));
        // After the delete the list shows the ten diaries left; a count of 10, not 20, shows the
        // first page replaced the old rows instead of being added to them.
        waitUntil(() -> rows.getAdapter().getItemCount() == 10, "the ten diaries left, each once");
    }

    /** Logs in as this user and waits until the app holds that user, not the one before. */
    private static Store.User as(String mobile, String password) {
        Store.User user = TestApp.loginAs(mobile, password);
        // The login may finish after loginAs returns, so the test waits until the app reports this
        // user's id.
        waitUntil(() -> user.id.equals(SPUtils.getUserId()), "the login to switch users");
        return user;
    }

    private static String mobile() {
        // The counter is zero-padded to four digits, so the seventh number is "1370000" + "0007" =
        // "13700000007".
        return "1370000" + String.format("%04d", ++users);
    }

    /**
     * Writes a shared book straight into the server's data; the first member given becomes its
     * owner, and members keep the order given.
     */
    private static DiaryEndpoints.Book shared(String name, Store.User... members) {
        synchronized (Store.class) {
            DiaryEndpoints.Book book = new DiaryEndpoints.Book();
            book.id = Store.newId();
            book.userId = members[0].id;
            book.name = name;
            book.shared = true;
            book.coverCode = "1";
            for (Store.User member : members) book.members.add(member.id);
            DiaryEndpoints.data().books.put(book.id, book);
            return book;
        }
    }

    /**
     * Builds the bean from the book's current fields under the lock; the last argument is the
     * first member's id.
     */
    private static ComAlbumBean bean(DiaryEndpoints.Book book) {
        synchronized (Store.class) {
            return new ComAlbumBean(book.id, book.name, book.coverCode, book.imgUrl, book.imgName, book.themeId,
                    book.themeName, 0, book.members.size(), book.visibleDomain, book.ivtAuthority, book.members.get(0));
        }
    }

    /**
     * Returns a copy taken under the lock, so callers can read it while the server changes the
     * book.
     */
    private static java.util.List<String> members(DiaryEndpoints.Book book) {
        synchronized (Store.class) {
            return new java.util.ArrayList<>(book.members);
        }
    }

    /**
     * Returns the first shared book with this name, or null if none exists yet; `waitUntil` polls
     * it after a save.
     */
    private static DiaryEndpoints.Book sharedBook(String name) {
        synchronized (Store.class) {
            for (DiaryEndpoints.Book book : DiaryEndpoints.data().books.values()) {
                if (book.shared && name.equals(book.name)) return book;
            }
            return null;
        }
    }

    @Test
    public void aJoinRequestThatNamesNoGuestIsStillAgreedTo() {
        Store.User guest = as(mobile(), "guest1234");
        String adminMobile = mobile();
        Store.User admin = as(adminMobile, "admin1234");
        as(me.mobile, "share1234");
        synchronized (Store.class) {
            guest.cares.add(me.id);
        }
        DiaryEndpoints.Book book = shared("Corner", admin, me);
        InviteFriendsActivity invite = open(InviteFriendsActivity.class,
                new Intent().putExtra("albumbean", bean(book)));
        inRow(invite.findViewById(R.id.recyclerView), guest.nick, R.id.invite).performClick();
        BookViews.shows(invite.getString(R.string.invited));
        // Stripping thirdmemnick from the admin's messages leaves a request that names no guest.
        synchronized (Store.class) {
            for (com.google.gson.JsonObject message : Store.messages) {
                if (admin.id.equals(message.get("to").getAsString())) message.remove("thirdmemnick");
            }
        }

        as(adminMobile, "admin1234");
        ShareBookMessageActivity messages = open(ShareBookMessageActivity.class,
                new Intent().putExtra("type", "comalbum").putExtra("num", "1"));
        ViewGroup rows = messages.findViewById(R.id.xrecyclerView);
        inRow(rows, messages.getString(R.string.agree), R.id.accept).performClick();
        // Agreeing still sends the guest exactly one invitation.
        waitUntil(() -> messagesTo(guest) == 1, "the invitation to reach the guest");
    }

    @Test
    public void theAdminStillManagesMembersDiariesInTheGridView() {
        Store.User friend = as(mobile(), "friend1234");
        me = as(me.mobile, "share1234");
        DiaryEndpoints.Book book = shared("Grid", me, friend);
        BookViews.diary(friend, book, "Lake");
        ShareDiaryBookDetailActivity detail = open(ShareDiaryBookDetailActivity.class, new Intent()
                .putExtra("booklist", new java.util.ArrayList<>(Arrays.asList(bean(book)))).putExtra("diary_book", bean(book))
                .putExtra("is_user", true).putExtra("userid", me.id).putExtra("is_share", true));
        android.view.View list = BookViews.fragment(detail, ShareOnlineDiaryListFragment.class).getView();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        text(rows, "Lake");
        // h_img switches the list to the grid view, and the 300 ms idle lets the switch apply
        // before the grid row is clicked.
        list.findViewById(R.id.h_img).performClick();
        TestApp.idle(300);
        inRow(rows, "Lake", R.id.root_layout).performClick();
        // The diary page started from the grid must still be told that the viewer is the manager.
        assertTrue(next(detail).getBooleanExtra("isManager", false));
    }

    @Test
    public void aSearchThatFindsNothingEmptiesTheList() {
        DiaryEndpoints.Book book = shared("Rivers", me);
        BookViews.diary(me, book, "Lake");
        ShareDiaryBookDetailActivity detail = open(ShareDiaryBookDetailActivity.class, new Intent()
                .putExtra("booklist", new java.util.ArrayList<>(Arrays.asList(bean(book)))).putExtra("diary_book", bean(book))
                .putExtra("is_user", true).putExtra("userid", me.id).putExtra("is_share", true));
        android.view.View list = BookViews.fragment(detail, ShareOnlineDiaryListFragment.class).getView();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        text(rows, "Lake");
        list.findViewById(R.id.iv_search).performClick();
        EditText search = list.findViewById(R.id.et_search);
        search.setText("Sea");
        // The search is sent through the editor action, as the keyboard's search key would.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The header shows the all-diaries label followed by the count, here 0 for no match.
        text(list, detail.getString(R.string.all_diary) + 0);
        TestApp.idle(100);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertFalse(BookViews.showing(rows, "Lake"));
    }

    @Test
    public void cancellingASearchShowsTheWholeBookAgain() {
        DiaryEndpoints.Book book = shared("Walks", me);
        BookViews.diary(me, book, "Lake");
        BookViews.diary(me, book, "Hill");
        ShareDiaryBookDetailActivity detail = open(ShareDiaryBookDetailActivity.class, new Intent()
                .putExtra("booklist", new java.util.ArrayList<>(Arrays.asList(bean(book)))).putExtra("diary_book", bean(book))
                .putExtra("is_user", true).putExtra("userid", me.id).putExtra("is_share", true));
        android.view.View list = BookViews.fragment(detail, ShareOnlineDiaryListFragment.class).getView();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        text(rows, "Hill");
        list.findViewById(R.id.iv_search).performClick();
        EditText search = list.findViewById(R.id.et_search);
        search.setText("Lake");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The search result holds only Lake, so Hill leaves the list.
        waitUntil(() -> !BookViews.showing(rows, "Hill"), "the search to leave only Lake");
        list.findViewById(R.id.cancel).performClick();
        // Cancelling the search must bring Hill back with the whole book.
        text(rows, "Hill");
    }
}
