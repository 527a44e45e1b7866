/*
 * Builds a two-page swipe view where each page is a GdSearchFragment, and ties a TabLayout to it.
 * The adapter creates the fragments when the pager asks for them. The page-change listener keeps
 * the tab highlight in step with swipes. The posted setupWithViewPager call links the tabs to the
 * pages once the TabLayout has been laid out.
 */
package pk.gov.syvalor;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Hosts GdSearchFragment in two tabs: section 1 (GD type I) and section 2 (GD type E).
 */
public class GDTabActivity extends AppCompatActivity{

    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Track GD Status");
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));

        // These two tabs are added by hand. When setupWithViewPager later runs, it fills the tabs
        // from the adapter's page titles, which carry the same labels.
        final TabLayout.Tab tabOne = tabLayout.newTab();
        final TabLayout.Tab tabTwo = tabLayout.newTab();

        tabOne.setText("Import");
        tabTwo.setText("Export");

        tabLayout.addTab(tabOne,0);
        tabLayout.addTab(tabTwo,1);

        tabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.white));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.blue));

        // Moves the selected tab when the user swipes between pages, before the posted link to the
        // pager exists.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Attach the tabs to the pager once the layout has been posted
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
               tabLayout.setupWithViewPager(viewPager);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_network, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter
    {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages are numbered from 1: 1 is Import, 2 is Export.
            return GdSearchFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Fixed at two pages; getItem and getPageTitle only handle positions 0 and 1.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position past 1 has no title and gets null.
            switch (position) {
                case 0:
                    return "Import";
                case 1:
                    return "Export";
            }
            return null;
        }
    }
}
