/*
 * Lists templates with a picture, name and selection marker, and keeps the user's picks in the
 * mTemplateSelectData list of the hosting MaterialManagementActivity. Binding resolves each item's
 * image address, loads it, sets the title and draws the marker from list membership. A tap toggles
 * membership and the bean's checked flag, then posts the selection size on RxBus as a
 * TemplateNumEvent. The activity passed in must be a MaterialManagementActivity, because every
 * bind and click casts it to that type.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.MaterialManagementActivity;
import com.melratec.mate.network.entity.TemplateEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.TemplateNumEvent;

import java.util.List;

public class MaterialTemplateAdapter extends RecyclerView.Adapter<MaterialTemplateAdapter.MyViewHolder> {

    /**
     * Held by reference from the constructor. Positions and getItemCount come straight from this
     * list.
     */
    private List<TemplateEntity.DataBean.TemplateBean> mListData;
    private boolean isSelectState;
    private Activity mActivity;

    public MaterialTemplateAdapter(Activity activity, List<TemplateEntity.DataBean.TemplateBean> list) {
        mActivity = activity;
        mListData = list;
    }

    public void setSelectState(boolean selectState) {
        isSelectState = selectState;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_material_template, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final TemplateEntity.DataBean.TemplateBean bean = mListData.get(position);
        String imageSign;
        // Downloaded templates use the local path DIARY_SD_DOWNLOAD + Utils.getImage(sign).
        if (bean.isDownload()) {
            imageSign = Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bean.getImageSign());
        }else{
            imageSign = bean.getImageSign();
            // A relative sign is prefixed with LEKU_REFERER and a slash. For example, "tpl/a.jpg"
            // becomes LEKU_REFERER + "/tpl/a.jpg". A sign containing "http" or the app_name string
            // is used unchanged. A null sign fails at contains.
            if(!imageSign.contains("http") && !imageSign.contains(mActivity.getString(R.string.app_name))){
                imageSign =  Constants.LEKU_REFERER + "/" + imageSign;
            }
        }
        ImageUtils.showVerticalNoRound(mActivity, imageSign, holder.ivPic);
        holder.tvTitle.setText(bean.getName());
        // The marker reads membership in the activity's list, so a recycled holder matches its
        // current template.
        setSelectUI(holder.ivSelect, bean);
        holder.ivSelect.setVisibility(View.VISIBLE);

        // The listener is set again on each bind and captures this bean and holder, so a tap
        // always acts on the row's current template.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lookup uses TemplateBean equality, and add happens only when the bean is absent,
                // so the list never holds a bean twice. The posted count, such as 2 after a second
                // pick, is the list size.
                if (((MaterialManagementActivity) mActivity).mTemplateSelectData.contains(bean)) {
                    ((MaterialManagementActivity) mActivity).mTemplateSelectData.remove(bean);
                    holder.ivSelect.setImageResource(R.mipmap.no_selected_gray_circle);
                    // The checked flag is kept equal to membership, so code reading isChecked sees
                    // the same selection as the shared list.
                    bean.setChecked(false);
                } else {
                    ((MaterialManagementActivity) mActivity).mTemplateSelectData.add(bean);
                    holder.ivSelect.setImageResource(R.mipmap.orange_plus);
                    bean.setChecked(true);
                }
                //选择信息发生变化
                RxBus.getInstance().post(new TemplateNumEvent(((MaterialManagementActivity) mActivity).mTemplateSelectData.size()));
            }
        });
    }

    /**
     * Picks orange_plus for selected templates and no_selected_gray_circle otherwise, matching the
     * images the tap handler sets.
     */
    private void setSelectUI(ImageView imageView, TemplateEntity.DataBean.TemplateBean bean) {
        if (((MaterialManagementActivity) mActivity).mTemplateSelectData.contains(bean)) {
            imageView.setImageResource(R.mipmap.orange_plus);
        } else {
            imageView.setImageResource(R.mipmap.no_selected_gray_circle);
        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPic;
        ImageView ivSelect;
        TextView tvTitle;
        LinearLayout llItem;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
