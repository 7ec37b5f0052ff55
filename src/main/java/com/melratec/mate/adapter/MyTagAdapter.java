/*
 * Shows diary tags as a four-column grid in one of two modes chosen at construction. In the
 * editable-tag mode a tap either opens the tag or, in edit mode, asks to delete it, and the
 * selected tag and the first two tags get their own colours. In the addable-tag mode each tag
 * shows a "+" prefix and a tap only reports its position. Taps go to the OnItemClickListener. The
 * setters only store state, which takes effect on the next bind.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.network.entity.DiaryTagEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;

import java.util.ArrayList;

public class MyTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Indexed directly by adapter position, so position 0 and 1 are the two fixed tags in type 0.
     */
    private ArrayList<DiaryTagEntity.DataBean> mDatas;

    /**
     * 0 可编辑的标签 1 可添加的标签
     */
    private int mType;


    /**
     * Called without a null check from every click handler, so it must be set before the user can
     * tap a cell.
     */
    private OnItemClickListener mOnItemClickListener;


    /**
     * 默认不是编辑状态
     */

    private boolean mIsEdit = false;

    /**
     * Position drawn with the green selected style in type 0; a value outside the list simply
     * highlights nothing.
     */
    private int mSelectPosition;

    public MyTagAdapter(Context context, ArrayList<DiaryTagEntity.DataBean> datas, int type, int selectPosition) {
        mContext = context;
        mDatas = datas;
        mType = type;
        mSelectPosition = selectPosition;
    }


    /**
     * Only stores the value; nothing is redrawn until the caller notifies the adapter.
     */
    public void setSelectPosition(int selectPostion) {
        mSelectPosition = selectPostion;
    }


    /**
     * Toggles whether delete icons show and whether a tap deletes instead of opening, again only
     * after a rebind.
     */
    public void setEdit(boolean edit) {
        mIsEdit = edit;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_tags_items, parent, false);
        TagsViewHolder tagsViewHolder = new TagsViewHolder(view);
        return tagsViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagsViewHolder tagsViewHolder = (TagsViewHolder) holder;

        //设置item大小
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) tagsViewHolder.tag_layout.getLayoutParams();
        // Splits the screen width minus a 48 dp margin into four columns; for example a 1080 px
        // screen with dip2px(48) giving 144 yields (1080 - 144) / 4 = 234 px per cell.
        params.width = (DiaryApplication.getWidth() - DensityUtil.dip2px(48)) / 4;
        tagsViewHolder.tag_layout.setLayoutParams(params);

        // The text is narrower than its cell: five 15 dp gaps are removed before dividing by four.
        tagsViewHolder.tag.setWidth((DiaryApplication.getWidth() - DensityUtil.dip2px(15) * 5) / 4);


        switch (mType) {

            case 0:
                tagsViewHolder.tag.setText(mDatas.get(position).tagName);

                if (mIsEdit) {
                    tagsViewHolder.delete.setVisibility(View.VISIBLE);
                } else {
                    tagsViewHolder.delete.setVisibility(View.GONE);
                }

                // 前两个标签不可删除
                if (position == 0 || position == 1) {

                    tagsViewHolder.delete.setVisibility(View.GONE);
                }


                tagsViewHolder.tag_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mIsEdit) {
                            // Deleting is allowed only while more than three tags exist; with
                            // three or fewer the tap shows a toast and the listener is not called.
                            if (mDatas.size()>3){
                                mOnItemClickListener.onDeleteClick(position);
                            }else {
                                CustomToask.showToast(mContext.getString(R.string.least_one_tag));
                            }


                        } else {
                            mOnItemClickListener.onClick(position);
                        }
                    }
                });

                // Selection is checked first, so a selected fixed tag at position 0 or 1 shows
                // green rather than the gray fixed-tag style.
                if (position == mSelectPosition) {
                    tagsViewHolder.tag.setTextColor(mContext.getResources().getColor(R.color.white));
                    tagsViewHolder.tag.setBackground(mContext.getResources().getDrawable(R.drawable.round_5_green_bg));
                } else if (position == 0 || position == 1) {
                    tagsViewHolder.tag.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor2));
                    tagsViewHolder.tag.setBackground(mContext.getResources().getDrawable(R.drawable.round_5_chatgray_bg));
                } else {
                    tagsViewHolder.tag.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor4));
                    tagsViewHolder.tag.setBackground(mContext.getResources().getDrawable(R.drawable.care_bg));
                }


                break;


            case 1:
                tagsViewHolder.tag.setText("+" + mDatas.get(position).tagName);
                tagsViewHolder.tag.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor));
                tagsViewHolder.tag.setBackground(mContext.getResources().getDrawable(R.drawable.tag_bg));

                // Here the listener is on the text view rather than on the whole cell layout as in
                // type 0.
                tagsViewHolder.tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onClick(position);
                    }
                });
                // Addable tags can never be deleted, whatever the edit flag says.
                tagsViewHolder.delete.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    public interface OnItemClickListener {


        void onClick(int position);

        void onDeleteClick(int position);
    }


    /**
     * Its three fields are filled by the generated view binder that ButterKnife.bind runs in the
     * constructor.
     */
    public class TagsViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout tag_layout;

        TextView tag;

        ImageView delete;


        public TagsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);


        }


    }
}
