/*
 * Asks the server in the background for the paper pack status of a user name, then acts on the
 * reply on the main thread. The URL comes as params[0] and the user name as params[1]. On "2" it
 * opens PageSlideActivity with the news list and position given to the constructor. Every other
 * reply only shows a toast.
 */
package com.calbedor.someshwar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.calbedor.someshwar.Activities.PageSlideActivity;
import com.calbedor.someshwar.model.GovNewsPojo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class CheckPaperPack extends AsyncTask<String, Void, String> {

    ProgressDialog pd;
    /**
     * Raw response body. It stays null if a request fails, and the null reply reaches the
     * something-wrong toast.
     */
    public String data;
    public ArrayList<GovNewsPojo> news_list = new ArrayList<>();
    public int cur_pos;
    Intent intent;
    Context context;

    /**
     * The list is kept as given and parceled into the pager intent on a "2" reply.
     */
    public CheckPaperPack(Context ct, ArrayList<GovNewsPojo> news_list, int cur_pos) {
        this.context = ct;
        this.news_list = news_list;
        this.cur_pos = cur_pos;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created on the main thread before doInBackground, so DismissProgress never meets a null
        // dialog.
        pd = new ProgressDialog(context);
    }

    @Override
    protected String doInBackground(String... params) {
        List<NameValuePair> nvp = new ArrayList<>();
        // The user name goes as the url-encoded form field "uname".
        nvp.add(new BasicNameValuePair("uname", params[1]));
        try {
            DefaultHttpClient dhc = new DefaultHttpClient();
            HttpPost hp = new HttpPost(params[0]);
            hp.setEntity(new UrlEncodedFormEntity(nvp));
            HttpResponse hr = dhc.execute(hp);
            HttpEntity entity = hr.getEntity();
            // Any HTTP response body is taken as the reply, whatever its status code.
            data = EntityUtils.toString(entity);
        } catch (ClientProtocolException ce) {
            ce.printStackTrace();
        } catch (UnsupportedEncodingException ue) {
            ue.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        DismissProgress();
        // Literal-first equals copes with a null reply. For example, "3" gives the expired toast
        // and "9" or null gives something wrong.
        if ("0".equals(s)) {
            Toast.makeText(context, context.getString(R.string.first_buy_paper_pack), Toast.LENGTH_LONG).show();
        } else if ("1".equals(s) || "3".equals(s)) {
            Toast.makeText(context, context.getString(R.string.paper_pack_expired), Toast.LENGTH_LONG).show();
        } else if ("2".equals(s)) {
            intent = new Intent(context, PageSlideActivity.class);
            // The pager reads the list under "NewsList" and the start index under "Position".
            intent.putParcelableArrayListExtra("NewsList", news_list);
            intent.putExtra("Position", cur_pos);
            context.startActivity(intent);
        } else if ("5".equals(s)) {
            Toast.makeText(context, context.getString(R.string.call), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, context.getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Needs pd from onPreExecute, so it can run only after the task has started.
     */
    public void ProgressDialog() {
        pd.setMessage(context.getString(R.string.checking_paper_pack));
        pd.setTitle(context.getString(R.string.please_wait));
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setIndeterminate(true);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
    }

    public void DismissProgress() {
        pd.dismiss();
    }
}
