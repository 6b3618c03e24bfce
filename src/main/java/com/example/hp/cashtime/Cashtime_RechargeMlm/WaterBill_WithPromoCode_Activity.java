/*
 * Shows a water-bill payment screen where the user can attach a promo code and then pay the bill
 * by gateway or by wallet. The activity reads bill details from the shared GlobalVariables
 * application object and writes the chosen promo code back into it. A code is set in one of two
 * ways: typed into a dialog, or copied from an offer in the Offers_List fragment. That fragment
 * fills its list from a server request and reaches the activity's views through static fields.
 * Wallet payment runs AsynDataWaterBill, which sends the bill fields as a query string, parses the
 * reply's "action" message, and opens the order summary on success.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.hp.cashtime.Cashtime_Shopping.Offers_ListAdapter;
import com.example.hp.cashtime.Cashtime_Shopping.Order_Summry_Activity;
import com.example.hp.cashtime.R;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaterBill_WithPromoCode_Activity extends AppCompatActivity {
    /**
     * Static so that the static nested Offers_List fragment can change these views from its copy
     * button; they always point at the views of the most recently created instance of this
     * activity.
     */
    static TextView promo;
    static LinearLayout promoLayout;
    TextView mobNo;
    TextView opName;
    TextView rcMoney;
    Toolbar toolBar;
    TextInputLayout otpedit;
    Button proceed;
    String otpno;
    EditText otp;
    UserSessionManager session;
    GlobalVariables gv;
    ProgressDialog progressDialog1;
   /**
    * Shows the applied promo code; written both by the typed-code dialog and by the offer popup's
    * copy action.
    */
   static TextView promocodeNo;
    TextView removePromo;
    String promocode;
    ViewPager viewPager;
    TabLayout tabLayout;
    ListView promoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_promo_code_);
        session = new UserSessionManager(getApplicationContext());
        gv = (GlobalVariables) getApplicationContext();
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setTitle("");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        proceed = (Button) findViewById(R.id.proceed);
        promo = (TextView) findViewById(R.id.promo);
        mobNo = (TextView) findViewById(R.id.mobNo);
        opName = (TextView) findViewById(R.id.opName);
        rcMoney = (TextView) findViewById(R.id.rcMoney);
        promoLayout =(LinearLayout)findViewById(R.id.promoLayout) ;
        promocodeNo = (TextView) findViewById(R.id.promocode);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter reports a single page, so the tab strip shows one "Offers" tab.
        viewPager.setAdapter(new SectionPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        removePromo=(TextView)findViewById(R.id.removePromo);
        removePromo.setTypeface(typeface);
        removePromo.setText(R.string.fa_remove);
        // Clearing the code in GlobalVariables matters here, because the wallet request sends
        // gv.getPromoCode() as "billpromocode"; the views are only switched back to the "add
        // promo" state.
        removePromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gv.setPromoCode("");
                promo.setVisibility(View.VISIBLE);
                promoLayout.setVisibility(View.GONE);

            }
        });

        mobNo.setText(gv.getkNumber());
        opName.setText(gv.getOpName());
        // The same GlobalVariables amount fills both the label and the button text, and it is also
        // the "amount" sent in the wallet request.
        rcMoney.setText("₹ " + gv.getOtherAmnt());
        proceed.setText("Proceed to pay ₹ :" + gv.getOtherAmnt());

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Compares the user's balance (getUserAmnt) with the bill amount (getOtherAmnt),
                // both parsed as doubles; a non-numeric string makes Double.valueOf throw
                // NumberFormatException. For example, a balance of 150.0 against a bill of 200.0
                // takes this branch, so only the gateway option is offered. A balance of 200.0
                // against 200.0 goes to the else branch, where the wallet is also offered.
                if (Double.valueOf(gv.getUserAmnt())  < Double.valueOf(gv.getOtherAmnt()) ) {

                    final SweetAlertDialog proSweetAlertDialog = new SweetAlertDialog(WaterBill_WithPromoCode_Activity.this, SweetAlertDialog.WARNING_TYPE);
                    proSweetAlertDialog.setTitleText("Select Payment mode");
                    proSweetAlertDialog.setContentText("");
                    proSweetAlertDialog.setConfirmText("PayUmoney");
                    proSweetAlertDialog.setConfirmClickListener(new SweetAlertDialog. OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            Intent ii=new Intent(WaterBill_WithPromoCode_Activity.this,PayMentGateWayWaterBill.class);
                            startActivity(ii);

                        }
                    });
                    // With too little balance, cancelling this dialog still opens the gateway
                    // screen, so both ways out of it lead to PayMentGateWayWaterBill.
                    proSweetAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            Intent ii = new Intent(WaterBill_WithPromoCode_Activity.this, PayMentGateWayWaterBill.class);
                            startActivity(ii);
                        }
                    });
                    proSweetAlertDialog.show();
                } else {


                    final SweetAlertDialog proSweetAlertDialog = new SweetAlertDialog(WaterBill_WithPromoCode_Activity.this, SweetAlertDialog.WARNING_TYPE);
                    proSweetAlertDialog.setTitleText("Select Payment mode");
                    proSweetAlertDialog.setContentText("");
                    proSweetAlertDialog.setConfirmText("PayUmoney");
                    proSweetAlertDialog.setConfirmClickListener(new SweetAlertDialog. OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            Intent ii=new Intent(WaterBill_WithPromoCode_Activity.this,PayMentGateWayWaterBill.class);
                            startActivity(ii);

                        }
                    });
                    // The wallet option is only added when the balance covers the bill; it starts
                    // a new AsynDataWaterBill, which posts the payment using the values held in
                    // GlobalVariables.
                    proSweetAlertDialog.setCancelText("Wallet")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    new AsynDataWaterBill().execute();
                                }
                            });

                    proSweetAlertDialog.show();
                }
            }
        });

        promo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the "add promo" link while the entry dialog is open; the apply button
                // shows it again only if the entered code is empty.
                promo.setVisibility(View.GONE);
                OTPNo(WaterBill_WithPromoCode_Activity.this);
            }
        });

    }

    /**
     * Builds and shows the promo-code entry dialog from the promocode layout, relabelling its hint
     * and button for promo entry. The contex argument does not affect the result, because the
     * builder uses this activity.
     */
    public void OTPNo(Context contex) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view1 = getLayoutInflater().inflate(R.layout.promocode, null);

        // Reassigns the activity's toolBar field to the dialog's toolbar, so after this call the
        // field no longer refers to the action-bar toolbar set up in onCreate.
        toolBar = (Toolbar) view1.findViewById(R.id.toolbar);
        toolBar.setTitle(" OTP Verification");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));

        otpedit = (TextInputLayout) view1.findViewById(R.id.otpno);
        otp = (EditText) view1.findViewById(R.id.otp);
        otp.setInputType(InputType.TYPE_CLASS_TEXT);

        Button topverify = (Button) view1.findViewById(R.id.topverify);

        otpedit.setHint("Promocode");
        topverify.setText("Apply");
        builder.setView(view1);
        final AlertDialog dialog2 = builder.create();
        // The size is set on the dialog window before show() and is given in pixels.
        dialog2.getWindow().setLayout(600, 525);

        // Touching outside does not close the dialog; it closes only after a non-empty code is
        // applied.
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.show();

        topverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promocode = otpedit.getEditText().getText().toString();

                // On an empty entry the dialog stays open with an error on the field. A non-empty
                // entry is stored in GlobalVariables, shown in promoLayout, and the dialog is
                // dismissed.
                if (promocode.isEmpty()) {
                    promo.setVisibility(View.VISIBLE);
                    otpedit.setError("please enter Promocode");
                } else {
                    promo.setVisibility(View.GONE);
                    gv.setPromoCode(promocode);
                    promoLayout.setVisibility(View.VISIBLE);
                    promocodeNo.setText(gv.getPromoCode());
                    otpno = otpedit.getEditText().getText().toString();
                    dialog2.dismiss();

                }
            }
        });


    }

    /**
     * Submits the wallet payment. onPreExecute shows a blocking progress dialog, doInBackground
     * posts the request, and onPostExecute dismisses that dialog and acts on the server's message.
     * An AsyncTask instance can only be executed once, so every retry creates a new one.
     */
    private class AsynDataWaterBill extends AsyncTask<String, Void, String> {
        /**
         * Appends a '?' if the URL lacks one, then adds the ten bill fields as a UTF-8 URL-encoded
         * query string. For example, ".../waterbill" becomes
         * ".../waterbill?userid=...&consumerid=...&board=...", with the fields in the order added
         * below.
         */
        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))
                url += "?";

            List<NameValuePair> params = new LinkedList<NameValuePair>();

            params.add(new BasicNameValuePair("userid", session.getUserId()));
            params.add(new BasicNameValuePair("consumerid", gv.getkNumber()));
            params.add(new BasicNameValuePair("board", gv.getBoardCode()));
            params.add(new BasicNameValuePair("mobile", gv.getOtherMob()));
            params.add(new BasicNameValuePair("recahrgetype", "wallet"));
            params.add(new BasicNameValuePair("amount", gv.getOtherAmnt()));
            params.add(new BasicNameValuePair("status", ""));
            // Sends whichever promo code GlobalVariables holds at the time the task runs, whether
            // it came from the typed dialog or from an offer's copy action.
            params.add(new BasicNameValuePair("billpromocode", gv.getPromoCode()));
            params.add(new BasicNameValuePair("duedate", gv.getdDate()));
            params.add(new BasicNameValuePair("consumername", gv.getcName()));

            String paramString = URLEncodedUtils.format(params, "utf-8");

            url += paramString;
            return url;
        }

        @Override
        protected String doInBackground(String... params) {
            // The base address comes from the R.string.url resource, and the path is appended with
            // its own leading slash.
            String url = getApplicationContext().getString(R.string.url)+ "/waterbill";
            String newUrl = addLocationToUrl(url);
            System.out.println("new url " + newUrl);

            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());

            // The POST carries no body; all data travels in the query string built by
            // addLocationToUrl.
            HttpPost httpPost = new HttpPost(newUrl);
            String jsonResult = "";

            try {
                // If the request fails with an exception, jsonResult stays "", which isJSONValid
                // rejects, so onPostExecute shows the retry dialog.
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
            // Stored in a field so that onPostExecute can dismiss it; it cannot be cancelled,
            // which keeps the user on this screen until the request returns.
            progressDialog1 = new ProgressDialog(WaterBill_WithPromoCode_Activity.this, R.style.MyTheme);
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog1.setCancelable(false);
            progressDialog1.setCanceledOnTouchOutside(false);
            progressDialog1.show();
        }

        @Override
        protected void onPostExecute(String result) {

            // Valid JSON with an unrecognised or null message only dismisses the progress dialog
            // and shows nothing else. The success text is matched ignoring case, but the failure
            // text must match exactly.
            if (isJSONValid(result)) {
                String valid1 = returnParsedJsonObject(result);
                progressDialog1.dismiss();
                if ("Bill Recharge Successfully Submited.".equalsIgnoreCase(valid1)) {
                    // Records the bill type in GlobalVariables before opening
                    // Order_Summry_Activity; the "payu" extra set to "wallet" tells that screen
                    // how the bill was paid.
                    gv.setBilstype("Water bill pay");
                    Intent ii = new Intent(WaterBill_WithPromoCode_Activity.this, Order_Summry_Activity.class);
                    ii.putExtra("payu", "wallet");
                    startActivity(ii);
                } else if ("Your Bill Could Not be Submit. Please Try again.".equals(valid1)) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(WaterBill_WithPromoCode_Activity.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText("Failed")
                            .setContentText("Recharge Failed.")
                            .show();
                }
            } else {
                progressDialog1.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(WaterBill_WithPromoCode_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);

                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Retry starts a fresh task, because the finished instance cannot
                                // be executed again; Cancel instead finishes this activity.
                                new AsynDataWaterBill().execute();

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

        /**
         * Reads the whole response line by line. readLine drops the line breaks, so the lines are
         * joined with no separator, which JSON parsing tolerates. A read error is logged and the
         * text read so far is returned.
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

    /**
     * Returns true if the text parses as either a JSON object or a JSON array. An empty response
     * parses as neither, so it is reported as invalid.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            // in case a JSONArray is valid as well
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Expects a reply shaped like {"action":[{"msg":..,"trans_id":..,"date":..}]}. It returns msg
     * and stores trans_id and date in GlobalVariables as a side effect.
     */
    private String returnParsedJsonObject(String result) {
        JSONObject resultObject = null;
        String valid = null;
        JSONArray jsonMainNode = new JSONArray();

        try {
            resultObject = new JSONObject(result);
            // If the reply is not an object, or has no "action" array, jsonMainNode stays an empty
            // array. getJSONObject(0) then throws, the second catch logs it, and null is returned.
            // A top-level JSON array passes isJSONValid but ends this way.
            jsonMainNode = resultObject.getJSONArray("action");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonInnerChildNode;
            jsonInnerChildNode = jsonMainNode.getJSONObject(0);
            // The message is assigned before the other two keys are read. If "trans_id" or "date"
            // is missing, the message is still returned, but the transaction id and date are not
            // stored.
            valid = jsonInnerChildNode.getString("msg");
            String tId = jsonInnerChildNode.getString("trans_id");
            String date = jsonInnerChildNode.getString("date");
            gv.settDate(date);
            gv.settId(tId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valid;
    }

    /**
     * Supplies the tab pages for the ViewPager; every position yields a new Offers_List.
     */
    public class SectionPagerAdapter extends FragmentStatePagerAdapter {

        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            Fragment f = null;
            switch (position) {
                case 0:
                    f = new Offers_List();
                    break;
                default:
                    f = new Offers_List();
                    break;

            }
            return f;

        }

        @Override
        public int getCount() {
            // Only position 0 is ever requested, so the default branches below are not reached
            // through this adapter.
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            String title = null;
            switch (position) {
                case 0:
                    title = "Offers";
                    break;

                default:
                    title = "Deal";
                    break;
            }
            return title;
        }
    }

    /**
     * Lists available offers fetched from the server; tapping one opens a popup whose copy action
     * applies that offer's code as the activity's promo code. It is a static nested class, so it
     * reaches the activity's views only through the static promo, promoLayout and promocodeNo
     * fields.
     */
    public static class Offers_List extends Fragment {
        ProgressDialog progressDialog;
        ArrayList<Slider_GetSet> list;
        paymentsDetails_Adapter adapter;
        Context context;
        GlobalVariables gv;
        UserSessionManager session;
        ListView paymentsDetails;
        TextView ntfnd;
        PlayGifView pGif;
        int count;
        /**
         * These three fields hold the values of the last tapped offer so that couponPop can show
         * them.
         */
        String Promocode;
        String minirupee;
        String desc;



        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            View rv = inflater.inflate(R.layout.offers_list, container, false);

            context = getActivity();

            session = new UserSessionManager(context);

            gv = (GlobalVariables) context.getApplicationContext();

            paymentsDetails = (ListView) rv.findViewById(R.id.paymentDetails);

            ntfnd = (TextView) rv.findViewById(R.id.ntfnd);

            list = new ArrayList<Slider_GetSet>();
            pGif = (PlayGifView) rv.findViewById(R.id.viewGif);
            pGif.setImageResource(R.drawable.ellipsis);

            // With no connection, only a custom toast is shown and no request starts. The list
            // stays empty, and the loading GIF stays visible, since only onPostExecute hides it.
            ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());

            Boolean isInternetPresent = cd.isConnectingToInternet();

            if (isInternetPresent) {
                new AsynDataOfferList().execute();

            } else {
                View layout = inflater.inflate(R.layout.toastlayout, (ViewGroup) rv.findViewById(R.id.toast_layout_root));

                TextView text = (TextView) layout.findViewById(R.id.text);
                text.setText("No Internet Connection !!");

                Toast toast = new Toast(getActivity().getApplicationContext());
                toast.setGravity(Gravity.BOTTOM, 0, 120);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();
            }

            paymentsDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                     // Reads from the current list, which onPostExecute replaces with the parsed
                     // offers; positions match because the adapter is built from that same list.
                     Promocode=list.get(position).getCode();
                    minirupee=list.get(position).getMini_rupees();
                    desc=list.get(position).getDescription();
                    couponPop( context);

                }
            });

            return rv;
        }


        /**
         * Shows the selected offer's code, minimum amount and description in a popup.
         */
        public void couponPop(Context contex) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(contex);
            // getLayoutInflater(null) is the support Fragment's overload that takes a saved-state
            // Bundle, here passed as null.
            View view1 = getLayoutInflater(null).inflate(R.layout.offerspop, null);

            TextView promocode =(TextView) view1.findViewById(R.id.coupon);
            TextView minirupee1 =(TextView) view1.findViewById(R.id.rupee);
            TextView details =(TextView)view1.findViewById(R.id.details);

            TextView copy =(TextView)view1.findViewById(R.id.copy);

            promocode.setText(Promocode);
            minirupee1.setText(minirupee);
            details.setText(desc);

            // to copy code

            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copying stores the code in GlobalVariables and switches the activity's promo
                    // views to the "applied" state. The popup itself is not dismissed by this
                    // action.
                    gv.setPromoCode(Promocode);
                    promocodeNo.setText(gv.getPromoCode());
                    promo.setVisibility(View.GONE);
                    promoLayout.setVisibility(View.VISIBLE);
                }
            });
            builder.setView(view1);
            final AlertDialog dialog2 = builder.create();
            dialog2.show();
        }

        /**
         * Fetches the offer list. The result is handled on the UI thread, where the GIF is hidden
         * and the list adapter is set or a retry dialog is shown.
         */
        private class AsynDataOfferList extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                // url1 is joined to "offershow" with no separator, so any slash between them must
                // already be part of the url1 resource.
                String url = context.getApplicationContext().getString(R.string.url1)+ "offershow";
                String newUrl = url;

                System.out.print("new url " + newUrl);

                HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());

                // Posts with no parameters; the endpoint returns the full offer list.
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

            }

            @Override
            protected void onPostExecute(String result) {

                pGif.setVisibility(View.GONE);

                // An empty or malformed response goes to the else branch. The dialog is shown only
                // while the host activity is not finishing, so it is not attached to a window that
                // is being torn down.
                if (isJSONValid(result)) {
                    list = returnParsedJsonObject(result);

                    paymentsDetails.setAdapter(new Offers_ListAdapter(context, list));
                } else if (!((Activity) context).isFinishing()) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                    builder1.setMessage("Please try again...");
                    builder1.setCancelable(true);

                    builder1.setPositiveButton(
                            "Retry",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Retry needs a new task instance for the same one-execution
                                    // reason as in the activity's task; Cancel finishes the host
                                    // activity as well as closing the dialog.
                                    new AsynDataOfferList().execute();
                                    dialog.cancel();
                                }
                            });

                    builder1.setNegativeButton(
                            "Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    ((Activity) context).finish();
                                }
                            });

                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                    alert11.setCanceledOnTouchOutside(false);
                }
            }

            /**
             * Same line-joining reader as in the activity's task: line breaks are dropped and a
             * read error returns the partial text.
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

        //--------------------------    JSON Validation -------------------------------------

        public boolean isJSONValid(String test) {
            try {
                new JSONObject(test);
            } catch (JSONException ex) {
                // in case a JSONArray is valid as well
                try {
                    new JSONArray(test);
                } catch (JSONException ex1) {
                    return false;
                }
            }
            return true;
        }

        //--------------------------    JSON Parsing -------------------------------------
        private ArrayList<Slider_GetSet> returnParsedJsonObject(String result) {
            ArrayList<Slider_GetSet> dList = new ArrayList<Slider_GetSet>();
            JSONObject resultObject = null;
            JSONArray jsonMainNode = new JSONArray();
            try {
                resultObject = new JSONObject(result);
                jsonMainNode = resultObject.getJSONArray("offershow");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // Equivalent to i < length(); an empty array runs no iterations. The catch is
                // outside the loop, so the first element missing a key stops parsing and keeps the
                // offers already read. For example, with three offers where the second lacks
                // "image", the result holds only the first.
                for (int i = 0; i <= jsonMainNode.length() - 1; i++) {

                    Slider_GetSet ob = new Slider_GetSet();
                    JSONObject jsonInnerChildNode = jsonMainNode.getJSONObject(i);
                    // Runs on the UI thread, because this method is called from onPostExecute. The
                    // list view becomes visible as soon as one element is read as an object.
                    paymentsDetails.setVisibility(View.VISIBLE);

                    ob.setId(jsonInnerChildNode.getString("id"));
                    ob.setCoupon_deal(jsonInnerChildNode.getString("coupon_deal"));
                    // The JSON "coupon" field is stored as the code, which the item click and the
                    // copy action use as the promo code.
                    ob.setCode(jsonInnerChildNode.getString("coupon"));
                    ob.setAmount(jsonInnerChildNode.getString("amount"));
                    ob.setOffer_type(jsonInnerChildNode.getString("offer_type"));
                    ob.setOffer_value(jsonInnerChildNode.getString("offer_value"));
                    ob.setType(jsonInnerChildNode.getString("type"));
                    ob.setDate(jsonInnerChildNode.getString("date"));
                    ob.setCategory(jsonInnerChildNode.getString("category"));
                    ob.setMini_rupees(jsonInnerChildNode.getString("mini_rupees"));
                    ob.setCat_name(jsonInnerChildNode.getString("cat_name"));
                    ob.setDescription(jsonInnerChildNode.getString("description"));
                    ob.setImage(jsonInnerChildNode.getString("image"));
                    ob.setBanner_image(jsonInnerChildNode.getString("banner_image"));
                    ob.setTerm_condition(jsonInnerChildNode.getString("term_condition"));
                    dList.add(ob);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return dList;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_with_promo_code_, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow, enabled in onCreate, simply finishes this activity and does not
        // clear the promo code held in GlobalVariables.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
