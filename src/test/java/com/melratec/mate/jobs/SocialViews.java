package com.melratec.mate.jobs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.melratec.mate.utils.SPUtils;

/** Test helpers of the social job tests: a screen's own views apart from its list items, switching users. */
final class SocialViews {
    private SocialViews() {
    }

    /** The view with this id that the screen itself holds, not one inside a list's items. */
    @SuppressWarnings("unchecked")
    static <T extends View> T own(Activity activity, int id) {
        return (T) own(activity.getWindow().getDecorView(), id);
    }

    static View own(View view, int id) {
        if (view.getId() == id) return view;
        if (!(view instanceof ViewGroup) || view instanceof RecyclerView || view instanceof AbsListView) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = own(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** The item view of a list holding a view with this id and the text, or null. */
    static View itemWith(View list, int id, String text) {
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            View item = group.getChildAt(i);
            View target = id == View.NO_ID ? item : item.findViewById(id);
            if (target != null && com.melratec.mate.TestApp.texts(item).contains(text)) return target;
        }
        return null;
    }

    /** Clicks the shown view whose text is exactly this, e.g. a dialog button. */
    static void clickText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((android.widget.TextView) view).getText().toString().equals(text) && view.isShown()) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    /** The state after the privacy step, with the SDKs started as WelcomeActivity does once consent is stored. */
    static void consentGiven() {
        com.melratec.mate.TestApp.consentGiven();
        com.melratec.mate.application.ApplicationManager.init();
    }

    /** Scrolls the list to its end and lets it come to rest there: a list with more pages asks for the next. */
    static void loadMore(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        com.melratec.mate.TestApp.idle(100);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Lays the view out at once, as the next frame does: a list binds its changed rows again. */
    static void layoutNow(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** The list's item views that hold a view with this id, top first. */
    static java.util.List<View> rows(ViewGroup list, int id) {
        java.util.List<View> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The texts of the views with this id in the list's rows, top to end, scrolling through it. */
    static java.util.List<String> column(RecyclerView list, int id) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            com.melratec.mate.TestApp.idle(20);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            View view = row == null ? null : row.itemView.findViewById(id);
            if (view != null) texts.add(((android.widget.TextView) view).getText().toString());
        }
        return texts;
    }

    /** Clears the stored login as the app's logout does (SettingActivity.loginOut), before another user logs in. */
    static void logout() {
        SPUtils.put("userid", "");
        SPUtils.put("user_uid", "");
        SPUtils.put("is_login", false);
    }
}
