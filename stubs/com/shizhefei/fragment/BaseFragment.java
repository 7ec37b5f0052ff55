// Stand-in for the shizhefei BaseFragment: a support Fragment whose subclasses build their view in onCreateView(Bundle) through setContentView.
package com.shizhefei.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * onCreateView keeps the inflater and container for setContentView, calls onCreateView(Bundle),
 * and returns the view inflated there, or null.
 */
public class BaseFragment extends Fragment {
    private LayoutInflater mInflater;
    private ViewGroup mContainer;
    private View mContentView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mContainer = container;
        onCreateView(savedInstanceState);
        return mContentView;
    }

    protected void onCreateView(Bundle savedInstanceState) {
    }

    public void setContentView(int layoutResID) {
        mContentView = mInflater.inflate(layoutResID, mContainer, false);
    }

    public View findViewById(int id) {
        return mContentView == null ? null : mContentView.findViewById(id);
    }
}
