/*
 * Supplies a two-page tab pager, Farmer_Profile_Fragment at position 0 and Animal_Fragment at
 * position 1, with titles and a count given by the caller.
 */
package com.zensaria.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zensaria.Farmer_Fragment.Animal_Fragment;
import com.zensaria.Farmer_Fragment.Farmer_Profile_Fragment;

public class Farmer_Tab_Adapter extends FragmentStatePagerAdapter {
    CharSequence Titles[];
    int NumbOfTabs;

    public Farmer_Tab_Adapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabsumb;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions beyond 1 return null, so a count above 2 reaches that branch.
        if (position == 0) {
            Farmer_Profile_Fragment tab1 = new Farmer_Profile_Fragment();
            return tab1;
        } else if (position == 1) {
            Animal_Fragment tab2 = new Animal_Fragment();
            return tab2;
        } else {
            return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles is indexed directly and needs at least as many entries as the count.
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
