/*
 * Shows the user's profile and saves edits. On open, "/userinfo" fills the inputs, the mobile
 * number and the gender buttons. Saving runs validate(), which both reads the inputs into the
 * name, lname, email, gender and address fields and checks them. AsynDataUpdateProfile then posts
 * those fields, so validate() must run before it. returnParsedJsonObject sets the shared msg field
 * that the result dialogs show, and gv is updated only when the save returns status "1".
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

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
 * Shows the user's details from /userinfo and saves edits of name, last name, email, gender and
 * address with /updateprofile.
 */
public class Cash_Time_UserProfile extends AppCompatActivity {
    Toolbar toolBar;
    TextInputLayout userName, userlName, userEmail, userAddress;
    RadioButton male, female;
    TextView userMob, saveIcon;
    LinearLayout saveLayout;
    ProgressDialog progressDialog;
    UserSessionManager session;
    GlobalVariables gv;
    /**
     * Set by validate() and sent by the update task. msg is set by returnParsedJsonObject and
     * shown by the dialogs.
     */
    String name, lname, email, gender, address, msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_time_user_profile);
        session = new UserSessionManager(getApplicationContext());
        gv = (GlobalVariables) getApplicationContext();
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setTitle(" My Profile");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        userName = (TextInputLayout) findViewById(R.id.userName);
        userlName = (TextInputLayout) findViewById(R.id.userlName);
        userEmail = (TextInputLayout) findViewById(R.id.userEmail);
        userAddress = (TextInputLayout) findViewById(R.id.userAddress);
        male = (RadioButton) findViewById(R.id.maleRB);
        female = (RadioButton) findViewById(R.id.femaleRB);
        userMob = (TextView) findViewById(R.id.userMob);
        saveIcon = (TextView) findViewById(R.id.saveIcon);
        saveIcon.setTypeface(font);
        saveIcon.setText(R.string.fa_check_circle);
        saveLayout = (LinearLayout) findViewById(R.id.saveLayout);
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    new AsynDataUpdateProfile().execute();
                }
            }
        });
        new AsynDataUserInfo().execute();
    }

    /**
     * Only the first name and email are checked; the last name and address may be empty. Gender is
     * "female" when that button is checked, and "male" otherwise.
     */
    public boolean validate() {
        boolean valid = true;
        name = userName.getEditText().getText().toString();
        lname = userlName.getEditText().getText().toString();
        email = userEmail.getEditText().getText().toString();
        address = userAddress.getEditText().getText().toString();
        gender = female.isChecked() ? "female" : "male";
        if (name.isEmpty()) {
            userName.setError(Html.fromHtml("Please Fill First Name"));
            valid = false;
        } else {
            userName.setError(null);
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            userEmail.setError(Html.fromHtml("You have entered incorrect form of Email."));
            valid = false;
        } else {
            userEmail.setError(null);
        }
        return valid;
    }

    private class AsynDataUserInfo extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("id", session.getUserId()));
            return ServerCall.post(getApplicationContext().getString(R.string.url) + "/userinfo", params);
        }

        @Override
        protected void onPreExecute() {
            // Not cancelable, so the form can't be edited before the stored values arrive.
            progressDialog = new ProgressDialog(Cash_Time_UserProfile.this, R.style.MyTheme);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (ServerCall.isJSONValid(result)) {
                try {
                    JSONObject jsonChildNode = new JSONObject(result).getJSONArray("userinfo").getJSONObject(0);
                    // Only the first "userinfo" element is read; a status of "0" leaves the inputs
                    // empty.
                    if (jsonChildNode.getString("status").equals("0")) {
                        Toast.makeText(Cash_Time_UserProfile.this, "Profile Not found", Toast.LENGTH_SHORT).show();
                    } else {
                        userName.getEditText().setText(jsonChildNode.getString("name"));
                        userlName.getEditText().setText(jsonChildNode.getString("last_name"));
                        userEmail.getEditText().setText(jsonChildNode.getString("email"));
                        userAddress.getEditText().setText(jsonChildNode.getString("address"));
                        // The mobile number goes in a plain text view and is not among the values
                        // the update sends.
                        userMob.setText(jsonChildNode.getString("mobile_number"));
                        // Any value other than "female", including an empty one, checks the male
                        // button.
                        if (jsonChildNode.getString("gender").equals("female")) {
                            female.setChecked(true);
                        } else {
                            male.setChecked(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ServerCall.retryOrClose(Cash_Time_UserProfile.this, () -> new AsynDataUserInfo().execute());
            }
        }
    }

    private class AsynDataUpdateProfile extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("id", session.getUserId()));
            params.add(new BasicNameValuePair("name", name));
            params.add(new BasicNameValuePair("last_name", lname));
            params.add(new BasicNameValuePair("email", email));
            params.add(new BasicNameValuePair("gender", gender));
            params.add(new BasicNameValuePair("address", address));
            return ServerCall.post(getApplicationContext().getString(R.string.url) + "/updateprofile", params);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Cash_Time_UserProfile.this, R.style.MyTheme);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (ServerCall.isJSONValid(result)) {
                // Returns null when the reply's status can't be read, so that case takes the
                // "Failed" branch.
                String status = returnParsedJsonObject(result);
                if ("1".equals(status)) {
                    // gv is only changed after the server accepts the save.
                    gv.setUserName(name);
                    gv.setUserlName(lname);
                    gv.setUserEmail(email);
                    gv.setGender(gender);
                    gv.setAddress(address);
                    // Shows the server's msg. If msg was not read this time, the field keeps its
                    // last value, which is null before any save.
                    new SweetAlertDialog(Cash_Time_UserProfile.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Profile Updated")
                            .setContentText(msg)
                            .show();
                } else {
                    new SweetAlertDialog(Cash_Time_UserProfile.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Failed")
                            .setContentText(msg)
                            .show();
                }
            } else {
                // Uses ServerCall.retry here, unlike the load above, which uses retryOrClose.
                ServerCall.retry(Cash_Time_UserProfile.this, () -> new AsynDataUpdateProfile().execute());
            }
        }
    }

    /**
     * Reads status, then msg, from the first "action" element. If "msg" is missing, the status is
     * still returned and msg keeps its last value.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Profile closed itself when it opened this screen, so the arrow opens it again.
            Intent ii = new Intent(this, Profile_CashTime.class);
            startActivity(ii);
            // finish() runs after startActivity, so this screen is not left beneath the profile.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
