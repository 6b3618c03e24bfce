/*
 * Shows a fixed about text under a toolbar whose up arrow starts the profile screen and closes
 * this one, rather than simply going back.
 */
package com.freshpal.cashtime;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.example.hp.cashtime.Cashtime_RechargeMlm.Profile_CashTime;
import com.example.hp.cashtime.R;

/**
 * Short note about the app, from string resources.
 */
public class About_us_Activity extends AppCompatActivity {
    Toolbar toolBar;
    TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setTitle(" About Us");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        // setSupportActionBar must run before getSupportActionBar, which otherwise returns null
        // for the two calls after it.
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        text = (TextView) findViewById(R.id.text);
        text.setText(R.string.about_us_text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Profile closed itself when it opened this screen, so the arrow opens it again.
            Intent ii = new Intent(this, Profile_CashTime.class);
            startActivity(ii);
            // Finishing after starting the profile keeps this screen from staying on the back
            // stack beneath it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
