/*
 * Screen for asking for a new password by mobile number. Tapping the send row runs validate(),
 * which reads the number into mob. Only a passing number starts AsynDataForgotPassword, which
 * posts it as "mobile" to the "/forgotpassword" path of the url resource. returnParsedJsonObject
 * reads the reply's status and msg: status "1" shows a success dialog whose confirm closes the
 * screen, and any other status shows msg as an error. A reply that ServerCall.isJSONValid rejects
 * is handed to ServerCall.retry along with a way to start a fresh task.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.hp.cashtime.R;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to send a new password by SMS to the typed mobile number.
 */
public class Forgot_Password_Activity extends AppCompatActivity {
    Toolbar toolBar;
    TextInputLayout userMob;
    TextView sendIcon;
    LinearLayout sendLayout;
    ProgressDialog progressDialog;
    /**
     * mob is set only by validate() and read on the background thread, so a retry resends the last
     * validated number; msg is filled only by returnParsedJsonObject.
     */
    String mob, msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setTitle(" Forgot Password");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Typeface fontAwesomeFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        userMob = (TextInputLayout) findViewById(R.id.userMob);
        sendIcon = (TextView) findViewById(R.id.sendIcon);
        sendIcon.setTypeface(fontAwesomeFont);
        sendIcon.setText(R.string.fa_lock);
        sendLayout = (LinearLayout) findViewById(R.id.sendLayout);
        sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    new AsynDataForgotPassword().execute();
                }
            }
        });
    }

    public boolean validate() {
        boolean valid = true;
        mob = userMob.getEditText().getText().toString();
        // Exactly 10 characters are required and only the length is tested: "9876543210" passes,
        // while "987654321" (9 characters) and any 11-character entry fail.
        if (mob.isEmpty() || mob.length() != 10) {
            userMob.setError(Html.fromHtml("Enter a valid Mobile No."));
            valid = false;
        } else {
            userMob.setError(null);
        }
        return valid;
    }

    /**
     * Returns "status" of the first "action" element and stores its "msg"; a missing "status"
     * gives null, and a missing "msg" leaves msg at its previous value.
     */
    private String returnParsedJsonObject(String result) {
        String valid = null;
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONObject(result).optJSONArray("action");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonInnerChildNode = jsonArray.getJSONObject(0);
            valid = jsonInnerChildNode.getString("status");
            msg = jsonInnerChildNode.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valid;
    }

    private class AsynDataForgotPassword extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            // The only request field is the number from the last validate().
            params.add(new BasicNameValuePair("mobile", mob));
            return ServerCall.post(getApplicationContext().getString(R.string.url) + "/forgotpassword", params);
        }

        @Override
        protected void onPreExecute() {
            // It cannot be cancelled by back or an outside touch, so the form stays covered until
            // onPostExecute dismisses it.
            progressDialog = new ProgressDialog(Forgot_Password_Activity.this, R.style.MyTheme);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (ServerCall.isJSONValid(result)) {
                String status = returnParsedJsonObject(result);
                // Only the exact string "1" is success; any other status, null included, takes the
                // error branch.
                if ("1".equals(status)) {
                    new SweetAlertDialog(Forgot_Password_Activity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Password Sent")
                            .setContentText(msg)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    // The screen closes only from the success dialog's confirm
                                    // button; after an error it stays open for another try.
                                    finish();
                                }
                            })
                            .show();
                } else {
                    new SweetAlertDialog(Forgot_Password_Activity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Failed")
                            .setContentText(msg)
                            .show();
                }
            } else {
                // A fresh task is built because an AsyncTask instance can execute only once.
                ServerCall.retry(Forgot_Password_Activity.this, () -> new AsynDataForgotPassword().execute());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
