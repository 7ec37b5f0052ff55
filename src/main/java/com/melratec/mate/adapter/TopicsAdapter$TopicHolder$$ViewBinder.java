/*
 * Connects each field of a topic row holder to its view in the row layout. bind looks up every id
 * in the source and assigns the cast view to the matching field, and unbind sets all those fields
 * back to null. The holder's constructor calls ButterKnife.bind, so once it returns every field
 * refers to a view of that row.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.widget.ExpandableTextView;

public class TopicsAdapter$TopicHolder$$ViewBinder<T extends TopicsAdapter.TopicHolder> implements ButterKnife.ViewBinder<T>{
	/**
	 * Each lookup is required, so a row layout lacking any of these ids makes binding fail, with
	 * the quoted field name in the message, rather than leaving a field null.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The single view variable is reused for every lookup. castView then converts it to the
		// field's declared type, so an id that points at a view of another class fails at this
		// step.
		view = (View) finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
		target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
		view = (View) finder.findRequiredView(source, R.id.userimg, "field 'userimg'");
		target.userimg = finder.castView(view, R.id.userimg, "field 'userimg'");
		view = (View) finder.findRequiredView(source, R.id.medal_img, "field 'medal_img'");
		target.medal_img = finder.castView(view, R.id.medal_img, "field 'medal_img'");
		view = (View) finder.findRequiredView(source, R.id.username, "field 'username'");
		target.username = finder.castView(view, R.id.username, "field 'username'");
		view = (View) finder.findRequiredView(source, R.id.decs, "field 'decs'");
		target.decs = finder.castView(view, R.id.decs, "field 'decs'");
		view = (View) finder.findRequiredView(source, R.id.image_layout, "field 'image_layout'");
		target.image_layout = finder.castView(view, R.id.image_layout, "field 'image_layout'");
		// expandable_text is bound to the custom expandable text widget, which the adapter later
		// fills and listens to for expand and collapse changes.
		view = (View) finder.findRequiredView(source, R.id.expandable_text, "field 'expandable_text'");
		target.expandable_text = finder.castView(view, R.id.expandable_text, "field 'expandable_text'");
		view = (View) finder.findRequiredView(source, R.id.like_layout, "field 'like_layout'");
		target.like_layout = finder.castView(view, R.id.like_layout, "field 'like_layout'");
		view = (View) finder.findRequiredView(source, R.id.like_img, "field 'like_img'");
		target.like_img = finder.castView(view, R.id.like_img, "field 'like_img'");
		view = (View) finder.findRequiredView(source, R.id.like_num, "field 'like_num'");
		target.like_num = finder.castView(view, R.id.like_num, "field 'like_num'");
		view = (View) finder.findRequiredView(source, R.id.comment_layout, "field 'comment_layout'");
		target.comment_layout = finder.castView(view, R.id.comment_layout, "field 'comment_layout'");
		view = (View) finder.findRequiredView(source, R.id.comment_img, "field 'comment_img'");
		target.comment_img = finder.castView(view, R.id.comment_img, "field 'comment_img'");
		view = (View) finder.findRequiredView(source, R.id.comment_num, "field 'comment_num'");
		target.comment_num = finder.castView(view, R.id.comment_num, "field 'comment_num'");
		view = (View) finder.findRequiredView(source, R.id.share_layout, "field 'share_layout'");
		target.share_layout = finder.castView(view, R.id.share_layout, "field 'share_layout'");
		view = (View) finder.findRequiredView(source, R.id.share_img, "field 'share_img'");
		target.share_img = finder.castView(view, R.id.share_img, "field 'share_img'");
		view = (View) finder.findRequiredView(source, R.id.share_num, "field 'share_num'");
		target.share_num = finder.castView(view, R.id.share_num, "field 'share_num'");
		// more is the last binding. Adding a field to the holder means adding a lookup here and a
		// matching reset in unbind.
		view = (View) finder.findRequiredView(source, R.id.more, "field 'more'");
		target.more = finder.castView(view, R.id.more, "field 'more'");
	}

	/**
	 * unbind clears the same seventeen fields that bind set, dropping the holder's references to
	 * the row's views.
	 */
	@Override
	public void unbind(T target) {
		target.root_layout = null;
		target.userimg = null;
		target.medal_img = null;
		target.username = null;
		target.decs = null;
		target.image_layout = null;
		target.expandable_text = null;
		target.like_layout = null;
		target.like_img = null;
		target.like_num = null;
		target.comment_layout = null;
		target.comment_img = null;
		target.comment_num = null;
		target.share_layout = null;
		target.share_img = null;
		target.share_num = null;
		target.more = null;
	}
}
