/*
 * Starts screens from the places that open them in the app and checks that each opens and works:
 * withdrawal notes and records from the artist account, photo picking for a picture diary from
 * home, the collection manager from the background picker, the photo chooser from the editor, and
 * the ad shown on return from the background. Each test first calls ClickGuard.open, logs in as a
 * new user and grants storage permissions. User fields on the Store are changed only while holding
 * the Store.class lock, and tests move from one screen to the next through the next started
 * intent.
 */
package com.melratec.mate.jobs;

import static com.melratec.mate.TestApp.next;
import static com.melratec.mate.TestApp.open;
import static com.melratec.mate.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.TestApp;
import com.melratec.mate.activity.ArtistAccountActivity;
import com.melratec.mate.activity.BgCollectManagerActivity;
import com.melratec.mate.activity.ChooseImageNewActivity;
import com.melratec.mate.activity.ChooseMultiImgActivity;
import com.melratec.mate.activity.CreateOrModifyDiaryActivity;
import com.melratec.mate.activity.ChooseTopicImgActivity;
import com.melratec.mate.activity.DiaryBgActivity;
import com.melratec.mate.activity.HomeActivity;
import com.melratec.mate.activity.PicDiaryPreviewActivity;
import com.melratec.mate.activity.PutforwardInfoActivity;
import com.melratec.mate.activity.PutforwardRecordActivity;
import com.melratec.mate.activity.ad.Back2ForeAdActivity;
import com.melratec.mate.application.ApplicationManager;
import com.melratec.mate.fragment.CollectBgChildFragment;
import com.melratec.mate.network.entity.MoreBgResEntity;
import com.melratec.mate.utils.rx.ChooseImgEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.DiaryBaseView;
import com.melratec.mate.widget.DiaryImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import apiserver.ArtistTestData;
import apiserver.Store;

/** Screens that the first sources call but did not hold, each opened from the screen that starts it in the app. */
@RunWith(RobolectricTestRunner.class)
public class NewScreensTest {
    /**
     * Counts logins across tests so each test's phone number ends in its own suffix, from 101
     * upwards.
     */
    private static int logins;

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @After
    public void settle() {
        TestApp.settle();
    }

    private Store.User me;

