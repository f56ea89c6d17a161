package com.zensaria;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zensaria.Adapters.Farmer_Tab_Adapter;
import com.zensaria.Utils.AppUtils;

/**
 * One farmer's screen, with Profile and Animals tabs; the farmer is the one stored in preferences
 * by a farmer tap in Home_Activity or by a farmer's sign-in.
 */
public class Farmer_Activity extends AppCompatActivity {
    Toolbar toolbar;

    //For Tab Layout
    Farmer_Tab_Adapter adapter;
    CharSequence Titles[] = {"Profile", "Animals"};
    TabLayout tabs;
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_);

        //Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is the stored farmer's name, and it is blank when no farmer has been stored
        // yet.
        toolbar.setTitle(AppUtils.getPrefs(this).getString(AppUtils.shared_Farmer_Name, ""));
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //TabLayout
        tabs = findViewById(R.id.tabs);
        pager = findViewById(R.id.pager);
        // The tab count is taken from Titles, so the count and the titles passed here always
        // agree.
        adapter = new Farmer_Tab_Adapter(getSupportFragmentManager(), Titles, Titles.length);
        pager.setAdapter(adapter);
        // The tab labels come from the adapter's page titles once the tabs are tied to the pager.
        tabs.setupWithViewPager(pager);
    }
}
