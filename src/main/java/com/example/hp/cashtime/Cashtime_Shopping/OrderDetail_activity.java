/*
 * Activity that lists the items of one order. onCreate shows the order number and date from the
 * intent extras, then starts AsynDataOrderDetail, which posts the session's user id and gv's order
 * id to "orderdetail" in the background. Valid JSON is parsed into Details_GetSet rows for
 * OrdersDetails_Adapter, and the not-found text shows when there are none. Anything else goes to
 * ServerCall.retryOrClose.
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

import com.example.hp.cashtime.Cashtime_RechargeMlm.GlobalVariables;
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
 * The items of the order in gv.getOrderId() from orderdetail, shown in OrdersDetails_Adapter
 * (which cancels and returns items).
 */
public class OrderDetail_activity extends AppCompatActivity {
    Toolbar toolbar;
    ListView detailList;
    TextView orderNo, orderDate;
    TextView ntfnd;
    /**
     * Set in onPostExecute from the parsed reply, and null until the first valid reply arrives.
     */
    ArrayList<Details_GetSet> list;
    /**
     * Created in onPreExecute and dismissed in onPostExecute of the same task run.
     */
    ProgressDialog progressDialog;
    UserSessionManager session;
    GlobalVariables gv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session is created before the task starts, because doInBackground reads the user id
        // from it.
        session = new UserSessionManager(getApplicationContext());
        setContentView(R.layout.activity_order_detail);
        gv = (GlobalVariables) getApplicationContext();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Order Details");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ntfnd = (TextView) findViewById(R.id.ntfnd);
        orderNo = (TextView) findViewById(R.id.orderNo);
        orderDate = (TextView) findViewById(R.id.orderDate);
        // A missing extra prints as "null", for example "Order No : null".
        orderNo.setText("Order No : " + getIntent().getStringExtra("oNumber"));
        orderDate.setText("Date : " + getIntent().getStringExtra("date"));
        detailList = (ListView) findViewById(R.id.detailList);
        new AsynDataOrderDetail().execute();
    }

    /**
     * Reads the "orderdetail" array into rows. A row that holds only a status (the server's
     * empty-list row) ends the loop through the catch below and is not added.
     */
    private ArrayList<Details_GetSet> returnParsedJsonObject(String result) {
        ArrayList<Details_GetSet> list = new ArrayList<>();
        // Starts empty, so a reply without an "orderdetail" array, or one that is not a JSON
        // object, gives zero loop passes and an empty list.
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray = new JSONObject(result).getJSONArray("orderdetail");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // This bound is the same as i < length(). For length 0 the bound is -1 and nothing
            // runs.
            for (int i = 0; i <= jsonArray.length() - 1; i++) {
                Details_GetSet ob = new Details_GetSet();
                JSONObject jsonInnerChildNode = jsonArray.getJSONObject(i);
                // One try covers the whole loop, so a row missing any key stops parsing there but
                // keeps the earlier rows. With three rows where the second lacks "price", only the
                // first is returned.
                ob.setStatus(jsonInnerChildNode.getString("status"));
                ob.setSingle_id(jsonInnerChildNode.getString("single_id"));
                ob.setName(jsonInnerChildNode.getString("name"));
                ob.setPrice(jsonInnerChildNode.getString("price"));
                ob.setQuan(jsonInnerChildNode.getString("quan"));
                ob.setProduct_image(jsonInnerChildNode.getString("product_image"));
                list.add(ob);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private class AsynDataOrderDetail extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", session.getUserId()));
            params.add(new BasicNameValuePair("order_id", gv.getOrderId()));
            // The address is the url1 string resource with "orderdetail" appended. The returned
            // text goes to onPostExecute.
            return ServerCall.post(getApplicationContext().getString(R.string.url1) + "orderdetail", params);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(OrderDetail_activity.this, R.style.MyTheme);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // The user cannot close the dialog with back or an outside touch, so the screen waits
            // for the reply.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed first, so the not-found and retry paths both start without
            // it.
            progressDialog.dismiss();
            if (ServerCall.isJSONValid(result)) {
                list = returnParsedJsonObject(result);
                if (list.size() == 0) {
                    // With no rows, the not-found text shows and the list gets no adapter.
                    ntfnd.setVisibility(View.VISIBLE);
                } else {
                    detailList.setAdapter(new OrdersDetails_Adapter(OrderDetail_activity.this, list));
                }
            } else {
                // A new task is built for the retry because an AsyncTask instance can be executed
                // only once.
                ServerCall.retryOrClose(OrderDetail_activity.this, () -> new AsynDataOrderDetail().execute());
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
