/*
 * Wires InviteFriendsActivity's views when bind runs. It looks up the title and recycler views by
 * id, casts them into the target's fields, and routes clicks on the back view to the target's
 * onClick through a debouncing listener. unbind clears only the two fields.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class InviteFriendsActivity$$ViewBinder<T extends InviteFriendsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        // The back view is looked up only to attach its listener. No field holds it, so unbind has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTitle = null;
        target.mRecyclerView = null;
    }
}
