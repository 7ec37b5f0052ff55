/*
 * Shows the entries as login-device rows of a single layout and holder type, with the section
 * title only on row 0. Each row shows the entry's name and a status button whose text and colours
 * depend on the entry's status and on whether its imei matches MD5Utils.encode of Utils.getIMEI().
 * Taps on the row report onItemClick and taps on the status report onLoginOut to the listener set
 * through setOnItemClickListener.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.AccountManagerEntity;
import com.melratec.mate.utils.MD5Utils;
import com.melratec.mate.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AccountManagerNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference from the constructor; getItemCount and onBindViewHolder read it directly.
     */
    private List<AccountManagerEntity> mDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    public AccountManagerNewAdapter(Context context, List<AccountManagerEntity> list) {
        this.mContext = context;
        this.mDatas = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * There is no getItemViewType override, so every row has the default type and this one holder
     * covers them all.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.account_bind_item_new, parent, false);
        RecyclerView.ViewHolder holder = new AccountManagerHolder3(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {

        final AccountManagerHolder3 holder = (AccountManagerHolder3) holder1;
        // white_top_bg is hidden in both branches, and only the title differs, shown on row 0.
        // Setting both views on each bind matters because holders are recycled.
        if (position == 0){
            holder.white_top_bg.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(mContext.getString(R.string.account_bind));
        }else {
            holder.white_top_bg.setVisibility(View.GONE);
            holder.title.setVisibility(View.GONE);
        }

        holder.img.setVisibility(View.GONE);
        holder.name.setText(mDatas.get(position).name);
        holder.status.setText(mDatas.get(position).status == 0 ?
                mContext.getString(R.string.login_status_in) : "离线");

        // An entry is the current device when its imei equals this encoded IMEI, and its label
        // then becomes login_status_this; imei must be non-null, since equals is called on it.
        final String IMEI = MD5Utils.encode(Utils.getIMEI());
        if (mDatas.get(position).imei.equals(IMEI)) {
            holder.status.setText(mContext.getString(R.string.login_status_this));
        }

        // setOnItemClickListener must have run before a tap, since the listener is used without a
        // null check; the position passed is the one captured at bind.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(position);
            }
        });

        holder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onLoginOut is called first; other devices are then grayed at once, and the
                // current device keeps its style.
                mOnItemClickListener.onLoginOut(position);
                if (mDatas.get(position).imei.equals(MD5Utils.encode(Utils.getIMEI()))) {
                    return;
                }
                holder.status.setBackground(mContext.getResources().getDrawable(R.drawable.round_5_gray4_bg));
                holder.status.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor));
            }
        });

        // Online rows are pink with white text unless they are the current device, which is gray;
        // offline rows get the layout's original background and colours saved by the holder.
        if (mDatas.get(position).status == 0) {
            holder.status.setBackground(mContext.getResources().getDrawable(R.drawable.round_5_pink_bg));
            holder.status.setTextColor(mContext.getResources().getColor(R.color.white));

            if (mDatas.get(position).imei.equals(MD5Utils.encode(Utils.getIMEI()))) {
                holder.status.setBackground(mContext.getResources().getDrawable(R.drawable.round_5_gray4_bg));
                holder.status.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor));
            }
        } else {
            holder.status.setBackground(holder.defaultStatusBg);
            holder.status.setTextColor(holder.defaultStatusColor);
        }

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class AccountManagerHolder3 extends RecyclerView.ViewHolder {

        @Bind(R.id.manager_user_title)
        TextView title;
        @Bind(R.id.manager_user_white_top_bg)
        ImageView white_top_bg;
        @Bind(R.id.manager_user_img)
        ImageView img;
        @Bind(R.id.manager_user_name)
        TextView name;
        @Bind(R.id.manager_user_loginstatus)
        TextView status;
        @Bind(R.id.ll_item)
        View item;

        Drawable defaultStatusBg;
        ColorStateList defaultStatusColor;

        public AccountManagerHolder3(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Captured once after binding, before any restyling, so offline rows can return to the
            // layout's own look.
            defaultStatusBg = status.getBackground();
            defaultStatusColor = status.getTextColors();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onLoginOut(int position);
    }

}
