/*
 * Lets a logged-in user change their password. The username field is prefilled from
 * LoginStatus.uname, the entered fields are checked on the device, and a background task posts
 * them as a form to the server's ChangePassword endpoint. The change button runs ChangePass, which
 * checks connectivity and then the fields in a fixed order, and starts CheckPass only when all of
 * them pass. CheckPass shows the progress dialog before the request and stores the response body
 * in the shared data field. Back on the main thread it dismisses the dialog and shows a success or
 * failure message. Cancel, the back key and the toolbar home arrow all leave the screen.
 */
package com.calbedor.someshwar.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.someshwar.R;
import com.calbedor.someshwar.model.LoginStatus;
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

public class ChangePassActivity extends ActionBarActivity implements View.OnClickListener{
    private Toolbar toolbar;
    Button btnChangePass,btnCancel;
    EditText etOldPass,etNewPass,etConPass,etUname;
    TextView tvErrorMsg;
    /**
     * The four field values are copied into these strings on each change attempt. data holds the
     * raw response body: doInBackground writes it and onPostExecute reads it.
     */
    String OldPass,NewPass,ConPass,UserName,KahaSe,data;
    /**
     * One dialog, created in onCreate, is reused across attempts. It is shown in onPreExecute and
     * dismissed in onPostExecute and in onDestroy.
     */
    ProgressDialog pd;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);
        etUname=(EditText)findViewById(R.id.et_change_pass_uname);
        etUname.setText(LoginStatus.uname);
        intent = getIntent();
        toolbar = (Toolbar) findViewById(R.id.change_pass_app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.change_pass_back);
        etOldPass=(EditText)findViewById(R.id.et_change_pass_oldpass);
        etNewPass=(EditText)findViewById(R.id.et_change_pass_newpass);
        etConPass=(EditText)findViewById(R.id.et_change_pass_retype_pass);
        tvErrorMsg=(TextView)findViewById(R.id.tv_change_pass_error_msg);
        pd = new ProgressDialog(this);
        btnChangePass=(Button)findViewById(R.id.btn_change_pass);
        btnCancel=(Button)findViewById(R.id.btn_change_pass_cancel);
        btnChangePass.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_change_pass:
                ChangePass();
                break;
            case R.id.btn_change_pass_cancel:
                CancelAction(KahaSe);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The argument is not read; this closes the screen the same way the back key does.
     */
    private void CancelAction(String KahaSe) {
        super.onBackPressed();
    }


    /**
     * Reads all four fields again on each press, so edits made between attempts are picked up.
     */
    private void ChangePass() {
        OldPass=etOldPass.getText().toString();
        NewPass=etNewPass.getText().toString();
        ConPass=etConPass.getText().toString();
        UserName=etUname.getText().toString();
        // Connectivity is tested before any field, so when offline the user gets only the toast
        // and no field message.
        if (!ConnectionDetector.isConnectingToInternet(this)) {
            Toast.makeText(getApplicationContext(),getString(R.string.con_warning), Toast.LENGTH_LONG).show();
        } else {
            // Checks stop at the first failure, so one message shows at a time in the red
            // tvErrorMsg, and the fields keep what was typed. The length check reads the
            // new-password field itself and runs before the confirm checks, so a five-character
            // new password such as "abc12" gets the length warning even when the confirm field is
            // empty. When every check passes, a new CheckPass receives the URL, username, old
            // password and new password in the order doInBackground indexes them. The URL is the
            // ip string resource followed by "/ChangePassword".
            if(OldPass.isEmpty()){tvErrorMsg.setText(R.string.field_blank);tvErrorMsg.setTextColor(getResources().getColor(R.color.Red));tvErrorMsg.setVisibility(View.VISIBLE);etOldPass.setFocusable(true);}
            else if(NewPass.isEmpty()){tvErrorMsg.setText(R.string.field_blank);tvErrorMsg.setTextColor(getResources().getColor(R.color.Red));tvErrorMsg.setVisibility(View.VISIBLE);etNewPass.setFocusable(true);}
            else if (etNewPass.length()<6){tvErrorMsg.setText(R.string.pass_length_warn);tvErrorMsg.setTextColor(getResources().getColor(R.color.Red));tvErrorMsg.setVisibility(View.VISIBLE);etConPass.setFocusable(true);}
            else if(ConPass.isEmpty()){tvErrorMsg.setText(R.string.field_blank);tvErrorMsg.setTextColor(getResources().getColor(R.color.Red));tvErrorMsg.setVisibility(View.VISIBLE);etConPass.setFocusable(true);}
            else if(!ConPass.contentEquals(NewPass)){tvErrorMsg.setText(R.string.pass_warn);tvErrorMsg.setTextColor(getResources().getColor(R.color.Red));tvErrorMsg.setVisibility(View.VISIBLE);etConPass.setFocusable(true);}
            else{  new CheckPass().execute(getString(R.string.ip)+"/ChangePassword",UserName,OldPass,NewPass);}
        }
    }

    /**
     * Called from onPreExecute on the main thread. The spinner is indeterminate because the
     * request reports no progress.
     */
    public void ShowProgressD(){
        pd.setTitle(getString(R.string.pass_is_changing));
        pd.setMessage(getString(R.string.please_wait));
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setIndeterminate(true);
        pd.show();
    }
    public void DismissProgressD(){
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
     * Runs one POST off the main thread. ChangePass creates a new instance for each attempt, since
     * an AsyncTask can execute only once.
     */
    public class CheckPass extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressD();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> nameValuePairs= new ArrayList<>();
            //strings[0] contains url
            //strings[1] uname
            //strings[2] old_pass
            //strings[3] new_pass
            nameValuePairs.add(new BasicNameValuePair("uname",strings[1]));
            nameValuePairs.add(new BasicNameValuePair("old_pass",strings[2]));
            nameValuePairs.add(new BasicNameValuePair("new_pass",strings[3]));
            // Reset so that a body left from an earlier attempt cannot be taken as this attempt's
            // reply.
            data = null;
            try{
                DefaultHttpClient httpClient= new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(strings[0]);
                // Sends the three pairs as a URL-encoded form body under the keys uname, old_pass
                // and new_pass.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                // Every exception is only printed, so on failure data stays null and the else
                // branch in onPostExecute reports it.
                data = EntityUtils.toString(entity);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            DismissProgressD();
            // Only a body of exactly "1" counts as success. Any other text, including "1" followed
            // by whitespace, or a null body after a failed request, shows the generic error.
            if("1".equals(data))//successfully
            {
                tvErrorMsg.setText(getString(R.string.pass_successfully_changed));
                tvErrorMsg.setTextColor(getResources().getColor(R.color.IndiaGreen));
                tvErrorMsg.setVisibility(View.VISIBLE);
                // Both outcomes clear the three password fields but keep the username.
                etOldPass.setText("");
                etNewPass.setText("");
                etConPass.setText("");
                etOldPass.setFocusable(true);
            }
            else{
                tvErrorMsg.setText(getString(R.string.something_wrong));
                tvErrorMsg.setTextColor(getResources().getColor(R.color.Red));
                tvErrorMsg.setVisibility(View.VISIBLE);
                etOldPass.setText("");
                etNewPass.setText("");
                etConPass.setText("");
                etOldPass.setFocusable(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the two items handled here: the home arrow, which goes back, and the
        // settings item, which does nothing. Every other item is passed to the superclass.
        boolean flag = true;
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }case R.id.action_settings:
            {
                break;
            }default:
            {
                flag = super.onOptionsItemSelected(item);
                break;
            }
        }return flag;
    }
}
