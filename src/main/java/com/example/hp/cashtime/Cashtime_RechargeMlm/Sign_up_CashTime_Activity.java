/*
 * Runs a sign-up screen backed by two server round trips. validate() copies the form into activity
 * fields, login() checks connectivity, and signUp() asks for an account kind; each choice starts
 * an AsyncTask that POSTs the form to "/register" with an "mlm" flag of "1" or "0". A recognised
 * success message opens an OTP dialog, whose verify button stores the code in otpno and starts a
 * task that POSTs it with the mobile number to "/otp". A verified "0" account moves to
 * Login_CashTime, and a verified "1" account gets a pay dialog that fills GlobalVariables and
 * opens PayMentGateWay. All tasks read the same string fields and share progressDialog1, so
 * validate() must run before any request is built.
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
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.hp.cashtime.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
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

public class Sign_up_CashTime_Activity extends AppCompatActivity {
    /**
     * Input wrappers for the form; otpedit is reassigned each time an OTP dialog is built, so it
     * always points at the most recently opened dialog's field.
     */
    TextInputLayout mobEdit, userMail, userPass, otpedit;
    TextInputLayout frstName, lastName, referNo;
    /**
     * One progress dialog shared by every task: each onPreExecute replaces it with a new one and
     * the matching onPostExecute dismisses it.
     */
    ProgressDialog progressDialog1;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    private static final String TAG = "Sign_Up_CashTime";
    /**
     * Snapshot of the form taken by validate(); the tasks' buildParams read these fields when a
     * request is built, so text edited after validation is sent only once validate() runs again.
     */
    String passuser, emailuser, mobuser;
    /**
     * Filled by validate() from the reference input; signUp() uses whether it is empty to decide
     * which account choices to offer.
     */
    String referNos = "";
    /**
     * gender1 is set to "male" or "female" by validate(); otp holds the typed code only for the
     * empty check, while otpno holds the value actually sent.
     */
    String fstname, lstname, gender1, otp;
    GlobalVariables gv;
    UserSessionManager session;
    Toolbar toolBar;
    TextView mob, mail, pass, tnc;
    LinearLayout loginlayout, signUpLayout;
    CheckBox checkBox;
    RadioGroup editGender;
    RadioButton male, female;
    /**
     * msg is written as a side effect of returnParsedJsonObject5 and read straight afterwards by
     * AsynDataOTPVerify.onPostExecute.
     */
    String otpno, msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up__cash_time_);
        session = new UserSessionManager(getApplicationContext());
        // The cast requires the application object to be a GlobalVariables; it carries the
        // reference, user id and payment details to other screens.
        gv = (GlobalVariables) getApplicationContext();
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setTitle(" Sign Up To Cash Time");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        // The icon TextViews below show their string resources as glyphs only because they are
        // drawn with this asset font.
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        this.editGender = (RadioGroup) findViewById(R.id.editgender);
        this.male = (RadioButton) findViewById(R.id.maleRB);
        this.female = (RadioButton) findViewById(R.id.femaleRB);
        // Checking the male button up front means validate() always finds one of the two radio
        // buttons to derive gender1 from.
        male.setChecked(true);
        mob = (TextView) findViewById(R.id.mobIcon);
        mail = (TextView) findViewById(R.id.emailIcon);
        pass = (TextView) findViewById(R.id.passIcon);
        tnc = (TextView) findViewById(R.id.tnc);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        tnc.setText(" T & C");
        mobEdit = (TextInputLayout) findViewById(R.id.userMob);
        userMail = (TextInputLayout) findViewById(R.id.emailUser);
        userPass = (TextInputLayout) findViewById(R.id.pass);
        frstName = (TextInputLayout) findViewById(R.id.frstName);
        lastName = (TextInputLayout) findViewById(R.id.lastName);
        referNo = (TextInputLayout) findViewById(R.id.referNo);
        signUpLayout = (LinearLayout) findViewById(R.id.signUp);
        mob.setTypeface(typeface);
        mob.setText(R.string.fa_mobile_phone);
        pass.setTypeface(typeface);
        pass.setText(R.string.fa_code);
        mail.setTypeface(typeface);
        mail.setText(R.string.fa_at);
        // The toolbar must be installed as the action bar before getSupportActionBar() is called,
        // otherwise that call returns null and the next line throws.
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /* on Sign Up clicked */
        signUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click on the sign-up layout runs the whole chain: validate, connectivity
                // check, account-type dialog, then the register request.
                login();
            }
        });
    }

    private String decodeString(String encoded) {
        // Decodes Base64 with DEFAULT flags and reads the bytes as UTF-8; an encoding failure
        // leaves the result as the empty string it starts with.
        byte[] dataDec = android.util.Base64.decode(encoded, android.util.Base64.DEFAULT);
        String decodedString = "";
        try {
            try {
                decodedString = new String(dataDec, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return decodedString;
    }

    /* login method */
    public void login() {
        // On failed validation only the sign-up layout is re-enabled; with a connection signUp()
        // starts the flow, and without one a transparent progress dialog is shown that the back
        // key can close, with no request made.
        Log.d(TAG, "SignUp");
        if (!validate()) {
            onLoginFailed();
        } else {
            cd = new ConnectionDetector(getApplicationContext());
            isInternetPresent = cd.isConnectingToInternet();
            // check for Internet status
            if (isInternetPresent) {
                signUp(this);
            } else {
                // Offline branch: unlike the tasks' dialogs this one is cancelable, so the back
                // key is the way out of it.
                progressDialog1 = new ProgressDialog(this, R.style.AppTheme);
                progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog1.setCancelable(true);
                progressDialog1.setCanceledOnTouchOutside(false);
                progressDialog1.show();
            }
        }
    }

    public void onLoginFailed() {
        signUpLayout.setEnabled(true);
    }

    public boolean validate() {
        // Every check runs even after one fails, so all field errors appear at once; the result is
        // true only if none of them cleared valid.
        boolean valid = true;
        mobuser = mobEdit.getEditText().getText().toString();
        emailuser = userMail.getEditText().getText().toString();
        passuser = userPass.getEditText().getText().toString();
        fstname = frstName.getEditText().getText().toString();
        lstname = lastName.getEditText().getText().toString();
        referNos = referNo.getEditText().getText().toString();
        // The reference number is stored in GlobalVariables before any check, so it is saved even
        // when validation fails.
        gv.setReference(referNos);

        // Any value shorter than 10 characters fails, e.g. "98765" (5 chars); only length is
        // tested, not whether the characters are digits.
        if (mobuser.isEmpty() || mobuser.length() < 10) {
            mobEdit.setError(Html.fromHtml("Enter a valid Mobile No."));
            valid = false;
        } else {
            mobEdit.setError(null);

        }
        if (emailuser.isEmpty()) {
            userMail.setError(null);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailuser).matches()) {
            userMail.setError(Html.fromHtml("You have entered incorrect form of Email."));
            valid = false;
        } else {
            userMail.setError(null);
        }
        // Only the length is tested: "abcdefgh" (8 chars) passes and "abc1234" (7 chars) fails.
        if (passuser.isEmpty() || passuser.length() < 8) {
            userPass.setError(Html.fromHtml("Please Fill The Password with atleast 8 character and number"));
            valid = false;
        } else {
            userPass.setError(null);
        }
        if (fstname.isEmpty()) {
            frstName.setError(Html.fromHtml("Please Fill First Name"));
            valid = false;
        } else {
            frstName.setError(null);
        }
        if (lstname.isEmpty()) {
            lastName.setError(Html.fromHtml("Please Fill The Last Name"));
            valid = false;
        } else {
            lastName.setError(null);
        }
        // Anything other than the male button being checked counts as "female".
        if (male.isChecked()) {
            gender1 = "male";
        } else {
            gender1 = "female";
        }
        if (gender1.equals("")) {
            Toast.makeText(this, "Please Select Gender", Toast.LENGTH_SHORT).show();
        }
        // An unchecked terms box fails validation and pops an error dialog, independent of the
        // field errors above.
        if (!checkBox.isChecked()) {
            valid = false;
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Please Checked the T & C.")
                    .show();

        }
        return valid;
    }

    /*
        Ask for the account type, then start the matching sign-up task
        */
    public void signUp(Context contex) {
        // With no reference number the dialog offers both kinds: confirm starts the "mlm"=1 task
        // and cancel starts the "mlm"=0 task. With a reference number only the confirm button is
        // wired, so only the "mlm"=1 task can be started from it.
        if (referNos.isEmpty()) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Please Select Type")
                    .setConfirmText("Share & Earn Account")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            new AsynDataSignUpLMLUser().execute();
                        }
                    })
                    .setCancelText("Wallet User")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            new AsynDataSignUpWalletUser().execute();
                        }
                    })
                    .show();

        } else {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setConfirmText("Share & Earn Account")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            new AsynDataSignUpLMLUser().execute();
                        }
                    })
                    .show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sign_up__cash_time_, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes this screen; the settings item opens Login_CashTime and closes this one; any
        // other id goes to the superclass, and true is returned for the two handled ids.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_settings) {
            Intent ii = new Intent(this, Login_CashTime.class);
            startActivity(ii);
            finish();
            // Called straight after finish() with zero resources so the switch to the login screen
            // runs without a transition animation.
            overridePendingTransition(0, 0);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Registers the form as the "mlm"=1 kind: onPreExecute shows a blocking dialog on the UI
     * thread, doInBackground does the POST off it, and onPostExecute routes the server's message
     * on the UI thread.
     */
    private class AsynDataSignUpLMLUser extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // The endpoint is the url string resource plus "/register"; on a protocol or I/O error
            // the trace is printed and "" is returned, which isJSONValid rejects, leading to the
            // retry dialog.
            String url = getApplicationContext().getString(R.string.url) + "/register";
            System.out.println("new url " + url);
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(url);
            String jsonResult = "";
            try {
                // UrlEncodedFormEntity sends the pairs as an application/x-www-form-urlencoded
                // body encoded in UTF-8.
                httpPost.setEntity(new UrlEncodedFormEntity(buildParams(), "utf-8"));
                HttpResponse response = httpClient.execute(httpPost);
                // The response body is read whole into a string before any parsing; the JSON is
                // checked later on the UI thread.
                jsonResult = inputStreamToString(
                        response.getEntity().getContent()).toString();
                System.out.println("Returned Json object hello " + jsonResult.toString());
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return jsonResult;
        }

        /**
         * Builds a GET-style URL from the same pairs: a "?" is added if absent, then the encoded
         * pairs follow, so "/register" becomes "/register?email=a%40b.com&password=..." with "@"
         * escaped as %40.
         */
        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))
                url += "?";

            String paramString = URLEncodedUtils.format(buildParams(), "utf-8");
            url += paramString;
            return url;
        }

        private List<NameValuePair> buildParams() {
            // A new list is built on every call from the activity's current fields, so a Retry
            // sends whatever those fields hold at that moment; key spellings such as "refernce"
            // are sent exactly as written.
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            // add new parameters in params list
            params.add(new BasicNameValuePair("email", emailuser));
            params.add(new BasicNameValuePair("password", passuser));
            params.add(new BasicNameValuePair("mobile_number", mobuser));
            params.add(new BasicNameValuePair("fname", fstname));
            params.add(new BasicNameValuePair("lname", lstname));
            params.add(new BasicNameValuePair("gender", gender1));
            params.add(new BasicNameValuePair("refernce", referNos));
            // "1" marks this account kind; the wallet task builds the same list but sends "0".
            params.add(new BasicNameValuePair("mlm", "1"));
            return params;
        }


        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled by back or touch, so the screen stays blocked until
            // onPostExecute dismisses it.
            progressDialog1 = new ProgressDialog(Sign_up_CashTime_Activity.this, R.style.MyTheme);
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog1.setCancelable(false);
            progressDialog1.setCanceledOnTouchOutside(false);
            progressDialog1.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // For valid JSON, action[0].msg is matched against exact strings; a message matching
            // none of them, including null from a failed parse, shows nothing further and only
            // dismisses the progress dialog.
            if (isJSONValid(result)) {
                String valid1 = returnParsedJsonObject1(result);
                if ("User Registered, OTP Sended".equals(valid1)) {
                    // Success opens the OTP dialog whose button leads to MlmverifyOTP and the
                    // "mlm" branch of verification.
                    OTPNoMLM(R.style.DialogAnimation_2, "");
                } else if ("user already Exist.".equals(valid1)) {
                    new SweetAlertDialog(Sign_up_CashTime_Activity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("User Already Exist.")
                            .show();
                } else if ("Mobile Number or Email Id Already Used and Pending".equals(valid1)) {
                    new SweetAlertDialog(Sign_up_CashTime_Activity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Mobile Number or email Already Used.")
                            .show();

                }
                progressDialog1.dismiss();
            } else {
                // An empty or non-JSON body offers Retry or Cancel; Retry creates a new task
                // instance because an AsyncTask can be executed only once, and Cancel closes the
                // whole screen.
                progressDialog1.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Sign_up_CashTime_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                new AsynDataSignUpLMLUser().execute();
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

                AlertDialog alert11 = builder1.create();
                alert11.show();
                // Outside touches are ignored, but setCancelable(true) still lets the back key
                // close the dialog without retrying or finishing.
                alert11.setCanceledOnTouchOutside(false);
            }

        }

        private StringBuilder inputStreamToString(InputStream is) {
            // readLine strips line terminators, so a multi-line body is joined with nothing
            // between lines, e.g. "{\"a\":" and "1}" become "{\"a\":1}"; an I/O error mid-read
            // returns what was read so far.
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
     * Same register request as AsynDataSignUpLMLUser but as the "mlm"=0 kind, with its own set of
     * server messages and an OTP dialog that leads to the wallet verification path.
     */
    private class AsynDataSignUpWalletUser extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String url = getApplicationContext().getString(R.string.url) + "/register";
            System.out.println("New Url" + url);
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(url);
            String jsonResult = "";
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(buildParams(), "utf-8"));
                HttpResponse response = httpClient.execute(httpPost);
                jsonResult = inputStreamToString(
                        response.getEntity().getContent()).toString();
                System.out.println("Returned Json object hello " + jsonResult.toString());
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return jsonResult;
        }

        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))
                url += "?";

            String paramString = URLEncodedUtils.format(buildParams(), "utf-8");
            url += paramString;
            return url;
        }

        private List<NameValuePair> buildParams() {
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            // add new parameters in params list
            params.add(new BasicNameValuePair("email", emailuser));
            params.add(new BasicNameValuePair("password", passuser));
            params.add(new BasicNameValuePair("mobile_number", mobuser));
            params.add(new BasicNameValuePair("fname", fstname));
            params.add(new BasicNameValuePair("lname", lstname));
            params.add(new BasicNameValuePair("gender", gender1));
            params.add(new BasicNameValuePair("refernce", referNos));
            // "0" is what separates this request from the referral-kind one, which sends "1".
            params.add(new BasicNameValuePair("mlm", "0"));
            return params;
        }


        @Override
        protected void onPreExecute() {
            progressDialog1 = new ProgressDialog(Sign_up_CashTime_Activity.this, R.style.MyTheme);
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog1.setCancelable(false);
            progressDialog1.setCanceledOnTouchOutside(false);
            progressDialog1.show();
        }

        @Override
        protected void onPostExecute(String result) {
            if (isJSONValid(result)) {
                // Unlike the "1" path, any message not listed here, including null from a failed
                // parse, falls to the generic "Some Error Occur." dialog.
                String valid1 = returnParsedJsonObject(result);
                if ("Otp Sent. Registration Successfully".equals(valid1)) {
                    // Success opens the OTP dialog whose verify button runs WalletverifyOTP.
                    OTPNo(R.style.DialogAnimation_2, "");
                } else if ("Mobile Number or Email Id Already Used and Pending".equals(valid1)) {
                    new SweetAlertDialog(Sign_up_CashTime_Activity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("")
                            .setContentText("Mobile No. or email Already Registered and pending.")
                            .show();
                } else if ("Mobile Number or Email Id Already Used and Activated".equals(valid1)) {
                    new SweetAlertDialog(Sign_up_CashTime_Activity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Mobile or Email Already Used..!!")
                            .show();
                } else {
                    new SweetAlertDialog(Sign_up_CashTime_Activity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Some Error Occur.")
                            .show();
                }
                progressDialog1.dismiss();
            } else {
                progressDialog1.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Sign_up_CashTime_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // A fresh instance is needed for the retry because a finished
                                // AsyncTask cannot be executed again.
                                new AsynDataSignUpWalletUser().execute();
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

                AlertDialog alert11 = builder1.create();
                alert11.show();
                alert11.setCanceledOnTouchOutside(false);
            }

        }

        private StringBuilder inputStreamToString(InputStream is) {
            // Joins the body's lines with their terminators dropped, the same way as the other
            // tasks' readers.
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

    /* check response is success or error */
    private String returnParsedJsonObject(String result) {
        // Parses in two stages: if the body is not an object or has no "action" array, jsonArray
        // stays the empty array, getJSONObject(0) then throws and null is returned. E.g.
        // {"action":[{"msg":"x"}]} returns "x" and {"status":1} returns null.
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
            valid = jsonArray.getJSONObject(0).getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valid;
    }

    /* check response is success or error */
    private String returnParsedJsonObject1(String result) {
        // Same two-stage parse as returnParsedJsonObject, used by the "mlm"=1 register task; the
        // empty default array again turns any structural miss into a null result.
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
            valid = jsonArray.getJSONObject(0).getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valid;
    }

    public void OTPNo(int style, String title) {
        // The dialog reuses the toolBar field and reassigns otpedit to views inside the inflated
        // layout, so validateee() and the click handler read this dialog's input rather than the
        // main form.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.otpno, null);
        toolBar = (Toolbar) dialogView.findViewById(R.id.toolbar);
        toolBar.setTitle(" OTP Verification");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        otpedit = (TextInputLayout) dialogView.findViewById(R.id.otpno);
        Button topverify = (Button) dialogView.findViewById(R.id.topverify);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        // The window size is given in pixels, so its physical size depends on screen density.
        dialog.getWindow().setLayout(600, 525);
        dialog.show();
        topverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is read at click time, so each press sends what is typed then and a
                // second press can start another verify request.
                otpno = otpedit.getEditText().getText().toString();
                WalletverifyOTP();
            }
        });
    }

    public void WalletverifyOTP() {
        // An empty code only shows the field error; with a connection AsynDataOTPVerify starts,
        // and without one nothing happens. cd and isInternetPresent here are locals, leaving the
        // fields of the same names unchanged.
        Log.d(TAG, "Login");
        if (!validateee()) {
            onLoginFaileddd();
        } else {
            ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
            boolean isInternetPresent = cd.isConnectingToInternet();
            // check for Internet status
            if (isInternetPresent) {
                new AsynDataOTPVerify().execute();
            }
        }
    }

    public void onLoginFaileddd() {

    }

    /**
     * Reads the code into otp and marks the OTP field; only emptiness is tested, so any non-empty
     * text reaches the server.
     */
    public boolean validateee() {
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
     * Sends the typed OTP for a "0" account to "/otp" and, on a "1" status, hands over to the
     * login screen.
     */
    private class AsynDataOTPVerify extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String url = getApplicationContext().getString(R.string.url) + "/otp";
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(url);
            String jsonResult = "";
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(buildParams(), "utf-8"));
                HttpResponse response = httpClient.execute(httpPost);
                jsonResult = inputStreamToString(
                        response.getEntity().getContent()).toString();
                System.out.println("Returned Json object hello " + jsonResult.toString());
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return jsonResult;
        }

        protected String addLocationToUrl(String url) {

            if (!url.endsWith("?"))
                url += "?";

            String paramString = URLEncodedUtils.format(buildParams(), "utf-8");
            url += paramString;
            return url;
        }

        private List<NameValuePair> buildParams() {
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            // add new parameters in params list
            params.add(new BasicNameValuePair("otp", otpno));
            params.add(new BasicNameValuePair("mobile_number", mobuser));
            return params;
        }

        @Override
        protected void onPreExecute() {
            progressDialog1 = new ProgressDialog(Sign_up_CashTime_Activity.this, R.style.MyTheme);
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog1.setCancelable(false);
            progressDialog1.setCanceledOnTouchOutside(false);
            progressDialog1.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // Status "1" opens Login_CashTime; otherwise the msg field, just filled by
            // returnParsedJsonObject5, is compared with "Invalid code". If that parse failed
            // before reading "msg", the field keeps its earlier value, so the check then sees the
            // previous response's message.
            if (isJSONValid(result)) {
                String valid1 = returnParsedJsonObject5(result);
                if ("1".equals(valid1)) {
                    Intent intent = new Intent(Sign_up_CashTime_Activity.this, Login_CashTime.class);
                    startActivity(intent);
                    // Finishing here removes the sign-up screen from the back stack, so back from
                    // the login screen does not return to it.
                    finish();
                } else if ("Invalid code".equals(msg)) {
                    new SweetAlertDialog(Sign_up_CashTime_Activity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Invalid code.")
                            .show();
                } else {
                    new SweetAlertDialog(Sign_up_CashTime_Activity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("System error.")
                            .show();
                }
                progressDialog1.dismiss();

            } else {
                progressDialog1.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Sign_up_CashTime_Activity.this);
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

                AlertDialog alert11 = builder1.create();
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

    /* Check response is OTP correct or inncorrect */
    private String returnParsedJsonObject5(String result) {
        // Reads action[0]'s "status" as the result and stores its "msg" in the field. E.g.
        // {"action":[{"status":"0","msg":"Invalid code"}]} returns "0" and sets msg to "Invalid
        // code"; getString turns a numeric status 1 into "1", so either form passes the "1" check.
        JSONObject resultObject = null;
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonInnerChildNode;
        String valid = null;
        try {
            resultObject = new JSONObject(result);
            jsonArray = resultObject.getJSONArray("action");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonInnerChildNode = jsonArray.getJSONObject(0);
            valid = jsonInnerChildNode.getString("status");
            msg = jsonInnerChildNode.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valid;
    }
    /*
    Sign UP OTP INPUT frame
     */

    public void OTPNoMLM(int style, String title) {
        // Builds the same OTP layout as OTPNo, but its verify button leads to MlmverifyOTP and the
        // "/otp" task that can end in the pay dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.otpno, null);
        toolBar = (Toolbar) dialogView.findViewById(R.id.toolbar);
        toolBar.setTitle(" OTP Verification");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        otpedit = (TextInputLayout) dialogView.findViewById(R.id.otpno);
        Button topverify = (Button) dialogView.findViewById(R.id.topverify);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setLayout(600, 525);
        dialog.show();
        topverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As in OTPNo, the code is captured at click time into the shared otpno field that
                // buildParams sends.
                otpno = otpedit.getEditText().getText().toString();
                MlmverifyOTP();
            }
        });
    }

    /* Mlm Verify For OTP */
    public void MlmverifyOTP() {
        // An empty code stops with a field error; a connection starts AsynDataOTPVerifyMLM, and no
        // connection silently does nothing.
        Log.d(TAG, "Login");
        if (!validate1()) {
            onLoginFailed1();
        } else {
            ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
            boolean isInternetPresent = cd.isConnectingToInternet();
            // check for Internet status
            if (isInternetPresent) {
                new AsynDataOTPVerifyMLM().execute();
            }
        }
    }

    public void onLoginFailed1() {

    }

    public boolean validate1() {
        // Same emptiness-only check as validateee, also writing the code into otp.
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
     * Verifies the OTP for a "1" account; the result decides between opening the pay dialog and
     * showing a warning.
     */
    private class AsynDataOTPVerifyMLM extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String url = getApplicationContext().getString(R.string.url) + "/otp";
            // Only logs the full endpoint string; nothing reads this output.
            System.out.println(url);
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(url);
            String jsonResult = "";
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(buildParams(), "utf-8"));
                HttpResponse response = httpClient.execute(httpPost);
                jsonResult = inputStreamToString(
                        response.getEntity().getContent()).toString();
                System.out.println("Returned Json object hello " + jsonResult.toString());
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return jsonResult;
        }

        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))
                url += "?";

            String paramString = URLEncodedUtils.format(buildParams(), "utf-8");
            url += paramString;
            return url;
        }

        private List<NameValuePair> buildParams() {
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            // add new parameters in params list
            params.add(new BasicNameValuePair("otp", otpno));
            params.add(new BasicNameValuePair("mobile_number", mobuser));
            return params;
        }

        @Override
        protected void onPreExecute() {
            progressDialog1 = new ProgressDialog(Sign_up_CashTime_Activity.this, R.style.MyTheme);
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog1.setCancelable(false);
            progressDialog1.setCanceledOnTouchOutside(false);
            progressDialog1.show();
        }

        @Override
        protected void onPostExecute(String result) {
            if (isJSONValid(result)) {
                // Both success messages, with and without the reference wording, open the same pay
                // dialog; "Already activated" shows a warning, and any other message shows nothing
                // beyond dismissing the progress dialog.
                String valid1 = returnParsedJsonObject3(result);
                if ("User OTP Verified Successfully For MLM with Refernce Number".equals(valid1)) {
                    MLMregister(R.style.DialogAnimation_2, "");
                } else if ("Already activated".equals(valid1)) {
                    new SweetAlertDialog(Sign_up_CashTime_Activity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Already activated.")
                            .show();
                } else if ("User OTP Verified Successfully For MLM".equals(valid1)) {
                    MLMregister(R.style.DialogAnimation_2, "");
                }
                progressDialog1.dismiss();
            } else {
                progressDialog1.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Sign_up_CashTime_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                new AsynDataOTPVerifyMLM().execute();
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

                AlertDialog alert11 = builder1.create();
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

    /* Parse the MLM OTP result and store the returned user id */
    private String returnParsedJsonObject3(String result) {
        // Takes "msg" and "user-id" from action[0]; msg is assigned before the id is read, so a
        // response without "user-id", e.g. {"action":[{"msg":"Already activated"}]}, still returns
        // its message but leaves the stored user id untouched.
        JSONObject resultObject = null;
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonInnerChildNode;
        String valid = null;
        try {
            resultObject = new JSONObject(result);
            jsonArray = resultObject.getJSONArray("action");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonInnerChildNode = jsonArray.getJSONObject(0);
            valid = jsonInnerChildNode.getString("msg");
            String userId = jsonInnerChildNode.getString("user-id");
            // The id is stored in GlobalVariables during parsing, before onPostExecute decides
            // whether to open the pay dialog.
            gv.setUserID(userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valid;
    }

    /* Mlm Registration (Pay Button) */
    public void MLMregister(int style, String title) {
        // Inflates the referencesignup layout as a dialog; its Pay button fills GlobalVariables
        // with the sign-up details, passes the string "200" to setOtherAmnt, opens PayMentGateWay
        // and finishes this screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView1 = getLayoutInflater().inflate(R.layout.referencesignup, null);
        toolBar = (Toolbar) dialogView1.findViewById(R.id.toolbar);
        toolBar.setTitle("Pay");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        Button Paybutton = (Button) dialogView1.findViewById(R.id.payButton);
        builder.setView(dialogView1);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setLayout(600, 525);
        dialog.show();
        Paybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These values are written before startActivity, so they are in place before the
                // payment screen is launched; finish() then drops the sign-up screen from the
                // stack.
                gv.setUserName(fstname);
                gv.setUserEmail(emailuser);
                gv.setUserMob(mobuser);
                gv.setOtherAmnt("200");
                Intent ii = new Intent(Sign_up_CashTime_Activity.this, PayMentGateWay.class);
                startActivity(ii);
                finish();
            }
        });
    }

    public boolean isJSONValid(String test) {
        // Returns true when the text parses as either a JSON object or a JSON array; "" and plain
        // text such as "Error" fail both parsers and give false, while "[1,2]" gives true.
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            // e.g. in case JSONArray is valid as well...
            try {
                // The array fallback accepts top-level arrays, although every caller then looks
                // for an "action" key on an object, so an array body reaches the parsers and
                // yields null.
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

}
