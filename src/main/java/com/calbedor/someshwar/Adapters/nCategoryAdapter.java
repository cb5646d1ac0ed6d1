/*
 * Fills the navigation drawer with category rows, each showing a title and an index text. Tapping
 * a row replaces the fragment in MainActivity's frame_container according to the row's position,
 * closes the drawer and sets the toolbar logo. Position 0 opens FragmentOne and position 1 opens
 * JobFragment. Positions 2 through 7 each open GovFragment with a "cat" argument equal to the
 * position minus two, passed as a string, and each sets its own logo. Rows beyond 7 do nothing
 * when tapped. The click handling relies on MainActivity's static mainActivity, drawerLayout and
 * drawerFrag being set beforehand.
 */
package com.calbedor.someshwar.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.someshwar.Activities.MainActivity;
import com.calbedor.someshwar.Fragment.FragmentOne;
import com.calbedor.someshwar.Fragment.GovFragment;
import com.calbedor.someshwar.Fragment.JobFragment;
import com.calbedor.someshwar.R;
import com.calbedor.someshwar.Views.DevTextView;
import com.calbedor.someshwar.model.nCategoryData;

import java.util.Collections;
import java.util.List;

public class nCategoryAdapter extends RecyclerView.Adapter<nCategoryAdapter.MyViewHolder> {

    /**
     * This empty default is replaced in the constructor by the list passed in, which is kept as
     * given rather than copied.
     */
    List<nCategoryData> data= Collections.emptyList();
    /**
     * Created once from the constructor's context and reused for every row.
     */
    private LayoutInflater inflater;
    Context context;

    public nCategoryAdapter(Context context,List<nCategoryData> data){
        inflater= LayoutInflater.from(context);
        this.data=data;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to the RecyclerView.
        View view = inflater.inflate(R.layout.drawer_list_row, parent, false);
        MyViewHolder holder=new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        nCategoryData current=data.get(position);
        holder.nHead.setText(current.nCategory);
        holder.tvIndex.setText(current.nIndex);
        // A new listener is made on every bind, capturing the position the row had at that moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            final nCategoryData data= nCategoryAdapter.this.data.get(position);
            @Override
            public void onClick(View v)
            {
                // A fresh Bundle is made for each click; only the GovFragment cases fill it.
                Bundle bd=new Bundle();
                FragmentTransaction transaction= MainActivity.mainActivity.getSupportFragmentManager().beginTransaction();
                Fragment fragment = null;
                // The branch depends on the row's position, not on the item's contents, so the
                // order of the list given to the constructor decides which screen each row opens.
                switch(position)
                {
                    case 0:
                        FragmentOne fragOne=new FragmentOne();
                        transaction.replace(R.id.frame_container,fragOne);
                        // The transaction is committed before the drawer closes and the logo
                        // changes.
                        transaction.commit();
                        MainActivity.drawerLayout.closeDrawer(MainActivity.drawerFrag);
                        MainActivity.mainActivity.getSupportActionBar().setLogo(R.mipmap.slogo_toolbar);
                        break;
                    case 1:
                        JobFragment fragJob=new JobFragment();
                        transaction.replace(R.id.frame_container,fragJob);
                        transaction.commit();
                        MainActivity.drawerLayout.closeDrawer(MainActivity.drawerFrag);
                        MainActivity.mainActivity.getSupportActionBar().setLogo(R.drawable.job_title);
                        break;
                    case 2:
                        // Example: position 2 gives "cat" "0" with gov_title, and position 4 gives
                        // "cat" "2" with videsh_title; each later case adds one to both.
                        fragment = new GovFragment();
                        bd.putString("cat","0");
                        fragment.setArguments(bd);
                        transaction.replace(R.id.frame_container, fragment);
                        transaction.commit();
                        MainActivity.drawerLayout.closeDrawer(MainActivity.drawerFrag);
                        MainActivity.mainActivity.getSupportActionBar().setLogo(R.drawable.gov_title);
                        break;
                    case 3:
                        fragment = new GovFragment();
                        bd.putString("cat","1");
                        fragment.setArguments(bd);
                        transaction.replace(R.id.frame_container,fragment);
                        transaction.commit();
                        MainActivity.drawerLayout.closeDrawer(MainActivity.drawerFrag);
                        MainActivity.mainActivity.getSupportActionBar().setLogo(R.drawable.desh_back);
                        break;
                    case 4:
                        fragment = new GovFragment();
                        bd.putString("cat","2");
                        fragment.setArguments(bd);
                        transaction.replace(R.id.frame_container, fragment);
                        transaction.commit();
                        MainActivity.drawerLayout.closeDrawer(MainActivity.drawerFrag);
                        MainActivity.mainActivity.getSupportActionBar().setLogo(R.drawable.videsh_title);
                        break;
                    case 5:
                        fragment = new GovFragment();
                        bd.putString("cat","3");
                        fragment.setArguments(bd);
                        transaction.replace(R.id.frame_container, fragment);
                        transaction.commit();
                        MainActivity.drawerLayout.closeDrawer(MainActivity.drawerFrag);
                        MainActivity.mainActivity.getSupportActionBar().setLogo(R.drawable.tech_title);
                        break;
                    case 6:
                        fragment = new GovFragment();
                        bd.putString("cat","4");
                        fragment.setArguments(bd);
                        transaction.replace(R.id.frame_container, fragment);
                        transaction.commit();
                        MainActivity.drawerLayout.closeDrawer(MainActivity.drawerFrag);
                        MainActivity.mainActivity.getSupportActionBar().setLogo(R.drawable.business_title);
                        break;
                    case 7:
                        fragment = new GovFragment();
                        bd.putString("cat","5");
                        fragment.setArguments(bd);
                        transaction.replace(R.id.frame_container, fragment);
                        transaction.commit();
                        MainActivity.drawerLayout.closeDrawer(MainActivity.drawerFrag);
                        MainActivity.mainActivity.getSupportActionBar().setLogo(R.drawable.sport_title);
                        break;
                }
            };
        });
    }

    @Override
    public int getItemCount() {
        // Equals the size of the constructor's list, so rows past index 7 still appear but ignore
        // taps.
        return data.size();
    }
    /**
     * Caches the two text views of a drawer row so binding does no lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        DevTextView nHead;
        TextView tvIndex;
        public MyViewHolder(View itemView) {
            super(itemView);
            // The layout's tv_drawer_text must be a DevTextView, or this cast throws a
            // ClassCastException.
            nHead= (DevTextView)itemView.findViewById(R.id.tv_drawer_text);
            tvIndex=(TextView)itemView.findViewById(R.id.tv_index);
        }
    }

}
