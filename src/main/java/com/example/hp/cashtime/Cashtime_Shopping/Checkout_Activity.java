/*
 * Shows the checkout screen for a cart whose total, promo code and offers are held in the shared
 * GlobalVariables application object. onCreate fills the price labels and the offer cards, and
 * wires three payment radio buttons that set the type field. The continue button first checks the
 * entered promo code against the offer codes and against the codes already on cart items. It then
 * either hands off to the card gateway screen or runs AsynDataShipping. That task posts the
 * shipping details as query parameters to the checkout endpoint, and onPostExecute turns the
 * returned msg text into a dialog, the order list or a retry prompt.
 */
package com.example.hp.cashtime.Cashtime_Shopping;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.hp.cashtime.Cashtime_RechargeMlm.GlobalVariables;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Offers_Details;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Offers_GetSet;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Slider_GetSet;
import com.example.hp.cashtime.Cashtime_RechargeMlm.UserSessionManager;
import com.example.hp.cashtime.R;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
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
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Checkout_Activity extends AppCompatActivity {
    Toolbar toolBar;
    TextView promo;
    /**
     * Payment method chosen by the radio buttons: "payumoney", "wallet" or "cash_delivery", or ""
     * before any choice; it is also sent as payment_type in the checkout request.
     */
    String type;
    RadioGroup radioGroup;
    GlobalVariables gv;
    TextInputLayout userMob;
    RadioButton CashOn, walletpay, cardPay;
    ArrayList<Slider_GetSet> sliderlist;
    LinearLayout slider, promocode;
    /**
     * Promo code read from GlobalVariables at start; an empty string hides the promo row.
     */
    String promocode1;
    TextView price, shipping, total, totall;
    Button continu;
    ArrayList<usersCart_GetSet> cartList;
    /**
     * Created in onPreExecute and dismissed in onPostExecute of each AsynDataShipping run, so
     * every retry replaces it with a new dialog.
     */
    ProgressDialog progressDialog;
    UserSessionManager session;
    String status;
    ArrayList<Offers_GetSet> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_);
        session = new UserSessionManager(getApplicationContext());
        gv = (GlobalVariables) getApplicationContext();
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setTitle("Add Money");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        type = "";

        price = (TextView) findViewById(R.id.price);
        shipping = (TextView) findViewById(R.id.sipping);
        total = (TextView) findViewById(R.id.total);
        totall = (TextView) findViewById(R.id.totall);
        promo = (TextView) findViewById(R.id.promo);

        promocode = findViewById(R.id.promocode);
        slider = findViewById(R.id.slider);
        userMob = findViewById(R.id.userMob);


        promocode1 = gv.getPromoCode();
        // A stored code is shown in the promo row and prefilled in the input, so pressing continue
        // checks it without retyping.
        if (promocode1.equals("")) {
            promocode.setVisibility(View.GONE);
        } else {
            promo.setText("  " + promocode1);
            userMob.getEditText().setText(promocode1);
            promocode.setVisibility(View.VISIBLE);
        }

        continu = (Button) findViewById(R.id.continu);

        cardPay = (RadioButton) findViewById(R.id.cardpay);
        walletpay = (RadioButton) findViewById(R.id.netBank);
        CashOn = (RadioButton) findViewById(R.id.CashOnDelivery);
        radioGroup = (RadioGroup) findViewById(R.id.radioGrp);

        // All three labels show the same gv total; the shipping label keeps whatever the layout
        // gives it.
        price.setText("₹ " + gv.getTotal());
        total.setText("₹ " + gv.getTotal());
        totall.setText("₹ " + gv.getTotal());

        cardPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is set on every click, and the other two buttons are unchecked in code
                // so only this one stays checked.
                type = "payumoney";
                if (cardPay.isChecked()) {
                    walletpay.setChecked(false);
                    CashOn.setChecked(false);
                }
            }
        });
        walletpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the card button, for wallet payment.
                type = "wallet";
                if (walletpay.isChecked()) {
                    cardPay.setChecked(false);
                    CashOn.setChecked(false);
                }
            }
        });
        CashOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the card button, for cash on delivery.
                type = "cash_delivery";
                if (CashOn.isChecked()) {
                    walletpay.setChecked(false);
                    cardPay.setChecked(false);
                }
            }
        });
        // The offer list drives both the promo check and the offer cards below; the cart list
        // supplies the codes already used.
        sliderlist = gv.getOfferList();
        cartList = gv.getCartList();
        continu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is checked once (none, or a listed one not used yet), then paid once.
                String code = userMob.getEditText().getText().toString();
                // Empty input needs no check; any other input starts as unavailable until it
                // matches an offer code. A match clears the error, then any cart item with the
                // same code sets the already-used error. Example: input "X", offer codes A and X,
                // and one cart item with code X gives "Promocode is allready used", and the click
                // stops there.
                String error = code.equals("") ? null : "Promocode is not avaliable";
                String[] offerCodes = new String[sliderlist.size()];
                for (int i = 0; i <= sliderlist.size() - 1; i++) {
                    offerCodes[i] = sliderlist.get(i).getCode();

                    // String.valueOf turns a null code into the text "null", so equals is never
                    // called on null.
                    if (String.valueOf(offerCodes[i]).equals(code)) {

                        error = null;
                        String[] promo = new String[cartList.size()];
                        for (int k = 0; k <= cartList.size() - 1; k++) {
                            promo[k] = cartList.get(k).getPromocode();
                            if (String.valueOf(promo[k]).equals(code)) {
                                error = "Promocode is allready used";
                            }
                        }
                    }
                }
                if (error != null) {
                    userMob.setError(error);
                    return;
                }
                // On success the field shows "Promocode is avaliable" as its message, or clears
                // the message when no code was entered.
                userMob.setError(code.equals("") ? null : "Promocode is avaliable");

                if (type.equals("payumoney")) {

                    // Card payment sets status to "1" and stores the entered code in gv before
                    // opening the gateway screen; no checkout request is sent from here.
                    status = "1";

                    Intent ii = new Intent(Checkout_Activity.this, PayMentGateWay_Shopping.class);
                    gv.setPromoCode(code);
                    startActivity(ii);

                } else if (type.equals("wallet")) {
                    // Wallet pays only when the balance string, parsed as a double, covers the
                    // total: balance "500" with total "499.5" places the order, while balance
                    // "400" shows the warning with the balance.
                    if (Double.valueOf(gv.getUserAmnt()) >= Double.valueOf(gv.getTotal())) {
                        new AsynDataShipping().execute();
                    } else {
                        new SweetAlertDialog(Checkout_Activity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Not Enough amount !!")
                                .setContentText(gv.getUserAmnt() + "₹")
                                .show();
                    }
                } else if (type.equals("cash_delivery")) {
                    // Cash on delivery places the order with no balance check.
                    new AsynDataShipping().execute();
                } else if (type.equals("")) {
                    // Reached only when no payment button has been tapped yet.
                    Toast.makeText(getApplicationContext(), "Please Select payment method.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Builds one card per offer in the slider row; the local TextView named type hides the
        // payment type field only inside this loop.
        for (int i = 0; i < sliderlist.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            final View cv = inflater.inflate(R.layout.slideritem, null);
            TextView type = cv.findViewById(R.id.type);
            TextView content = cv.findViewById(R.id.content_text);
            TextView code = cv.findViewById(R.id.code);
            ImageView img = cv.findViewById(R.id.flag);
            Picasso.with(getApplicationContext()).load(sliderlist.get(i).getImage())
                    .placeholder(R.drawable.cash).into(img);

            type.setText(sliderlist.get(i).getCat_name());
            content.setText(sliderlist.get(i).getDescription());
            code.setText(sliderlist.get(i).getCode());

            // finalI fixes this card's index for the click listener, which passes the whole list
            // and the index as a string to Offers_Details through gv.
            final int finalI = i;
            cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gv.setOfferList(sliderlist);
                    gv.setIndex(String.valueOf(finalI));
                    Intent ii = new Intent(Checkout_Activity.this, Offers_Details.class);
                    startActivity(ii);

                }

            });

            slider.addView(cv);
        }


    }

    /**
     * Expects {"action":[{"msg":...}]} and returns the first msg. If the object or the array is
     * missing, jsonArray stays empty, getJSONObject(0) throws and is caught, and null is returned,
     * which onPostExecute matches to none of its messages.
     */
    private String returnParsedJsonObject(String result) {
        String valid = null;
        JSONObject resultObject = null;
        JSONArray jsonArray = new JSONArray();

        try {
            resultObject = new JSONObject(result);
            jsonArray = resultObject.getJSONArray("action");
            System.out.print(jsonArray.toString());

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


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_checkout_, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home arrow just finishes this screen; other items go to the default
            // handling.
            finish();
            result = true;
        } else result = super.onOptionsItemSelected(item);
        return result;
    }


    /**
     * Accepts any text that parses as a JSON object or array; the empty string from a failed
     * request fails both parses and gives false.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            // not an object; a JSON array counts as valid too
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sends one checkout request. Each run needs a new instance because an AsyncTask executes only
     * once, which is why Retry builds a new one.
     */
    private class AsynDataShipping extends AsyncTask<String, Void, String> {

        /**
         * Appends '?' if missing, then the form-encoded params joined by '&', so base + "checkout"
         * becomes "...checkout?user_id=...&name=...&status=0". Session, gv and promo field values
         * are read when doInBackground builds the URL.
         */
        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))
                url += "?";

            List<NameValuePair> params = new LinkedList<NameValuePair>();

            params.add(new BasicNameValuePair("user_id", session.getUserId()));
            params.add(new BasicNameValuePair("name", gv.getsName()));
            params.add(new BasicNameValuePair("mobile", gv.getsMob()));
            params.add(new BasicNameValuePair("address", gv.getsAddress()));
            params.add(new BasicNameValuePair("city", gv.getsCity()));
            params.add(new BasicNameValuePair("state", gv.getsState()));
            params.add(new BasicNameValuePair("country", gv.getsCountry()));
            params.add(new BasicNameValuePair("pincode", gv.getsPincode()));
            params.add(new BasicNameValuePair("payment_type", type));
            params.add(new BasicNameValuePair("promocode",userMob.getEditText().getText().toString()));
            // This request always sends status "0".
            params.add(new BasicNameValuePair("status", "0"));

           
            String paramString = URLEncodedUtils.format(params, "utf-8");
            url += paramString;
            return url;
        }

        @Override
        protected String doInBackground(String... params1) {

            // The endpoint is the url1 string resource plus "checkout"; all data travels in the
            // query string and the POST body is empty.
            String url_select = getApplicationContext().getString(R.string.url1) + "checkout";
            String newUrl = addLocationToUrl(url_select);
            System.out.print(newUrl);
            HttpClient httpClient;
            HttpParams httpParameters = new BasicHttpParams();
            httpClient = new DefaultHttpClient(httpParameters);
            HttpPost httpPost = new HttpPost(newUrl);
            HttpResponse response;
            String jsonResult = "";

            InputStream inputStream;
            // On a protocol or IO error the exception is printed and jsonResult stays "", which
            // onPostExecute treats as invalid JSON and answers with the retry dialog.
            try {
                response = httpClient.execute(httpPost);
                inputStream = response.getEntity().getContent();
                jsonResult = inputStreamToString(inputStream).toString();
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

            // The dialog cannot be closed by back or by an outside touch, so the screen stays
            // blocked until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(Checkout_Activity.this, R.style.MyTheme);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.show();
        }


        @Override
        protected void onPostExecute(String result) {

            boolean isvalid = isJSONValid(result);
            if (isvalid == true) {
                System.out.println(" res " + result);
                String valid1 = returnParsedJsonObject(result);
                // Putting the constant first keeps a null msg from throwing; a msg matching none
                // of the three texts just closes the progress dialog with no message.
                if ("cart empty".equals(valid1)) {
                    new SweetAlertDialog(Checkout_Activity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Your cart is empty.")
                            .show();
                } else if ("your order successfully placed".equals(valid1)) {

                    // On success the order list opens and finishAffinity closes this screen and
                    // the ones below it in the task; the progress dialog is dismissed afterwards.
                    Intent ii = new Intent(Checkout_Activity.this, OrderList_activity.class);
                    startActivity(ii);
                    finishAffinity();
                    Toast.makeText(getApplicationContext(), "Your Is Placed", Toast.LENGTH_SHORT).show();

                } else if ("This Promo Code Allready Use".equals(valid1)) {
                    new SweetAlertDialog(Checkout_Activity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Authentication Failed")
                            .setContentText("This Promo Code allready Used")
                            .show();
                }
                progressDialog.dismiss();
            } else {
                // Dismissed before the retry dialog appears; Retry starts a fresh task, whose
                // onPreExecute shows a new progress dialog.
                progressDialog.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Checkout_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);

                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                new AsynDataShipping().execute();
                                dialog.cancel();
                            }
                        });

                builder1.setNegativeButton(
                        "Cancel",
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

        /**
         * readLine strips line breaks, so the lines are joined with nothing between them; on a
         * read error the exception is printed and the text read so far is returned.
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

}
