/*
 * Lists diaries as RecyclerView items for picking them into a print selection. The hosting
 * SelectDiaryActivity owns the shared state: mSelectDiaryList holds the chosen diaries,
 * isContainsData reports whether a diary is chosen, and checkDiaryPageCount can refuse an
 * addition. Each bind sets the picture, title and select icon from that state. It also wires two
 * taps: the icon toggles the diary in mSelectDiaryList and posts a SelectDiaryEvent on RxBus, and
 * the picture opens SelectDiaryPreviewActivity.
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
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.shop.SelectDiaryActivity;
import com.melratec.mate.activity.shop.SelectDiaryPreviewActivity;
import com.melratec.mate.network.entity.DiaryListEntity;
import com.melratec.mate.network.entity.ShopCarEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.SelectDiaryEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectDiaryChildAdapter extends RecyclerView.Adapter<SelectDiaryChildAdapter.ViewHolder> {

    private Activity mActivity;
    private List<DiaryListEntity.DataBean> mListData = new ArrayList<>();

    public SelectDiaryChildAdapter(Activity activity, List<DiaryListEntity.DataBean> listData) {
        mActivity = activity;
        mListData = listData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //加载视图
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_select_diary_child, parent, false);
        //这里将view传入我们自定义的Holder类中，得到Holder为我们操作布局数据提供便利;
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // All handlers are reattached on each bind with this position's bean, so a recycled holder
        // never acts on the diary it showed before.
        final DiaryListEntity.DataBean bean = mListData.get(position);

        //展示图片
        loadPic(holder, bean);

        //展示名称
        holder.tvDiaryName.setText(bean.title);

        //设置图标UI
        setSelectIconUI(holder, bean);

        //选择按钮点击监听
        selectIconClickListener(holder, bean);

        //日记点击事件
        setDiaryClickListener(holder, bean);

    }

    private void setDiaryClickListener(final ViewHolder holder, final DiaryListEntity.DataBean bean) {
        holder.ivDiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查打印参数
                if (!checkDiary(bean)) {
                    return;
                }
                Intent intent = new Intent(mActivity, SelectDiaryPreviewActivity.class);
                // The extras hand over the activity's full list, the current selection and the
                // tapped diary. The Serializable casts require both lists to be serializable at
                // runtime.
                intent.putExtra("all_diary", (Serializable) ((SelectDiaryActivity) mActivity).mDiaryList);
                intent.putExtra("select_diary", (Serializable) ((SelectDiaryActivity) mActivity).mSelectDiaryList);
                intent.putExtra("curr_diary", bean);
                mActivity.startActivity(intent);
            }
        });
    }

    private void setSelectIconUI(ViewHolder holder, DiaryListEntity.DataBean bean) {
        // The chosen image is shown only while the activity reports the diary as contained.
        // Otherwise the other image is set, so a reused holder is reset.
        if (((SelectDiaryActivity) mActivity).isContainsData(bean)) {
            holder.ivSelect.setImageResource(R.mipmap.orange_plus);
        } else {
            holder.ivSelect.setImageResource(R.mipmap.choose_multi_image);
        }
    }

    private void selectIconClickListener(final ViewHolder holder, final DiaryListEntity.DataBean bean) {
        holder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A chosen diary is removed without any checks. An unchosen one must pass
                // checkDiary, then checkDiaryPageCount, where true means the addition is out of
                // range: a toast is shown and nothing is added.
                if (((SelectDiaryActivity) mActivity).isContainsData(bean)) {
                    deleteContainsData(bean);
                    holder.ivSelect.setImageResource(R.mipmap.choose_multi_image);
                    RxBus.getInstance().post(new SelectDiaryEvent());
                } else {
                    //检查打印参数
                    if (!checkDiary(bean)) {
                        return;
                    }
                    //检查是否要超出印刷范围了
                    if (((SelectDiaryActivity) mActivity).checkDiaryPageCount(bean)) {
                        CustomToask.showToast(mActivity.getResources().getString(R.string.out_print_range));
                        return;
                    }
                    ((SelectDiaryActivity) mActivity).mSelectDiaryList.add(new ShopCarEntity.DataBean.DiaryBean(bean.diaryId, bean.renderimg, bean.page_width, bean.page_height));
                    holder.ivSelect.setImageResource(R.mipmap.orange_plus);
                    RxBus.getInstance().post(new SelectDiaryEvent());
                }
            }
        });
    }

    /**
     * 校验日记是否可以打印
     */
    private boolean checkDiary(DiaryListEntity.DataBean bean) {
        // Either dimension at zero marks the diary as unprintable: a toast is shown and false is
        // returned. For example, width 600 with height 0 fails.
        if (bean.page_width == 0 || bean.page_height == 0) {
            CustomToask.showToast(mActivity.getResources().getString(R.string.this_diary_no_print));
            return false;
        }
        return true;
    }

    /**
     * 删除包含的数据
     */
    private void deleteContainsData(DiaryListEntity.DataBean bean) {
        for (ShopCarEntity.DataBean.DiaryBean beans : ((SelectDiaryActivity) mActivity).mSelectDiaryList) {
            // Entries are matched on diaryid string equality, skipping null entries and empty ids,
            // and only the first match is removed. Breaking right after remove keeps the for-each
            // iterator from advancing over the changed list.
            if (beans != null && !TextUtils.isEmpty(beans.diaryid) && beans.diaryid.equals(bean.diaryId)) {
                ((SelectDiaryActivity) mActivity).mSelectDiaryList.remove(beans);
                break;
            }
        }
    }

    /**
     * 加载图片
     */
    private void loadPic(ViewHolder holder, DiaryListEntity.DataBean bean) {
        String url;
        // Without a page size, the url is requested with zero sizes and false. Otherwise the
        // height passed is the width times 1.2, truncated: page_width 333 gives 399, not 399.6.
        // page_height does not enter the url.
        if (bean.page_width == 0 || bean.page_height == 0) {
            url = Utils.getCorrectDiaryImageUrl(bean.renderimg, 0, 0, false);
        } else {
            url = Utils.getCorrectDiaryImageUrl(bean.renderimg, bean.page_width, (int) (bean.page_width * 1.2f), true);
        }
        //展示图片
        ImageUtils.showVerticalTopRound(mActivity, url, holder.ivDiary, 7);
    }

    @Override
    public int getItemCount() {
        if (mListData == null) {
            return 0;
        } else
            return mListData.size();
    }

    //自定义Holder内部类
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDiary;
        ImageView ivSelect;
        TextView tvDiaryName;

        public ViewHolder(View itemView) {
            super(itemView);
            //绑定视图
            ButterKnife.bind(this, itemView);
        }
    }
}
