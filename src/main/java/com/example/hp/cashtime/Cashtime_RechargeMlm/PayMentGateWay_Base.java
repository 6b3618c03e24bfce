package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.hp.cashtime.R;

import gateway.PaymentGateway;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the payment-gateway screens share. On opening, the amount goes to the payment gateway.
 * Unpaid, the screen says the payment failed and closes on confirm. Paid, the payment id is kept in
 * gv and the screen goes on with onPaid(). post() sends a server call the way the other screens do
 * and hands a JSON reply to onReply().
 */
public abstract class PayMentGateWay_Base extends AppCompatActivity {

    Toolbar toolBar;
    TextView payAmount;
    ProgressDialog progressDialog1;
    protected GlobalVariables gv;
    protected UserSessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_gateway);
        session = new UserSessionManager(getApplicationContext());
        gv = (GlobalVariables) getApplicationContext();
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setTitle("Payment");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        payAmount = (TextView) findViewById(R.id.payAmount);
        // amount() is read twice, once for the label and once for the gateway. An override must
        // return the same value both times or the screen shows a different sum than is charged.
        payAmount.setText("\u20B9 " + amount());

        // The returned id is taken as the result: null means unpaid and anything else means paid.
        String paymentId = PaymentGateway.pay(this, amount());
        if (paymentId == null) {
            failed("Payment failed.");
        } else {
            // This is stored before onPaid() so that subclasses and later screens can read it from
            // gv.
            gv.setPaymentId(paymentId);
            onPaid();
        }
    }

    /**
     * The amount handed to the gateway.
     */
    protected String amount() {
        // By default the gateway charges gv.getOtherAmnt(), the same value the transfer and bill
        // calls send as "amount".
        return gv.getOtherAmnt();
    }

    /**
     * Goes on after the gateway answered paid; the payment id is already in gv.
     */
    protected abstract void onPaid();

    /**
     * Receives the reply of a post() once it is valid JSON.
     */
    protected void onReply(String result) {
    }

    /**
     * Shows an error; its confirm closes this screen.
     */
    protected void failed(String text) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Failed")
                .setContentText(text)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        finish();
                    }
                })
                .show();
    }

    protected void post(String url, List<NameValuePair> params) {
        // Params go into the query string. Use postForm() for anything that must stay out of the
        // URL.
        new AsynDataPay(url, params, false).execute();
    }

    /** As post(), with params in the form body, so that a password stays out of the URL. */
    protected void postForm(String url, List<NameValuePair> params) {
        new AsynDataPay(url, params, true).execute();
    }

    /**
     * Returns "msg" of the first "action" element, or null.
     */
    protected String returnParsedJsonObject(String result) {
        String valid = null;
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONObject(result).optJSONArray("action");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            valid = jsonArray.getJSONObject(0).getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valid;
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
     * It keeps url, params and form so that a retry repeats the identical call.
     */
    private class AsynDataPay extends AsyncTask<String, Void, String> {
        String url;
        List<NameValuePair> params;
        boolean form;

        AsynDataPay(String url, List<NameValuePair> params, boolean form) {
            this.url = url;
            this.params = params;
            this.form = form;
        }

        @Override
        protected String doInBackground(String... args) {
            return form ? ServerCall.postForm(url, params) : ServerCall.post(url, params);
        }

        @Override
        protected void onPreExecute() {
            progressDialog1 = new ProgressDialog(PayMentGateWay_Base.this, R.style.MyTheme);
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The dialog is not cancelable, so the screen stays blocked until the reply arrives.
            progressDialog1.setCancelable(false);
            progressDialog1.setMessage("Your Transaction Is In Process");
            progressDialog1.setCanceledOnTouchOutside(false);
            progressDialog1.show();
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog1.dismiss();
            // An empty reply from a failed call, or any non-JSON reply, never reaches onReply().
            // Retry re-sends the same params after the gateway payment has already been taken.
            // Cancel closes the screen.
            if (ServerCall.isJSONValid(result)) {
                onReply(result);
            } else {
                ServerCall.retryOrClose(PayMentGateWay_Base.this, () -> new AsynDataPay(url, params, form).execute());
            }
        }
    }
}
