/*
 * Screen for changing the password. Tapping the send row runs validate(), which reads the three
 * fields and marks each bad one. Only if all pass does AsynDataChangePassword post the id and both
 * passwords to the "/changepassword" path of the url resource. returnParsedJsonObject turns the
 * reply into a status and msg: status "1" rewrites the session and shows a dialog whose confirm
 * closes the screen, and any other status shows msg as an error. A reply that
 * ServerCall.isJSONValid rejects is handed to ServerCall.retry along with a way to start a fresh
 * task.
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
 * Changes the logged-in user's password; on success the session keeps the new one.
 */
public class Change_Password_CashTime extends AppCompatActivity {
    Toolbar toolBar;
    TextInputLayout oldPass, newPass, confirmPass;
    TextView sendIcon;
    LinearLayout sendLayout;
    ProgressDialog progressDialog;
    /**
     * oldPassword and newPassword are set only by validate() and read later on the background
     * thread and in onPostExecute, so a retried task sends the last validated values; msg is set
     * only by returnParsedJsonObject.
     */
    String oldPassword, newPassword, msg;
    UserSessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Its user id goes into the request, and its stored values are written back on success.
        session = new UserSessionManager(getApplicationContext());
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setTitle(" Change Password");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Typeface fontAwesomeFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        oldPass = (TextInputLayout) findViewById(R.id.oldPass);
        newPass = (TextInputLayout) findViewById(R.id.newPass);
        confirmPass = (TextInputLayout) findViewById(R.id.confirmPass);
        sendIcon = (TextView) findViewById(R.id.sendIcon);
        sendIcon.setTypeface(fontAwesomeFont);
        sendIcon.setText(R.string.fa_lock);
        sendLayout = (LinearLayout) findViewById(R.id.sendLayout);
        sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent when any field fails, so the request always carries checked
                // values.
                if (validate()) {
                    new AsynDataChangePassword().execute();
                }
            }
        });
    }

    public boolean validate() {
        // Every check below runs even after one fails, so all three fields show their error at
        // once, and a passing field has its earlier error cleared.
        boolean valid = true;
        oldPassword = oldPass.getEditText().getText().toString();
        newPassword = newPass.getEditText().getText().toString();
        String confirm = confirmPass.getEditText().getText().toString();
        if (oldPassword.isEmpty()) {
            oldPass.setError(Html.fromHtml("Please Fill The Old Password"));
            valid = false;
        } else {
            oldPass.setError(null);
        }
        // Only the length is tested: 8 characters such as "abcdefgh" pass, and 7 fail.
        if (newPassword.isEmpty() || newPassword.length() < 8) {
            newPass.setError(Html.fromHtml("Please Fill The Password with atleast 8 character and number"));
            valid = false;
        } else {
            newPass.setError(null);
        }
        // Exact, case-sensitive match; an empty confirm equals an empty new password, which the
        // length check has already refused.
        if (!confirm.equals(newPassword)) {
            confirmPass.setError(Html.fromHtml("Password does not match"));
            valid = false;
        } else {
            confirmPass.setError(null);
        }
        return valid;
    }

    /**
     * Returns "status" of the first "action" element and stores its "msg". A missing "status"
     * gives null, and when "status" exists but "msg" does not, the status is still returned while
     * msg keeps its previous value.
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

    private class AsynDataChangePassword extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("id", session.getUserId()));
            params.add(new BasicNameValuePair("old_password", oldPassword));
            params.add(new BasicNameValuePair("new_password", newPassword));
            return ServerCall.postForm(getApplicationContext().getString(R.string.url) + "/changepassword", params);
        }

        @Override
        protected void onPreExecute() {
            // It cannot be cancelled by back or an outside touch, so the form stays covered until
            // onPostExecute dismisses it.
            progressDialog = new ProgressDialog(Change_Password_CashTime.this, R.style.MyTheme);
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
                // Only the exact string "1" is success; "0", any other text, or a null status from
                // a failed parse all take the error branch and show msg.
                if ("1".equals(status)) {
                    // Only the password argument changes; every other value is passed back as read
                    // from the session.
                    session.createUserLoginSession(session.getUserId(), session.getType(), session.getMob(), session.getName(), session.getEmail(), newPassword);
                    new SweetAlertDialog(Change_Password_CashTime.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Password Changed")
                            .setContentText(msg)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    finish();
                                }
                            })
                            .show();
                } else {
                    new SweetAlertDialog(Change_Password_CashTime.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Failed")
                            .setContentText(msg)
                            .show();
                }
            } else {
                // A new task is built because an AsyncTask instance can execute only once; it
                // reuses the stored passwords.
                ServerCall.retry(Change_Password_CashTime.this, () -> new AsynDataChangePassword().execute());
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
