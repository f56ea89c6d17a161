/*
 * Opens an animal-adding screen for one farmer. The farmer's name from the launching intent
 * becomes the toolbar title. A ViewPager fed by Add_Animal_Tab_Adapter shows one page per entry in
 * Titles, and the TabLayout follows the pager.
 */
package com.zensaria;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zensaria.Adapters.Add_Animal_Tab_Adapter;

public class Add_Animal_Activity extends AppCompatActivity {
    Context context;
    Toolbar toolbar;
    String Farmer_ID;
    String FarmerName;

    //For Tab Layout
    Add_Animal_Tab_Adapter adapter;
    /**
     * One title gives one page and one tab, because its length is passed to the adapter as the
     * page count.
     */
    CharSequence Titles[] = {"Animal Details"};
    TabLayout tabs;
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__animal_);
        context = this;

        //Receive Data Information From
        Intent mIntent = getIntent();
        // Both extras are supplied by whoever started this activity; Farmer_ID is kept in a field
        // and FarmerName titles the toolbar.
        Farmer_ID = mIntent.getStringExtra("Farmer_ID");
        FarmerName = mIntent.getStringExtra("FarmerName");

        //Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(FarmerName);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The views must be looked up before setUpTabs runs, since setUpTabs uses pager and tabs.
        findViewById();
        setUpTabs();
    }


    /**
     * A no-argument overload that sits beside the framework's findViewById(int), which it calls to
     * fill the tab fields.
     */
    public void findViewById() {
        //TabLayout
        tabs = findViewById(R.id.tabs);
        pager = findViewById(R.id.pager);

    }

    void setUpTabs(){
        //Adding adapter to pager
        adapter = new Add_Animal_Tab_Adapter(getSupportFragmentManager(), Titles,Titles.length);
        pager.setAdapter(adapter);
        //setting tabs to layout
        tabs.setupWithViewPager(pager);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
