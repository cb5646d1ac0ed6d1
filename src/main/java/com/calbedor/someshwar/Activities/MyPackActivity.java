/*
 * Shows the user's two packs, a form pack and a paper pack, each fetched by its own background
 * request started in onCreate. Each request posts the stored user name and treats a body of
 * exactly 0 as no active pack. Otherwise it parses a JSON array into fields and returns 0, 1 or
 * -1, which its onPostExecute turns into table contents or a message. The values pass from the
 * background thread to the UI thread through the activity's string fields. Both requests use one
 * ProgressDialog, each showing it before and dismissing it after.
 */
package com.calbedor.someshwar.Activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.someshwar.R;
import com.calbedor.someshwar.model.LoginStatus;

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

public class MyPackActivity extends ActionBarActivity {

    Toolbar toolbar;
    TableLayout tbFormTable, tbPaperTable;
    TextView tvFormHead, tvFormNoLabel, tvFormPackNmLabel, tvFormPriceLabel, tvFormStatusLabel,
            tvPaperDurLabel, tvPaperByDtLabel, tvPaperExpDtLabel, tvFormNo, tvFormStatus,
            tvFormPackNm, tvFormPrice, tvPaperHead, tvPaperStatusLabel, tvPaperPackNmLabel, tvPaperPriceLabel,
            tvPaperDur, tvPaperByDt, tvPaperExpDt, tvPaperStatus, tvPaperPackNm,tvPaperPrice;
    ProgressDialog pd;

