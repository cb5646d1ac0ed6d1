/*
 * Lists purchasable form packs, each row showing name, download count and price with a buy button.
 * setDataAdapter supplies the context and the list. The button handler checks connectivity, reads
 * the user name saved in the "MyData" preferences and starts a BuyFormPack task that posts the
 * pack fields to the server. The task shows a blocking progress dialog through ShowPD before the
 * request and closes it through DismissPD afterwards, both using the adapter's pd field. A reply
 * of "1" opens FormNotiFragment on the BuyPack activity, "0" reports the pack as already bought,
 * and anything else, including a failed request, shows a generic error toast.
 */
package com.calbedor.someshwar.Adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.someshwar.Activities.BuyPack;
import com.calbedor.someshwar.AlertDialogClass;
import com.calbedor.someshwar.Fragment.FormNotiFragment;
import com.calbedor.someshwar.R;
import com.calbedor.someshwar.model.FormPacks;
import com.calbedor.someshwar.network.ConnectionDetector;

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

public class FormPackAdapter extends RecyclerView.Adapter<FormPackAdapter.FormViewHolder> {

    ArrayList<FormPacks> formPackData = new ArrayList<FormPacks>();
    /**
     * Static and shared across instances, so the last setDataAdapter call decides which context
     * every click, dialog and toast uses.
     */
    public static Context context;
    /**
     * Replaced in each BuyFormPack's onPreExecute, so DismissPD always acts on the dialog created
     * most recently.
     */
    public ProgressDialog pd;

    public void setDataAdapter(Context context, ArrayList<FormPacks> formPackData) {
        this.context = context;
        this.formPackData = formPackData;
    }

    @Override
    public FormViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        FormViewHolder vh = new FormViewHolder(v, parent.getContext());
        return vh;

    }



    @Override
    public void onBindViewHolder(FormViewHolder holder, final int position) {

        // This copy is used only for the row text; the click handler reads the item again by
        // position.
        final FormPacks fp = formPackData.get(position);

        holder.tv1.setText(fp.getFp_name());
        holder.tv3.setText(fp.getFp_down());
        holder.tv6.setText(fp.getFp_price());
        holder.btnBuyForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if(!ConnectionDetector.isConnectingToInternet(context))
                {
                    AlertDialogClass.SetAlert(context,context.getString(R.string.con_warning),context.getString(R.string.notice));
                }

                else
                {
                    // Reads the item at click time, using the position captured when the row was
                    // bound.
                    FormPacks fp = formPackData.get(position);

                    String pid = fp.getFp_id();
                    String pname = fp.getFp_name();
                    String pdown = fp.getFp_down();
                    String prc = fp.getFp_price();

                    SharedPreferences sp = context.getSharedPreferences("MyData", context.MODE_PRIVATE);
                    // Falls back to "N/A" when no user name has been stored, and that value is
                    // sent to the server as it is.
                    String uname = sp.getString("uname", "N/A"); //default value is "N/A"

                    // Argument order matters: doInBackground reads the URL at index 0 and pid,
                    // pname, pdown, prc and uname at indexes 1 to 5.
                    new BuyFormPack().execute(context.getString(R.string.ip)+"/UpdateFormPack",pid,pname,pdown,prc,uname);
                }


            }
        });


    }

    @Override
    public int getItemCount() {
        return formPackData.size();
    }

    public static class FormViewHolder extends RecyclerView.ViewHolder {


        /**
         * Static, so each new holder overwrites the context for all holders.
         */
        private static Context context;
        private TextView tv1;
        private TextView tv2;
        private TextView tv3;
        private TextView tv4;
        private TextView tv5;
        private TextView tv6;
        private Button btnBuyForm;


        public FormViewHolder(View v, Context context) {

            super(v);
            FormViewHolder.context = context;
            tv1 = (TextView) v.findViewById(R.id.tv_form_head);
            tv2 = (TextView) v.findViewById(R.id.tv_down_cnt_label);
            tv3 = (TextView) v.findViewById(R.id.tv_down_cnt);
            tv4 = (TextView) v.findViewById(R.id.tv_price_label);
            tv5 = (TextView) v.findViewById(R.id.tv_rs_label);
            tv6 = (TextView) v.findViewById(R.id.tv_price);
            btnBuyForm = (Button) v.findViewById(R.id.btn_form_pack);

        }

    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker
     * thread, so the dialog and toasts are touched only from the UI side.
     */
    public class BuyFormPack extends AsyncTask<String, Void, String> {
        String data;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            pd = new ProgressDialog(context);
            ShowPD();

        }

        @Override
        protected String doInBackground(String... params) {
            // These form fields are URL-encoded into the POST body under the names pid, pname,
            // pdown, prc and uname.
            List<NameValuePair> asyncParam = new ArrayList<NameValuePair>();
            asyncParam.add(new BasicNameValuePair("pid", params[1]));
            asyncParam.add(new BasicNameValuePair("pname", params[2]));
            asyncParam.add(new BasicNameValuePair("pdown", params[3]));
            asyncParam.add(new BasicNameValuePair("prc", params[4]));
            asyncParam.add(new BasicNameValuePair("uname", params[5]));


            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(params[0]);
                httpPost.setEntity(new UrlEncodedFormEntity(asyncParam));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                // The whole response body becomes the result, for example "1" or "0"; if any
                // caught exception occurs, data stays null and onPostExecute takes the generic
                // error branch.
                data = EntityUtils.toString(httpEntity);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return data;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            DismissPD();

            // "1".equals(s) handles a null s; a reply with extra characters, such as "1\n", does
            // not match and reaches the error branch.
            if ("1".equals(s)) {

                FormNotiFragment noti = new FormNotiFragment();
                noti.setContext(context);

                // Needs BuyPack.buyPackActivity to hold a live activity, because its fragment
                // manager hosts the dialog.
                noti.show(BuyPack.buyPackActivity.getSupportFragmentManager(), "Form Noti Fragment");
            } else if ("0".equals(s)) {
                //Pack already bought
                Toast.makeText(context, context.getString(R.string.form_pack_already_bought), Toast.LENGTH_LONG).show();
            } else {

                Toast.makeText(context, context.getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Sets pd up as an indeterminate spinner that cannot be cancelled by touch or back, so it
     * stays up until DismissPD; pd must already have been constructed.
     */
    public void ShowPD() {
        pd.setMessage("Buying packs...");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setIndeterminate(true);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.show();


    }

    /**
     * Works only after onPreExecute has created pd; calling it earlier would dereference a null
     * field.
     */
    public void DismissPD() {

        pd.dismiss();

    }
}
