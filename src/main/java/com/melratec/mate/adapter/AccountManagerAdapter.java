/*
 * Shows a RecyclerView list of account entries in three row styles: the current account at row 0,
 * linked accounts, and login devices. getItemViewType picks the style from the position and each
 * entry's isLoginDevice flag, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills it, using setImgAndName and setBindText for account rows. Taps on a bind
 * button report onItemClick and taps on a device's status report onLoginOut to the listener set
 * through setOnItemClickListener. Device rows compare each entry's imei with MD5Utils.encode of
 * Utils.getIMEI() to mark the current device.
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

public class AccountManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the constructor's list, which is kept by reference, so later edits to that list
     * are what getItemCount and the bind code read.
     */
    private List<AccountManagerEntity> mDatas = new ArrayList<>();
    /**
     * Used without a null check in every click handler, so setOnItemClickListener must run before
     * the user can tap a bind or status view.
     */
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    public AccountManagerAdapter(Context context, List<AccountManagerEntity> list) {
        this.mContext = context;
        this.mDatas = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than 0, 1 or 2; getItemViewType only returns those
        // three.
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(mContext).inflate(R.layout.account_bind_item, parent, false);
                viewHolder = new AccountManagerHolder(view);
                break;

            case 1:
                View view2 = LayoutInflater.from(mContext).inflate(R.layout.account_bind_item2, parent, false);
                viewHolder = new AccountManagerHolder2(view2);
                break;

            case 2:
                View view3 = LayoutInflater.from(mContext).inflate(R.layout.account_bind_item3, parent, false);
                viewHolder = new AccountManagerHolder3(view3);
                break;
        }

        return viewHolder;
    }

    /**
     * Position 0 is always type 0, whatever its isLoginDevice flag. Later rows are type 1 unless
     * they are flagged as a login device, which makes them type 2. Example: accounts at rows 0 to
     * 2 and devices at rows 3 and 4 put the device title on row 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            if (!mDatas.get(position).isLoginDevice) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        switch (getItemViewType(position)) {
            case 0:
                AccountManagerHolder holder0 = (AccountManagerHolder) holder;
                holder0.title.setVisibility(View.VISIBLE);
                holder0.title.setText(mContext.getString(R.string.curren_account));

                setImgAndName(mDatas.get(position).type, holder0.img, holder0.name);
                setBindText(mDatas.get(position).isBind, mDatas.get(position).type, holder0.bind);

                // The listener captures the position this row had when it was bound and passes
                // that value on.
                holder0.bind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(position);
                    }
                });

                break;
            case 1:
                AccountManagerHolder2 holder1 = (AccountManagerHolder2) holder;
                // Row 1 is the first row that can be type 1, so it carries the section title and
                // hides the separator, while later rows show white_top_bg instead. Both branches
                // set both views because recycled holders keep whatever visibility they had
                // before. Example: type-1 rows at 1 and 2 give row 1 the title and row 2 the
                // separator.
                if (position == 1) {
                    holder1.white_top_bg.setVisibility(View.GONE);
                    holder1.title.setVisibility(View.VISIBLE);
                    holder1.title.setText(mContext.getString(R.string.account_bind));
                } else {
                    holder1.white_top_bg.setVisibility(View.VISIBLE);
                    holder1.title.setVisibility(View.GONE);
                }
                setImgAndName(mDatas.get(position).type, holder1.img, holder1.name);
                setBindText(mDatas.get(position).isBind, mDatas.get(position).type, holder1.bind);

                holder1.bind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(position);
                    }
                });

                break;
            case 2:
                // position - 1 is never negative here because row 0 is always type 0; the position
                // == 1 test gives row 1 the title even when row 0's entry is flagged as a device.
                final AccountManagerHolder3 holder2 = (AccountManagerHolder3) holder;
                // The device title goes on the first device row, the one right after a
                // non-device row.
                if (position == 1 || !mDatas.get(position - 1).isLoginDevice) {
                    holder2.white_top_bg.setVisibility(View.GONE);
                    holder2.title.setVisibility(View.VISIBLE);
                    holder2.title.setText(mContext.getString(R.string.devices));
                }else {
                    holder2.white_top_bg.setVisibility(View.VISIBLE);
                    holder2.title.setVisibility(View.GONE);
                }

                // Device rows have no icon; the name comes straight from the entry.
                holder2.img.setVisibility(View.GONE);
                holder2.name.setText(mDatas.get(position).name);
                // status 0 shows login_status_in and any other value shows a fixed literal.
                holder2.status.setText(mDatas.get(position).status == 0 ?
                        mContext.getString(R.string.login_status_in) : "离线");

                // An entry whose imei equals this encoded IMEI is the current device, so its label
                // becomes login_status_this whatever its status; imei must be non-null because
                // equals is called on it.
                final String IMEI = MD5Utils.encode(Utils.getIMEI());
                if (mDatas.get(position).imei.equals(IMEI)) {
                    holder2.status.setText(mContext.getString(R.string.login_status_this));
                }

                holder2.status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener hears onLoginOut first; any other device's button is then
                        // grayed at once, while the current device's row keeps its style.
                        mOnItemClickListener.onLoginOut(position);
                        if (mDatas.get(position).imei.equals(MD5Utils.encode(Utils.getIMEI()))) {
                            return;
                        }
                        holder2.status.setBackground(mContext.getResources().getDrawable(R.drawable.round_5_gray4_bg));
                        holder2.status.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor));
                    }
                });

                // Online devices get the pink button, except the current device, which is gray.
                // Offline rows restore the layout's original look saved in the holder, so a
                // recycled holder does not keep a previous row's pink or gray style.
                if (mDatas.get(position).status == 0) {
                    holder2.status.setBackground(mContext.getResources().getDrawable(R.drawable.round_5_pink_bg));
                    holder2.status.setTextColor(mContext.getResources().getColor(R.color.white));

                    if (mDatas.get(position).imei.equals(MD5Utils.encode(Utils.getIMEI()))) {
                        holder2.status.setBackground(mContext.getResources().getDrawable(R.drawable.round_5_gray4_bg));
                        holder2.status.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor));
                    }
                } else {
                    holder2.status.setBackground(holder2.defaultStatusBg);
                    holder2.status.setTextColor(holder2.defaultStatusColor);
                }

                break;
        }

    }

    /**
     * A bound mobile account offers modify, a bound account of any other type offers unbind, and
     * any unbound account offers bind. Bound rows are gray with second_page_textcolor text,
     * unbound rows pink with white text. Example: type "qq" with isBind true shows unbind on gray.
     */
    private void setBindText(boolean isBind, String type, TextView view) {
        if ("mobile".equals(type)) {
            if (isBind) {
                view.setText(mContext.getString(R.string.modify));
                view.setBackground(mContext.getResources().getDrawable(R.drawable.round_5_gray4_bg));
                view.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor));
            } else {
                view.setText(mContext.getString(R.string.bind));
                view.setBackground(mContext.getResources().getDrawable(R.drawable.round_5_pink_bg));
                view.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        } else {
            if (isBind) {
                view.setText(mContext.getString(R.string.unbind));
                view.setBackground(mContext.getResources().getDrawable(R.drawable.round_5_gray4_bg));
                view.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor));
            } else {
                view.setText(mContext.getString(R.string.bind));
                view.setBackground(mContext.getResources().getDrawable(R.drawable.round_5_pink_bg));
                view.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Maps the entry type to its icon and label for mobile, qq, weixin and weibo; any other type,
     * null included, leaves the image and name as they were, so a recycled holder keeps its
     * previous ones.
     */
    private void setImgAndName(String type, ImageView view, TextView name) {
        if ("mobile".equals(type)) {
            view.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.mobile));
            name.setText(mContext.getString(R.string.mobile_account));
        } else if ("qq".equals(type)) {
            view.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.share_qq1));
            name.setText(mContext.getString(R.string.qq_num));
        } else if ("weixin".equals(type)) {
            view.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.share_wei_xin));
            name.setText(mContext.getString(R.string.wechat_account));
        } else if ("weibo".equals(type)) {
            view.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.share_wei_bo));
            name.setText(mContext.getString(R.string.weibo_account));
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Holder for type 0, the current-account row; ButterKnife.bind fills its fields through the
     * matching ViewBinder.
     */
    public class AccountManagerHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.img)
        ImageView img;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.bind)
        TextView bind;

        public AccountManagerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type-1 linked-account rows; white_top_bg is the separator shown on every such row
     * but the first.
     */
    public class AccountManagerHolder2 extends RecyclerView.ViewHolder {

        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.white_top_bg)
        ImageView white_top_bg;
        @Bind(R.id.img)
        ImageView img;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.bind)
        TextView bind;

        public AccountManagerHolder2(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type-2 device rows, bound from the manager_user_ ids.
     */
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

        Drawable defaultStatusBg;
        ColorStateList defaultStatusColor;

        public AccountManagerHolder3(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Read once, right after binding and before any onBindViewHolder restyles the view, so
            // these keep the layout's own background and text colours for offline rows.
            defaultStatusBg = status.getBackground();
            defaultStatusColor = status.getTextColors();
        }
    }

    /**
     * Both callbacks receive the adapter position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onLoginOut(int position);
    }

}
