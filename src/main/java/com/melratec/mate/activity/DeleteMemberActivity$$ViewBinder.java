/*
 * Binds the DeleteMemberActivity layout to its view fields and click handlers. bind looks up four
 * required views by id and stores them in the target's fields. The cancel and finish views also
 * send their clicks to the target's onClick, which tells them apart by view id. unbind clears the
 * same four fields.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;
import com.melratec.mate.widget.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class DeleteMemberActivity$$ViewBinder<T extends com.melratec.mate.activity.DeleteMemberActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws an exception naming this field and method if the layout has no
        // view with this id, so a missing id fails at bind time.
        view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onClick'");
        target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
        // DebouncingOnClickListener ignores a click that arrives while another debounced click is
        // still being handled, so a quick double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.finish, "field 'mFinish' and method 'onClick'");
        target.mFinish = finder.castView(view, R.id.finish, "field 'mFinish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.xrecyclerview, "field 'mXRecyclerView'");
        target.mXRecyclerView = finder.castView(view, R.id.xrecyclerview, "field 'mXRecyclerView'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mCancel = null;
        target.mFinish = null;
        target.mXRecyclerView = null;
        target.mEmptyLayout = null;
    }
}
