/*
 * Drives the app's social screens end to end under Robolectric against an in-process server whose
 * data lives in Store and DiaryEndpoints. Most cases log in as a user picked by phone number and
 * open an activity with the extras it reads. They tap views located by SocialViews, wait for the
 * server's answer, and then check the screen (toasts, texts, view states) or the server records
 * (likes, favourites, follows, messages, reports). The server and its data outlive each case, so
 * cases that add diaries, books or users remove them again in a finally block. Store edits made by
 * the test itself are wrapped in the Store class lock.
 */
package com.melratec.mate.jobs;

import static com.melratec.mate.TestApp.idle;
import static com.melratec.mate.TestApp.nextToast;
import static com.melratec.mate.TestApp.open;
import static com.melratec.mate.TestApp.waitUntil;
import static com.melratec.mate.jobs.SocialViews.own;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.melratec.mate.R;
import com.melratec.mate.TestApp;
import com.melratec.mate.activity.AllCommentActivity;
import com.melratec.mate.activity.AttentionActivity;
import com.melratec.mate.activity.CampaignActivity;
import com.melratec.mate.activity.DiaryCommentReplyActivity;
import com.melratec.mate.activity.DiaryStarActivity;
import com.melratec.mate.activity.DiscoverActivity;
import com.melratec.mate.activity.GuessUserActivity;
import com.melratec.mate.activity.MessageListActivity;
import com.melratec.mate.activity.NotificationActivity;
import com.melratec.mate.activity.RecommendActivity;
import com.melratec.mate.activity.SearchActivity;
import com.melratec.mate.activity.SquareDiaryActivity;
import com.melratec.mate.activity.TasteDetailActivity;
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.activity.UserCenterActivityNew;
import com.melratec.mate.activity.VisitorActivity;
import com.melratec.mate.fragment.DiaryStarFragment;
import com.melratec.mate.fragment.FavoritesFragment;
import com.melratec.mate.fragment.HomeAttentionFragment;
import com.melratec.mate.fragment.SearchDiaryFragment;
import com.melratec.mate.fragment.SearchUserFragment;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.widget.EmptyLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import apiserver.DiaryEndpoints;
import apiserver.Store;

