/*
 * Supplies the pages of a tab pager: the caller fixes the tab titles and the tab count, and the
 * pager asks for a fragment, a title and the count by position.
 */
package com.zensaria.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zensaria.Add_Animal_Fragment.Add_Animal_DetailsFragment;

public class Add_Animal_Tab_Adapter extends FragmentStatePagerAdapter {
    CharSequence Titles[];
    int NumbOfTabs;

    public Add_Animal_Tab_Adapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabsumb;
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 builds a page, and any other position returns null, so the count passed
        // in decides whether that branch is reached.
        if (position == 0) {
            Add_Animal_DetailsFragment tab1 = new Add_Animal_DetailsFragment();
            return tab1;
        } else {
            return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles is indexed directly, so it needs at least as many entries as the tab count.
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
