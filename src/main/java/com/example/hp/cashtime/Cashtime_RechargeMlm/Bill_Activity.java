/*
 * Gives the bill screens one form. Each subclass supplies the bill type, the toolbar title and the
 * pay screen through the package-private constructor. On open, the operator list is loaded and
 * only rows of this type fill the spinner, after a prompt entry. Fetch checks the form, records
 * the chosen board and the consumer number, and posts "/fetchbill". Proceed checks the mobile
 * number, fetches the balance again, then pay() copies the fields set by those steps into gv and
 * opens payScreen. The two background steps that show a spinner share progressDialog1 through
 * showProgress().
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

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
 * The bill form shared by the electricity, gas and water screens. The board comes from the
 * operator list rows of this bill type; "/fetchbill" then shows the consumer's name, due date
 * and amount. Proceed fetches the wallet balance afresh, hands everything to the pay screen
 * through gv (as Mobile_Recharge_Activity.wallet() does) and opens it.
 */
public abstract class Bill_Activity extends AppCompatActivity {

    Toolbar toolBar;
    Spinner boardList;
    TextInputLayout _consumer, _mobile;
    LinearLayout billDetails;
    TextView cName, dDate, billAmount;
    Button fetch, proceed;
    GlobalVariables gv;
    UserSessionManager session;
    ProgressDialog progressDialog1;
    /**
     * Kept in step with the spinner: spinner entry i is BoardList entry i - 1, because entry 0 is
     * the prompt.
     */
    ArrayList<Recharge_GetSet> BoardList = new ArrayList<Recharge_GetSet>();
    /** The bill as fetched; proceed hands these on. */
    String consumer, code, boardName, consumerName, dueDate, amount, mobile;

    /**
     * Fixed by the subclass at construction; onCreate and the tasks read them afterwards.
     */
    final String type;
    final String title;
    final Class<?> payScreen;

