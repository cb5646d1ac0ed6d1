/*
 * Shows job listings from a server in a RecyclerView. Once the activity exists, the list is set up
 * and a GetJob task is started. That task POSTs to the address in the ip string resource followed
 * by "/getJobDetail", parses the reply into JobData items, and on the main thread appends them to
 * jobData and binds a new JobAdapter, or shows a toast. jobData is saved to the bundle under
 * "jobdata" and reinstalled in onViewStateRestored, so a recreated fragment can show the list
 * without fetching again. A ProgressDialog created in onCreate is shown for the whole fetch.
 */
package com.calbedor.someshwar.Fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.someshwar.Adapters.JobAdapter;
import com.calbedor.someshwar.R;
import com.calbedor.someshwar.model.JobData;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobFragment extends Fragment{

    /**
     * Backing list for every adapter this fragment builds; onViewStateRestored replaces it, while
     * onPostExecute and getJobData append to it.
     */
    ArrayList<JobData> jobData=new ArrayList<JobData>();

    private RecyclerView jobRecycler;
    private RecyclerView.LayoutManager mJobLayoutManager;
    private JobAdapter mJobAdaptor;
    private ProgressDialog pd;

    private TextView tvCustomeMsg;
    public JobFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built in onCreate so it exists before onPreExecute calls showProgress.
        pd=new ProgressDialog(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_job,container,false);
        // Inflate the layout for this fragment

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Looked up through the activity, which works because onActivityCreated runs after
        // onCreateView has attached this fragment's layout.
        jobRecycler=(RecyclerView)getActivity().findViewById(R.id.job_recycler_view);
        mJobLayoutManager=new LinearLayoutManager(getActivity());
        jobRecycler.setLayoutManager(mJobLayoutManager);

        // Fetches on a fresh start, or when the saved list is empty because the fetch had not
        // finished; otherwise the list comes back from the saved state in onViewStateRestored.
        if(savedInstanceState==null || savedInstanceState.getParcelableArrayList("jobdata").isEmpty()) {
            new GetJob().execute(getString(R.string.ip) + "/getJobDetail");
        }

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if(savedInstanceState!=null){
            // Runs after onActivityCreated, so jobRecycler is already set; a fresh adapter is
            // needed because the view hierarchy is new.
            jobData=savedInstanceState.getParcelableArrayList("jobdata");
            mJobAdaptor=new JobAdapter();
            mJobAdaptor.setDataAdaptor(getActivity(),jobData);
            jobRecycler.setAdapter(mJobAdaptor);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // If the fetch has not finished, this saves an empty list, which makes the next instance
        // fetch again.
        outState.putParcelableArrayList("jobdata",jobData);

    }

    /**
     * Takes the URL as its only parameter, reports no progress, and returns whether a 200 reply
     * was parsed without error.
     */
    public class GetJob extends AsyncTask<String,Void,Boolean>{

        // Filled on the background thread and added to jobData on the main thread, so saving
        // state never parcels a list that is still growing.
        private final ArrayList<JobData> fetched = new ArrayList<>();

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // A new client per run, sending a POST with no body.
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(params[0]);

                HttpResponse httpResponse = httpClient.execute(httpPost);

                int status=httpResponse.getStatusLine().getStatusCode();
                // Any status other than 200 skips parsing and falls through to return false.
                if (status == HttpStatus.SC_OK) {
                    HttpEntity entity = httpResponse.getEntity();
                    String data = EntityUtils.toString(entity);
                    JSONObject jobject = new JSONObject(data);
                    // Expects an object whose "JOB" key holds an array of job objects; a missing
                    // key or field throws JSONException and ends the loop early.
                    JSONArray jarray = jobject.getJSONArray("JOB");
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jrealobj = jarray.getJSONObject(i);
                        JobData jData = new JobData();
                        jData.setJobId(jrealobj.getString("job_id"));
                        jData.setJobHead(jrealobj.getString("job_head"));
                        jData.setJobDesc(jrealobj.getString("job_desc"));

                        jData.setOnDate(jrealobj.getString("ondate"));
                        jData.setOffDate(jrealobj.getString("ofdate"));
                        jData.setFileName(jrealobj.getString("file_nm"));
                        fetched.add(jData);
                    }

                    // An empty "JOB" array still counts as success and produces an empty list.
                    return true;
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Reached on a non-200 status, an I/O failure or malformed JSON; items fetched before
            // a JSON error are still added to the list.
            return false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground starts, so the dialog is
            // visible for the whole request.
            showProgress();
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // Detached, e.g. by a rotation: the new instance fetches the jobs itself.
            if (!isAdded()) {
                return;
            }
            dismissProgress();
            // Appends rather than replaces, so results add to whatever jobData already holds.
            jobData.addAll(fetched);
            if(!result){
                Toast.makeText(getActivity(),getString(R.string.something_wrong),Toast.LENGTH_LONG).show();
            }else{

                // On success the adapter is rebuilt over the whole jobData list.
                mJobAdaptor = new JobAdapter();
                mJobAdaptor.setDataAdaptor(getActivity(), jobData);
                jobRecycler.setAdapter(mJobAdaptor);
            }
        }
    }


/**
 * Fills ten placeholder jobs that share one heading (numbered 0 to 9) and fixed on and off dates,
 * then rebinds the adapter; it needs jobRecycler, so it must run after onActivityCreated.
 */
public  void getJobData()
{

    for(int i=0;i<10;i++)
    {
        JobData data=new JobData();
        data.setJobHead("Job Heading asjfhnksajjjk sajhjc elijhknds skjhjnc sfl,n,nc asjkahjbb sakjhjbndnbv akhjcbnvc jkhsjbc "+i);
        data.setOnDate("22-05-2015");
        data.setOffDate("25-05-2015");
        jobData.add(data);
    }
    mJobAdaptor=new JobAdapter();
    mJobAdaptor.setDataAdaptor(getActivity(),jobData);
    jobRecycler.setAdapter(mJobAdaptor);
}
    public void showProgress(){
        pd.setTitle(getString(R.string.job_loading));
        pd.setMessage(getString(R.string.please_wait));
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setIndeterminate(false);
        // Only touches outside the dialog are blocked; setCancelable is not changed here.
        pd.setCanceledOnTouchOutside(false);
        pd.show();
    }

    public void dismissProgress(){
        pd.dismiss();
    }

    @Override
    public void onDestroy() {
        // Closed with the fragment, so the dialog does not keep the destroyed activity's window.
        pd.dismiss();
        super.onDestroy();
    }
}
