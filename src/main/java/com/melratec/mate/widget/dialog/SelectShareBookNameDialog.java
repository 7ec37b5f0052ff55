/*
 * Builds a white ListView of album names in code and shows it in a dialog 243 dp wide, anchored 46
 * dp below the top of the screen. The row whose albumId matches the current book is drawn in the
 * accent colour. A tap reports the row position to the registered listener.
 */
package com.melratec.mate.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melratec.mate.network.entity.SharingDiaryBookEntity;

import java.util.List;

/**
 * Picker of shared diary books that drops down from the top of the screen, the current book
 * highlighted. It reports the position of the tapped book and does not close itself.
 */
public class SelectShareBookNameDialog extends Dialog {

    public interface ClickListenerInterface {
        void itemclick(int position);
    }

    private final List<SharingDiaryBookEntity.DataBean.ComAlbumBean> mBookList;
    /**
     * The current book; when null no row is highlighted.
     */
    private final SharingDiaryBookEntity.DataBean.ComAlbumBean mDiaryBook;
    private ClickListenerInterface clickListenerInterface;

    public SelectShareBookNameDialog(Context context, List<SharingDiaryBookEntity.DataBean.ComAlbumBean> list,
                                     SharingDiaryBookEntity.DataBean.ComAlbumBean diaryBook) {
        super(context);
        mBookList = list;
        mDiaryBook = diaryBook;
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        final float density = getContext().getResources().getDisplayMetrics().density;
        ListView listView = new ListView(getContext());
        listView.setBackgroundColor(Color.WHITE);
        // Resource id 0 is never inflated, because getView builds or reuses the row's TextView
        // itself.
        listView.setAdapter(new ArrayAdapter<SharingDiaryBookEntity.DataBean.ComAlbumBean>(getContext(), 0, mBookList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                SharingDiaryBookEntity.DataBean.ComAlbumBean book = getItem(position);
                textView.setGravity(Gravity.CENTER);
                textView.setMinHeight((int) (50 * density));
                textView.setText(book.albumName);
                // TextUtils.equals tolerates a null albumId on either side.
                boolean current = mDiaryBook != null && TextUtils.equals(book.albumId, mDiaryBook.albumId);
                textView.setTextColor(current ? Color.parseColor("#FF7A7A") : Color.parseColor("#333333"));
                return textView;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (clickListenerInterface != null) {
                // The position indexes mBookList in the same order the rows are shown.
                clickListenerInterface.itemclick(position);
            }
        });
        setContentView(listView);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (243 * density);
        // The height is fixed at 306 dp only for more than six books; shorter lists keep the
        // window's default height.
        if (mBookList.size() > 6) {
            lp.height = (int) (306 * density);
        }
        lp.gravity = Gravity.TOP;
        // Pushes the top-anchored window down by 46 dp, for example 92 px at density 2.
        lp.y = (int) (46 * density);
        window.setAttributes(lp);
    }
}
