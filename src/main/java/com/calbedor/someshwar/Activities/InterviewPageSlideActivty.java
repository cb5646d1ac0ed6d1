/*
 * Shows a swipeable list of interviews passed in by the caller, one InterviewScreenSlideFragment
 * per News item. The launching Intent supplies the list under "InterviewList" and the starting
 * index under "Position", and the pager opens at that index. The toolbar title shows the one-based
 * page over the list size. On each page change the title is rewritten and the options menu
 * rebuilt, giving Previous and Next or Finish. These step the pager, and Finish on the last item
 * closes the activity.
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
import android.widget.Toast;

import com.calbedor.someshwar.DepthPageTransformer;
import com.calbedor.someshwar.Fragment.InterviewScreenSlideFragment;
import com.calbedor.someshwar.R;
import com.calbedor.someshwar.model.News;

import java.util.ArrayList;

public class InterviewPageSlideActivty extends ActionBarActivity {
    Toolbar toolbar;
    /**
     * Marks a missing "Position" extra; a valid index is never negative.
     */
    private static final int DEFAULT = -1;
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    public ArrayList<News> mINterviewList = new ArrayList<News>();
    public int pos;
    String title,cpg,tpg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_page_slide_activty);
        toolbar = (Toolbar) findViewById(R.id.interview_page_slide_app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Without the extra, pos stays -1, a toast reports an invalid page, and the pager stays on
        // item 0.
        pos = getIntent().getIntExtra("Position", DEFAULT);
        // The adapter reads this list, so it must be set before the adapter is attached to the
        // pager.
        mINterviewList = getIntent().getParcelableArrayListExtra("InterviewList");
        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // The move to pos happens before the title is built, so the title matches it. For example,
        // pos 2 with five items gives " (3/5)".
        if (pos!= DEFAULT) {
            mPager.setCurrentItem(pos);
        }
        else{
            Toast.makeText(getApplicationContext(),"Invalid Page",Toast.LENGTH_LONG).show();
        }
        cpg=(mPager.getCurrentItem()+1)+"";
        tpg=mPagerAdapter.getCount()+"";
        getSupportActionBar().setTitle(getString(R.string.interview)+" ("+cpg+"/"+tpg+")");
        mPager.setPageTransformer(true, new DepthPageTransformer());
        // Registered after the first setCurrentItem, so the starting jump does not pass through
        // this listener; the title set above covers it.
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                cpg=(position+1)+"";
                tpg=mPagerAdapter.getCount()+"";
                getSupportActionBar().setTitle(getString(R.string.interview)+" ("+cpg+"/"+tpg+")");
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
        getMenuInflater().inflate(R.menu.menu_interview_page_slide_activty, menu);
        MenuItem action_previous = menu.findItem(R.id.action_previous);
        // Previous is disabled on item 0, so it never asks for index -1.
        action_previous.setEnabled(mPager.getCurrentItem() > 0);
        // The action is added with id 1, which case 1 below matches. On the last index its label
        // is Finish.
        menu.add(Menu.NONE, 1, Menu.NONE, (mPager.getCurrentItem() == mPagerAdapter.getCount() - 1) ? R.string.action_finish : R.string.action_next).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag= true;
        switch (item.getItemId()){
            case R.id.action_previous:{
                mPager.setCurrentItem(mPager.getCurrentItem() - 1);
                break;
            }case 1:{
                // On the last item the action reads Finish and closes the screen.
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
                flag= super.onOptionsItemSelected(item);
                break;
            }
        }
        return flag;
    }

    /**
     * Builds each page on demand from the interview at that position and passes the index along
     * with it.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter
    {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            News obj = mINterviewList.get(position);
            return (InterviewScreenSlideFragment.create(position,obj));
        }
        @Override
        public int getCount() {
            return(mINterviewList.size());
        }
    }
}
