/*
 * Shows one offer picked from a list kept in the application-wide GlobalVariables, which also
 * holds the chosen item's index as a string. onCreate sets up the toolbar, fills the text views
 * from that entry and loads its banner, and the toolbar's up arrow simply finishes the screen.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hp.cashtime.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Offers_Details extends AppCompatActivity {

    Toolbar toolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers__details);

        toolBar =(Toolbar)findViewById(R.id.toolbar);
        toolBar.setTitle("Offer Details");
        toolBar.setTitleTextColor(getResources().getColor(R.color.black));
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The application context is cast to GlobalVariables, so this only works when the app's
        // Application object is a GlobalVariables.
        GlobalVariables gv = (GlobalVariables) getApplicationContext();

        TextView desc =(TextView)findViewById(R.id.desc);
        TextView code =(TextView)findViewById(R.id.code);
        TextView type =(TextView)findViewById(R.id.type);
        TextView term =(TextView)findViewById(R.id.Terms);
        TextView valid =(TextView)findViewById(R.id.valid);

        ImageView img =(ImageView)findViewById(R.id.img);


        ArrayList<Slider_GetSet> list = gv.getOfferList();
        // The index is held as text, so a value like "3" selects the fourth offer; it must parse
        // as a number within the list's bounds.
        int position = Integer.parseInt(gv.getIndex());

        desc.setText(list.get(position).getDescription());
        code.setText(list.get(position).getCode());
        type.setText(list.get(position).getDeal_category());
        valid.setText(list.get(position).getDate());
        // Html.fromHtml renders the terms' markup and String.valueOf keeps only its text, so tags
        // are dropped before display.
        String decs = String.valueOf(Html.fromHtml(list.get(position).getTerm_condition()));
        term.setText(decs);

        String image = list.get(position).getBanner_image();
        // An empty banner address shows the bundled cash image; any other address is fetched by
        // Picasso, which shows the same image until the download lands.
        if (image.equals("")){
            img.setImageResource(R.drawable.cash);
        } else {
            Picasso.with(getApplicationContext())
                    .load(image)
                    .placeholder(R.drawable.cash)
                    .into(img);
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_offers__details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes this screen and returns to the one below it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
