/*
 * Supplies the tabs of a bottom indicator bar, each an icon above a label. There are two parallel
 * pairs of label and icon arrays: six tabs normally, and five without the template tab when
 * isArtist is set. getCount and getView both choose the pair by that flag. When isSelected is
 * true, the tab whose index equals tab gets a rounded white background and the other tabs lose
 * theirs.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.utils.Utils;
import com.shizhefei.view.indicator.Indicator;

public class CreateDiaryBottomTabAdapter extends Indicator.IndicatorAdapter {
    private String[] strs = null;
    /**
     * Must keep the same order and length as strs, because getView indexes both with the same
     * position.
     */
    private int[] icons = new int[]{
            R.mipmap.diary_image, R.mipmap.diary_template,
            R.mipmap.diary_bg, R.mipmap.diary_text,
            R.mipmap.diary_lace, R.mipmap.diary_sticker
    };
    private String[] artiststrs = null;
    /**
     * Parallel to artiststrs; the template entry is left out of both.
     */
    private int[] artisticons = new int[]{
            R.mipmap.diary_image,
            R.mipmap.diary_bg, R.mipmap.diary_text,
            R.mipmap.diary_lace, R.mipmap.diary_sticker
    };
    private Context mContext;
    private boolean mIsSelected;
    private int mTab;
    private boolean mIsArtist;

    public CreateDiaryBottomTabAdapter(boolean isSelected, int tab, boolean isArtist) {
        // Labels are read through the application context, which is why the constructor takes no
        // Context.
        mContext = DiaryApplication.getContext();
        strs = new String[]{mContext.getString(R.string.image),  mContext.getString(R.string.template),
                mContext.getString(R.string.background),  mContext.getString(R.string.text),
                mContext.getString(R.string.lace),  mContext.getString(R.string.sticker)};
        artiststrs = new String[]{mContext.getString(R.string.image),
                mContext.getString(R.string.background),  mContext.getString(R.string.text),
                mContext.getString(R.string.lace),  mContext.getString(R.string.sticker)};
        mIsSelected = isSelected;
        mTab = tab;
        mIsArtist = isArtist;
    }

    @Override
    public int getCount() {
        if (mIsArtist) {
            return artiststrs.length;
        } else {
            return strs.length;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.diary_bottomlayout, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
            Utils.setZHFont(mContext, holder.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Example: in artist mode, position 1 shows the background label with the diary_bg icon,
        // whereas in normal mode position 1 is the template tab.
        if (mIsArtist) {
            holder.name.setText(artiststrs[position]);
            holder.icon.setImageResource(artisticons[position]);
        } else {
            holder.name.setText(strs[position]);
            holder.icon.setImageResource(icons[position]);
        }
        // With isSelected false the item background is never touched, so a recycled view keeps its
        // last background.
        if (mIsSelected) {
            if (mTab == position) {
                // The font is applied again to the highlighted tab, on top of the call made when
                // the view was first inflated.
                Utils.setZHFont(mContext, holder.name);
                holder.llItem.setBackgroundResource(R.drawable.round_10_white_no_bottom_shadow_bg);
            } else {
                holder.llItem.setBackground(null);
            }
        }
        return convertView;
    }

    private final class ViewHolder {
        ImageView icon;
        TextView name;
        LinearLayout llItem;
    }
}
