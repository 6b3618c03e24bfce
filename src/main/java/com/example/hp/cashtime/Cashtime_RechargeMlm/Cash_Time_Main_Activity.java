/*
 * Builds and runs the home screen: a side drawer, icon buttons, a grid and a list of recharge and
 * bill services, category tiles loaded from the server, a row of popular products and a strip of
 * offer cards. onCreate wires every view and starts the category task. Then, depending on the
 * shared reload status, it either starts the product and offer tasks or redraws those two rows
 * from lists kept in GlobalVariables. Each task posts to a URL built from the url1 string resource
 * and checks the reply with isJSONValid. It then parses the reply with one of the
 * returnParsedJsonObject methods, stores the result in GlobalVariables and inflates one view per
 * item. Handlers that check the session send a logged-out user to the login screen instead, and
 * many of them set the reload status before leaving.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.hp.cashtime.Cashtime_Shopping.AllPopular_Product_Activity;
import com.example.hp.cashtime.Cashtime_Shopping.Product_GetSet;
import com.example.hp.cashtime.Cashtime_Shopping.Single_Product_Activity;
import com.example.hp.cashtime.Cashtime_Shopping.Sub_Category_Activity;
import com.example.hp.cashtime.Cashtime_Shopping.UserCart_Activity;
import com.example.hp.cashtime.Cashtime_Shopping.allProductAdapter;
import com.example.hp.cashtime.R;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields shared by onCreate, the three AsyncTask inner classes and their
 * click listeners. The task callbacks onPreExecute and onPostExecute run on the main thread, so
 * they can show, hide and add views directly, and so can the parsers they call.
 */
public class Cash_Time_Main_Activity extends AppCompatActivity {

    /**
     * Categories from the latest category response. Each tile's click listener looks up its entry
     * here by the index the tile was built with, so the list and the tiles in linearmain must stay
     * in the same order.
     */
    ArrayList<CatList_GetSet> CategryList;
    ProgressDialog progressDialog1;
    ConnectionDetector cd;
    String acc_type;
    PlayGifView viewGifcat;
    String userid, img;
    ListView list;
    TextView seeAll;
    TextView transMoney;
    /**
     * Session wrapper used for the login checks and the user id. It is created in onCreate before
     * any listener is attached, and every handler reads it.
     */
    UserSessionManager session;
    LinearLayout linearmain;
    /**
     * The application object cast to GlobalVariables. This screen uses it as shared storage for
     * the reload flag, the cart status, the cached category, product and offer lists, and the
     * fields of the product or offer the user picks.
     */
    GlobalVariables gv;
    LinearLayout slider;
    /**
     * Popular products shown in ProductList. The product parser appends to this list directly.
     * Each product task run then adds a row for every entry it holds, including entries from
     * earlier runs, and ProductList is not cleared first.
     */
    ArrayList<Product_GetSet> sProductList;
    LinearLayout popLay;
    String proId;
    allProductAdapter adapter;
    LinearLayout ProductList, catLay;
    /**
     * Read only by the product task's onPreExecute. It starts at 0 and nothing in this class
     * assigns it again, so the loading state is applied on every product run.
     */
    int count = 0;
    TextView scan,cart,addicon;
    TextView ntfnd;
    HorizontalScrollView hView;

