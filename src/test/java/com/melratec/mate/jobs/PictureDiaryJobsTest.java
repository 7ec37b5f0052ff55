/*
 * Runs the picture-diary flow end to end under Robolectric against the test server. Photos seeded
 * into the test media store are picked in the grid picker, the preview lays them into template
 * slots, and the editor receives them as DiaryImageView children of its page. Screens are chained
 * by taking each started intent with next and opening it. The picker's result goes back to the
 * screen that asked for it through receiveResult. The second test builds multi-finger events with
 * touch and checks that lifting one of three fingers leaves a slot's image bounds as they were.
 */
package com.melratec.mate.jobs;

import static com.melratec.mate.TestApp.next;
import static com.melratec.mate.TestApp.open;
import static com.melratec.mate.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.melratec.mate.R;
import com.melratec.mate.TestApp;
import com.melratec.mate.TestMedia;
import com.melratec.mate.activity.CreateOrModifyDiaryActivity;
import com.melratec.mate.activity.HomeActivity;
import com.melratec.mate.widget.DiaryImageView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Area 3 job 2: a picture diary from several photos. */
@RunWith(RobolectricTestRunner.class)
public class PictureDiaryJobsTest {

    /**
     * The server is shared by every test in the class, so it starts once before any of them.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @After
    public void settle() {
        TestApp.settle();
    }

    @Test
    public void pickedPhotosAreLaidIntoThePictureDiaryTheEditorOpens() throws Exception {
        SocialViews.consentGiven();
        TestApp.loginAs("13800000041", "secret1");
        // Storage permissions are granted before any screen opens, so the flow runs without asking
        // for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        TestMedia.install();
        TestMedia.photo("beach.png", 0xff3080c0);
        TestMedia.photo("cake.png", 0xffe0a040);

        HomeActivity home = open(HomeActivity.class);
        home.findViewById(R.id.iv_write_diary).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.pic_layout).performClick();
        Activity start = open(next(home));
        Intent pick = next(start);
        Activity picker = open(pick);
        GridView grid = picker.findViewById(R.id.gridview);
        // The grid holds three entries for two photos, and the loop clicks positions 1 and 2, so
        // position 0 is a cell that is not a photo.
        waitUntil(() -> grid.getAdapter().getCount() == 3, "the media store's photos in the grid");
        for (int position = 1; position <= 2; position++) { // the photos' cells, however many rows the grid shows
            // Cells are built straight from the adapter with no recycled view, so they can be
            // clicked whether or not the grid has laid them out.
            grid.getAdapter().getView(position, null, grid).findViewById(R.id.layout).performClick();
        }
        picker.findViewById(R.id.finish).performClick();
        // Robolectric does not return results by itself; this hands the picker's code and data to
        // the start screen as its activity result.
        shadowOf(start).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Activity preview = open(next(start));
        ViewGroup slots = preview.findViewById(R.id.preview_layout);
        waitUntil(() -> slots.getChildCount() == 2, "a layout with a slot for each photo");
        ImageView background = preview.findViewById(R.id.image);
        waitUntil(() -> background.getDrawable() != null, "the template's background");
        // Gives the layout time to settle, so slot heights and translations are final before they
        // are measured.
        TestApp.idle(100);
        for (int i = 0; i < slots.getChildCount(); i++) {
            View slot = slots.getChildAt(i);
            // A slot's bottom is its translationY plus its height; for example, a slot at 600 with
            // height 300 fails in a layout 800 high.
            assertTrue("slot " + i + " on the page", slot.getTranslationY() + slot.getHeight() <= slots.getHeight());
        }
        assertEquals("the background under the whole page", slots.getHeight(), background.getDrawable().getBounds().height());
        preview.findViewById(R.id.confirm_template).performClick();

        CreateOrModifyDiaryActivity editor = (CreateOrModifyDiaryActivity) open(next(preview));
        ViewGroup page = editor.findViewById(R.id.root_view);
        List<DiaryImageView> photos = new ArrayList<>();
        // The list is cleared and rebuilt on every poll, so photos added between polls are neither
        // missed nor counted twice.
        waitUntil(() -> {
            photos.clear();
            for (int i = 0; i < page.getChildCount(); i++) {
                if (page.getChildAt(i) instanceof DiaryImageView) photos.add((DiaryImageView) page.getChildAt(i));
            }
            return photos.size() == 2;
        }, "both photos on the page");
        for (DiaryImageView photo : photos) {
            // The message is the image path, so a failure names the empty or missing file.
            assertTrue(photo.getLocalImagePath(), new File(photo.getLocalImagePath()).length() > 0);
            assertEquals(View.VISIBLE, photo.getVisibility());
        }
        // A larger centre y is lower on the page, so the second photo must sit below the first.
        assertTrue("one photo under the other", photos.get(1).getCenterPoint().y > photos.get(0).getCenterPoint().y);
    }

    @Test
    public void liftingOneOfThreeFingersLeavesTheSlotsPhotoWhereItWas() throws Exception {
        SocialViews.consentGiven();
        TestApp.loginAs("13800000042", "secret1");
        ArrayList<String> picked = new ArrayList<>(java.util.Arrays.asList(
                TestMedia.photo("sea.png", 0xff3080c0), TestMedia.photo("tea.png", 0xffe0a040)));
        // Opens the preview directly with the photo paths under "img", skipping the home screen
        // and the picker.
        Activity preview = open(com.melratec.mate.activity.PicDiaryPreviewActivity.class, new Intent().putExtra("img", picked));
        ViewGroup slots = preview.findViewById(R.id.preview_layout);
        waitUntil(() -> slots.getChildCount() == 2, "a layout with a slot for each photo");
        com.melratec.mate.widget.PinchImageView slot = (com.melratec.mate.widget.PinchImageView) slots.getChildAt(0);
        waitUntil(() -> slot.getDrawable() != null, "the photo in its slot");
        // The bounds are taken once the photo has loaded, before any touch.
        android.graphics.RectF before = slot.getImageBound(null);
        float[][] fingers = {{10, 10}, {50, 10}, {10, 50}};
        // Fingers 0, 1 and 2 go down in turn, finger 0 lifts, and the move then reports fingers 1
        // and 2 at their unchanged places.
        touch(slot, android.view.MotionEvent.ACTION_DOWN, fingers, 0, 1);
        touch(slot, android.view.MotionEvent.ACTION_POINTER_DOWN, fingers, 0, 2);
        touch(slot, android.view.MotionEvent.ACTION_POINTER_DOWN, fingers, 0, 3);
        touch(slot, android.view.MotionEvent.ACTION_POINTER_UP, fingers, 0, 3);
        touch(slot, android.view.MotionEvent.ACTION_MOVE, fingers, 1, 3); // the two fingers left, not moved
        assertEquals(before, slot.getImageBound(null));
    }

    /** Fingers from..to-1 of the given ones on the view; a pointer action goes to the last of them, an up to the first. */
    private static void touch(View view, int action, float[][] fingers, int from, int to) {
        // Each event carries exactly the fingers from..to-1; for from 1 and to 3 that is two
        // pointers.
        int count = to - from;
        android.view.MotionEvent.PointerProperties[] ids = new android.view.MotionEvent.PointerProperties[count];
        android.view.MotionEvent.PointerCoords[] at = new android.view.MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new android.view.MotionEvent.PointerProperties();
            // Pointer ids follow each finger's position in the array, so a finger keeps its id
            // across events even after an earlier finger lifts.
            ids[i].id = from + i;
            at[i] = new android.view.MotionEvent.PointerCoords();
            at[i].x = fingers[from + i][0];
            at[i].y = fingers[from + i][1];
        }
        // For three fingers and ACTION_POINTER_DOWN, index is 2, giving action 5 | (2 << 8) =
        // 0x205. An ACTION_POINTER_UP targets index 0.
        int index = action == android.view.MotionEvent.ACTION_POINTER_DOWN ? count - 1 : 0;
        // Both times are 0, metaState and buttonState are 0, precision is 1, and the device id,
        // edge flags, source and flags are all 0.
        android.view.MotionEvent event = android.view.MotionEvent.obtain(0, 0,
                action | (index << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT), count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the MotionEvent pool once it has been dispatched.
        event.recycle();
    }
}
