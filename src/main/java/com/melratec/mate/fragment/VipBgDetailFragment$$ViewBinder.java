/*
 * Binds VipBgDetailFragment's picture and counter views by layout id. If either view is missing or
 * of the wrong type, binding fails with the field's name.
 */
package com.melratec.mate.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class VipBgDetailFragment$$ViewBinder<T extends VipBgDetailFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.picture, "field 'mPicture'");
        target.mPicture = finder.castView(view, R.id.picture, "field 'mPicture'");
        view = finder.findRequiredView(source, R.id.num_index, "field 'mNumIndex'");
        target.mNumIndex = finder.castView(view, R.id.num_index, "field 'mNumIndex'");
    }

    /**
     * Clears both view references so the fragment no longer holds its old views.
     */
    @Override
    public void unbind(T target) {
        target.mPicture = null;
        target.mNumIndex = null;
    }
}
