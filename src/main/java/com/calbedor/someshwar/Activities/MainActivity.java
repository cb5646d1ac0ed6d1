/*
 * Runs the main screen. On start it loads the saved login state from the MyData preferences into
 * LoginStatus and shows a welcome line when logged in. It then wires the toolbar to the navigation
 * drawer and places FragmentOne in the frame container. onPrepareOptionsMenu trims the options
 * menu by login state, and most item handlers just open another activity. The e-paper item posts
 * the user name to the server in CheckEpaperPack and, depending on the code returned, opens the
 * reader or shows a message. One ProgressDialog, made in onCreate, is shown while that request
 * runs and dismissed when it ends or the screen is destroyed.
 */
package com.calbedor.someshwar.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.someshwar.Fragment.FragmentOne;
import com.calbedor.someshwar.Fragment.JobFragment;
import com.calbedor.someshwar.Fragment.LogoutAlertFragment;
import com.calbedor.someshwar.Fragment.NavigationDrawerFragment;
import com.calbedor.someshwar.R;
import com.calbedor.someshwar.Views.DevTextView;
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

public class MainActivity extends ActionBarActivity {

    private Toolbar toolbar;
    /**
     * Static, as are the fragment and drawer fields below, so it holds whichever instance last ran
     * onCreate and is readable from any class.
     */
    public static ActionBarActivity mainActivity;
    private static String tag = "";
    DevTextView textDefault;
    public static FragmentOne fragOne;
    public static JobFragment fragJob;
    TextView tvUname;
    public static DrawerLayout drawerLayout;
    public static View drawerFrag;
    ProgressDialog pd;
    Intent intent;
    /**
     * Body of the last e-paper check reply; written on the background thread in CheckEpaperPack
     * and kept between checks because it is a field, not a local.
     */
    String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_appbar);

        tag = "open";
        // Each value falls back to N/A when its key is absent; N/A is the logged-out state that
        // onPrepareOptionsMenu tests for.
        SharedPreferences sharePrefs = getSharedPreferences("MyData", MODE_PRIVATE);
        LoginStatus.login = sharePrefs.getString("login", "N/A");
        LoginStatus.uname = sharePrefs.getString("uname", "N/A");
        LoginStatus.PAPER_PACK = sharePrefs.getString("paper_pack", "N/A");
        LoginStatus.FORM_PACK = sharePrefs.getString("form_pack", "N/A");
        // Created once here with this activity as its window and reused by every e-paper check.
        pd = new ProgressDialog(this);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        mainActivity = this;
        tvUname = (TextView) findViewById(R.id.tv_uname);
        if (LoginStatus.login != "N/A") {
            tvUname.setVisibility(View.VISIBLE);
            tvUname.setText(LoginStatus.uname + ", " + getString(R.string.welcome_msg));
        } else {
            tvUname.setVisibility(View.GONE);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setLogo(R.mipmap.slogo_toolbar);
        // setUp takes the drawer layout and toolbar found around it, so it runs after
        // setSupportActionBar and both lookups.
        NavigationDrawerFragment drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerFrag = findViewById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);

        // Only on a fresh start: after recreation the fragment manager restores its fragments
        // itself, so adding here again would stack a second copy; in that case fragOne is not
        // reassigned.
        if (savedInstanceState == null) {
            FragmentTransaction trans = this.getSupportFragmentManager().beginTransaction();
            fragOne = new FragmentOne();
            fragOne.setData(this, MainActivity.this);
            trans.add(R.id.frame_container, fragOne);
            trans.commit();

        }
    }

    @Override
    public void onBackPressed() {
        // Back undoes one fragment transaction at a time and closes the screen only once the back
        // stack is empty.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean flag = true;
        int id = item.getItemId();

        // Refresh reports the click as handled (true) without doing anything; unknown ids go to
        // the superclass so its default handling still applies.
        if (id == R.id.action_refresh) {
            // nothing to do
        } else if (id == R.id.action_change_pass) {
            Intent intChPwd = new Intent(this, ChangePassActivity.class);
            startActivity(intChPwd);
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Items are hidden by position in menu_main, so reordering that menu changes which items
        // disappear; the highest index used, 10, means it must hold at least eleven items.
        // Positions 0, 1 and 9 are hidden in every state.
        menu.getItem(0).setVisible(false);
        menu.getItem(9).setVisible(false);
        menu.getItem(1).setVisible(false);

        // Two separate checks: N/A hides positions 4, 6, 7 and 10, "true" hides position 3, and
        // any other stored value hides neither set.
        if ((LoginStatus.login).equals("N/A")) {
            menu.getItem(4).setVisible(false);
            menu.getItem(6).setVisible(false);
            menu.getItem(7).setVisible(false);
            menu.getItem(10).setVisible(false);
        }

        if ((LoginStatus.login).equals("true")) {
            menu.getItem(3).setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Takes a MenuItem, the signature a menu item's android:onClick handler must have; the
     * handlers below share it.
     */
    public void Login(MenuItem item) {
        Intent in = new Intent(this, LogInActivity.class);
        in.putExtra("kaha_se_aaya", "main_activity");
        startActivity(in);
    }

    public void Logout(MenuItem item) {
        LogoutAlertFragment fragment = new LogoutAlertFragment();
        fragment.setContext(this);
        fragment.show(getSupportFragmentManager(), "MainActivity Logout Alert");
    }

    public void ContactUs(MenuItem item) {
        Intent inn = new Intent(this, ContactUsActivity.class);
        startActivity(inn);
    }

    public void buyPack(MenuItem item) {
        Intent intent = new Intent(this, BuyPack.class);
        startActivity(intent);
    }

    public void myPack(MenuItem item) {
        Intent intent = new Intent(this, MyPackActivity.class);
        startActivity(intent);
    }

    public void bankAccountInfo(MenuItem item) {
        Intent intent = new Intent(this, BankAccountInfoActivity.class);
        startActivity(intent);
    }

    /**
     * Checks run in order: login must be exactly "true", then a connection must exist. Only then
     * does the request start, with the R.string.ip base plus /CheckPaperPack and the user name as
     * its two parameters.
     */
    public void DetailEpaper(MenuItem item) {
        if ((LoginStatus.login).equals("true")) {
            if (ConnectionDetector.isConnectingToInternet(this)) {
                new CheckEpaperPack().execute(getString(R.string.ip) + "/CheckPaperPack", LoginStatus.uname);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.con_warning), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.login_first), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the user name as form field uname to the URL in params[0] (params[1] is the name) and
     * maps the plain-text reply to an action on the UI thread.
     */
    private class CheckEpaperPack extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // Runs on the UI thread before the request, so the spinner covers the whole wait.
            ProgressDialog();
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
                HttpEntity httpEntity = httpResponse.getEntity();
                // The whole body is read as a string. Any exception is only printed and leaves
                // data as it was, so a check that fails before any reply has arrived returns null.
                data = EntityUtils.toString(httpEntity);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Dismissed before any branch, so the dialog closes whatever the reply.
            DismissProgress();

            // Reply codes: "0" no pack bought, "1" or "3" pack expired, "2" opens EPaperActivity,
            // "5" shows the call message. Anything else, including null, gives the generic error;
            // putting the constant first keeps a null result from throwing.
            if ("0".equals(result)) {
                Toast.makeText(getApplicationContext(), getString(R.string.first_buy_paper_pack), Toast.LENGTH_LONG).show();
            } else if ("1".equals(result) || "3".equals(result)) {
                // Tell user that paper pack is expired
                Toast.makeText(getApplicationContext(), getString(R.string.paper_pack_expired), Toast.LENGTH_LONG).show();
            } else if ("2".equals(result)) {
                intent = new Intent(MainActivity.this, EPaperActivity.class);
                startActivity(intent);
            } else if ("5".equals(result)) {
                Toast.makeText(getApplicationContext(), getString(R.string.call), Toast.LENGTH_LONG).show();
            } else {
                // Some error or unknown response.
                Toast.makeText(getApplicationContext(), getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sets the shared dialog up again on each call before showing it. Touches outside do not close
     * it, but Back still can because setCancelable is left at its default.
     */
    public void ProgressDialog() {
        //progress dialog
        pd.setMessage(getString(R.string.please_wait));
        pd.setTitle(getString(R.string.checking_paper_pack));
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setIndeterminate(true);
        pd.setCanceledOnTouchOutside(false);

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
}
