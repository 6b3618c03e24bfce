/*
 * Loads the passbook on open by starting three background requests: both balances from
 * "/userinfo", and the latest wallet rows and Share & Earn rows through passbook(). No request
 * waits for another. Each reply is checked with ServerCall.isJSONValid. A reply that fails the
 * check goes to ServerCall.retryOrClose, with a lambda that starts a fresh copy of the same task.
 * Parsed rows replace the list and mlmList fields, are saved in gv and are bound to the two list
 * views. The search click reads whatever those two fields hold at the moment it is tapped.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
 * Passbook: the wallet and Share & Earn balances, and the latest rows of each, fetched from the
 * server each time it opens and kept in gv. The search icon opens Search_Passwook_Acitvity with
 * these rows.
 */
public class Balance_cash_time_Activity extends AppCompatActivity {

    Toolbar toolBar;
    GlobalVariables gv;
    UserSessionManager session;
    TextView walletAmount, mlmAmount, iconRupee, iconRupee1, search, iconHome, iconAdd, iconUser;
    ListView paymentsDetails, mlmDetails;
    /**
     * Starts empty so a search tap before the replies arrive hands on no rows. Each successful
     * fetch assigns a new list to this field instead of adding to the old one.
     */
    ArrayList<payments_GetSet> list = new ArrayList<payments_GetSet>();
    ArrayList<payments_GetSet> mlmList = new ArrayList<payments_GetSet>();
    /**
     * Only AsynDataPassbook creates and shows this dialog; the other two requests run without one.
     */
    ProgressDialog progressDialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_cash_time);
        session = new UserSessionManager(getApplicationContext());
        // The cast works only if the application object is a GlobalVariables; any other class
        // throws ClassCastException here.
        gv = (GlobalVariables) getApplicationContext();
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setTitle("Passbook");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        walletAmount = (TextView) findViewById(R.id.walletAmount);
        mlmAmount = (TextView) findViewById(R.id.mlmAmount);
        iconRupee = (TextView) findViewById(R.id.iconRupee);
        iconRupee1 = (TextView) findViewById(R.id.iconRupee1);
        search = (TextView) findViewById(R.id.search);
        paymentsDetails = (ListView) findViewById(R.id.paymentDetails);
        mlmDetails = (ListView) findViewById(R.id.mlmDetails);
        iconHome = (TextView) findViewById(R.id.home);
        iconAdd = (TextView) findViewById(R.id.add);
        iconUser = (TextView) findViewById(R.id.user);

        // Each icon view shows its glyph string in this font. Typeface.createFromAsset throws if
        // the font file is not in assets.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        iconRupee.setTypeface(font);
        iconRupee.setText(R.string.fa_rupee);
        iconRupee1.setTypeface(font);
        iconRupee1.setText(R.string.fa_rupee);
        search.setTypeface(font);
        search.setText(R.string.fa_search);
        iconHome.setTypeface(font);
        iconHome.setText(R.string.fa_home);
        iconAdd.setTypeface(font);
        iconAdd.setText(R.string.fa_plus_square_o);
        iconUser.setTypeface(font);
        iconUser.setText(R.string.fa_smile_o);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies list first, so addAll leaves both fields as they were. Wallet rows come
                // first, then Share & Earn rows; for example, 10 plus 10 gives 20 rows for the
                // search screen.
                ArrayList<payments_GetSet> all = new ArrayList<payments_GetSet>(list);
                all.addAll(mlmList);
                gv.setProdCatList(all);
                Intent ii = new Intent(Balance_cash_time_Activity.this, Search_Passwook_Acitvity.class);
                startActivity(ii);
            }
        });

        // All three tasks need the views found above, so they start last.
        new AsynDataUserInfo().execute();
        new AsynDataPassbook().execute();
        new AsynDataPassbookMLM().execute();
    }

    /**
     * Reads the "transaction" rows; the wallet call names its amount and number keys
     * "transection_amount"/"transection_no", the Share & Earn call "transaction_amount"/
     * "transaction_no".
     */
    private ArrayList<payments_GetSet> returnParsedJsonObject(String result, String amountKey, String noKey) {
        // If the reply has no "transaction" array, the list comes back empty. If a row lacks any
        // of the ten keys, getString throws and the loop stops there, keeping only the earlier
        // rows; for example, 10 rows with row 4 missing "description" return 3.
        ArrayList<payments_GetSet> list2 = new ArrayList<payments_GetSet>();
        try {
            JSONArray jsonArray = new JSONObject(result).getJSONArray("transaction");
            for (int s = 0; s < jsonArray.length(); s++) {
                JSONObject jsonInnerChildNode = jsonArray.getJSONObject(s);
                payments_GetSet ob = new payments_GetSet();
                ob.setStatus(jsonInnerChildNode.getString("status"));
                ob.setId(jsonInnerChildNode.getString("id"));
                ob.setUser_id(jsonInnerChildNode.getString("user_id"));
                // Both calls store their amount and number through the same setters, so the
                // adapters and the search screen read one field whatever the source.
                ob.setTransection_amount(jsonInnerChildNode.getString(amountKey));
                ob.setType(jsonInnerChildNode.getString("type"));
                ob.setTransection_no(jsonInnerChildNode.getString(noKey));
                ob.setFrom_to(jsonInnerChildNode.getString("from_to"));
                ob.setDescription(jsonInnerChildNode.getString("description"));
                ob.setCreated(jsonInnerChildNode.getString("created"));
                ob.setModified(jsonInnerChildNode.getString("modified"));
                list2.add(ob);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list2;
    }

    /**
     * Fetches the latest ten rows: empty dates, offset 0.
     */
    private String passbook(String path) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("id", session.getUserId()));
        params.add(new BasicNameValuePair("limit", "10"));
        params.add(new BasicNameValuePair("from_date", ""));
        params.add(new BasicNameValuePair("to_date", ""));
        params.add(new BasicNameValuePair("offset", "0"));
        // Called only from doInBackground, so the network call stays off the UI thread. The URL is
        // the base from the string resource plus path, for example url + "/srchwltpsbk".
        return ServerCall.post(getApplicationContext().getString(R.string.url) + path, params);
    }

    /**
     * Opens the target screen, then closes this one. Passing 0, 0 to overridePendingTransition
     * turns off the transition animation; addMoney and profile work the same way.
     */
    public void home(View v) {
        Intent ii = new Intent(this, Cash_Time_Main_Activity.class);
        startActivity(ii);
        finish();
        overridePendingTransition(0, 0);
    }

    public void addMoney(View v) {
        Intent ii = new Intent(this, Add_Money_To_Wallet_Activity.class);
        startActivity(ii);
        finish();
        overridePendingTransition(0, 0);
    }

    public void profile(View v) {
        Intent ii = new Intent(this, Profile_CashTime.class);
        startActivity(ii);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow only closes this screen and returns to the one beneath it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches both balances.
     */
    private class AsynDataUserInfo extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("id", session.getUserId()));
            return ServerCall.post(getApplicationContext().getString(R.string.url) + "/userinfo", params);
        }

        @Override
        protected void onPostExecute(String result) {
            if (ServerCall.isJSONValid(result)) {
                try {
                    // Only the first "userinfo" element is read. A status of "0" means no profile;
                    // any other value is treated as found.
                    JSONObject likeobject = new JSONObject(result).getJSONArray("userinfo").getJSONObject(0);
                    if (likeobject.getString("status").equals("0")) {
                        Toast.makeText(Balance_cash_time_Activity.this, "Profile Not found", Toast.LENGTH_SHORT).show();
                    } else {
                        String totalamount = likeobject.getString("totalamount");
                        // Only the wallet total goes into gv; the Share & Earn total is just
                        // shown.
                        gv.setUserAmnt(totalamount);
                        walletAmount.setText(totalamount);
                        mlmAmount.setText(likeobject.getString("totalmlmamount"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // The retry starts a new task object, because an AsyncTask can be executed only
                // once.
                ServerCall.retryOrClose(Balance_cash_time_Activity.this, () -> new AsynDataUserInfo().execute());
            }
        }
    }

    /**
     * Fetches the latest wallet rows and keeps them in gv.
     */
    private class AsynDataPassbook extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return passbook("/srchwltpsbk");
        }

        @Override
        protected void onPreExecute() {
            // Made not cancelable, so the user waits for this reply; each retry creates and shows
            // a new dialog.
            progressDialog1 = new ProgressDialog(Balance_cash_time_Activity.this, R.style.MyTheme);
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog1.setCancelable(false);
            progressDialog1.setCanceledOnTouchOutside(false);
            progressDialog1.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before the check, so the dialog closes on both a good reply and a bad one.
            progressDialog1.dismiss();
            if (ServerCall.isJSONValid(result)) {
                list = returnParsedJsonObject(result, "transection_amount", "transection_no");
                gv.setRecentTrans(list);
                paymentsDetails.setAdapter(new paymentsDetails_Adapter(Balance_cash_time_Activity.this, list));
            } else {
                ServerCall.retryOrClose(Balance_cash_time_Activity.this, () -> new AsynDataPassbook().execute());
            }
        }
    }

    /**
     * Fetches the latest Share & Earn rows and keeps them in gv.
     */
    private class AsynDataPassbookMLM extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return passbook("/srchmlmpsbk");
        }

        @Override
        protected void onPostExecute(String result) {
            if (ServerCall.isJSONValid(result)) {
                // Same parser as the wallet rows, with the Share & Earn reply's own key names.
                mlmList = returnParsedJsonObject(result, "transaction_amount", "transaction_no");
                gv.setRecentMLMTrans(mlmList);
                mlmDetails.setAdapter(new paymentsDetailsMLM_Adapter(Balance_cash_time_Activity.this, mlmList));
            } else {
                ServerCall.retryOrClose(Balance_cash_time_Activity.this, () -> new AsynDataPassbookMLM().execute());
            }
        }
    }
}
