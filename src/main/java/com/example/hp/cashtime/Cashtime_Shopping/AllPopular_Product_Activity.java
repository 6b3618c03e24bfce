/*
 * Shows a grid of popular products fetched from the server ten at a time, with a cart button whose
 * behaviour depends on login and cart state. onCreate wires up the views and starts the first
 * AsynDataProducts request; each later request is started by the grid's load-more callback after
 * count is raised by 10. Each response is checked by isJSONValid, parsed into the shared
 * sProductList, and shown through one allProductAdapter that is built on the first page and
 * notified after every page. Tapping a product copies its fields into the app-wide GlobalVariables
 * before the product screen opens.
 */
package com.example.hp.cashtime.Cashtime_Shopping;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.hp.cashtime.Cashtime_RechargeMlm.GlobalVariables;
import com.example.hp.cashtime.Cashtime_RechargeMlm.LoadMoreGridView;
import com.example.hp.cashtime.Cashtime_RechargeMlm.PlayGifView;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Uout_Login_CashTime;
import com.example.hp.cashtime.Cashtime_RechargeMlm.UserSessionManager;
import com.example.hp.cashtime.R;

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

public class AllPopular_Product_Activity extends AppCompatActivity {
    UserSessionManager session;
    GlobalVariables gv;
    Toolbar toolbar;
    TextView cart;
    allProductAdapter adapter;
    /**
     * The same list object is handed to the adapter on the first page, so items appended later
     * appear once notifyDataSetChanged runs.
     */
    ArrayList<Product_GetSet> sProductList;
    LoadMoreGridView showList;
    TextView srcntfnd;
    /**
     * Offset sent to the server. It starts at 0 and grows by 10 per load-more, and 0 also marks
     * the first page in onPreExecute and onPostExecute.
     */
    int count = 0;
    PlayGifView pGif;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_popular__product_);
        // The application object is cast to GlobalVariables, which holds the cart status, reload
        // status and the selected product across screens.
        gv=((GlobalVariables) getApplicationContext());
        session=new UserSessionManager(getApplicationContext());
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        sProductList = new ArrayList<>();
        toolbar.setTitle("Popular Products");
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Typeface typeface=Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        showList = (LoadMoreGridView)findViewById(R.id.ProductList);
        srcntfnd = (TextView)findViewById(R.id.srcntfnd);
        pGif = (PlayGifView)findViewById(R.id.viewGifcat);
        pGif.setImageResource(R.drawable.ellipsis);
        cart = (TextView) findViewById(R.id.cart);
        cart.setTypeface(typeface);
        cart.setText(R.string.fa_shopping_bag);
        TextView noty=(TextView)findViewById(R.id.noty);
        // The badge is shown only for a logged-in user whose cart status is "1"; when logged out,
        // noty keeps the visibility set in the layout.
        if (session.isUserLoggedIn()) {
            if(gv.getCartStatus().equals("1")){
                noty.setVisibility(View.VISIBLE);
            }else{
                noty.setVisibility(View.GONE);
            }
        }
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three outcomes: logged in with status "1" opens the cart, logged in with any
                // other status shows an error dialog, and logged out opens the login screen.
                if (session.isUserLoggedIn()) {
                    if(gv.getCartStatus().equals("1")){
                        gv.setReloadStatus("no");
                        Intent ii = new Intent(AllPopular_Product_Activity.this, UserCart_Activity.class);
                        startActivity(ii);
                        overridePendingTransition(0,0);

                    }
                    else {
                        new SweetAlertDialog(AllPopular_Product_Activity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Your Cart Is Empty.")
                                .show();
                    }
                }else {
                    gv.setReloadStatus("no");
                    Intent ii = new Intent(AllPopular_Product_Activity.this, Uout_Login_CashTime.class);
                    startActivity(ii);
                    overridePendingTransition(0,0);
                }
            }
        });
        // The first page, at offset 0, is requested as soon as the screen is built.
        new AsynDataProducts().execute();
        showList.setOnLoadMoreListener(new LoadMoreGridView.OnLoadMoreListener(){
            @Override
            public void onLoadMore() {
                // Example: after the first page count is 0; the first load-more makes it 10 and
                // requests offset=10&limit=10, the next makes it 20.
                count = count+10;
                new AsynDataProducts().execute();
            }
        });
        showList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Intent below carries no extras; the tapped product is passed by these shared
                // fields, read by position from sProductList.
                gv.setShop_name(sProductList.get(position).getShop_name());
                gv.setSproduct_name(sProductList.get(position).getSproduct_name());
                gv.setSproduct_price(sProductList.get(position).getSproduct_price());
                gv.setSproduct_description(sProductList.get(position).getSproduct_description());
                gv.setSproduct_image(sProductList.get(position).getSproduct_image());
                gv.setSproduct_id(sProductList.get(position).getSproduct_id());
                gv.setDiscount(sProductList.get(position).getDiscount());
                gv.setRem_price(sProductList.get(position).getRem_price());
                Intent ii=new Intent(AllPopular_Product_Activity.this,Single_Product_Activity.class);
                startActivity(ii);
            }
        });
    }
    /**
     * Expects an object whose "list" key holds an array. If the text is not such an object, the
     * exception is printed and jsonArray stays empty, so nothing is added.
     */
    private ArrayList<Product_GetSet> returnParsedJsonObject3(String result){
        ArrayList<Product_GetSet> list2 = new ArrayList<>();
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonResponse = new JSONObject(result);
            jsonArray = jsonResponse.getJSONArray("list");
            System.out.print("slength2     =" + jsonArray.length());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // A missing key in any element throws and ends the loop, so elements before it stay in
            // sProductList and the rest of the page is dropped.
            for(int i = 0; i<=jsonArray.length()-1;i++)
            {
                Product_GetSet ob = new Product_GetSet();
                JSONObject jsonInnerChildNode=jsonArray.getJSONObject(i);
                // The value is discarded, but getString throws on a missing key, so an element
                // without "status" is dropped before anything is set on it.
                jsonInnerChildNode.getString("status");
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
                sProductList.add(ob);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list2;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_all_popular__product_, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; every other item goes to the superclass.
        int id = item.getItemId();
        boolean flag;
        if (id == android.R.id.home) {
            finish();
            flag = true;
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }
    /**
     * org.json rejects an empty string, so the empty result doInBackground returns after a network
     * error makes this false and leads to the retry dialog.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException e) {
            // a JSON array counts as valid as well
            try {
                new JSONArray(test);
            } catch (JSONException e1) {
                return false;
            }
        }
        return true;
    }
    private class AsynDataProducts extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String newUrl = getApplicationContext().getString(R.string.url1);
            // Example: with count 20 the request goes to the base URL from resources followed by
            // popularproducts?offset=20&limit=10. It is sent as a POST with no body.
            String url = newUrl+"popularproducts?offset=" + String.valueOf(count) + "&limit=" + "10";
            System.out.print("new url "+url);
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(url);
            // Starts empty, so any failure below returns an empty string instead of null.
            String jsonResult = "";
            try {
                HttpResponse response = httpClient.execute(httpPost);
                jsonResult = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
            // Only the first page swaps the grid for the loading GIF; later pages leave the grid
            // on screen while they load.
            if (count == 0) {
                pGif.setVisibility(View.VISIBLE);
                showList.setVisibility(View.GONE);
            }
        }
        protected void onPostExecute(String result) {
            // A bare JSON array also passes this check, but the parser then finds no "list" object
            // and adds nothing.
            if (isJSONValid(result)) {
                pGif.setVisibility(View.GONE);
                showList.setVisibility(View.VISIBLE);
                ArrayList<Product_GetSet> newProducts = returnParsedJsonObject3(result);
                // newProducts is always empty (see the parser), so this adds nothing. The page was
                // already appended while parsing.
                sProductList.addAll(newProducts);
                // An empty list after parsing shows the not-found text and leaves the adapter
                // untouched.
                if (sProductList.size() == 0) {
                    srcntfnd.setVisibility(View.VISIBLE);
                } else {
                    // The adapter is created once, at offset 0, around the shared list; later
                    // pages reuse it.
                    if (count == 0) {
                        adapter = new allProductAdapter(AllPopular_Product_Activity.this, sProductList);
                        showList.setAdapter(adapter);
                    }
                    // Ends the grid's load-more state before the adapter redraws with the newly
                    // appended items.
                    showList.onLoadMoreComplete();
                    adapter.notifyDataSetChanged();
                }
            } else {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(AllPopular_Product_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // An AsyncTask can run only once, so a fresh task is made. count is
                        // unchanged, so the same page is requested again.
                        AsynDataProducts rr = new AsynDataProducts();
                        rr.execute();
                        dialog.cancel();
                    }
                });

                builder1.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel closes the whole screen, not just the dialog.
                                finish();
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();
                // Touches outside the dialog no longer dismiss it, though the back key still can
                // because it is cancelable.
                alert11.setCanceledOnTouchOutside(false);
            }
        }

        // Converting InputStream to String
        private StringBuilder inputStreamToString(InputStream is) {
            // readLine strips line breaks, so the joined text has none; if reading fails midway,
            // whatever was read so far is returned.
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = br.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return answer;
        }
    }
}
