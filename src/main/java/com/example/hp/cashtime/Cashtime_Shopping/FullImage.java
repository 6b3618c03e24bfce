/*
 * Activity that shows one product image over the whole screen. In onCreate it titles the toolbar
 * with the product name and loads the image URL kept on the application object. When there is no
 * URL it falls back to a bundled drawable. The home arrow finishes the screen.
 */
package com.example.hp.cashtime.Cashtime_Shopping;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import com.example.hp.cashtime.Cashtime_RechargeMlm.GlobalVariables;
import com.example.hp.cashtime.R;
import com.squareup.picasso.Picasso;

/**
 * The current product's image (gv.getSproduct_image()) over the whole screen.
 */
public class FullImage extends AppCompatActivity {
    Toolbar toolbar;
    ImageView fullImage;
    GlobalVariables gv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        gv = (GlobalVariables) getApplicationContext();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(gv.getSproduct_name());
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fullImage = (ImageView) findViewById(R.id.fullImage);
        String img = gv.getSproduct_image();
        // The value must not be null, because equals is called on it. An empty string means there
        // is no image and shows the cash drawable.
        if (img.equals("")) {
            fullImage.setImageResource(R.drawable.cash);
        } else {
            // Picasso fetches the image off the main thread and shows the cash drawable until it
            // arrives.
            Picasso.with(getApplicationContext()).load(img).placeholder(R.drawable.cash).into(fullImage);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
