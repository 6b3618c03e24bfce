/*
 * Shows the fixed terms and policy text under a toolbar whose up arrow closes the screen.
 */
package com.freshpal.cashtime;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.example.hp.cashtime.R;

/**
 * The app's terms and privacy policy, from string resources.
 */
public class Terms_Policy_Activity extends AppCompatActivity {
    Toolbar toolBar;
    TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_policy);
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setTitle(" Terms & Policy");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        // The toolbar becomes the action bar here, which lets the next two calls enable the up
        // arrow.
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        text = (TextView) findViewById(R.id.text);
        // The text comes from the terms_policy_text resource, so a policy change means editing
        // that string, not this class.
        text.setText(R.string.terms_policy_text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Unlike the about screen, up only finishes, returning to whatever screen lies below.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
