/*
 * Shows a list of interviews fetched from the server with Volley. The request is queued in
 * onCreate and the views are looked up in onActivityCreated. The response builds a CardViewAdapter
 * over the parsed list and hides the progress bar. The list is saved under "data", and when a
 * saved state exists, onViewStateRestored rebuilds the adapter from it without a network call.
 */
package com.calbedor.someshwar.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.calbedor.someshwar.Activities.MainActivity;
import com.calbedor.someshwar.Adapters.CardViewAdapter;
import com.calbedor.someshwar.Parser.Parser;
import com.calbedor.someshwar.R;
import com.calbedor.someshwar.Views.DevTextView;
import com.calbedor.someshwar.model.News;
import com.calbedor.someshwar.network.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONArray;

public class FragmentOne extends Fragment {

    /**
     * Assigned in each onCreate, so it points at the most recently created instance.
     */
    public static Fragment cardFragment;

    private RecyclerView mCardRecycler;
    private RecyclerView.LayoutManager mLayoutManager;
    private CardViewAdapter mCardViewAdapter;
    private ArrayList<News> cardData = new ArrayList<News>();

    ProgressBar pb;

    RequestQueue queue;
    Context context;
    MainActivity obj;
    DevTextView textOne;
    /**
     * Current interview list. It is replaced by the parsed response or by the restored state, and
     * it is what onSaveInstanceState writes.
     */
    ArrayList<News> data = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardFragment = this;
        initDataSet();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutOne = inflater.inflate(R.layout.fragment_one_layout, container, false);
        return layoutOne;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A retained fragment survives activity recreation as the same object, so onCreate and its
        // request do not run again for it.
        setRetainInstance(true);
        // Views are found through the activity, not the inflated layout, so cardList and pbar must
        // be in the activity's view tree by now.
        mCardRecycler = (RecyclerView) getActivity().findViewById(R.id.cardList);
        pb = (ProgressBar) getActivity().findViewById(R.id.pbar);
        pb.setVisibility(View.VISIBLE);

        // The tv_main view only exists in the layout that shows cards in a grid
        TextView text = (TextView) getActivity().findViewById(R.id.tv_main);
        if (text != null) {
            mLayoutManager = new GridLayoutManager(getActivity(), 2);
        } else {
            mLayoutManager = new LinearLayoutManager(getActivity());
        }
        mCardRecycler.setLayoutManager(mLayoutManager);
        mCardRecycler.setItemAnimator(new DefaultItemAnimator());

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // News must be Parcelable for this call. The list is saved as it stands, which is empty if
        // no response has arrived yet.
        outState.putParcelableArrayList("data", data);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // With a saved state, the list comes from that state and the progress bar is hidden at
        // once.
        if (savedInstanceState != null) {
            pb.setVisibility(View.GONE);
            data = savedInstanceState.getParcelableArrayList("data");
            mCardViewAdapter = new CardViewAdapter();
            mCardViewAdapter.setDataAdaptor(getActivity(), data);
            mCardRecycler.setAdapter(mCardViewAdapter);
        }
    }


    public void setData(Context context, MainActivity obj) {
        this.context = context;
        this.obj = obj;

    }

    public void initDataSet() {

        queue = VolleySingleton.getInstance().getRequestQueue();
        // The URL is the server base from the ip string resource plus "/getInterviews", requested
        // with POST.
        String GetNewsURL = getString(R.string.ip) + "/getInterviews";

        JsonArrayRequest jar = new JsonArrayRequest(Request.Method.POST, GetNewsURL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {

                // Parser.getAllnews turns the JSON array into News objects, and each response
                // builds a new adapter rather than updating the old one.
                data = Parser.getAllnews(jsonArray);

                mCardViewAdapter = new CardViewAdapter();
                mCardViewAdapter.setDataAdaptor(getActivity(), data);
                pb.setVisibility(View.GONE);

                mCardRecycler.setAdapter(mCardViewAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure only the progress bar is hidden; the list keeps its previous contents
                // and no message is shown.
                pb.setVisibility(View.GONE);
            }
        });

        queue.add(jar);
    }
}
