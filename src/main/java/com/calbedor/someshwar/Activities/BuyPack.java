/*
 * Lists paper packs and form packs for purchase in two collapsible RecyclerView sections. When
 * nothing usable was saved, onCreate starts two AsyncTasks. Each task POSTs to a path under the
 * R.string.ip server address and parses a JSON array into model objects on a background thread. On
 * the main thread it appends them to the activity's list and attaches the adapter. The lists are
 * written to the saved-state Bundle and restored without a network call. Both tasks share one
 * ProgressDialog, static fields expose the newest instance, and menu items open password change or
 * a logout dialog.
 */
package com.calbedor.someshwar.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.someshwar.Adapters.FormPackAdapter;
import com.calbedor.someshwar.Adapters.PaperPackAdapter;
import com.calbedor.someshwar.Fragment.BuyPackLogoutFragment;
import com.calbedor.someshwar.R;
import com.calbedor.someshwar.model.FormPacks;
import com.calbedor.someshwar.model.PaperPacks;
import com.calbedor.someshwar.network.ConnectionDetector;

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

public class BuyPack extends ActionBarActivity {

    /**
     * Set in onCreate to the newest instance so other classes can reach this screen; each new
     * creation overwrites it, as it does buyPack below.
     */
    public static ActionBarActivity buyPackActivity;
    LinearLayout llForm, llPaper;
    ImageView ivForm, ivPaper;
    // List view for Paper/Form pack
    RecyclerView recyclerPaper, recyclerForm;
    TextView tvFormHeadPack, tvPaperHeadPack;
    RecyclerView.LayoutManager mLayoutManager, mFormLayoutManager;
    // adapter for Paper/Form pack
    PaperPackAdapter pAdapter = new PaperPackAdapter();
    FormPackAdapter fAdapter = new FormPackAdapter();
    // Progress Dialog Object
    private ProgressDialog pd;
    private Toolbar toolbar;
    public static BuyPack buyPack;
    /**
     * Bundle keys under which onSaveInstanceState stores the two lists and onCreate reads them
     * back.
     */
    public static final String PAPER_LIST = "paper_list";
    public static final String FORM_LIST = "form_list";
    // Paper pack list
    ArrayList<PaperPacks> paperPackData = new ArrayList<>();
    // Form pack list
    ArrayList<FormPacks> formPackData = new ArrayList<>();
    BuyPack act;

    /**
     * Reused by BuyPackChangePass for each launch of the password screen.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_pack);
        toolbar = (Toolbar) findViewById(R.id.buy_pack_app_bar);
        buyPack = this;
        buyPackActivity = this;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.buy_pack_back);

        llForm = (LinearLayout) findViewById(R.id.ll_form_pack_head);
        llPaper = (LinearLayout) findViewById(R.id.ll_paper_pack_head);
        ivForm = (ImageView) findViewById(R.id.iv_form_pack);
        ivPaper = (ImageView) findViewById(R.id.iv_paper_pack);
        tvFormHeadPack = (TextView) findViewById(R.id.tv_form_pack_head);
        tvPaperHeadPack = (TextView) findViewById(R.id.tv_paper_pack_head);
        recyclerForm = (RecyclerView) findViewById(R.id.form_pack_recycler);
        recyclerPaper = (RecyclerView) findViewById(R.id.paper_pack_recycler);

        // One dialog is shared by both loading tasks through ShowProgressDialog and
        // DismissProgress.
        pd = new ProgressDialog(this);
        // Each RecyclerView needs its own LayoutManager, because one manager cannot be attached to
        // two RecyclerViews.
        mLayoutManager = new LinearLayoutManager(this);
        mFormLayoutManager = new LinearLayoutManager(this);
        // Tells each RecyclerView that adapter changes do not change its own size, so it can skip
        // a relayout when items change.
        recyclerForm.setHasFixedSize(true);
        recyclerPaper.setHasFixedSize(true);

        // Tapping the form header toggles its list. A GONE list becomes VISIBLE with the down
        // arrow, and any other state becomes GONE with the right arrow.
        llForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int visibility = recyclerForm.getVisibility();
                if (visibility == View.GONE) {
                    recyclerForm.setVisibility(View.VISIBLE);
                    ivForm.setImageResource(R.drawable.down_head_arrow);
                } else {
                    recyclerForm.setVisibility(View.GONE);
                    ivForm.setImageResource(R.drawable.right_head_arrow);
                }
            }
        });

        // Same toggle for the paper section, using its own list and arrow.
        llPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int visibility = recyclerPaper.getVisibility();
                if (visibility == View.GONE) {
                    recyclerPaper.setVisibility(View.VISIBLE);
                    ivPaper.setImageResource(R.drawable.down_head_arrow);
                } else {
                    recyclerPaper.setVisibility(View.GONE);
                    ivPaper.setImageResource(R.drawable.right_head_arrow);
                }
            }
        });

        // Lists saved before their loads finished are empty, so the packs load again.
        if (savedInstanceState != null && !savedInstanceState.getParcelableArrayList(FORM_LIST).isEmpty()
                && !savedInstanceState.getParcelableArrayList(PAPER_LIST).isEmpty()) {
            // The restored lists replace the fields, so the adapters and the next save use these
            // same objects.
            formPackData = savedInstanceState.getParcelableArrayList(FORM_LIST);
            paperPackData = savedInstanceState.getParcelableArrayList(PAPER_LIST);
            fAdapter.setDataAdapter(this, formPackData);
            recyclerForm.setAdapter(fAdapter);
            pAdapter.setDataAdaptor(this, paperPackData);
            recyclerPaper.setAdapter(pAdapter);
        } else {
            // Offline, only a toast appears and both lists stay empty, so the next creation
            // retries.
            if (ConnectionDetector.isConnectingToInternet(this)) {
                // The two tasks run independently, and each fills only its own list and adapter.
                new PaperPackInfo().execute(getString(R.string.ip) + "/getPaperPack");
                new FormPackInfo().execute(getString(R.string.ip) + "/getFormPack");
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.con_warning), Toast.LENGTH_LONG).show();
            }
        }
        // Attached on every path, including restore and offline, so each RecyclerView has a layout
        // manager even with no adapter yet.
        recyclerPaper.setLayoutManager(mLayoutManager);
        recyclerForm.setLayoutManager(mFormLayoutManager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Its items call BuyPackChangePass and BuyPackLogout by android:onClick.
        getMenuInflater().inflate(R.menu.menu_buy_pack, menu);
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves whatever has been appended so far. A list whose task has not posted yet is saved
        // empty, and onCreate then reloads both.
        outState.putParcelableArrayList(FORM_LIST, formPackData);
        outState.putParcelableArrayList(PAPER_LIST, paperPackData);
    }

    /**
     * Each task calls this in onPreExecute, so when the second one starts it retitles the dialog
     * that is already showing.
     */
    public void ShowProgressDialog(String title, String message) {
        pd.setTitle(title);
        pd.setMessage(message);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setIndeterminate(true);
        pd.show();
    }

