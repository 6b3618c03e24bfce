/*
 * Shows an electricity bill payment summary from values held in the GlobalVariables application
 * object, lets the user attach a promo code, and starts payment either through
 * PayMentGateWayElectrcityBill or through a wallet request. A promo code can be typed into the
 * dialog built by OTPNo, and offers are loaded over HTTP into the single-page ViewPager by the
 * Offers_List fragment. Three views are kept in static fields, which code in the static nested
 * fragment also writes. The wallet path runs AsynDataElectrcityBill, which sends the bill fields
 * as a query string, parses the reply and opens Order_Summry_Activity when the reply carries the
 * exact success message.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.app.Activity;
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

public class ElectriCity_WithPromoCode_Activity extends AppCompatActivity {
    Button proceed;
    Toolbar toolBar;
    /**
     * Static so that the static nested Offers_List class can reach it without an activity
     * instance; each onCreate reassigns it to the newest activity's view, so older instances'
     * references are replaced.
     */
    static TextView promo;
    TextView mobNo, opName, rcMoney,removePromo;
    static LinearLayout promoLayout;
    static TextView promocodeNo;
    /**
     * Last text applied from the promo dialog; set only by the Apply button in OTPNo.
     */
    String promocode;
    TabLayout tabLayout;
    ViewPager viewPager;

    ProgressDialog progressDialog1;
    EditText otp;
    TextInputLayout otpedit;
    /**
     * Holds the same dialog text as promocode, written in the same click.
     */
    String otpno;
    /**
     * Application object shared across screens: supplies getkNumber, operator name, amounts, board
     * code and promo code for this screen and the wallet request, and receives the transaction id
     * and date parsed from the reply.
     */
    GlobalVariables gv;
    UserSessionManager session;
    ListView promoList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_promo_code_);
        session = new UserSessionManager(getApplicationContext());
        // The cast only succeeds when the manifest's application class is GlobalVariables;
        // otherwise it throws ClassCastException here.
        gv = (GlobalVariables) getApplicationContext();
        toolBar = findViewById(R.id.toolbar);
        toolBar.setTitle("");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Icon font loaded from assets; removePromo uses it to render the glyph in
        // R.string.fa_remove.
        Typeface font1 = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        proceed = findViewById(R.id.proceed);
        promo = findViewById(R.id.promo);
        mobNo = findViewById(R.id.mobNo);
        opName = findViewById(R.id.opName);
        rcMoney = findViewById(R.id.rcMoney);
        promoLayout = findViewById(R.id.promoLayout);
        promocodeNo = findViewById(R.id.promocode);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter reports a single page, so setupWithViewPager builds one tab titled from
        // getPageTitle(0).
        viewPager.setAdapter(new SectionPagerAdapter(getSupportFragmentManager()));

        tabLayout.setupWithViewPager(viewPager);



        removePromo=findViewById(R.id.removePromo);
        removePromo.setTypeface(font1);
        removePromo.setText(R.string.fa_remove);
        // Clearing stores an empty string rather than null, so a later wallet request still sends
        // billpromocode, only with an empty value; the entry link comes back and the applied-code
        // row is hidden.
        removePromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gv.setPromoCode("");
                promo.setVisibility(View.VISIBLE);
                promoLayout.setVisibility(View.GONE);
            }
        });
        // Values are shown as stored strings; the amount gets a rupee sign prefix both on the
        // summary and on the pay button.
        mobNo.setText(gv.getkNumber());
        opName.setText(gv.getOpName());
        rcMoney.setText("\u20B9 "+gv.getOtherAmnt());
        proceed.setText("Proceed to pay \u20B9 :"+gv.getOtherAmnt());



        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both amounts are strings parsed with Double.valueOf, and a non-numeric value
                // throws NumberFormatException. Example: user amount "100" and bill "250" gives
                // 100 < 250, so only the gateway is offered; "300" against "250" offers the wallet
                // too.
                if (Double.valueOf(gv.getUserAmnt()) < Double.valueOf(gv.getOtherAmnt())) {

                    // Balance too low for the bill: the dialog offers only the gateway, with no
                    // wallet button.
                    final SweetAlertDialog proSweetAlertDialog = new SweetAlertDialog(ElectriCity_WithPromoCode_Activity.this, SweetAlertDialog.WARNING_TYPE);
                    proSweetAlertDialog.setTitleText("Select Payment mode");
                    proSweetAlertDialog.setContentText("");
                    proSweetAlertDialog.setConfirmText("PayUmoney");
                    proSweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            Intent ii = new Intent(ElectriCity_WithPromoCode_Activity.this, PayMentGateWayElectrcityBill.class);
                            startActivity(ii);
                        }
                    });
                    // Cancelling this dialog, for example with the back key, opens the gateway
                    // page just as confirming does.
                    proSweetAlertDialog.setOnCancelListener(new SweetAlertDialog.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            Intent ii = new Intent(ElectriCity_WithPromoCode_Activity.this, PayMentGateWayElectrcityBill.class);
                            startActivity(ii);

                        }
                    });


                    proSweetAlertDialog.show();


                }
                else {
                    // Balance covers the bill: the confirm button opens the gateway page and the
                    // cancel button, relabelled "Wallet", pays from the wallet.
                    final SweetAlertDialog proSweetAlertDialog = new SweetAlertDialog(ElectriCity_WithPromoCode_Activity.this, SweetAlertDialog.WARNING_TYPE);
                    proSweetAlertDialog.setTitleText("Select Payment mode");
                    proSweetAlertDialog.setContentText("");
                    proSweetAlertDialog.setConfirmText("PayUmoney");
                    proSweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                               @Override
                                                               public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                   Intent ii = new Intent(ElectriCity_WithPromoCode_Activity.this, PayMentGateWayElectrcityBill.class);
                                                                   startActivity(ii);
                                                               }
                                                           }).setCancelText("Wallet")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // A new task object on each click, because an AsyncTask
                                    // instance can be executed only once.
                                    new ElectriCity_WithPromoCode_Activity.AsynDataElectrcityBill().execute();
                                }
                            }).show();
                }
            }
        });

        promo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the promo link opens the manual promo-code dialog.
                OTPNo(ElectriCity_WithPromoCode_Activity.this);
            }
        });

    }

    /**
     * Builds a dialog from the promocode layout, retitles its toolbar and relabels its input and
     * button for promo entry; on a non-empty code it stores the code in gv and switches the screen
     * from the entry link to the applied-code row.
     */
    public void OTPNo(Context contex) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ElectriCity_WithPromoCode_Activity.this);
        LayoutInflater li = getLayoutInflater();
        View promptsView = li.inflate(R.layout.promocode, null);
        // Assigns the dialog's own toolbar to the toolBar field, replacing the reference to the
        // activity toolbar set in onCreate.
        toolBar = (Toolbar) promptsView.findViewById(R.id.toolbar);
        toolBar.setTitle(" OTP Verification");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        otpedit = (TextInputLayout) promptsView.findViewById(R.id.otpno);
        otp = (EditText) promptsView.findViewById(R.id.otp);
        // Plain text input, so codes containing letters can be typed.
        otp.setInputType(InputType.TYPE_CLASS_TEXT);

        Button topverify = (Button) promptsView.findViewById(R.id.topverify);
        otpedit.setHint("Promocode");
        topverify.setText("Apply");
        alertDialogBuilder.setView(promptsView);

        final AlertDialog dialog1 = alertDialogBuilder.create();
        // Width and height are in pixels and are set on the window before show.
        dialog1.getWindow().setLayout(600, 525); //Controlling width and height.
        // Touches outside do not close the dialog; it closes after a successful Apply.
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.show();
        topverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads through the TextInputLayout's EditText, which is the same field as otp.
                promocode = otpedit.getEditText().getText().toString();
                // Empty input only sets an error on the field; dismiss is called only in the else
                // branch, so the dialog stays open for another try.
                if (promocode.isEmpty()) {
                    promo.setVisibility(View.VISIBLE);
                    otpedit.setError("please enter Promocode");

                } else {
                    // Hides the entry link, stores the code in gv for the wallet request and shows
                    // it in the applied-code row.
                    promo.setVisibility(View.GONE);
                    gv.setPromoCode(promocode);
                    promoLayout.setVisibility(View.VISIBLE);
                    promocodeNo.setText(gv.getPromoCode());
                    otpno = otpedit.getEditText().getText().toString();
                    dialog1.dismiss();
                }
            }
        });
    }

    /**
     * Expects an object with an "action" array and reads only its first element: returns its "msg"
     * and copies "trans_id" and "date" into gv.
     */
    private String returnParsedJsonObject(String result) {

        JSONArray jArray = new JSONArray();
        String valid=null;

        // If the text is not an object or has no "action" array, jArray stays empty, so
        // getJSONObject(0) below throws, the exception is caught and null is returned.
        try {
            JSONObject jObject = new JSONObject(result);
            jArray = jObject.getJSONArray("action");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jInnerChildNode = jArray.getJSONObject(0);
            // msg is read before the other keys: if "trans_id" or "date" is missing, the message
            // is still returned but gv is not updated, because both setters run only after both
            // reads succeed.
            valid= jInnerChildNode.getString("msg");
            String tId= jInnerChildNode.getString("trans_id");
            String date= jInnerChildNode.getString("date");
            gv.settDate(date);
            gv.settId(tId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return valid;

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_with_promo_code_, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean b = false;
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen and returns to the previous activity.
            case android.R.id.home:
                finish();
                b = true;
                break;
            default:
                b = super.onOptionsItemSelected(item);
        }

        return b;
    }

    /**
     * Pager adapter that supplies the offers fragment and its tab title.
     */
    public class SectionPagerAdapter extends FragmentStatePagerAdapter {

        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem( int position) {
            // Each call creates a new Offers_List; the state adapter can destroy and recreate
            // pages, and each new fragment fetches the offers again in onCreateView.
            Fragment frag = null;

            switch (position) {
                case 0:
                    frag = new Offers_List();
                    break;
                default:
                    frag = new Offers_List();
                    break;
            }
            return frag;
        }

        @Override
        public int getCount() {
            // One page only, so the pager requests position 0.
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String pageTitle = null;
            switch (position) {
                case 0:
                    pageTitle = "Offers";
                    break;
                default:
                    pageTitle = "Deal";
                    break;
            }
            return pageTitle;
        }
    }

    /**
     * Static nested class so the framework can re-create the fragment without an outer activity
     * instance.
     */
    public static class Offers_List extends Fragment {
        ListView paymentsDetails;

        ArrayList<Slider_GetSet> list;
        Context context;
        ProgressDialog progressDialog;
        paymentsDetails_Adapter adapter;
        UserSessionManager session;
        GlobalVariables gv;
        TextView ntfnd;
        PlayGifView pGif;
        int count;
        /**
         * Values of the last tapped offer, filled in onItemClick just before couponPop reads them.
         */
        String Promocode, minirupee, desc;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflates the list layout, takes gv from the host's application context, starts the
            // offer download when a connection is present and installs the item click handler.
            View rv = inflater.inflate(R.layout.offers_list, container, false);
            context = getActivity();
            gv = (GlobalVariables) context.getApplicationContext();
            session = new UserSessionManager(context);
            paymentsDetails = (ListView) rv.findViewById(R.id.paymentDetails);
            ntfnd = (TextView) rv.findViewById(R.id.ntfnd);
            list = new ArrayList<>();
            pGif = (PlayGifView) rv.findViewById(R.id.viewGif);
            pGif.setImageResource(R.drawable.ellipsis);


            // The request is started only when ConnectionDetector reports a connection; otherwise
            // a custom toast is shown and the list stays empty with the loading animation visible.
            ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
            Boolean isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                //execute AsyncTask
                new AsynDataOfferList().execute();

            } else {

                // Custom toast view from toastlayout, shown long at the bottom, offset 120 pixels
                // upward.
                View layout = inflater.inflate(R.layout.toastlayout,
                        (ViewGroup) rv.findViewById(R.id.toast_layout_root));
                TextView text = (TextView) layout.findViewById(R.id.text);
                text.setText("No Internet Connection !!");
                Toast toast = new Toast(getActivity().getApplicationContext());
                toast.setGravity(Gravity.BOTTOM, 0, 120);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();
            }


            // Positions index into the list field, which onPostExecute replaces with the same list
            // it hands to the adapter, so a tapped row maps to its offer.
            paymentsDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Promocode = list.get(position).getCode();
                    minirupee = list.get(position).getMini_rupees();
                    desc = list.get(position).getDescription();


                    couponPop(context);
                }

            });


            return rv;
        }

        /**
         * Shows the chosen offer's code, minimum rupee value and description in a dialog; it reads
         * the fields set by onItemClick, so it must run after them.
         */
        public void couponPop(Context contex) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(contex);
            LayoutInflater li = getLayoutInflater(null);
            View promptsView = li.inflate(R.layout.offerspop, null);
            TextView promocode = (TextView) promptsView.findViewById(R.id.coupon);
            TextView minirupee1 = (TextView) promptsView.findViewById(R.id.rupee);
            TextView details = (TextView) promptsView.findViewById(R.id.details);
            final TextView copy = (TextView) promptsView.findViewById(R.id.copy);
            copy.setVisibility(View.GONE);
            promocode.setText(Promocode);
            minirupee1.setText(minirupee);
            details.setText(desc);
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gv.setPromoCode(Promocode);
                    promocodeNo.setText(gv.getPromoCode());
                    promo.setVisibility(View.GONE);
                    promoLayout.setVisibility(View.VISIBLE);
                }
            });
            alertDialogBuilder.setView(promptsView);
            AlertDialog dialog = alertDialogBuilder.create();
            dialog.show();
        }


        /**
         * Downloads the offer list and fills the ListView, with a retry dialog on an unusable
         * reply.
         */
        private class AsynDataOfferList extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                // The endpoint name is appended directly to the url1 resource with no separator,
                // unlike the bill request, which adds "/".
                String url = context.getApplicationContext().getString(R.string.url1);
                url = url + "offershow";
                String newUrl = url;
                System.out.print("new url " + newUrl);
                HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
                HttpPost httpPost = new HttpPost(newUrl);
                String jsonResult = "";

                // On a protocol or I/O error jsonResult stays "", which isJSONValid rejects, so
                // onPostExecute shows the retry dialog.
                try {
                    HttpResponse response = httpClient.execute(httpPost);

                    InputStream inputStream = response.getEntity().getContent();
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
            }

            @Override
            protected void onPostExecute(String result) {
                // Hides the loading animation whether or not the reply parses.
                pGif.setVisibility(View.GONE);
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
                                    // Retry starts a fresh task object, because the current one
                                    // has already run.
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
             * readLine drops line terminators, so lines are joined with no separator, which is
             * harmless for JSON; on an I/O error the text read so far is returned.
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
         * Turns the "offershow" array into Slider_GetSet objects, one per element, reading every
         * field as a string.
         */
        private ArrayList<Slider_GetSet> returnParsedJsonObject(String result) {
            ArrayList<Slider_GetSet> objects = new ArrayList<Slider_GetSet>();

            JSONArray jArray = new JSONArray();
            try {
                JSONObject jObject = new JSONObject(result);
                // If parsing fails or the key is absent, jArray stays empty and an empty list is
                // returned.
                jArray = jObject.getJSONArray("offershow");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // A missing key in any element throws and ends the loop, keeping only earlier
                // elements. Example: three offers with the second lacking "image" yields a
                // one-item list.
                for (int i = 0; i <= jArray.length() - 1; i++) {
                    Slider_GetSet ob = new Slider_GetSet();
                    JSONObject jInnerChildNode = jArray.getJSONObject(i);
                    // The ListView is made visible only when at least one element is reached.
                    paymentsDetails.setVisibility(View.VISIBLE);
                    ob.setId(jInnerChildNode.getString("id"));
                    ob.setCoupon_deal(jInnerChildNode.getString("coupon_deal"));
                    ob.setCode(jInnerChildNode.getString("coupon"));
                    ob.setAmount(jInnerChildNode.getString("amount"));
                    ob.setOffer_type(jInnerChildNode.getString("offer_type"));
                    ob.setOffer_value(jInnerChildNode.getString("offer_value"));
                    ob.setType(jInnerChildNode.getString("type"));
                    ob.setDate(jInnerChildNode.getString("date"));
                    ob.setCategory(jInnerChildNode.getString("category"));
                    ob.setMini_rupees(jInnerChildNode.getString("mini_rupees"));
                    ob.setCat_name(jInnerChildNode.getString("cat_name"));
                    ob.setDescription(jInnerChildNode.getString("description"));
                    ob.setImage(jInnerChildNode.getString("image"));
                    ob.setBanner_image(jInnerChildNode.getString("banner_image"));
                    ob.setTerm_condition(jInnerChildNode.getString("term_condition"));

                    objects.add(ob);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return objects;
        }

        /**
         * True when the text parses as a JSON object or a JSON array; "" and plain text give
         * false, while "[1]" gives true.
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


    }

    /**
     * Separate copy for the activity, which AsynDataElectrcityBill calls; the static fragment uses
     * its own.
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
     * Sends the wallet bill payment and routes to the order summary, an error dialog or a retry
     * dialog depending on the reply.
     */
    private class AsynDataElectrcityBill extends AsyncTask<String, Void, String> {

        /**
         * Appends "?" if absent, then the encoded parameters. Example: a base ending in
         * "/electricitybill" becomes ".../electricitybill?userid=...&consumerid=...&...", in the
         * order the pairs are added.
         */
        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))
                url += "?";

            List<NameValuePair> params = new LinkedList<NameValuePair>();


            params.add(new BasicNameValuePair("userid", session.getUserId()));
            params.add(new BasicNameValuePair("consumerid", gv.getkNumber()));
            params.add(new BasicNameValuePair("mobile", gv.getOtherMob()));
            params.add(new BasicNameValuePair("board", gv.getBoardCode()));
            // Key and value are sent exactly as written here.
            params.add(new BasicNameValuePair("recahrgetype", "wallet"));
            params.add(new BasicNameValuePair("amount", gv.getOtherAmnt()));
            params.add(new BasicNameValuePair("status", ""));
            params.add(new BasicNameValuePair("billpromocode", gv.getPromoCode()));
            params.add(new BasicNameValuePair("duedate", gv.getdDate()));
            params.add(new BasicNameValuePair("consumername", gv.getcName()));


            // Form encoding, so special characters are percent-escaped and a space in a consumer
            // name becomes "+".
            String paramString = URLEncodedUtils.format(params, "utf-8");

            url += paramString;
            return url;
        }

        @Override
        protected String doInBackground(String... params) {
            String url = getApplicationContext().getString(R.string.url);
            // "/" is added here before the endpoint name, unlike the offer URL.
            url = url + "/electricitybill";

            String newUrl = addLocationToUrl(url);
            System.out.println("new url " + newUrl);
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            // All bill data travels in the query string; the POST carries no body.
            HttpPost httpPost = new HttpPost(newUrl);
            // Stays "" if the request fails, which leads to the retry dialog in onPostExecute.
            String jsonResult = "";

            try {
                HttpResponse response = httpClient.execute(httpPost);

                InputStream inputStream = response.getEntity().getContent();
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
            // Kept in an activity field so onPostExecute can dismiss it on every path.
            progressDialog1 = new ProgressDialog(ElectriCity_WithPromoCode_Activity.this, R.style.MyTheme);
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Neither back nor outside touches close it, so the user waits for the reply.
            progressDialog1.setCancelable(false);
            progressDialog1.setCanceledOnTouchOutside(false);
            progressDialog1.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // A parsable reply is read for its message; anything else, including the empty string
            // from a failed request, leads to the retry dialog.
            if (isJSONValid(result)) {
                String valid = returnParsedJsonObject(result);
                progressDialog1.dismiss();
                // Exact string comparison: any other message, including null from a reply without
                // "action", only dismisses the progress dialog.
                if ("Your Bill has been successfully Submit.".equals(valid)) {
                    gv.setBilstype("Electricity bill pay");
                    Intent ii = new Intent(ElectriCity_WithPromoCode_Activity.this, Order_Summry_Activity.class);
                    // Passes the extra "payu" with value "wallet" to Order_Summry_Activity.
                    ii.putExtra("payu","wallet");
                    startActivity(ii);
                }

                else if ("Your Bill Could Not be Submit. Please Try again.".equals(valid)) {
                    new SweetAlertDialog(ElectriCity_WithPromoCode_Activity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Failed")
                            .setContentText("Recharge Failed.")
                            .show();
                }

            } else {
                progressDialog1.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(ElectriCity_WithPromoCode_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // A new task instance, since the finished one cannot run again.
                                new ElectriCity_WithPromoCode_Activity.AsynDataElectrcityBill().execute();
                                dialog.cancel();

                            }
                        });
                builder1.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Closes this screen after a failed payment instead of retrying.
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
         * Reads the response body line by line into one string, joining lines with no separator
         * and returning the partial text on an I/O error.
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
