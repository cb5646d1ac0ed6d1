/*
 * Displays one e-paper page image, fetched through the app-wide Volley queue. create stores the
 * image file name in the fragment arguments, onCreate reads it back and builds an ImageLoader over
 * a new bitmap cache, and onCreateView points a NetworkImageView at the server path for that file.
 */
package com.calbedor.someshwar.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.calbedor.someshwar.R;
import com.calbedor.someshwar.network.LruBitmapCache;
import com.calbedor.someshwar.network.VolleySingleton;

/**
 * One e-paper page: the page image from the server, built from the arguments stored by create.
 */
public class EpaperFragment extends Fragment {

    ImageLoader imgLoader;
    RequestQueue queue;
    NetworkImageView nivPage;
    private String Image;

    public static EpaperFragment create(int pageNumber, String image) {
        EpaperFragment fragment = new EpaperFragment();
        Bundle args = new Bundle();
        // Kept in the arguments Bundle so the name survives the system recreating the fragment.
        args.putString("Image", image);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Image = getArguments().getString("Image");
        queue = VolleySingleton.getInstance().getRequestQueue();
        imgLoader = new ImageLoader(queue, new LruBitmapCache(LruBitmapCache.getCacheSize(getActivity())));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_epaper, container, false);
        nivPage = (NetworkImageView) rootView.findViewById(R.id.iv_epaper);
        // If the download fails, the view shows this drawable instead of staying blank; for image
        // "page1.jpg" the URL is the ip string followed by "/Epaper/page1.jpg".
        nivPage.setErrorImageResId(R.drawable.someshwar_logo_mirror3);
        nivPage.setImageUrl(getString(R.string.ip) + "/Epaper/" + Image, imgLoader);
        return rootView;
    }
}
