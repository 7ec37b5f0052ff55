/*
 * Wires the views of the cut screen into its fields and sends taps on the close and done buttons
 * to its onClick. On unbind it clears those fields again. Binding expects every listed id in the
 * layout, and ButterKnife's required lookup fails the bind when one is missing.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class PhotoCutNewActivity$$ViewBinder<T extends PhotoCutNewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mCenterPointV = finder.findRequiredView(source, R.id.v_center_point, "field 'mCenterPointV'");
        // castView converts the found view to the field's declared type, so a layout view of
        // another type fails here rather than at first use.
        target.mPicIV = finder.castView(finder.findRequiredView(source, R.id.iv_pic, "field 'mPicIV'"), R.id.iv_pic, "field 'mPicIV'");
        target.mCutImageView = finder.castView(finder.findRequiredView(source, R.id.cutImageView, "field 'mCutImageView'"), R.id.cutImageView, "field 'mCutImageView'");
        target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
        target.mBottomLayoutLL = finder.castView(finder.findRequiredView(source, R.id.ll_bottom_layout, "field 'mBottomLayoutLL'"), R.id.ll_bottom_layout, "field 'mBottomLayoutLL'");
        View view;
        // Both buttons get the same debounced listener style and call the same target method,
        // which tells them apart by view id.
        view = finder.findRequiredView(source, R.id.ll_close, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_done, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only the field references are cleared; the click listeners set in bind stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.mCenterPointV = null;
        target.mPicIV = null;
        target.mCutImageView = null;
        target.mRecyclerView = null;
        target.mBottomLayoutLL = null;
    }
}
