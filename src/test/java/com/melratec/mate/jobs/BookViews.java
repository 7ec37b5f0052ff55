package com.melratec.mate.jobs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melratec.mate.TestApp;

import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

import apiserver.DiaryEndpoints;
import apiserver.Store;

/** What the diary book tests share: books and diaries put on the server stand-in, and finding views. */
final class BookViews {

    private BookViews() {
    }

    static DiaryEndpoints.Book book(Store.User owner, String name, String isPublic) {
        synchronized (Store.class) {
            DiaryEndpoints.Book book = new DiaryEndpoints.Book();
            book.id = Store.newId();
            book.userId = owner.id;
            book.name = name;
            book.coverCode = "1";
            book.imgName = "cover";
            book.isPublic = isPublic;
            DiaryEndpoints.data().books.put(book.id, book);
            return book;
        }
    }

    static DiaryEndpoints.Diary diary(Store.User owner, DiaryEndpoints.Book book, String title) {
        synchronized (Store.class) {
            DiaryEndpoints.Diary diary = new DiaryEndpoints.Diary();
            diary.id = Store.newId();
            diary.userId = owner.id;
            diary.albumId = book.id;
            diary.title = title;
            diary.showDate = "202401011200";
            diary.renderimg = "";
            diary.pageWidth = 100;
            diary.pageHeight = 150;
            diary.addTime = System.currentTimeMillis();
            DiaryEndpoints.data().diaries.put(diary.id, diary);
            return diary;
        }
    }

    /** The first shown view under root that the test accepts, or null. */
    static View find(View root, Predicate<View> test) {
        if (!root.isShown()) return null;
        if (test.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean showing(View root, String text) {
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())) != null;
    }

    /** Waits until the screen shows a text view with this text and returns it. */
    static View text(View root, String text) {
        View[] found = new View[1];
        TestApp.waitUntil(() -> (found[0] = find(root, v -> v instanceof TextView
                && text.equals(((TextView) v).getText().toString()))) != null, "\"" + text + "\" to show");
        return found[0];
    }

    /** The view with this id in the list row (a direct child of the list) that shows the text. */
    static View inRow(ViewGroup list, String text, int id) {
        text(list, text);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (find(row, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())) != null) {
                return row.findViewById(id);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Waits until the app has shown this toast (an answer from the server comes after its state changed). */
    static void shows(String toast) {
        TestApp.waitUntil(() -> ShadowToast.showedToast(toast), "the toast \"" + toast + "\"");
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return (T) fragment;
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + activity.getClass().getSimpleName());
    }
}