    DrawerLayout drawer_layout;
    Toolbar toolBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash__time__main_);
        // The session and gv are set first because the listeners attached below and the
        // cached-data branch at the end of onCreate all read them.
        session =new UserSessionManager(getApplicationContext());
        gv=(GlobalVariables)getApplicationContext();

        userid=session.getUserId();
        // Both storage permissions are asked for with request code 1 as soon as the screen is
        // created, before any data is loaded.
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1);

        // Starts empty so the product parser has a list to append to. On the cached path later in
        // onCreate it is replaced by the list stored in gv.
        sProductList=new ArrayList<Product_GetSet>();
        toolBar= (Toolbar)findViewById(R.id.toolbar);
        // The toolbar shows the cash logo and no title text. It is installed as the action bar so
        // that the home button below can appear.
        toolBar.setTitle("");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        toolBar.setLogo(R.drawable.cash);
        setSupportActionBar(toolBar);
        // With home-as-up enabled, the toolbar shows a navigation icon whose id is
        // android.R.id.home. onOptionsItemSelected treats that id as a drawer toggle, not as up
        // navigation.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        drawer_layout=(DrawerLayout)findViewById(R.id.drawer_layout);

        // The Font Awesome font from assets. Each TextView given this typeface shows the glyph
        // held in a fa_ string resource as an icon.
        Typeface typeface=Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        viewGifcat = (PlayGifView)findViewById(R.id.viewGifcat);
        // Loading animation shared by the category and product tasks. Each task shows it in
        // onPreExecute and hides it again only when its reply is valid JSON.
        viewGifcat.setImageResource(R.drawable.ellipsis);
        ProductList=(LinearLayout)findViewById(R.id.ProductList);
        ntfnd =(TextView) findViewById(R.id.ntfnd);
        seeAll =(TextView) findViewById(R.id.seeAll);
        popLay=(LinearLayout)findViewById(R.id.popLay);
        catLay=(LinearLayout)findViewById(R.id.catLay);
        slider=(LinearLayout)findViewById(R.id.slider);
        hView=(HorizontalScrollView) findViewById(R.id.hView);
        scan=(TextView) findViewById(R.id.scan);
        scan.setTypeface(typeface);
        scan.setText(R.string.fa_qrcode);
        srch=(TextView)findViewById(R.id.srch);
        cart=(TextView)findViewById(R.id.cart);
        listbar=(TextView)findViewById(R.id.list);
        srch.setTypeface(typeface);
        cart.setTypeface(typeface);
        listbar.setTypeface(typeface);
        srch.setText(R.string.fa_search);
        cart.setText(R.string.fa_shopping_bag);
        listbar.setText(R.string.fa_bars);

        // Toggles the left drawer. The toolbar home item does the same in onOptionsItemSelected,
        // so the two stay in step.
        listbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(drawer_layout.isDrawerOpen(Gravity.LEFT)){
                    drawer_layout.closeDrawer(Gravity.LEFT);
                }else{
                    drawer_layout.openDrawer(Gravity.LEFT);
                }
            }
        });
        srch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting "no" before leaving means that, if this screen is created again,
                // onCreate redraws products and offers from gv instead of fetching them again.
                gv.setReloadStatus("no");
                Intent ii=new Intent(Cash_Time_Main_Activity.this, SearchProductActivity.class);
                startActivity(ii);
            }
        });
        // The cart badge is shown only when the user is logged in and gv reports cart status "1".
        // For a logged-out user its visibility is left as the layout defines it.
        final TextView noty=(TextView)findViewById(R.id.noty);
        if(session.isUserLoggedIn()){
            if(gv.getCartStatus().equals("1")){
                noty.setVisibility(View.VISIBLE);
            }else{
                noty.setVisibility(View.GONE);
            }
        }

        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user with cart status "1" opens the cart. A logged-in user with any
                // other status gets an error dialog. A logged-out user goes to the login screen.
                if(session.isUserLoggedIn()){
                    if(gv.getCartStatus().equals("1")){
                        gv.setReloadStatus("no");
                        Intent ii=new Intent(Cash_Time_Main_Activity.this, UserCart_Activity.class);
                        startActivity(ii);
                        overridePendingTransition(0,0);
                    }else{
                        new SweetAlertDialog(Cash_Time_Main_Activity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Your Cart Is Empty.")
                                .show();
                    }
                }else{
                    gv.setReloadStatus("no");
                    Intent ii=new Intent(Cash_Time_Main_Activity.this, Uout_Login_CashTime.class);
                    startActivity(ii);
                    overridePendingTransition(0,0);
                }

            }
        });

        linearmain = (LinearLayout) findViewById(R.id.linearmain);
        catView = (ExpandableHeightGridView) findViewById(R.id.gridview);
        catView.setExpanded(true);
        // The position is the tapped item's index in GridView_Adapter. Positions 0, 1, 3, 4, 8 and
        // 9 open the mobile, data card, water, gas, electricity and DTH screens. Any other
        // position, such as 2 or 5, shows a "Coming Soon" toast. Each mapped case checks the
        // session first and sends a logged-out user to login.
        catView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch(position)
                {
                    case 0:
                        if(session.isUserLoggedIn()){
                            gv.setReloadStatus("no");
                            Intent ii=new Intent(Cash_Time_Main_Activity.this, Mobile_Recharge_Activity.class);
                            startActivity(ii);
                            overridePendingTransition(0, 0);
                        }
                        else{
                            gv.setReloadStatus("no");
                            Intent ii=new Intent(Cash_Time_Main_Activity.this, Uout_Login_CashTime.class);
                            startActivity(ii);
                            overridePendingTransition(0,0);
                        }
                        break;
                    case 1:
                        if(session.isUserLoggedIn()){
                            gv.setReloadStatus("no");
                            Intent ii=new Intent(Cash_Time_Main_Activity.this, Data_Card_Recharge_Activity.class);
                            startActivity(ii);
                            overridePendingTransition(0, 0);
                        }
                        else{
                            gv.setReloadStatus("no");
                            Intent ii=new Intent(Cash_Time_Main_Activity.this, Uout_Login_CashTime.class);
                            startActivity(ii);
                            overridePendingTransition(0,0);
                        }
                        break;

                    // Cases 3 and 4 open their screens without touching the reload status, so it
                    // keeps whatever value it had before the tap.
                    case 3:
                        if(session.isUserLoggedIn()){

                            Intent ii=new Intent(Cash_Time_Main_Activity.this, Water_Bill_Activity.class);
                            startActivity(ii);
                            overridePendingTransition(0, 0);
                        }
                        else{
                            Intent ii=new Intent(Cash_Time_Main_Activity.this, Uout_Login_CashTime.class);
                            startActivity(ii);
                            overridePendingTransition(0,0);
                        }
                        break;

                    case 4:
                        if(session.isUserLoggedIn()){

                            Intent ii=new Intent(Cash_Time_Main_Activity.this, Gas_Bill_Activity.class);
                            startActivity(ii);
                            overridePendingTransition(0, 0);
                        }
                        else{
                            Intent ii=new Intent(Cash_Time_Main_Activity.this, Uout_Login_CashTime.class);
                            startActivity(ii);
                            overridePendingTransition(0,0);
                        }
                        break;

                    case 8:
                        if(session.isUserLoggedIn()){
                            gv.setReloadStatus("no");
                            Intent ii=new Intent(Cash_Time_Main_Activity.this, Electricity_Bill_Activity.class);
                            startActivity(ii);
                            overridePendingTransition(0, 0);
                        }
                        else{
                            gv.setReloadStatus("no");
                            Intent ii=new Intent(Cash_Time_Main_Activity.this, Uout_Login_CashTime.class);
                            startActivity(ii);
                            overridePendingTransition(0,0);
                        }
                        break;
                    case 9:
                        if(session.isUserLoggedIn()){
                            gv.setReloadStatus("no");
                            Intent ii=new Intent(Cash_Time_Main_Activity.this, DTH_Recharge_Activity.class);
                            startActivity(ii);
                            overridePendingTransition(0, 0);
                        }
                        else{
                            gv.setReloadStatus("no");
                            Intent ii=new Intent(Cash_Time_Main_Activity.this, Uout_Login_CashTime.class);
                            startActivity(ii);
                            overridePendingTransition(0,0);
                        }
                        break;
                    default:
                        Toast.makeText(Cash_Time_Main_Activity.this, "Coming Soon", Toast.LENGTH_SHORT).show();
                }

            }
        });
        seeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gv.setReloadStatus("no");
                Intent ii=new Intent(Cash_Time_Main_Activity.this, AllPopular_Product_Activity.class);
                startActivity(ii);
            }
        });
        // The list view repeats the service entries from the grid, using its own adapter.
        list = (ListView) findViewById(R.id.catlist);

        catView.setAdapter(new GridView_Adapter(this));
        list.setAdapter(new ListView_Adapter(this));

        // Uses the same position-to-screen mapping as the grid. Here, cases 0 and 1 also leave the
        // reload status unchanged, and only 8 and 9 set it to "no".
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch(position)
                {
                    case 0:
                        if(session.isUserLoggedIn()){
                            Intent ii=new Intent(Cash_Time_Main_Activity.this, Mobile_Recharge_Activity.class);
                            startActivity(ii);
                            overridePendingTransition(0, 0);
                        }
                        else{
                            Intent ii=new Intent(Cash_Time_Main_Activity.this, Uout_Login_CashTime.class);
                            startActivity(ii);
                            overridePendingTransition(0,0);
                        }
                        break;
                    case 1:
                        if(session.isUserLoggedIn()){
                            Intent ii=new Intent(Cash_Time_Main_Activity.this, Data_Card_Recharge_Activity.class);
                            startActivity(ii);
                            overridePendingTransition(0, 0);
                        }
                        else{
                            Intent ii=new Intent(Cash_Time_Main_Activity.this, Uout_Login_CashTime.class);
                            startActivity(ii);
                            overridePendingTransition(0,0);
                        }
                        break;

                    case 3:
                        if(session.isUserLoggedIn()){

                            Intent ii=new Intent(Cash_Time_Main_Activity.this, Water_Bill_Activity.class);
                            startActivity(ii);
                            overridePendingTransition(0, 0);
                        }
                        else{
                            Intent ii=new Intent(Cash_Time_Main_Activity.this, Uout_Login_CashTime.class);
                            startActivity(ii);
                            overridePendingTransition(0,0);
                        }
                        break;

                    case 4:
                        if(session.isUserLoggedIn()){

                            Intent ii=new Intent(Cash_Time_Main_Activity.this, Gas_Bill_Activity.class);
                            startActivity(ii);
                            overridePendingTransition(0, 0);
                        }
                        else{
                            Intent ii=new Intent(Cash_Time_Main_Activity.this, Uout_Login_CashTime.class);
                            startActivity(ii);
                            overridePendingTransition(0,0);
                        }
                        break;

                    case 8:
                        if(session.isUserLoggedIn()){
                            gv.setReloadStatus("no");
                            Intent ii=new Intent(Cash_Time_Main_Activity.this, Electricity_Bill_Activity.class);
                            startActivity(ii);
                            overridePendingTransition(0, 0);
                        }
                        else{
                            gv.setReloadStatus("no");
                            Intent ii=new Intent(Cash_Time_Main_Activity.this, Uout_Login_CashTime.class);
                            startActivity(ii);
                            overridePendingTransition(0,0);
                        }
                        break;
                    case 9:
                        if(session.isUserLoggedIn()){
                            gv.setReloadStatus("no");
                            Intent ii=new Intent(Cash_Time_Main_Activity.this, DTH_Recharge_Activity.class);
                            startActivity(ii);
                            overridePendingTransition(0, 0);
                        }
                        else{
                            gv.setReloadStatus("no");
                            Intent ii=new Intent(Cash_Time_Main_Activity.this, Uout_Login_CashTime.class);
                            startActivity(ii);
                            overridePendingTransition(0,0);
                        }
                        break;
                    default:
                        Toast.makeText(Cash_Time_Main_Activity.this,"Coming Soon",Toast.LENGTH_SHORT).show();
                }

            }
        });


        // Icon TextViews for the wallet shortcuts and the bottom bar. Each gets the Font Awesome
        // typeface and a glyph string, just like the toolbar icons above.
        iconpay=(TextView)findViewById(R.id.pay);
        addicon=(TextView)findViewById(R.id.add);
        iconadd=(TextView)findViewById(R.id.iconadd);
        iconpass=(TextView)findViewById(R.id.passbuk);
        transMoney=(TextView)findViewById(R.id.transMoney);
        iconnearBy=(TextView)findViewById(R.id.nearBy);
        iconpay.setTypeface(typeface);
        iconpay.setText(R.string.fa_paypal);
        iconadd.setTypeface(typeface);
        iconadd.setText(R.string.fa_plus_square_o);
        iconpass.setTypeface(typeface);
        iconpass.setText(R.string.fa_bookmark);
        addicon.setTypeface(typeface);
        addicon.setText(R.string.fa_plus_square_o);
        transMoney.setTypeface(typeface);
        transMoney.setText(R.string.fa_exchange);
        iconnearBy.setTypeface(typeface);
        iconnearBy.setText(R.string.fa_map_marker);
        iconHme=(TextView)findViewById(R.id.home);
        iconPass=(TextView)findViewById(R.id.pass);
        iconPro=(TextView)findViewById(R.id.user);
        iconUpdate=(TextView)findViewById(R.id.update);
        iconHme.setTypeface(typeface);
        iconHme.setText(R.string.fa_home);
        iconPass.setTypeface(typeface);
        iconPass.setText(R.string.fa_book);
        iconPro.setTypeface(typeface);
        iconPro.setText(R.string.fa_smile_o);
        iconUpdate.setTypeface(typeface);
        iconUpdate.setText(R.string.fa_bell);

        // The category task starts on every creation. Its onPreExecute hides the category area
        // until the reply arrives.
        new AsynDataCategry().execute();
        // The reload status decides where the popular products and offers come from. "yes" fetches
        // them again from the server, and so does no value at all (a first start). "no" rebuilds
        // the rows from the lists GlobalVariables kept. Categories are fetched every time, whatever
        // this flag says.
        if(!"no".equals(gv.getReloadStatus())){

            new AsynDataProducts().execute();
            new AsynDataSliderImage().execute();

        }else{
            // Reads the product list that an earlier product task stored with setRecentPop. Rows
            // are then built from it without any network request.
            sProductList=gv.getRecentPop();

            for(int i=0;i<sProductList.size();i++){

                // Each entry gets a new productlist_designn view added to ProductList.
                // AsynDataProducts.onPostExecute fills the row the same way, so the two blocks
                // must be kept in step when the row layout changes.
                View cv= null;
                LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                cv=inflater.inflate(R.layout.productlist_designn, null);
                TextView name=(TextView)cv.findViewById(R.id.proName);
                TextView rupee=(TextView)cv.findViewById(R.id.rupee);
                TextView price=(TextView)cv.findViewById(R.id.orgPrc);
                TextView rsign=(TextView)cv.findViewById(R.id.rsign);
                TextView rsignn=(TextView)cv.findViewById(R.id.rsignn);
                ImageView pImage=(ImageView)cv.findViewById(R.id.myImageView);

                LinearLayout dislay=(LinearLayout)cv.findViewById(R.id.dislay);
                TextView dis=(TextView)cv.findViewById(R.id.dis);
                rsign.setTypeface(typeface);
                rsign.setText(R.string.fa_rupee);
                rsignn.setTypeface(typeface);
                rsignn.setText(R.string.fa_rupee);
                // The original price is drawn struck through, and rupee shows rem_price. For
                // example, price "500" with rem_price "400" shows 500 crossed out next to 400.
                price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                price.setText(sProductList.get(i).getSproduct_price());
                name.setText(sProductList.get(i).getSproduct_name());
                rupee.setText(sProductList.get(i).getRem_price());
                // The discount string is shown with a percent sign, so a discount of "15" reads
                // "15 %".
                dis.setText(""+sProductList.get(i).getDiscount()+" %");
                img=sProductList.get(i).getSproduct_image();
                // A product with an empty image path gets the local cash drawable. Otherwise
                // Picasso loads the path and shows the same drawable until the image arrives.
                if(img.equals("")){
                    pImage.setImageResource(R.drawable.cash);
                }else{
                    Picasso.with(getApplicationContext()).load(img).placeholder(R.drawable.cash).into(pImage);
                }
                String off=sProductList.get(i).getDiscount();
                // Only the exact string "0" hides the discount badge. Any other value, including
                // an empty one, keeps it visible.
                if("0".equals(off)){
                    dislay.setVisibility(View.GONE);
                }else{
                    dislay.setVisibility(View.VISIBLE);
                }
                // The index is copied into a final local so the anonymous listener can capture it.
                // Each row then opens the product at its own position.
                final int finalI = i;
                cv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen product's fields are copied one by one into gv before
                        // Single_Product_Activity starts. The product itself is not passed in the
                        // Intent.
                        gv.setShop_name(sProductList.get(finalI).getShop_name());
                        gv.setSproduct_name(sProductList.get(finalI).getSproduct_name());
                        gv.setSproduct_price(sProductList.get(finalI).getSproduct_price());
                        gv.setSproduct_description(sProductList.get(finalI).getSproduct_description());
                        gv.setSproduct_image(sProductList.get(finalI).getSproduct_image());
                        gv.setSproduct_id(sProductList.get(finalI).getSproduct_id());
                        gv.setDiscount(sProductList.get(finalI).getDiscount());
                        gv.setRem_price(sProductList.get(finalI).getRem_price());

                        gv.setReloadStatus("no");
                        Intent ii = new Intent(Cash_Time_Main_Activity.this, Single_Product_Activity.class);
                        startActivity(ii);
                    }
                });
                ProductList.addView(cv);
            }

            // Offer cards on the cached path come from the list the offer task stored with
            // setOfferList.
            sliderlist=gv.getOfferList();

            for(int i=0;i<sliderlist.size();i++){
                View cv= null;
                LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                cv=inflater.inflate(R.layout.slideritem, null);

                final TextView type=(TextView)cv.findViewById(R.id.type);
                TextView content=(TextView)cv.findViewById(R.id.content_text);
                final TextView code=(TextView)cv.findViewById(R.id.code);
                final TextView ccoupon=(TextView)cv.findViewById(R.id.ccoupon);
                ImageView img=(ImageView)cv.findViewById(R.id.flag);
                LinearLayout promoLay=(LinearLayout)cv.findViewById(R.id.promoLay);

                // Picasso loads the offer image, with the app logo shown until it arrives.
                Picasso.with(getApplicationContext()).load(sliderlist.get(i).getImage()).placeholder(R.drawable.cashtimelogo).into(img);

                type.setText(sliderlist.get(i).getCat_name());
                content.setText(sliderlist.get(i).getDescription());
                code.setText(sliderlist.get(i).getCode());
                // The dashed border is the default. An offer with no coupon deal switches to the
                // other border below.
                promoLay.setBackgroundResource(R.drawable.desh_border);

                // When coupon_deal is an empty string, the coupon text set just above is replaced
                // by "No coupon code required.", the border changes and the ccoupon label is
                // hidden.
                if(sliderlist.get(i).getCoupon_deal().equals("")){
                    code.setText("No coupon code required.");
                    promoLay.setBackgroundResource(R.drawable.desh_borderx);
                    ccoupon.setVisibility(View.GONE);
                }

                final int finalI = i;
                cv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole offer list and the tapped index are stored in gv, the index as
                        // a string. For example, tapping the third card stores "2".
                        gv.setOfferList(sliderlist);
                        gv.setIndex(String.valueOf(finalI));
                        gv.setReloadStatus("no");
                        Intent ii = new Intent(Cash_Time_Main_Activity.this, Offers_Details.class);
                        startActivity(ii);
                    }
                });

                slider.addView(cv);

            }

        }

    }
    /**
     * Loads the main categories. onPreExecute hides the category area, doInBackground fetches the
     * reply text, and onPostExecute either builds one tile per category in linearmain or shows a
     * retry dialog.
     */
    private class AsynDataCategry extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... param) {
            // The endpoint is the url1 string resource followed by "maincategory".
            String newUrl= getApplicationContext().getString(R.string.url1)+"maincategory";
            String url=newUrl;
            System.out.print("new url "+url);
            // A POST with no body is sent, on the task's background thread.
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(url);
            InputStream inputStream = null;
            String jsonResult = "";
            try {
                HttpResponse httpResponse = httpClient.execute(httpPost);
                // receive response as inputStream
                inputStream = httpResponse.getEntity().getContent();

                // On a protocol or IO failure the catch blocks only log the error, and jsonResult
                // keeps its initial empty value. isJSONValid rejects that value in onPostExecute,
                // which leads to the retry dialog.
                jsonResult = inputStreamToString(inputStream).toString();
                System.out.println("Returned Json object hello " + jsonResult.toString());

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return jsonResult;
        }

        /**
         * Hides the category tiles and their container and shows the loading animation until
         * onPostExecute runs.
         */
        protected void onPreExecute() {
            linearmain.setVisibility(View.GONE);
            viewGifcat.setVisibility(View.VISIBLE);
            catLay.setVisibility(View.GONE);
        }
        protected void onPostExecute(String result) {

            // A reply that parses as neither a JSON object nor an array takes the else branch. A
            // valid array reply such as "[]" passes this check, but the parser finds no
            // "maincategory" key, so no tiles are added.
            if (isJSONValid(result)) {
                linearmain.setVisibility(View.VISIBLE);
                viewGifcat.setVisibility(View.GONE);
                catLay.setVisibility(View.VISIBLE);
                // The parsed list replaces CategryList and is also stored in gv as the recent
                // categories.
                CategryList = returnParsedJsonObject4(result);
                gv.setRecentCat(CategryList);
                // One category_design view is inflated per category and added to linearmain. The
                // view's position matches the list index captured below.
                for (int ii = 0; ii < CategryList.size(); ii++) {
                    View cv = null;
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    cv = inflater.inflate(R.layout.category_design, null);
                    TextView catName = (TextView) cv.findViewById(R.id.catName);
                    ImageView catImg = (ImageView) cv.findViewById(R.id.catImg);
                    LinearLayout layout1 = (LinearLayout) cv.findViewById(R.id.catLayout);
                    // Each category image gets a white background, and Picasso shows the shop
                    // drawable until the image loads.
                    catImg.setBackgroundColor(Color.parseColor("#FFFFFF"));

                    catName.setText(CategryList.get(ii).getName());
                    String image = CategryList.get(ii).getImage();
                    Picasso.with(getApplicationContext()).load(image).placeholder(R.drawable.shop).into(catImg);
                    final int finalI = ii;
                    cv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only categories whose status is "1" respond to taps. Tapping any
                            // other category does nothing.
                            if (CategryList.get(finalI).getStatus().equals("1")) {
                                gv.setCatId(CategryList.get(finalI).getId());
                                // Connectivity is checked at tap time. Without a connection, a
                                // custom toast is shown and the sub-category screen is not opened.
                                ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                                Boolean isInternetPresent = cd.isConnectingToInternet();
                                if (isInternetPresent) {
                                    gv.setReloadStatus("no");
                                    Intent ii = new Intent(Cash_Time_Main_Activity.this, Sub_Category_Activity.class);
                                    startActivity(ii);
                                } else {

                                    LayoutInflater inflater = getLayoutInflater();
                                    // The custom toast inflates toastlayout, shows a message and
                                    // is placed near the bottom, 120 pixels up.
                                    View layout = inflater.inflate(R.layout.toastlayout, (ViewGroup) findViewById(R.id.toast_layout_root));
                                    TextView text = (TextView) layout.findViewById(R.id.text);
                                    text.setText("No Internet Connection !!");
                                    Toast toast = new Toast(getApplicationContext());
                                    toast.setGravity(Gravity.BOTTOM, 0, 120);
                                    toast.setDuration(Toast.LENGTH_LONG);
                                    toast.setView(layout);//setting the view of custom toast layout
                                    toast.show();
                                }


                            }

                        }
                    });

                    linearmain.addView(cv);
                }


            }
            else {

                // On an invalid reply the dialog offers Retry, which starts a new category task,
                // or Cancel, which closes this screen.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Cash_Time_Main_Activity.this);
                builder1.setMessage("Please try again...");
                // The dialog can be dismissed with the back key, but
                // setCanceledOnTouchOutside(false) below stops a tap outside it from closing it.
                builder1.setCancelable(true);
                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // A new task instance is needed because an AsyncTask can be
                                // executed only once.
                                new AsynDataCategry().execute();
                                dialog.cancel();
                            }
                        });

                builder1.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Cash_Time_Main_Activity.this.finish();
                                dialog.cancel();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();
                alert11.setCanceledOnTouchOutside(false);

            }
        }

        /**
         * Reads the whole stream line by line. readLine drops line breaks, so a multi-line reply
         * is joined into one line, which is harmless for JSON. An IOException mid-read returns
         * whatever was read up to that point.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return answer;
        }
    }
    /**
     * Loads the first page of popular products. On success it parses the reply into sProductList,
     * stores that list in gv and adds a row for each entry. On failure it offers the same Retry
     * and Cancel dialog as the category task.
     */
    private class AsynDataProducts extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... param) {
            // offset=0 and limit=10 ask the endpoint for the first ten popular products.
            String newUrl= getApplicationContext().getString(R.string.url1)+"popularproducts?offset=0"+"&limit=10";
            String url=newUrl;
            System.out.print("new url "+url);
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(url);
            InputStream inputStream = null;
            String jsonResult = "";
            try {
                HttpResponse httpResponse = httpClient.execute(httpPost);
                // receive response as inputStream
                inputStream = httpResponse.getEntity().getContent();

                jsonResult = inputStreamToString(inputStream).toString();
                System.out.println("Returned Json object hello " + jsonResult.toString());

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return jsonResult;
        }

        protected void onPreExecute() {
            // With count at 0, the loading animation shows and the product row and its header stay
            // hidden until the reply arrives.
            if (count == 0) {
                viewGifcat.setVisibility(View.VISIBLE);
                ProductList.setVisibility(View.GONE);
                popLay.setVisibility(View.GONE);
            }

        }

        protected void onPostExecute(String result) {

            if (isJSONValid(result)) {
                viewGifcat.setVisibility(View.GONE);
                ProductList.setVisibility(View.VISIBLE);
                popLay.setVisibility(View.VISIBLE);
                // returnParsedJsonObject3 appends active products to sProductList itself and
                // returns a list that nothing in that method fills. This addAll therefore leaves
                // sProductList as the parser left it.
                ArrayList<Product_GetSet> newProducts = returnParsedJsonObject3(result);
                sProductList.addAll(newProducts);
                // The same list object now in sProductList is stored in gv, where the cached path
                // of onCreate reads it back.
                gv.setRecentPop(sProductList);
                if (sProductList.size() >= 0) {

                    // Rows are added for every entry in sProductList, not only for the products
                    // from this reply.
                    for (int i = 0; i < sProductList.size(); i++) {

                        View cv = null;
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        cv = inflater.inflate(R.layout.productlist_designn, null);
                        // The Font Awesome typeface is loaded from assets again for each row built
                        // here.
                        Typeface typeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
                        TextView name = (TextView) cv.findViewById(R.id.proName);
                        TextView rupee = (TextView) cv.findViewById(R.id.rupee);
                        TextView price = (TextView) cv.findViewById(R.id.orgPrc);
                        TextView rsign = (TextView) cv.findViewById(R.id.rsign);
                        TextView rsignn = (TextView) cv.findViewById(R.id.rsignn);

                        ImageView pImage = (ImageView) cv.findViewById(R.id.myImageView);
                        LinearLayout dislay = (LinearLayout) cv.findViewById(R.id.dislay);
                        TextView dis = (TextView) cv.findViewById(R.id.dis);
                        rsign.setTypeface(typeface);
                        rsign.setText(R.string.fa_rupee);
                        rsignn.setTypeface(typeface);
                        rsignn.setText(R.string.fa_rupee);
                        price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        price.setText(sProductList.get(i).getSproduct_price());
                        name.setText(sProductList.get(i).getSproduct_name());
                        rupee.setText(sProductList.get(i).getRem_price());
                        dis.setText("" + sProductList.get(i).getDiscount() + " %");
                        img = sProductList.get(i).getSproduct_image();
                        if (img.equals("")) {
                            pImage.setImageResource(R.drawable.cash);
                        } else {
                            Picasso.with(getApplicationContext()).load(img).placeholder(R.drawable.cash).into(pImage);
                        }
                        String off = sProductList.get(i).getDiscount();
                        if ("0".equals(off)) {
                            dislay.setVisibility(View.GONE);
                        } else {
                            dislay.setVisibility(View.VISIBLE);
                        }

                        final int finalI = i;
                        cv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gv.setShop_name(sProductList.get(finalI).getShop_name());
                                gv.setSproduct_name(sProductList.get(finalI).getSproduct_name());
                                gv.setSproduct_price(sProductList.get(finalI).getSproduct_price());
                                gv.setSproduct_description(sProductList.get(finalI).getSproduct_description());
                                gv.setSproduct_image(sProductList.get(finalI).getSproduct_image());
                                gv.setSproduct_id(sProductList.get(finalI).getSproduct_id());
                                gv.setDiscount(sProductList.get(finalI).getDiscount());
                                gv.setRem_price(sProductList.get(finalI).getRem_price());

                                gv.setReloadStatus("no");
                                Intent ii = new Intent(Cash_Time_Main_Activity.this, Single_Product_Activity.class);
                                startActivity(ii);
                            }
                        });
                        ProductList.addView(cv);

                    }
                }


            } else {

                AlertDialog.Builder builder1 = new AlertDialog.Builder(Cash_Time_Main_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // Retry starts a fresh product task. Products already in
                                // sProductList stay there, so the next successful run adds rows
                                // for them again.
                                AsynDataProducts rr = new AsynDataProducts();
                                rr.execute();
                                dialog.cancel();
                            }
                        });

                builder1.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Cash_Time_Main_Activity.this.finish();
                                dialog.cancel();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();
                alert11.setCanceledOnTouchOutside(false);

            }
        }
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return answer;
        }
    }
    /**
     * Loads the offers shown as cards in the horizontal slider. On success it replaces sliderlist,
     * stores it in gv and adds one slideritem view per offer to slider.
     */
    private class AsynDataSliderImage extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... param) {
            // The endpoint is the url1 string resource followed by "offershow".
            String newUrl= getApplicationContext().getString(R.string.url1)+"offershow";
            String url=newUrl;
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(url);
            InputStream inputStream = null;
            String jsonResult = "";
            try {
                HttpResponse httpResponse = httpClient.execute(httpPost);
                // receive response as inputStream
                inputStream = httpResponse.getEntity().getContent();
                jsonResult = inputStreamToString(inputStream).toString();
                System.out.println("Returned Json object hello " + jsonResult.toString());

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return jsonResult;
        }

        protected void onPreExecute() {
            // Only the horizontal scroller is hidden while loading. This task does not use the
            // shared loading animation.
            hView.setVisibility(View.GONE);

        }
        protected void onPostExecute(String result) {

            if (isJSONValid(result)) {
                hView.setVisibility(View.VISIBLE);
                // The parsed list replaces sliderlist before any card is built. The click
                // listeners below read this same field.
                sliderlist = returnParsedJsonObject5(result);
                gv.setOfferList(sliderlist);
                for (int i = 0; i < sliderlist.size(); i++) {
                    View cv = null;
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    cv = inflater.inflate(R.layout.slideritem, null);

                    final TextView type = (TextView) cv.findViewById(R.id.type);
                    TextView content = (TextView) cv.findViewById(R.id.content_text);
                    final TextView code = (TextView) cv.findViewById(R.id.code);
                    final TextView ccoupon = (TextView) cv.findViewById(R.id.ccoupon);
                    ImageView img = (ImageView) cv.findViewById(R.id.flag);
                    LinearLayout promoLay = (LinearLayout) cv.findViewById(R.id.promoLay);

                    Picasso.with(getApplicationContext()).load(sliderlist.get(i).getImage()).placeholder(R.drawable.cashtimelogo).into(img);

                    type.setText(sliderlist.get(i).getCat_name());
                    content.setText(sliderlist.get(i).getDescription());
                    code.setText(sliderlist.get(i).getCode());
                    promoLay.setBackgroundResource(R.drawable.desh_border);

                    // The same empty-coupon rule as on the cached path applies: a message replaces
                    // the code, the border changes and the coupon label is hidden.
                    if (sliderlist.get(i).getCoupon_deal().equals("")) {
                        code.setText("No coupon code required.");
                        promoLay.setBackgroundResource(R.drawable.desh_borderx);
                        ccoupon.setVisibility(View.GONE);
                    }

                    final int finalI = i;
                    cv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gv.setOfferList(sliderlist);
                            gv.setIndex(String.valueOf(finalI));
                            gv.setReloadStatus("no");
                            Intent ii = new Intent(Cash_Time_Main_Activity.this, Offers_Details.class);
                            startActivity(ii);
                        }
                    });

                    slider.addView(cv);

                }

            }else {

                AlertDialog.Builder builder1 = new AlertDialog.Builder(Cash_Time_Main_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // Retry starts a new offer task. Cards from a successful run are
                                // not removed, because the retry dialog only appears after a
                                // failed one.
                                AsynDataSliderImage rr=new AsynDataSliderImage();
                                rr.execute();
                                dialog.cancel();
                            }
                        });

                builder1.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Cash_Time_Main_Activity.this.finish();
                                dialog.cancel();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();
                alert11.setCanceledOnTouchOutside(false);

            }
        }
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return answer;
        }
    }

    /**
     * Turns the category reply into a list. It reads the "maincategory" array and maps six string
     * fields of each item onto a CatList_GetSet.
     */
    private ArrayList<CatList_GetSet> returnParsedJsonObject4(String result){
        ArrayList<CatList_GetSet> list = new ArrayList<CatList_GetSet>();
        // Starts as an empty array, so if the reply is not an object or lacks the key, the loop
        // below runs zero times and an empty list is returned.
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jo=new JSONObject(result);
            // getJSONArray throws a JSONException when the key is missing or is not an array, and
            // the list stays empty.
            jsonArray = jo.getJSONArray("maincategory");
            System.out.print("slength2     =" + jsonArray.length());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // getString throws when a key is missing. The single try around the loop then stops
            // parsing, so a bad item at index 2 keeps items 0 and 1 and drops 2 and everything
            // after it.
            for (int i = 0; i < jsonArray.length(); i++) {
                CatList_GetSet ob;
                ob = new CatList_GetSet();
                JSONObject jsonInnerChildNode = jsonArray.getJSONObject(i);

                ob.setId(jsonInnerChildNode.getString("id"));
                ob.setName(jsonInnerChildNode.getString("name"));
                ob.setSlug(jsonInnerChildNode.getString("slug"));
                ob.setDes(jsonInnerChildNode.getString("description"));
                ob.setImage(jsonInnerChildNode.getString("image"));
                ob.setStatus(jsonInnerChildNode.getString("status"));
                list.add(ob);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Parses the "list" array of popular products. It also switches the product row and the
     * not-found label while it works, so it must run on the main thread, as it does from
     * onPostExecute.
     */
    private ArrayList<Product_GetSet> returnParsedJsonObject3(String result){
        JSONArray jsonArray = new JSONArray();
        ArrayList<Product_GetSet> list2 = new ArrayList<Product_GetSet>();

        try {
            JSONObject jo=new JSONObject(result);
            jsonArray = jo.getJSONArray("list");
            System.out.print("slength2     =" + jsonArray.length());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Same bound as i < length(). Items whose status is "0" are not collected. While no
            // active item has been collected they hide the product list and show the not-found
            // label; an active item shows the list again.
            for (int i = 0; i <= jsonArray.length()-1; i++) {
                Product_GetSet ob;
                ob = new Product_GetSet();
                JSONObject jsonInnerChildNode = jsonArray.getJSONObject(i);

                // The status is read first because it decides whether the item is collected at
                // all. A missing status key ends the loop through the JSONException handler.
                String status=jsonInnerChildNode.getString("status");

                // Example: with sProductList empty, items with statuses "0" then "1" first hide
                // the row and show the not-found label, and then the active item shows the row
                // again and is added. A "0" item that follows an active one changes nothing,
                // because the list is no longer empty.
                if(status.equals("0")){
                    if(sProductList.isEmpty()) {
                        ProductList.setVisibility(View.GONE);
                        ntfnd.setVisibility(View.VISIBLE);
                    }
                }else {
                    ProductList.setVisibility(View.VISIBLE);
                    ntfnd.setVisibility(View.GONE);
                    ob.setStatus(status);
                    ob.setSeller_id(jsonInnerChildNode.getString("seller_id"));

                    ob.setShop_name(jsonInnerChildNode.getString("shop_name"));
                    ob.setSproduct_id(jsonInnerChildNode.getString("Sproduct_id"));
                    ob.setSproduct_name(jsonInnerChildNode.getString("Sproduct_name"));
                    ob.setSproduct_price(jsonInnerChildNode.getString("Sproduct_price"));
                    ob.setSproduct_description(jsonInnerChildNode.getString("Sproduct_description"));
                    ob.setCategory(jsonInnerChildNode.getString("category"));
                    ob.setSubcategory(jsonInnerChildNode.getString("subcategory"));
                    ob.setLastcategory(jsonInnerChildNode.getString("lastcategory"));
                    ob.setSproduct_image(jsonInnerChildNode.getString("Sproduct_image"));
                    ob.setDiscount(jsonInnerChildNode.getString("discount"));
                    ob.setRem_price(jsonInnerChildNode.getString("rem_price"));
                    ob.setStatus(jsonInnerChildNode.getString("status"));
                    // Active products go straight into sProductList, not into list2.
                    sProductList.add(ob);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // list2 is returned without any items added to it. The caller's addAll therefore adds
        // nothing, and sProductList already holds the parsed products.
        return list2;
    }
    /**
     * Parses the "offershow" array into Slider_GetSet items, one per offer, following the same
     * pattern as the category parser.
     */
    private ArrayList<Slider_GetSet> returnParsedJsonObject5(String result){
        ArrayList<Slider_GetSet> list = new ArrayList<Slider_GetSet>();
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jo=new JSONObject(result);
            // The offers array is read from the "offershow" key. If it is missing, the same
            // handling applies as in the category parser.
            jsonArray = jo.getJSONArray("offershow");
            System.out.print("slength2     =" + jsonArray.length());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                Slider_GetSet ob;
                ob = new Slider_GetSet();
                JSONObject jsonInnerChildNode = jsonArray.getJSONObject(i);
                ob.setId(jsonInnerChildNode.getString("id"));
                // coupon_deal is kept separately from the "coupon" field stored as the code. The
                // slider tests coupon_deal, not the code, when deciding whether to show the coupon
                // label.
                ob.setCoupon_deal(jsonInnerChildNode.getString("coupon_deal"));
                ob.setCode(jsonInnerChildNode.getString("coupon"));
                ob.setAmount(jsonInnerChildNode.getString("amount"));
                ob.setOffer_type(jsonInnerChildNode.getString("offer_type"));
                ob.setOffer_value(jsonInnerChildNode.getString("offer_value"));
                ob.setType(jsonInnerChildNode.getString("type"));
                ob.setDate(jsonInnerChildNode.getString("date"));
                ob.setCategory(jsonInnerChildNode.getString("category"));
                ob.setMini_rupees(jsonInnerChildNode.getString("mini_rupees"));
                ob.setCat_name(jsonInnerChildNode.getString("cat_name"));
                ob.setDescription(jsonInnerChildNode.getString("description"));
                ob.setImage(jsonInnerChildNode.getString("image"));
                ob.setBanner_image(jsonInnerChildNode.getString("banner_image"));
                ob.setTerm_condition(jsonInnerChildNode.getString("term_condition"));
                list.add(ob);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Opens fund transfer for a logged-in user, or login otherwise. It has the public method
     * signature with a single View parameter that an android:onClick layout attribute requires.
     */
    public void sendmoney(View v) {
        if(session.isUserLoggedIn())
        {
            Intent ii = new Intent(this, Fund_Transfer_Activity.class);
            startActivity(ii);

            overridePendingTransition(0,0);
        }
        else {
            Intent ii = new Intent(this, Uout_Login_CashTime.class);
            startActivity(ii);
            overridePendingTransition(0,0);
        }

    }
    /**
     * Opens the profile screen with no login check, unlike the other shortcut handlers here.
     */
    public void Profile(View v) {
        Intent ii = new Intent(this, Profile_CashTime.class);
        startActivity(ii);

        overridePendingTransition(0, 0);


    }
    /**
     * Sets the reload status to "yes" in both branches before opening the balance screen or login.
     * The next creation of this screen then fetches products and offers again.
     */
    public void balance(View v) {
        if(session.isUserLoggedIn())
        {
            gv.setReloadStatus("yes");
            Intent ii = new Intent(this, Balance_cash_time_Activity.class);
            startActivity(ii);

            overridePendingTransition(0, 0);
        }
        else {
            gv.setReloadStatus("yes");
            Intent ii = new Intent(this, Uout_Login_CashTime.class);
            startActivity(ii);
            overridePendingTransition(0,0);
        }

    }

    /**
     * Opens the same balance screen as balance, with a slide animation. Here the reload status is
     * set to "yes" only for a logged-in user.
     */
    public void passBook(View v) {
        if(session.isUserLoggedIn())
        {
            gv.setReloadStatus("yes");
            Intent ii = new Intent(this, Balance_cash_time_Activity.class);
            startActivity(ii);
            overridePendingTransition(R.animator.left_to_right,R.animator.right_to_left);

        }
        else {
            Intent ii = new Intent(this, Uout_Login_CashTime.class);
            startActivity(ii);
            overridePendingTransition(0,0);
        }

    }

    /**
     * Opens the add-money screen with a slide animation for a logged-in user, or login otherwise.
     * addmoney below does the same.
     */
    public void addMoney(View v) {
        if(session.isUserLoggedIn())
        {
            Intent ii = new Intent(this, Add_Money_To_Wallet_Activity.class);
            startActivity(ii);
            overridePendingTransition(R.animator.left_to_right,R.animator.right_to_left);

        }
        else {
            Intent ii = new Intent(this, Uout_Login_CashTime.class);
            startActivity(ii);
            overridePendingTransition(0,0);
        }

    }
    /**
     * Despite the method name, a logged-in user is taken to the profile screen, with a slide
     * animation.
     */
    public void myBalance(View v) {
        if(session.isUserLoggedIn())
        {
            Intent ii = new Intent(this, Profile_CashTime.class);
            startActivity(ii);
            overridePendingTransition(R.animator.left_to_right,R.animator.right_to_left);

        }
        else {
            Intent ii = new Intent(this, Uout_Login_CashTime.class);
            startActivity(ii);
            overridePendingTransition(0,0);
        }

    }
    /**
     * Behaves the same as addMoney. Both signatures exist, so either name can be bound as a click
     * handler.
     */
    public void addmoney(View v) {
        if (session.isUserLoggedIn()) {
            Intent ii = new Intent(this, Add_Money_To_Wallet_Activity.class);
            startActivity(ii);
            overridePendingTransition(R.animator.left_to_right,R.animator.right_to_left);
        }
        else {
            Intent ii = new Intent(this, Uout_Login_CashTime.class);
            startActivity(ii);
            overridePendingTransition(0,0);
        }
    }
    /**
     * Opens the QR code screen for a logged-in user, or login otherwise, with no transition
     * animation.
     */
    public void Pay(View v) {
        if (session.isUserLoggedIn()) {
            Intent ii = new Intent(this, QR_code2.class);
            startActivity(ii);
            overridePendingTransition(0,0);
        }
        else {
            Intent ii = new Intent(this, Uout_Login_CashTime.class);
            startActivity(ii);
            overridePendingTransition(0,0);
        }
    }
    /**
     * Opens the scan-and-pay screen for a logged-in user, or login otherwise.
     */
    public void scanpay(View v) {
        if (session.isUserLoggedIn()) {
            Intent ii = new Intent(this, Scan_Pay_Activity.class);
            startActivity(ii);
            overridePendingTransition(0,0);
        }
        else {
            Intent ii = new Intent(this, Uout_Login_CashTime.class);
            startActivity(ii);
            overridePendingTransition(0,0);
        }
    }
    /**
     * Opens the nearby screen for a logged-in user, or login otherwise.
     */
    public void NearBy(View v) {
        if (session.isUserLoggedIn()) {
            Intent ii = new Intent(this, NearBy_cActivity.class);
            startActivity(ii);
            overridePendingTransition(0,0);
        }
        else {
            Intent ii = new Intent(this, Uout_Login_CashTime.class);
            startActivity(ii);
            overridePendingTransition(0,0);
        }
    }
    /**
     * True for two seconds after a first back press. A second press within that window leaves the
     * screen.
     */
    boolean doubleBackToExitPressedOnce=false;
    @Override
    public void onBackPressed() {
        // An open drawer takes priority: back closes it and does not count toward exiting.
        if(drawer_layout.isDrawerOpen(Gravity.LEFT))
            drawer_layout.closeDrawers();

        else if(doubleBackToExitPressedOnce){
            super.onBackPressed();
        }
        else{
            // Example: a press at 0 ms sets the flag and shows the toast, and a second press
            // before 2000 ms falls through to super.onBackPressed. A press after the Handler
            // clears the flag starts the cycle over.
            doubleBackToExitPressedOnce = true;
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.toastlayout,(ViewGroup) findViewById(R.id.toast_layout_root));
            TextView text = (TextView) layout.findViewById(R.id.text);
            text.setText("Press back again to exit !!");
            Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.BOTTOM,0,120);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);//setting the view of custom toast layout
            toast.show();

            // The Handler is created on the main thread, so the reset runs there after 2000 ms and
            // needs no locking.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);

        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cash__time__main_, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home item toggles the left drawer, matching the listbar icon. All other
        // items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            if(drawer_layout.isDrawerOpen(Gravity.LEFT)){
                drawer_layout.closeDrawer(Gravity.LEFT);
            }else{
                drawer_layout.openDrawer(Gravity.LEFT);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The service grid. It is assigned in onCreate and expanded before its adapter and click
     * listener are set.
     */
    ExpandableHeightGridView catView;
    /**
     * Returns true if the text parses as either a JSON object or a JSON array. For example, "{}"
     * and "[]" pass, while an empty reply or an HTML error page fails. The parsers above need an
     * object, so an array reply passes here but yields empty lists.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Offers shown in the slider. It is set by the offer task or read from gv on the cached path,
     * and each card's click listener passes the whole list back to gv along with its index.
     */
    ArrayList<Slider_GetSet> sliderlist;
    /**
     * Icon TextViews assigned and given glyphs in onCreate. iconpass and iconPass are separate
     * fields bound to different view ids.
     */
    TextView iconHme,iconPro,iconPass,iconnearBy,iconpass;
    TextView listbar,srch,iconUpdate,iconpay,iconadd;
}
