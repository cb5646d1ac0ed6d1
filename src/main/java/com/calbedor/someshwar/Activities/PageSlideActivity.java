/*
 * Shows the GovNewsPojo list from the "NewsList" extra one item per page in a ViewPager, starting
 * at the "Position" extra. The pager, its adapter and the action bar share the current index: each
 * page change rewrites the title as a one-based "n/total" counter and rebuilds the options menu,
 * whose Previous and Next/Finish items move the pager by one page.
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
import com.calbedor.someshwar.Fragment.ScreenSlidePageFragment;
import com.calbedor.someshwar.R;
import com.calbedor.someshwar.model.GovNewsPojo;

import java.util.ArrayList;

/**
 * Pages through the news list passed in the Intent, opening at the requested position.
 */
public class PageSlideActivity extends ActionBarActivity {
    Toolbar toolbar;
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    public ArrayList<GovNewsPojo> mNewsList = new ArrayList<GovNewsPojo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_slide);
        toolbar = (Toolbar) findViewById(R.id.page_slide_app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mNewsList = getIntent().getParcelableArrayListExtra("NewsList");
        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(getIntent().getIntExtra("Position", 0));
        // The title is taken from getCurrentItem after setCurrentItem; for example, Position 2 in
        // a list of 5 gives the news string followed by " (3/5)".
        setPageTitle(mPager.getCurrentItem());
        // true asks for reverse drawing order, so a page on the left draws over the one to its
        // right, which DepthPageTransformer leaves shrinking behind it.
        mPager.setPageTransformer(true, new DepthPageTransformer());
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                setPageTitle(position);
                // Rebuilding the menu here is what keeps Previous disabled on the first page and
                // switches the added item's label to Finish on the last.
                invalidateOptionsMenu();
            }
        });
    }

    private void setPageTitle(int position) {
        getSupportActionBar().setTitle(getString(R.string.news) + " (" + (position + 1) + "/" + mPagerAdapter.getCount() + ")");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_page_slide, menu);
        menu.findItem(R.id.action_previous).setEnabled(mPager.getCurrentItem() > 0);
        // Next is added in code with item id 1, which onOptionsItemSelected matches below; its
        // label is action_finish only when the current page is the last one.
        menu.add(Menu.NONE, 1, Menu.NONE, (mPager.getCurrentItem() == mPagerAdapter.getCount() - 1) ? R.string.action_finish : R.string.action_next).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_previous:
                mPager.setCurrentItem(mPager.getCurrentItem() - 1);
                return true;
            case 1:
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter calls this only when a page needs a new fragment, so each
            // news item is handed in as its page is built.
            return ScreenSlidePageFragment.create(position, mNewsList.get(position));
        }

        @Override
        public int getCount() {
            return mNewsList.size();
        }
    }
}
