/*
 * Base for fragments that inflate a layout chosen by the subclass. It binds views with
 * ButterKnife, caches the context, then hands over to the subclass's init(). Subscriptions added
 * to mSubList are cancelled and the list cleared when the view is destroyed. On detach, the
 * support Fragment's private child-manager field is set to null through reflection.
 */
package com.melratec.mate.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.melratec.mate.utils.SPUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public abstract class BaseFragment extends Fragment {
    protected View mContentView;
    protected LayoutInflater mInflater;
    protected String mUserId;
    protected Context mContext;
    /**
     * 每页加载的条数
     */
    protected final int count = 10;
    /**
     * 页码，默认为1
     */
    protected int page = 1;
    protected abstract int getLayoutId();

    protected abstract void init();
    /**
     * Subclasses add subscriptions here so that onDestroyView cancels them.
     */
    protected List<Subscription> mSubList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mContentView = mInflater.inflate(getLayoutId(), container, false);
        // Views are bound and mContext is set before init(), so init can use both.
        ButterKnife.bind(this, mContentView);
        mContext = getContext();
        init();
        // This is set after init(), so a subclass's init cannot read mUserId yet.
        mUserId = SPUtils.getUserId();

        return mContentView;
    }

    public View getContentView() {
        return mContentView;
    }

    public View findViewById(int id) {
        // Returns null when called before onCreateView has produced the content view.
        return mContentView != null ? mContentView.findViewById(id) : null;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the framework Fragment's private child manager field to null. If the field does
            // not exist or cannot be written, a RuntimeException is thrown.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, so callbacks that run after this point find them null.
        ButterKnife.unbind(this);
        logoutEvent();
    }
    private void logoutEvent(){
        // Each live subscription is cancelled, and then the list is cleared so the next view
        // starts empty.
        for (Subscription subscription : mSubList) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        mSubList.clear();

    }


}
