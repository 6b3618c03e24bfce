/*
 * Handles sign-in for an Android activity. It checks the typed mobile number or email and the
 * password, posts them to the server's login endpoint on a background task, and branches on the
 * returned message text. A wallet login, or an MLM login whose payment status is not 0, saves a
 * session and then fetches the profile from the userinfo endpoint. The profile fields are copied
 * into the GlobalVariables application object before the main activity opens. An MLM account with
 * payment status 0 gets a pay dialog instead, and an account that is not activated gets an OTP
 * dialog that posts the code to the otp endpoint. The tasks share activity fields: validate fills
 * mob and pass, the login parser fills userid, acc_type, paymentStatus and the name fields, and
 * each task's onPreExecute replaces the one progressDialog that its onPostExecute dismisses.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

public class Login_CashTime extends AppCompatActivity {
    Toolbar toolBar;
    TextView seePassword;
    /**
     * userEdit accepts either a mobile number or an email address. otpedit is assigned only when
     * the OTP dialog is built.
     */
    TextInputLayout userEdit, passEdit, otpedit, userEmail, userMob ,userName;
    Button pay;
    LinearLayout loginlayout;
    ConnectionDetector cd;
    ProgressDialog progressDialog;
    /**
     * mob and pass are read from the form in validate and reused by the login request and the
     * saved session. status, userid, acc_type, paymentStatus, username1 and userEmail1 are filled
     * by returnParsedJsonObject. otp and msg carry the OTP request and its reply.
     */
    String mob, pass, userid, acc_type, msg, otp, otpno, status, Mobno,username1,userEmail1,userMob1,paymentStatus,ltype;
    TextView tnc, login,tncc;
    TextView iconLogin, passicon, frgtPass;
    TextView user;
    Boolean isInternetPresent = false;
    /**
     * Flag for the eye toggle: 1 while the password field masks its text, 0 while it shows it.
     */
    int passwordNotVisible = 1;
    UserSessionManager session;
    GlobalVariables gv;
    private static final String TAG = "Login_CashTime";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_cashtime);
        // The session and the GlobalVariables object are set up first because validate and the
        // background tasks write to them.
        session = new UserSessionManager(getApplicationContext());
        gv = (GlobalVariables) getApplicationContext();
        // The font is loaded from assets once and shared by the eye icon and the lock icon, whose
        // glyphs come from the fa_ string resources.
        Typeface fontAwesomeFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        seePassword = (TextView) findViewById(R.id.showPassword);
        seePassword.setTypeface(fontAwesomeFont);
        seePassword.setText(R.string.fa_eye_slash);
        seePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The field is looked up again on each click rather than kept in a field.
                EditText password = (EditText) findViewById(R.id.input_password);
                // Example: the first click finds 1, shows the text, sets 0 and switches to the
                // open-eye glyph. The next click restores the masked input type and the
                // slashed-eye glyph.
                if (passwordNotVisible == 1) {
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordNotVisible = 0;
                    seePassword.setText(R.string.fa_eye);
                } else {
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordNotVisible = 1;
                    seePassword.setText(R.string.fa_eye_slash);
                }
                // Puts the cursor after the last character, so typing continues at the end after
                // the input type changes.
                password.setSelection(password.length());
            }
        });

        toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setTitle(" Login To Cash Time");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        // The toolbar becomes the action bar, so its up arrow reports android.R.id.home, which
        // onOptionsItemSelected turns into finish.
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tnc = (TextView) findViewById(R.id.tnc);
        tncc = (TextView) findViewById(R.id.tncc);
        frgtPass = (TextView) findViewById(R.id.frgtPass);
        iconLogin = (TextView) findViewById(R.id.loginIcon);
        tnc.setText("T & C");
        tncc.setText("Privacy Policy");
        userEdit = (TextInputLayout) findViewById(R.id.userMob);
        passEdit = (TextInputLayout) findViewById(R.id.pass);
        login = (TextView) findViewById(R.id.login);

        loginlayout = (LinearLayout) findViewById(R.id.loginLayout);
        iconLogin.setTypeface(fontAwesomeFont);
        iconLogin.setText(R.string.fa_lock);
        // The whole login row, not only its label, starts the login flow.
        loginlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                login();
            }
        });
        frgtPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ii = new Intent(Login_CashTime.this, Forgot_Password_Activity.class);
                startActivity(ii);
            }
        });

    }

    /**
     * Validation runs first and also stores the typed values. Connectivity is checked only after
     * that, so an offline user still sees field errors before the no-connection toast.
     */
    public void login() {
        Log.d(TAG, "Login");
        if (!validate()) {
            onLoginFailed();
        } else {
            // A new ConnectionDetector is made on each attempt, and its answer is kept in the
            // isInternetPresent field.
            cd = new ConnectionDetector(getApplicationContext());
            isInternetPresent = cd.isConnectingToInternet();
            // check for Internet status
            if (isInternetPresent) {
                // The task reads mob and pass from the fields that validate has just set.
                new AsynDataLoginCashTime().execute();
            } else {
                // Offline, a custom toast layout is shown near the bottom edge, 120 pixels up, and
                // no request is made.
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.toastlayout, (ViewGroup) findViewById(R.id.toast_layout_root));
                TextView text = (TextView) layout.findViewById(R.id.text);
                text.setText("No Internet Connection !!");
                Toast toast = new Toast(
                        getApplicationContext());
                toast.setGravity(Gravity.BOTTOM, 0, 120);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();
            }
        }
    }

    /**
     * Only re-enables the login row, so it stays clickable after a failed check.
     */
    public void onLoginFailed() {
        loginlayout.setEnabled(true);
    }

    /**
     * Returns true only when both fields pass, and sets or clears each field's error so old
     * messages disappear. It copies the raw mobile and password into GlobalVariables before any
     * check, so those hold whatever was typed even when validation fails.
     */
    public boolean validate() {
        boolean valid = true;
        mob = userEdit.getEditText().getText().toString();
        pass = passEdit.getEditText().getText().toString();
        gv.setUserMob(mob);
        gv.setUserPass(pass);
        if (mob.isEmpty()) {
            userEdit.setError(Html.fromHtml("Enter a valid Mobile No. / Email address"));
            valid = false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(mob).matches()) {
            if (mob.length() != 10) {
                userEdit.setError(Html.fromHtml("Enter a valid Mobile No. / Email address"));
                valid = false;
            } else if (mob.length() == 10) {
                userEdit.setError(null);
            } else {
                userEdit.setError(Html.fromHtml("Please enter valid email address"));
                valid = false;
            }
        } else {
            userEdit.setError(null);
        }
        // Any non-empty password passes; no length rule applies.
        if (pass.isEmpty()) {
            passEdit.setError(Html.fromHtml("Please Fill The Password"));
            valid = false;
        } else {
            passEdit.setError(null);
        }
        return valid;
    }

    /**
     * Reads the first element of the logininfo array and returns its message text, which the login
     * task compares against fixed strings. It also sets status, userid, acc_type, paymentStatus,
     * username1 and userEmail1. Parse errors are printed, not thrown: a missing logininfo key
     * leaves an empty array, the index-0 read then fails, and null is returned. One try covers all
     * the reads, so a missing key stops every later assignment and those fields keep their earlier
     * values.
     */
    private String returnParsedJsonObject(String result) {
        JSONObject resultObject = null;
        String valid = null;
        JSONArray jsonArray = new JSONArray();

        try {
            resultObject = new JSONObject(result);
            jsonArray = resultObject.getJSONArray("logininfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonInnerChildNode = jsonArray.getJSONObject(0);
            status = jsonInnerChildNode.getString("status");
            valid = jsonInnerChildNode.getString("message");
            userid = jsonInnerChildNode.getString("userid");
            acc_type = jsonInnerChildNode.getString("acc_type");
            paymentStatus = jsonInnerChildNode.getString("paymentstatus");
            username1 =  jsonInnerChildNode.getString("name");
            // Only the name reaches GlobalVariables here. The other values stay in fields until
            // the login branch uses them.
            gv.setUserlName(username1);
            userEmail1 = jsonInnerChildNode.getString("email");

        } catch (JSONException jsone) {
            jsone.printStackTrace();
        }
        return valid;
    }

    /**
     * Shows the Pay for MLM prompt, whose pay button opens PayMentGateWay. The toolBar field is
     * pointed at the dialog's toolbar, so later uses of toolBar refer to that view rather than to
     * the activity's own.
     */
    public void OTPNoMLM(int anim_id, final String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Login_CashTime.this);
        LayoutInflater inflaterg = getLayoutInflater();
        View verifyMlmAcc = inflaterg.inflate(R.layout.referencesignup, null);
        toolBar = (Toolbar) verifyMlmAcc.findViewById(R.id.toolbar);
        toolBar.setTitle("Pay for MLM");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        pay = (Button) verifyMlmAcc.findViewById(R.id.payButton);
        builder.setView(verifyMlmAcc);
        AlertDialog dialog2 = builder.create();
        // The window size is fixed at 600 by 525 pixels.
        dialog2.getWindow().setLayout(600, 525);
        dialog2.show();
        pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Before this dialog opens, the login task has already stored the email, an amount
                // of 200, the mobile, the id and the name in GlobalVariables.
                Intent ii = new Intent(Login_CashTime.this, PayMentGateWay.class);
                startActivity(ii);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true keeps the menu shown. Its action_example entry leads to sign-up.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up finishes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_example) {
            Intent ii = new Intent(this, Sign_up_CashTime_Activity.class);
            startActivity(ii);
            overridePendingTransition(0, 0);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the OTP entry dialog, opened from the Resend OTP button of the not-activated alert.
     * It stores the dialog's input layout in otpedit, which validate1 reads, so it must run before
     * verifyOTP.
     */
    public void OTPNo(int anim_id, final String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Login_CashTime.this);
        LayoutInflater inflaterg = getLayoutInflater();
        View verifyMlmAcc = inflaterg.inflate(R.layout.otpno, null);
        toolBar = (Toolbar) verifyMlmAcc.findViewById(R.id.toolbar);
        toolBar.setTitle(" OTP Verification");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        otpedit = (TextInputLayout) verifyMlmAcc.findViewById(R.id.otpno);
        Button topverify = (Button) verifyMlmAcc.findViewById(R.id.topverify);
        builder.setView(verifyMlmAcc);
        AlertDialog dialog2 = builder.create();
        dialog2.getWindow().setLayout(600, 525);
        dialog2.show();
        topverify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each press reads the field again, so a code corrected after a failed attempt is
                // picked up.
                verifyOTP();
            }
        });

    }

    /**
     * Starts the OTP request only when a code was typed and a connection exists; offline, nothing
     * is shown. The detector and the flag are locals here, so the activity fields keep their
     * values from the login attempt.
     */
    public void verifyOTP() {
        Log.d(TAG, "Login");
        if (!validate1()) {
            onLoginFailed1();
        } else {
            ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
            boolean isInternetPresent = cd.isConnectingToInternet();
            // check for Internet status
            if (isInternetPresent) {
                new AsynDataOTPVerify().execute();
            }
        }
    }

    /**
     * Has no body, so a failed OTP check leaves only the field error set by validate1.
     */
    public void onLoginFailed1() {
    }

    /**
     * Stores the typed code in otp for the request and flags an empty entry. Any non-empty text of
     * any length passes.
     */
    public boolean validate1() {
        boolean valid = true;

        otp = otpedit.getEditText().getText().toString();
        if (otp.isEmpty()) {
            otpedit.setError(Html.fromHtml("Enter Your OTP."));
            valid = false;
        } else {
            otpedit.setError(null);
        }

        return valid;
    }

    /**
     * Parses the OTP reply: it returns the status of the first action entry and stores its msg
     * text in the msg field, which onPostExecute checks when the status is not 1. A missing action
     * key leaves an empty array, the read fails and null is returned, and msg keeps its previous
     * value.
     */
    private String returnParsedJsonObject0(String result) {
        JSONObject resultObject = null;
        JSONArray jsonArray = new JSONArray();
        String valid = null;
        try {
            resultObject = new JSONObject(result);
            jsonArray = resultObject.getJSONArray("action");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonInnerChildNode = jsonArray.getJSONObject(0);
            valid = jsonInnerChildNode.getString("status");
            msg = jsonInnerChildNode.getString("msg");
        } catch (JSONException jsone) {
            jsone.printStackTrace();
        }
        return valid;

    }

    /**
     * Posts the OTP with the login mobile number to the otp endpoint and acts on the status in the
     * reply. Both values travel in the query string, and the post has no body.
     */
    private class AsynDataOTPVerify extends AsyncTask<String, Void, String> {
        /**
         * Joins the response lines with their line breaks removed. A read error is printed, and
         * the text read so far is returned.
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

        /**
         * Appends a question mark unless one is already there, then the URL-encoded pairs joined
         * by ampersands. Example: base/otp with otp 1234 and mobile 9876543210 gives
         * base/otp?otp=1234&mobile_number=9876543210.
         */
        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))
                url += "?";

            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("otp", otp));

            // The mobile comes from GlobalVariables, where validate put it during the last login
            // attempt.
            params.add(new BasicNameValuePair("mobile_number", gv.getUserMob()));

            String paramString = URLEncodedUtils.format(params, "utf-8");
            url += paramString;
            return url;
        }

        @Override
        protected String doInBackground(String... params) {
            // The base address is the url string resource, and each task appends its own path.
            String url = getApplicationContext().getString(R.string.url);
            url = url + "/otp";
            String newUrl = addLocationToUrl(url);
            // the full URL carries the OTP, so only the base is logged
            System.out.println("New Url" + url);
            // The empty string stays as the result when the request throws. isJSONValid rejects
            // it, which leads to the retry prompt.
            String jsonResult = "";
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(newUrl);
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
            // Replaces the shared progressDialog field. It is not cancelable, even by an outside
            // touch, so only onPostExecute closes it.
            progressDialog = new ProgressDialog(Login_CashTime.this, R.style.MyTheme);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String result) {
            if (isJSONValid(result)) {
                String res = returnParsedJsonObject0(result);
                // Status 1 starts this same login activity again and finishes the current one, so
                // the user returns to a fresh login form.
                if ("1".equals(res)) {
                    Intent intent = new Intent(Login_CashTime.this, Login_CashTime.class);
                    startActivity(intent);
                    finish();
                } else {
                    // Any other status shows an alert only for these two exact msg texts; any
                    // other text shows nothing.
                    if ("Invalid code".equals(msg)) {
                        new SweetAlertDialog(Login_CashTime.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Invalid code.")
                                .show();
                    } else if ("Already activated".equals(msg)) {
                        new SweetAlertDialog(Login_CashTime.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Already activated.")
                                .show();
                    }
                }
                // The dialog is dismissed on both branches: after the status check, or before the
                // retry prompt.
                progressDialog.dismiss();
            } else {
                progressDialog.dismiss();
                // An unreadable reply gets a retry prompt. Retry builds a new task because an
                // AsyncTask instance can execute only once.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Login_CashTime.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);

                builder1.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new AsynDataOTPVerify().execute();
                        dialog.cancel();
                    }
                });

                // Cancel only closes the prompt; the OTP entry dialog stays on screen.
                builder1.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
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
     * Accepts text that parses as a JSON object or, failing that, as a JSON array. Example: {} and
     * [] pass, while an empty string or an HTML error page fails. An array reply passes here, but
     * the callers then fail on the object parse and print the error.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);

        } catch (JSONException ex) {
            try {
                new JSONArray(test);

            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the login request, with the mobile or email as a query parameter and the password as a
     * form body, then routes on the reply's message text.
     */
    private class AsynDataLoginCashTime extends AsyncTask<String, Void, String> {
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

        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))
                url += "?";

            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("mobile", mob));
            String paramString = URLEncodedUtils.format(params, "utf-8");
            url += paramString;
            return url;
        }

        @Override
        protected String doInBackground(String... params) {
            String url = getApplicationContext().getString(R.string.url);
            url = url + "/login";
            String newUrl = addLocationToUrl(url);
            System.out.println("new Url = " + url);
            // As in the OTP task, a failed request returns the empty string, which sends
            // onPostExecute to the retry prompt.
            String jsonResult = "";
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(newUrl);
            try {
                // the password goes in the form body, not in the URL
                httpPost.setEntity(new UrlEncodedFormEntity(Collections.singletonList(new BasicNameValuePair("password", pass)), "utf-8"));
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
            progressDialog = new ProgressDialog(Login_CashTime.this, R.style.MyTheme);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String result) {
            if (isJSONValid(result)) {
                String valid1 = returnParsedJsonObject(result);
                // The progress dialog is dismissed before branching, so the follow-up tasks and
                // dialogs can show their own.
                progressDialog.dismiss();
                // Branches match the server message text exactly; any change in wording, case or
                // spacing falls through to the generic failure alert.
                if ("Login Successfully".equals(valid1)) {

                    // Only Wallet_account and MLM_account are handled; any other type shows
                    // nothing and leaves the form as it is.
                    if(acc_type.equals("Wallet_account")){
                        // The session is saved before the profile task starts, because that task
                        // reads the id back from the session.
                        session.createUserLoginSession(userid, acc_type, mob, username1, userEmail1,pass);
                        new AsynDataUserInfo().execute();
                    } else if (acc_type.equals("MLM_account")){

                        // With paymentStatus 0 no session is saved. The user's details and an
                        // amount of 200 go into GlobalVariables, and the Pay for MLM dialog opens.
                        if(paymentStatus.equals("0")) {
                            gv.setUserEmail(userEmail1);
                            gv.setOtherAmnt("200");
                            gv.setUserMob(mob);
                            gv.setUserID(userid);
                            gv.setUserName(username1);

                            OTPNoMLM(R.style.DialogAnimation_2, "");
                        } else {
                            // Any other payment status saves the session and loads the profile
                            // using the userid field.
                            session.createUserLoginSession(userid, acc_type, mob, username1, userEmail1,pass);
                            new AsynDataUserInfoMLM().execute();
                        }
                    }

                } else if ("Your Password incorrect, Please enter correct password".equals(valid1)) {
                    new SweetAlertDialog(Login_CashTime.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Authentication Failed")
                            .setContentText("Please Enter Vaild password")
                            .show();
                } else if ("Invalid User".equals(valid1)) {
                    new SweetAlertDialog(Login_CashTime.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Authentication Failed")
                            .setContentText("Please Enter Vaild Email address or mobile number")
                            .show();
                } else if ("Account Not activated, OTP Sended".equals(valid1)) {
                    // Resend OTP only opens the code entry dialog; the code is sent for checking
                    // later by AsynDataOTPVerify.
                    new SweetAlertDialog(Login_CashTime.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Authentication Failed")
                            .setContentText("Account Not activated")
                            .setConfirmText("Resend OTP")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {

                                    OTPNo(R.style.DialogAnimation_2, "");
                                }
                            })
                            .setCancelText("Cancel")
                            .show();

                } else if ("User not exist".equals(valid1)) {
                    new SweetAlertDialog(Login_CashTime.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Authentication Failed")
                            .setContentText("User not exist")
                            .show();
                } else {
                    // Any other message, including null from a parse failure, gets this generic
                    // alert.
                    new SweetAlertDialog(Login_CashTime.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Authentication Failed")
                            .setContentText("Please enter valid mobile no./ email & password.")
                            .show();

                }
            } else {
                // Unlike the other tasks, Cancel here also finishes the activity.
                progressDialog.dismiss();

                AlertDialog.Builder builder1 = new AlertDialog.Builder(Login_CashTime.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);

                builder1.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new AsynDataLoginCashTime().execute();
                        dialog.cancel();
                    }
                });

                builder1.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                finish();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();
                alert11.setCanceledOnTouchOutside(false);
            }

        }
    }

    /**
     * Fetches the profile for the userid field from the userinfo endpoint, stores it in
     * GlobalVariables along with the MLM total, and opens the main activity. It reads the body
     * with the outer inputStreamToString2 method.
     */
    private class AsynDataUserInfoMLM extends AsyncTask<String, Void, String> {
        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))
                url += "?";

            List<NameValuePair> params = new LinkedList<NameValuePair>();
            // The id is the one parsed from the login reply, not one read from the session.
            params.add(new BasicNameValuePair("id", userid));

            String paramString = URLEncodedUtils.format(params, "utf-8");
            url += paramString;
            return url;
        }

        @Override
        protected String doInBackground(String... params) {
            String url = getApplicationContext().getString(R.string.url);
            url = url + "/userinfo";
            String newUrl = addLocationToUrl(url);
            System.out.print("new url " + newUrl);
            String jsonResult = "";
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(newUrl);
            try {
                HttpResponse response = httpClient.execute(httpPost);
                jsonResult = inputStreamToString2(response.getEntity().getContent()).toString();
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
            progressDialog = new ProgressDialog(Login_CashTime.this, R.style.MyTheme);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String result) {
            // The spinner closes before parsing, so no outcome, a parse error included, leaves it
            // showing.
            progressDialog.dismiss();
            if (isJSONValid(result)) {
                try {
                    JSONObject resulte = new JSONObject(result);
                    JSONArray jsonArray = resulte.getJSONArray("userinfo");
                    JSONObject likeobject = jsonArray.getJSONObject(0);
                    String status = likeobject.getString("status");
                    // Status 0 only shows a short toast, and the user stays on this screen.
                    if (status.equals("0")) {
                        Toast.makeText(Login_CashTime.this, "User Not Logged In.", Toast.LENGTH_SHORT).show();
                    } else {
                        // Every key is read with getString, so a single missing key throws, skips
                        // all the setters below, and leaves the user on the login screen with only
                        // a printed trace.
                        String name = likeobject.getString("name");
                        String lname1 = likeobject.getString("last_name");
                        String email = likeobject.getString("email");
                        String gender = likeobject.getString("gender");
                        String mobile_number = likeobject.getString("mobile_number");
                        String acc_type = likeobject.getString("acc_type");
                        String ref_num = likeobject.getString("ref_num");
                        String side_code = likeobject.getString("side_code");
                        String qr_code = likeobject.getString("qr_code");
                        String totalamount = likeobject.getString("totalamount");
                        String address = likeobject.getString("address");
                        // totalmlmamount is read only in this MLM variant and stored with
                        // setLmlAmnt.
                        String mlmamount = likeobject.getString("totalmlmamount");
                        String cartstatus = likeobject.getString("cartitem");

                        gv.setUserName(name);
                        gv.setUserlName(lname1);
                        gv.setUserEmail(email);
                        gv.setGender(gender);
                        gv.setUserMob(mobile_number);
                        gv.setAcctype(acc_type);
                        gv.setReference(ref_num);
                        gv.setSideCode(side_code);
                        gv.setQrCode(qr_code);
                        gv.setUserAmnt(totalamount);
                        gv.setLmlAmnt(mlmamount);
                        gv.setAddress(address);
                        gv.setCartStatus(cartstatus);

                        Intent ii = new Intent(Login_CashTime.this, Cash_Time_Main_Activity.class);
                        startActivity(ii);
                        // finish closes only this screen, whereas the wallet variant also closes
                        // the activities beneath it.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {

                AlertDialog.Builder builder1 = new AlertDialog.Builder(Login_CashTime.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);

                // Retry repeats the profile request with the same userid; Cancel leaves the user
                // on the login form.
                builder1.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new AsynDataUserInfoMLM().execute();
                        dialog.cancel();
                    }
                });

                builder1.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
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
     * Wallet variant of the profile fetch: it uses the same endpoint and fields except the MLM
     * total, but takes the id from the saved session.
     */
    private class AsynDataUserInfo extends AsyncTask<String, Void, String> {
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

        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))
                url += "?";

            List<NameValuePair> params = new LinkedList<NameValuePair>();
            // Reads the id that createUserLoginSession stored just before this task started.
            params.add(new BasicNameValuePair("id", session.getUserId()));

            String paramString = URLEncodedUtils.format(params, "utf-8");
            url += paramString;
            return url;
        }

        @Override
        protected String doInBackground(String... params) {
            String url = getApplicationContext().getString(R.string.url);
            url = url + "/userinfo";
            String newUrl = addLocationToUrl(url);
            System.out.print("new url " + newUrl);
            String jsonResult = "";
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(newUrl);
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
            progressDialog = new ProgressDialog(Login_CashTime.this, R.style.MyTheme);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (isJSONValid(result)) {
                try {
                    JSONObject resulte = new JSONObject(result);
                    JSONArray jsonArray = resulte.getJSONArray("userinfo");
                    JSONObject likeobject = jsonArray.getJSONObject(0);
                    String status = likeobject.getString("status");
                    // As in the MLM variant, status 0 only shows a toast, and a missing key stops
                    // the whole block.
                    if (status.equals("0")) {
                        Toast.makeText(Login_CashTime.this, "User Not Logged In.", Toast.LENGTH_SHORT).show();
                    } else {
                        String name = likeobject.getString("name");
                        String lname1 = likeobject.getString("last_name");
                        String email = likeobject.getString("email");
                        String gender = likeobject.getString("gender");
                        String mobile_number = likeobject.getString("mobile_number");
                        String acc_type = likeobject.getString("acc_type");
                        String ref_num = likeobject.getString("ref_num");
                        String side_code = likeobject.getString("side_code");
                        String qr_code = likeobject.getString("qr_code");
                        String totalamount = likeobject.getString("totalamount");
                        String address = likeobject.getString("address");
                        String cartstatus = likeobject.getString("cartitem");

                        gv.setUserName(name);
                        gv.setUserlName(lname1);
                        gv.setUserEmail(email);
                        gv.setGender(gender);
                        gv.setUserMob(mobile_number);
                        gv.setAcctype(acc_type);
                        gv.setReference(ref_num);
                        gv.setSideCode(side_code);
                        gv.setQrCode(qr_code);
                        gv.setUserAmnt(totalamount);
                        gv.setAddress(address);
                        gv.setCartStatus(cartstatus);

                        Intent ii = new Intent(Login_CashTime.this, Cash_Time_Main_Activity.class);
                        startActivity(ii);
                        // finishAffinity closes this activity and those beneath it in the task, so
                        // Back from the main screen does not return to login or earlier screens.
                        finishAffinity();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {

                AlertDialog.Builder builder1 = new AlertDialog.Builder(Login_CashTime.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);

                // Retry builds a new task, which reads the session id again.
                builder1.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new AsynDataUserInfo().execute();
                        dialog.cancel();
                    }
                });

                builder1.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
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
     * Outer copy of the line joiner used by the MLM profile task. It drops line breaks and returns
     * partial text if a read fails.
     */
    private StringBuilder inputStreamToString2(InputStream is) {
        String rrLine = "";
        StringBuilder answer = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        try {
            while ((rrLine = br.readLine()) != null) {
                answer.append(rrLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return answer;
    }
}
