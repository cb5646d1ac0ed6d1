/*
 * Collects a new account's details, checks them on the device and posts them to a server as form
 * fields. When the username field loses focus, a CheckUser task posts the name to the isUserExist
 * path and sets a warning icon from the reply. The Register button runs the field checks in a
 * fixed order and, once all pass, an InsertData task posts every field to the UserRegistration
 * path. Both tasks build their URL from the ip string resource, show their own progress dialog
 * before the request and dismiss it when it ends. A registration reply of "1" opens the login
 * screen and closes this one.
 */
package com.calbedor.someshwar.Activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.calbedor.someshwar.Fragment.DatePickerFragment;
import com.calbedor.someshwar.R;
import com.calbedor.someshwar.network.ConnectionDetector;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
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

public class RegistrationActivity extends ActionBarActivity {
    EditText etFirstnm,etLastnm,etUsernm,etPass,etConpass,etAddress,etMobilno,etEmail_id,etCity;
    RadioButton rbFemale,rbMale;
    Button btnRegister,btnDatePicker;
    ImageView ivWarning;

    /**
     * Holds the text of the radio button chosen when Register is tapped, and is sent to the server
     * as the gender field.
     */
    String gender;
    /**
     * Trimmed copies of the form fields, read again on each Register tap; msg holds the last
     * warning text shown.
     */
    String FirstName,LastName,UserName,Password,ConPassword,PostalAddress,MobileNo,EmailId,City,msg;
    /**
     * Dob is the date button's label, submitted as is in day/month/year form; con is the
     * no-connection warning loaded once in onCreate.
     */
    String Dob,con;
    ConnectionDetector cd;
    Boolean isConnected;
    Boolean isChecked = false;

    /**
     * Parts of the picked date as strings, with the month already one-based.
     */
    public String yr,mnth,dy;
    Context context;
    private Toolbar toolbar;
    /**
     * pd belongs to the username check and pd1 to registration, so the two requests never share a
     * dialog.
     */
    private ProgressDialog pd,pd1;
    /**
     * Receives the picked date from the date picker fragment. DatePicker months start at zero, so
     * one is added: picking 5 January 2000 gives monthOfYear 0 and the label "5/1/2000", which
     * later becomes the submitted date of birth.
     */
    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            yr = String.valueOf(year);
            mnth = String.valueOf(monthOfYear+1);
            dy = String.valueOf(dayOfMonth);
            btnDatePicker.setText(dy+"/"+mnth+"/"+yr);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        toolbar =(Toolbar)findViewById(R.id.reg_app_bar);
        setSupportActionBar(toolbar);

        /*call to tool bar*/
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is left empty and the toolbar shows the custom back drawable as its up
        // indicator.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.reg_back_btn);

        // Dialogs are built on the activity itself, and the listeners below pass this to the
        // connection check.
        context = this;
        con = getString(R.string.con_warning);


        // Both dialogs are created once here and reused by every show and dismiss call, including
        // the ones in onDestroy.
        pd = new ProgressDialog(context);
        pd1 = new ProgressDialog(context);

        rbMale = (RadioButton)findViewById(R.id.rb_male);
        rbFemale = (RadioButton)findViewById(R.id.rb_female);
        ivWarning =(ImageView)findViewById(R.id.iv_reg_warn);
        etUsernm =(EditText)findViewById(R.id.et_usernm);

        btnDatePicker=(Button)findViewById(R.id.btn_reg_date_picker);
        btnRegister =(Button)findViewById(R.id.btn_register);
        etFirstnm=(EditText)findViewById(R.id.et_reg_fn);
        etLastnm=(EditText)findViewById(R.id.et_reg_ln);
        etPass=(EditText)findViewById(R.id.et_reg_create_pass);
        etConpass=(EditText)findViewById(R.id.et_reg_con_pass);
        etAddress=(EditText)findViewById(R.id.et_reg_address);
        etMobilno=(EditText)findViewById(R.id.et_reg_mob_no);
        etEmail_id=(EditText)findViewById(R.id.et_reg_email);
        etCity=(EditText)findViewById(R.id.et_reg_city);

