/*
 * Shows one interview as a page built from a News item. create copies the page number and the
 * item's text fields into the argument bundle. onCreate and onCreateView read them back and fill
 * the views with fixed text sizes. They also load the interviewee image through a Volley
 * ImageLoader on the shared request queue.
 */
package com.calbedor.someshwar.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.calbedor.someshwar.R;
import com.calbedor.someshwar.model.News;
import com.calbedor.someshwar.network.LruBitmapCache;
import com.calbedor.someshwar.network.VolleySingleton;

public class InterviewScreenSlideFragment extends Fragment {

    /**
     * Key for the page number. The other keys are plain string literals that must match between
     * create and the reads in onCreate and onCreateView.
     */
    public static final String ARG_PAGE = "page";
    NetworkImageView nivPic;
    RequestQueue queue;
    ImageLoader imgLoader;
    TextView tvTitle, tvDate, tvSubTitle, tvDesc, tvInterviewConduct, tvInterviweeName, tvPost, tvAddress, tvInterviwer;

    /**
     * The fragment's page number, which is set to the argument value for {@link #ARG_PAGE}.
     */
    private int mPageNumber;
    private String Mhead;
    private String Shead;
    private String Date;
    private String Image;
    private String Desc;
    private String InterviweeName;
    private String Post;
    private String Address;
    private String Interviwer;

    /**
     * Factory method for this InterviewScreenSlideFragment that stores the page number and
     * the interview details as arguments.
     *
     * @param pageNumber The page number of the interview presented by this fragment
     */
    public static InterviewScreenSlideFragment create(int pageNumber, News news) {
        InterviewScreenSlideFragment fragment = new InterviewScreenSlideFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        args.putString("MHead", news.getMhd());
        args.putString("SHead", news.getSubhd());
        args.putString("Date", news.getDte());
        // The "Image" entry holds the getIntrvwee value, which onCreateView treats as an image
        // file name appended to a fixed path.
        args.putString("Image", news.getIntrvwee());
        args.putString("Desc", news.getDscrptn());
        args.putString("InterviweeName", news.getIntrvweenme());
        args.putString("Post", news.getPost());
        // The key is spelled "Adress" here and in onCreateView; changing only one of them gives a
        // null address.
        args.putString("Adress", news.getAddrss());
        args.putString("InterviwerName", news.getIntrvwr());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this empty constructor, so all page data must come
     * from the arguments.
     */
    public InterviewScreenSlideFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageNumber = getArguments().getInt(ARG_PAGE);
        Mhead = getArguments().getString("MHead");
        Shead = getArguments().getString("SHead");
        Date = getArguments().getString("Date");
        Image = getArguments().getString("Image");
        Desc = getArguments().getString("Desc");

        queue = VolleySingleton.getInstance().getRequestQueue();
        // Each instance builds its own ImageLoader and bitmap cache over the shared queue, with
        // the cache size from LruBitmapCache.getCacheSize for this activity.
        imgLoader = new ImageLoader(queue, new LruBitmapCache(LruBitmapCache.getCacheSize(getActivity())));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout containing a title and body text.
        ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.fragment_interview_screen_slide, container, false);

        tvTitle = (TextView) rootView.findViewById(R.id.tv_interview_title);
        tvDate = (TextView) rootView.findViewById(R.id.tv_interview_date);
        tvSubTitle= (TextView) rootView.findViewById(R.id.tv_interviewee_sub_title);
        tvDesc= (TextView) rootView.findViewById(R.id.tv_interview_desc);
        nivPic= (NetworkImageView) rootView.findViewById(R.id.iv_interview_img);
        tvInterviweeName=(TextView)rootView.findViewById(R.id.tv_interviwee_name);
        tvPost=(TextView)rootView.findViewById(R.id.tv_interviwee_post);
        tvAddress=(TextView)rootView.findViewById(R.id.tv_interviwee_office_address);

        tvTitle.setText(Mhead);
        // An empty name sets only the error image and no URL. A non-empty name is appended to the
        // interview image path and fetched through imgLoader.
        if (Image.isEmpty()) {
            nivPic.setErrorImageResId(R.drawable.someshwar_logo_mirror3);
        } else {
            nivPic.setImageUrl("http://media-host.example/Images/Interview/"+Image, imgLoader);
        }
        tvSubTitle.setText(Shead);
        tvDate.setText(Date);
        tvDesc.setText(Desc);
        // These three values are read straight from the arguments rather than from fields set in
        // onCreate.
        tvInterviweeName.setText(getArguments().getString("InterviweeName"));
        tvPost.setText(getArguments().getString("Post"));
        tvAddress.setText(getArguments().getString("Adress"));

        // setTextSize with a bare float uses scale-independent pixels, and these values override
        // any sizes set in the layout.
        tvTitle.setTextSize(22f);
        tvSubTitle.setTextSize(19f);
        tvAddress.setTextSize(16f);
        tvDate.setTextSize(17f);
        tvDesc.setTextSize(18f);
        tvInterviweeName.setTextSize(17f);
        tvPost.setTextSize(17f);

        return rootView;
    }

    /**
     * Returns the page number represented by this fragment object.
     */
    public int getPageNumber() {
        return mPageNumber;
    }
}
