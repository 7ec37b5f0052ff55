/*
 * Shows a list of rights entries as ViewPager pages, each with a title, a description and an
 * optional image resource loaded through Glide. The pager calls instantiateItem to build or reuse
 * a page and bind it to its position, and destroyItem to detach a page. Because getItemPosition
 * always returns POSITION_NONE, a data-set change makes the pager drop every page and bind all of
 * them again.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.bean.VipRightsBean;
import com.bumptech.glide.Glide;

import java.util.LinkedList;
import java.util.List;

/**
 * Pager of rights cards. Pages removed by destroyItem go into mViewCache, and instantiateItem
 * hands them out again, bound to their new position, before inflating new ones.
 */
public class VipRightsAdapter extends PagerAdapter {

    /**
     * Stored as the page's tag, so a reused page finds its three views without calling
     * findViewById again.
     */
    public final class ViewHolder{

        private TextView mTitleTv;
        private TextView mDesTv;
        private ImageView mImageView;

    }



    private static final String TAG = VipRightsAdapter.class.getSimpleName();
    private Context mContext;

    private List<VipRightsBean> mList;
    private LinkedList<View> mViewCache = null;

    public VipRightsAdapter(Context context, List<VipRightsBean> list){
        mViewCache = new LinkedList<>();
        mList = list;
        mContext = context;
    }


    @Override
    public int getCount() {
        // A null list gives zero pages, so no position is ever bound.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page view itself is the key object returned by instantiateItem.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){
        View convertView;
        ViewHolder holder;
        if (mViewCache.size() == 0){
            convertView = View.inflate(mContext, R.layout.item_vip_rights, null);
            holder = new ViewHolder();
            holder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_item_vip_rights_title);
            holder.mDesTv = (TextView) convertView.findViewById(R.id.tv_item_vip_rights_des);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.img_item_vip_rights);
            convertView.setTag(holder);
        }else {
            // The oldest cached page is reused, and its holder comes back from the tag set when it
            // was inflated.
            convertView = mViewCache.removeFirst();
            holder =(ViewHolder) convertView.getTag();
        }

        // position indexes mList directly, so the list must not shrink without a data-set change.
        holder.mTitleTv.setText(mList.get(position).getTitle());
        holder.mDesTv.setText(mList.get(position).getDes());

        // An image id of 0 skips the Glide load and leaves the image empty.
        if(mList.get(position).getImg() != 0){
            Glide.with(mContext).load(Integer.valueOf(mList.get(position).getImg())).into(holder.mImageView);
        }else {
            // A reused page would otherwise keep the image of the page it last showed.
            holder.mImageView.setImageDrawable(null);
        }


        container.addView(convertView);
        return convertView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        View view = (View)object;
        container.removeView(view);
        mViewCache.add(view);
    }

    @Override
    public int getItemPosition(Object object){
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page instead of
        // keeping stale ones.
        return POSITION_NONE;
    }


}