            // Checks the name when the field loses focus.
            etUsernm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Only losing focus starts a check; gaining focus returns at once.
                    if (hasFocus) {
                        return;
                    }
                    UserName = etUsernm.getText().toString().trim();
                    String unmMsg = getString(R.string.usernm_warning);
                    // length counts the untrimmed text, and six characters or fewer are rejected
                    // without a request: "abcdef" shows the warning, "abcdefg" goes on to the
                    // server check.
                    if (etUsernm.length()<=6){
                        ivWarning.setImageResource(R.drawable.ic_black_exlametory);
                        etUsernm.setError(unmMsg);
                        etUsernm.setFocusable(true);
                    }else {
                        // Without a connection only the warning toast appears and no request
                        // starts.
                        if (!ConnectionDetector.isConnectingToInternet(context)){
                            Toast.makeText(getApplicationContext(),con, Toast.LENGTH_LONG).show();
                        }else{
                            // The task gets the full URL as its first argument and the trimmed
                            // name as its second.
                            new RegistrationActivity.CheckUser().execute(getString(R.string.ip)+"/isUserExist",UserName);
                        }
                    }

                }
            });
            // for a User has selected Date For Dob is Registration
            btnDatePicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker();
                }
            });

            // when user click on Register Button
            btnRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ConnectionDetector.isConnectingToInternet(context)){
                        Toast.makeText(getApplicationContext(),con,Toast.LENGTH_LONG).show();
                    }
                    // for selection of gender
                    if (rbMale.isChecked()==true){
                        gender = rbMale.getText().toString();
                    }else {
                        gender = rbFemale.getText().toString();
                    }

                    FirstName = etFirstnm.getText().toString().trim();
                    LastName = etLastnm.getText().toString().trim();
                    UserName = etUsernm.getText().toString().trim();
                    Password = etPass.getText().toString().trim();
                    ConPassword = etConpass.getText().toString().trim();
                    PostalAddress = etAddress.getText().toString().trim();
                    City = etCity.getText().toString().trim();
                    EmailId = etEmail_id.getText().toString().trim();
                    MobileNo = etMobilno.getText().toString().trim();
                    // The date comes from the button label that ondate writes after a pick.
                    Dob = btnDatePicker.getText().toString();


                    // to check Every thing is is Valid or not
                    if (!isValidField(FirstName)){
                        msg = getString(R.string.field_blank);
                        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
                        etFirstnm.setError(msg);
                        etFirstnm.setFocusable(true);
                    }else if (!isValidField(LastName)){
                        msg = getString(R.string.field_blank);
                        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
                        etLastnm.setError(msg);
                        etLastnm.setFocusable(true);
                    }else if (!isValidField(UserName)){
                        msg = getString(R.string.field_blank);
                        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
                        etUsernm.setError(msg);
                        etUsernm.setFocusable(true);
                    }else if (!isValidField(Password)){
                        msg = getString(R.string.field_blank);
                        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
                        etPass.setError(msg);
                        etPass.setFocusable(true);
                    }else if (!isPassLength(Password)){
                        msg = getString(R.string.pass_length_warn);
                        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
                        etPass.setError(msg);
                        etPass.setFocusable(true);
                    }else if (!isValidField(ConPassword)){
                        msg = getString(R.string.field_blank);
                        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
                        etConpass.setError(msg);
                        etConpass.setFocusable(true);
                    }else if (!isValidPass(Password,ConPassword)){
                        Toast.makeText(getApplicationContext(),getString(R.string.pass_warn),Toast.LENGTH_LONG).show();
                        etConpass.setError(getString(R.string.pass_warn));
                        etConpass.setFocusable(true);
                    } else if (!isValidDOB(Dob)){
                        msg = getString(R.string.dob_warn);
                        btnDatePicker.setError(msg);
                        btnDatePicker.setFocusable(true);
                        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
                    }else if (!isValidField(MobileNo)){
                        msg = getString(R.string.field_blank);
                        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
                        etMobilno.setError(msg);
                        etMobilno.setFocusable(true);
                    }else if (!isValidField(EmailId)){
                        msg = getString(R.string.field_blank);
                        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
                        etEmail_id.setError(msg);
                        etEmail_id.setFocusable(true);
                    }else if(!Patterns.EMAIL_ADDRESS.matcher(EmailId).matches()){
                        msg = getString(R.string.email_warn);
                        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
                        etEmail_id.setError(msg);
                        etEmail_id.setFocusable(true);
                    }else if (!isValidField(PostalAddress)){
                        msg = getString(R.string.field_blank);
                        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
                        etAddress.setError(msg);
                        etAddress.setFocusable(true);
                    }else if (!isValidField(City)){
                        msg = getString(R.string.field_blank);
                        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
                        etCity.setError(msg);
                        etCity.setFocusable(true);
                    }else{
                        // Argument order must match the indexes InsertData reads: URL first, then
                        // first name, last name, username, password, date, gender, mobile, e-mail,
                        // address, city.
                        new RegistrationActivity.InsertData().execute(getString(R.string.ip)+"/UserRegistration",FirstName,LastName,UserName,Password,Dob,gender,MobileNo,EmailId,PostalAddress,City);
                    }
                }
            });
        }

        /**
         * Accepts six or more characters: "abcde" fails, "abcdef" passes.
         */
        private boolean isPassLength(String password) {
            boolean flag;
            if (password.length()<6){
                flag = false;
            }else {
                flag = true;
            }
            return flag;

        }

        /**
         * contentEquals compares character by character, case included, so "Secret" and "secret"
         * count as a mismatch.
         */
        private boolean isValidPass(String password, String conPassword) {
            boolean flag;
            if (password.contentEquals(conPassword)){
                flag = true;
            }else {
                flag = false;
            }
            return flag;
        }

        /**
         * Compares the label with the dob resource using equals; any other label counts as a
         * chosen date.
         */
        private boolean isValidDOB(String dob) {
            boolean flag;
                if (dob.equals(getString(R.string.dob))){
                    flag = false;
                }else {
                    flag = true;
                }
            return flag;
        }

        /**
         * Only an empty string fails; callers pass trimmed text, so input made only of spaces
         * fails too.
         */
        private boolean isValidField(String field) {
            boolean flag;
            if (field.isEmpty()){
                flag = false;
            }else {
                flag = true;
            }
            return  flag;
        }

    // creating method for showing DatePicker
    public void showDatePicker(){
        // Hands the fragment today's year, zero-based month and day under the keys year, month and
        // day, then registers ondate to receive the result.
        DatePickerFragment date = new DatePickerFragment();
        Calendar calender = Calendar.getInstance();
        Bundle args = new Bundle();
        args.putInt("year",calender.get(Calendar.YEAR));
        args.putInt("month",calender.get(Calendar.MONTH));
        args.putInt("day",calender.get(Calendar.DAY_OF_MONTH));
        date.setArguments(args);
        /**
         * Set Call back to capture selected date
         */
        date.setCallBack(ondate);
        date.show(getSupportFragmentManager(), "Date Picker");
    }

    /*class for chacking the username*/
    public class CheckUser extends AsyncTask <String,Void,String>{
        /**
         * setting up the data for availim the user namae
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgress();
        }

        /*connecting to internet and fatching data */
        @Override
        protected String doInBackground(String... params) {
            // Stays "-1" if any of the caught exceptions occurs, which onPostExecute treats as an
            // unknown reply.
            String data = "-1";

            List <NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
            // The name goes out as the single form field Uname; the URL comes in params[0].
            nameValuePairList.add(new BasicNameValuePair("Uname",params[1]));

            try {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(params[0]);
                post.setEntity(new UrlEncodedFormEntity(nameValuePairList));
                // A blocking call, allowed here because doInBackground runs off the main thread;
                // onPostExecute runs back on the main thread and may update views.
                HttpResponse res =  client.execute(post);
                HttpEntity entity = res.getEntity();
                data = EntityUtils.toString(entity);
            }catch (ClientProtocolException e){
                e.printStackTrace();
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }catch (IOException e){
                e.printStackTrace();
            }
            return data;
        }

        /*dismiss the progress dialog and show the result*/

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            DismissDialog();
            // Reply "0" sets the red error icon with the usernm_not_exist message and "1" the
            // green tick with usernm_exist; anything else, including the "-1" from a failed
            // request, sets the exclamation icon and something_wrong.
            if (result.equals("0")){
                ivWarning.setImageResource(R.drawable.ic_red_error);
                String msg = getString(R.string.usernm_not_exist);
                Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();

            }else if (result.equals("1")){
                ivWarning.setImageResource(R.drawable.ic_green_right_tick);
                String msg = getString(R.string.usernm_exist);
                Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
            }else {
                ivWarning.setImageResource(R.drawable.ic_black_exlametory);
                String msg = getString(R.string.something_wrong);
                Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sets pd up as an indeterminate spinner that a touch outside does not cancel, so it stays
     * until DismissDialog.
     */
    public void ShowProgress(){
        pd.setTitle(getString(R.string.checking_username));
        pd.setMessage(getString(R.string.please_wait));
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setIndeterminate(true);
        pd.setCanceledOnTouchOutside(false);

        pd.show();
    }
    public void DismissDialog(){
        pd.dismiss();
    }


    /*AsyncTask class for inserting data*/
    public class InsertData extends AsyncTask <String,Void,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowD();
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays "-1" on a caught exception, so a network failure ends in the something_wrong
            // toast.
            String data = "-1";

            List <NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
            // Indexes 1 to 10 must line up with the execute call in the Register listener, because
            // index 0 is the URL.
            nameValuePairList.add(new BasicNameValuePair("fname",params[1]));
            nameValuePairList.add(new BasicNameValuePair("lname",params[2]));
            nameValuePairList.add(new BasicNameValuePair("uname",params[3]));
            nameValuePairList.add(new BasicNameValuePair("pass",params[4]));
            nameValuePairList.add(new BasicNameValuePair("dob",params[5]));
            nameValuePairList.add(new BasicNameValuePair("gender",params[6]));
            nameValuePairList.add(new BasicNameValuePair("mobno",params[7]));
            nameValuePairList.add(new BasicNameValuePair("email",params[8]));
            nameValuePairList.add(new BasicNameValuePair("address",params[9]));
            nameValuePairList.add(new BasicNameValuePair("city",params[10]));

            try {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(params[0]);
                post.setEntity(new UrlEncodedFormEntity(nameValuePairList));
                HttpResponse res =  client.execute(post);
                HttpEntity entity = res.getEntity();
                data = EntityUtils.toString(entity);
            }catch (ClientProtocolException e){
                e.printStackTrace();
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }catch (IOException e){
                e.printStackTrace();
            }
            return data;
        }

        /*dismiss the progress dialog and show the result*/
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            DismissD();
            // Only the exact reply "1" counts as success; then the login screen opens and finish
            // removes this screen from the back stack.
            if (s.equals("1")){
                Toast.makeText(getApplicationContext(),getString(R.string.congo_reg),Toast.LENGTH_LONG).show();
                Intent intent = new Intent(RegistrationActivity.this,LogInActivity.class);
                startActivity(intent);
                finish();
            }else {
                Toast.makeText(getApplicationContext(),getString(R.string.something_wrong),Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Same spinner setup as ShowProgress, but on pd1 with the registering title.
     */
    public void ShowD(){
        pd1.setTitle(getString(R.string.registering));
        pd1.setMessage(getString(R.string.please_wait));
        pd1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd1.setIndeterminate(true);
        pd1.show();
    }
    public void DismissD(){
        pd1.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Closed with the screen, so a request that ends later does not dismiss dialogs whose
        // window is gone.
        pd.dismiss();
        pd1.dismiss();
        super.onDestroy();
    }

}
