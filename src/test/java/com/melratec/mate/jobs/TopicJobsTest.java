/*
 * Drives the community screens against the test server and checks what the server recorded through
 * SocialData: a tribe is found, and one of its topics is liked and commented on; a topic is posted
 * with a picture and then deleted; a post the server refuses closes its progress dialog and, when
 * sent again, keeps its one picture; the tribe list is paged to a full last page and past a failed
 * page; and the picture chooser lists its folders. Most tests give consent and log in a user of
 * their own first. The paging tests add tribes to the server's list through reflection under the
 * Store lock and take them out again in finally. picture writes the JPEG that the tests hand back
 * as the chooser's result.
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

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.TestApp;
import com.melratec.mate.activity.ChooseTopicImgActivity;
import com.melratec.mate.activity.TopicActivity;
import com.melratec.mate.activity.TopicSecondDetailActivity;
import com.melratec.mate.activity.WriteTopicActivity;
import com.melratec.mate.fragment.TopicFragment;
import com.melratec.mate.network.entity.SquareBannerEntity;
import com.melratec.mate.widget.banner.BannerAdapter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import apiserver.SocialData;
import apiserver.Store;

@RunWith(RobolectricTestRunner.class)
public class TopicJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @After
    public void settle() {
        TestApp.settle();
    }

    @Test
    public void topicIsFoundThroughItsTribeLikedAndCommented() {
        // Besides storing consent, this also runs ApplicationManager.init, so the SDKs are started
        // as they would be after the privacy step.
        SocialViews.consentGiven();
        Store.User me = TestApp.loginAs("13800000031", "secret1");
        Activity tribes = open(TopicActivity.class);
        // own skips views inside list items, so this is the screen's own tribe list and not a list
        // nested in a row.
        RecyclerView list = own(tribes, R.id.recycler_view);
        waitUntil(() -> SocialViews.itemWith(list, View.NO_ID, "今天的手账") != null, "the tribes");
        SocialViews.itemWith(list, View.NO_ID, "今天的手账").performClick();
        Intent detail = TestApp.next(tribes);
        // The tribe that was tapped is the server's first seeded tribe.
        assertEquals(SocialData.tribeId(0), detail.getStringExtra("tribeid"));

        Activity tribe = open(detail);
        waitUntil(() -> SocialJobsTest.page(tribe, TopicFragment.class) != null, "the tribe's tabs");
        RecyclerView topics = SocialJobsTest.page(tribe, TopicFragment.class).findViewById(R.id.recyclerview);
        waitUntil(() -> SocialViews.itemWith(topics, R.id.like_layout, "今天用了新买的胶带") != null, "the tribe's topics");
        // The topic rows used here hold the id at index 0, the author id at 1, the text at 2 and
        // the pictures, joined by ";", at 3.
        String[] seeded = SocialData.topics().stream().filter(t -> t[2].equals("今天用了新买的胶带")).findFirst().get();
        String topicId = seeded[0];
        // Given like_layout, itemWith returns that view inside the matching row, so this click is
        // the like and not an opening of the topic.
        SocialViews.itemWith(topics, R.id.like_layout, "今天用了新买的胶带").performClick();
        waitUntil(() -> SocialData.topicPraisedBy(topicId, me.id), "the like to reach the server");

        SocialViews.itemWith(topics, R.id.root_layout, "今天用了新买的胶带").performClick();
        Activity topic = open(TestApp.next(tribe));
        waitUntil(() -> TestApp.texts(topic).contains("今天用了新买的胶带"), "the topic");
        SocialViews.<EditText>own(topic, R.id.edittext).setText("胶带真好看");
        own(topic, R.id.send).performClick();
        assertEquals(topic.getString(R.string.comment_success), nextToast());
        // The topic's author, seeded[1], must get a reply message that carries the comment text.
        assertTrue("the author is told", SocialJobsTest.hasMessage(seeded[1], "reply", "胶带真好看"));

        // Opening the same detail intent again builds a fresh list, whose comment_num must now
        // read 1.
        Activity again = open(detail);
        waitUntil(() -> SocialJobsTest.page(again, TopicFragment.class) != null, "the tribe's tabs again");
        RecyclerView listed = SocialJobsTest.page(again, TopicFragment.class).findViewById(R.id.recyclerview);
        waitUntil(() -> SocialViews.itemWith(listed, R.id.comment_num, "今天用了新买的胶带") != null, "the topic again");
        assertEquals("its comment is counted", "1",
                ((TextView) SocialViews.itemWith(listed, R.id.comment_num, "今天用了新买的胶带")).getText().toString());
    }

    @Test
    public void squareBannerGivenItsDataOnCreationHasPages() {
        SquareBannerEntity banners = new SquareBannerEntity();
        banners.data = new ArrayList<>();
        // A single banner entry is enough to give the adapter pages.
        banners.data.add(new SquareBannerEntity.DataBean("d1", "act", "1", "", "H5", "Banner", "", "", "0", "", 0, "", "", ""));
        assertTrue(new BannerAdapter(RuntimeEnvironment.getApplication(), banners).getCount() > 0);
    }

    @Test
    public void topicIsPostedWithAPictureAndDeletedByItsAuthor() throws Exception {
        SocialViews.consentGiven();
        Store.User me = TestApp.loginAs("13800000032", "secret1");
        String tribeId = SocialData.tribeId(1);
        WriteTopicActivity write = open(WriteTopicActivity.class, new Intent().putExtra("tribeid", tribeId));
        own(write, R.id.right_text).performClick();
        // With empty content the post is stopped by a toast before any picture is added.
        assertEquals("no text, no post", write.getString(R.string.please_input_content), TestApp.toast());

        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(picture());
        RecyclerView grid = own(write, R.id.xrecyclerview);
        // Every text contains the empty string, so this clicks the image view of the first row in
        // the grid that has one.
        SocialViews.itemWith(grid, R.id.image, "").performClick();
        Intent choose = TestApp.next(write);
        assertEquals(ChooseTopicImgActivity.class.getName(), choose.getComponent().getClassName());
        // The chooser's result is delivered by hand, with the picture paths under "img".
        shadowOf(write).receiveResult(choose, 0, new Intent().putExtra("img", pictures));
        SocialViews.<EditText>own(write, R.id.content).setText("车票贴在第一页");
        own(write, R.id.right_text).performClick();
        assertEquals(write.getString(R.string.post_topic_success), nextToast());
        // The new post is read from index 0 of the server's topics and must carry the text, the
        // poster's id and a picture.
        String[] posted = SocialData.topics().get(0);
        assertEquals("车票贴在第一页", posted[2]);
        assertEquals(me.id, posted[1]);
        assertFalse("the picture went up with it", posted[3].isEmpty());

        Activity topic = open(TopicSecondDetailActivity.class, new Intent().putExtra("topicid", posted[0]));
        waitUntil(() -> TestApp.texts(topic).contains("车票贴在第一页"), "the posted topic");
        own(topic, R.id.iv_title_right).performClick();
        // The title's right button shows a popup, which is read from the shadow application as the
        // latest popup window.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.delete).performClick();
        // Deleting the topic closes its screen, and after that the server no longer lists its id.
        waitUntil(topic::isFinishing, "the deleted topic to close");
        assertFalse(SocialData.topics().stream().anyMatch(t -> t[0].equals(posted[0])));
    }

    @Test
    public void topicWithAPictureRefusedByTheServerClosesTheProgress() throws Exception {
        SocialViews.consentGiven();
        TestApp.loginAs("13800000753", "secret1");
        WriteTopicActivity write = open(WriteTopicActivity.class, new Intent().putExtra("tribeid", SocialData.tribeId(1)));
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(picture());
        SocialViews.itemWith(own(write, R.id.xrecyclerview), R.id.image, "").performClick();
        shadowOf(write).receiveResult(TestApp.next(write), 0, new Intent().putExtra("img", pictures));
        // Content of only spaces gets past the empty-content toast; the expected result is the
        // failure toast, with the progress dialog closed again.
        SocialViews.<EditText>own(write, R.id.content).setText("   ");
        own(write, R.id.right_text).performClick();
        assertEquals(write.getString(R.string.post_topic_fail), nextToast());
        assertFalse("the progress is closed", TestApp.latestDialog().isShowing());
    }

    /** A topic refused by the server and sent again goes up with its one picture once. */
    @Test
    public void topicSentAgainAfterARefusalKeepsItsOnePicture() throws Exception {
        SocialViews.consentGiven();
        TestApp.loginAs("13800000754", "secret1");
        WriteTopicActivity write = open(WriteTopicActivity.class, new Intent().putExtra("tribeid", SocialData.tribeId(1)));
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(picture());
        SocialViews.itemWith(own(write, R.id.xrecyclerview), R.id.image, "").performClick();
        shadowOf(write).receiveResult(TestApp.next(write), 0, new Intent().putExtra("img", pictures));
        SocialViews.<EditText>own(write, R.id.content).setText("   ");
        own(write, R.id.right_text).performClick();
        assertEquals(write.getString(R.string.post_topic_fail), nextToast());
        SocialViews.<EditText>own(write, R.id.content).setText("第二次发送");
        own(write, R.id.right_text).performClick();
        assertEquals(write.getString(R.string.post_topic_success), nextToast());
        // After one refused send and one good one, the picture field splits on ";" into exactly
        // one entry, so the picture did not go up twice.
        assertEquals(1, SocialData.topics().get(0)[3].split(";").length);
    }

    /** Tribes that fill their pages end on an empty page, which keeps them listed and leaves the list free to refresh. */
    @Test
    public void tribesEndingOnAWholePageStayListedAndRefresh() throws Exception {
        SocialViews.consentGiven();
        // The server's tribe list is reached by reflection through the static center() of
        // CenterEndpoints; it is the same list the endpoint pages through.
        java.util.List<Object> tribes = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(
                Class.forName("apiserver.CenterEndpoints"), "center"), "tribes");
        java.util.List<Object> added = new ArrayList<>();
        try {
            synchronized (Store.class) {
                // The list is padded to ten tribes under the Store lock, and added keeps the new
                // ones so that finally removes only those.
                while (tribes.size() < 10) {
                    Object tribe = ReflectionHelpers.callConstructor(Class.forName("apiserver.CenterEndpoints$Tribe"));
                    ReflectionHelpers.setField(tribe, "id", Store.newId());
                    ReflectionHelpers.setField(tribe, "desc", "部落" + tribes.size());
                    tribes.add(tribe);
                    added.add(tribe);
                }
            }
            Activity list = open(TopicActivity.class);
            RecyclerView rows = own(list, R.id.recycler_view);
            waitUntil(() -> SocialViews.itemWith(rows, View.NO_ID, "今天的手账") != null, "the tribes");
            // Scrolling far past the end asks for the next page; that page is empty, and
            // empty_layout must stay GONE.
            rows.scrollBy(0, 100000);
            TestApp.settle();
            assertEquals("the tribes stay in view", View.GONE, own(list, R.id.empty_layout).getVisibility());
            TestApp.idle(500);
            // The last added tribe is renamed on the server, so the name can only show up through
            // the refresh.
            ReflectionHelpers.setField(added.get(added.size() - 1), "desc", "改名的部落");
            SocialViews.<com.scwang.smartrefresh.layout.SmartRefreshLayout>own(list, R.id.refresh_layout).autoRefresh();
            waitUntil(() -> TestApp.texts(rows).contains("改名的部落"), "the refreshed tribes");
        } finally {
            synchronized (Store.class) {
                tribes.removeAll(added);
            }
        }
    }

    /** A load-more that fails leaves the tribes listed and the list free, and the next one brings the page it missed. */
    @Test
    public void tribesPageThatFailedComesWithTheNextLoadMore() throws Exception {
        SocialViews.consentGiven();
        java.util.List<Object> tribes = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(
                Class.forName("apiserver.CenterEndpoints"), "center"), "tribes");
        java.util.List<Object> added = new ArrayList<>();
        try {
            synchronized (Store.class) {
                // Here the list is padded to fifteen tribes, so the full list takes more than one
                // load.
                while (tribes.size() < 15) {
                    Object tribe = ReflectionHelpers.callConstructor(Class.forName("apiserver.CenterEndpoints$Tribe"));
                    ReflectionHelpers.setField(tribe, "id", Store.newId());
                    ReflectionHelpers.setField(tribe, "desc", "部落" + tribes.size());
                    tribes.add(tribe);
                    added.add(tribe);
                }
            }
            Activity list = open(TopicActivity.class);
            RecyclerView rows = own(list, R.id.recycler_view);
            waitUntil(() -> SocialViews.itemWith(rows, View.NO_ID, "今天的手账") != null, "the tribes");
            // The tribe list path fails only inside this block; closing it lets the path answer
            // again.
            try (AutoCloseable down = TestApp.failing("/communitylk/topic/get_tribe_list.do")) {
                rows.scrollBy(0, 100000);
                TestApp.settle();
            }
            assertEquals("the tribes stay in view", View.GONE, own(list, R.id.empty_layout).getVisibility());
            TestApp.idle(500);
            // Scrolling back up a little and down again asks for the page once more, and the
            // adapter must then hold all fifteen tribes.
            rows.scrollBy(0, -200);
            rows.scrollBy(0, 100000);
            java.util.List<com.melratec.mate.network.entity.TopicEntity.DataBean> listed =
                    ((com.melratec.mate.adapter.TopicAdapter) rows.getAdapter()).getData();
            waitUntil(() -> listed.size() == 15, "the page that failed");
        } finally {
            synchronized (Store.class) {
                tribes.removeAll(added);
            }
        }
    }

    /** The topic picture chooser lists the pictures' folders under its folder button. */
    @Test
    public void topicPictureChooserListsThePicturesFolders() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        com.melratec.mate.TestMedia.install();
        // One photo is put in the media store; a grid count of two is what that single photo gives
        // here.
        com.melratec.mate.TestMedia.photo("ticket.png", 0xff3080c0);
        ChooseTopicImgActivity choose = open(ChooseTopicImgActivity.class, new Intent().putExtra("imgs", new ArrayList<String>()));
        android.widget.GridView grid = own(choose, R.id.gridview);
        waitUntil(() -> grid.getAdapter().getCount() == 2, "the photo in the grid");
        own(choose, R.id.choose_file).performClick();
        TestApp.idle(300);
        // The folder list must name both the all-pictures entry and the Camera folder that holds
        // the photo.
        String folders = TestApp.texts(own(choose, R.id.listview));
        assertTrue(folders, folders.contains(choose.getString(R.string.all_pic)) && folders.contains("Camera"));
    }

    /** A small JPEG in the app's files, as the picture chooser hands back. */
    private static String picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "topic.jpg");
        // A 60 by 40 bitmap filled with a single colour is written as JPEG at quality 90 to
        // topic.jpg in the app's files, and the path is returned.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff80c0ff);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        idle(0);
        return file.getPath();
    }
}