    @Before
    public void loggedIn() throws Exception {
        ClickGuard.open();
        TestApp.consentGiven();
        ApplicationManager.mIsInit = false;
        ApplicationManager.init();
        me = TestApp.loginAs("13900081" + (100 + ++logins), "secret8");
        // Both storage permissions are granted to the application, so the screens that check them
        // can go on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Makes the logged-in user an artist with a real name and id code, changed under the Store
     * lock.
     */
    private void artist() {
        synchronized (Store.class) {
            me.art = true;
            me.realName = "林小画";
            me.idCode = "11010519491231002X";
        }
    }

    @Test
    public void accountOpensWithdrawalNotes() {
        artist();
        ArtistAccountActivity account = open(ArtistAccountActivity.class);
        account.findViewById(R.id.right_text).performClick();
        Activity notes = open(next(account));
        assertEquals(PutforwardInfoActivity.class, notes.getClass());
        notes.findViewById(R.id.putforward_notes_back).performClick();
        assertTrue(notes.isFinishing());
    }

    @Test
    public void accountOpensWithdrawalRecords() {
        artist();
        synchronized (Store.class) {
            // Binds an account and adds one withdrawal record, so the records list has a single
            // row to show.
            ArtistTestData.bindAlipay(me, me.mobile, "pwd");
            ArtistTestData.cashes(me).add(new String[]{"12300", "202601"});
        }
        ArtistAccountActivity account = open(ArtistAccountActivity.class);
        account.findViewById(R.id.putforward_record).performClick();
        Activity records = open(next(account));
        assertEquals(PutforwardRecordActivity.class, records.getClass());
        RecyclerView list = records.findViewById(R.id.putforward_records_list);
        waitUntil(() -> list.getChildCount() == 1, "the withdrawal record");
        // The row for the record whose first value is 12300 must hold text containing 123; the
        // message lists all texts found when it does not.
        assertTrue(TestApp.texts(list), TestApp.texts(list).contains("123"));
        assertTrue(!records.findViewById(R.id.putforward_records_empty).isShown());
    }

    @Test
    public void homePictureDiaryPicksPhotosForThePreview() {
        HomeActivity home = open(HomeActivity.class);
        home.findViewById(R.id.iv_write_diary).performClick();
        // The write button shows a popup, and the picture choice in it starts the multi-image
        // chooser.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.pic_layout).performClick();
        Activity choose = open(next(home));
        assertEquals(ChooseMultiImgActivity.class, choose.getClass());

        // The chooser first starts the image picker; feeding it back a one-path result makes it
        // start the preview with the same list and close itself.
        Intent pick = next(choose);
        assertEquals(ChooseTopicImgActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(choose).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("img", new ArrayList<>(Collections.singletonList("/sdcard/a.png"))));
        Intent preview = next(choose);
        assertEquals(PicDiaryPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(Collections.singletonList("/sdcard/a.png"), preview.getSerializableExtra("img"));
        assertTrue(choose.isFinishing());
    }

    @Test
    public void collectTabOpensTheCollectionManager() {
        DiaryBgActivity picker = open(DiaryBgActivity.class, new Intent().putExtra("isArtist", false)
                .putExtra("tagList", new ArrayList<MoreBgResEntity.TagBean>()));
        MaterialViews.tap(picker, "素色");
        MaterialViews.row(picker, "奶油白").findViewById(R.id.pic).performLongClick();
        // Collecting the background here is what the collect tab lists the next time the picker
        // opens.
        waitUntil(() -> MaterialViews.row(picker, "奶油白").findViewById(R.id.img_collect).isShown(), "the collected mark");
        // The next time the editor opens the picker, its first tab lists the collection.
        DiaryBgActivity again = open(DiaryBgActivity.class, new Intent().putExtra("isArtist", false)
                .putExtra("tagList", new ArrayList<MoreBgResEntity.TagBean>()));
        View[] manage = new View[1];
        // The wait needs both the collect fragment and a shown, clickable delete entry in its
        // list; collectPage searches the fragments again on each call.
        waitUntil(() -> collectPage(again) != null
                && (manage[0] = shown(collectPage(again).findViewById(R.id.recycler_view), R.id.img_delete)) != null, "the manage entry");
        manage[0].performClick();

        Activity manager = open(next(again));
        assertEquals(BgCollectManagerActivity.class, manager.getClass());
        RecyclerView list = manager.findViewById(R.id.bg_collect_list);
        waitUntil(() -> list.getChildCount() == 1, "the collected background");
        list.getChildAt(0).findViewById(R.id.ll_item).performClick();
        // Selecting the one collected row updates the delete count to one.
        assertEquals("删除(1)", ((TextView) manager.findViewById(R.id.bg_collect_del_num)).getText().toString());
    }

    @Test
    public void doubleTapOnAPhotoInTheEditorOpensThePhotoChooser() throws Exception {
        CreateOrModifyDiaryActivity editor = open(CreateOrModifyDiaryActivity.class, new Intent().putExtra("type", 3));
        File photo = new File(editor.getCacheDir(), "photo.png");
        // A 60 by 60 PNG is written to the cache so the editor has a real file to load.
        ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "png", photo);
        // What the editor's photo picker posts when a photo is chosen.
        RxBus.getInstance().post(new ChooseImgEvent(new ArrayList<>(Collections.singletonList(photo.getPath())), 0));
        TestApp.idle(300);
        ViewGroup page = editor.findViewById(R.id.root_view);
        DiaryBaseView image = null;
        // Keeps the last DiaryImageView among the page's children, the one made from the posted
        // photo.
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof DiaryImageView) image = (DiaryBaseView) page.getChildAt(i);
        }
        // What the edit border calls on a second tap within 400 ms.
        image.mOnDiaryItemViewEventListener.onDiaryItemViewDoubleClicked(image);

        Intent intent = next(editor);
        // The chooser is started with type 1.
        assertEquals(1, intent.getIntExtra("type", 0));
        Activity chooser = open(intent);
        assertEquals(ChooseImageNewActivity.class, chooser.getClass());
        assertTrue(chooser.findViewById(R.id.picture_list).isShown());
        chooser.findViewById(R.id.cancel).performClick();
        assertTrue(chooser.isFinishing());
    }

    /** The lifecycle callbacks read the clock; instrumenting them lets the test's clock move on ten minutes. */
    @Test
    @Config(instrumentedPackages = "com.melratec.mate.application")
    public void backFromBackgroundAfterTenMinutesShowsTheAdThatCloses() {
        // The home screen is driven through its controller so it can be sent to the background and
        // brought back.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TestApp.idle(200);
        home.pause().stop();
        // 11 minutes is 660000 ms, more than the ten minutes the callbacks wait for before showing
        // the ad.
        TestApp.idle(11 * 60 * 1000);
        home.restart().start().resume();
        Application app = RuntimeEnvironment.getApplication();
        Intent ad = shadowOf(app).getNextStartedActivity();
        assertEquals(Back2ForeAdActivity.class.getName(), ad.getComponent().getClassName());
        Activity shown = open(ad);
        // The ad screen must close by itself, with no tap.
        waitUntil(shown::isFinishing, "the ad screen to close");
    }

    /**
     * Depth-first search that skips hidden subtrees and returns the first view with this id that
     * has a click listener, or null.
     */
    private static View shown(View view, int id) {
        if (!view.isShown()) return null;
        if (view.getId() == id && view.hasOnClickListeners()) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = shown(((android.view.ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Returns the view of the first CollectBgChildFragment found, or null while none is added yet.
     */
    private static View collectPage(DiaryBgActivity picker) {
        for (android.support.v4.app.Fragment page : picker.getSupportFragmentManager().getFragments()) {
            if (page instanceof CollectBgChildFragment) return page.getView();
        }
        return null;
    }
}
