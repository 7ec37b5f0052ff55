package com.melratec.mate.jobs;

import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** What a user can see of a screen: the tap targets it shows must have room and show a word or an image. */
public final class Controls {

    private Controls() {
    }

    /** Fails naming each shown view under root that has a click listener but no room or nothing to show. */
    public static void show(View root) {
        List<String> unseen = new ArrayList<>();
        collect(root, unseen);
        assertTrue("tap targets that show nothing: " + unseen, unseen.isEmpty());
    }

    /** Fails unless the shown view has room and shows a word or an image. */
    public static void shows(View view) {
        assertTrue(name(view) + " shows nothing", view.isShown() && seen(view));
    }

    private static void collect(View view, List<String> unseen) {
        if (!view.isShown()) return;
        if (view.hasOnClickListeners() && !seen(view)) unseen.add(name(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), unseen);
        }
    }

    /** Fails unless the view shows, has room and lies on the screen, where a user can reach it. */
    public static void onScreen(View view) {
        shows(view);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        assertTrue(name(view) + " at y=" + at[1] + " is off screen",
                at[1] >= 0 && at[1] + view.getHeight() <= view.getResources().getDisplayMetrics().heightPixels);
    }

    /** Fails naming each shown word under root that has no room to show whole on one line. */
    public static void wordsFit(View root) {
        List<String> cut = new ArrayList<>();
        fit(root, cut);
        assertTrue("words cut off: " + cut, cut.isEmpty());
    }

    private static void fit(View view, List<String> cut) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            float room = text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight();
            if (text.getPaint().measureText(text.getText().toString()) > room) cut.add(text.getText() + " in " + name(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) fit(((ViewGroup) view).getChildAt(i), cut);
        }
    }

    /**
     * Fails naming each shown tap target under root that is 0 px, lies off the screen outside anything that
     * scrolls, or that a touch at its middle would not reach because another view covers it.
     */
    public static void reachable(View root) {
        List<String> faults = new ArrayList<>();
        reach(root, faults);
        assertTrue("tap targets out of reach: " + faults, faults.isEmpty());
    }

    private static void reach(View view, List<String> faults) {
        if (!view.isShown()) return;
        if (view.hasOnClickListeners()) {
            Rect shown = new Rect();
            boolean scrolls = scrolls(view);
            if (view.getWidth() == 0 || view.getHeight() == 0) faults.add(name(view) + " is 0 px");
            else if (!view.getGlobalVisibleRect(shown) || !onScreen(view, shown)) {
                if (!scrolls) faults.add(name(view) + " is off screen");
            } else if (hit(view.getRootView(), shown.centerX(), shown.centerY()) != view && !scrolls) {
                faults.add(name(view) + " is covered");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) reach(((ViewGroup) view).getChildAt(i), faults);
        }
    }

    private static boolean onScreen(View view, Rect shown) {
        int[] window = new int[2];
        view.getRootView().getLocationOnScreen(window);
        shown.offset(window[0], window[1]);
        boolean on = shown.top >= 0 && shown.bottom <= view.getResources().getDisplayMetrics().heightPixels
                && shown.left >= 0 && shown.right <= view.getResources().getDisplayMetrics().widthPixels;
        shown.offset(-window[0], -window[1]);
        return on;
    }

    /** Whether a parent of the view scrolls or pages, so that a user can bring the view on screen. */
    private static boolean scrolls(View view) {
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            View p = (View) parent;
            if (p.canScrollVertically(1) || p.canScrollVertically(-1) || p.canScrollHorizontally(1) || p.canScrollHorizontally(-1)) return true;
        }
        return false;
    }

    /** The view that a touch at x, y in the window goes to: the topmost, deepest one that takes clicks. */
    private static View hit(View view, int x, int y) {
        Rect shown = new Rect();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(shown) || !shown.contains(x, y)) return null;
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = hit(((ViewGroup) view).getChildAt(i), x, y);
                if (found != null) return found;
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    /** Touches the middle of the view as a finger does, through its window, after checking that a touch there reaches it. */
    public static void touch(View view) {
        onScreen(view);
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        View reached = hit(view.getRootView(), shown.centerX(), shown.centerY());
        assertTrue(name(view) + " is covered by " + (reached == null ? null : name(reached)), reached == view);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, shown.centerX(), shown.centerY(), 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static boolean seen(View view) {
        return view.getWidth() > 0 && view.getHeight() > 0 && draws(view);
    }

    /** A background, an image, a word, or a shown child that shows one of them. */
    private static boolean draws(View view) {
        if (visible(view.getBackground())) return true;
        if (view instanceof ImageView && visible(((ImageView) view).getDrawable())) return true;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().toString().trim().length() > 0) return true;
            for (Drawable d : text.getCompoundDrawables()) if (visible(d)) return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && child.getWidth() > 0 && child.getHeight() > 0 && draws(child)) return true;
            }
        }
        return false;
    }

    private static boolean visible(Drawable d) {
        if (d == null) return false;
        if (d instanceof ColorDrawable) return ((ColorDrawable) d).getAlpha() > 0;
        return d.getIntrinsicWidth() != 0 && d.getIntrinsicHeight() != 0;
    }

    private static String name(View view) {
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        return view.getClass().getSimpleName() + "/" + id + " " + view.getWidth() + "x" + view.getHeight();
    }
}
