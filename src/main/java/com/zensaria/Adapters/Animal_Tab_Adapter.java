/*
 * Feeds a tab pager with six fragment pages chosen by position, plus titles and a count taken
 * unchanged from the constructor. The state pager adapter can drop a page and ask for it again
 * later, and getItem answers each request with a newly built fragment rather than a kept one.
 */
package com.zensaria.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zensaria.Animal_Fragment.Details_Fragment;
import com.zensaria.Animal_Fragment.Disposal_Fragment;
import com.zensaria.Animal_Fragment.GFY_Fragment;
import com.zensaria.Animal_Fragment.Lambing_Fragment;
import com.zensaria.Animal_Fragment.Treatment_Fragment;
import com.zensaria.Animal_Fragment.Weight_Fragment;

public class Animal_Tab_Adapter extends FragmentStatePagerAdapter {
    CharSequence Titles[];
    int NumbOfTabs;

    public Animal_Tab_Adapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabsumb;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 5 map in order to Details_Fragment, Weight_Fragment, Lambing_Fragment,
        // GFY_Fragment, Treatment_Fragment and Disposal_Fragment, and a count above 6 reaches the
        // null branch.
        if (position == 0) {
            Details_Fragment tab1 = new Details_Fragment();
            return tab1;
        } else if (position == 1) {
            Weight_Fragment tab2 = new Weight_Fragment();
            return tab2;
        } else if (position == 2) {
            Lambing_Fragment tab3 = new Lambing_Fragment();
            return tab3;
        } else if (position == 3) {
            GFY_Fragment tab4 = new GFY_Fragment();
            return tab4;
        } else if (position == 4) {
            Treatment_Fragment tab5 = new Treatment_Fragment();
            return tab5;
        } else if (position == 5) {
            Disposal_Fragment tab6 = new Disposal_Fragment();
            return tab6;
        } else {
            return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each visible position indexes Titles directly, so the array must hold at least
        // NumbOfTabs entries or this throws.
        return Titles[position];
    }

    @Override
    public int getCount() {
        // The count is whatever the constructor received and is not checked against the six pages
        // getItem can build.
        return NumbOfTabs;
    }
}