    /**
     * type: the operator list type and "/fetchbill" type ("electricity", "gas", "water");
     * payScreen: the pay screen that reads the bill from gv.
     */
    Bill_Activity(String type, String title, Class<?> payScreen) {
        this.type = type;
        this.title = title;
        this.payScreen = payScreen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        session = new UserSessionManager(getApplicationContext());
        gv = (GlobalVariables) getApplicationContext();
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setTitle(title);
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        boardList = (Spinner) findViewById(R.id.board);
        _consumer = (TextInputLayout) findViewById(R.id.consumerNo);
        _mobile = (TextInputLayout) findViewById(R.id.mobileNumber);
        billDetails = (LinearLayout) findViewById(R.id.billDetails);
        cName = (TextView) findViewById(R.id.cName);
        dDate = (TextView) findViewById(R.id.dDate);
        billAmount = (TextView) findViewById(R.id.billAmount);
        fetch = (Button) findViewById(R.id.fetch);
        proceed = (Button) findViewById(R.id.proceed);

        fetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // valid() rejects position 0 (the prompt) and -1 (nothing selected, as before the
                // boards load), so the index below is at least 0; for example, position 3 gives
                // BoardList.get(2).
                if (valid()) {
                    // The first spinner entry is the prompt, so entry i is board i - 1.
                    Recharge_GetSet board = BoardList.get(boardList.getSelectedItemPosition() - 1);
                    code = board.getCode();
                    boardName = board.getOperator();
                    consumer = _consumer.getEditText().getText().toString();
                    // Hides any earlier bill first, so its details stay hidden unless the new
                    // reply has status "1".
                    billDetails.setVisibility(View.GONE);
                    new AsynDataFetchBill().execute();
                }
            }
        });

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobile = _mobile.getEditText().getText().toString();
                // Only the length is checked: 10 or more characters pass, 9 fail.
                if (mobile.length() < 10) {
                    _mobile.setError(Html.fromHtml("Enter a valid Mobile No."));
                } else {
                    _mobile.setError(null);
                    // The balance is fetched again here instead of read from gv, so the pay screen
                    // compares the bill with the current amount.
                    new AsynDataUserInfo().execute();
                }
            }
        });

        new AsynDataBoards().execute();
    }

    public boolean valid() {
        boolean status = true;
        // Covers both the prompt (0) and no selection (-1).
        if (boardList.getSelectedItemPosition() < 1) {
            Toast.makeText(this, "Please select your board", Toast.LENGTH_SHORT).show();
            status = false;
        }
        // Runs even when the board check failed, so both problems are flagged at once.
        if (_consumer.getEditText().getText().toString().isEmpty()) {
            _consumer.setError(Html.fromHtml("Enter your consumer number"));
            status = false;
        } else {
            _consumer.setError(null);
        }
        return status;
    }

    /**
     * Same values as Mobile_Recharge_Activity.wallet() hands on, plus the bill's own.
     */
    public void pay() {
        // The pay screen reads these gv values, so all of them must be set before startActivity.
        gv.setkNumber(consumer);
        gv.setBoardCode(code);
        gv.setOpName(boardName);
        gv.setOtherMob(mobile);
        gv.setOtherAmnt(amount);
        gv.setdDate(dueDate);
        gv.setcName(consumerName);
        // Cleared to an empty string, so no promo code is carried over.
        gv.setPromoCode("");
        Intent ii = new Intent(this, payScreen);
        startActivity(ii);
    }

    /**
     * Each call makes a new dialog and overwrites the field; every task that calls this dismisses
     * the dialog in its onPostExecute.
     */
    private void showProgress() {
        progressDialog1 = new ProgressDialog(Bill_Activity.this, R.style.MyTheme);
        progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog1.setCancelable(false);
        progressDialog1.setCanceledOnTouchOutside(false);
        progressDialog1.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the operator list and offers the boards of this bill type.
     */
    private class AsynDataBoards extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Posts with no parameters; the full list holds all types, which are filtered below.
            return ServerCall.post(getApplicationContext().getString(R.string.url) + "/opertaorslist");
        }

        @Override
        protected void onPostExecute(String result) {
            if (ServerCall.isJSONValid(result)) {
                // A new list, so a retried load does not add the boards a second time.
                BoardList = new ArrayList<Recharge_GetSet>();
                ArrayList<String> bName = new ArrayList<String>();
                // The prompt goes in first, which creates the offset of one used by the fetch
                // click.
                bName.add("Select your board");
                try {
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("action");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonInnerChildNode = jsonArray.getJSONObject(i);
                        // Keeps only rows whose type equals this screen's type; for "gas", rows of
                        // other types are skipped. If a row fails to parse, the boards read so far
                        // are still put in the spinner.
                        if (jsonInnerChildNode.getString("type").equals(type)) {
                            Recharge_GetSet ob = new Recharge_GetSet();
                            ob.setOperator(jsonInnerChildNode.getString("operator"));
                            ob.setCode(jsonInnerChildNode.getString("code"));
                            ob.setType(jsonInnerChildNode.getString("type"));
                            BoardList.add(ob);
                            bName.add(ob.getOperator());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(Bill_Activity.this,
                        android.R.layout.simple_dropdown_item_1line, bName);
                boardList.setAdapter(adapter);
            } else {
                ServerCall.retryOrClose(Bill_Activity.this, () -> new AsynDataBoards().execute());
            }
        }
    }

    /**
     * Fetches the consumer's bill: name, due date and amount.
     */
    private class AsynDataFetchBill extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("type", type));
            params.add(new BasicNameValuePair("board", code));
            params.add(new BasicNameValuePair("consumerid", consumer));
            return ServerCall.post(getApplicationContext().getString(R.string.url) + "/fetchbill", params);
        }

        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog1.dismiss();
            if (ServerCall.isJSONValid(result)) {
                // status stays null if the "bill" element can't be read, which leads to the error
                // dialog. status and msg are read before the bill fields, so a reply without "msg"
                // keeps the default text.
                String status = null;
                String msg = "No bill found for this consumer number.";
                try {
                    JSONObject likeobject = new JSONObject(result).getJSONArray("bill").getJSONObject(0);
                    status = likeobject.getString("status");
                    msg = likeobject.optString("msg", msg);
                    consumerName = likeobject.getString("consumer_name");
                    amount = likeobject.getString("amount");
                    dueDate = likeobject.getString("due_date");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // "1" is a bill to pay; otherwise the reply's "msg" tells why there is none.
                if ("1".equals(status)) {
                    cName.setText(consumerName);
                    dDate.setText(dueDate);
                    // Puts the rupee sign before the amount; for example, "450" shows as "₹ 450".
                    billAmount.setText("\u20B9 " + amount);
                    billDetails.setVisibility(View.VISIBLE);
                } else {
                    new SweetAlertDialog(Bill_Activity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("No bill")
                            .setContentText(msg)
                            .show();
                }
            } else {
                ServerCall.retryOrClose(Bill_Activity.this, () -> new AsynDataFetchBill().execute());
            }
        }
    }

    /**
     * Fetches the wallet balance, which the pay screen compares with the bill amount, then pays.
     */
    private class AsynDataUserInfo extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("id", session.getUserId()));
            return ServerCall.post(getApplicationContext().getString(R.string.url) + "/userinfo", params);
        }

        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog closes before pay() opens the next screen.
            progressDialog1.dismiss();
            if (ServerCall.isJSONValid(result)) {
                try {
                    JSONObject likeobject = new JSONObject(result).getJSONArray("userinfo").getJSONObject(0);
                    // On status "0", pay() is not called, so the pay screen does not open.
                    if (likeobject.getString("status").equals("0")) {
                        Toast.makeText(Bill_Activity.this, "Profile Not found", Toast.LENGTH_SHORT).show();
                    } else {
                        gv.setUserAmnt(likeobject.getString("totalamount"));
                        pay();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ServerCall.retryOrClose(Bill_Activity.this, () -> new AsynDataUserInfo().execute());
            }
        }
    }
}
