// Stand-in for the shizhefei Indicator: a row of tabs built from an IndicatorAdapter, with a selected item, a scroll bar and a text transition.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

import java.util.ArrayList;
import java.util.List;

public interface Indicator {
    void setAdapter(IndicatorAdapter adapter);

    IndicatorAdapter getAdapter();

    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setOnTransitionListener(OnTransitionListener listener);

    void setScrollBar(ScrollBar scrollBar);

    void setCurrentItem(int item, boolean anim);

    /** Moves the scroll bar and the transition while a page is dragged between position and position + 1. */
    void onPageScrolled(int position, float positionOffset);

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    interface OnTransitionListener {
        void onTransition(View view, int position, float selectPercent);
    }

    abstract class IndicatorAdapter {
        private final List<Runnable> mObservers = new ArrayList<>();

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public void notifyDataSetChanged() {
            for (Runnable observer : new ArrayList<>(mObservers)) {
                observer.run();
            }
        }

        void registerObserver(Runnable observer) {
            mObservers.add(observer);
        }

        void unregisterObserver(Runnable observer) {
            mObservers.remove(observer);
        }
    }
}
