/*
 * Runs the sign-in flow: a tap on Login reads the two fields, refuses to go on without a
 * connection or with a blank field, and otherwise starts CheckLogin, which posts the pair on a
 * background thread and handles the reply on the main thread. The user name is trimmed before use
 * while the password is sent exactly as typed. A success reply stores the login flag and user
 * name, restarts the main screen and closes this one; any other reply only shows a toast. The
 * single ProgressDialog made in onCreate is shown by the task and dismissed both by it and by
 * onDestroy.
 */
package com.calbedor.someshwar.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calbedor.someshwar.R;
import com.calbedor.someshwar.network.ConnectionDetector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Login screen: checks the fields, posts them to the server, and on success stores the login in
 * SharedPreferences "MyData" and reopens the main screen. Also the way to the registration screen.
 */
public class LogInActivity extends ActionBarActivity implements View.OnClickListener {
    private Toolbar toolbar;
    EditText etUname, etPass;
    Button btnLogin, btnRegister;
    /**
     * UserName and Password hold the values of the last submitted attempt; onPostExecute reads
     * UserName after the request returns, so it stores the name that was sent even if the field
     * was edited meanwhile.
     */
    String UserName, Password, KahaSe;
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        toolbar = (Toolbar) findViewById(R.id.login_app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.action_login));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // "main_activity" when opened from the main menu; null when opened after registration.
        KahaSe = getIntent().getStringExtra("kaha_se_aaya");
        etUname = (EditText) findViewById(R.id.et_login_uname);
        etPass = (EditText) findViewById(R.id.et_login_pass);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnRegister = (Button) findViewById(R.id.btn_login_register);
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        // Created once and reused by every CheckLogin run, since onPreExecute only reconfigures
        // and shows this same dialog.
        pd = new ProgressDialog(this);
    }

    @Override
    protected void onDestroy() {
        // Closed with the screen, so a request that ends later does not dismiss a dialog whose
        // window is gone.
        pd.dismiss();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                Login();
                break;
            case R.id.btn_login_register:
                startActivity(new Intent(this, RegistrationActivity.class));
                break;
        }
    }

    /**
     * Checks in order: connection, user name, password; then posts them.
     */
    private void Login() {
        UserName = etUname.getText().toString().trim();
        Password = etPass.getText().toString();
        // Only the first failing check is reported: with no connection, empty fields get no error
        // marks.
        if (!ConnectionDetector.isConnectingToInternet(this)) {
            Toast.makeText(getApplicationContext(), getString(R.string.con_warning), Toast.LENGTH_LONG).show();
        } else if (UserName.isEmpty()) {
            etUname.setError(getString(R.string.field_blank));
        } else if (Password.isEmpty()) {
            etPass.setError(getString(R.string.field_blank));
        } else {
            // Argument order is fixed: URL first, then user name, then password, matching the
            // indexes doInBackground reads.
            new CheckLogin().execute(getString(R.string.ip) + "/UserLogin", UserName, Password);
        }
    }

    /**
     * Posts uname and pass; the server answers "1" when they match a registered user, "0" when
     * not.
     */
    public class CheckLogin extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setTitle(getString(R.string.logging_in));
            pd.setMessage(getString(R.string.please_wait));
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setIndeterminate(true);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("uname", strings[1]));
            nameValuePairs.add(new BasicNameValuePair("pass", strings[2]));
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(strings[0]);
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                return EntityUtils.toString(entity);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only when the request throws IOException; "-1" is neither "1" nor "0", so
            // onPostExecute falls through to the generic error toast.
            return "-1";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // Putting the literal first means a null reply needs no separate check; any body other
            // than exactly "1" or "0", for example "1\n" or an HTML error page, lands in the last
            // branch.
            if ("1".equals(s)) {
                SharedPreferences.Editor editor = getSharedPreferences("MyData", MODE_PRIVATE).edit();
                editor.putString("login", "true");
                editor.putString("uname", UserName);
                // commit writes synchronously, so both keys are stored before the main screen
                // below is started.
                editor.commit();
                Toast.makeText(getApplicationContext(), getString(R.string.login_success), Toast.LENGTH_LONG).show();
                // When this screen was opened from the main menu, that main screen is still
                // underneath; it is finished so the fresh MainActivity started next is the only
                // one.
                if ("main_activity".equals(KahaSe)) {
                    MainActivity.mainActivity.finish();
                }
                startActivity(new Intent(LogInActivity.this, MainActivity.class));
                // Finishing here keeps Back from returning to the login form after a successful
                // sign-in.
                finish();
            } else if ("0".equals(s)) {
                Toast.makeText(getApplicationContext(), getString(R.string.wrong_login), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like Back rather than opening a fixed parent screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