    /**
     * Written on the background thread by the two tasks and read in their onPostExecute; each
     * holds the value from the last element of its parsed array.
     */
    String formPckNm, formPckCnt, formPckPrc, paperPckNm, paperPckDur, paperPckPrc, paperPckBuydt, paperPckExpdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_pack);
        toolbar = (Toolbar) findViewById(R.id.mypack_app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.action_my_pack));
        pd = new ProgressDialog(this);

        tbFormTable = (TableLayout) findViewById(R.id.tl_mypack_form_table);
        tbPaperTable = (TableLayout) findViewById(R.id.tl_mypack_paper_pack);

        tvFormStatus = (TextView) findViewById(R.id.tv_mypack_form_status);
        tvFormPackNm = (TextView) findViewById(R.id.tv_mypack_form_pcknm);
        tvFormNo = (TextView) findViewById(R.id.tv_mypack_form_no);
        tvFormPrice = (TextView) findViewById(R.id.tv_mypack_form_price);

        tvPaperHead = (TextView) findViewById(R.id.tv_mypack_paper_head);
        tvPaperStatus = (TextView) findViewById(R.id.tv_mypack_paper_status);
        tvPaperPackNm = (TextView) findViewById(R.id.tv_mypack_paper_packnm);
        tvPaperDur = (TextView) findViewById(R.id.tv_mypack_paper_dur);
        tvPaperPrice = (TextView) findViewById(R.id.tv_mypack_paper_price);
        tvPaperByDt = (TextView) findViewById(R.id.tv_mypack_paper_buy_dt);
        tvPaperExpDt = (TextView) findViewById(R.id.tv_mypack_paper_expiry_dt);


        // The two tasks are independent: each fills only its own fields and views, so the data
        // shown does not depend on which finishes first.
        new getFormPackInfo().execute(getString(R.string.ip)+"/getFormPackInfo",LoginStatus.uname);
        new getPaperPackInfo().execute(getString(R.string.ip)+"/getPaperPackInfo",LoginStatus.uname);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean flag = true;
        int id = item.getItemId();
        // Settings is consumed with no action; the toolbar's up arrow, enabled in onCreate, acts
        // as Back.
        if (id == R.id.action_settings) {
            // nothing to do
        } else if(id== android.R.id.home){
            super.onBackPressed();
        }else{
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    /**
     * Called by each task before its request, so title and message are set again every time.
     */
    public void ShowProgress(){
        pd.setTitle(getString(R.string.data_loading));
        pd.setMessage(getString(R.string.please_wait));
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setIndeterminate(true);
        pd.show();
    }
    public void DismissProgress(){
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
     * Fetches the form pack: params[0] is the URL and params[1] the user name, sent as uname.
     */
    private class getFormPackInfo extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgress();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> name = new ArrayList<NameValuePair>();
            name.add(new BasicNameValuePair("uname", strings[1]));
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(strings[0]);
                httpPost.setEntity(new UrlEncodedFormEntity(name));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                // Only a 200 reply is read; any other status skips to the -1 return.
                int status = httpResponse.getStatusLine().getStatusCode();
                if (status == HttpStatus.SC_OK) {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    String data = EntityUtils.toString(httpEntity);

                    // A bare 0 body means no form pack and is checked before parsing, since new
                    // JSONArray would throw on it.
                    if(data.equals("0")){
                        return "0";
                    }

                    JSONArray jarray = new JSONArray(data);
                    // Each element overwrites the three fields, so only the last one counts:
                    // [{"PckNm":"Gold","FormCnt":"10","PckPrc":"500"}] leaves Gold, 10 and 500. An
                    // empty array still returns 1 with the fields unchanged.
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jrealobj = jarray.getJSONObject(i);
                        formPckNm=jrealobj.getString("PckNm");
                        formPckCnt=jrealobj.getString("FormCnt");
                        formPckPrc=jrealobj.getString("PckPrc");
                    }
                    return "1";
                }
            } catch (IOException e) {
                // Network and JSON errors are printed and fall through to -1.
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "-1";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            DismissProgress();

            // 0 hides the form table and marks it not active; 1 copies the fields into it and
            // shows it; -1 shows the generic error toast.
            if (result.equals("0")) {
                tvFormStatus.setText(getString(R.string.not_active));
                tbFormTable.setVisibility(View.GONE);
            } else if(result.equals("1")) {
                tvFormStatus.setText(getString(R.string.active));
                tvFormPackNm.setText(formPckNm);
                tvFormNo.setText(formPckCnt);
                tvFormPrice.setText(formPckPrc);
                tbFormTable.setVisibility(View.VISIBLE);
            }else{
                Toast.makeText(getApplicationContext(), getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same flow as getFormPackInfo but for the paper pack, with five fields: name, duration,
     * price, buy date and expiry date.
     */
    private class getPaperPackInfo extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgress();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> name = new ArrayList<NameValuePair>();
            name.add(new BasicNameValuePair("uname", strings[1]));
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(strings[0]);
                httpPost.setEntity(new UrlEncodedFormEntity(name));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                int status = httpResponse.getStatusLine().getStatusCode();
                if (status == HttpStatus.SC_OK) {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    String data = EntityUtils.toString(httpEntity);

                    // As with the form pack, a bare 0 means no pack and is never parsed.
                    if(data.equals("0")){
                        return "0";
                    }

                    JSONArray jarray = new JSONArray(data);
                    // The last element wins again; the dates are kept as the strings the server
                    // sends, with no date parsing.
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jrealobj = jarray.getJSONObject(i);
                        paperPckNm=jrealobj.getString("PckNm");
                        paperPckDur=jrealobj.getString("PckDur");
                        paperPckPrc=jrealobj.getString("PckPrice");
                        paperPckBuydt=jrealobj.getString("BuyDate");
                        paperPckExpdt=jrealobj.getString("ExpDate");
                    }
                    return "1";
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached on a non-200 status or after a caught exception.
            return "-1";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            DismissProgress();

            // For 0 only the status text changes; this branch leaves the table's visibility as it
            // is.
            if (result.equals("0")) {
                tvPaperStatus.setText(getString(R.string.not_active));
            } else if(result.equals("1")) {
                tvPaperStatus.setText(getString(R.string.active));
                tvPaperPackNm.setText(paperPckNm);
                tvPaperDur.setText(paperPckDur);
                tvPaperPrice.setText(paperPckPrc);
                tvPaperByDt.setText(paperPckBuydt);
                tvPaperExpDt.setText(paperPckExpdt);
                tbPaperTable.setVisibility(View.VISIBLE);
            }else{
                Toast.makeText(getApplicationContext(), getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
            }
        }
    }
}
