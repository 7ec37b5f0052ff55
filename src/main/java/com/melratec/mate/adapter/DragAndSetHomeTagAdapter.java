/*
 * Shows two fixed rows, each a nested four-column tag grid driven by its own MyTagAdapter: row 0
 * lists mMyDatas and row 1 lists mDatas. Both are the caller's list objects, not copies, and are
 * changed in place as tags move between them. A tap in row 1 appends that tag to mMyDatas, a
 * delete in row 0 appends it to mDatas, and a drag reorders mMyDatas. The edit flag and the
 * selected position outlive rebinds and are handed to every new MyTagAdapter.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.DiaryTagEntity;
import com.melratec.mate.widget.DefaultItemTouchHelpCallback;
import com.melratec.mate.widget.DefaultItemTouchHelper;
import com.melratec.mate.widget.GridItemDecoration;
import com.melratec.mate.widget.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.Collections;

public class DragAndSetHomeTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both are replaced each time their row is bound. The listeners below read these fields at
     * call time, so they refresh the grids of the latest binding.
     */
    private MyTagAdapter myTagAdapter,tagAdapter;

    private Context mContext;
    private ArrayList<DiaryTagEntity.DataBean> mMyDatas, mDatas;
    /**
     * Index in mMyDatas that a drag last landed on, or that was set from outside. It is given to
     * each MyTagAdapter when the adapter is created and when edit mode toggles.
     */
    private int mSelectPosition;

    public DragAndSetHomeTagAdapter(Context context, ArrayList<DiaryTagEntity.DataBean> myData, ArrayList<DiaryTagEntity.DataBean> diaryTagDatas,
                                    int selectPosition) {
        mContext = context;
        mMyDatas = myData;
        mDatas = diaryTagDatas;
        mSelectPosition = selectPosition;
    }

    /**
     * Only stores the value; it reaches the grid when row 0 is next bound or edit mode is toggled.
     */
    public void setSelectPosition(int position) {
        this.mSelectPosition = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0 or 1, which getItemViewType never returns.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                View rootView = LayoutInflater.from(mContext).inflate(R.layout.my_tags_item, parent, false);
                viewHolder = new MyTagsViewHolder(rootView);
                break;
            case 1:
                // Same layout as row 0; the two rows differ only in how onBindViewHolder fills
                // them.
                View rootView2 = LayoutInflater.from(mContext).inflate(R.layout.my_tags_item, parent, false);
                viewHolder = new TagsViewHolder(rootView2);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // Always exactly two rows, regardless of how many tags either list holds.
        return 2;
    }

    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Callbacks from row 0's grid: onClick receives the tapped index, and onMove receives the
     * index a dragged tag landed on.
     */
    public interface OnItemClickListener {
        void onClick(int position);

        void onMove(int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case 0:
                final MyTagsViewHolder myTagsViewHolder = (MyTagsViewHolder) holder;
                // A new layout manager, decoration, adapter and touch helper are created on every
                // bind of this row.
                myTagsViewHolder.recyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 4));
                Drawable divider = mContext.getResources().getDrawable(R.drawable.recycler_tag_grid_decoration);
                GridItemDecoration gridItemDecoration = new GridItemDecoration(mContext, true, divider);
                // The decoration is added only once per holder; without this check each rebind
                // would add another set of dividers.
                if (myTagsViewHolder.gridItemDecoration == null) {
                    myTagsViewHolder.gridItemDecoration = gridItemDecoration;
                    myTagsViewHolder.recyclerView.addItemDecoration(gridItemDecoration);  //RecyclerView分割线
                }
                myTagAdapter = new MyTagAdapter(mContext, mMyDatas, 0, mSelectPosition);

                DefaultItemTouchHelper itemTouchHelper = new DefaultItemTouchHelper(new DefaultItemTouchHelpCallback.OnItemTouchCallbackListener() {
                    @Override
                    public boolean onMove(int srcPosition, int targetPosition) {
                        if (mMyDatas != null) {
                            // The first two positions are fixed and cannot be a move target
                            if (targetPosition == 0 || targetPosition == 1) {
                                return true;
                            }
                            // 更新数据源
                            Collections.swap(mMyDatas ,srcPosition, targetPosition);
                            // Each move step swaps the two entries and tells the grid; for
                            // example, a step from 4 to 3 exchanges those two tags.
                            myTagAdapter.notifyItemMoved(srcPosition, targetPosition);

                            // The dragged tag's new index becomes the selected position and is
                            // reported. mOnItemClickListener must already be set, or this throws
                            // NullPointerException.
                            mSelectPosition = targetPosition;
                            mOnItemClickListener.onMove(mSelectPosition);
                            return true;
                        }
                        // Reached only when mMyDatas is null, and the move is refused.
                        return false;
                    }

                    @Override
                    public void onSwiped(int position) {

                    }

                });
                itemTouchHelper.attachToRecyclerView(myTagsViewHolder.recyclerView);
                // Dragging follows the current edit mode, which the edit button toggles.
                itemTouchHelper.setDragEnable(isEdit);
                // Labels and tip text follow isEdit, so a rebind restores whichever mode the row
                // was left in.
                myTagsViewHolder.edit.setText(isEdit ? mContext.getString(R.string.finish) : mContext.getString(R.string.edit));
                myTagsViewHolder.tags_tip.setText(isEdit ? mContext.getString(R.string.my_tags_tip2) : mContext.getString(R.string.my_tags_tip1));
                myTagAdapter.setEdit(isEdit);
                myTagsViewHolder.recyclerView.setAdapter(myTagAdapter);

                myTagsViewHolder.edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the shared flag, then updates drag, labels, the grid's edit state
                        // and its selection before redrawing, so all of them match.
                        isEdit = !isEdit;
                        itemTouchHelper.setDragEnable(isEdit);
                        myTagsViewHolder.edit.setText(isEdit ? mContext.getString(R.string.finish) : mContext.getString(R.string.edit));
                        myTagsViewHolder.tags_tip.setText(isEdit ? mContext.getString(R.string.my_tags_tip2) : mContext.getString(R.string.my_tags_tip1));
                        myTagAdapter.setEdit(isEdit);
                        myTagAdapter.setSelectPosition(mSelectPosition);
                        myTagAdapter.notifyDataSetChanged();
                    }
                });

                myTagAdapter.setOnItemClickListener(new MyTagAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        // Row 0 taps are forwarded unchanged to the outer listener.
                        mOnItemClickListener.onClick(position);

                    }

                    @Override
                    public void onDeleteClick(int position) {
                        // The first two tags cannot be deleted.
                        if (position == 0 || position == 1) {
                            return;
                        } else {
                            // The tag is read before remove(position) shifts later entries; for
                            // example, deleting index 3 of [A,B,C,D] appends D to mDatas and
                            // leaves [A,B,C]. tagAdapter comes from binding row 1, and both grids
                            // are redrawn.
                            mDatas.add(mMyDatas.get(position));
                            mMyDatas.remove(position);
                            tagAdapter.notifyDataSetChanged();
                            myTagAdapter.notifyDataSetChanged();
                        }
                    }
                });

                break;
            case 1:
                TagsViewHolder tagsViewHolder = (TagsViewHolder) holder;
                tagsViewHolder.tags.setText(mContext.getString(R.string.jingxuan_tags));
                tagsViewHolder.tags_tip.setText(mContext.getString(R.string.jingxuan_tags_tip));
                tagsViewHolder.edit.setVisibility(View.GONE);
                tagsViewHolder.recyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 4));
                Drawable divider_tag = mContext.getResources().getDrawable(R.drawable.recycler_tag_grid_decoration);
                GridItemDecoration gridItemDecoration_tag = new GridItemDecoration(mContext, true, divider_tag);
                if (tagsViewHolder.gridItemDecoration == null) {
                    tagsViewHolder.gridItemDecoration = gridItemDecoration_tag;
                    tagsViewHolder.recyclerView.addItemDecoration(gridItemDecoration_tag);  //RecyclerView分割线
                }
                tagAdapter = new MyTagAdapter(mContext, mDatas, 1, mSelectPosition);
                tagsViewHolder.recyclerView.setAdapter(tagAdapter);
                tagAdapter.setOnItemClickListener(new MyTagAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        // Moves the tapped tag to the end of mMyDatas: tapping index 0 of [D,E]
                        // when mMyDatas is [A,B,C] leaves [A,B,C,D] and [E]. The outer listener is
                        // not notified.
                        mMyDatas.add(mDatas.get(position));
                        mDatas.remove(position);
                        tagAdapter.notifyDataSetChanged();
                        myTagAdapter.notifyDataSetChanged();
                    }

                    // Delete clicks in row 1 are ignored.
                    @Override
                    public void onDeleteClick(int position) {

                    }
                });
                break;
        }

    }
    /**
     * Shared by both rows' binding and by the edit button; starts outside edit mode.
     */
    private boolean isEdit = false;

    public class MyTagsViewHolder extends RecyclerView.ViewHolder {
        /**
         * Remembers the decoration already added to this holder's grid so that rebinding does not
         * add another.
         */
        GridItemDecoration gridItemDecoration;
        @Bind(R.id.root_layout)
        LinearLayout root_layout;
        @Bind(R.id.tags)
        TextView tags;
        @Bind(R.id.tags_tip)
        TextView tags_tip;
        @Bind(R.id.edit)
        TextView edit;
        @Bind(R.id.recyclerView)
        RecyclerView recyclerView;

        public MyTagsViewHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields through
            // DragAndSetHomeTagAdapter$MyTagsViewHolder$$ViewBinder.
            ButterKnife.bind(this, itemView);
        }
    }

    public class TagsViewHolder extends RecyclerView.ViewHolder {
        GridItemDecoration gridItemDecoration;
        @Bind(R.id.root_layout)
        LinearLayout root_layout;
        @Bind(R.id.tags)
        TextView tags;
        @Bind(R.id.tags_tip)
        TextView tags_tip;
        @Bind(R.id.edit)
        TextView edit;
        @Bind(R.id.recyclerView)
        RecyclerView recyclerView;

        public TagsViewHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields through DragAndSetHomeTagAdapter$TagsViewHolder$$ViewBinder.
            ButterKnife.bind(this, itemView);
        }
    }

}
