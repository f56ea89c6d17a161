/*
 * Shows one animal's records in six tabbed pages, titled with the animal tag passed in the
 * launching intent. Animal_Tab_Adapter supplies the pages to a ViewPager, and the TabLayout
 * follows it. When IntentFrom is notification, the screen opens on the Weight page instead of the
 * first.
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

import com.zensaria.Adapters.Animal_Tab_Adapter;

public class Animal_Activity extends AppCompatActivity {
    Context context;
    Toolbar toolbar;
    String AnimalID;
    String AnimalTAG;
    String IntentFrom;

    //For Tab Layout
    Animal_Tab_Adapter adapter;
    /**
     * Order matters: each title's index is its page position, so Weight is position 1, the page a
     * notification launch selects.
     */
    CharSequence Titles[] = {"Details", "Weight", "Lambing", "GFY", "Treatment", "Disposal"};
    TabLayout tabs;
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animal_);
        context = this;

        //Receive Data Information From
        Intent mIntent = getIntent();
        AnimalID = mIntent.getStringExtra("AnimalID");
        AnimalTAG = mIntent.getStringExtra("AnimalTAG");
        // IntentFrom must be supplied, since equalsIgnoreCase is called on it below. The
        // comparison ignores case, so NOTIFICATION also matches.
        IntentFrom = mIntent.getStringExtra("IntentFrom");

        //Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(AnimalTAG);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById();
        setUpTabs();

        // Tabs exist only after setUpTabs has run setupWithViewPager, so this selection must come
        // after it.
        if(IntentFrom.equalsIgnoreCase("notification"))
        {
            tabs.getTabAt(1).select();
        }
    }

    public void findViewById() {
        //TabLayout
        tabs = findViewById(R.id.tabs);
        pager = findViewById(R.id.pager);

    }

    void setUpTabs() {
        //Adding adapter to pager
        adapter = new Animal_Tab_Adapter(getSupportFragmentManager(), Titles, Titles.length);
        pager.setAdapter(adapter);
        //setting tabs to layout
        tabs.setupWithViewPager(pager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
