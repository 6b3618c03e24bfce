/*
 * Runs the sign-in screen. It checks the typed mobile number or email and the password, tests
 * connectivity, and posts the login in the background. It then routes on the server's message and
 * account type: it starts a session and loads profile data into the shared GlobalVariables object,
 * shows a payment dialog for unpaid MLM accounts, shows an error, or starts an OTP resend and
 * verify chain for inactive accounts. The three AsyncTasks share activity fields such as mob,
 * pass, ltype, Mobno, otp and progressDialog. So validate() must fill mob, pass and ltype before
 * AsynDataLoginCashTime runs, and OTPNo must bind otpedit before verifyOTP reads it.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.hp.cashtime.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Uout_Login_CashTime extends AppCompatActivity {

    /**
     * Log tag used by login() and verifyOTP().
     */
    private static final String TAG = "Login_CashTime";
    Toolbar toolBar;
    TextView tnc , tncc;
    TextView frgtPass;
    Button pay;
    /**
     * userEmail1 is filled from the login response by returnParsedJsonObject. otp holds the code
     * typed in the OTP dialog, which validate1 fills and AsynDataOTPVerify puts in its query
     * string.
     */
    String userMob1,userEmail1 , otp ,otpno;

    TextInputLayout userEdit;
    TextInputLayout userMob;
    TextInputLayout userEmail;
    TextInputLayout userName;
    TextView user;
    TextInputLayout passEdit;
    TextView passicon;
    /**
     * Captured from the input fields by validate(). The login task reads them on its background
     * thread, the session stores them, and the Resend OTP button copies mob into Mobno.
     */
    String mob, pass;
    TextView iconLogin;
    TextView login;
    UserSessionManager session;

    /**
     * Set from the first logininfo entry by returnParsedJsonObject; the login task's onPostExecute
     * branches on acc_type and paymentStatus right after that parse.
     */
    String acc_type,status,paymentStatus;
    /**
     * userid comes from the login response and is handed to the session. ltype is set by
     * validate() to "email" or "mobile" and is used as the name of the login query parameter.
     */
    String userid,ltype;

    /**
     * One dialog field shared by the login, resend and verify tasks. Each onPreExecute replaces
     * it, and the matching onPostExecute dismisses whichever instance is current.
     */
    ProgressDialog progressDialog;
    GlobalVariables gv;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    String username1;
    TextView seePassword;
    /**
     * 1 means the password is masked and 0 means it is shown; the eye icon's click handler flips
     * it.
     */
    int passwordNotVisible = 1;
    LinearLayout loginlayout;
    /**
     * Bound only by OTPNo and read by validate1, so the OTP dialog must exist before verifyOTP
     * runs. ResendOTP uses a local variable of the same name and does not touch this field.
     */
    TextInputLayout otpedit;
    /**
     * Mobile number sent by AsynDataResendOTP. It is copied from mob when the Resend OTP button of
     * the inactive-account alert is pressed, or typed in the ResendOTP dialog.
     */
    String Mobno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before any findViewById below, or those lookups return null.
        setContentView(R.layout.login_cashtime);

        session = new UserSessionManager(getApplicationContext());

        // The Application object is cast to GlobalVariables, so values set on gv here are visible
        // to the other activities that read it, such as the payment screen.
        gv = (GlobalVariables) getApplicationContext();

        // The icon font is loaded once and reused for both the eye toggle and the lock icon; their
        // glyphs come from string resources.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        seePassword = (TextView) findViewById(R.id.showPassword);
        seePassword.setTypeface(typeface);
        seePassword.setText(R.string.fa_eye_slash);
        seePassword.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The password field is looked up directly by id instead of through passEdit, so
                // the toggle acts on the same EditText that validate() reads.
                EditText password = (EditText) findViewById(R.id.input_password);
                if (passwordNotVisible == 1) {
                    // Switches to the visible-password variation, so the typed characters are
                    // shown in plain text.
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordNotVisible = 0;
                    seePassword.setText(R.string.fa_eye);
                } else {
                    // Restores the masked text type. TYPE_CLASS_TEXT is needed here together with
                    // the password variation.
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordNotVisible = 1;
                    seePassword.setText(R.string.fa_eye_slash);
                }
                // Puts the cursor back at the end of the text after the input type changes.
                password.setSelection(password.length());
            }
        });

        toolBar = (Toolbar) findViewById(R.id.toolbar);

        toolBar.setTitle(" Login To Cash Time");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));

        // The toolbar becomes the action bar, so the up arrow enabled below arrives as
        // android.R.id.home in onOptionsItemSelected, which closes the screen.
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tnc = (TextView) findViewById(R.id.tnc);
        tncc = (TextView) findViewById(R.id.tncc);
        frgtPass = (TextView)findViewById(R.id.frgtPass);
        iconLogin = (TextView) findViewById(R.id.loginIcon);

        tnc.setText("T & C");
        tncc.setText("Privacy Policy");
        // The same field accepts either a mobile number or an email; validate() decides which by
        // pattern.
        userEdit = (TextInputLayout) findViewById(R.id.userMob);

        passEdit = (TextInputLayout) findViewById(R.id.pass);

        login = (TextView) findViewById(R.id.login);
        loginlayout = (LinearLayout) findViewById(R.id.loginLayout);

        iconLogin.setTypeface(typeface);
        iconLogin.setText(R.string.fa_lock);

        // The whole login layout is the tap target, not only the "login" text view.
        loginlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                login();
            }
        });
        frgtPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forgot Password opens on top without finishing this activity, so Back returns to
                // the login form.
                Intent ii = new Intent(Uout_Login_CashTime.this, Forgot_Password_Activity.class);
                startActivity(ii);
            }
        });
    }

    /**
     * Validates the form first. Only valid input with a connection starts the network task;
     * otherwise the user gets field errors or a custom toast.
     */
    public void login() {
        Log.d(TAG, "Login");

        if (!validate()) {
            // The field errors were already set inside validate(); this only re-enables the login
            // layout.
            onLoginFailed();
        }
        else {
            // Connectivity is re-checked on every attempt instead of once in onCreate.
            cd = new ConnectionDetector(getApplicationContext());
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {

                // A fresh task instance is needed each time, because an AsyncTask can execute only
                // once.
                new AsynDataLoginCashTime().execute();}
            else{
                LayoutInflater inflater = getLayoutInflater();
                // Inflates a custom toast view and shows it near the bottom, 120 pixels up from
                // the edge.
                View layout = inflater.inflate(R.layout.toastlayout, (ViewGroup) findViewById(R.id.toast_layout_root));

                TextView text = (TextView) layout.findViewById(R.id.text);
                // Set the Text to show in TextView

                text.setText("No Internet Connection !!");

                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.BOTTOM, 0, 120);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();
            }
        }
    }
    public void onLoginFailed() {
        loginlayout.setEnabled(true);
    }

    public boolean validate() {
        boolean valid = true;

        mob = userEdit.getEditText().getText().toString();
        pass = passEdit.getEditText().getText().toString();

        // Values are pushed into gv even when they fail validation. The OTP verify task later
        // reads the mobile number back from gv.
        gv.setUserMob(mob);
        gv.setUserPass(pass);

        if (mob.isEmpty()) {
            userEdit.setError(Html.fromHtml("Enter a valid Mobile No. / Email address"));
            valid = false;
        } else {
            userEdit.setError(null);
        }

        // the login parameter name depends on whether an email or a mobile number was entered
        if (Patterns.EMAIL_ADDRESS.matcher(mob).matches()) {
            ltype = "email";
        } else {
            ltype = "mobile";
        }

        if (pass.isEmpty()) {
            passEdit.setError(Html.fromHtml("Please Fill The Password"));
            valid = false;
        } else {
            passEdit.setError(null);
        }
        return valid;
    }

    /**
     * Sends the login request. ltype=mob goes in the query string and the password goes in the
     * form body. The response then drives session creation, the MLM payment prompt or one of the
     * error dialogs.
     */
    private class AsynDataLoginCashTime extends AsyncTask<String, Void, String> {
        /**
         * Appends "?" only if it is missing, then adds the single URL-encoded pair named by ltype.
         * Example: base + "/login" with ltype "mobile" and mob "9876543210" becomes base +
         * "/login?mobile=9876543210".
         */
        protected String addLocationToUrl(final String url) {
            final String newUrl;

            if (!url.endsWith("?"))
                newUrl = url + "?";
            else
                newUrl = url;

            final List<NameValuePair> params = new LinkedList<NameValuePair>();

            // add the new param to the url
            params.add(new BasicNameValuePair(ltype, mob));

            // add all the params to the url
            final String paramString = URLEncodedUtils
                    .format(params, "utf-8");
            return newUrl + paramString;
        }
        @Override
        protected String doInBackground(String... params) {
            String urlJsonArry = getApplicationContext().getString(R.string.url) + "/login";

            final String newUrl = addLocationToUrl(urlJsonArry);

            // A new client is built for every request, with default parameters and no shared
            // connection state.
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(newUrl);
            String jsonResult = "";

            try {
                // the password goes in the form body, not in the URL
                httpPost.setEntity(new UrlEncodedFormEntity(Collections.singletonList(new BasicNameValuePair("password", pass)), "utf-8"));
                HttpResponse response = httpClient.execute(httpPost);
                // The whole body is read into one string before the stream is left.
                jsonResult = inputStreamToString(response.getEntity().getContent()).toString();
                System.out.println("Returned Json object hello " + jsonResult.toString());
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // If any exception was thrown, jsonResult stays "". isJSONValid rejects an empty
            // string, so onPostExecute shows the retry dialog.
            return jsonResult;

        }

        @Override
        protected void onPreExecute() {
            // The transparent, non-cancelable spinner blocks the screen until onPostExecute
            // dismisses it, so a second tap cannot start another login meanwhile.
            progressDialog = new ProgressDialog(Uout_Login_CashTime.this, R.style.MyTheme);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);

            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {


            if (isJSONValid(result)) {
                // Besides returning the message, this call fills userid, acc_type, paymentStatus,
                // username1 and userEmail1, which the branches below read. So it must run first.
                String valid = returnParsedJsonObject(result);
                progressDialog.dismiss();

                // Branching uses exact, case-sensitive matches on the server's message text.
                if ("Login Successfully".equals(valid)) {

                    // Wallet accounts store the session first, because AsynDataUserInfo takes the
                    // user id from the session; that task finishes the activity once the data is
                    // loaded.
                    if(acc_type.equals("Wallet_account")){

                        session.createUserLoginSession(userid, acc_type, mob, username1, userEmail1,pass);

                        new AsynDataUserInfo().execute();

                    }else {
                        if (acc_type.equals("MLM_account")) {
                            // An MLM account with payment status "0" gets no session. Its details
                            // and an amount of "200" go into gv for the payment screen, then the
                            // payment dialog opens.
                            if(paymentStatus.equals("0")) {
                                gv.setUserEmail(userEmail1);
                                gv.setOtherAmnt("200");
                                gv.setUserMob(mob);
                                gv.setUserID(userid);
                                gv.setUserName(username1);
                                OTPNoMLM(Uout_Login_CashTime.this);
                            }
                            else{

                                session.createUserLoginSession(userid, acc_type, mob, username1, userEmail1,pass);

                                new AsynDataUserInfo().execute();
                            }
                        }
                    }

                } else if ("Invalid Password".equals(valid)) {

                    new SweetAlertDialog(Uout_Login_CashTime.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Authentication Failed")
                            .setContentText("Please Enter Vaild password")
                            .show();

                } else if ("Invalid User".equals(valid)) {

                    new SweetAlertDialog(Uout_Login_CashTime.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Authentication Failed")
                            .setContentText("Please Enter Vaild Email address or mobile number")
                            .show();

                } else if ("Account Not activated, OTP Sended".equals(valid)) {

                    // For an inactive account, Resend OTP copies the typed login value into Mobno
                    // and asks the server to send a new code. Cancel only closes the alert.
                    new SweetAlertDialog(Uout_Login_CashTime.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Authentication Failed")
                            .setContentText("Account Not activated")
                            .setConfirmText("Resend OTP")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {

                                    Mobno = mob;
                                    new AsynDataResendOTP().execute();
                                }
                            })

                            .setCancelText("Cancel")
                            .show();

                }else {
                    // Catches every other message, including null when the response had no usable
                    // logininfo entry.
                    new SweetAlertDialog(Uout_Login_CashTime.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Authentication Failed")
                            .setContentText("Please Enter Vaild email & password")
                            .show();
                }
            }
            else {
                // Reached when the body is not JSON at all, for example "" after a network error.
                progressDialog.dismiss();

                AlertDialog.Builder builder1 = new AlertDialog.Builder(Uout_Login_CashTime.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);

                builder1.setPositiveButton(
                        "Retry",

                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // Retry reuses the mob, pass and ltype already held in the fields
                                // and does not re-read the inputs.
                                new AsynDataLoginCashTime().execute();

                                dialog.cancel();
                            }
                        });

                builder1.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel closes the whole login screen, not only the dialog.
                                finish();
                                dialog.cancel();

                            }
                        });

                final AlertDialog alert11 = builder1.create();
                alert11.show();

                alert11.setCanceledOnTouchOutside(false);

            }
        }

        /**
         * Reads the body line by line and joins the lines with no separator, so line breaks are
         * dropped. That is harmless for JSON.
         */
        private StringBuilder inputStreamToString(InputStream is) {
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
    /* Loads the user's data into gv, as Login_CashTime does, then goes back to the screen that asked for the login */
    private class AsynDataUserInfo extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            List<NameValuePair> params1 = new LinkedList<NameValuePair>();
            // Takes the id from the session instead of the userid field, so the session must be
            // created before this task executes.
            params1.add(new BasicNameValuePair("id", session.getUserId()));
            String newUrl = getApplicationContext().getString(R.string.url) + "/userinfo?" + URLEncodedUtils.format(params1, "utf-8");
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(newUrl);
            String jsonResult = "";
            try {
                HttpResponse response = httpClient.execute(httpPost);
                jsonResult = inputStreamToString(response.getEntity().getContent()).toString();
                System.out.println("Returned Json object hello " + jsonResult.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
            return jsonResult;
        }

        @Override
        protected void onPostExecute(String result) {
            if (isJSONValid(result)) {
                try {
                    // Expects {"userinfo":[{...}]} and reads only the first element.
                    JSONObject likeobject = new JSONObject(result).getJSONArray("userinfo").getJSONObject(0);
                    // A status of "0" only shows a toast and keeps the login screen open.
                    if (likeobject.getString("status").equals("0")) {
                        Toast.makeText(Uout_Login_CashTime.this, "User Not Logged In.", Toast.LENGTH_SHORT).show();
                    } else {
                        gv.setUserName(likeobject.getString("name"));
                        gv.setUserlName(likeobject.getString("last_name"));
                        gv.setUserEmail(likeobject.getString("email"));
                        gv.setGender(likeobject.getString("gender"));
                        gv.setUserMob(likeobject.getString("mobile_number"));
                        gv.setAcctype(likeobject.getString("acc_type"));
                        gv.setReference(likeobject.getString("ref_num"));
                        gv.setSideCode(likeobject.getString("side_code"));
                        gv.setQrCode(likeobject.getString("qr_code"));
                        gv.setUserAmnt(likeobject.getString("totalamount"));
                        gv.setLmlAmnt(likeobject.getString("totalmlmamount"));
                        gv.setAddress(likeobject.getString("address"));
                        gv.setCartStatus(likeobject.getString("cartitem"));
                        // The screen closes only after every field has been copied. A missing key
                        // throws at that point, which leaves the earlier setters applied and skips
                        // finish().
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Uout_Login_CashTime.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new AsynDataUserInfo().execute();
                        dialog.cancel();
                    }
                });
                // Unlike the login task's dialog, Cancel here only closes the dialog and keeps the
                // activity open.
                builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert11 = builder1.create();
                alert11.show();
                alert11.setCanceledOnTouchOutside(false);
            }
        }
    }
    /**
     * Outer reader used by AsynDataUserInfo, which has no copy of its own. It joins lines with no
     * separator, so ["{", "}"] becomes "{}".
     */
    private StringBuilder inputStreamToString(InputStream is) {
        StringBuilder answer = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        try {
            for (String rLine; (rLine = br.readLine()) != null; ) {
                answer.append(rLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return answer;
    }
    /**
     * Expects {"logininfo":[{...}]}. If the outer parse fails, jsonArray stays empty,
     * getJSONObject(0) throws and null is returned. Fields are assigned in order, so the first
     * missing key stops the assignments and the later fields keep their previous values.
     */
    private String returnParsedJsonObject(String result) {

        JSONArray jsonArray = new JSONArray();
        String valid = null;
        try {
            JSONObject mainObject = new JSONObject(result);
            jsonArray = mainObject.getJSONArray("logininfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            JSONObject jsonInnerChildNode;
            jsonInnerChildNode = jsonArray.getJSONObject(0);

            status = jsonInnerChildNode.getString("status");
            valid = jsonInnerChildNode.getString("message");
            userid = jsonInnerChildNode.getString("userid");
            acc_type =jsonInnerChildNode.getString("acc_type");
            paymentStatus =jsonInnerChildNode.getString("paymentstatus");
            username1 = jsonInnerChildNode.getString("name");
            gv.setUserlName(username1);
            userEmail1 = jsonInnerChildNode.getString("email");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return valid;
    }

    /**
     * Shows the MLM payment prompt in a fixed-size dialog. The Pay button opens PayMentGateWay
     * without closing the dialog or this activity; that screen can read the amount and user
     * details placed in gv just before.
     */
    public void OTPNoMLM(final Context contex) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(Uout_Login_CashTime.this);
        View dialogView = getLayoutInflater().inflate(R.layout.referencesignup, null);

        // Reassigns the toolBar field to the dialog's own toolbar, so afterwards the field no
        // longer points at the activity's toolbar.
        toolBar = (Toolbar) dialogView.findViewById(R.id.toolbar);

        toolBar.setTitle("Pay for MLM");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));

        pay = (Button) dialogView.findViewById(R.id.payButton);

        builder.setView(dialogView);

        final AlertDialog dialog2 = builder.create();

        // The size is in raw pixels, 600 by 525, and does not scale with screen density.
        dialog2.getWindow().setLayout(600, 525);

        dialog2.show();

        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii = new Intent(Uout_Login_CashTime.this, PayMentGateWay.class);
                startActivity(ii);
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    /**
     * Up closes the screen. The action_example item switches to sign-up with no animation and
     * closes login, so Back from sign-up does not return here. Other items go to the default
     * handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean flag = true;

        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }else if (id == R.id.action_example) {
            Intent ii = new Intent(this, Sign_up_CashTime_Activity.class);
            startActivity(ii);
            overridePendingTransition(0, 0);
            finish();
        }else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }
    /**
     * Reuses the OTP layout with a mobile-number hint. Submitting closes the dialog, stores the
     * number in both Mobno and gv, then asks the server to resend the code.
     */
    public void ResendOTP(final Context contex) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(Uout_Login_CashTime.this);
        View dialogView = getLayoutInflater().inflate(R.layout.otpno, null);

        toolBar = (Toolbar) dialogView.findViewById(R.id.toolbar);

        toolBar.setTitle(" Resend OTP");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));

        final TextInputLayout otpedit = (TextInputLayout) dialogView.findViewById(R.id.otpno);
        otpedit.setHint("Enter Your Mobile no.");
        Button topverify = (Button) dialogView.findViewById(R.id.topverify);

        builder.setView(dialogView);

        final AlertDialog dialog2 = builder.create();

        dialog2.getWindow().setLayout(600, 525);

        dialog2.show();

        topverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog2.dismiss();

                Mobno= otpedit.getEditText().getText().toString();

                // AsynDataOTPVerify reads the mobile number from gv, so it must be updated here
                // for the later verification to match this number.
                gv.setUserMob(Mobno);

                new AsynDataResendOTP().execute();
            }
        });
    }
    /**
     * Asks the server to send a new OTP to Mobno. On the expected message it opens the OTP entry
     * dialog.
     */
    private class AsynDataResendOTP extends AsyncTask<String, Void, String> {

        /**
         * Adds only mobile_number. Example: Mobno "9876543210" gives base +
         * "/resendotp?mobile_number=9876543210".
         */
        protected String addLocationToUrl(final String url) {
            final String newUrl;

            if (!url.endsWith("?"))
                newUrl = url + "?";
            else
                newUrl = url;

            final List<NameValuePair> params = new LinkedList<NameValuePair>();

            // add the new param to the url
            params.add(new BasicNameValuePair("mobile_number", Mobno));


            // add all the params to the url
            final String paramString = URLEncodedUtils
                    .format(params, "utf-8");
            return newUrl + paramString;
        }

        @Override
        protected String doInBackground(String... params) {

            String urlJsonArry = getApplicationContext().getString(R.string.url) + "/resendotp";
            final String newUrl = addLocationToUrl(urlJsonArry);
            System.out.println("New Url " + newUrl);
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(newUrl);
            String jsonResult = "";

            try {

                HttpResponse response = httpClient.execute(httpPost);
                jsonResult = inputStreamToString(response.getEntity().getContent()).toString();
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
            progressDialog = new ProgressDialog(Uout_Login_CashTime.this, R.style.MyTheme);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {

            if (isJSONValid(result)) {

                String valid = returnParsedJsonObject5(result);

                // Exact-text match on the server's msg. Any message other than these two just
                // closes the spinner without feedback.
                if ("Please Check Your Mobile For OTP".equals(valid)) {
                    OTPNo(Uout_Login_CashTime.this);


                } else if ("This User Not Exist".equals(valid)) {

                    new SweetAlertDialog(Uout_Login_CashTime.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("This User Not Exist.")
                            .show();

                }
                // The spinner is dismissed after the follow-up dialog is created, on every JSON
                // path.
                progressDialog.dismiss();


            }else {
                progressDialog.dismiss();

                AlertDialog.Builder builder1 = new AlertDialog.Builder(Uout_Login_CashTime.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);

                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                new AsynDataResendOTP().execute();

                                dialog.cancel();
                            }
                        });

                builder1.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // As in the login task, Cancel here finishes the activity.
                                finish();
                                dialog.cancel();

                            }
                        });

                final AlertDialog alert11 = builder1.create();
                alert11.show();
                alert11.setCanceledOnTouchOutside(false);

            }
        }

        private StringBuilder inputStreamToString(InputStream is) {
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
    /**
     * Expects {"action":[{"msg":...}]} and returns null when the structure or key is missing,
     * which matches neither branch in the caller.
     */
    private String returnParsedJsonObject5(String result) {
        JSONArray jsonArray = new JSONArray();
        String valid = null;

        try {
            JSONObject mainObject = new JSONObject(result);
            jsonArray = mainObject.getJSONArray("action");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonInnerChildNode = jsonArray.getJSONObject(0);
            valid = jsonInnerChildNode.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valid;
    }

 /**
  * Opens the code entry dialog and binds the otpedit field that validate1 reads. The dialog stays
  * open after Verify is tapped, so a wrong or empty code can be retried.
  */
 public void OTPNo(final Context contex) {

    final AlertDialog.Builder builder = new AlertDialog.Builder(Uout_Login_CashTime.this);
    View dialogView = getLayoutInflater().inflate(R.layout.otpno, null);

    toolBar = (Toolbar) dialogView.findViewById(R.id.toolbar);

    toolBar.setTitle(" OTP Verification");
    toolBar.setTitleTextColor(getResources().getColor(R.color.white));

    otpedit = (TextInputLayout) dialogView.findViewById(R.id.otpno);
    Button topverify = (Button) dialogView.findViewById(R.id.topverify);

    builder.setView(dialogView);

    final AlertDialog dialog2 = builder.create();

    dialog2.getWindow().setLayout(600, 525);

    dialog2.show();

    topverify.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            verifyOTP();


        }
    });
}
    /**
     * Validates the code, then starts verification only when online. With no connection nothing
     * happens and no message is shown.
     */
    public void verifyOTP() {
        Log.d(TAG, "Login");

        if (!validate1()) {
            onLoginFailed1();
        } else {
            ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
            boolean isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                new AsynDataOTPVerify().execute();
            }
        }
    }
    /**
     * Copies the typed code into the otp field, where AsynDataOTPVerify builds its query from it.
     */
    public boolean validate1() {
        boolean valid = true;

        otp = otpedit.getEditText().getText().toString();

        if (otp.isEmpty()){
            otpedit.setError(Html.fromHtml("Enter Your OTP."));
            valid = false;
        }
        else {
            otpedit.setError(null);
        }
        return valid;
    }
    /**
     * Does nothing; the field error set by validate1 is the only feedback.
     */
    public void onLoginFailed1() {
    }
    /**
     * Sends the code together with the mobile number held in gv. On success it reopens the login
     * screen fresh so the newly activated account can sign in.
     */
    private class AsynDataOTPVerify extends AsyncTask<String, Void, String> {

        protected String addLocationToUrl(final String url) {
            final String newUrl;

            if (!url.endsWith("?"))
                newUrl = url + "?";
            else
                newUrl = url;

            final List<NameValuePair> params = new LinkedList<NameValuePair>();

            // add the new param to the url
            params.add(new BasicNameValuePair("otp", otp));
            // gv holds the login mobile set in validate(), or the number typed in ResendOTP. On
            // the inactive-account path this equals Mobno, because Mobno was copied from mob.
            params.add(new BasicNameValuePair("mobile_number", gv.getUserMob()));

            // add all the params to the url
            final String paramString = URLEncodedUtils
                    .format(params, "utf-8");
            // Example: otp "1234" and mobile "9876543210" give base +
            // "/otp?otp=1234&mobile_number=9876543210".
            return newUrl + paramString;
        }

        @Override
        protected String doInBackground(String... params) {

            String urlJsonArry = getApplicationContext().getString(R.string.url) + "/otp";
            final String newUrl = addLocationToUrl(urlJsonArry);
            System.out.println("New Url" + urlJsonArry);
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(newUrl);
            String jsonResult = "";

            try {

                HttpResponse response = httpClient.execute(httpPost);
                jsonResult = inputStreamToString(response.getEntity().getContent()).toString();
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

            progressDialog = new ProgressDialog(Uout_Login_CashTime.this, R.style.MyTheme);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);

            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {

            if (isJSONValid(result)) {

                String valid = returnParsedJsonObject0(result);


                // Only status "1" counts as success. It starts a new instance of this activity and
                // finishes the current one, which clears the form and the OTP dialog.
                if ("1".equals(valid)) {

                    Intent i = new Intent(Uout_Login_CashTime.this, Uout_Login_CashTime.class);

                    startActivity(i);
                    finish();

                }
                else {
                    // Shown for every other status, including null when the response could not be
                    // parsed.
                    new SweetAlertDialog(Uout_Login_CashTime.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Already activated.")
                            .show();
                }

                progressDialog.dismiss();
            } else {
                progressDialog.dismiss();

                AlertDialog.Builder builder1 = new AlertDialog.Builder(Uout_Login_CashTime.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);

                builder1.setPositiveButton(
                        "Retry",

                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                new AsynDataOTPVerify().execute();

                                dialog.cancel();
                            }
                        });

                builder1.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();

                                dialog.cancel();

                            }
                        });

                final AlertDialog alert11 = builder1.create();

                alert11.show();

                alert11.setCanceledOnTouchOutside(false);

            }
        }

        private StringBuilder inputStreamToString(InputStream is) {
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

    /**
     * Same shape as returnParsedJsonObject5 but returns the "status" value instead of "msg"; it is
     * null when the array or key is missing.
     */
    private String returnParsedJsonObject0(String result) {
        JSONArray jsonArray = new JSONArray();
        String valid = null;

        try {
            JSONObject mainObject = new JSONObject(result);
            jsonArray = mainObject.getJSONArray("action");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonInnerChildNode = jsonArray.getJSONObject(0);
            valid = jsonInnerChildNode.getString("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valid;
    }
    /**
     * Accepts a top-level object or array. Examples: "" and "abc" give false, while "{}" and "[]"
     * give true. An array passes here, but the parsers then find no object and return null.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            // in case JSONArray is valid as well
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }


}
