/*
 * A DiaryBaseView that also keeps its template item and the sticker's type string, id and recolour
 * value in public fields for other code to read. The three string fields are set only by the
 * nine-argument constructor; they stay null otherwise.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.melratec.mate.adapter.DiaryViewItem;

/** Sticker item of the diary editor: a DiaryBaseView that also keeps the sticker's id, type and recolour flag. */
public class DiaryStickerView extends DiaryBaseView {
    public DiaryViewItem diaryViewItem;
    public String strType;
    public String id;
    public String discolor;

    public DiaryStickerView(Context context, int type, DiaryViewItem diaryViewItem, ScrollView scrollView, ViewGroup rootView, ViewGroup customBgView) {
        super(context, type, diaryViewItem, scrollView, rootView, customBgView);
        // The same item passed to super() is also kept here as a public field.
        this.diaryViewItem = diaryViewItem;
    }

    public DiaryStickerView(Context context, int type, DiaryViewItem diaryViewItem, ScrollView scrollView, ViewGroup rootView, ViewGroup customBgView,
                            String strType, String id, String discolor) {
        // Chains to the six-argument constructor, so diaryViewItem is set before the extra fields.
        this(context, type, diaryViewItem, scrollView, rootView, customBgView);
        this.strType = strType;
        this.id = id;
        this.discolor = discolor;
    }

    /**
     * The inflation constructors leave all four fields null.
     */
    public DiaryStickerView(Context context) {
        super(context);
    }

    public DiaryStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
