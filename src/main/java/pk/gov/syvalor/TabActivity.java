/*
 * Shows a two-tab screen, "Rulings" and "Guide", backed by a ViewPager whose adapter builds
 * ValuationTabsFragment pages numbered 1 and 2. onCreate creates the adapter, adds two tabs by
 * hand and wires page swipes to the tab strip. It then posts a runnable that calls
 * setupWithViewPager. That call rebuilds the tabs from the adapter's getPageTitle values, so the
 * hand-added tabs are replaced once the posted runnable runs.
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

public class TabActivity extends AppCompatActivity{

    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * {@link android.support.v4.app.FragmentStatePagerAdapter}.
     */
    private SectionsPagerAdapter pagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager viewPager;
    /**
     * Kept as a field because the posted Runnable reads it after onCreate has returned.
     */
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);

        // Set up the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getSupportActionBar is dereferenced without a null check, so the theme must provide an
        // action bar.
        getSupportActionBar().setTitle("Rulings / Guide");
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        // Create the adapter that will return a fragment for each of the
        // sections of the activity.
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);

        // Add all tabs and their resources
        final TabLayout.Tab tabOne = tabLayout.newTab();
        final TabLayout.Tab tabTwo = tabLayout.newTab();

        tabOne.setText("Rulings");
        tabTwo.setText("Guide");

        // Positions are given explicitly; adding tabTwo at index 1 relies on tabOne already being
        // at index 0.
        tabLayout.addTab(tabOne,0);
        tabLayout.addTab(tabTwo,1);

        tabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.white));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.blue));


        // Swiping between pages moves the tab indicator and selection along with them.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.getAdapter();
        // Attach the tabs to the pager once the layout has been posted
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
               // Runs on the next pass of the tab layout's message queue. It replaces the existing
               // tabs with ones titled by the adapter and links tab clicks to page changes.
               tabLayout.setupWithViewPager(viewPager);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_network, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id)
        {

            case android.R.id.home:
                // The Up arrow behaves like the back key.
                onBackPressed();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * A {@link FragmentPagerAdapter} that returns a fragment for each tab.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter
    {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Page positions start at 0 while fragment numbers start at 1, so position 0 becomes
         * newInstance(1) and position 1 becomes newInstance(2).
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Pages are numbered from 1.

            return ValuationTabsFragment.newInstance(position + 1);
        }

        /**
         * Must stay in step with getPageTitle, which has titles only for positions 0 and 1 and
         * returns null for any other position.
         */
        @Override
        public int getCount() {
            // Show 2 total pages.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Rulings";
                case 1:
                    return "Guide";
            }
            return null;
        }
    }
}
