/*
 * Gives subclasses a fixed setup order inside onCreateView. Because initData runs there, it runs
 * before the view is returned, and again each time the fragment's view is recreated.
 */
package com.melratec.mate.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Inflates getLayoutId(), hands the view to initView, then calls initData. */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // container is used only for layout parameters. Attaching the view is left to the fragment
        // manager.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        initData();
        return view;
    }
}
