/*
 * Supplies the pager's tab fragments, mapping positions 0, 1 and 2 to the category, trending and
 * RIP fragments. Each call to getItem creates a new instance, and the tab count comes from the
 * constructor.
 */
package com.zenrimex.cloudphotoframes;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenrimex.cloudphotoframes.Fragments.CategoryFragmentResource;
import com.zenrimex.cloudphotoframes.Fragments.RIPFragmentResource;
import com.zenrimex.cloudphotoframes.Fragments.TrendingFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

    int tabCount;

    public TabPagerAdapter(FragmentManager fm, int numOfTabs){
        super(fm);
            this.tabCount=numOfTabs;
    }
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it holds no fragment for that position, so
        // it reuses fragments it already has.
        switch (position) {
            case 0:
                return new CategoryFragmentResource();

            case 1:
                return new TrendingFragment();

            case 2:
                return new RIPFragmentResource();

            default:
                // Only positions 0 to 2 yield a fragment, so the count passed to the constructor
                // must not exceed 3.
                return null;
        }
    }

    @Override
    public int getCount()
    {
        return tabCount;
    }


}
