/*
 * Shows a fixed-width dialog that lists six report reasons as toggleable rows and passes the
 * chosen reasons and an optional link to a listener set by the caller. onCreate calls init, which
 * builds one JubaoItem per reason, binds the items to a RecyclerView through JubaoAdapter and
 * sizes the window. A row click flips that item's flags in the shared list and rebinds the row,
 * and the fifth row also shows its link box. Confirm reads the list and the adapter's link, and
 * calls the listener only when a reason is chosen and, for the fifth reason, a link was typed.
 */
package com.melratec.mate.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SpaceItemDecoration;

import java.util.ArrayList;

public class JubaoDialog extends Dialog {

    private RecyclerView mListView;
    private String[] mJubao = null;

    /**
     * Shared by the dialog and the adapter: row clicks write the flags and the confirm handler
     * reads them.
     */
    private ArrayList<JubaoItem> mJubaoList = new ArrayList<>();

    private JubaoAdapter mJubaoAdapter;

    /**
     * init later casts this context to Activity to read the screen size, so it must be an
     * Activity.
     */
    public JubaoDialog(Context context) {
        super(context, R.style.myDialog);
        this.context = context;
    }

    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init(){
        mJubao = new String[]{context.getString(R.string.report1),
                context.getString(R.string.report2),
                context.getString(R.string.report3),
                context.getString(R.string.report4),
                context.getString(R.string.report5),
                context.getString(R.string.report6),};
        View view = LayoutInflater.from(context).inflate(R.layout.jubao_dialog,null);
        setContentView(view);

        TextView jubao_cancel = (TextView) view.findViewById(R.id.cancel);
        TextView jubao_confirm = (TextView) view.findViewById(R.id.confirm);

        jubao_cancel.setOnClickListener(new clickListener());
        jubao_confirm.setOnClickListener(new clickListener());

        mListView = (RecyclerView) view.findViewById(R.id.listview);

        // Every row starts unselected with its link area hidden.
        for (int i = 0; i < mJubao.length; i++) {
            mJubaoList.add(new JubaoItem(mJubao[i], false,false));
        }
        mJubaoAdapter = new JubaoAdapter(context, mJubaoList);
        mListView.setAdapter(mJubaoAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(linearLayoutManager);
        mListView.addItemDecoration(new SpaceItemDecoration(context, 18));

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        DisplayMetrics d = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
        // Converts 250 dp to pixels, so at density 2.0 the window is 500 px wide; only the width
        // is changed, and the height keeps its existing value.
        lp.width = (int) (250 * d.density); // 宽度设置为250dp
        dialogWindow.setAttributes(lp);
    }

    /**
     * 监听器
     **/
    private ClickListenerInterface clickListenerInterface;

    /**
     * Each button gets its own instance, and the view id decides whether it cancels or confirms.
     */
    private class clickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id){
                case R.id.cancel:
                    clickListenerInterface.cancel();
                    break;
                case R.id.confirm:
                    String str = "";
                    // Each selected reason is put in front with a trailing comma, so selecting
                    // rows 0 and 2 gives reason3 + "," + reason1 + ","; the choices come out in
                    // reverse order and end with a comma.
                    for (int i = 0; i < mJubaoList.size(); i++) {
                        if (mJubaoList.get(i).isSelected) {
                            str = mJubaoList.get(i).reason + "," + str;
                        }
                    }
                    if (TextUtils.isEmpty(str)) {
                        CustomToask.showToast(context.getString(R.string.please_choose_report_reason));
                    }else if (str.contains(context.getString(R.string.report5)) && TextUtils.isEmpty(mJubaoAdapter.link)) {
                        CustomToask.showToast(context.getString(R.string.please_input_link));
                    }else {
                        // Nothing here dismisses the dialog; the listener decides what happens
                        // next.
                        clickListenerInterface.confirm(str,mJubaoAdapter.link);
                    }

                    break;
            }
        }
    }

    /**
     * Both button handlers call this listener directly, so it has to be set before either button
     * is tapped.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * 取消、确定接口
     **/
    public interface ClickListenerInterface {
        void cancel();
        void confirm(String str,String link);
    }

    /**
     * A non-static inner class: its click handler writes to the dialog's mJubaoList and notifies
     * the dialog's mJubaoAdapter, which are the same list and adapter passed in here.
     */
    public class JubaoAdapter extends RecyclerView.Adapter<JubaoAdapter.ViewHolder>{
        Context mContext;
        ArrayList<JubaoItem> jubaoList;
        public String link;
        public JubaoAdapter(Context context,ArrayList<JubaoItem> list) {
            mContext = context;
            jubaoList = list;
        }

        @Override
        public JubaoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.jubao_item, parent,false);
            return new JubaoAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final JubaoAdapter.ViewHolder holder, final int position) {
            holder.jubao_reason.setText(jubaoList.get(position).reason);
            holder.selected.setImageDrawable(jubaoList.get(position).isSelected?mContext.getResources().getDrawable(R.mipmap.jubao_selected):mContext.getResources().getDrawable(R.mipmap.jubao_select));
            holder.mOrigin.setVisibility(jubaoList.get(position).isShowUrl ? View.VISIBLE : View.GONE);
            holder.mJubaoTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Row 4 flips isShowUrl together with isSelected, and both start false, so its
                    // link area is visible exactly while it is selected; every other row forces
                    // isShowUrl to false.
                    mJubaoList.get(position).isSelected = !mJubaoList.get(position).isSelected;
                    if (position == 4) {
                        mJubaoList.get(4).isShowUrl = !mJubaoList.get(position).isShowUrl;
                    }else {
                        mJubaoList.get(position).isShowUrl = false;
                    }
                    // Rebinding only the changed row refreshes its check image and the visibility
                    // of its link area.
                    mJubaoAdapter.notifyItemChanged(position);
                    mListView.postInvalidate();
                    mListView.invalidate();
                }
            });
            // Each holder adds one watcher to its row's EditText, and all of them write to the
            // shared link field.
            if (holder.mWatcher == null) {
                // The null check stops a recycled holder from getting a second watcher each time
                // it is rebound.
                holder.mWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Every edit is recorded, including clearing the box, so an emptied box
                        // leaves link empty and confirm asks for a link again.
                        link = editable.toString();
                    }
                };
                holder.mLink.addTextChangedListener(holder.mWatcher);
            }

        }

        @Override
        public int getItemCount() {
            // The list passed in is mJubaoList, so after init this is six.
            return jubaoList.size();
        }


        class ViewHolder extends RecyclerView.ViewHolder{

            // Fields are filled in by JubaoDialog$JubaoAdapter$ViewHolder$$ViewBinder
            ImageView selected;
            TextView jubao_reason;
            LinearLayout mOrigin;
            RelativeLayout mJubaoTop;
            EditText mLink;
            /**
             * Created on the first bind of this holder and kept so that later binds can see a
             * watcher is already attached.
             */
            TextWatcher mWatcher;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this,itemView);
            }
        }

    }

    /**
     * State of one row: the reason text, whether it is chosen, and whether its link area is shown.
     */
    public class JubaoItem {
        public String reason;
        public boolean isSelected;
        public boolean isShowUrl;

        public JubaoItem(String reason, boolean isSelected,boolean isShowUrl) {
            this.reason = reason;
            this.isSelected = isSelected;
            this.isShowUrl = isShowUrl;
        }
    }
}