/**
 * Robolectric builds the activities, fragments, dialogs, popups and toasts inside the JVM, so each
 * case can read them back through shadowOf and TestApp.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    /**
     * One server serves the whole class, so a record one case leaves in Store stays visible to
     * every later case.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @After
    public void settle() {
        // The same call the cases make mid-test before reading the screen after an asynchronous
        // step also runs after each case ends.
        TestApp.settle();
    }

    @Test
    public void publicDiaryIsLikedCollectedAndCommented() {
        // Every case here calls consentGiven before it opens any activity.
        SocialViews.consentGiven();
        Store.User me = TestApp.loginAs("13800000001", "secret1");
        // Takes whichever diary the seeded data yields first; the author's nick appearing on the
        // page is the sign that the diary has loaded.
        DiaryEndpoints.Diary diary = DiaryEndpoints.data().diaries.values().iterator().next();
        // The diaryid and startById extras are the same pair every case below uses to open one
        // diary's page.
        SquareDiaryActivity page = open(SquareDiaryActivity.class, new Intent()
                .putExtra("diaryid", diary.id).putExtra("startById", true));
        Store.User author = Store.users.get(diary.userId);
        waitUntil(() -> TestApp.texts(page).contains(author.nick), "the diary to load");

        // The like shows no toast, so the case polls the server record until diary.zans holds the
        // logged-in user's id.
        own(page, R.id.zan_layout).performClick();
        waitUntil(() -> diary.zans.contains(me.id), "the like to reach the server");
        own(page, R.id.collect_layout).performClick();
        // Favouriting answers with a toast; the favourite is checked only after that toast has
        // been read.
        assertEquals(page.getString(R.string.collect_success), nextToast());
        assertTrue(diary.favs.contains(me.id));

        // The comment text set here is later searched for in the message addressed to the diary's
        // author.
        SocialViews.<EditText>own(page, R.id.edittext).setText("好看的手账");
        own(page, R.id.send).performClick();
        assertEquals(page.getString(R.string.comment_success), nextToast());
        // hasMessage matches the recipient and the "reply" key exactly, and the text anywhere in
        // the message's JSON.
        assertTrue("the author is told of the comment", hasMessage(diary.userId, "reply", "好看的手账"));
    }

    /**
     * Fixes a 360 by 740 dp screen and native graphics for the layout work done through Controls
     * before the follow tap.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void followedUserSeesNewFanInMessagesFansAndVisitors() {
        SocialViews.consentGiven();
        // Logging in as the star first yields its Store.User; after the logout the fan's session
        // is the one that visits and follows.
        Store.User star = TestApp.loginAs("13800000011", "secret1");
        SocialViews.logout();
        Store.User fan = TestApp.loginAs("13800000012", "secret2");

        Activity page = open(UserCenterActivityNew.class, new Intent().putExtra("userid", star.id));
        waitUntil(() -> TestApp.texts(page).contains(page.getString(R.string.diary_book_new)), "the user page to load");
        // Controls is given the follow button, the indicator and the whole decor view before the
        // click.
        Controls.onScreen(own(page, R.id.add_care_layout));
        Controls.onScreen(own(page, R.id.indicatorView));
        Controls.show(page.getWindow().getDecorView());
        own(page, R.id.add_care_layout).performClick();
        assertEquals(page.getString(R.string.care_success), nextToast());
        // The follow is read from the follower's cares set, which holds the ids of the users it
        // follows.
        assertTrue(fan.cares.contains(star.id));
        // Each visitors entry is an array whose first element is the visitor's id; the fan's visit
        // is expected as the first entry.
        assertEquals("the page visit is recorded", fan.id, star.visitors.get(0)[0]);

        // The case switches back to the star, whose notification screen should now announce the
        // new fan.
        SocialViews.logout();
        TestApp.loginAs("13800000011", "secret1");
        Activity notices = open(NotificationActivity.class);
        RecyclerView tags = own(notices, R.id.recycler_view);
        // With View.NO_ID, itemWith hands back the whole row that contains the label, so the row
        // itself is what gets clicked.
        waitUntil(() -> SocialViews.itemWith(tags, View.NO_ID, "新粉丝") != null, "the message tags");
        SocialViews.itemWith(tags, View.NO_ID, "新粉丝").performClick();
        // TestApp.next yields the intent the tapped tag started; its type extra "fans" selects the
        // fan-message list that opens next.
        Intent fans = TestApp.next(notices);
        assertEquals("fans", fans.getStringExtra("type"));
        Activity list = open(fans);
        waitUntil(() -> TestApp.texts(list).contains(fan.nick), "the new fan's message");

        // The star's fan list and visitor list are both checked for the fan's nick, with the
        // star's id passed as userid.
        Activity fanList = open(AttentionActivity.class, new Intent().putExtra("userid", star.id).putExtra("type", "fans"));
        waitUntil(() -> TestApp.texts(fanList).contains(fan.nick), "the fans list");
        Activity visitors = open(VisitorActivity.class, new Intent().putExtra("userid", star.id));
        waitUntil(() -> TestApp.texts(visitors).contains(fan.nick), "the visitors list");
    }

    /** A followed-users list refreshed after its last follow is gone empties and ends its refresh. */
    @Test
    public void followedListRefreshedAfterTheLastUnfollowEmptiesAndStopsRefreshing() {
        SocialViews.consentGiven();
        Store.User star = TestApp.loginAs("13800000781", "secret1");
        SocialViews.logout();
        Store.User fan = TestApp.loginAs("13800000782", "secret2");
        // The follow is planted straight into the store rather than through the UI, under the
        // Store lock.
        synchronized (Store.class) {
            fan.cares.add(star.id);
        }
        // The "attention" type asks for the users that userid follows, here the fan's own follows.
        Activity list = open(AttentionActivity.class, new Intent().putExtra("userid", fan.id).putExtra("type", "attention"));
        waitUntil(() -> TestApp.texts(list).contains(star.nick), "the followed user");
        synchronized (Store.class) {
            // Removing the follow after the first load makes the next refresh return an empty
            // list.
            fan.cares.remove(star.id);
        }
        com.jcodecraeer.xrecyclerview.XRecyclerView rows = own(list, R.id.recyclerview);
        // refresh on the XRecyclerView triggers the pull-to-refresh from code, with no drag
        // gesture.
        rows.refresh();
        TestApp.settle();
        // The extra 500 ms lets a refresh header that is still animating show up before the two
        // checks.
        idle(500);
        assertFalse(TestApp.texts(list).contains(star.nick));
        // The text checked for is the in-progress label of the refresh header, which must be gone
        // once the empty answer arrives.
        assertFalse("the refresh header is still spinning", TestApp.texts(rows).contains("正在刷新..."));
    }

    @Test
    public void unfollowingFromAUserPageAsksFirst() {
        SocialViews.consentGiven();
        Store.User star = TestApp.loginAs("13800000013", "secret1");
        SocialViews.logout();
        Store.User fan = TestApp.loginAs("13800000014", "secret2");
        // The fan already follows the star before the page opens, so the button starts in the
        // has_cared state.
        synchronized (Store.class) {
            fan.cares.add(star.id);
        }
        Activity page = open(UserCenterActivity.class, new Intent().putExtra("userid", star.id));
        waitUntil(() -> TestApp.texts(page).contains(page.getString(R.string.has_cared)), "the followed state");
        own(page, R.id.add_care_layout).performClick();
        // Tapping the button of a followed user opens a confirmation dialog instead of unfollowing
        // at once; cancel is pressed first.
        SocialViews.clickText(TestApp.latestDialog().getWindow().getDecorView(), page.getString(R.string.cancel));
        // Waiting 500 ms after cancelling gives any request it might have sent time to reach the
        // store before the check.
        idle(500);
        assertTrue("cancelled: still following", fan.cares.contains(star.id));

        own(page, R.id.add_care_layout).performClick();
        // This time the dialog is confirmed, which removes the star's id from the fan's cares and
        // shows the cancel_care_success toast.
        SocialViews.clickText(TestApp.latestDialog().getWindow().getDecorView(), page.getString(R.string.confirm));
        assertEquals(page.getString(R.string.cancel_care_success), nextToast());
        assertFalse(fan.cares.contains(star.id));
        TextView button = own(page, R.id.tv_attention);
        assertEquals(page.getString(R.string.care), button.getText().toString());
        // Besides reading care, the button text must no longer equal has_cared.
        assertFalse("the button no longer reads as followed", page.getString(R.string.has_cared).contentEquals(button.getText()));
    }

    @Test
    public void recommendedFeedLikesAndOpensDiaries() {
        SocialViews.consentGiven();
        Store.User me = TestApp.loginAs("13800000021", "secret1");
        Activity square = open(RecommendActivity.class);
        RecyclerView feed = own(square, R.id.diary_recyclerview);
        // With R.id.zan_layout, itemWith returns the like control inside the row that shows the
        // title, or null until the feed binds that row.
        waitUntil(() -> SocialViews.itemWith(feed, R.id.zan_layout, "拼贴练习") != null, "the recommended diaries");
        DiaryEndpoints.Diary diary = diaryTitled("拼贴练习");
        SocialViews.itemWith(feed, R.id.zan_layout, "拼贴练习").performClick();
        waitUntil(() -> diary.zans.contains(me.id), "the like to reach the server");
        // The row must show the server's like count as text. For example, two likes after the tap
        // must show "2".
        waitUntil(() -> TestApp.texts(SocialViews.itemWith(feed, View.NO_ID, "拼贴练习")).contains(String.valueOf(diary.zans.size())), "the like count");

        // Tapping the row's root layout starts the diary page for that diary and passes its id as
        // diaryid.
        SocialViews.itemWith(feed, R.id.root_layout, "拼贴练习").performClick();
        Intent opened = TestApp.next(square);
        assertEquals(SquareDiaryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(diary.id, opened.getStringExtra("diaryid"));
    }

    @Test
    public void followingFeedShowsDiariesOfFollowedUsers() {
        SocialViews.consentGiven();
        Store.User me = TestApp.loginAs("13800000022", "secret1");
        DiaryEndpoints.Diary diary = diaryTitled("旅行第一天");
        // The liker is just the first stored user; its planted like gives the likers strip an
        // avatar besides the logged-in user.
        Store.User liker = Store.users.values().iterator().next();
        synchronized (Store.class) {
            // Following the diary's author is what puts this diary into the following feed.
            me.cares.add(diary.userId);
            diary.zans.add(liker.id);
        }
        Activity square = open(RecommendActivity.class);
        ViewPager pager = own(square, R.id.viewpager);
        // Page 1 of the pager hosts HomeAttentionFragment, whose view page() finds only once it
        // has been created.
        pager.setCurrentItem(1);
        idle(300);
        RecyclerView list = page(square, HomeAttentionFragment.class).findViewById(R.id.recyclerview);
        // Waits for more than three items, then scrolls to the last position, where the planted
        // diary's row should get bound.
        waitUntil(() -> list.getAdapter().getItemCount() > 3, "the followed users' diaries");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(300);
        waitUntil(() -> TestApp.texts(list).contains("旅行第一天"), "the followed user's diary");
        // The seeded collage diary's author is not followed, so its title must not show in this
        // feed.
        assertFalse("only followed users' diaries", TestApp.texts(list).contains("拼贴练习"));

        SocialViews.itemWith(list, R.id.attention_like, "旅行第一天").performClick();
        waitUntil(() -> diary.zans.contains(me.id), "the like to reach the server");
        // The avatar strip is itself a RecyclerView inside the row; the wait lasts until it exists
        // and has at least one child bound.
        waitUntil(() -> SocialViews.itemWith(list, R.id.attention_praise_avatars, "旅行第一天") != null
                && ((RecyclerView) SocialViews.itemWith(list, R.id.attention_praise_avatars, "旅行第一天")).getChildCount() > 0, "the likers");
        ((RecyclerView) SocialViews.itemWith(list, R.id.attention_praise_avatars, "旅行第一天")).getChildAt(0)
                .findViewById(R.id.img_like_avatar).performClick();
        // Tapping an avatar starts the likers list for this diary, which must list both the case's
        // user and the planted liker.
        Intent likers = TestApp.next(square);
        assertEquals(diary.id, likers.getStringExtra("diaryid"));
        Activity likes = open(likers);
        waitUntil(() -> TestApp.texts(likes).contains(me.nick) && TestApp.texts(likes).contains(liker.nick), "the likers list");
    }

    @Test
    public void searchFindsDiariesByHotWord() {
        SocialViews.consentGiven();
        TestApp.loginAs("13800000023", "secret1");
        SearchActivity search = open(SearchActivity.class);
        // textView returns a TextView only when it is shown and its whole text equals the hot
        // word.
        waitUntil(() -> textView(search, "旅行") != null, "the hot words");
        // Tapping the hot word runs a diary search for it; only diaries matching it may be listed.
        textView(search, "旅行").performClick();
        waitUntil(() -> TestApp.texts(search).contains("旅行第一天"), "the diaries found");
        assertFalse(TestApp.texts(search).contains("拼贴练习"));
        ImageView picture = search.findViewById(R.id.square_item_image);
        // The result's picture is loaded through Glide, so the wait lasts until the ImageView
        // holds a GlideDrawable.
        waitUntil(() -> picture.getDrawable() instanceof GlideDrawable, "the diary's picture");
    }

    @Test
    public void searchFindsUsersByNameAndFollowsThem() {
        SocialViews.consentGiven();
        Store.User me = TestApp.loginAs("13800000029", "secret1");
        SearchActivity search = open(SearchActivity.class);
        // The user tab is chosen by clicking the indicator item whose text is the user label.
        SocialViews.clickText(own(search, R.id.scrollIndicatorView), search.getString(R.string.user));
        idle(300);
        // page() returns the view of SearchUserFragment once it exists; its empty_layout doubles
        // as the loading indicator.
        View users = page(search, SearchUserFragment.class);
        View loading = users.findViewById(R.id.empty_layout);
        // The tab loads its recommended users on creation; a search sent before that answer would be overwritten by it.
        waitUntil(() -> loading.getVisibility() == View.GONE, "the recommended users");
        // The query goes into the activity's etSearch field, and the IME search action is what
        // sends it.
        search.etSearch.setText("青柠");
        search.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(100);
        RecyclerView list = users.findViewById(R.id.recyclerView);
        // Both conditions are needed: the loading layout is gone and the found user's follow
        // control is bound.
        waitUntil(() -> loading.getVisibility() == View.GONE && SocialViews.itemWith(list, R.id.tv_care, "青柠日记") != null, "the users found");
        assertFalse(TestApp.texts(list).contains("山川旅记"));

        SocialViews.itemWith(list, R.id.tv_care, "青柠日记").performClick();
        assertEquals(search.getString(R.string.care_success), nextToast());
        // The follow is checked by nick, because the case never holds the found user's Store
        // record.
        assertTrue(Store.users.values().stream().anyMatch(u -> u.nick.equals("青柠日记") && me.cares.contains(u.id)));
    }

    @Test
    public void expertsListShowsActiveAuthors() {
        SocialViews.consentGiven();
        // No login is made here; the experts page must still list a seeded author and the label
        // checked next.
        Activity stars = open(DiaryStarActivity.class);
        waitUntil(() -> TestApp.texts(stars).contains("小满手账"), "the experts");
        assertTrue(TestApp.texts(stars).contains("人气达人"));
    }

    @Test
    public void interestGroupOpensFromDiscoverWithItsDiaries() {
        SocialViews.consentGiven();
        DiaryEndpoints.Diary diary = diaryTitled("周末的手账");
        synchronized (Store.class) {
            // Tagging a seeded diary with interest id "1" places it in that group's diary list.
            diary.tastes.add("1");
        }
        Activity discover = open(DiscoverActivity.class);
        RecyclerView cards = own(discover, R.id.recycler_view);
        waitUntil(() -> SocialViews.itemWith(cards, R.id.root_layout, "日常手账") != null, "the interest groups");
        SocialViews.itemWith(cards, R.id.root_layout, "日常手账").performClick();
        // The group card's intent carries its id as the tid extra, which the detail page opened
        // from it reads.
        Intent detail = TestApp.next(discover);
        assertEquals("1", detail.getStringExtra("tid"));
        Activity group = open(detail);
        waitUntil(() -> TestApp.texts(group).contains("用一页手账记录平凡的一天"), "the group's page");
        waitUntil(() -> TestApp.texts(group).contains("周末的手账"), "the group's diaries");
    }

    @Test
    public void interestGroupIsJoinedWithOneOfMyDiaries() {
        SocialViews.consentGiven();
        Store.User me = TestApp.loginAs("13800000030", "secret1");
        // olderDiary gives the logged-in user a public diary of its own to offer to group "2".
        DiaryEndpoints.Diary diary = olderDiary(me, "海边日落");
        Activity group = open(TasteDetailActivity.class, new Intent().putExtra("tid", "2"));
        // add_topic opens a popup window; its select_diary view is reached through Robolectric's
        // latest popup window.
        own(group, R.id.add_topic).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.select_diary).performClick();
        Activity mine = open(TestApp.next(group));
        waitUntil(() -> TestApp.texts(mine).contains("海边日落"), "my diaries");
        // BookViews.find returns the first view whose id is iv_select, which selects the first
        // diary listed.
        BookViews.find(mine.getWindow().getDecorView(), v -> v.getId() == R.id.iv_select).performClick();
        idle(100);
        own(mine, R.id.tv_confirm).performClick();
        // The success toast is compared with a literal text rather than a string resource.
        assertEquals("加入兴趣组成功！", nextToast());
        assertTrue(diary.tastes.contains("2"));
    }

    @Test
    public void campaignListsItsDiaries() {
        SocialViews.consentGiven();
        synchronized (Store.class) {
            // Marking a seeded diary with campaign "c9" makes it the campaign's only diary the
            // check below can find.
            diaryTitled("拼贴练习").campaignId = "c9";
        }
        Activity campaign = open(CampaignActivity.class, new Intent().putExtra("campaign", "c9"));
        RecyclerView list = own(campaign, R.id.square_recyclerview);
        waitUntil(() -> list.getAdapter().getItemCount() > 0 && TestApp.texts(campaign).contains("拼贴练习"), "the campaign's diaries");
        assertFalse(TestApp.texts(campaign).contains("旅行第一天"));
    }

    @Test
    public void commentThreadTakesRepliesAndLikesFromOthers() {
        SocialViews.consentGiven();
        Store.User writer = TestApp.loginAs("13800000024", "secret1");
        DiaryEndpoints.Diary diary = diaryTitled("周末的手账");
        // Each later open takes a new Intent(all), so every activity gets its own copy of the same
        // extras.
        Intent all = new Intent().putExtra("diaryid", diary.id).putExtra("userid", diary.userId);
        Activity mine = open(AllCommentActivity.class, all);
        SocialViews.<EditText>own(mine, R.id.edittext).setText("第一页的配色真好");
        own(mine, R.id.send).performClick();
        assertEquals(mine.getString(R.string.comment_success), nextToast());

        SocialViews.logout();
        // The second session belongs to a reader who likes the writer's comment and then replies
        // to it.
        Store.User reader = TestApp.loginAs("13800000025", "secret2");
        Activity thread = open(AllCommentActivity.class, new Intent(all));
        RecyclerView list = own(thread, R.id.recyclerView);
        waitUntil(() -> SocialViews.itemWith(list, R.id.comment, "第一页的配色真好") != null, "the comment");
        SocialViews.itemWith(list, R.id.zan_layout, "第一页的配色真好").performClick();
        assertEquals(thread.getString(R.string.zan_success), nextToast());
        // Liking a comment leaves a "praise" message for the comment's writer that contains the
        // comment text.
        assertTrue("the like of the comment", hasMessage(writer.id, "praise", "第一页的配色真好"));
        // Tapping the comment text makes the next send a reply to that comment instead of a new
        // comment.
        SocialViews.itemWith(list, R.id.comment, "第一页的配色真好").performClick();
        SocialViews.<EditText>own(thread, R.id.edittext).setText("同意");
        own(thread, R.id.send).performClick();
        assertEquals(thread.getString(R.string.reply_success), nextToast());
        assertTrue("the comment's writer is told of the reply", hasMessage(writer.id, "reply", "同意"));
        // The reply is addressed to the writer only; the reader gets no copy of it.
        assertFalse(hasMessage(reader.id, "reply", "同意"));
    }

    @Test
    public void commentMentionsAFollowedUserPickedFromTheList() {
        SocialViews.consentGiven();
        Store.User friend = TestApp.loginAs("13800000018", "secret2");
        SocialViews.logout();
        Store.User me = TestApp.loginAs("13800000017", "secret1");
        synchronized (Store.class) {
            // The friend must be followed, because the mention picker lists only followed users.
            me.cares.add(friend.id);
        }
        DiaryEndpoints.Diary diary = diaryTitled("拼贴练习");
        Activity page = open(AllCommentActivity.class, new Intent().putExtra("diaryid", diary.id).putExtra("userid", diary.userId));
        EditText box = own(page, R.id.edittext);
        // Typing a text that ends in "@" starts the picker; TestApp.next returns the intent it was
        // started with.
        box.setText("看看这个@");
        Intent pick = TestApp.next(page);
        Activity follows = open(pick);
        RecyclerView list = own(follows, R.id.recyclerview);
        waitUntil(() -> SocialViews.itemWith(list, R.id.bg_layout, friend.nick) != null, "the followed users");
        SocialViews.itemWith(list, R.id.bg_layout, friend.nick).performClick();
        // Robolectric does not pass the result back by itself, so the picker's result code and
        // intent are handed to the page by hand.
        shadowOf(page).receiveResult(pick, shadowOf(follows).getResultCode(), shadowOf(follows).getResultIntent());
        // The picked nick and a trailing space are appended after the "@". For example, a nick "A"
        // turns the box into the typed text plus "A ".
        assertEquals("看看这个@" + friend.nick + " ", box.getText().toString());

        own(page, R.id.send).performClick();
        assertEquals(page.getString(R.string.comment_success), nextToast());
        synchronized (Store.class) {
            // The comment's message carries atuser as a JSON text whose keys are user ids, and the
            // friend's id must be one of them.
            assertTrue("the mention goes with the comment", Store.messages.stream().anyMatch(m -> m.toString().contains("看看这个@")
                    && com.google.gson.JsonParser.parseString(m.get("atuser").getAsString()).getAsJsonObject().has(friend.id)));
        }
    }

    @Test
    public void commentNamingTheMentionedUserBeforeTheMentionIsLiked() {
        SocialViews.consentGiven();
        Store.User friend = TestApp.loginAs("13800000751", "secret2");
        SocialViews.logout();
        Store.User me = TestApp.loginAs("13800000752", "secret1");
        synchronized (Store.class) {
            me.cares.add(friend.id);
        }
        DiaryEndpoints.Diary diary = olderDiary(me, "书架上的猫");
        Intent all = new Intent().putExtra("diaryid", diary.id).putExtra("userid", me.id);
        Activity page = open(AllCommentActivity.class, all);
        // The friend's nick comes first and is followed by another word and the "@", so the nick
        // appears in the text twice once the mention is picked.
        SocialViews.<EditText>own(page, R.id.edittext).setText(friend.nick + "的猫@");
        Intent pick = TestApp.next(page);
        Activity follows = open(pick);
        RecyclerView people = own(follows, R.id.recyclerview);
        waitUntil(() -> SocialViews.itemWith(people, R.id.bg_layout, friend.nick) != null, "the followed users");
        SocialViews.itemWith(people, R.id.bg_layout, friend.nick).performClick();
        shadowOf(page).receiveResult(pick, shadowOf(follows).getResultCode(), shadowOf(follows).getResultIntent());
        own(page, R.id.send).performClick();
        assertEquals(page.getString(R.string.comment_success), nextToast());

        SocialViews.logout();
        TestApp.loginAs("13800000751", "secret2");
        Activity thread = open(AllCommentActivity.class, new Intent(all));
        RecyclerView list = own(thread, R.id.recyclerView);
        // The row is matched by the part after the nick, a part that stays in the comment whatever
        // the mention turns into.
        waitUntil(() -> SocialViews.itemWith(list, R.id.zan_layout, "的猫@") != null, "the comment");
        SocialViews.itemWith(list, R.id.zan_layout, "的猫@").performClick();
        assertEquals(thread.getString(R.string.zan_success), nextToast());
        assertTrue("the like of the comment", hasMessage(me.id, "praise", "的猫@"));
        // The final second of idle lets work started by the like run before the case ends.
        idle(1000);
    }

    @Test
    public void allRepliesOfACommentOpenOnATap() {
        SocialViews.consentGiven();
        Store.User me = TestApp.loginAs("13800000761", "secret1");
        DiaryEndpoints.Diary diary = olderDiary(me, "三条回复");
        Intent all = new Intent().putExtra("diaryid", diary.id).putExtra("userid", me.id);
        Activity page = open(AllCommentActivity.class, all);
        SocialViews.<EditText>own(page, R.id.edittext).setText("先说一句");
        own(page, R.id.send).performClick();
        assertEquals(page.getString(R.string.comment_success), nextToast());
        SocialViews.logout();
        TestApp.loginAs("13800000762", "secret1");
        // The second user replies three times; each round opens a fresh comment page and taps the
        // comment again to aim the reply at it.
        for (int i = 0; i < 3; i++) {
            Activity replying = open(AllCommentActivity.class, new Intent(all));
            RecyclerView comments = own(replying, R.id.recyclerView);
            waitUntil(() -> SocialViews.itemWith(comments, R.id.comment, "先说一句") != null, "the comment");
            SocialViews.itemWith(comments, R.id.comment, "先说一句").performClick();
            SocialViews.<EditText>own(replying, R.id.edittext).setText("回复" + i);
            own(replying, R.id.send).performClick();
            assertEquals(replying.getString(R.string.reply_success), nextToast());
        }
        Activity thread = open(AllCommentActivity.class, new Intent(all));
        RecyclerView list = own(thread, R.id.recyclerView);
        // With three replies, the comment's row shows a more_reply_layout that expands the thread
        // when tapped.
        waitUntil(() -> SocialViews.itemWith(list, R.id.more_reply_layout, "先说一句") != null, "the comment with its replies");
        SocialViews.itemWith(list, R.id.more_reply_layout, "先说一句").performClick();
        // Once every reply is shown, the row's pake_up_layout becomes visible.
        waitUntil(() -> SocialViews.itemWith(list, R.id.pake_up_layout, "先说一句").isShown(), "all replies");
    }

    @Test
    public void aMentionIsNotSentAgainWithTheNextComment() {
        SocialViews.consentGiven();
        Store.User friend = TestApp.loginAs("13800000072", "secret2");
        SocialViews.logout();
        Store.User me = TestApp.loginAs("13800000071", "secret1");
        synchronized (Store.class) {
            me.cares.add(friend.id);
        }
        DiaryEndpoints.Diary diary = diaryTitled("拼贴练习");
        Activity page = open(AllCommentActivity.class, new Intent().putExtra("diaryid", diary.id).putExtra("userid", diary.userId));
        EditText box = own(page, R.id.edittext);
        box.setText("快来看@");
        Intent pick = TestApp.next(page);
        Activity follows = open(pick);
        RecyclerView list = own(follows, R.id.recyclerview);
        waitUntil(() -> SocialViews.itemWith(list, R.id.bg_layout, friend.nick) != null, "the followed users");
        SocialViews.itemWith(list, R.id.bg_layout, friend.nick).performClick();
        shadowOf(page).receiveResult(pick, shadowOf(follows).getResultCode(), shadowOf(follows).getResultIntent());
        own(page, R.id.send).performClick();
        assertEquals(page.getString(R.string.comment_success), nextToast());

        // The same box is reused after the first send; the new text contains no "@".
        box.setText("第二条没有提到谁");
        own(page, R.id.send).performClick();
        assertEquals(page.getString(R.string.comment_success), nextToast());
        synchronized (Store.class) {
            assertTrue("the second comment is sent", Store.messages.stream().anyMatch(m -> m.toString().contains("第二条没有提到谁")));
            // The second comment's message must not carry the friend's id in its atuser field.
            assertFalse("the earlier mention stays with the first comment", Store.messages.stream().anyMatch(m -> m.toString().contains("第二条没有提到谁")
                    && com.google.gson.JsonParser.parseString(m.get("atuser").getAsString()).getAsJsonObject().has(friend.id)));
        }
    }

    @Test
    public void replyAfterAMentioningReplyMentionsNoOne() {
        SocialViews.consentGiven();
        Store.User friend = TestApp.loginAs("13800000061", "secret1");
        SocialViews.logout();
        Store.User writer = TestApp.loginAs("13800000062", "secret1");
        DiaryEndpoints.Diary diary = olderDiary(writer, "樱花小路");
        SocialViews.logout();
        Store.User reader = TestApp.loginAs("13800000063", "secret2");
        Activity comments = open(AllCommentActivity.class, new Intent().putExtra("diaryid", diary.id).putExtra("userid", writer.id));
        SocialViews.<EditText>own(comments, R.id.edittext).setText("花开得真好");
        own(comments, R.id.send).performClick();
        assertEquals(comments.getString(R.string.comment_success), nextToast());
        // The comment's message to the writer holds its id under msgid, which the reply page below
        // needs as commentid.
        String commentId = reply(writer.id, "花开得真好").get("msgid").getAsString();

        SocialViews.logout();
        TestApp.loginAs("13800000062", "secret1");
        synchronized (Store.class) {
            writer.cares.add(friend.id);
        }
        // The reply page is opened directly with the comment's id, its writer's id and nick, and
        // its text as extras.
        Activity replies = open(DiaryCommentReplyActivity.class, new Intent().putExtra("commentid", commentId)
                .putExtra("userid", reader.id).putExtra("username", reader.nick).putExtra("content", "花开得真好"));
        EditText box = own(replies, R.id.edittext);
        box.setText("一起去看@");
        Intent pick = TestApp.next(replies);
        Activity follows = open(pick);
        RecyclerView list = own(follows, R.id.recyclerview);
        waitUntil(() -> SocialViews.itemWith(list, R.id.bg_layout, friend.nick) != null, "the followed users");
        SocialViews.itemWith(list, R.id.bg_layout, friend.nick).performClick();
        shadowOf(replies).receiveResult(pick, shadowOf(follows).getResultCode(), shadowOf(follows).getResultIntent());
        own(replies, R.id.send).performClick();
        assertEquals(replies.getString(R.string.reply_success), nextToast());
        box.setText("明天见");
        own(replies, R.id.send).performClick();
        assertEquals(replies.getString(R.string.reply_success), nextToast());
        // Both replies are addressed to the reader; only the first one's childatuser names the
        // friend.
        assertTrue(mentions(reply(reader.id, "一起去看@")).has(friend.id));
        // An empty childatuser turns into an empty object through mentions, so size 0 means that
        // no user is named.
        assertEquals(0, mentions(reply(reader.id, "明天见")).size());
    }

    /** The reply message to the given user whose text starts with msg. */
    private static com.google.gson.JsonObject reply(String to, String msg) {
        // Reads Store.messages under the Store lock and returns the first message matching all
        // three tests; msg only needs to start with the given text.
        synchronized (Store.class) {
            return Store.messages.stream().filter(m -> m.get("to").getAsString().equals(to) && m.get("key").getAsString().equals("reply")
                    && m.get("msg").getAsString().startsWith(msg)).findFirst().orElseThrow(() -> new AssertionError("no reply " + msg));
        }
    }

    /** The users a reply message mentions, by id. */
    private static com.google.gson.JsonObject mentions(com.google.gson.JsonObject reply) {
        // childatuser holds a JSON object text keyed by user id, or an empty string when the reply
        // mentions nobody.
        String atuser = reply.get("childatuser").getAsString();
        // An empty text yields a new empty object, so callers can call has or size without a null
        // check.
        return atuser.isEmpty() ? new com.google.gson.JsonObject() : com.google.gson.JsonParser.parseString(atuser).getAsJsonObject();
    }

    @Test
    public void commentIsAnsweredFromTheMessagesList() {
        SocialViews.consentGiven();
        Store.User writer = TestApp.loginAs("13800000015", "secret1");
        DiaryEndpoints.Diary diary = olderDiary(writer, "雨天的书桌");
        SocialViews.logout();
        Store.User reader = TestApp.loginAs("13800000016", "secret2");
        Activity comments = open(AllCommentActivity.class, new Intent().putExtra("diaryid", diary.id).putExtra("userid", writer.id));
        SocialViews.<EditText>own(comments, R.id.edittext).setText("书桌好整齐");
        own(comments, R.id.send).performClick();
        assertEquals(comments.getString(R.string.comment_success), nextToast());

        SocialViews.logout();
        TestApp.loginAs("13800000015", "secret1");
        synchronized (Store.class) {
            // The writer must follow the reader, because the mention picker below lists only
            // followed users.
            writer.cares.add(reader.id);
        }
        // The "reply" type lists reply messages; num "1" is passed along with it.
        Activity replies = open(MessageListActivity.class, new Intent().putExtra("type", "reply").putExtra("num", "1"));
        RecyclerView list = own(replies, R.id.recyclerview);
        waitUntil(() -> SocialViews.itemWith(list, R.id.reply, "书桌好整齐") != null, "the comment's message");
        // The new comment's row shows its red_point, which marks it as unread.
        assertEquals("marked as new", View.VISIBLE, SocialViews.itemWith(list, R.id.red_point, "书桌好整齐").getVisibility());
        SocialViews.itemWith(list, R.id.reply, "书桌好整齐").performClick();
        // Tapping the reply text opens a dialog whose reply_layout starts a reply in the list's
        // own input box.
        TestApp.latestDialog().findViewById(R.id.reply_layout).performClick();
        SocialViews.<EditText>own(replies, R.id.edittext).setText("谢谢@");
        Intent pick = TestApp.next(replies);
        Activity follows = open(pick);
        RecyclerView people = own(follows, R.id.recyclerview);
        waitUntil(() -> SocialViews.itemWith(people, R.id.bg_layout, reader.nick) != null, "the followed users");
        SocialViews.itemWith(people, R.id.bg_layout, reader.nick).performClick();
        shadowOf(replies).receiveResult(pick, shadowOf(follows).getResultCode(), shadowOf(follows).getResultIntent());
        own(replies, R.id.send).performClick();
        assertEquals(replies.getString(R.string.reply_success), nextToast());
        assertTrue("the commenter is told of the answer", hasMessage(reader.id, "reply", "谢谢"));

        SocialViews.logout();
        TestApp.loginAs("13800000016", "secret2");
        Activity answers = open(MessageListActivity.class, new Intent().putExtra("type", "reply"));
        RecyclerView answered = own(answers, R.id.recyclerview);
        waitUntil(() -> SocialViews.itemWith(answered, R.id.desc, "谢谢@") != null, "the answer's message");
        // In the reader's list, the answer that mentions the reader shows the comment_at_you text
        // in its desc view.
        assertEquals("the answer names the commenter", answers.getString(R.string.comment_at_you),
                ((TextView) SocialViews.itemWith(answered, R.id.desc, "谢谢@")).getText().toString());
    }

    @Test
    public void secondReplyFromTheMessagesListNamesNoEarlierMention() {
        SocialViews.consentGiven();
        Store.User writer = TestApp.loginAs("13800000371", "secret1");
        DiaryEndpoints.Diary diary = olderDiary(writer, "窗边的绿萝");
        SocialViews.logout();
        Store.User reader = TestApp.loginAs("13800000372", "secret2");
        Activity comments = open(AllCommentActivity.class, new Intent().putExtra("diaryid", diary.id).putExtra("userid", writer.id));
        SocialViews.<EditText>own(comments, R.id.edittext).setText("绿萝长得真好");
        own(comments, R.id.send).performClick();
        assertEquals(comments.getString(R.string.comment_success), nextToast());

        SocialViews.logout();
        TestApp.loginAs("13800000371", "secret1");
        synchronized (Store.class) {
            writer.cares.add(reader.id);
        }
        Activity replies = open(MessageListActivity.class, new Intent().putExtra("type", "reply").putExtra("num", "1"));
        RecyclerView list = own(replies, R.id.recyclerview);
        waitUntil(() -> SocialViews.itemWith(list, R.id.reply, "绿萝长得真好") != null, "the comment's message");
        // The first reply goes out with a picked mention of the reader, just as in the case above.
        SocialViews.itemWith(list, R.id.reply, "绿萝长得真好").performClick();
        TestApp.latestDialog().findViewById(R.id.reply_layout).performClick();
        SocialViews.<EditText>own(replies, R.id.edittext).setText("谢谢@");
        Intent pick = TestApp.next(replies);
        Activity follows = open(pick);
        RecyclerView people = own(follows, R.id.recyclerview);
        waitUntil(() -> SocialViews.itemWith(people, R.id.bg_layout, reader.nick) != null, "the followed users");
        SocialViews.itemWith(people, R.id.bg_layout, reader.nick).performClick();
        shadowOf(replies).receiveResult(pick, shadowOf(follows).getResultCode(), shadowOf(follows).getResultIntent());
        own(replies, R.id.send).performClick();
        assertEquals(replies.getString(R.string.reply_success), nextToast());

        // The same row is tapped again while the list activity stays open; the second reply adds
        // no mention.
        SocialViews.itemWith(list, R.id.reply, "绿萝长得真好").performClick();
        TestApp.latestDialog().findViewById(R.id.reply_layout).performClick();
        SocialViews.<EditText>own(replies, R.id.edittext).setText("记得常浇水");
        own(replies, R.id.send).performClick();
        assertEquals(replies.getString(R.string.reply_success), nextToast());
        synchronized (Store.class) {
            // The second reply's childatuser must not contain the reader's id left over from the
            // first reply.
            assertTrue("the second reply names nobody", Store.messages.stream().anyMatch(m -> m.toString().contains("记得常浇水")
                    && !m.get("childatuser").getAsString().contains(reader.id)));
        }
    }

    @Test
    public void diaryLikeIsListedAmongTheAuthorsLikes() {
        SocialViews.consentGiven();
        Store.User writer = TestApp.loginAs("13800000035", "secret1");
        DiaryEndpoints.Diary diary = olderDiary(writer, "晴天的车票");
        SocialViews.logout();
        Store.User reader = TestApp.loginAs("13800000036", "secret2");
        SquareDiaryActivity page = open(SquareDiaryActivity.class, new Intent().putExtra("diaryid", diary.id).putExtra("startById", true));
        waitUntil(() -> TestApp.texts(page).contains(writer.nick), "the diary to load");
        own(page, R.id.zan_layout).performClick();
        waitUntil(() -> diary.zans.contains(reader.id), "the like to reach the server");

        SocialViews.logout();
        TestApp.loginAs("13800000035", "secret1");
        // The "lovediary" type lists likes on the logged-in user's diaries; the like must show the
        // diary's title inside 《》 marks.
        Activity likes = open(MessageListActivity.class, new Intent().putExtra("type", "lovediary"));
        waitUntil(() -> TestApp.texts(likes).contains("《晴天的车票》"), "the like with the diary's title");
    }

    @Test
    public void diaryAuthorDeletesAReadersComment() {
        SocialViews.consentGiven();
        Store.User writer = TestApp.loginAs("13800000019", "secret1");
        DiaryEndpoints.Diary diary = olderDiary(writer, "窗台的绿萝");
        SocialViews.logout();
        TestApp.loginAs("13800000020", "secret2");
        Intent all = new Intent().putExtra("diaryid", diary.id).putExtra("userid", writer.id);
        Activity comments = open(AllCommentActivity.class, all);
        SocialViews.<EditText>own(comments, R.id.edittext).setText("绿萝长得真好");
        own(comments, R.id.send).performClick();
        assertEquals(comments.getString(R.string.comment_success), nextToast());

        SocialViews.logout();
        TestApp.loginAs("13800000019", "secret1");
        Activity mine = open(AllCommentActivity.class, new Intent(all));
        RecyclerView list = own(mine, R.id.recyclerView);
        waitUntil(() -> SocialViews.itemWith(list, R.id.comment, "绿萝长得真好") != null, "the reader's comment");
        // A long press on the comment opens a popup whose delete view starts the deletion; a
        // dialog asks for confirmation first.
        SocialViews.itemWith(list, R.id.comment, "绿萝长得真好").performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete).performClick();
        SocialViews.clickText(TestApp.latestDialog().getWindow().getDecorView(), mine.getString(R.string.confirm));
        assertEquals(mine.getString(R.string.delete_success), nextToast());

        Activity again = open(AllCommentActivity.class, new Intent(all));
        // A page opened after the delete must get an empty list from the server, which shows as
        // the NODATA state of EmptyLayout.
        EmptyLayout empty = own(again, R.id.empty_layout);
        waitUntil(() -> empty.getErrorState() == EmptyLayout.NODATA, "the server's empty comment list");
    }

    @Test
    public void userPageShowsTheDiariesTheUserLiked() {
        SocialViews.consentGiven();
        Store.User fan = TestApp.loginAs("13800000026", "secret1");
        synchronized (Store.class) {
            // The like is planted for the fan directly, so the user page reads it from the server.
            diaryTitled("拼贴练习").zans.add(fan.id);
        }
        SocialViews.logout();
        TestApp.loginAs("13800000027", "secret2");
        Activity page = open(UserCenterActivity.class, new Intent().putExtra("userid", fan.id));
        waitUntil(() -> TestApp.texts(page).contains(fan.nick), "the user page");
        ViewPager pager = own(page, R.id.viewpager);
        // Page 1 of the user page's pager holds FavoritesFragment; its view can be null until the
        // page is created, hence the null check in the wait.
        pager.setCurrentItem(1);
        idle(300);
        waitUntil(() -> page(page, FavoritesFragment.class) != null
                && TestApp.texts(page(page, FavoritesFragment.class)).contains("拼贴练习"), "the liked diaries");
        assertFalse(TestApp.texts(page(page, FavoritesFragment.class)).contains("旅行第一天"));
    }

    @Test
    public void diaryActionsNeedLoginAndCommentsNeedText() {
        SocialViews.consentGiven();
        DiaryEndpoints.Diary diary = diaryTitled("旅行第一天");
        SquareDiaryActivity page = open(SquareDiaryActivity.class, new Intent()
                .putExtra("diaryid", diary.id).putExtra("startById", true));
        waitUntil(() -> TestApp.texts(page).contains(Store.users.get(diary.userId).nick), "the diary to load");
        // No one is logged in here; the count is taken so the case can show that the tap stored
        // nothing.
        int likes = diary.zans.size();
        own(page, R.id.zan_layout).performClick();
        // A like without a session starts LekuLoginActivity instead of sending the like.
        assertEquals(LekuLoginActivity.class.getName(), TestApp.nextName(page));
        assertEquals("no like without login", likes, diary.zans.size());

        // Sending with an empty box is refused with a toast before the login check is reached;
        // with text, the send goes to the login page instead.
        own(page, R.id.send).performClick();
        assertEquals(page.getString(R.string.please_input_content), TestApp.toast());
        SocialViews.<EditText>own(page, R.id.edittext).setText("路上的风景");
        own(page, R.id.send).performClick();
        assertEquals(LekuLoginActivity.class.getName(), TestApp.nextName(page));
        assertFalse(hasMessage(diary.userId, "reply", "路上的风景"));
    }

    @Test
    public void diaryIsReportedWithAReason() {
        SocialViews.consentGiven();
        TestApp.loginAs("13800000028", "secret1");
        // Grants storage-write permission to the app before the diary page opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DiaryEndpoints.Diary diary = diaryTitled("拼贴练习");
        SquareDiaryActivity page = open(SquareDiaryActivity.class, new Intent()
                .putExtra("diaryid", diary.id).putExtra("startById", true));
        waitUntil(() -> TestApp.texts(page).contains(Store.users.get(diary.userId).nick), "the diary to load");
        // The more button opens a dialog whose jubao entry opens a second dialog, the report form.
        own(page, R.id.more).performClick();
        TestApp.latestDialog().findViewById(R.id.jubao).performClick();
        Dialog report = TestApp.latestDialog();
        // Confirming before any reason is picked is refused with a toast.
        report.findViewById(R.id.confirm).performClick();
        assertEquals("a reason is required", page.getString(R.string.please_choose_report_reason), TestApp.toast());

        RecyclerView reasons = report.findViewById(R.id.listview);
        // The reasons are rows of a RecyclerView in the report dialog; the first reason is picked
        // by its resource text.
        waitUntil(() -> SocialViews.itemWith(reasons, R.id.jubao_top, page.getString(R.string.report1)) != null, "the report reasons");
        SocialViews.itemWith(reasons, R.id.jubao_top, page.getString(R.string.report1)).performClick();
        report.findViewById(R.id.confirm).performClick();
        assertEquals(page.getString(R.string.report_success), nextToast());
        // The server records each report as a text starting with "diary", the diary's id and a
        // space.
        assertTrue(apiserver.SocialData.reports().stream().anyMatch(r -> r.startsWith("diary " + diary.id + " ")));
    }

    /** The view of the screen's pager page of this type, or null. */
    static View page(Activity activity, Class<? extends Fragment> type) {
        // Walks the activity's support fragments in manager order and returns the view of the
        // first fragment of the given type that has one.
        for (Fragment page : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page) && page.getView() != null) return page.getView();
        }
        // Null also comes back while a matching fragment has no view yet, which is why callers
        // call this inside waitUntil.
        return null;
    }

    static DiaryEndpoints.Diary diaryTitled(String title) {
        // Scans all diaries under the Store lock and returns the first whose title equals the
        // given one; several diaries with one title are not told apart.
        synchronized (Store.class) {
            for (DiaryEndpoints.Diary diary : DiaryEndpoints.data().diaries.values()) {
                if (diary.title.equals(title)) return diary;
            }
        }
        // A missing title fails the case with an AssertionError that names the title.
        throw new AssertionError("no diary " + title);
    }

    /** A public diary in a book of the owner's, a month old so that it stays below the seeded ones in the square. */
    static DiaryEndpoints.Diary olderDiary(Store.User owner, String title) {
        // The new diary goes into a fresh book created for the owner before it.
        DiaryEndpoints.Diary diary = BookViews.diary(owner, BookViews.book(owner, "日常", "1"), title);
        synchronized (Store.class) {
            // Thirty days in milliseconds is 30 × 24 × 3,600,000 = 2,592,000,000, above the int
            // maximum of 2,147,483,647; the long literal keeps the product from overflowing.
            diary.addTime -= 30 * 24 * 3600_000L;
        }
        return diary;
    }

    static TextView textView(Activity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // findViewsWithText collects views whose text contains the string, ignoring case, so the
        // loop below keeps only shown TextViews with exactly that text.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) return (TextView) view;
        }
        // Null means that no shown TextView has exactly this text, which callers poll for.
        return null;
    }

    static boolean hasMessage(String to, String key, String text) {
        // Checks the recipient and key exactly and searches the text in the whole JSON of each
        // message, so a match can come from any field.
        synchronized (Store.class) {
            for (com.google.gson.JsonObject message : Store.messages) {
                if (message.get("to").getAsString().equals(to) && message.get("key").getAsString().equals(key)
                        && message.toString().contains(text)) return true;
            }
        }
        return false;
    }

    @Test
    public void repliedCommentLinksEveryMentionWhateverTheOrderOfItsNames() {
        SocialViews.consentGiven();
        Store.User me = TestApp.loginAs("13800000771", "secret1");
        // The reply message is built by hand and stored straight into Store for the logged-in
        // user, with no client call.
        com.google.gson.JsonObject reply = new com.google.gson.JsonObject();
        reply.addProperty("userid", me.id);
        reply.addProperty("nick", "小满手账");
        reply.addProperty("msg", "谢谢");
        reply.addProperty("messtype", "diary");
        reply.addProperty("msgtype", "diary");
        // parentmsg names two users, and atuser lists their ids in the other order, with "2"
        // before "1".
        reply.addProperty("parentmsg", "@小满 @青柠 一起看");
        reply.addProperty("atuser", "{\"2\":\"青柠\",\"1\":\"小满\"}");
        synchronized (Store.class) {
            Store.message(me.id, "reply", reply);
        }
        Activity replies = open(MessageListActivity.class, new Intent().putExtra("type", "reply"));
        RecyclerView list = own(replies, R.id.recyclerview);
        waitUntil(() -> SocialViews.itemWith(list, R.id.comment, "一起看") != null, "the reply");
        CharSequence comment = ((TextView) SocialViews.itemWith(list, R.id.comment, "一起看")).getText();
        // The comment text must carry one ClickableSpan per mention, two in all, however atuser
        // orders its ids.
        assertEquals(2, ((android.text.Spanned) comment).getSpans(0, comment.length(), android.text.style.ClickableSpan.class).length);
    }

    /** A like answered after its row was scrolled away and reused for another diary leaves that diary's count shown. */
    @Test
    public void campaignLikeAnsweredAfterScrollingAwayKeepsTheReusedRowsCount() {
        SocialViews.consentGiven();
        Store.User author = Store.users.values().iterator().next();
        DiaryEndpoints.Book book = BookViews.book(author, "活动", "1");
        List<DiaryEndpoints.Diary> added = new ArrayList<>();
        // Twelve diaries share campaign "c12", so the list holds more rows than fit on screen and
        // rows get reused while scrolling.
        for (int i = 0; i < 12; i++) {
            DiaryEndpoints.Diary diary = BookViews.diary(author, book, "活动日记" + (char) ('A' + i));
            synchronized (Store.class) {
                diary.campaignId = "c12";
            }
            added.add(diary);
        }
        try {
            Store.User me = TestApp.loginAs("13800000061", "secret1");
            Activity campaign = open(CampaignActivity.class, new Intent().putExtra("campaign", "c12"));
            RecyclerView list = own(campaign, R.id.square_recyclerview);
            waitUntil(() -> SocialViews.itemWith(list, R.id.zan_layout, "活动日记") != null, "the campaign's diaries");
            View row = SocialViews.itemWith(list, View.NO_ID, "活动日记");
            String liked = ((TextView) row.findViewById(R.id.square_item_title)).getText().toString();
            row.findViewById(R.id.zan_layout).performClick();
            // Forty scrolls of 100 px each move the list down by 4,000 px, so the liked row leaves
            // the screen and is bound to another diary.
            for (int i = 0; i < 40; i++) {
                list.scrollBy(0, 100);
            }
            String shown = ((TextView) row.findViewById(R.id.square_item_title)).getText().toString();
            // The row must still be attached to the list, yet show a different title than the
            // diary that was liked.
            assertTrue("the row is reused for another diary: " + shown, row.getParent() == list && !liked.equals(shown));
            waitUntil(() -> diaryTitled(liked).zans.contains(me.id), "the like to reach the server");
            idle(100);
            // Once the like is stored, the row's count must be the shown diary's count, not the
            // liked one's.
            assertEquals(String.valueOf(diaryTitled(shown).zans.size()), ((TextView) row.findViewById(R.id.square_item_zan)).getText().toString());
        } finally {
            // The feeds of the other cases list every public diary; these stay in this case only.
            synchronized (Store.class) {
                // The added diaries and their book are removed even when an assertion fails, so
                // other cases' feeds see only the seeded data.
                for (DiaryEndpoints.Diary diary : added) DiaryEndpoints.data().diaries.remove(diary.id);
                DiaryEndpoints.data().books.remove(book.id);
            }
        }
    }

    @Test
    public void searchThatFindsNoDiaryShowsTheEmptyState() {
        SocialViews.consentGiven();
        TestApp.loginAs("13800000023", "secret1");
        SearchActivity search = open(SearchActivity.class);
        waitUntil(() -> textView(search, "旅行") != null, "the hot words");
        // The query is sent only after the hot words have loaded.
        search.etSearch.setText("没有这篇日记");
        search.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.settle();
        // The answer is read in the diary tab, whose empty_layout must be visible and show the
        // no_data text.
        View diaries = page(search, com.melratec.mate.fragment.SearchDiaryFragment.class);
        assertEquals(View.VISIBLE, diaries.findViewById(R.id.empty_layout).getVisibility());
        assertTrue(TestApp.texts(diaries).contains(search.getString(R.string.no_data)));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void aUserPageShowsLikesAboveAHundredThousandOnADeviceWithADecimalComma() {
        SocialViews.consentGiven();
        Store.User star = TestApp.loginAs("13800000091", "secret1");
        synchronized (Store.class) {
            // 123,456 likes divided by 10,000 is 12.3456, which must show as "12.3" followed by
            // the wan unit, with a dot rather than a comma.
            star.favNum = 123456;
        }
        SocialViews.logout();
        TestApp.loginAs("13800000092", "secret2");
        Activity page = open(UserCenterActivity.class, new Intent().putExtra("userid", star.id));
        waitUntil(() -> TestApp.texts(page).contains(star.nick), "the user page to load");
        assertEquals("12.3" + page.getString(R.string.wan), SocialViews.<TextView>own(page, R.id.tv_like_num).getText().toString());
    }

    /** A later page of a diary search that failed is asked for again at the next scroll to the end. */
    @Test
    public void diarySearchAsksForAFailedPageAgain() throws Exception {
        SocialViews.consentGiven();
        Store.User author = Store.users.values().iterator().next();
        DiaryEndpoints.Book book = BookViews.book(author, "翻页", "1");
        List<DiaryEndpoints.Diary> added = new ArrayList<>();
        // Twenty-five diaries whose titles share one prefix all match the same query, so the
        // results need more than one page.
        for (int i = 0; i < 25; i++) {
            added.add(BookViews.diary(author, book, "翻页日记" + i));
        }
        try {
            TestApp.loginAs("13800000081", "secret1");
            SearchActivity search = open(SearchActivity.class);
            waitUntil(() -> textView(search, "旅行") != null, "the hot words");
            search.etSearch.setText("翻页日记");
            search.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            RecyclerView list = page(search, SearchDiaryFragment.class).findViewById(R.id.recyclerView);
            waitUntil(() -> TestApp.texts(list).contains("翻页日记"), "the first page");
            // While the AutoCloseable from TestApp.failing is open, calls to the search list path
            // fail; the failure covers only this one page load.
            try (AutoCloseable down = TestApp.failing("/diary-web/search/get_result_list.do")) {
                SocialViews.loadMore(list);
                TestApp.settle();
            }
            // Two more scrolls to the end follow, and all 25 titles must end up listed with no
            // title missing.
            SocialViews.loadMore(list);
            TestApp.settle();
            SocialViews.loadMore(list);
            TestApp.settle();
            // The titles are put into a set, so the count checks that 25 different titles are
            // listed.
            assertEquals("every diary found is listed", 25, new java.util.HashSet<>(SocialViews.column(list, R.id.square_item_title)).size());
        } finally {
            synchronized (Store.class) {
                for (DiaryEndpoints.Diary diary : added) DiaryEndpoints.data().diaries.remove(diary.id);
                DiaryEndpoints.data().books.remove(book.id);
            }
        }
    }

    /** A user search pulled to refresh after its later pages shows its first page again. */
    @Test
    public void userSearchRefreshedAfterLaterPagesShowsItsFirstPage() {
        SocialViews.consentGiven();
        // Fifteen users whose nicks share the prefix, numbered 01 to 15.
        List<Store.User> added = newUsers("翻页用户", 15);
        try {
            TestApp.loginAs("13800000082", "secret1");
            SearchActivity search = open(SearchActivity.class);
            SocialViews.clickText(own(search, R.id.scrollIndicatorView), search.getString(R.string.user));
            idle(300);
            View users = page(search, SearchUserFragment.class);
            View loading = users.findViewById(R.id.empty_layout);
            waitUntil(() -> loading.getVisibility() == View.GONE, "the recommended users");
            search.etSearch.setText("翻页用户");
            search.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            RecyclerView list = users.findViewById(R.id.recyclerView);
            waitUntil(() -> TestApp.texts(list).contains("翻页用户01"), "the first page");
            // The list is scrolled to the end once, then refreshed; the refreshed list must start
            // again from the first match, user 01.
            SocialViews.loadMore(list);
            TestApp.settle();
            ((com.jcodecraeer.xrecyclerview.XRecyclerView) list).refresh();
            TestApp.settle();
            assertTrue(TestApp.texts(list).contains("翻页用户01"));
        } finally {
            removeUsers(added);
        }
    }

    /** Answers to follow taps on recommended users reach the user tapped, though rows above were dismissed meanwhile. */
    @Test
    public void recommendedUserFollowAnsweredAfterDismissalsKeepsToItsUser() throws Exception {
        SocialViews.consentGiven();
        // Twenty extra users give the recommended list enough rows for two rows to be tapped.
        List<Store.User> added = newUsers("推荐用户", 20);
        try {
            TestApp.loginAs("13800000083", "secret1");
            Activity guess = open(GuessUserActivity.class);
            RecyclerView list = own(guess, R.id.xrecyclerview);
            waitUntil(() -> SocialViews.rows(list, R.id.care).size() > 1, "the recommended users");
            List<View> rows = SocialViews.rows(list, R.id.care);
            // The follow goes to row 1, then row 0's like view is tapped before the follow's
            // answer is in.
            String followed = name(rows.get(1));
            rows.get(1).findViewById(R.id.care).performClick();
            rows.get(0).findViewById(R.id.like).performClick();
            // The next frame binds the rows again before the answer arrives.
            SocialViews.layoutNow(list);
            assertEquals(guess.getString(R.string.care_success), nextToast());
            idle(100);
            // After the answer, only the row whose name matches the followed user may read
            // has_cared; every other row still reads add_care.
            for (View row : SocialViews.rows(list, R.id.care)) {
                assertEquals(name(row), guess.getString(name(row).equals(followed) ? R.string.has_cared : R.string.add_care),
                        ((TextView) row.findViewById(R.id.care)).getText().toString());
            }

            // With the follow path failing, the last row is followed and the row above it has its
            // like tapped; the answer must be the care_fail toast.
            try (AutoCloseable down = TestApp.failing("/memcenterlk/care/add.do")) {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                idle(100);
                rows = SocialViews.rows(list, R.id.care);
                rows.get(rows.size() - 1).findViewById(R.id.care).performClick();
                rows.get(rows.size() - 2).findViewById(R.id.like).performClick();
                assertEquals(guess.getString(R.string.care_fail), nextToast());
            }
        } finally {
            removeUsers(added);
        }
    }

    /** A retry after a later page of the experts failed lists no expert twice. */
    @Test
    public void expertsRetriedAfterAFailedPageListNoOneTwice() throws Exception {
        SocialViews.consentGiven();
        List<Store.User> added = newUsers("达人", 25);
        // Each added user gets a diary in a fresh book, which lets the expert list include them.
        for (Store.User user : added) {
            BookViews.diary(user, BookViews.book(user, "日常", "1"), user.nick + "的手账");
        }
        try {
            Activity stars = open(DiaryStarActivity.class);
            waitUntil(() -> page(stars, DiaryStarFragment.class) != null, "the experts page");
            RecyclerView list = page(stars, DiaryStarFragment.class).findViewById(R.id.recyclerview);
            EmptyLayout state = page(stars, DiaryStarFragment.class).findViewById(R.id.empty_layout);
            waitUntil(() -> SocialViews.rows(list, R.id.username).size() > 0, "the experts");
            SocialViews.loadMore(list);
            TestApp.settle();
            // The first extra page loads; the next one is made to fail through the expert list
            // path.
            try (AutoCloseable down = TestApp.failing("/memcenterlk/diary/get_doyen_user_list.do")) {
                SocialViews.loadMore(list);
                TestApp.settle();
            }
            // The failed page puts the EmptyLayout into NETWORK_ERROR, and clicking it retries.
            assertEquals(EmptyLayout.NETWORK_ERROR, state.getErrorState());
            state.performClick();
            TestApp.settle();
            List<String> names = SocialViews.column(list, R.id.username);
            // Any nick listed twice makes the set smaller than the list, and the assertion message
            // prints every name.
            assertEquals(names.toString(), new java.util.HashSet<>(names).size(), names.size());
        } finally {
            synchronized (Store.class) {
                for (Store.User user : added) {
                    // The users' diaries and books are removed by owner id before the users
                    // themselves are dropped.
                    DiaryEndpoints.data().diaries.values().removeIf(diary -> diary.userId.equals(user.id));
                    DiaryEndpoints.data().books.values().removeIf(book -> book.userId.equals(user.id));
                }
            }
            removeUsers(added);
        }
    }

    /** A later page of a campaign that failed is asked for again at the next scroll to the end. */
    @Test
    public void campaignAsksForAFailedPageAgain() throws Exception {
        SocialViews.consentGiven();
        Store.User author = Store.users.values().iterator().next();
        DiaryEndpoints.Book book = BookViews.book(author, "活动翻页", "1");
        List<DiaryEndpoints.Diary> added = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            DiaryEndpoints.Diary diary = BookViews.diary(author, book, "活动翻页" + i);
            synchronized (Store.class) {
                diary.campaignId = "c25";
            }
            added.add(diary);
        }
        try {
            Activity campaign = open(CampaignActivity.class, new Intent().putExtra("campaign", "c25"));
            RecyclerView list = own(campaign, R.id.square_recyclerview);
            // The wait watches for the title with index 24, the last of the campaign diaries
            // created above.
            waitUntil(() -> TestApp.texts(list).contains("活动翻页24"), "the first page");
            // Only the next page's request to the campaign list path fails; the scroll after it
            // runs with the path answering again.
            try (AutoCloseable down = TestApp.failing("/diary-web/diary/get_campaign_diary_list.do")) {
                SocialViews.loadMore(list);
                TestApp.settle();
            }
            SocialViews.loadMore(list);
            TestApp.settle();
            List<String> titles = SocialViews.column(list, R.id.square_item_title);
            // The set size and the list size together require 25 different titles with none listed
            // twice.
            assertEquals(titles.toString(), 25, new java.util.HashSet<>(titles).size());
            assertEquals(titles.toString(), 25, titles.size());
        } finally {
            synchronized (Store.class) {
                for (DiaryEndpoints.Diary diary : added) DiaryEndpoints.data().diaries.remove(diary.id);
                DiaryEndpoints.data().books.remove(book.id);
            }
        }
    }

    /** Recommended users pulled to refresh past their last page are listed again. */
    @Test
    public void recommendedUsersRefreshedPastTheLastPageAreListedAgain() {
        SocialViews.consentGiven();
        List<Store.User> added = newUsers("换批用户", 25);
        try {
            TestApp.loginAs("13800000084", "secret1");
            Activity guess = open(GuessUserActivity.class);
            RecyclerView list = own(guess, R.id.xrecyclerview);
            waitUntil(() -> SocialViews.rows(list, R.id.care).size() > 0, "the recommended users");
            // Refreshes one more time than the store's user count divided by 20. For example, 45
            // users give 45 / 20 = 2, plus 1, so 3 refreshes.
            for (int i = Store.users.size() / 20 + 1; i > 0; i--) {
                ((com.jcodecraeer.xrecyclerview.XRecyclerView) list).refresh();
                TestApp.settle();
            }
            // After the last refresh, the list must still hold rows with a follow control.
            assertFalse("the recommended users after the last page", SocialViews.rows(list, R.id.care).isEmpty());
        } finally {
            removeUsers(added);
        }
    }

    /** A later page of followed users that failed in the mention picker is asked for again at the next scroll to the end. */
    @Test
    public void mentionPickerAsksForAFailedPageOfFollowedUsersAgain() throws Exception {
        SocialViews.consentGiven();
        List<Store.User> added = newUsers("关注翻页", 25);
        try {
            Store.User me = TestApp.loginAs("13800000085", "secret1");
            synchronized (Store.class) {
                // All 25 added users are followed, so the picker's list of followed users runs to
                // more than one page.
                for (Store.User user : added) me.cares.add(user.id);
            }
            DiaryEndpoints.Diary diary = diaryTitled("拼贴练习");
            Activity page = open(AllCommentActivity.class, new Intent().putExtra("diaryid", diary.id).putExtra("userid", diary.userId));
            // Typing just "@" starts the picker, which opens right away from the intent the page
            // started.
            SocialViews.<EditText>own(page, R.id.edittext).setText("@");
            Activity follows = open(TestApp.next(page));
            RecyclerView list = own(follows, R.id.recyclerview);
            waitUntil(() -> SocialViews.rows(list, R.id.username).size() > 0, "the followed users");
            // Only the next page's request to the followed-user query path fails; the retry after
            // it runs with the path answering.
            try (AutoCloseable down = TestApp.failing("/memcenterlk/care/querycare.do")) {
                SocialViews.loadMore(list);
                TestApp.settle();
            }
            SocialViews.loadMore(list);
            TestApp.settle();
            List<String> names = SocialViews.column(list, R.id.username);
            // All 25 followed users must be listed, by 25 different names.
            assertEquals(names.toString(), 25, new java.util.HashSet<>(names).size());
        } finally {
            removeUsers(added);
        }
    }

    static String name(View row) {
        // Reads the nick shown in a row's username TextView; the row must contain one.
        return ((TextView) row.findViewById(R.id.username)).getText().toString();
    }

    /** Users named prefix01, prefix02, ... that only this case sees. */
    static List<Store.User> newUsers(String prefix, int count) {
        List<Store.User> added = new ArrayList<>();
        // Users are created with Store.newUser under the Store lock. The %02d pads the number to
        // two digits: prefix "P" with i = 7 gives "P07", while 100 and above take three digits.
        synchronized (Store.class) {
            for (int i = 1; i <= count; i++) {
                Store.User user = Store.newUser();
                user.nick = String.format("%s%02d", prefix, i);
                added.add(user);
            }
        }
        // The list is returned so the calling case can pass it to removeUsers in its finally
        // block.
        return added;
    }

    static void removeUsers(List<Store.User> users) {
        synchronized (Store.class) {
            // Removes only the users' entries from Store.users; cases that gave them diaries or
            // books remove those first.
            for (Store.User user : users) Store.users.remove(user.id);
        }
    }
}
