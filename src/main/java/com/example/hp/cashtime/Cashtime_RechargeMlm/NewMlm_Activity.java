/*
 * Registers a new member under the signed-in referrer, then completes the account after an OTP
 * check that is paid from the wallet or through a payment gateway screen. Tapping the sign-up
 * layout runs validate(), which copies the form into fields, and the sign-up task posts them. A
 * "User Registered, OTP Sended" reply opens the OTP dialog, whose button leads through
 * Chooseoptn() to one of two OTP tasks. Those tasks read the fields validate() filled and the otp
 * that validate1() or validate2() filled, so validation must come first. All three tasks share
 * progressDialog1, and the gateway path also shares msg and the GlobalVariables object with the
 * next screen.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class NewMlm_Activity extends AppCompatActivity {
    String regexStr = "^[0-9]$";

    /**
     * otpedit stays null until OTPNo() inflates the OTP dialog, so validate1() and validate2() can
     * only run after that dialog has been shown.
     */
    TextInputLayout frstName, lastName, mobEdit,otpedit, userMail, userPass;
    TextView  referIcon, referNo;
    RadioGroup editGender;
    RadioButton male, female;
    CheckBox checkBox;
    Toolbar toolBar;
    ProgressDialog progressDialog1;
    LinearLayout signUpLayout;
    private static final String TAG = "Sign_Up_CashTime";
    GlobalVariables gv;
    /**
     * Set by validate() to "male" or "female" and sent as the gender parameter of the sign-up
     * request.
     */
    String  gender1;
    String  referNos;
    /**
     * otp is overwritten by validate1() or validate2() on each verify attempt and read by both OTP
     * tasks when they build their query strings.
     */
    String  otp, otpno;
    //sign Up user details
    String  fstname, lstname, mobuser, emailuser, passuser;
    /**
     * Supplies the user id sent as the "id" parameter of the sign-up request.
     */
    UserSessionManager session;
    /**
     * Holds the "msg" text from the last gateway OTP reply and keeps its previous value when a
     * reply lacks that key; returnParsedJsonObject() must run before onPostExecute reads it.
     */
    String msg ="";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_mlm_);
        // GlobalVariables is the application object, so values set on it here are seen by the
        // gateway screen that is started later.
        gv = (GlobalVariables) getApplicationContext();
        session = new UserSessionManager(getApplicationContext());
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setTitle(" Sign Up To Cash Time");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        frstName = (TextInputLayout) findViewById(R.id.frstName);
        lastName = (TextInputLayout) findViewById(R.id.lastName);
        mobEdit = (TextInputLayout) findViewById(R.id.userMob);
        userMail = (TextInputLayout) findViewById(R.id.emailUser);
        userPass = (TextInputLayout) findViewById(R.id.pass);
        referNo = (TextView) findViewById(R.id.referNo);
        referIcon = (TextView) findViewById(R.id.referIcon);
        referIcon.setTypeface(typeface);
        referIcon.setText(R.string.fa_users);
        // Shows the referrer's mobile number; validate() rejects a new member whose mobile equals
        // this same value.
        referNo.setText(gv.getUserMob());
        editGender = (RadioGroup) findViewById(R.id.editgender);
        male = (RadioButton) findViewById(R.id.maleRB);
        female = (RadioButton) findViewById(R.id.femaleRB);
        // Male is preselected, so one radio button is always checked and gender1 is always set.
        male.setChecked(true);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        signUpLayout = (LinearLayout) findViewById(R.id.signUp);
        // The whole sign-up layout acts as the submit button.
        signUpLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                login();

            }
        });

    }

    /**
     * Runs validation first and sends the sign-up request only when every check passes and a
     * connection is present. When offline, nothing is sent and this method shows no message.
     */
    public void login() {
        Log.d(TAG, "SignUp");
        if (!validate()) {
            onLoginFailed();
        } else {

            ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
            boolean isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                // A new task instance is made on each tap because an AsyncTask can be executed
                // only once.
                new AsynDataSignUpLMLUser().execute();

            } 
        }
    }

    //Login Failed
    public void onLoginFailed() {
        // Only re-enables the sign-up layout; the field errors and dialogs that explain the
        // failure come from validate().
        signUpLayout.setEnabled(true);
    }

    //Check Validation of Edit Text
    public boolean validate() {
        boolean valid = true;
        mobuser = mobEdit.getEditText().getText().toString();
        emailuser = userMail.getEditText().getText().toString();
        passuser = userPass.getEditText().getText().toString();
        fstname = frstName.getEditText().getText().toString();
        lstname = lastName.getEditText().getText().toString();
        // The single bar evaluates all three tests. For example "98765" fails on length, and a
        // ten-digit number equal to the referrer's mobile fails on the last test.
        if (mobuser.isEmpty() | mobuser.length() < 10 | mobuser.equals(gv.getUserMob())) {
            mobEdit.setError(Html.fromHtml("Enter a valid Mobile No."));
            valid = false;
        } else {
            mobEdit.setError(null);
        }
        if (emailuser.isEmpty()) {
            // email is optional
            userMail.setError(null);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailuser).matches()) {
            userMail.setError(Html.fromHtml("You have entered incorrect form of Email."));
            valid = false;
        } else {
            userMail.setError(null);

        }
        // Only the length is checked here: "abcdefgh" passes and "abc1234" (7 characters) fails.
        if (passuser.isEmpty() | passuser.length() < 8) {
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
        // Any state other than male checked is treated as "female".
        if (male.isChecked()) {
            gender1 = "male";
        } else {
            gender1 = "female";
        }
        if (gender1.equals("")) {
            Toast.makeText(this, "Please Select Gender", Toast.LENGTH_SHORT).show();

        }
        // An unchecked terms box fails validation and also opens an error dialog, even when the
        // other fields are valid.
        if (!checkBox.isChecked()) {
            valid = false;
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Please Checked the T & C.").show();
        }
        return valid;
    }
    /**
     * Posts the validated sign-up fields to the useradd_with_ref endpoint and routes the reply by
     * its "msg" text.
     */
    private class AsynDataSignUpLMLUser extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

            // Assigns the shared progressDialog1 field, which onPostExecute dismisses on each
            // path; a non-cancelable dialog keeps the user from tapping again while the request
            // runs.
            progressDialog1 = new ProgressDialog(NewMlm_Activity.this, R.style.MyTheme);
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog1.setCancelable(false);
            progressDialog1.setCanceledOnTouchOutside(false);
            progressDialog1.show();

        }

        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))

                url += "?";

            List<NameValuePair> params = new LinkedList<>();


            params.add(new BasicNameValuePair("id",session.getUserId()));
            params.add(new BasicNameValuePair("email", emailuser));
            params.add(new BasicNameValuePair("mobile_number", mobuser));


            params.add(new BasicNameValuePair("fst_name", fstname));
            params.add(new BasicNameValuePair("lst_name", lstname));
            params.add(new BasicNameValuePair("gender", gender1));


            // Parameter order follows the list: id, email, mobile_number, fst_name, lst_name,
            // gender, joined with "&".
            String paramString = URLEncodedUtils.format(params, "utf-8");

            url += paramString;
            return url;
        }

        @Override
        protected String doInBackground(String... params) {
            String jsonResult = "";
            // The base address comes from the string resource, so changing that resource moves all
            // three tasks to another server.
            String url = getApplicationContext().getString(R.string.url) + "/useradd_with_ref";
            String newUrl = addLocationToUrl(url);
            System.out.println("new url" + " " + url);
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(newUrl);

            try {
                // the password goes in the form body, not in the URL
                httpPost.setEntity(new UrlEncodedFormEntity(Collections.singletonList(new BasicNameValuePair("password", passuser)), "utf-8"));
                HttpResponse response = httpClient.execute(httpPost);

                // Any network or protocol exception leaves jsonResult as "", which isJSONValid
                // rejects, so the user gets the retry dialog.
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
        protected void onPostExecute(String result) {

            // isJSONValid accepts both objects and arrays; a top-level array passes here but
            // yields a null msg from returnParsedJsonObject1, so no branch below matches and only
            // the progress dialog closes.
            if (isJSONValid(result)) {

                String valid1 = returnParsedJsonObject1(result);

                // The reply text must match exactly, including case and spelling; any other
                // message just closes the progress dialog without further feedback.
                if ("User Registered, OTP Sended".equals(valid1)) {

                    OTPNo(NewMlm_Activity.this);

                } else if ("user already Exist.".equals(valid1)) {

                    new SweetAlertDialog(NewMlm_Activity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("User Already Exist.").show();

                }else if ("This Mobile Number allready Registered".equals(valid1)) {

                    new SweetAlertDialog(NewMlm_Activity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Mobile Number Already Used.").show();

                }
                progressDialog1.dismiss();

            } else {

                progressDialog1.dismiss();

                // Retry launches a fresh task with the same stored fields, and Cancel closes this
                // screen.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(NewMlm_Activity.this);
                builder1.setMessage("Please try again...");

                builder1.setCancelable(true);

                builder1.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new AsynDataSignUpLMLUser().execute();
                        dialog.cancel();
                    }
                });

                builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                        dialog.cancel();
                    }
                });

                AlertDialog alert11 = builder1.create();
                alert11.show();
                // Touching outside is blocked after show(), so the user must pick Retry or Cancel,
                // while the back key can still cancel because the dialog is cancelable.
                alert11.setCanceledOnTouchOutside(false);

            }

        }

        /**
         * Reads action[0].msg from a reply shaped like {"action":[{"msg":"..."}]}. A parse failure
         * at either step is printed and leaves the result null, so callers must compare with the
         * literal first.
         */
        private String returnParsedJsonObject1(String result) {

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
                // If the first step failed, jsonArray is still the empty array made above, so this
                // call throws and valid stays null.
                JSONObject jsonInnerChildNode = jsonArray.getJSONObject(0);
                valid = jsonInnerChildNode.getString("msg");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return valid;
        }

        /**
         * Reads the body line by line and joins lines without separators, which is harmless for
         * JSON; a read error returns whatever text was gathered so far.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return answer;
        }


    }
    //Otp Verify
    public void OTPNo(Context contex){
        // Builds the OTP dialog from its own layout; the contex argument is not read, and this
        // activity is used as the context.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.mkmtomlm, null);
        // Reassigns the toolBar field to the dialog's toolbar, so after this call the field no
        // longer refers to the activity's toolbar.
        toolBar = (Toolbar)dialogView. findViewById(R.id.toolbar);
        toolBar.setTitle(" OTP Verification");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        otpedit = (TextInputLayout) dialogView.findViewById(R.id.otpno);

        Button topverify = (Button) dialogView.findViewById(R.id.topverify);

        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        // The window is sized to 600 by 525 pixels before show().
        dialog.getWindow().setLayout(600, 525);
        dialog.show();
        // The verify button does not dismiss the dialog, so it stays open while the payment choice
        // and the OTP request run.
        topverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Chooseoptn();

            }
        });
    }
    /**
     * Expects gv.getUserAmnt() to hold a numeric string, since Double.valueOf throws otherwise. A
     * balance of 200 or more offers wallet or gateway; for example 150 offers only the gateway.
     */
    public void Chooseoptn() {
        // The boundary is inclusive: a balance of exactly 200 still offers the wallet option.
        if (Double.valueOf(gv.getUserAmnt()) >= 200) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Please Select Payment Type")
                    .setConfirmText("Wallet")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            MlmverifyOTP();
                        }
                    })
                    .setCancelText("PayUmoney")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            PayumoneyverifyOTP();
                        }
                    })
                    .show();
        } else {
            // The gateway-only prompt has a single confirm button, so the wallet path cannot be
            // reached from here.
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setConfirmText("PayUmoney")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            PayumoneyverifyOTP();
                        }
                    })
                    .show();
        }
    }


    /**
     * Validates the OTP and sends it for the wallet path only when a connection is present; when
     * offline, nothing is sent and no message is shown.
     */
    public void MlmverifyOTP() {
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
     * Empty, so a failed OTP check on the wallet path relies only on the field error set by
     * validate1().
     */
    public void onLoginFailed1() {


    }

    /**
     * Stores the OTP text into the shared otp field even when it is empty, then reports whether it
     * is non-empty.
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
     * Sends the OTP with typechk "wallet" to userref_add_otp and reads action[0].status from the
     * reply.
     */
    private class AsynDataOTPVerify extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

            progressDialog1 = new ProgressDialog(NewMlm_Activity.this, R.style.MyTheme);
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog1.setCancelable(false);
            progressDialog1.setCanceledOnTouchOutside(false);
            progressDialog1.show();

        }

        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))

                url += "?";

            List<NameValuePair> params = new LinkedList<>();


            params.add(new BasicNameValuePair("otpchk", otp));
            // The referrer's mobile and the new member's mobile from the last validate() go with
            // the OTP, so the server can link the two accounts.
            params.add(new BasicNameValuePair("typechk", "wallet"));
            params.add(new BasicNameValuePair("refmob_num", gv.getUserMob()));
            params.add(new BasicNameValuePair("mobile", mobuser ));


            String paramString = URLEncodedUtils.format(params, "utf-8");

            url += paramString;
            return url;
        }

        @Override
        protected String doInBackground(String... params) {
            String jsonResult = "";
            // Both OTP tasks share this endpoint and differ only in the typechk value and in how
            // the reply is parsed.
            String url = getApplicationContext().getString(R.string.url) + "/userref_add_otp";
            String newUrl = addLocationToUrl(url);
            System.out.println(" new Url "+url);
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
        protected void onPostExecute(String result) {

            if (isJSONValid(result)) {
                String valid = returnParsedJsonObject5(result);
                // Status "1" shows a success dialog whose confirm closes this screen; "0" shows a
                // generic error, and any other value, including null, only closes the progress
                // dialog.
                if ("1".equals(valid)) {
                    new SweetAlertDialog(NewMlm_Activity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Account Created..")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    finish();

                                }
                            })
                            .show();

                    } else if ("0".equals(valid)) {


                        new SweetAlertDialog(NewMlm_Activity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Unknown error").show();

                   }
                progressDialog1.dismiss();

            } else {

                progressDialog1.dismiss();

                AlertDialog.Builder builder1 = new AlertDialog.Builder(NewMlm_Activity.this);
                builder1.setMessage("Please try again...");

                builder1.setCancelable(true);

                builder1.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new AsynDataOTPVerify().execute();
                        dialog.cancel();
                    }
                });

                builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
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
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return answer;
        }
     }
 
    /**
     * Same checks as the wallet path, but when offline it shows a custom toast inflated from
     * toastlayout near the bottom of the screen.
     */
    public void PayumoneyverifyOTP() {
        Log.d(TAG, "Login");
        if (!validate2()) {
            onLoginFailed2();
        } else {

            ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
            boolean isInternetPresent = cd.isConnectingToInternet();

            if (isInternetPresent) {

                new AsynDataPayUmoneyOTPVerify().execute();

            } else {

                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.toastlayout,
                        (ViewGroup) findViewById(R.id.toast_layout_root));
                TextView text = (TextView) layout.findViewById(R.id.text);
                text.setText("No Internet Connection !!");
                Toast toast = new Toast(getApplicationContext());
                // The toast sits 120 pixels above the bottom edge.
                toast.setGravity(Gravity.BOTTOM, 0, 120);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();

            }
        }

    }

    /**
     * Empty, so a failed OTP check on the gateway path relies only on the field error set by
     * validate2().
     */
    public void onLoginFailed2() {


    }

    /**
     * Identical to validate1(); it refreshes otp from the dialog field before the gateway task
     * reads it.
     */
    public boolean validate2() {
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
     * Sends the OTP with typechk "payumoney" to userref_add_otp and, on an accepted or
     * payment-failed reply, hands the new member to the gateway screen.
     */
    private class AsynDataPayUmoneyOTPVerify extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

            progressDialog1 = new ProgressDialog(NewMlm_Activity.this, R.style.MyTheme);
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog1.setCancelable(false);
            progressDialog1.setCanceledOnTouchOutside(false);
            progressDialog1.show();

        }

        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))

                url += "?";

            List<NameValuePair> params = new LinkedList<>();


            params.add(new BasicNameValuePair("otpchk", otp));
            params.add(new BasicNameValuePair("typechk", "payumoney"));
            params.add(new BasicNameValuePair("refmob_num", gv.getUserMob()));
            params.add(new BasicNameValuePair("mobile", mobuser ));


            String paramString = URLEncodedUtils.format(params, "utf-8");

            url += paramString;
            return url;
        }

        @Override
        protected String doInBackground(String... params) {
            String jsonResult = "";
            String url = getApplicationContext().getString(R.string.url) + "/userref_add_otp";
            String newUrl = addLocationToUrl(url);
            System.out.println(" new Url "+url);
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
        protected void onPostExecute(String result) {

            if (isJSONValid(result)) {

                // Parsing also updates msg and the stored user id, so it must happen before msg is
                // tested below.
                String valid = returnParsedJsonObject(result);

                // On status "1" the new member's name, email and mobile, plus the fixed amount
                // "200", are put on gv for PayMentGateWayMlmToMlm to read.
                if ("1".equals(valid)) {

                    gv.setUserName(fstname);
                    gv.setUserEmail(emailuser);
                    gv.setOtherMob(mobuser);
                    gv.setOtherAmnt("200");
                    Intent ii = new Intent(NewMlm_Activity.this, PayMentGateWayMlmToMlm.class);
                    startActivity(ii);

                } else if ("0".equals(valid)) {

                    // Status "0" still opens the gateway when msg is exactly "Payment failed.
                    // Please retry for payment", so a failed payment can be tried again; any other
                    // "0" message shows a generic error.
                    if(msg.equals("Payment failed. Please retry for payment")) {

                        gv.setUserName(fstname);
                        gv.setUserEmail(emailuser);
                        gv.setOtherMob(mobuser);
                        gv.setOtherAmnt("200");
                        Intent ii = new Intent(NewMlm_Activity.this, PayMentGateWayMlmToMlm.class);
                        startActivity(ii);
                    
                    }else{

                       new SweetAlertDialog(NewMlm_Activity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Unknown error").show();

                    }
                }
                // This screen stays open under the gateway screen, so returning from it comes back
                // here with the fields intact.
                progressDialog1.dismiss();

            } else {

                progressDialog1.dismiss();

                AlertDialog.Builder builder1 = new AlertDialog.Builder(NewMlm_Activity.this);
                builder1.setMessage("Please try again...");

                builder1.setCancelable(true);

                builder1.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Retry reuses the stored otp and mobile fields; it does not read the OTP
                        // field again.
                        new AsynDataPayUmoneyOTPVerify().execute();
                        dialog.cancel();
                    }
                });

                builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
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
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return answer;
        }

    }
    /**
     * Reads action[0].status for the wallet reply; a malformed reply or a missing key returns
     * null.
     */
    private String returnParsedJsonObject5(String result) {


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

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return valid;

    }

    /**
     * Reads mlmtomlminfo[0] of the gateway reply, returning its status and, as side effects,
     * storing msg on the activity and the id on gv.
     */
    private String returnParsedJsonObject(String result) {


        JSONObject resultObject = null;
        JSONArray jsonArray = new JSONArray();
        String valid = null;
        try {
            resultObject = new JSONObject(result);
            jsonArray = resultObject.getJSONArray("mlmtomlminfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonInnerChildNode = jsonArray.getJSONObject(0);
            valid = jsonInnerChildNode.getString("status");
            // Keys are read in order, so a reply without "msg" still returns its status but leaves
            // msg and the stored id unchanged, and a reply without "id" updates msg but not the
            // id.
            msg = jsonInnerChildNode.getString("msg");
            String id = jsonInnerChildNode.getString("id");
            gv.setUserID(id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return valid;

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_new_mlm_, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        // The toolbar's up arrow closes this screen; other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            flag = true;
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    /**
     * Returns true when the text parses as either a JSON object or a JSON array; an empty string
     * fails both and returns false.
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
