/*
 * Shows a static screen of bank account details under a toolbar whose up arrow leaves the screen.
 * onCreate builds the layout, installs the toolbar as the action bar, titles it and looks up four
 * table rows. The menu comes from a resource, and selecting the home item finishes the screen the
 * same way the back key does.
 */
package com.calbedor.someshwar.Activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TableRow;

import com.calbedor.someshwar.R;

public class BankAccountInfoActivity extends ActionBarActivity {

    private Toolbar toolbar;
    TableRow trFirst, trSecond, trThird, trFourth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_account_info);
        toolbar = (Toolbar) findViewById(R.id.app_bar_bank_info);
        setSupportActionBar(toolbar);
        // Enabling home-as-up puts an arrow on the toolbar, and its press reaches
        // onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.about_bank_ac));

        trFirst = (TableRow) findViewById(R.id.row_1);
        trSecond = (TableRow) findViewById(R.id.row_2);
        trThird = (TableRow) findViewById(R.id.row_3);
        trFourth = (TableRow) findViewById(R.id.row_4);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_bank_account_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The arrow calls the superclass back handling directly, so it closes this screen
                // like the back key rather than navigating to a declared parent activity.
                super.onBackPressed();
                result = true;
                break;
            default:
                // Any other item gets the default handling, which reports whether it consumed the
                // item.
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