    public void DismissProgress() {
        pd.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Closed with the screen, so a request that ends later does not dismiss a dialog whose
        // window is gone.
        pd.dismiss();
        super.onDestroy();
    }

    /**
     * Loads form packs: a POST with no body to params[0] must return HTTP 200 and a JSON array of
     * objects with string fields P_Id, Packnm, Dwnldcnt and Price.
     */
    public class FormPackInfo extends AsyncTask<String, Void, Boolean> {

        // Filled on the background thread and added on the main thread, so saving state never
        // parcels a list that is still growing.
        private final ArrayList<FormPacks> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressDialog(getString(R.string.form_packs_loading), getString(R.string.please_wait));
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                DefaultHttpClient dhc = new DefaultHttpClient();
                HttpPost post = new HttpPost(params[0]);
                HttpResponse response = dhc.execute(post);
                // Any other status skips reading the body and falls through to return false.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    HttpEntity entity = response.getEntity();
                    String data = EntityUtils.toString(entity);
                    JSONArray jarray = new JSONArray(data);
                    // A missing key makes getString throw JSONException, which ends the loop and
                    // returns false, but packs parsed before it stay in loaded.
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jrealobj = jarray.getJSONObject(i);
                        FormPacks fPack = new FormPacks();
                        fPack.setFp_id(jrealobj.getString("P_Id"));
                        fPack.setFp_name(jrealobj.getString("Packnm"));
                        fPack.setFp_down(jrealobj.getString("Dwnldcnt"));
                        fPack.setFp_price(jrealobj.getString("Price"));
                        loaded.add(fPack);
                    }
                    return true;
                }
            } catch (IOException io) {
                io.printStackTrace();
            } catch (JSONException je) {
                je.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean res) {
            super.onPostExecute(res);
            DismissProgress();
            // Appended before the result check, so packs parsed before a failure still reach
            // formPackData even though no adapter is attached.
            formPackData.addAll(loaded);
            // res is never null, since doInBackground only returns the literals true or false.
            if (res) {
                fAdapter.setDataAdapter(BuyPack.this, formPackData);
                recyclerForm.setAdapter(fAdapter);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads paper packs in the same way as FormPackInfo, reading P_Id, Packnm, Paperdur and Price
     * from each JSON object.
     */
    public class PaperPackInfo extends AsyncTask<String, Void, Boolean> {
        private final ArrayList<PaperPacks> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressDialog(getString(R.string.paper_packs_loading), getString(R.string.please_wait));
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                DefaultHttpClient dhc = new DefaultHttpClient();
                HttpPost hp = new HttpPost(params[0]);
                HttpResponse response = dhc.execute(hp);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    HttpEntity entity = response.getEntity();
                    String data = EntityUtils.toString(entity);
                    JSONArray jarray = new JSONArray(data);
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jrealObj = jarray.getJSONObject(i);
                        PaperPacks pPack = new PaperPacks();
                        pPack.setP_id(jrealObj.getString("P_Id"));
                        pPack.setPacknm(jrealObj.getString("Packnm"));
                        pPack.setPackdur(jrealObj.getString("Paperdur"));
                        pPack.setPackprc(jrealObj.getString("Price"));
                        loaded.add(pPack);
                    }
                    return true;
                }
            } catch (IOException io) {
                io.printStackTrace();
            } catch (JSONException je) {
                je.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            DismissProgress();
            // As with forms, items parsed before a failure are appended, but the adapter is
            // attached only when result is true.
            paperPackData.addAll(loaded);
            if (result) {
                pAdapter.setDataAdaptor(BuyPack.this, paperPackData);
                recyclerPaper.setAdapter(pAdapter);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void BuyPackChangePass(MenuItem item) {
        intent = new Intent(this, ChangePassActivity.class);
        // Marks the caller as "BuyPack" under the extra key kaha_se_aaya for ChangePassActivity to
        // read.
        intent.putExtra("kaha_se_aaya", "BuyPack");
        startActivity(intent);
    }

    public void BuyPackLogout(MenuItem item) {
        // The dialog gets this activity through setContext before it is shown with the tag
        // "BuyPack Logout Alert".
        BuyPackLogoutFragment logoutFragment = new BuyPackLogoutFragment();
        logoutFragment.setContext(this);
        logoutFragment.show(getSupportFragmentManager(), "BuyPack Logout Alert");
    }
}
