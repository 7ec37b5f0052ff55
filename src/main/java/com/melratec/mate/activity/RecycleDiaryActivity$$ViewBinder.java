/*
 * Binds the views of the diary detail screen from the given source into the target activity's
 * fields, and sends clicks on the back button, the previous and next arrows and the delete and
 * restore areas to the target's onClick. Each view is found by id with findRequiredView and cast
 * to its field's type with castView. Each clickable view also gets a debouncing listener that
 * forwards the click, and the activity then switches on the view id. bind has to run before the
 * activity reads any of these fields, and unbind resets all six of them to null.
 */
package com.melratec.mate.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class RecycleDiaryActivity$$ViewBinder<T extends RecycleDiaryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The ViewPager is the only bound view without a click listener; the activity handles page
        // changes itself.
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = finder.castView(view, R.id.back, "field 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.pre_img, "field 'preView' and method 'onClick'");
        target.preView = finder.castView(view, R.id.pre_img, "field 'preView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.next_img, "field 'nextView' and method 'onClick'");
        target.nextView = finder.castView(view, R.id.next_img, "field 'nextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // del and recovery are LinearLayout areas, so the whole area takes the click, not only an
        // icon inside it.
        view = finder.findRequiredView(source, R.id.del_layout, "field 'del' and method 'onClick'");
        target.del = finder.castView(view, R.id.del_layout, "field 'del'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.recovery_layout, "field 'recovery' and method 'onClick'");
        target.recovery = finder.castView(view, R.id.recovery_layout, "field 'recovery'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }
    @Override
    public void unbind(T target) {
        target.viewPager = null;
        target.back = null;
        target.preView = null;
        target.nextView = null;
        target.del = null;
        target.recovery = null;
    }
}
