/*
 * Dialog that lists diary book names in a ListView near the top of the screen and reports the
 * position of the tapped row to ClickListenerInterface. The adapter receives the full list and the
 * current book, and the list height is capped once there are more than six books. Content is built
 * in onCreate, so the list must be non-null when the dialog is first shown. A listener must be set
 * with setClicklistener before any row is tapped, because the item handler calls it without a null
 * check.
 */
package com.melratec.mate.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melratec.mate.R;
import com.melratec.mate.adapter.BookNameAdapter;
import com.melratec.mate.network.entity.DiaryBookEntity;
import com.melratec.mate.utils.DensityUtil;

import java.util.List;

public class SelectBookNameDialog extends Dialog {

    private ClickListenerInterface clickListenerInterface;
    private Context context;
    private List<DiaryBookEntity.DataBean> mBookList;
    private DiaryBookEntity.DataBean mDiaryBook;

    public SelectBookNameDialog(Context context,List<DiaryBookEntity.DataBean> list,DiaryBookEntity.DataBean diaryBook) {
        super(context, R.style.myDialogNoAnimation);
        this.context = context;
        this.mBookList = list;
        this.mDiaryBook = diaryBook;
    }


    public interface ClickListenerInterface {
        void itemclick(int position);
    }
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init(){
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.select_book_dialog, null);
        setContentView(v);
        ListView listView = v.findViewById(R.id.listview);
        BookNameAdapter adapter = new BookNameAdapter(context,mBookList, mDiaryBook);

        LinearLayout.LayoutParams params;
        // The cast requires the ListView's parent in select_book_dialog to be a LinearLayout. With
        // seven or more books, the list height becomes dip2px(306). With six or fewer, the
        // layout's own height is kept.
        params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        if (mBookList.size() >6){
            params.height = DensityUtil.dip2px(306);
            listView.setLayoutParams(params);
        }
        listView.setAdapter(adapter);
        // The color resource is loaded as a drawable and used as the divider, and its height is
        // set to dip2px(1).
        listView.setDivider(context.getResources().getDrawable(R.color.divider_color));
        listView.setDividerHeight( DensityUtil.dip2px(1));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the adapter position unchanged and does not dismiss, so closing the
                // dialog is left to the listener.
                clickListenerInterface.itemclick(position);
            }
        });

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DensityUtil.dip2px(243); // 宽度

        // TOP gravity makes lp.y an offset down from the top edge, here dip2px(46). Only the width
        // is fixed, at dip2px(243).
        lp.gravity = Gravity.TOP;
        lp.y = DensityUtil.dip2px(46);

        dialogWindow.setAttributes(lp);

    }
}
