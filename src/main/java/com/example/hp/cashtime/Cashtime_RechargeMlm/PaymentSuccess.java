/*
 * Displays a completed payment, reports it to the server and shows the outcome. onCreate fills the
 * email, payment id and amount from GlobalVariables and starts AsynDataLoginCashTime, which posts
 * the user id with status 1 to the server's payment endpoint off the main thread. Its
 * onPostExecute checks the reply with isJSONValid and returnParsedJsonObject, and on one of two
 * known messages swaps the processing layout for the success layout. An unreadable reply offers a
 * retry or closes the screen.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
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

public class PaymentSuccess extends AppCompatActivity {

    Toolbar toolBar;
    GlobalVariables gv;
    UserSessionManager session;
    TextView textAmnt, textEmail, textID;
    TextView textMsg, textMsgtextUsr;
    LinearLayout succll, process;
    String getEmail, getPayId;
    /**
     * Created in onPreExecute and dismissed in onPostExecute; each task run replaces it.
     */
    ProgressDialog progressDialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success);


        session = new UserSessionManager(getApplicationContext());
        gv = (GlobalVariables) getApplicationContext();

        toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setTitle("Cash Time");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        succll = (LinearLayout) findViewById(R.id.successll);
        process = (LinearLayout) findViewById(R.id.process);
        textEmail = (TextView) findViewById(R.id.useremail);
        textID = (TextView) findViewById(R.id.paymentID);
        textAmnt = (TextView) findViewById(R.id.payamonut);
        textMsg = (TextView) findViewById(R.id.msg);
        textMsgtextUsr = (TextView) findViewById(R.id.msguser);

        textEmail.setText(gv.getUserEmail());
        textID.setText(gv.getPaymentId());
        textAmnt.setText(gv.getOtherAmnt());

        // Starts the server call as soon as the screen is created; the views above are filled
        // first, so they show while the call runs.
        new AsynDataLoginCashTime().execute();

    }

    /**
     * An AsyncTask instance can run only once, so a retry creates a new one.
     */
    private class AsynDataLoginCashTime extends AsyncTask<String, Void, String> {

        /**
         * Adds "?" if it is missing and appends the url-encoded id and status pairs, so a base
         * ending in "/payment" with user id 42 becomes ".../payment?id=42&status=1".
         */
        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))
                url += "?";

            List<NameValuePair> params = new LinkedList<NameValuePair>();

            params.add(new BasicNameValuePair("id", gv.getUserID()));
            params.add(new BasicNameValuePair("status", "1"));

            String paramString = URLEncodedUtils.format(params, "utf-8");

            url += paramString;
            return url;
        }


        protected String doInBackground(String... params) {
            // The base address comes from the url string resource; the parameters travel in the
            // query string and the POST has no body.
            String url = getApplicationContext().getString(R.string.url) + "/payment";
            String newUrl = addLocationToUrl(url);
            System.out.println(newUrl);

            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(newUrl);
            String jsonResult = "";
            // On a network or protocol error the exception is only printed and the empty
            // jsonResult is returned; an empty string parses as neither an object nor an array, so
            // onPostExecute shows the retry dialog.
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


        protected void onPreExecute() {
            progressDialog1 = new ProgressDialog(PaymentSuccess.this, R.style.MyTheme);
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Neither back nor a touch outside closes the dialog, so the user waits for the reply.
            progressDialog1.setCancelable(false);
            progressDialog1.setMessage("Your Transaction Is In Process");
            progressDialog1.setCanceledOnTouchOutside(false);
            progressDialog1.show();
        }


        protected void onPostExecute(String result) {

            // Only the two messages below switch to the success layout; any other message, or a
            // null one, just dismisses the progress dialog and leaves the processing layout shown.
            if (isJSONValid(result)) {
                String valid = returnParsedJsonObject(result);
                progressDialog1.dismiss();
                if ("Payment Completed New MLM".equals(valid)) {
                    succll.setVisibility(View.VISIBLE);
                    process.setVisibility(View.GONE);

                } else if ("Payment Completed Refernce MLM".equals(valid)) {
                    succll.setVisibility(View.VISIBLE);
                    process.setVisibility(View.GONE);
                }
            } else {
                progressDialog1.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(PaymentSuccess.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Retry starts a fresh task, which shows the progress dialog
                                // again.
                                new AsynDataLoginCashTime().execute();
                                dialog.cancel();
                            }
                        });

                builder1.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel closes this screen.
                                finish();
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
     * readLine strips line breaks, so a multi-line reply is joined into one line; JSON text still
     * parses the same.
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
     * Expects a reply like {"action":[{"msg":"..."}]} and returns the first element's msg. Any
     * parse failure is printed and leaves the result null; a top-level array, which isJSONValid
     * accepts, leaves jsonArray empty, so index 0 fails as well.
     */
    private String returnParsedJsonObject(String result) {

        JSONObject resultObject = null;
        String valid = null;
        JSONArray jsonArray = new JSONArray();
        try {
            resultObject = new JSONObject(result);
            jsonArray = resultObject.getJSONArray("action");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            valid = jsonArray.getJSONObject(0).getString("msg");
            // These texts change whenever a msg is found, whatever its value, before onPostExecute
            // checks that value.
            textMsg.setText("Payment Successfull Received !!\n User Now Activated..");
            textMsgtextUsr.setText("Thank You for register with Cash Time.");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valid;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_payment_success, menu);
        return true;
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
     * Accepts text that parses as either a JSON object or a JSON array, trying the object first.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {

            try {
                new JSONArray(test);
            } catch (JSONException e) {
                return false;
            }
        }

        return true;
    }
}
