/*
 * Binds all twenty view fields of a DiaryCommentViewHolder from one comment layout and nulls them
 * again in unbind. The adapter uses this one holder type for both the current-comment row and the
 * regular comment rows. Every view here must therefore exist in that layout for either row to
 * bind, including the header, the counters, the reply list and the like controls.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.widget.ListViewOnScrollView;

public class DiaryBurstShowAdapter$DiaryCommentViewHolder$$ViewBinder<T extends DiaryBurstShowAdapter.DiaryCommentViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Lookups run in declaration order. The first id that is missing, or a view of the wrong type,
     * throws an error naming the field, and the fields after it stay unset.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.title_layout, "field 'title_layout'");
        target.title_layout = (RelativeLayout) finder.castView(view, R.id.title_layout, "field 'title_layout'");
        view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
        view = (View) finder.findRequiredView(source, R.id.hot_num, "field 'hot_num'");
        target.hot_num = (TextView) finder.castView(view, R.id.hot_num, "field 'hot_num'");
        view = (View) finder.findRequiredView(source, R.id.total_layout, "field 'total_layout'");
        target.total_layout = (LinearLayout) finder.castView(view, R.id.total_layout, "field 'total_layout'");
        view = (View) finder.findRequiredView(source, R.id.total, "field 'total'");
        target.total = (TextView) finder.castView(view, R.id.total, "field 'total'");
        view = (View) finder.findRequiredView(source, R.id.user_img, "field 'user_img'");
        target.user_img = (ImageView) finder.castView(view, R.id.user_img, "field 'user_img'");
        view = (View) finder.findRequiredView(source, R.id.medal_img, "field 'medal_img'");
        target.medal_img = (ImageView) finder.castView(view, R.id.medal_img, "field 'medal_img'");
        view = (View) finder.findRequiredView(source, R.id.username, "field 'username'");
        target.username = (TextView) finder.castView(view, R.id.username, "field 'username'");
        view = (View) finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
        // comment is the TextView that the adapter later fills with mention spans and gives click
        // and long-click listeners.
        view = (View) finder.findRequiredView(source, R.id.comment, "field 'comment'");
        target.comment = (TextView) finder.castView(view, R.id.comment, "field 'comment'");
        view = (View) finder.findRequiredView(source, R.id.arrow, "field 'arrow'");
        target.arrow = (ImageView) finder.castView(view, R.id.arrow, "field 'arrow'");
        view = (View) finder.findRequiredView(source, R.id.zan_layout, "field 'zan_layout'");
        target.zan_layout = (LinearLayout) finder.castView(view, R.id.zan_layout, "field 'zan_layout'");
        view = (View) finder.findRequiredView(source, R.id.zan_img, "field 'zan_img'");
        target.zan_img = (ImageView) finder.castView(view, R.id.zan_img, "field 'zan_img'");
        view = (View) finder.findRequiredView(source, R.id.zan_num, "field 'zan_num'");
        target.zan_num = (TextView) finder.castView(view, R.id.zan_num, "field 'zan_num'");
        // The cast to ListViewOnScrollView fails with an error naming 'listview' if the layout
        // holds some other kind of view under that id.
        view = (View) finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = (ListViewOnScrollView) finder.castView(view, R.id.listview, "field 'listview'");
        view = (View) finder.findRequiredView(source, R.id.more_reply, "field 'more_reply'");
        target.more_reply = (TextView) finder.castView(view, R.id.more_reply, "field 'more_reply'");
        // The child_comment_layout id fills llChildCommentLayout, and img_vip_identify below fills
        // mVipIdentifyImg; these are the two fields whose names don't follow their ids.
        view = (View) finder.findRequiredView(source, R.id.child_comment_layout, "field 'llChildCommentLayout'");
        target.llChildCommentLayout = (LinearLayout) finder.castView(view, R.id.child_comment_layout, "field 'llChildCommentLayout'");
        view = (View) finder.findRequiredView(source, R.id.look_total_comment, "field 'look_total_comment'");
        target.look_total_comment = (TextView) finder.castView(view, R.id.look_total_comment, "field 'look_total_comment'");
        // divider is an ImageView in this layout, and the adapter switches its visibility row by
        // row.
        view = (View) finder.findRequiredView(source, R.id.divider, "field 'divider'");
        target.divider = (ImageView) finder.castView(view, R.id.divider, "field 'divider'");
        view = (View) finder.findRequiredView(source, R.id.img_vip_identify, "field 'mVipIdentifyImg'");
        target.mVipIdentifyImg = (ImageView) finder.castView(view, R.id.img_vip_identify, "field 'mVipIdentifyImg'");
    }

    /**
     * unbind only drops the references. It does not touch listeners or adapters that were set on
     * these views, such as the reply list adapter; those stay on the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.title_layout = null;
        target.title = null;
        target.hot_num = null;
        target.total_layout = null;
        target.total = null;
        target.user_img = null;
        target.medal_img = null;
        target.username = null;
        target.time = null;
        target.comment = null;
        target.arrow = null;
        target.zan_layout = null;
        target.zan_img = null;
        target.zan_num = null;
        target.listview = null;
        target.more_reply = null;
        target.llChildCommentLayout = null;
        target.look_total_comment = null;
        target.divider = null;
        target.mVipIdentifyImg = null;
    }
}
