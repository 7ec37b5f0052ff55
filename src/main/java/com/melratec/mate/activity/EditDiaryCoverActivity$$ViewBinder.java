/*
 * Looks up each view that EditDiaryCoverActivity needs by resource id in the given source, casts
 * it to the field's widget type and stores it in the activity's fields. It also attaches click
 * listeners that all route into the one onViewClicked method, which switches on the view id. bind
 * must run after the layout is inflated, because every lookup is required; unbind later releases
 * the stored widget references.
 */
package com.melratec.mate.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class EditDiaryCoverActivity$$ViewBinder<T extends EditDiaryCoverActivity>
		implements ButterKnife.ViewBinder<T> {

	/**
	 * Each lookup passes a description naming the field or method, which ButterKnife puts into the
	 * error it raises when the id is missing from the layout or the cast fails.
	 */
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		target.mTitleBarTV = (TextView) finder.castView(
				(View) finder.findRequiredView(source, R.id.title,
						"field 'mTitleBarTV'"), R.id.title, "field 'mTitleBarTV'");
		// One lookup serves both the field and its click handler, so the same view instance is
		// stored and listened to.
		View view = (View) finder.findRequiredView(source, R.id.right_text,
				"field 'mTitleRightTV' and method 'onViewClicked'");
		target.mTitleRightTV = (TextView) finder.castView(view, R.id.right_text,
				"field 'mTitleRightTV'");
		// The debouncing listener filters rapid repeated taps before doClick, so a burst of taps
		// is collapsed before it reaches onViewClicked.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.mCoverIV = (ImageView) finder.castView(
				(View) finder.findRequiredView(source, R.id.iv_cover,
						"field 'mCoverIV'"), R.id.iv_cover, "field 'mCoverIV'");
		target.mCoverLayoutRL = (RelativeLayout) finder.castView(
				(View) finder.findRequiredView(source,
						R.id.rl_cover_layout, "field 'mCoverLayoutRL'"), R.id.rl_cover_layout,
				"field 'mCoverLayoutRL'");
		view = (View) finder.findRequiredView(source, R.id.tv_title,
				"field 'mTitleTV' and method 'onViewClicked'");
		target.mTitleTV = (TextView) finder.castView(view, R.id.tv_title,
				"field 'mTitleTV'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.mRecyclerView = (RecyclerView) finder.castView(
				(View) finder.findRequiredView(source,
						R.id.recyclerView, "field 'mRecyclerView'"),
				R.id.recyclerView, "field 'mRecyclerView'");
		target.tvReload = (TextView) finder.castView(
				(View) finder.findRequiredView(source, R.id.tv_reload,
						"field 'tvReload'"), R.id.tv_reload, "field 'tvReload'");
		target.mRootLayout = (LinearLayout) finder.castView(
				(View) finder.findRequiredView(source, R.id.root_layout,
						"field 'mRootLayout'"), R.id.root_layout, "field 'mRootLayout'");
		target.mBottomLayout = (RelativeLayout) finder
				.castView((View) finder
						.findRequiredView(source, R.id.rl_bottom_layout,
								"field 'mBottomLayout'"), R.id.rl_bottom_layout,
						"field 'mBottomLayout'");
		target.mInputLayoutLL = (LinearLayout) finder.castView(
				(View) finder.findRequiredView(source,
						R.id.ll_input_layout, "field 'mInputLayoutLL'"),
				R.id.ll_input_layout, "field 'mInputLayoutLL'");
		target.mET = (EditText) finder.castView(
				(View) finder.findRequiredView(source, R.id.et, "field 'mET'"),
				R.id.et, "field 'mET'");
		// The back and tv_confirm views are bound only for clicks and have no field, so unbind has
		// nothing to clear for them.
		view = (View) finder.findRequiredView(source, R.id.back,
				"method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.tv_confirm,
				"method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	/**
	 * Nulls the eleven fields set in bind; the click listeners stay attached to their views.
	 */
	@Override
	public void unbind(T target) {
		target.mTitleBarTV = null;
		target.mTitleRightTV = null;
		target.mCoverIV = null;
		target.mCoverLayoutRL = null;
		target.mTitleTV = null;
		target.mRecyclerView = null;
		target.tvReload = null;
		target.mRootLayout = null;
		target.mBottomLayout = null;
		target.mInputLayoutLL = null;
		target.mET = null;
	}
}
