package com.melratec.mate.jobs;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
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
