/*
 * Lists diaries as RecyclerView items with a single choice, which lives in the hosting
 * MyDiaryNewActivity through getSelectDiary and setSelectDiary. Each bind draws the picture and
 * title and picks the selected or unselected circle by comparing diary ids with that choice. It
 * also wires two taps: the circle toggles the choice and posts a SelectDiaryEvent on RxBus, and
 * the picture opens SelectTasteDiaryActivity for a result. The host must be a MyDiaryNewActivity,
 * because every access casts to it.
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
import com.melratec.mate.activity.MyDiaryNewActivity;
import com.melratec.mate.activity.SelectTasteDiaryActivity;
import com.melratec.mate.network.entity.DiaryListEntity;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.SelectDiaryEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectDiaryChildNew2Adapter extends RecyclerView.Adapter<SelectDiaryChildNew2Adapter.ViewHolder> {

    private Activity mActivity;
    private List<DiaryListEntity.DataBean> mListData = new ArrayList<>();

    public SelectDiaryChildNew2Adapter(Activity activity, List<DiaryListEntity.DataBean> listData) {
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
                Intent intent = new Intent(mActivity, SelectTasteDiaryActivity.class);
                // The full diary list goes in as a Serializable extra along with the tapped diary.
                // Starting for a result with request code 0 delivers the answer to the host
                // activity's onActivityResult.
                intent.putExtra("all_diary", (Serializable) ((MyDiaryNewActivity) mActivity).getDiaryList());
                intent.putExtra("curr_diary", bean);
                mActivity.startActivityForResult(intent, 0);
            }
        });
    }

    private void setSelectIconUI(ViewHolder holder, DiaryListEntity.DataBean bean) {
        // Selection is matched by diaryId, not by instance, so another bean object with the same
        // id also shows as selected. A null or empty id never matches, and with no choice every
        // item shows the gray circle.
        if (((MyDiaryNewActivity) mActivity).getSelectDiary() != null) {
            if (!TextUtils.isEmpty(bean.diaryId) && bean.diaryId.equals(((MyDiaryNewActivity) mActivity).getSelectDiary().diaryId)) {
                holder.ivSelect.setImageResource(R.mipmap.selected_green_circle);
            } else {
                holder.ivSelect.setImageResource(R.mipmap.no_selected_gray_circle);
            }
        } else {
            holder.ivSelect.setImageResource(R.mipmap.no_selected_gray_circle);
        }
    }

    private void selectIconClickListener(final ViewHolder holder, final DiaryListEntity.DataBean bean) {
        holder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the chosen diary clears the choice, tapping another diary replaces it,
                // and tapping with no choice sets it. For example, with choice "a", a tap on "a"
                // leaves null and a tap on "b" leaves "b". Each path updates only this holder's
                // icon and then posts the event.
                if (((MyDiaryNewActivity) mActivity).getSelectDiary() != null) {
                    if (!TextUtils.isEmpty(bean.diaryId) && bean.diaryId.equals(((MyDiaryNewActivity) mActivity).getSelectDiary().diaryId)) {
                        ((MyDiaryNewActivity) mActivity).setSelectDiary(null);
                        holder.ivSelect.setImageResource(R.mipmap.no_selected_gray_circle);
                        RxBus.getInstance().post(new SelectDiaryEvent());
                    } else {
                        ((MyDiaryNewActivity) mActivity).setSelectDiary(bean);
                        holder.ivSelect.setImageResource(R.mipmap.selected_green_circle);
                        RxBus.getInstance().post(new SelectDiaryEvent());
                    }
                } else {
                    ((MyDiaryNewActivity) mActivity).setSelectDiary(bean);
                    holder.ivSelect.setImageResource(R.mipmap.selected_green_circle);
                    RxBus.getInstance().post(new SelectDiaryEvent());
                }
            }
        });
    }

    /**
     * 加载图片
     */
    private void loadPic(ViewHolder holder, DiaryListEntity.DataBean bean) {
        String url;
        // Uses the same url rule as SelectDiaryChildAdapter: zero sizes when a page dimension is
        // zero, otherwise the width and the width times 1.2, truncated, so 500 gives 600. Here the
        // picture is shown square instead of with rounded top corners.
        if (bean.page_width == 0 || bean.page_height == 0) {
            url = Utils.getCorrectDiaryImageUrl(bean.renderimg, 0, 0, false);
        } else {
            url = Utils.getCorrectDiaryImageUrl(bean.renderimg, bean.page_width, (int) (bean.page_width * 1.2f), true);
        }
        //展示图片
        ImageUtils.showSquare(mActivity, url, holder.ivDiary);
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
