/*
 * One page of a news slider. create packs a page number and the fields of a GovNewsPojo into the
 * fragment's arguments. onCreate reads them back and builds an ImageLoader with its own LRU bitmap
 * cache over the shared Volley request queue. onCreateView binds the texts and loads the picture
 * by appending the image file name to a fixed base path. The text views are static, so every page
 * writes its views into the same four fields.
 */
package com.calbedor.someshwar.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.calbedor.someshwar.R;
import com.calbedor.someshwar.model.GovNewsPojo;
import com.calbedor.someshwar.network.LruBitmapCache;
import com.calbedor.someshwar.network.VolleySingleton;

public class ScreenSlidePageFragment extends Fragment {

    ImageLoader imgLoader;
    RequestQueue queue;
    /**
     * Static, so each onCreateView overwrites them; after several pages are created they refer to
     * the most recently created page's views.
     */
    public static TextView tvTitle,tvDesc,tvDate,tvSubTitle;
    private String Mhead;
    private String Shead,Desc;
    NetworkImageView nivPic;
    private String Date;
    private String Image;

    /**
     * The argument key for the page number this fragment represents.
     */
    public static final String ARG_PAGE = "page";

    /**
     * The fragment's page number, which is set to the argument value for {@link #ARG_PAGE}.
     */
    private int mPageNumber;
    ViewGroup rootView;

    public void setTextSize(float size)
    {
        // Writes the number as the title text rather than resizing; for example 18f shows as
        // "18.0".
        tvTitle.setText(size+"");
        Toast.makeText(getActivity(),size+"",Toast.LENGTH_LONG).show();
    }

    /**
     * Factory method for this fragment class. Constructs a new fragment for the given page number.
     */
    public static ScreenSlidePageFragment create(int pageNumber, GovNewsPojo news) {
        // Arguments survive recreation, so onCreate can always rebuild its fields from them; the
        // keys here must match the case-sensitive keys read in onCreate.
        ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);

        args.putString("MHead",news.getMhd());
        args.putString("SHead",news.getSubhd());
        args.putString("Date",news.getDte());
        args.putString("Image",news.getArtImg());
        args.putString("Desc",news.getDesc());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so all data travels
     * in the arguments bundle.
     */
    public ScreenSlidePageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to have been built by create; otherwise getArguments() returns
        // null and this line throws.
        mPageNumber = getArguments().getInt(ARG_PAGE);
        Mhead=getArguments().getString("MHead");
        Shead=getArguments().getString("SHead");
        Date=getArguments().getString("Date");
        Image=getArguments().getString("Image");
        Desc=getArguments().getString("Desc");
         queue = VolleySingleton.getInstance().getRequestQueue();
        // Each page gets its own ImageLoader and bitmap cache sized by
        // LruBitmapCache.getCacheSize, while the request queue is shared.
        imgLoader = new ImageLoader(queue, new LruBitmapCache(LruBitmapCache.getCacheSize(getActivity())));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout containing a title and body text.
        rootView = (ViewGroup) inflater
                .inflate(R.layout.fragment_screen_slide_page, container, false);
          tvTitle=(TextView)rootView.findViewById(R.id.tv_news_title);
          tvDate=(TextView)rootView.findViewById(R.id.tv_news_dt);
          tvSubTitle=(TextView)rootView.findViewById(R.id.tv_sub_head);
          tvDesc=(TextView)rootView.findViewById(R.id.tv_news_content);
          // TextView.setTextSize(float) takes scaled pixels, so these sizes follow the user's font
          // scale.
          tvTitle.setTextSize(22);
          tvSubTitle.setTextSize(19);
          tvDate.setTextSize(17);
          tvDesc.setTextSize(18);
          nivPic=(NetworkImageView)rootView.findViewById(R.id.iv_news_img);

        // Show the main heading as the title.
        tvTitle.setText(Mhead);

        // Image must be non-null; an empty name only sets the error drawable and starts no image
        // request.
        if(Image.isEmpty())
            nivPic.setErrorImageResId(R.drawable.someshwar_logo_mirror3);
        else
            nivPic.setImageUrl("http://media.example/Images/news/" + Image, imgLoader);

        tvSubTitle.setText(Shead);
        tvDate.setText(Date);
        tvDesc.setText(Desc);


        return rootView;
    }

    /**
     * Returns the page number represented by this fragment object.
     */
    public int getPageNumber() {
        return mPageNumber;
    }
}
