/*
 * Binds SearchInviteFriendsActivity's search field, list and empty-state view by id. It sends
 * clicks on the cancel view through a debouncing listener to target.onClick. unbind clears the
 * three fields; the cancel view is not stored, so there is nothing to clear for it.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class SearchInviteFriendsActivity$$ViewBinder<T extends SearchInviteFriendsActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mSearchEt = finder.castView((View) finder.findRequiredView(source, R.id.et_search, "field 'mSearchEt'"), R.id.et_search, "field 'mSearchEt'");
        target.mXRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.xrecyclerview, "field 'mXRecyclerView'"), R.id.xrecyclerview, "field 'mXRecyclerView'");
        target.mEmptyLayout = finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
        // This listener is the only route into onClick, since the activity does not implement
        // View.OnClickListener itself.
        View view = (View) finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mSearchEt = null;
        target.mXRecyclerView = null;
        target.mEmptyLayout = null;
    }
}
