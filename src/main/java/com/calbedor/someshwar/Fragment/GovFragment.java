/*
 * Loads one news category from the server and shows it in a RecyclerView. onCreateView either
 * reuses a non-empty saved list or reads the "cat" argument and starts a GetData task for
 * categories "0" to "5". GetData shows a progress dialog and posts the category as a form field on
 * a background thread. It then parses the JSON array into GovNewsPojo items and, back on the main
 * thread, appends them to news_list. Depending on the result code it shows the list, a no-news
 * message or an error toast. The static pgcnt and ct fields expose the item count and the last
 * requested category.
 */
package com.calbedor.someshwar.Fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.someshwar.Activities.MainActivity;
import com.calbedor.someshwar.Adapters.GovNewsAdapter;
import com.calbedor.someshwar.R;
import com.calbedor.someshwar.model.GovNewsPojo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GovFragment extends Fragment {

    /**
     * Set to news_list's size after every finished load of an attached instance, and shared by all
     * instances.
     */
    public static int pgcnt;
    /**
     * Category argument of the latest instance that did not restore a saved list; shared by all
     * instances.
     */
    public static String ct;
    private RecyclerView govRecycler;
    private RecyclerView.LayoutManager mLayoutManager;
    GovNewsAdapter govNewsAdapter;

    /**
     * Touched only on the main thread: appended to in onPostExecute, replaced by a restored list,
     * and saved under STATE_NEWS.
     */
    private ArrayList<GovNewsPojo> news_list = new ArrayList<>();
    private ProgressDialog pd;
    public static final String STATE_NEWS = "state_news";

    TextView tvMsg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_gov, container, false);
        govRecycler = (RecyclerView) layout.findViewById(R.id.gov_recycler);
        tvMsg = (TextView) layout.findViewById(R.id.tv_news_cat);
        // Created before the task starts because execute runs onPreExecute synchronously on this
        // thread, and that method shows this dialog.
        pd = new ProgressDialog(getActivity());

        // A list saved before its load finished is empty, so that category loads again.
        if (savedInstanceState != null && !savedInstanceState.getParcelableArrayList(STATE_NEWS).isEmpty()) {
            news_list = savedInstanceState.getParcelableArrayList(STATE_NEWS);
            govNewsAdapter = new GovNewsAdapter();
            govNewsAdapter.setDataAdaptor(getActivity(), news_list);
            govRecycler.setAdapter(govNewsAdapter);
        } else {

            // Requires the fragment to have been created with arguments holding a "cat" string.
            ct = getArguments().getString("cat");

            // For example, "3" runs GetData with the getNews URL and "3", which doInBackground
            // sends as the form field Category=3. Any other value starts no load and leaves the
            // list empty with no message.
            switch (ct) {
                case "0":
                    new GetData().execute(getString(R.string.ip)+"/getNews", "0");
                    break;
                case "1":
                    new GetData().execute(getString(R.string.ip)+"/getNews", "1");
                    break;
                case "2":
                    new GetData().execute(getString(R.string.ip)+"/getNews", "2");
                    break;

                case "3":
                    new GetData().execute(getString(R.string.ip)+"/getNews", "3");
                    break;
                case "4":
                    new GetData().execute(getString(R.string.ip)+"/getNews", "4");
                    break;
                case "5":
                    new GetData().execute(getString(R.string.ip)+"/getNews", "5");
                    break;
                default:
                    break;
            }
        }

        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The tv_main view only exists in the layout that shows news in a grid
        TextView text = (TextView) getActivity().findViewById(R.id.tv_main);
        if (text != null) {
            // Two columns when the grid layout is in use.
            mLayoutManager = new GridLayoutManager(getActivity(), 2);
        } else {
            mLayoutManager = new LinearLayoutManager(getActivity());
        }
        govRecycler.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(STATE_NEWS, news_list);
    }

    public void ShowProgressDialog() {
        pd.setTitle(getString(R.string.news_is_loading));
        pd.setMessage(getString(R.string.please_wait));
        pd.setIndeterminate(true);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.show();
    }

    public void DismissProgressDialog() {
        pd.dismiss();
    }

    @Override
    public void onDestroyView() {
        // Closed with the view, so a load that ends later does not dismiss a dialog whose window
        // is gone.
        pd.dismiss();
        super.onDestroyView();
    }

    /**
     * An inner, non-static task, so it reaches the fragment's fields directly and can check
     * isAdded on it.
     */
    public class GetData extends AsyncTask<String, Void, String> {

        // Filled on the background thread and handed to news_list on the main thread, so saving
        // state never parcels a list that is still growing.
        private final ArrayList<GovNewsPojo> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressDialog();
        }

        // Returns "1" when news was loaded, "0" when the list is empty and "-1" on failure
        @Override
        protected String doInBackground(String... params) {

            List<NameValuePair> nameValuePairList = new ArrayList<>();
            // params[0] is the URL and params[1] the category, matching the execute calls in
            // onCreateView.
            nameValuePairList.add(new BasicNameValuePair("Category", params[1]));

            try {
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(params[0]);
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairList));
                HttpResponse httpResponse = defaultHttpClient.execute(httpPost);

                // Any status other than 200 skips parsing and falls through to "-1".
                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    String data = EntityUtils.toString(httpEntity);

                    // Only the exact body "[]" counts as empty; any other text goes to the JSON
                    // parser.
                    if (data.equals("[]"))
                        return "0";
                    else {
                        JSONArray jarray = new JSONArray(data);
                        JSONObject jrealobj;
                        // Every listed key must be present, or getString throws JSONException and
                        // "-1" is returned.
                        for (int i = 0; i < jarray.length(); i++) {
                            jrealobj = jarray.getJSONObject(i);
                            GovNewsPojo gov = new GovNewsPojo();
                            gov.setN_Id(jrealobj.getString("N_Id"));
                            gov.setMhd(jrealobj.getString("Mhd"));
                            gov.setSubhd(jrealobj.getString("Subhd"));
                            gov.setShort_Desc(jrealobj.getString("Short_desc"));
                            gov.setDesc(jrealobj.getString("Desc"));
                            gov.setArtImg(jrealobj.getString("ArtImg"));
                            gov.setPhotoBy(jrealobj.getString("PhotoBy"));
                            gov.setCategory(jrealobj.getString("Category"));
                            gov.setDte(jrealobj.getString("Dte"));
                            // Items collect in loaded as they parse. If a JSONException occurs
                            // partway, the items parsed so far stay there, and onPostExecute still
                            // appends them before showing the error toast.
                            loaded.add(gov);
                        }
                        return "1";
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "-1";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Detached, e.g. by a rotation: the new instance loads the category itself.
            if (!isAdded()) {
                return;
            }
            // Reached only while attached, so the dialog is dismissed here; otherwise
            // onDestroyView has already dismissed it.
            DismissProgressDialog();
            news_list.addAll(loaded);
            // The count includes any partial items from a failed parse and any items already in
            // the list.
            pgcnt = news_list.size();
            // "1" builds a new adapter over the whole list, "0" shows the no-news text, and "-1"
            // shows a toast while leaving the recycler as it was.
            if (result.equals("1")) {
                govNewsAdapter = new GovNewsAdapter();
                // The adapter receives the static main activity reference rather than this
                // fragment's activity.
                govNewsAdapter.setDataAdaptor(MainActivity.mainActivity, news_list);
                govRecycler.setAdapter(govNewsAdapter);
            } else if (result.equals("0")) {
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setText(getString(R.string.no_news_available));
            } else {
                Toast.makeText(getActivity(), getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
            }
        }
    }
}
