/*
 * Runs initData once per created view, at the first moment the view exists and the page is
 * visible, checking both conditions from each callback that can complete the pair.
 */
package com.melratec.mate.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of a pager that loads its data (initData) once, the first time it is visible to the user
 * after its view exists.
 */
public abstract class LazyFragment extends Fragment {
    private boolean mIsViewCreated;
    private boolean mIsDataLoaded;

    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void setDefaultFragmentTitle(String title);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initViews(inflater, container, savedInstanceState);
        // Set only after initViews returns, so initData can never run against views that do not
        // exist yet.
        mIsViewCreated = true;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may call this before the view exists; the check then fails and the load waits
        // for onActivityCreated.
        lazyLoad();
    }

    private void lazyLoad() {
        if (mIsViewCreated && !mIsDataLoaded && getUserVisibleHint()) {
            mIsDataLoaded = true;
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both lets the next view of this fragment load its data again.
        mIsViewCreated = false;
        mIsDataLoaded = false;
    }
}
