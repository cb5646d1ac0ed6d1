/*
 * Shows a list of paper packs, each row with its name, duration, price and a buy button. Pressing
 * buy while online reads the saved user name and runs a background POST to the server's
 * UpdatePaperPack endpoint with the pack's id, name, duration, price and the user name. A progress
 * dialog covers the request. A reply of "1" opens a NotiFragment on the BuyPack activity, "0"
 * shows the paper_pack_exist message, and anything else shows a generic error toast.
 * setDataAdaptor must be called before rows are bound, because it supplies both the list and the
 * static context used by clicks, the dialog and the toasts.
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
import com.calbedor.someshwar.Fragment.NotiFragment;
import com.calbedor.someshwar.R;
import com.calbedor.someshwar.model.LoginStatus;
import com.calbedor.someshwar.model.PaperPacks;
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

public class PaperPackAdapter extends RecyclerView.Adapter<PaperPackAdapter.PaperViewHolder> {

    /**
     * Created anew in onPreExecute for each purchase, so ShowPD and DismissPD act on whichever
     * dialog was made most recently.
     */
    public ProgressDialog pd ;
    /**
     * Static, so one context is shared by every instance of this adapter and the last
     * setDataAdaptor call wins.
     */
    public static Context context;
    /**
     * Holds the response body of the last completed request and is shared by every BuyPaperPack
     * task this adapter starts.
     */
    String data;
    ArrayList<PaperPacks> paperPackData= new ArrayList<>();

    /**
     * Keeps the given list reference and does not itself notify the RecyclerView, so the caller
     * decides when rows refresh.
     */
    public void setDataAdaptor(Context context, ArrayList<PaperPacks> data) {
        this.context = context;
        this.paperPackData=data;

    }
    @Override
    public PaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.list_item_1, parent, false);

        this.context=context;

        // The holder receives the parent's context, not the static one set in setDataAdaptor.
        PaperViewHolder vh = new PaperViewHolder(itemView,parent.getContext());
        return vh;
    }

    @Override
    public void onBindViewHolder(PaperViewHolder holder, final int position) {

        // Only tv1 (name), tv3 (duration) and tv6 (price) are set here; the label views keep the
        // text from the layout.
        PaperPacks pp = paperPackData.get(position);
        holder.tv1.setText(pp.getPacknm());
        holder.tv3.setText(pp.getPackdur());
        holder.tv6.setText(pp.getPackprc());
        // The listener captures the position as it was at bind time and looks the item up again at
        // that index when clicked.
        holder.btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!ConnectionDetector.isConnectingToInternet(context)) {
                    Toast.makeText(context, context.getString(R.string.con_warning), Toast.LENGTH_LONG).show();

                } else {
                PaperPacks pp1 = paperPackData.get(position);
                String pid=pp1.getP_id();
                String pname=pp1.getPacknm();
                String pdur=pp1.getPackdur();
                String prc=pp1.getPackprc();
                SharedPreferences sharedPreferences =context.getSharedPreferences("MyData",
                        Context.MODE_PRIVATE);
                // Copies the saved user name into the static LoginStatus.uname, or "N/A" when
                // nothing is stored under "uname".
                LoginStatus.uname=sharedPreferences.getString("uname", "N/A");
                // doInBackground reads its arguments by index: 0 is the URL (the ip string plus
                // "/UpdatePaperPack"), then 1 pid, 2 pname, 3 pdur, 4 prc and 5 uname, so this
                // order must match.
                new BuyPaperPack().execute(context.getString(R.string.ip) + "/UpdatePaperPack",pid,pname,pdur,prc,LoginStatus.uname);
            }}
        });
    }


    @Override
    public int getItemCount() {
        return paperPackData.size();
    }



    /**
     * All view lookups happen once per holder; tv2, tv4 and tv5 are kept but never written by the
     * adapter.
     */
    public static class PaperViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        private TextView tv1,tv2,tv3,tv4,tv5,tv6;
        public Button btnBuy;

        public PaperViewHolder(View itemView, Context context) {
            super(itemView);

            this.context = context;
            tv1 = (TextView) itemView.findViewById(R.id.tv_paper_head);
            tv2=(TextView) itemView.findViewById(R.id.tv_duration_label);
            tv3=(TextView) itemView.findViewById(R.id.tv_duration);
            tv4=(TextView) itemView.findViewById(R.id.tv_price_label1);
            tv5=(TextView) itemView.findViewById(R.id.tv_rs_label1);
            tv6=(TextView) itemView.findViewById(R.id.tv_price1);
            btnBuy=(Button)itemView.findViewById(R.id.btn_paper_pack);
        }

    }
    /**
     * An inner class, so each task reads and writes the adapter's pd, data and context.
     */
    public class BuyPaperPack extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Built from the static context set through setDataAdaptor.
            pd = new ProgressDialog(context);
            ShowPD();
        }

        @Override
        protected String doInBackground(String... params) {

            List<NameValuePair> keyValsPairs = new ArrayList<NameValuePair>();
            keyValsPairs.add(new BasicNameValuePair("pid", params[1]));
            keyValsPairs.add(new BasicNameValuePair("pname", params[2]));
            keyValsPairs.add(new BasicNameValuePair("pdur", params[3]));
            keyValsPairs.add(new BasicNameValuePair("prc", params[4]));
            keyValsPairs.add(new BasicNameValuePair("uname", params[5]));
            try {

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(params[0]);
                // The body is sent as URL-encoded form fields; this constructor can throw
                // UnsupportedEncodingException, hence that catch.
                httpPost.setEntity(new UrlEncodedFormEntity(keyValsPairs));


                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                // The whole body becomes one string and is later compared as exact text, so "1\n"
                // would fall to the error branch.
                data = EntityUtils.toString(entity);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // If any step throws, the trace is printed and data keeps its earlier value, which is
            // null if no request has completed yet.
            return data;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before branching, so it closes whatever the outcome.
            DismissPD();
            if("1".equals(result))
            {
                NotiFragment frag =new NotiFragment();
                frag.setContext(context);
                // Shown through the static BuyPack.buyPackActivity, so that activity must be set
                // when a purchase succeeds.
                frag.show(BuyPack.buyPackActivity.getSupportFragmentManager(), "Noti Fragment");
            }
            else if("0".equals(result))
            {
                Toast.makeText(context,context.getString(R.string.paper_pack_exist),Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(context, context.getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Requires pd to exist already, as onPreExecute guarantees by creating it first.
     */
    public void ShowPD()
    {
        pd.setMessage("Buying packs...");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setIndeterminate(true);
        // Tapping outside does not close the dialog.
        pd.setCanceledOnTouchOutside(false);
        pd.show();
    }
    public void DismissPD()
    {
        pd.dismiss();
    }

}
