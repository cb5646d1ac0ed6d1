/*
 * Shows a single job's heading, description, online and offline dates and file name, each copied
 * as text from a string extra of the starting intent into its own TextView, under a toolbar whose
 * Up button goes back. Nothing is loaded from the network here; a missing extra makes
 * getStringExtra return null, and the TextView then shows nothing for that field.
 */
package com.calbedor.someshwar.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.calbedor.someshwar.R;

/**
 * One job's detail, from the extras JobAdapter puts in the intent.
 */
public class JobSubActivity extends ActionBarActivity {

    private Toolbar toolbar;
    TextView tvJobHead, tvJobDesc, tvOnDate, tvOffDate, tvFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_sub);
        toolbar = (Toolbar) findViewById(R.id.job_sub_app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.job_detail));

        tvJobHead = (TextView) findViewById(R.id.tv_job_sub_head);
        tvJobDesc = (TextView) findViewById(R.id.tv_job_sub_desc);
        tvOnDate = (TextView) findViewById(R.id.tv_job_sub_online_date);
        tvOffDate = (TextView) findViewById(R.id.tv_job_sub_offline_date);
        tvFileName = (TextView) findViewById(R.id.tv_job_sub_file_name);

        // The keys read below must match the ones the caller puts in the intent exactly; a
        // misspelt key reads as null rather than raising an error.
        Intent intent = getIntent();
        tvJobHead.setText(intent.getStringExtra("job_head"));
        tvJobDesc.setText(intent.getStringExtra("job_desc"));
        tvOnDate.setText(intent.getStringExtra("online_ldate"));
        tvOffDate.setText(intent.getStringExtra("offline_ldate"));
        tvFileName.setText(intent.getStringExtra("file_name"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up in the toolbar behaves like Back, returning to whichever screen started this one
        // instead of opening a fixed parent.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
