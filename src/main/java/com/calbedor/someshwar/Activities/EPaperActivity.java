/*
 * Pages through a fixed set of e-paper images in a ViewPager, one EpaperFragment per entry of the
 * images array. The toolbar title shows the one-based current page over the total. A page-change
 * listener rewrites that title and invalidates the options menu, so onCreateOptionsMenu rebuilds
 * the Previous and Next or Finish actions for the new page. Selecting those actions moves the
 * pager, and Finish on the last page closes the activity.
 */
package com.calbedor.someshwar.Activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.calbedor.someshwar.DepthPageTransformer;
import com.calbedor.someshwar.Fragment.EpaperFragment;
import com.calbedor.someshwar.R;

public class EPaperActivity extends ActionBarActivity {
    private Toolbar toolbar;
    private static final int NUM_PAGES = 8;
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    String cpg,tpg;
    /**
     * The adapter's page count is this array's length, so adding a name adds a page. Each name is
     * passed with its index to EpaperFragment.create.
     */
    public String[] images = new String[]{"1.jpeg","2.jpeg","3.jpeg","4.jpeg","5.jpeg","6.jpeg","7.jpeg","8.jpeg"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epaper);
        toolbar = (Toolbar) findViewById(R.id.epaper_slide_app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new EpaperAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // At start the pager is on item 0 and the array has eight names, so the title suffix reads
        // " (1/8)".
        cpg = (mPager.getCurrentItem()+1) + "";
        tpg = mPagerAdapter.getCount() + "";
        getSupportActionBar().setTitle(getString(R.string.action_epaper) + " (" + cpg + "/" + tpg + ")");
        mPager.setPageTransformer(true,new DepthPageTransformer());
        // The listener is attached after the first title is set, so it handles only later page
        // changes.
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                cpg = (position + 1) + "";
                tpg = mPagerAdapter.getCount() + "";
                getSupportActionBar().setTitle(getString(R.string.action_epaper)+" (" + cpg + "/" + tpg + ")");
                // Forces onCreateOptionsMenu to run again, so the enabled state of Previous and
                // the Next or Finish label follow the new page.
                invalidateOptionsMenu();
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_epaper, menu);
        // Previous is disabled on the first page, so its handler never moves below index 0.
        MenuItem action_previous = menu.findItem(R.id.action_previous);
        action_previous.setEnabled(mPager.getCurrentItem() > 0);
        // The Next or Finish action is added in code with id 1, which case 1 in
        // onOptionsItemSelected matches. On index 7 of 8 it reads Finish.
        menu.add(Menu.NONE, 1, Menu.NONE, (mPager.getCurrentItem() == mPagerAdapter.getCount() - 1) ? R.string.action_finish : R.string.action_next).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()){
            case R.id.action_previous:{
                mPager.setCurrentItem(mPager.getCurrentItem() - 1);
                break;
            }case 1:{
                // On the last page the action reads Finish and closes the screen.
                if (mPager.getCurrentItem() == mPagerAdapter.getCount() - 1) {
                    finish();
                } else {
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                }
                break;
            }
            case android.R.id.home:{
                onBackPressed();
                break;
            }
            default:{
                flag = super.onOptionsItemSelected(item);
                break;
            }
        }
        return flag;
    }
    /**
     * Builds each page on demand from its position and keeps only the state of pages away from the
     * current one as the user swipes.
     */
    private class EpaperAdapter extends FragmentStatePagerAdapter
    {
        public EpaperAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return (EpaperFragment.create(position,images[position]));
        }

        @Override
        public int getCount() {
            return(images.length);
        }
    }
}
