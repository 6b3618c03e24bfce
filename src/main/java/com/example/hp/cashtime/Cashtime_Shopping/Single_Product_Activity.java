/*
 * Shows the detail screen for one product whose fields are read from the application-wide
 * GlobalVariables object, and lets a logged-in user add it to the cart or the wishlist. onCreate
 * fills the views, applies an icon font to the button glyphs and wires the search, cart, quantity
 * and wishlist handlers. Each add runs an AsyncTask: onPreExecute shows the shared
 * progressDialog1, doInBackground POSTs the user and product ids (plus the quantity for the cart)
 * as a query string, and onPostExecute checks isJSONValid, reads the "msg" reply through a parse
 * helper and shows a toast or dialog. A reply that is not JSON offers Retry or closes the screen,
 * and logged-out users are sent to the login screen instead. A successful cart add sets the cart
 * status to "1", which the cart icon and badge test.
 */
package com.example.hp.cashtime.Cashtime_Shopping;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.hp.cashtime.Cashtime_RechargeMlm.GlobalVariables;
import com.example.hp.cashtime.Cashtime_RechargeMlm.SearchProductActivity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Uout_Login_CashTime;
import com.example.hp.cashtime.Cashtime_RechargeMlm.UserSessionManager;
import com.example.hp.cashtime.R;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Single_Product_Activity extends AppCompatActivity {

    ImageView proImg;
    /**
     * quan shows the current value of qua, and the cart request reads the count back from this
     * view's text rather than from qua.
     */
    TextView proName,proDecs,iconShare,dis,oriPrc,wishlist,rs1,proPrc,iconWish,rs,minus,plus,addcart,quan;
    String img;
    UserSessionManager session;
    GlobalVariables gv;
    /**
     * Shared by both tasks: each onPreExecute overwrites it with a new dialog, and each
     * onPostExecute dismisses whichever one is stored at that moment.
     */
    ProgressDialog progressDialog1;
    Toolbar toolBar;
    EditText userPin;
    TextView btnChk,srch,cart;
    /**
     * Starts at 1, and the plus and minus handlers keep it within 1 to 10.
     */
    int  qua=1;
    LinearLayout dislay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single__product_);

        // Keeps the soft keyboard hidden when the screen opens, even though userPin is an editable
        // field.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        session=new UserSessionManager(this);
        // The application object is cast directly, so this only works when the manifest declares
        // GlobalVariables as the application class; otherwise the cast throws ClassCastException.
        gv= (GlobalVariables) getApplicationContext();

        toolBar=(Toolbar)findViewById(R.id.toolbar);
        toolBar.setTitle("Product Details");
        toolBar.setTitleTextColor(getResources().getColor(R.color.black));
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The R.string.fa_* texts set below render as icons only when a view uses this typeface,
        // so each icon view gets both calls.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");


        rs=(TextView) findViewById(R.id.rs);
        rs1=(TextView) findViewById(R.id.rs1);

        iconShare=(TextView) findViewById(R.id.iconShare);
        iconWish=(TextView) findViewById(R.id.iconWish);

        oriPrc=(TextView) findViewById(R.id.oriPrc);

        proName=(TextView) findViewById(R.id.proName);
        btnChk=(TextView) findViewById(R.id.btnChk);

        proDecs=(TextView) findViewById(R.id.proDecs);
        proImg=(ImageView)findViewById(R.id.proImg);
        userPin=(EditText) findViewById(R.id.userPin);
        proPrc=(TextView)findViewById(R.id.proPrc);

        dis=(TextView)findViewById(R.id.dis);
        dislay=(LinearLayout)findViewById(R.id.dislay);

        srch=(TextView)findViewById(R.id.srch);
        cart=(TextView)findViewById(R.id.cart);

        srch.setTypeface(typeface);
        cart.setTypeface(typeface);

        srch.setText(R.string.fa_search);
        cart.setText(R.string.fa_shopping_bag);

        srch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii = new Intent(Single_Product_Activity.this,SearchProductActivity.class);
                startActivity(ii);
            }
        });

        final TextView noty = (TextView) findViewById(R.id.noty);

        // The badge is only updated for a logged-in user; for a logged-out user it keeps the
        // visibility from the layout.
        if (session.isUserLoggedIn()){

            // Only the exact string "1" counts as a non-empty cart; any other value hides the
            // badge.
            if (gv.getCartStatus().equals("1")){
                noty.setVisibility(View.VISIBLE);
            }else {
                noty.setVisibility(View.GONE);
            }
        }

        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (session.isUserLoggedIn()){

                    // A logged-in user with any cart status other than "1" gets an error dialog
                    // instead of the cart screen.
                    if (gv.getCartStatus().equals("1")) {
                        Intent ii = new Intent(Single_Product_Activity.this,UserCart_Activity.class);
                        startActivity(ii);
                        overridePendingTransition(0, 0);

                    }
                    else {
                        new SweetAlertDialog(Single_Product_Activity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Your Cart Is Empty.")
                                .show();
                    }

                }

                else {

                    Intent ii = new Intent(Single_Product_Activity.this,Uout_Login_CashTime.class);
                    startActivity(ii);
                    overridePendingTransition(0, 0);

                }


            }
        });



        // OR-ing the flag keeps the paint flags the view already has and adds the strike-through
        // line.
        oriPrc.setPaintFlags(oriPrc.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        oriPrc.setText("₹ "+gv.getSproduct_price());

        // For example a discount of "15" is shown as "15 % Off".
        dis.setText(gv.getDiscount()+" % Off");


        proName.setText(gv.getSproduct_name());

        //Image View
        img = gv.getSproduct_image();
        // The image value must be non-null here; an empty string uses the bundled drawable,
        // otherwise Picasso loads the URL in the background and shows the same drawable until it
        // arrives.
        if (img.equals("")) {
            proImg.setImageResource(R.drawable.cash);
        } else {
            Picasso.with(getApplicationContext()).load(img).placeholder(R.drawable.cash).into(proImg);

        }

        // Only the exact text "0" hides the discount row, so a value such as "0.0" would still
        // show it.
        if (gv.getDiscount().equals("0")){
            dislay.setVisibility(View.GONE);
        }else {

            dislay.setVisibility(View.VISIBLE);

        }


        // fromHtml parses the markup and toString drops the styling, so "<b>Soft</b> cotton"
        // becomes "Soft cotton".
        String decs= Html.fromHtml(gv.getSproduct_description()).toString();
        proDecs.setText(decs);
        proPrc.setText(gv.getRem_price());

        //Button
        addcart = (TextView) findViewById(R.id.addCart);
        wishlist=(TextView) findViewById(R.id.wishList);

        wishlist.setTypeface(typeface);
        wishlist.setText(R.string.fa_heart_o);

        iconWish.setTypeface(typeface);
        iconWish.setText(R.string.fa_shopping_cart);




        // One animation instance drives both buttons, so they shake together.
        Animation animShake = AnimationUtils.loadAnimation(this, R.anim.shake);
        wishlist.startAnimation(animShake);
        addcart.startAnimation(animShake);

        //Quantity
        minus = (TextView) findViewById(R.id.minus);
        plus = (TextView) findViewById(R.id.plus);
        quan=(TextView) findViewById(R.id.quantity);

        // Shows the starting count of 1.
        quan.setText(""+qua);
        if (qua==0){
            minus.setTextColor(Color.GRAY);
        }else {
            minus.setTextColor(Color.BLACK);

        }


        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the lower bound the count is left alone and only the minus sign turns grey;
                // for example pressing minus at 2 shows 1 and leaves it black until pressed again.
                if (qua==1){
                    minus.setTextColor(Color.GRAY);
                }else {
                    qua--;
                    quan.setText(""+qua);
                    minus.setTextColor(Color.BLACK);
                    plus.setTextColor(Color.BLACK);

                }
            }
        });

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the upper bound of 10 the count stops growing and the plus sign turns grey.
                if (qua==10){
                    plus.setTextColor(Color.GRAY);
                }else {

                    qua++;
                    quan.setText(""+qua);
                    plus.setTextColor(Color.BLACK);
                    minus.setTextColor(Color.BLACK);
                }
            }
        });



        rs.setTypeface(typeface);
        rs.setText(R.string.fa_rupee);

        rs1.setTypeface(typeface);
        rs1.setText(R.string.fa_star);

        iconShare.setTypeface(typeface);
        iconShare.setText(R.string.fa_share);


        addcart.setTypeface(typeface);
        addcart.setText(R.string.fa_shopping_basket);

        minus.setTypeface(typeface);
        minus.setText(R.string.fa_minus_circle);


        plus.setTypeface(typeface);
        plus.setText(R.string.fa_plus_circle);


        wishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (session.isUserLoggedIn()) {
                    // The filled heart is shown before the server has answered.
                    wishlist.setText(R.string.fa_heart);
                    new AsynDataAddtoWishlist().execute();

                } else {
                    Intent ii = new Intent(Single_Product_Activity.this, Uout_Login_CashTime.class);
                    startActivity(ii);
                    overridePendingTransition(0, 0);


                }


            }
        });



    }

    /**
     * Opens FullImage without any extras; its signature takes a View so it can serve as a layout
     * click handler.
     */
    public void fulImage(View v) {
        Intent ii = new Intent(this, FullImage.class);
        startActivity(ii);
        overridePendingTransition(0, 0);


    }

    /**
     * Starts the add-to-cart request for a logged-in user; a logged-out user goes to the login
     * screen and nothing is sent.
     */
    public void showCart(View v) {
        if (session.isUserLoggedIn()) {
            new AsynDataAddtoCart().execute();
        } else {
            Intent ii = new Intent(this, Uout_Login_CashTime.class);
            startActivity(ii);
            overridePendingTransition(0, 0);


        }


    }


    /**
     * Reads "msg" from the first element of the "cart" array. If the array or the key is missing
     * or the array is empty, this returns null, and onPostExecute then shows nothing.
     */
    private String returnParsedJsonObject(String result) {
        JSONObject resultObject = null;
        String valid1 = null;
        JSONArray jsonArray = new JSONArray();

        try {
            resultObject = new JSONObject(result);
            jsonArray = resultObject.getJSONArray("cart");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            valid1 = jsonArray.getJSONObject(0).getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valid1;
    }
    /**
     * Same as returnParsedJsonObject but reads "msg" from the first element of the "wishlist"
     * array, returning null when the key, the array or its first element is missing.
     */
    private String returnParsedJsonObject0(String result) {
        JSONObject resultObject = null;
        String valid1 = null;
        JSONArray jsonArray = new JSONArray();

        try {
            resultObject = new JSONObject(result);
            jsonArray = resultObject.getJSONArray("wishlist");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            valid1 = jsonArray.getJSONObject(0).getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valid1;
    }


    /**
     * Sends one add-to-cart request; a new instance is needed for each request.
     */
    private class AsynDataAddtoCart extends AsyncTask<String, Void, String> {
        /**
         * Appends "?" unless already present, then the URL-encoded pairs, so a base ending in
         * "addtocart" with user 5, quantity 2 and product 9 becomes
         * "...addtocart?user_id=5&quan=2&p_id=9".
         */
        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))
                url += "?";

            List<NameValuePair> params = new LinkedList<NameValuePair>();
            String paramString = null;


            params.add(new BasicNameValuePair("user_id", session.getUserId()));
            // The quantity is the text of the quan view, which the plus and minus handlers keep
            // equal to qua.
            params.add(new BasicNameValuePair("quan", quan.getText().toString()));
            params.add(new BasicNameValuePair("p_id", gv.getSproduct_id()));


            paramString = URLEncodedUtils.format(params, "utf-8");

            url += paramString;
            return url;
        }

        @Override
        protected String doInBackground(String... params) {


            // The endpoint name is appended to the url1 string resource, so that resource must end
            // where the path segment should start.
            String url = getApplicationContext().getString(R.string.url1) + "addtocart";
            String newUrl = addLocationToUrl(url);
            System.out.println("new Url" + newUrl);

            // A new client is made for each request, and the POST carries no body: all values
            // travel in the URL.
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());

            HttpPost httpPost = new HttpPost(newUrl);

            // Stays empty when the request throws, and isJSONValid rejects an empty string, so
            // network failures lead to the Retry dialog.
            String jsonResult = "";
            try {
                HttpResponse response = httpClient.execute(httpPost);
                jsonResult = inputStreamToString(response.getEntity().getContent()).toString();


                System.out.println("Returned Json object hello " + jsonResult.toString());

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return jsonResult;

        }



        @Override
        protected void onPreExecute() {

            // Runs on the UI thread before doInBackground starts, so the blocking dialog is
            // visible for the whole request.
            progressDialog1 = new ProgressDialog(Single_Product_Activity.this, R.style.MyTheme);
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog1.setCancelable(false);
            progressDialog1.setCanceledOnTouchOutside(false);
            progressDialog1.show();

        }

        @Override
        protected void onPostExecute(String result) {
            if (isJSONValid(result)) {
                String valid1=returnParsedJsonObject(result);

                // Only these three exact messages produce feedback; any other or null message
                // shows nothing, though the progress dialog is still dismissed.
                if ("cart add".equals(valid1)){
                    // Marks the cart as non-empty for the cart icon handler; the badge is only set
                    // in onCreate, so it does not change here.
                    gv.setCartStatus("1");
                    Toast.makeText(getApplicationContext(), "Added to cart.", Toast.LENGTH_SHORT).show();



                }
                else if ("user not exist".equals(valid1)){
                    new SweetAlertDialog(Single_Product_Activity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("User Not Exist")
                            .show();


                }
                else if("error occur".equals(valid1)){

                    new SweetAlertDialog(Single_Product_Activity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Some system error occur")
                            .show();
                }

                progressDialog1.dismiss();
            } else {
                // The progress dialog is dismissed before the Retry dialog is built so the two are
                // not shown together.
                progressDialog1.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Single_Product_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);

                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // A fresh task is created because an AsyncTask instance can only
                                // be executed once.
                                new AsynDataAddtoCart().execute();
                                dialog.cancel();
                            }
                        });

                builder1.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel closes the whole product screen, not just the dialog.
                                finish();
                                dialog.cancel();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();
                alert11.setCanceledOnTouchOutside(false);
            }






        }
        /**
         * Joins the lines without separators; JSON ignores the dropped line breaks, and an
         * IOException mid-read returns the partial text, which isJSONValid will usually reject.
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
     * Same request cycle as AsynDataAddtoCart, but calls "addtowishlist" without a quantity and
     * parses the reply with returnParsedJsonObject0.
     */
    private class AsynDataAddtoWishlist extends AsyncTask<String, Void, String> {
        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))
                url += "?";

            List<NameValuePair> params = new LinkedList<NameValuePair>();
            String paramString = null;


            params.add(new BasicNameValuePair("user_id", session.getUserId()));
            // Only the user and product ids are sent, so the wishlist entry has no quantity.
            params.add(new BasicNameValuePair("p_id", gv.getSproduct_id()));


            paramString = URLEncodedUtils.format(params, "utf-8");

            url += paramString;
            return url;
        }

        @Override
        protected String doInBackground(String... params) {


            String url = getApplicationContext().getString(R.string.url1) + "addtowishlist";
            String newUrl = addLocationToUrl(url);
            System.out.println("new Url" + newUrl);

            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());

            HttpPost httpPost = new HttpPost(newUrl);

            String jsonResult = "";
            try {
                HttpResponse response = httpClient.execute(httpPost);
                jsonResult = inputStreamToString(response.getEntity().getContent()).toString();


                System.out.println("Returned Json object hello " + jsonResult.toString());

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return jsonResult;

        }



        @Override
        protected void onPreExecute() {

            progressDialog1 = new ProgressDialog(Single_Product_Activity.this, R.style.MyTheme);
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog1.setCancelable(false);
            progressDialog1.setCanceledOnTouchOutside(false);
            progressDialog1.show();

        }

        @Override
        protected void onPostExecute(String result) {
            if (isJSONValid(result)) {
                String valid1=returnParsedJsonObject0(result);

                if ("wishlist add".equals(valid1)){

                    // Sets the filled heart again on a confirmed add, the same glyph the click
                    // handler already showed.
                    wishlist.setText(R.string.fa_heart);
                    Toast.makeText(Single_Product_Activity.this, "Added to wishlist.", Toast.LENGTH_SHORT).show();
                }
                else if ("Product is already exist".equals(valid1)){

                    // A duplicate add only shows a toast; the heart keeps the filled glyph set on
                    // click.
                    Toast.makeText(Single_Product_Activity.this, "Product is already exist in wishlist.", Toast.LENGTH_SHORT).show();


                }
                else if("error occur".equals(valid1)){

                    new SweetAlertDialog(Single_Product_Activity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Some system error occur")
                            .show();
                }

                progressDialog1.dismiss();
            } else {
                progressDialog1.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Single_Product_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);

                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // A fresh task is created because an AsyncTask instance can only
                                // be executed once.
                                new AsynDataAddtoWishlist().execute();
                                dialog.cancel();
                            }
                        });

                builder1.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel closes the whole product screen, not just the dialog.
                                finish();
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_single__product_, menu);

        // Returning true makes the inflated menu visible.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home arrow closes this screen and returns to the previous one.
        if (id == android.R.id.home) {
            finish();
            return true;

        }

        else if (id==R.id.cart){

            // Unlike the cart icon in the layout, this menu item opens the cart for any logged-in
            // user without checking the cart status.
            if (session.isUserLoggedIn()) {
                Intent ii = new Intent(this,UserCart_Activity.class);
                startActivity(ii);
                overridePendingTransition(0, 0);

            }

            else {

                Intent ii = new Intent(this, Uout_Login_CashTime.class);
                startActivity(ii);
                overridePendingTransition(0, 0);


            }



        }   else if (id==R.id.search){

            Intent ii = new Intent(this,SearchProductActivity.class);
            startActivity(ii);

        }


        // The cart and search branches fall through to here rather than returning true themselves.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Accepts text that parses as either a JSON object or a JSON array: "" and "Error" fail both,
     * while "[]" passes even though the parse helpers then find no "msg" and return null.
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


}
