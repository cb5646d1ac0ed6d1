/*
 * Shows news items as rows with a title and a network image, loaded through the shared Volley
 * queue with the logo drawable as placeholder and error image. setDataAdaptor supplies the context
 * and the list. Until it is called, news_list is an empty list, so the view shows no rows. A tap
 * requires the LoginStatus flag to equal "true" and a network connection; it then starts
 * CheckPaperPack with the list and the tapped position, and otherwise a long toast explains which
 * check failed.
 */
package com.calbedor.someshwar.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.calbedor.someshwar.CheckPaperPack;
import com.calbedor.someshwar.R;
import com.calbedor.someshwar.model.GovNewsPojo;
import com.calbedor.someshwar.model.LoginStatus;
import com.calbedor.someshwar.network.ConnectionDetector;
import com.calbedor.someshwar.network.LruBitmapCache;
import com.calbedor.someshwar.network.VolleySingleton;

import java.util.ArrayList;

public class GovNewsAdapter extends RecyclerView.Adapter<GovNewsAdapter.GovViewHolder> {

    public Context context;
    /**
     * Initialised empty so that getItemCount returns 0 before setDataAdaptor is called.
     */
    public ArrayList<GovNewsPojo> news_list=new ArrayList<GovNewsPojo>();
    //Volley request queue
    RequestQueue queue;
    //Image loader for volley
    ImageLoader imgLoader;


    public void setDataAdaptor(Context context, ArrayList<GovNewsPojo> news_list) {

        this.context = context;
        this.news_list = news_list;


    }

    @Override
    public GovViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The image loader and its cache are created again for each new holder, so binds use
        // whichever loader was made last.
        queue = VolleySingleton.getInstance().getRequestQueue();
        imgLoader = new ImageLoader(queue, new LruBitmapCache(LruBitmapCache.getCacheSize(parent.getContext())));
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gov_single_item, parent, false);
        return new GovViewHolder(view, parent.getContext());

    }

    @Override
    public void onBindViewHolder(GovViewHolder holder, final int position) {

        GovNewsPojo nw = news_list.get(position);

        holder.tvNewsTitle.setText(nw.getMhd());

        // The URL is a fixed news image path plus the item's image name; the default resource
        // shows the logo while loading, and the error resource shows it if loading fails.
        holder.imageView.setImageUrl("http://portal.example/Images/news/" + nw.getArtImg(), imgLoader);
        holder.imageView.setDefaultImageResId(R.drawable.someshwar_logo_mirror3);
        holder.imageView.setErrorImageResId(R.drawable.someshwar_logo_mirror3);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (LoginStatus.login.equals("true")) {

                    if (ConnectionDetector.isConnectingToInternet(context)) {

                        // position is captured at bind time and passed with the whole list, so the
                        // task looks up the item at that index when it runs.
                        new CheckPaperPack(context,news_list,position).execute(context.getString(R.string.ip)+"/CheckPaperPack", LoginStatus.uname);

                    } else {
                        Toast.makeText(context,context.getString(R.string.con_warning),Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(context,context.getString(R.string.login_first),Toast.LENGTH_LONG).show();

                }


            }
        });

    }


    @Override
    public int getItemCount() {
        return news_list.size();
    }

    public static class GovViewHolder extends RecyclerView.ViewHolder {

        public Context context;
        NetworkImageView imageView;
        TextView tvNewsTitle;
        TextView tvNewsDate;


        /**
         * Keeps the child views of gov_single_item so rebinding a recycled holder does not search
         * the layout again.
         */
        public GovViewHolder(View itemView, Context context) {

            super(itemView);
            this.context = context;
            imageView = (NetworkImageView) itemView.findViewById(R.id.iv_gov_card_view);
            tvNewsTitle = (TextView) itemView.findViewById(R.id.tv_newstitle);
            tvNewsDate = (TextView) itemView.findViewById(R.id.tv_news_date);

        }
    }

}
