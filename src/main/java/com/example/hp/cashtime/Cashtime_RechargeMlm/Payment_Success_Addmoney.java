/*
 * Shows the result of adding money to the wallet and asks the server to credit it. onCreate reads
 * the amount and payment id from the GlobalVariables application object, and the email and user id
 * from UserSessionManager. It fills the summary views, then starts AsynDataLoginCashTime. That
 * task shows a progress dialog that cannot be cancelled, posts the amount, user id and status to
 * the /addmoney endpoint, and hands the raw response text to onPostExecute. There the text is
 * checked as JSON and the msg of the first "action" entry is read through returnParsedJsonObject;
 * the screen then shows the success panel, shows an error alert, or offers Retry and Cancel.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.hp.cashtime.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Payment_Success_Addmoney extends AppCompatActivity {
    Toolbar toolBar;
    UserSessionManager session;
    GlobalVariables gv;
    /**
     * Filled once in onCreate. The background task reads getAmnt and userId from these fields when
     * it builds the query string, so they are assigned before execute() is called.
     */
    String getPayId;
    String getAmnt;
    String userId;
    TextView textEmail;
    TextView textID;
    TextView textAmnt;
    TextView textMsg;
    TextView textuserMsg;
    TextView iconHome;
    TextView iconPass;
    TextView iconAdd;
    TextView iconUser;
    TextView iconOutuser;
    /**
     * succll is the success panel and process is the in-progress panel; onPostExecute swaps their
     * visibility only when the server reports that the money was added.
     */
    LinearLayout succll;
    LinearLayout process;
    /**
     * onCreate replaces this placeholder with whatever the session returns.
     */
    String getEmail="--";
    /**
     * onPreExecute creates this dialog and onPostExecute dismisses it; a retry creates a new
     * dialog in this same field.
     */
    ProgressDialog progressDialog1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success_add);
        session=new UserSessionManager(getApplicationContext());
        gv=(GlobalVariables)getApplicationContext();
        // The amount and payment id come from the shared application object, not from the
        // launching Intent.
        getAmnt=gv.getOtherAmnt();
        getPayId=gv.getPaymentId();
        getEmail=session.getEmail();
        userId=session.getUserId();
        toolBar=(Toolbar) findViewById(R.id.toolbar);
        toolBar.setTitle("Cash Time");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Enables the Up arrow, whose click reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        //----------------TextViews initialisation
        textEmail=(TextView)findViewById(R.id.useremail);
        textID=(TextView)findViewById(R.id.paymentID);
        textAmnt=(TextView)findViewById(R.id.payamonut);
        textMsg=(TextView)findViewById(R.id.msg);
        textuserMsg=(TextView)findViewById(R.id.msguser);

        //Footer initialize

        iconHome = (TextView) findViewById(R.id.home);
        iconPass = (TextView) findViewById(R.id.pass);
        iconAdd = (TextView) findViewById(R.id.add);
        iconUser = (TextView) findViewById(R.id.user);
        iconOutuser = (TextView) findViewById(R.id.outUser);
        // The font is loaded from the app's assets, and the fa_ string resources set below are
        // drawn as icons in it, so each icon view needs both this typeface and its text.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        iconHome.setTypeface(typeface);
        iconHome.setText(R.string.fa_home);
        iconPass.setTypeface(typeface);
        iconPass.setText(R.string.fa_book);
        iconAdd.setTypeface(typeface);
        iconAdd.setText(R.string.fa_plus_square_o);
        iconUser.setTypeface(typeface);
        iconUser.setText(R.string.fa_smile_o);
        iconOutuser.setTypeface(typeface);
        iconOutuser.setText(R.string.fa_smile_o);
        //---------------LinearLayout
        succll=(LinearLayout)findViewById(R.id.successll);
        process=(LinearLayout)findViewById(R.id.process);

        //----------getData From GlobalVariables
        Toast.makeText(getApplicationContext(),getPayId,Toast.LENGTH_SHORT).show();
        Toast.makeText(getApplicationContext(),getAmnt,Toast.LENGTH_SHORT).show();
        textEmail.setText(getEmail);
        textID.setText(getPayId);
        // Reads the amount again from the application object, the same source as getAmnt.
        textAmnt.setText(gv.getOtherAmnt());

        // Each onCreate call starts a new task, and each task posts the credit request once.
        AsynDataLoginCashTime myAsynclogin=new AsynDataLoginCashTime();
        myAsynclogin.execute();

    }
    /**
     * Joins all response lines with no separator, so "{\"a\":" and "1}" on two lines become
     * "{\"a\":1}". If an IOException stops the reading, whatever was read so far is returned.
     */
    private StringBuilder inputStreamToString(InputStream is) {
        String rLine = "";
        StringBuilder answer = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(is));

        try {
            while ((rLine = br.readLine()) != null) {
                answer.append(rLine);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return answer;
    }
    /**
     * Expects an object like {"action":[{"msg":"..."}]} and returns the msg of the first entry. If
     * the text is not an object or has no "action" array, jArray1 stays empty, getJSONObject(0)
     * throws, and null is returned.
     */
    private String returnParsedJsonObject(String result){

        JSONArray jArray1 = new JSONArray();
        String valid=null;
        try {
            jArray1 = new JSONObject(result).getJSONArray("action");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject c = jArray1.getJSONObject(0);
            valid = c.getString("msg");
            // These texts are set whenever a msg is found, whatever its value and before
            // onPostExecute compares it.
            textMsg.setText("Amount Successfully Added to Your Account");
            textuserMsg.setText("Thank You For using Cash Time.");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valid;
    }
    // Footer Icons of Wallet
    public void Home(View v1)
    {
        // Opens the main screen and finishes this one, so Back will not return here;
        // overridePendingTransition(0, 0) removes the switch animation. The View argument is not
        // used.
        if(session.isUserLoggedIn()) {
            Intent ii = new Intent(this, Cash_Time_Main_Activity.class);
            startActivity(ii);
            finish();
            overridePendingTransition(0, 0);
        }
        else {
            Toast.makeText(getApplicationContext(), "User Not Logged In.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Same pattern as Home, opening the balance screen for a logged-in user.
     */
    public void passBook(View v1){
        if(session.isUserLoggedIn()) {
            Intent ii = new Intent(this, Balance_cash_time_Activity.class);
            startActivity(ii);
            finish();
            overridePendingTransition(0, 0);
        }
        else {
            Toast.makeText(getApplicationContext(), "User Not Logged In.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Same pattern, opening the add-money screen.
     */
    public void addMoney(View v1){
        if(session.isUserLoggedIn()) {

            Intent ii=new Intent(this, Add_Money_To_Wallet_Activity.class);
            startActivity(ii);
            finish();
            overridePendingTransition(0, 0);
        }
        else{
            Toast.makeText(getApplicationContext(),"User Not Logged In.",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Same pattern, opening the profile screen.
     */
    public void Profile(View v1) {
        if (session.isUserLoggedIn()) {

            Intent ii = new Intent(this, Profile_CashTime.class);
            startActivity(ii);
            finish();
            overridePendingTransition(0, 0);
        } else {
            Toast.makeText(getApplicationContext(), "User Not Logged In.", Toast.LENGTH_SHORT).show();
        }
    }
        @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_payment_success, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // The Up arrow closes this screen and returns to the activity below it.
        if(id==android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }
    /**
     * Accepts text that parses as either a JSON object or a JSON array. An empty string, which
     * doInBackground returns after a network error, fails both and gives false; "[1]" gives true.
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
     * Runs the /addmoney call off the UI thread, while onPreExecute and onPostExecute run on the
     * UI thread and may touch the views.
     */
    private class AsynDataLoginCashTime extends AsyncTask<String, Void, String> {
        /**
         * Appends the three parameters as a query string, adding "?" first if it is absent. With
         * amount "500" and id "7", "base/addmoney" becomes
         * "base/addmoney?amount=500&id=7&status=1".
         */
        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))
                url += "?";

            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("amount",getAmnt));
            params.add(new BasicNameValuePair("id",userId));
            params.add(new BasicNameValuePair("status","1"));

            // format URL-encodes each name and value as UTF-8, so a space becomes "+" and "&"
            // becomes "%26".
            String paramString = URLEncodedUtils.format(params, "utf-8");
            url += paramString;
            return url;
        }
        @Override
        protected String doInBackground(String... arg0) {
            // The base address comes from the url string resource; only the path is added here.
            String urlfinal = getApplicationContext().getString(R.string.url);

            urlfinal = urlfinal + "/addmoney";

            urlfinal = addLocationToUrl(urlfinal);

            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            // The POST carries no body; all parameters travel in the URL.
            HttpPost httpPost=new HttpPost(urlfinal);
            String jsonResult="";
            try {
                // The status code is not checked, so any response body, such as an HTML error
                // page, is read and passed on; it then fails isJSONValid and leads to the retry
                // dialog.
                HttpResponse response = httpClient.execute(httpPost);
                jsonResult = inputStreamToString(
                        response.getEntity().getContent()).toString();

                System.out.println("Returned Json object hello " + jsonResult.toString());

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Stays "" when execute or the reading throws.
            return jsonResult;
        }
        @Override protected void onPreExecute() {
            progressDialog1=new ProgressDialog(Payment_Success_Addmoney.this,R.style.MyTheme);
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // With both cancel options off, the dialog stays until onPostExecute dismisses it.
            progressDialog1.setCancelable(false);
            progressDialog1.setMessage("Your Transaction Is In Process");
            progressDialog1.setCanceledOnTouchOutside(false);
            progressDialog1.show();
        }
        @Override
        protected void onPostExecute(String result) {
            if(isJSONValid(result)){
                String valid1=returnParsedJsonObject(result);

                // This is an exact, case-sensitive match on the server text; a null msg matches
                // neither branch.
                if("Amount Successfully Added to User Account".equals(valid1)){
                    succll.setVisibility(View.VISIBLE);
                    process.setVisibility(View.GONE);
                }
                else if("Payment Method Not Completed".equals(valid1)){
                    new SweetAlertDialog(Payment_Success_Addmoney.this, SweetAlertDialog.ERROR_TYPE)
                            .setContentText("Payment Method Not Completed.")
                            .show();
                }
                // The dialog is dismissed after both branches. Any other msg, including null,
                // leaves the process panel showing with no alert.
                progressDialog1.dismiss();


            }
            else{
                // For an invalid or empty response, the progress dialog is removed and the user
                // chooses to resend or to leave.
                progressDialog1.dismiss();
                final AlertDialog.Builder builder1 = new AlertDialog.Builder(Payment_Success_Addmoney.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);

                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // An AsyncTask instance can execute only once, so Retry builds a
                                // new task, and its onPreExecute shows a fresh progress dialog.
                                AsynDataLoginCashTime myAsynclogin=new AsynDataLoginCashTime();
                                myAsynclogin.execute();
                                dialog.cancel();
                            }
                        });

                builder1.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel closes this screen without any credit result shown.
                                Payment_Success_Addmoney.this.finish();
                                dialog.cancel();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();
                // The Back key can still close the alert because setCancelable(true) was set, but
                // touches outside it are ignored.
                alert11.setCanceledOnTouchOutside(false);


            }
        }
    }
}
