/*
 * Numeric keypad that inflates its own layout, shows a three-column grid of keys and reports the
 * key tapped to one listener. init builds the view tree once in every constructor, and the adapter
 * binds a fixed list of twelve key strings. A click sends the raw key string to the listener set
 * through setOnItemClickListener. showLayout and hideLayout animate the inner view in and out
 * while the outer RelativeLayout stays attached.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class NumericKeyboardView extends RelativeLayout{
    private OnItemClickListener mOnItemClickListener;
    /**
     * The inflated keypad content; show and hide act on this view, not on this RelativeLayout.
     */
    private View mParentView;
    private Context mContext;

    public NumericKeyboardView(Context context) {
        super(context);
        init(context);
    }

    public NumericKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumericKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this, so the keypad exists as soon as the view is created.
     */
    private void init(Context context){
        mContext = context;
        //得到View
        mParentView = View.inflate(context, R.layout.numeric_keyboard_view, null);

        //处理界面
        mParentView.findViewById(R.id.rl_hide_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLayout();
            }
        });

        // Three columns over twelve keys gives four rows: 1-3, 4-6, 7-9, then the blank, 0 and
        // icon keys.
        XRecyclerView recyclerView = (XRecyclerView) mParentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(context, 3));
        // Pull-to-refresh and load-more are turned off because the key list is fixed.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setAdapter(new MyAdapter());

        // The content was inflated with a null parent, so it is attached here as this view's only
        // child.
        addView(mParentView);
    }

    /**
     * The view is set to GONE straight after the animation starts.
     */
    public void hideLayout(){
        AnimationSet mHiddenAction = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.popup_hidden_anim);
        mParentView.startAnimation(mHiddenAction);

        mParentView.setVisibility(GONE);
    }

    public void showLayout(){
        AnimationSet mShowAction = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.popup_show_anim);
        mParentView.startAnimation(mShowAction);

        mParentView.setVisibility(VISIBLE);
    }

    /**
     * Key adapter; it reads mContext and mOnItemClickListener from the enclosing view.
     */
    class MyAdapter extends RecyclerView.Adapter<NumericKeyboardView.MyAdapter.ViewHolder>{
        private List<String> mListData;

        /**
         * Grid order is row by row. The empty string is a blank, disabled cell, and "10" is shown
         * as an image instead of text.
         */
        MyAdapter(){
            mListData = new ArrayList<>();

            mListData.add("1");
            mListData.add("2");
            mListData.add("3");
            mListData.add("4");
            mListData.add("5");
            mListData.add("6");
            mListData.add("7");
            mListData.add("8");
            mListData.add("9");
            mListData.add("");
            mListData.add("0");
            mListData.add("10");
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_numeric_keyboard, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(NumericKeyboardView.MyAdapter.ViewHolder viewHolder, int position) {
            final String str = mListData.get(position);
            // The blank cell is disabled, and a disabled view does not fire its click listener, so
            // it never reaches the listener.
            if("".equals(str)){
                viewHolder.tv.setText("");
                viewHolder.tv.setVisibility(View.VISIBLE);
                viewHolder.iv.setVisibility(View.GONE);
                viewHolder.rlItem.setEnabled(false);
                viewHolder.rlItem.setBackgroundResource(R.drawable.selector_gray_square_item);
            }else if("10".equals(str)){
                viewHolder.tv.setVisibility(View.GONE);
                viewHolder.iv.setVisibility(View.VISIBLE);
                viewHolder.rlItem.setEnabled(true);
                viewHolder.rlItem.setBackgroundResource(R.drawable.selector_gray_square_item);
            }else{
                viewHolder.tv.setVisibility(View.VISIBLE);
                viewHolder.iv.setVisibility(View.GONE);
                viewHolder.tv.setText(str);
                viewHolder.rlItem.setEnabled(true);
                viewHolder.rlItem.setBackgroundResource(R.drawable.selector_white_square_item);
            }
            // The listener receives the key string itself, e.g. "7", or "10" for the image key.
            viewHolder.rlItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before a listener is set are ignored.
                    if(mOnItemClickListener!=null){
                        mOnItemClickListener.OnItemClick(str);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mListData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{

            @Bind(R.id.rl_item)
            RelativeLayout rlItem;
            @Bind(R.id.tv)
            TextView tv;
            @Bind(R.id.iv)
            ImageView iv;

            /**
             * ButterKnife fills rlItem, tv and iv from the inflated item layout.
             */
            public ViewHolder(View view){
                super(view);
                //处理界面
                ButterKnife.bind(this, view);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the string of the tapped key.
     */
    public interface OnItemClickListener{
        void OnItemClick(String key);
    }
}
