/*
 * Shows a list of shipping addresses and lets the user pick one, mark one as default, edit one or
 * ask to delete one. The current pick is stored in the host activity's mSelectBean, which the
 * adapter both reads and writes, so the host must be a SelectShippingAddressActivity or the casts
 * throw. The default is kept in mDefaultAddress, loaded from the local address table at
 * construction and written back there when it changes. Every change calls notifyDataSetChanged,
 * and each row then rebuilds its ticks from these two values in onBindViewHolder.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.shop.AddAddressActivity;
import com.melratec.mate.activity.shop.SelectShippingAddressActivity;
import com.melratec.mate.db.AddressTable;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.network.entity.AddressListEntity;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressAdapter extends RecyclerView.Adapter<SelectAddressAdapter.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list by reference, so changes the
     * caller makes show after a notify call. The list must not be null, because getItemCount calls
     * size on it.
     */
    private List<AddressListEntity.DataBean> mListData = new ArrayList<>();
    private Activity mActivity;
    /**
     * Null when no address is stored locally; in that case no row shows the default tick.
     */
    private AddressListEntity.DataBean mDefaultAddress;
    private OnDeleteClickListener mDeleteClickListener = null;

    public SelectAddressAdapter(Activity activity, List<AddressListEntity.DataBean> datas) {
        mActivity = activity;
        mListData = datas;
        initDefaultAddress();
    }

    public void setOnClickListener(OnDeleteClickListener mDeleteClickListener) {
        this.mDeleteClickListener = mDeleteClickListener;
    }

    /**
     * Called by the delete button; the adapter removes nothing from mListData itself, so any
     * removal and redraw is up to the listener.
     */
    public interface OnDeleteClickListener {
        void onDelete(AddressListEntity.DataBean bean);
    }

    /**
     * Takes the first row of the local address table as the default and copies its id, name,
     * phone, area and address into a new bean; other fields of that bean stay unset.
     */
    private void initDefaultAddress() {
        List<AddressTable> addressTables = DatabaseBusiness.getAddressList();
        if (addressTables != null && addressTables.size() > 0) {
            AddressTable addressTable = addressTables.get(0);

            mDefaultAddress = new AddressListEntity.DataBean();
            mDefaultAddress.addressid = addressTable.addressid;
            mDefaultAddress.username = addressTable.username;
            mDefaultAddress.phone = addressTable.phone;
            mDefaultAddress.area = addressTable.area;
            mDefaultAddress.address = addressTable.address;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_select_address, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every listener is set again on each bind, replacing the one left from the row's previous
        // position, so a recycled holder acts on its new bean.
        final AddressListEntity.DataBean bean = mListData.get(position);
        holder.tvName.setText(bean.username);
        holder.tvPhone.setText(bean.phone);

        setAddress(holder, bean);
        setSelectItemUI(holder, bean);
        setSelectItemListener(holder, bean);
        setDefaultUI(holder, bean);
        setDefaultListener(holder, bean);
        setEditListener(holder, bean, position);
        setDeleteListener(holder, bean);
    }

    private void setDeleteListener(ViewHolder holder, final AddressListEntity.DataBean bean) {
        holder.llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteClickListener != null) {
                    mDeleteClickListener.onDelete(bean);
                }
            }
        });
    }

    private void setEditListener(ViewHolder holder, final AddressListEntity.DataBean bean, final int position) {
        holder.llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SelectShippingAddressActivity) mActivity).mEditIndex = position;
                // The row position is stored in the activity's mEditIndex first, then
                // AddAddressActivity is started with the bean under "address_bean" and request
                // code 1. The position is the one captured at bind time.
                Intent intent = new Intent(mActivity, AddAddressActivity.class);
                intent.putExtra("address_bean", bean);
                mActivity.startActivityForResult(intent, 1);
            }
        });
    }

    private void setDefaultListener(ViewHolder holder, final AddressListEntity.DataBean bean) {
        holder.llSelectDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old default's row is deleted only when its id is non-empty and differs from
                // the clicked one; clicking the current default skips the delete and rewrites the
                // same row.
                if (mDefaultAddress != null && !TextUtils.isEmpty(mDefaultAddress.addressid) && !mDefaultAddress.addressid.equals(bean.addressid)) {
                    DatabaseBusiness.deleteAddress(mDefaultAddress.addressid);
                }

                mDefaultAddress = bean;
                AddressTable table = new AddressTable(mDefaultAddress);
                // Stores the chosen bean keyed on its addressid, then redraws every row so the
                // default tick moves. For example, with A as default and a click on B, A's row is
                // deleted, B's row is stored, and only B shows pink_oval_tick_selected.
                DatabaseBusiness.updateOrCreateAddress(table, "addressid", mDefaultAddress.addressid);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Only records the tapped bean in the activity; which row shows the tick is decided by
     * addressid in setSelectItemUI.
     */
    private void setSelectItemListener(ViewHolder holder, final AddressListEntity.DataBean bean) {
        holder.rlAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SelectShippingAddressActivity) mActivity).mSelectBean = bean;
                notifyDataSetChanged();
            }
        });
    }

    private void setSelectItemUI(ViewHolder holder, final AddressListEntity.DataBean bean) {
        SelectShippingAddressActivity activity = (SelectShippingAddressActivity) mActivity;
        // Matching is by addressid, so a bean with a null or empty id is never shown as picked;
        // the white color resource serves as the blank image.
        if (activity.mSelectBean != null && !TextUtils.isEmpty(activity.mSelectBean.addressid) && activity.mSelectBean.addressid.equals(bean.addressid)) {
            holder.ivSelectItem.setImageResource(R.mipmap.pink_tick);
        } else {
            holder.ivSelectItem.setImageResource(R.color.white);
        }
    }

    private void setDefaultUI(ViewHolder holder, AddressListEntity.DataBean bean) {
        // Uses the same id matching as setSelectItemUI, but against the stored default.
        if (mDefaultAddress != null && !TextUtils.isEmpty(mDefaultAddress.addressid) && mDefaultAddress.addressid.equals(bean.addressid)) {
            holder.ivSelectDefault.setImageResource(R.mipmap.pink_oval_tick_selected);
        } else {
            holder.ivSelectDefault.setImageResource(R.mipmap.gray_oval_hollow);
        }
    }

    private void setAddress(ViewHolder holder, AddressListEntity.DataBean bean) {
        String address;
        // Dashes in area become spaces, and address is appended with no separator: area "X-Y" with
        // address "Z" shows as "X YZ", and an empty address shows just "X Y". area is dereferenced
        // here, so it must not be null.
        if (TextUtils.isEmpty(bean.address)) {
            address = bean.area.replace("-", " ");
        } else {
            address = bean.area.replace("-", " ") + bean.address;
        }
        holder.tvAddress.setText(address);
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * Fields are package-visible because the binder class assigns them directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvPhone;
        TextView tvAddress;
        ImageView ivSelectItem;
        RelativeLayout rlAddressLayout;
        LinearLayout llSelectDefault;
        ImageView ivSelectDefault;
        LinearLayout llEdit;
        LinearLayout llDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
