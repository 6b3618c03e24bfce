package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

/**
 * Asks the server to send a new password by SMS to the typed mobile number.
 */
public class Forgot_Password_Activity extends AppCompatActivity {
    Toolbar toolBar;
    TextInputLayout userMob;
    TextView sendIcon;
    LinearLayout sendLayout;
    ProgressDialog progressDialog;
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
        if (mob.isEmpty() || mob.length() != 10) {
            userMob.setError(Html.fromHtml("Enter a valid Mobile No."));
            valid = false;
        } else {
            userMob.setError(null);
        }
        return valid;
    }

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
            String url = getApplicationContext().getString(R.string.url) + "/forgotpassword";
            String newUrl = addLocationToUrl(url);
            System.out.println("new Url = " + newUrl);
            String jsonResult = "";
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(newUrl);
            try {
                HttpResponse response = httpClient.execute(httpPost);
                jsonResult = inputStreamToString(response.getEntity().getContent()).toString();
                System.out.println("Returned Json object hello " + jsonResult);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return jsonResult;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Forgot_Password_Activity.this, R.style.MyTheme);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (isJSONValid(result)) {
                String status = returnParsedJsonObject(result);
                if ("1".equals(status)) {
                    new SweetAlertDialog(Forgot_Password_Activity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Password Sent")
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
                    new SweetAlertDialog(Forgot_Password_Activity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Failed")
                            .setContentText(msg)
                            .show();
                }
            } else {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Forgot_Password_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new AsynDataForgotPassword().execute();
                        dialog.cancel();
                    }
                });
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
