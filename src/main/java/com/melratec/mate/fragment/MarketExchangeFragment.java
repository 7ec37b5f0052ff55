/*
 * Builds a five-page pager with tabs of exchange lists, passes the from_edit argument down to the
 * sticker, background and effect pages, and opens the page named by child_key. The adapter creates
 * pages on demand, and the titles array fixes both the page count and the tab labels, so it must
 * stay in step with the cases of getItem.
 */
package com.melratec.mate.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melratec.mate.R;

import java.util.Arrays;

/**
 * Market tab "兑换": materials bought with points, one page each for templates, stickers,
 * backgrounds, fonts and effects.
 */
public class MarketExchangeFragment extends Fragment {

    /**
     * The arguments start empty; the market adds "child_key" and "from_edit" to them.
     */
    public static MarketExchangeFragment newInstance() {
        MarketExchangeFragment fragment = new MarketExchangeFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_exchange_tabs, container, false);
        // Read once when the view is built; pages the adapter creates later capture this value.
        final boolean fromEdit = getArguments() != null && getArguments().getBoolean("from_edit", false);
        final String[] titles = {getString(R.string.template), getString(R.string.sticker),
                getString(R.string.background), getString(R.string.font), "特效"};
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.exchange_pager);
        // A limit equal to the page count keeps all five pages alive once created, so switching
        // tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new IntergralTemplateFragment();
                    case 1:
                        return IntegralStickerFragment.newInstance("", fromEdit);
                    case 2:
                        return IntergralBackFragment.newInstance(fromEdit);
                    case 3:
                        return IntegralFontFragment.newInstance();
                    default:
                        // Position 4, and any higher one, falls here.
                        Fragment effect = IntegralEffectFragment.newInstance();
                        // Adds from_edit to the effect page's existing arguments rather than
                        // replacing them.
                        effect.getArguments().putBoolean("from_edit", fromEdit);
                        return effect;
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) view.findViewById(R.id.exchange_tabs)).setupWithViewPager(viewPager);
        // child_key "bg", "font" or "effect" opens that page; no key or any other opens templates.
        int page = Arrays.asList("bg", "font", "effect").indexOf(getArguments() == null ? null : getArguments().getString("child_key"));
        // Maps list index to page by adding 2: "font" is index 1, giving page 3; a missing key
        // gives -1 and page 0.
        viewPager.setCurrentItem(page < 0 ? 0 : page + 2);
        return view;
    }
}
