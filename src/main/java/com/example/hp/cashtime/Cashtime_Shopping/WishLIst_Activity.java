/*
 * Shows the logged-in user's wishlist in a grid. onCreate checks the session, builds the toolbar
 * and grid, and starts AsynDataWishList. That task posts the user id, then on the UI thread parses
 * the reply with returnParsedJsonObject and either shows the not-found text or sets the adapter.
 * The parsed list is kept in a field that the click handler indexes by position, copying the
 * chosen product into GlobalVariables before opening Single_Product_Activity. An invalid reply
 * hands a restart of the task to ServerCall.retryOrClose.
 */
package com.example.hp.cashtime.Cashtime_Shopping;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.hp.cashtime.Cashtime_RechargeMlm.GlobalVariables;
import com.example.hp.cashtime.Cashtime_RechargeMlm.ServerCall;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Uout_Login_CashTime;
import com.example.hp.cashtime.Cashtime_RechargeMlm.UserSessionManager;
import com.example.hp.cashtime.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's wishlist from wishlistshow; a tap opens the product. A logged-out user is sent to login.
 */
public class WishLIst_Activity extends AppCompatActivity {
    Toolbar toolbar;
    GridView wishList;
    TextView ntfnd;
    /**
     * Assigned only in onPostExecute and read by the click handler, so grid positions map onto the
     * same list the adapter was built from.
     */
    ArrayList<Product_GetSet> list;
    ProgressDialog progressDialog;
    UserSessionManager session;
    GlobalVariables gv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new UserSessionManager(getApplicationContext());
        // The redirect returns before setContentView, so no view, toolbar or network task is set
        // up for a logged-out user.
        if (!session.isUserLoggedIn()) {
            Intent ii = new Intent(this, Uout_Login_CashTime.class);
            startActivity(ii);
            finish();
            return;
        }
        setContentView(R.layout.activity_wish_list);
        // The application object is cast to GlobalVariables, the app-wide store the click handler
        // writes the chosen product into.
        gv = (GlobalVariables) getApplicationContext();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("My Wishlist");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ntfnd = (TextView) findViewById(R.id.ntfnd);
        wishList = (GridView) findViewById(R.id.wishList);
        wishList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gv.setShop_name(list.get(position).getShop_name());
                gv.setSproduct_name(list.get(position).getSproduct_name());
                gv.setSproduct_price(list.get(position).getSproduct_price());
                gv.setSproduct_description(list.get(position).getSproduct_description());
                gv.setSproduct_image(list.get(position).getSproduct_image());
                gv.setSproduct_id(list.get(position).getSproduct_id());
                gv.setDiscount(list.get(position).getDiscount());
                gv.setRem_price(list.get(position).getRem_price());
                // The Intent carries no extras; the product screen gets the choice only through
                // the fields just set on gv.
                Intent ii = new Intent(WishLIst_Activity.this, Single_Product_Activity.class);
                startActivity(ii);
            }
        });
        new AsynDataWishList().execute();
    }

    /**
     * Reads the "wishlist" array into rows. A row that holds only a status (the server's empty-list
     * row) ends the loop through the catch below and is not added.
     */
    private ArrayList<Product_GetSet> returnParsedJsonObject(String result) {
        ArrayList<Product_GetSet> list = new ArrayList<>();
        // Starting from an empty array means a reply without a "wishlist" key yields an empty
        // list, which shows the not-found text.
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray = new JSONObject(result).getJSONArray("wishlist");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The try wraps the whole loop, so the first row missing any key stops parsing and
            // keeps only the rows before it. For example, with three rows where the second lacks
            // "discount", only the first is returned.
            for (int i = 0; i <= jsonArray.length() - 1; i++) {
                Product_GetSet ob = new Product_GetSet();
                JSONObject jsonInnerChildNode = jsonArray.getJSONObject(i);
                ob.setStatus(jsonInnerChildNode.getString("status"));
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
                list.add(ob);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private class AsynDataWishList extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", session.getUserId()));
            // The endpoint is the url1 string resource with "wishlistshow" appended, posted with
            // the session's user id as the only parameter.
            return ServerCall.post(getApplicationContext().getString(R.string.url1) + "wishlistshow", params);
        }

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled by back or by an outside touch, so the screen stays
            // blocked until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(WishLIst_Activity.this, R.style.MyTheme);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (ServerCall.isJSONValid(result)) {
                list = returnParsedJsonObject(result);
                // With no rows the grid gets no adapter and only the not-found text appears.
                if (list.size() == 0) {
                    ntfnd.setVisibility(View.VISIBLE);
                } else {
                    wishList.setAdapter(new allProductAdapter(WishLIst_Activity.this, list));
                }
            } else {
                // A new task is built for the retry because an AsyncTask instance can execute only
                // once.
                ServerCall.retryOrClose(WishLIst_Activity.this, () -> new AsynDataWishList().execute());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just closes this screen, returning to whichever screen opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
