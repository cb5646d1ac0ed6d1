/*
 * Binds a list of News items to card views in a RecyclerView, showing each item's heading,
 * interviewee name, post and a network image. setDataAdaptor must be called before the list is
 * attached, because getItemCount and onBindViewHolder read cardData directly. Tapping a card
 * checks the shared LoginStatus flag and then network availability before starting
 * CheckInterviewPack with the list and the tapped position; if either check fails, an alert is
 * shown instead. Images come through the app-wide Volley request queue, with a bitmap cache built
 * in onCreateViewHolder.
 */
package com.calbedor.someshwar.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.calbedor.someshwar.AlertDialogClass;
import com.calbedor.someshwar.CheckInterviewPack;
import com.calbedor.someshwar.R;
import com.calbedor.someshwar.model.LoginStatus;
import com.calbedor.someshwar.model.News;
import com.calbedor.someshwar.network.ConnectionDetector;
import com.calbedor.someshwar.network.LruBitmapCache;
import com.calbedor.someshwar.network.VolleySingleton;

import java.util.ArrayList;

public class CardViewAdapter extends RecyclerView.Adapter<CardViewAdapter.NewsViewHolder> {

    private ArrayList<News> cardData;
    /**
     * Static, so setDataAdaptor's assignment through this.con replaces the value for every adapter
     * instance; the click handler reads it when the tap happens, not when the row is bound.
     */
    public static Context con;
    RequestQueue queue;
    ImageLoader imgLoader;

    public void setDataAdaptor(Context con, ArrayList<News> cardData) {
        this.cardData = cardData;
        this.con = con;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The loader and its bitmap cache are built again each time a holder is created, so later
        // binds use whichever loader was made last; the cache size comes from
        // LruBitmapCache.getCacheSize for the parent's context.
        queue = VolleySingleton.getInstance().getRequestQueue();
        imgLoader = new ImageLoader(queue, new LruBitmapCache(LruBitmapCache.getCacheSize(viewGroup.getContext())));
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_layout, viewGroup, false);

        NewsViewHolder nvh = new NewsViewHolder(v, viewGroup.getContext());

        return nvh;
    }

    @Override
    public void onBindViewHolder(NewsViewHolder newsViewHolder, final int i) {
        News news = cardData.get(i);

        newsViewHolder.vNewsHeading.setText(news.getMhd());
        newsViewHolder.tvIntervieweeName.setText(news.getIntrvweenme());
        newsViewHolder.tvIntervieweePost.setText(news.getPost());
        // The URL is a fixed interview image path plus the item's interviewee field; if loading
        // fails, the logo set on the next line is shown.
        newsViewHolder.nImageView.setImageUrl("http://portal.example/Images/Interview/" + news.getIntrvwee(), imgLoader);
        newsViewHolder.nImageView.setErrorImageResId(R.drawable.someshwar_logo_mirror3);
        newsViewHolder.itemView.setClickable(true);
        newsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // login is compared with the string "true", and equals is called on
                // LoginStatus.login, so that field must be non-null when a card is tapped.
                if (LoginStatus.login.equals("true")) {

                    if (ConnectionDetector.isConnectingToInternet(con)) {

                        // i is captured at bind time, so the task gets the index this holder had
                        // when it was bound; the request goes to the R.string.ip server address
                        // plus the CheckPaperPack path, with the stored user name.
                        new CheckInterviewPack(con, cardData, i).execute(con.getString(R.string.ip) + "/CheckPaperPack", LoginStatus.uname);

                    } else {
                        AlertDialogClass.SetAlert(con, con.getString(R.string.con_warning), con.getString(R.string.notice));
                    }

                } else {
                    AlertDialogClass.SetAlert(con, con.getString(R.string.login_first), con.getString(R.string.notice));

                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return cardData.size();
    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        protected TextView vNewsHeading;
        protected TextView vNewsContent;
        protected NetworkImageView nImageView;
        protected TextView tvInterviewDate;
        protected TextView tvIntervieweeName;
        protected TextView tvIntervieweePost;


        private Context context;

        /**
         * Caches the child views of cardview_layout so that rebinding a recycled holder does not
         * search the layout again.
         */
        public NewsViewHolder(View v, Context context) {
            super(v);
            this.context = context;

            vNewsHeading = (TextView) v.findViewById(R.id.tv_newstitle);
            nImageView = (NetworkImageView) v.findViewById(R.id.iv_cardview);
            tvInterviewDate = (TextView) v.findViewById(R.id.tv_date);
            tvIntervieweeName = (TextView) v.findViewById(R.id.tv_inter_name);
            tvIntervieweePost = (TextView) v.findViewById(R.id.tv_post);


        }

    }

}
