/*
 * Activity that lists the logged-in user's orders. onCreate starts AsynDataOrderList, which posts
 * the session's user id to "orderlist" in the background while a blocking progress dialog shows.
 * onPostExecute parses valid JSON into Orders_GetSet rows for Orders_Adapter and shows the
 * not-found text when there are none. Anything else goes to ServerCall.retryOrClose.
 */
package com.example.hp.cashtime.Cashtime_Shopping;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hp.cashtime.Cashtime_RechargeMlm.ServerCall;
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
 * The user's orders from orderlist, shown in Orders_Adapter (whose rows open
 * OrderDetail_activity).
 */
public class OrderList_activity extends AppCompatActivity {
    Toolbar toolbar;
    ListView orderList;
    TextView ntfnd;
    /**
     * Replaced by each parsed reply, and null until a valid reply has arrived.
     */
    ArrayList<Orders_GetSet> list;
    ProgressDialog progressDialog;
    UserSessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session must exist before execute below, because the background call reads the user
        // id from it.
        session = new UserSessionManager(getApplicationContext());
        setContentView(R.layout.activity_order_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("My Orders");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ntfnd = (TextView) findViewById(R.id.ntfnd);
        orderList = (ListView) findViewById(R.id.orderList);
        new AsynDataOrderList().execute();
    }

    /**
     * Reads the "orders" array into rows. A row that holds only a status (the server's empty-list
     * row) ends the loop through the catch below and is not added.
     */
    private ArrayList<Orders_GetSet> returnParsedJsonObject(String result) {
        ArrayList<Orders_GetSet> list = new ArrayList<>();
        // Starts empty, so a missing "orders" key or a reply that is not an object yields no rows
        // rather than an exception.
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray = new JSONObject(result).getJSONArray("orders");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The bound length() - 1 with <= visits every index once. An empty array gives a bound
            // of -1 and no passes.
            for (int i = 0; i <= jsonArray.length() - 1; i++) {
                Orders_GetSet ob = new Orders_GetSet();
                JSONObject jsonInnerChildNode = jsonArray.getJSONObject(i);
                // Every read throws on a missing key and all share one catch, so parsing stops at
                // the first bad row. Five rows where the fourth lacks "order_date" give three
                // orders.
                ob.setStatus(jsonInnerChildNode.getString("status"));
                ob.setOrder_id(jsonInnerChildNode.getString("order_id"));
                ob.setOrder_no(jsonInnerChildNode.getString("order_no"));
                ob.setOrder_date(jsonInnerChildNode.getString("order_date"));
                ob.setOffer_amount(jsonInnerChildNode.getString("offer_amount"));
                list.add(ob);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private class AsynDataOrderList extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", session.getUserId()));
            // Only the user id is sent, to url1 plus "orderlist". The returned text is handed to
            // onPostExecute on the main thread.
            return ServerCall.post(getApplicationContext().getString(R.string.url1) + "orderlist", params);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(OrderList_activity.this, R.style.MyTheme);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // The user cannot dismiss the dialog; only onPostExecute closes it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (ServerCall.isJSONValid(result)) {
                list = returnParsedJsonObject(result);
                if (list.size() == 0) {
                    // No rows, whether from an empty array or a parse stop at index 0, shows the
                    // not-found text and sets no adapter.
                    ntfnd.setVisibility(View.VISIBLE);
                } else {
                    orderList.setAdapter(new Orders_Adapter(OrderList_activity.this, list));
                }
            } else {
                // The callback starts a new task, because an AsyncTask instance runs only once.
                ServerCall.retryOrClose(OrderList_activity.this, () -> new AsynDataOrderList().execute());
            }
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
