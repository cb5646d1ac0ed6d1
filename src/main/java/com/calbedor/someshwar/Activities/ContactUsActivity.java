/*
 * Shows a static contact screen titled with the about-us string, with an up arrow in the toolbar.
 * On creation it loads the contact_anim animation and plays it once on the rl_someshwar layout.
 */
package com.calbedor.someshwar.Activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.calbedor.someshwar.R;

public class ContactUsActivity extends ActionBarActivity {
    private Toolbar toolbar;
    Animation anim;
    RelativeLayout rlSomeshwar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        toolbar = (Toolbar) findViewById(R.id.app_bar_contact_us);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.action_about_us));
        rlSomeshwar=(RelativeLayout)findViewById(R.id.rl_someshwar);
        // Started at the end of onCreate, after the layout is set, so the target view exists when
        // the animation begins.
        anim= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.contact_anim);
        rlSomeshwar.startAnimation(anim);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed with no action, the home arrow behaves like the back key,
        // and any other item goes to the superclass.
        boolean flag = true;
        switch (item.getItemId()){
            case R.id.action_settings:{
                break;
            }
            case android.R.id.home:{
                onBackPressed();
                break;
            }
            default:
            {
                flag = super.onOptionsItemSelected(item);
                break;
            }
        }
        return flag;
    }
}
