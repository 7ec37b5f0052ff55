/*
 * Lets the user reorder their own fonts by dragging them in a four-column grid. The list arrives
 * in the "fontlist" extra. At the end of each drag, a copy of mFontList is published to the shared
 * MyFontListBean and rewritten to the custom font table on a pool thread. Leaving by either back
 * control or the system back publishes mFontList again and returns RESULT_OK with no extras, so
 * the caller reads the new order from MyFontListBean.
 */
package com.melratec.mate.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.FontSortAdapter;
import com.melratec.mate.bean.common.MyFontListBean;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.MyFontTable;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.entity.MyFontListEntity;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.ThreadPoolUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的字体排序
 * */
public class FontSortActivity extends SwipeBackActivity{


    private Context mContext;

    ImageView mBack;
    LinearLayout mBackLayout;
    TextView mTitle;
    RecyclerView mRecyclerview;


    private FontSortAdapter mAdapter;

    private OnItemDragListener onItemDragListener;

    /** 我的字体列表 */
    private List<MyFontListEntity.DataBean> mFontList = new ArrayList<>();
    private  List<MyFontListEntity.DataBean> mSortList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_font_sort);
        ButterKnife.bind(this);
        mContext = this;
        initView();
    }

    private void initView(){
        Utils.setZHFont(this,mTitle);
        // This screen reads the list under "fontlist", a different key from the one the detail
        // screen uses.
        mFontList = (List<MyFontListEntity.DataBean>) getIntent().getSerializableExtra("fontlist");

        mSortList.addAll(mFontList);

        mAdapter = new FontSortAdapter(mFontList);
        // The grid has four columns.
        mRecyclerview.setLayoutManager(new WrapContentGridLayoutManager(this,4));
        mRecyclerview.setAdapter(mAdapter);
        onItemDragListener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int i) { //RecyclerView的ViewHolder
                // At drag start the item scales up to 110% on both axes; onItemDragEnd animates it
                // back to 100%.
                ObjectAnimator animatorY1 = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleY", 1.0f, 1.1f);
                ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleX", 1.0f, 1.1f);
                AnimatorSet s = new AnimatorSet();
                s.play(animatorY1).with(animatorX1);
                s.start();
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int i, RecyclerView.ViewHolder viewHolder1, int i1) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int i) {
                ObjectAnimator animatorY1 = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleY",  1.1f, 1.0f);
                ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleX", 1.1f, 1.0f);
                AnimatorSet s = new AnimatorSet();
                s.play(animatorY1).with(animatorX1);
                s.start();

                // The list is copied on the main thread so the background task iterates a fixed
                // order even if another drag starts before it finishes.
                final List<MyFontListEntity.DataBean> snapshot = new ArrayList<>(mFontList);
                ThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        MyFontListBean.getInstance().setData(snapshot);

                        // The table is cleared first and then refilled with one row per font in
                        // snapshot order. Each row is stamped with the current time, so the stamps
                        // never decrease along the list.
                        DatabaseBusiness.clearCustomFont();
                        for(MyFontListEntity.DataBean dataBean : snapshot){
                            DatabaseBusiness.updateOrCreateCustomFont(new MyFontTable(dataBean, SPUtils.getUserId(),System.currentTimeMillis()));
                        }

                    }
                });

            }
        };
        // The callback is built from the adapter so that drag gestures are applied to the
        // adapter's items.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerview);
        // A drag starts only from the iv_font view inside an item, and the true flag makes it
        // begin on a long press.
        mAdapter.enableDragItem(itemTouchHelper, R.id.iv_font, true);
        mAdapter.setOnItemDragListener(onItemDragListener);

    }

    /**
     * A tap on either back control publishes the current order before finishing. The result intent
     * carries no data.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
            case R.id.back_layout:
                Intent intent = new Intent();
                MyFontListBean.getInstance().setData(mFontList);
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
        }
    }

    /**
     * The system back publishes the order and sets the result the same way as the on-screen back
     * controls.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        MyFontListBean.getInstance().setData(mFontList);
        setResult(Activity.RESULT_OK,intent);
        super.onBackPressed();
    }

}
