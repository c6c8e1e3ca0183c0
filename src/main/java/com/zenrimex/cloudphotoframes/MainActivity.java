/*
 * Builds the main screen: stores the connectivity check in Shared, installs the toolbar, adds
 * three tabs and links them to the ViewPager in both directions. A swipe selects the matching tab
 * through the page-change listener, and a tab tap moves the pager through the tab listener.
 */
package com.zenrimex.cloudphotoframes;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.zenrimex.cloudphotoframes.Utility.ConnectionDetector;
import com.zenrimex.cloudphotoframes.Utility.Shared;

/**
 * Main screen: a toolbar over three tabs, Category, Trending and RIP, whose pages come from
 * TabPagerAdapter. Tabs and pager follow each other.
 */
public class MainActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // TrendingFragment reads this flag, so it is set before the pager creates the tabs.
        cd = new ConnectionDetector(getApplicationContext());
        Shared.isInternetPresent = cd.isConnectingToInternet();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Category"));
        tabLayout.addTab(tabLayout.newTab().setText("Trending"));
        tabLayout.addTab(tabLayout.newTab().setText("RIP"));

        viewPager = (ViewPager) findViewById(R.id.pager);
        // The tab count is read after the three addTab calls, so the adapter is told 3 pages.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            // Unselect and reselect do nothing; tapping the current tab leaves the pager where it
            // is.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
