package com.melratec.mate.jobs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melratec.mate.TestApp;

/** Finding the rows the material screens show, by their text. */
final class MaterialViews {

    private MaterialViews() {
    }

    /** The shown row of a list (a RecyclerView's child, the innermost one) that shows this text, waiting for it to load. */
    static View row(Activity activity, String text) {
        View[] found = new View[1];
        TestApp.waitUntil(() -> (found[0] = row(activity.getWindow().getDecorView(), text)) != null, "a row showing " + text);
        return found[0];
    }

    /** The first shown row of a list whose rows hold a view with this id (rows that show only images). */
    static View firstRow(Activity activity, int id) {
        View[] found = new View[1];
        TestApp.waitUntil(() -> (found[0] = firstRow(activity.getWindow().getDecorView(), id)) != null, "a row");
        return found[0];
    }

    private static View firstRow(View view, int id) {
        if (!view.isShown() || !(view instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View found = view instanceof RecyclerView ? (child.findViewById(id) != null && child.isShown() ? child : null) : firstRow(child, id);
            if (found != null) return found;
        }
        return null;
    }

    private static View row(View view, String text) {
        if (!view.isShown() || !(view instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View found = row(child, text);
            if (found == null && view instanceof RecyclerView && shows(child, text)) found = child;
            if (found != null) return found;
        }
        return null;
    }

    static boolean shows(View view, String text) {
        if (!view.isShown()) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Taps a shown text (a tab title, say) or the nearest parent that listens for taps, waiting for it to load. */
    static void tap(Activity activity, String text) {
        View[] found = new View[1];
        TestApp.waitUntil(() -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null, "a view showing " + text);
        View view = found[0];
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        TestApp.idle(300);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
