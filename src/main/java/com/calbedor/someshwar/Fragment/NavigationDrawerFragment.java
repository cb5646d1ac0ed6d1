/*
 * Fills the drawer's RecyclerView with one nCategoryData per entry of the nav_drawer_items string
 * array and hands the list to nCategoryAdapter. The host activity must also call setUp with its
 * DrawerLayout and Toolbar, which attaches an ActionBarDrawerToggle as a drawer listener, so
 * opening and closing the drawer also animates the toolbar's navigation icon.
 */
package com.calbedor.someshwar.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.someshwar.Adapters.nCategoryAdapter;
import com.calbedor.someshwar.R;
import com.calbedor.someshwar.model.nCategoryData;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation drawer: lists the interviews, jobs and the six news categories, in the order
 * nCategoryAdapter handles the taps.
 */
public class NavigationDrawerFragment extends Fragment {

    private RecyclerView recyclerView;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        recyclerView = (RecyclerView) layout.findViewById(R.id.drawer_list);
        // The adapter gets a list built once here; a change to the string array takes effect only
        // when the view is created again.
        recyclerView.setAdapter(new nCategoryAdapter(getActivity(), getData()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return layout;
    }

    public List<nCategoryData> getData() {
        List<nCategoryData> data = new ArrayList<>();
        String[] titles = getResources().getStringArray(R.array.nav_drawer_items);
        for (int i = 0; i < titles.length; i++) {
            nCategoryData current = new nCategoryData();
            current.nCategory = titles[i];
            // nIndex is the one-based position as a string: the first title gets "1", the eighth
            // "8".
            current.nIndex = String.valueOf(i + 1);
            data.add(current);
        }
        return data;
    }

    /**
     * Ties the drawer to the toolbar's navigation button, which opens and closes it.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState is posted so it runs after the current layout pass, once the drawer's open or
        // closed state is settled, and the toggle icon then matches it.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }
}
