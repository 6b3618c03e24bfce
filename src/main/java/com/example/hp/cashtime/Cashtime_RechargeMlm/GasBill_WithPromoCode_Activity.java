/*
 * Runs the gas-bill confirmation screen. It shows the consumer number, operator and amount held in
 * the application-level GlobalVariables object, and lets the user attach a promo code either by
 * typing it into a dialog or by copying one from the offers list fragment. The Proceed button
 * compares the user's balance with the bill amount. It then either sends the user to the
 * payment-gateway activity or also offers a wallet choice, which runs the GasBill task. That task
 * sends every bill field, including the current promo code, as URL query parameters and routes on
 * the JSON reply. The promo views are static so that the nested static fragment can update this
 * activity's display, which means onCreate must have run before an offer's code is copied.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.hp.cashtime.Cashtime_Shopping.Offers_ListAdapter;
import com.example.hp.cashtime.Cashtime_Shopping.Order_Summry_Activity;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the bill summary, the promo-code controls and a one-page tab pager of offers; the promo
 * code chosen here travels to the server only through GlobalVariables.
 */
public class GasBill_WithPromoCode_Activity extends AppCompatActivity {

     Button proceed;
    EditText otp;
    /**
     * Both receive the same trimmed-free dialog text when Apply succeeds with a non-empty value;
     * neither is sent anywhere directly, since GasBill reads the code from GlobalVariables.
     */
    String otpno,promocode;
    TextInputLayout otpedit;
    GlobalVariables gv;
    /**
     * Created anew in each GasBill onPreExecute and dismissed in its onPostExecute, so one field
     * serves whichever run is current.
     */
    ProgressDialog progressDialog1;
    /**
     * Static so the nested static Offers_List fragment can reach them; onCreate reassigns them, so
     * they always point at the views of the most recently created instance of this activity.
     */
    static TextView  promo,promocodeNo;
    static LinearLayout promoLayout;
    Toolbar toolBar;
    TabLayout tabLayout;
    ViewPager viewPager;
    UserSessionManager session;
    ListView promoList;
    TextView mobNo,opName,rcMoney,removePromo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_promo_code_);
        session = new UserSessionManager(getApplicationContext());
        // The application object is cast to GlobalVariables, which supplies the bill values shown
        // below and stores the promo code shared with the fragment and with GasBill.
        gv = (GlobalVariables) getApplicationContext();
        toolBar = (Toolbar)findViewById(R.id.toolbar);
        toolBar.setTitle("");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Icon font loaded from assets so the remove control can render its glyph from a string
        // resource.
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fontawesome-webfont.ttf");

        proceed=(Button)findViewById(R.id.proceed);
        promo=(TextView)findViewById(R.id.promo);
        mobNo=(TextView)findViewById(R.id.mobNo);
        opName=(TextView)findViewById(R.id.opName);
        rcMoney=(TextView)findViewById(R.id.rcMoney);
        promoLayout=(LinearLayout)findViewById(R.id.promoLayout);
        promocodeNo=(TextView)findViewById(R.id.promocode);
        tabLayout = (TabLayout)findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager)findViewById(R.id.viewpager);

        // The pager holds a single Offers_List page; setupWithViewPager takes the tab label from
        // getPageTitle, giving one tab titled Offers.
        viewPager.setAdapter(new SectionPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        removePromo=(TextView)findViewById(R.id.removePromo);
        removePromo.setTypeface(typeface);
        removePromo.setText(R.string.fa_remove);

        removePromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the stored code means the next GasBill run sends billpromocode with no
                // value, and the entry link is shown again in place of the applied-code row.
                gv.setPromoCode("");
               promo.setVisibility(View.VISIBLE);
                promoLayout.setVisibility(View.GONE);
            }
        });

        mobNo.setText(gv.getkNumber());
        opName.setText(gv.getOpName());
        // The amount is shown as stored text with a rupee prefix; for a stored amount of 250 the
        // label reads "₹ 250" and the button below reads "Proceed to pay ₹ :250".
        rcMoney.setText("₹ "+gv.getOtherAmnt());

        proceed.setText("Proceed to pay ₹ :"+gv.getOtherAmnt());
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both values are stored as text and must parse as numbers here. With a balance of
                // 100 and a bill of 250 the first branch runs and only the gateway is offered;
                // with a balance of 300 the second branch also offers the wallet.
                if (Double.valueOf(gv.getUserAmnt()) < Double.valueOf(gv.getOtherAmnt())){
                    SweetAlertDialog proSweetAlertDialog = new SweetAlertDialog(GasBill_WithPromoCode_Activity.this, SweetAlertDialog.WARNING_TYPE);
                    proSweetAlertDialog.setTitleText("Select Payment mode");
                    proSweetAlertDialog.setContentText("");
                    proSweetAlertDialog.setConfirmText("PayUmoney")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    Intent ii = new Intent(GasBill_WithPromoCode_Activity.this, PayMentGateWayGasBill.class);
                                    startActivity(ii);
                                }
                            });
                    // Cancelling this dialog, for example with Back, opens the same gateway screen
                    // as the confirm button, so the two actions lead to the same place in this
                    // branch.
                    proSweetAlertDialog.setOnCancelListener(new SweetAlertDialog.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            Intent ii = new Intent(GasBill_WithPromoCode_Activity.this, PayMentGateWayGasBill.class);
                            startActivity(ii);
                        }
                    });

                    proSweetAlertDialog.show();

                } else {
                    SweetAlertDialog proSweetAlertDialog = new SweetAlertDialog(GasBill_WithPromoCode_Activity.this, SweetAlertDialog.WARNING_TYPE);
                    proSweetAlertDialog.setTitleText("Select Payment mode");
                    proSweetAlertDialog.setContentText("");
                    proSweetAlertDialog.setConfirmText("PayUmoney")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    Intent ii = new Intent(GasBill_WithPromoCode_Activity.this, PayMentGateWayGasBill.class);
                                    startActivity(ii);
                                }
                            });
                    // Only when the balance covers the amount does the cancel button become a
                    // wallet choice, which submits the bill through GasBill instead of the
                    // gateway.
                    proSweetAlertDialog.setCancelText("Wallet")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    new  GasBill().execute();

                                }
                            });
                    proSweetAlertDialog.show();
                }
            }
        });
        promo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry link hides while the dialog is open; it reappears only on an empty
                // Apply or when the applied code is removed.
                promo.setVisibility(View.GONE);
                OTPNo(GasBill_WithPromoCode_Activity.this);
            }
        });

    }
    /**
     * Builds the promo-code entry dialog by reusing an OTP layout and relabelling its hint and
     * button. A non-empty Apply stores the code and swaps the entry link for the applied-code row.
     */
    public void OTPNo(Context contex) {

        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(GasBill_WithPromoCode_Activity.this);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.promocode, null);
        // From here on the toolBar field refers to the dialog's toolbar rather than the one
        // installed as the action bar in onCreate.
        toolBar = (Toolbar)dialogView.findViewById(R.id.toolbar);
        toolBar.setTitle(" OTP Verification");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        otpedit = (TextInputLayout) dialogView.findViewById(R.id.otpno);
        otp = (EditText) dialogView.findViewById(R.id.otp);
        // Plain text input so that codes mixing letters and digits can be typed.
        otp.setInputType(InputType.TYPE_CLASS_TEXT);

        Button topverify = (Button) dialogView.findViewById(R.id.topverify);
        otpedit.setHint("Promocode");
        topverify.setText("Apply");

        builder.setView(dialogView);
        final AlertDialog dialog2 = builder.create();
        // Fixed pixel size set on the window before it is shown.
        dialog2.getWindow().setLayout(600, 525);
        // Touching outside does not close it; Apply with text closes it.
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.show();

        topverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promocode = otpedit.getEditText().getText().toString();
                // Only a zero-length entry is rejected, so a single space counts as a code. On
                // rejection the field shows an error and the dialog stays open.
                if (promocode.isEmpty()) {
                    promo.setVisibility(View.VISIBLE);
                    otpedit.setError("please enter Promocode");

                } else {
                    promo.setVisibility(View.GONE);
                    // Storing the code in GlobalVariables is what makes GasBill send it as
                    // billpromocode.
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
     * Reads the first element of the action array in the bill reply, saves its trans_id and date
     * into GlobalVariables and returns its msg text. For example,
     * {"action":[{"msg":"X","trans_id":"7","date":"D"}]} returns X and stores 7 and D. If the
     * object, the array or its first element is missing, the exception is printed and null is
     * returned. If msg is present but a later key is missing, msg is still returned, but neither
     * transaction field is saved.
     */
    private String returnParsedJsonObject(String result) {

        JSONObject resultObject = null;
        JSONArray jsonArray = new JSONArray();
        try {
            resultObject = new JSONObject(result);
            jsonArray = resultObject.getJSONArray("action");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String tId,date ="",valid = null;
        try {

            JSONObject jsonInnerChildNode = jsonArray.getJSONObject(0);
            valid = jsonInnerChildNode.getString("msg");
            tId = jsonInnerChildNode.getString("trans_id");
            date =  jsonInnerChildNode.getString("date");
            gv.settDate(date);
            gv.settId(tId);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return valid;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_with_promo_code_, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow closes this screen and returns to the previous one.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }


    //check json is vallid or not
    public boolean isJSONValid(String test) {
        // Accepts text that parses as either a JSON object or a JSON array; anything else returns
        // false and leads the caller to its retry dialog. A top-level array also passes, though
        // returnParsedJsonObject then finds no action key and returns null.
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            // e.g. in case JSONArray is valid as well...
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Submits the bill for wallet payment. It shows a blocking spinner, sends one POST whose data
     * travel in the URL query string, and on the main thread opens the order summary or reports
     * the failure.
     */
    private class GasBill extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // The spinner cannot be cancelled by Back or by an outside touch, so the user cannot
            // start another submission while this one is pending.
            progressDialog1 = new ProgressDialog(GasBill_WithPromoCode_Activity.this, R.style.MyTheme);
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog1.setCancelable(false);
            progressDialog1.setCanceledOnTouchOutside(false);
            progressDialog1.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // Endpoint is the url string resource plus /gasbill; addLocationToUrl appends every
            // parameter, so the POST body itself stays empty.
            String newUrl = getApplicationContext().getString(R.string.url)+ "/gasbill";

            String url = addLocationToUrl(newUrl);
            System.out.println("new url "+ url);
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(url);
            InputStream inputStream = null;

            String result = "";
            try {
                // A network failure is printed and leaves result at its initial value, which does
                // not parse as JSON, so onPostExecute shows the retry dialog.
                HttpResponse httpResponse = httpClient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();
                result = inputStreamToString(inputStream).toString();
                System.out.println("Returned Json object hello " + result.toString());
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Appends a question mark unless the URL already ends with one, then URL-encodes the ten
         * parameters as UTF-8 pairs joined by ampersands. For example, .../gasbill with amount 250
         * becomes .../gasbill?userid=...&...&amount=250&...; spaces in the consumer name are
         * encoded as plus signs.
         */
        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))
                url += "?";
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("userid", session.getUserId()));
            params.add(new BasicNameValuePair("consumerid", gv.getkNumber()));
            params.add(new BasicNameValuePair("board",gv.getBoardCode()));
            params.add(new BasicNameValuePair("mobile",gv.getOtherMob()));
            // The type is always wallet because this task is started only from the wallet choice
            // or from its own retry.
            params.add(new BasicNameValuePair("recahrgetype","wallet"));
            params.add(new BasicNameValuePair("amount",gv.getOtherAmnt()));
            params.add(new BasicNameValuePair("status",""));
            // Sends whatever code GlobalVariables holds at the time of the call, so a code applied
            // or removed just before Wallet is tapped is reflected.
            params.add(new BasicNameValuePair("billpromocode",gv.getPromoCode()));
            params.add(new BasicNameValuePair("duedate",gv.getdDate()));
            params.add(new BasicNameValuePair("consumername",gv.getcName()));

            String paramString = URLEncodedUtils.format(params, "utf-8");
            url += paramString;
            return url;
        }

        @Override
        protected void onPostExecute(String result) {

            // The spinner is dismissed on both branches before any further dialog or screen
            // appears.
            if (isJSONValid(result)) {
                String valid = returnParsedJsonObject(result);
                progressDialog1.dismiss();
                // Success is matched without regard to case, while the failure text must match
                // exactly. Any other msg, including null, only dismisses the spinner and leaves
                // the user on this screen with no message.
                if ("Bill Recharge Successfully Submited".equalsIgnoreCase(valid)) {
                   // Records the bill type in GlobalVariables before the order summary opens; that
                   // screen receives payu=wallet as an extra.
                   gv.setBilstype("Gas bill pay");
                    Intent ii = new Intent(GasBill_WithPromoCode_Activity.this, Order_Summry_Activity.class);
                    ii.putExtra("payu", "wallet");
                    startActivity(ii);
                } else if ("Your Bill Could Not be Submit. Please Try again.".equals(valid)) {
                    new SweetAlertDialog(GasBill_WithPromoCode_Activity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Failed")
                            .setContentText("Recharge Failed.").show();
                }
            } else {
                progressDialog1.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(GasBill_WithPromoCode_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Retry starts a fresh task instance, because an AsyncTask
                                // instance can be executed only once.
                                new  GasBill().execute();
                                dialog.cancel();
                            }
                        });
                builder1.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // Cancel abandons the submission and closes this screen.
                                finish();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();
                // Outside touches are disabled so only the two buttons or Back dismiss the retry
                // prompt.
                alert11.setCanceledOnTouchOutside(false);
            }

        }

        /**
         * Joins the response lines with no separator, because readLine strips line endings. A read
         * error is printed and the text read so far is returned.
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
     * Supplies the single offers page. getCount returns 1, so only position 0 is requested; the
     * default branches and the Deal title are reached only if the count is raised.
     */
    public class SectionPagerAdapter extends FragmentStatePagerAdapter {

        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new GasBill_WithPromoCode_Activity.Offers_List();

                default:
                    return new GasBill_WithPromoCode_Activity.Offers_List();
            }
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Offers";

                default:
                    return "Deal";
            }
        }
    }
    /**
     * Static fragment that loads the offers list from the server and shows it. Tapping an offer
     * opens a coupon popup whose Copy action writes the code into GlobalVariables and into the
     * activity's static promo views.
     */
    public static class Offers_List extends Fragment{
        TextView  ntfnd;
        ListView paymentsDetails;
        Context context;
        /**
         * Values of the most recently tapped offer; couponPop reads them when it builds the popup.
         */
        String Promocode, minirupee,desc;
        paymentsDetails_Adapter adapter;
        UserSessionManager session;
        ProgressDialog progressDialog;
        GlobalVariables gv;
        int count;
        /**
         * Replaced by the parsed list once loading finishes; item taps and OTPNoMLM index into it
         * by position, so it must stay the list given to the adapter.
         */
        ArrayList<Slider_GetSet> list;
        PlayGifView pGif;

        @Nullable
        @Override
        public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rv = inflater.inflate(R.layout.offers_list, container, false);
            context = getActivity();
            session = new UserSessionManager(context);
            gv = (GlobalVariables) context.getApplicationContext();
            paymentsDetails = (ListView)rv.findViewById(R.id.paymentDetails);
            ntfnd = (TextView)rv.findViewById(R.id.ntfnd);
            list = new ArrayList<Slider_GetSet>();
            // Animated loader that stays visible until the offers request completes.
            pGif = (PlayGifView)rv.findViewById(R.id.viewGif);
            pGif.setImageResource(R.drawable.ellipsis);

            ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
            // When offline, no request is made: a custom toast is shown, the loader stays visible
            // and the list stays empty.
            boolean isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent){
                new AsynDataOfferList().execute();
            }else {
                View layout = inflater.inflate(R.layout.toastlayout, (ViewGroup) rv.findViewById(R.id.toast_layout_root));

                TextView text =(TextView) layout.findViewById(R.id.text);
                text.setText("No Internet Connection !!");

                Toast toast = new Toast(getActivity().getApplicationContext());
                toast.setGravity(Gravity.BOTTOM, 0, 120);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();

            }

            paymentsDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // The position lines up with the adapter because onPostExecute gave the
                    // adapter this same list.
                    Promocode   =list.get(position).getCode();
                    minirupee   =list.get(position).getMini_rupees();
                    desc   =list.get(position).getDescription();
                    couponPop(context);

                }
            });
            return rv;
        }

        /**
         * Builds a popup showing the tapped offer's code, mini_rupees value and description from
         * the fields set by the item click.
         */
        public void couponPop(Context contex) {

            AlertDialog.Builder builder;

            builder = new AlertDialog.Builder(contex);

            LayoutInflater inflater = getLayoutInflater(null);
            View dialogView = inflater.inflate(R.layout.offerspop, null);
            TextView promocode1 = (TextView) dialogView.findViewById(R.id.coupon);
            TextView minirupee1 = (TextView) dialogView.findViewById(R.id.rupee);
            TextView details = (TextView) dialogView.findViewById(R.id.details);
            TextView copy = (TextView) dialogView.findViewById(R.id.copy);
            promocode1.setText(Promocode);
            minirupee1.setText(minirupee);
            details.setText(desc);

            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copy applies the code exactly as the manual Apply does, reaching the
                    // activity through its static views. The popup stays open after copying.
                    gv.setPromoCode(Promocode);
                    promocodeNo.setText(gv.getPromoCode());
                    promo.setVisibility(View.GONE);
                    promoLayout.setVisibility(View.VISIBLE);
                }
            });

            builder.setView(dialogView);
            final AlertDialog dialog2 = builder.create();
            dialog2.show();

        }

        private class AsynDataOfferList extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected String doInBackground(String... params) {
                // url1 is joined directly with offershow, so the url1 resource must already end
                // with any separator the server needs.
                String newUrl = context.getApplicationContext().getString(R.string.url1)+"offershow";
                System.out.print("new url "+ newUrl);
                HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
                HttpPost httpPost = new HttpPost(newUrl);
                InputStream inputStream = null;

                String result = "";
                try {
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    inputStream = httpResponse.getEntity().getContent();
                    result = inputStreamToString(inputStream).toString();
                    System.out.println("Returned Json object hello "+ result.toString());

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            @Override
            protected void onPostExecute(String result) {
                // The loader is hidden whatever the outcome, including on the retry path.
                pGif.setVisibility(View.GONE);
                if (isJSONValid(result)) {
                    // Replacing the field keeps item clicks and the adapter reading the same
                    // entries.
                    list = returnParsedJsonObject(result);
                    paymentsDetails.setAdapter(new Offers_ListAdapter(context,list));
                } else if (!((Activity) context).isFinishing()) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                    builder1.setMessage("Please try again...");
                    builder1.setCancelable(true);
                    builder1.setPositiveButton(
                            "Retry",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // A fresh task instance is required for each attempt, since a
                                    // finished AsyncTask cannot run again.
                                    new AsynDataOfferList().execute();
                                    dialog.cancel();
                                }
                            });
                    builder1.setNegativeButton(
                            "Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Cancel closes the hosting activity, not just this fragment.
                                    dialog.cancel();
                                    ((Activity) context).finish();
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

        //Return parsed json data
        private ArrayList<Slider_GetSet> returnParsedJsonObject(String result) {

            // Builds one Slider_GetSet per element of the offershow array. If the array is
            // missing, the list comes back empty. If any element lacks a key, the loop stops and
            // only the entries before it are kept; for example, three offers where the second
            // lacks image yield a list holding only the first.
            ArrayList<Slider_GetSet> list=new ArrayList<Slider_GetSet>();
            JSONObject resultObject = null;
            JSONArray jsonArray = new JSONArray();
            Slider_GetSet ob;
            try {
                resultObject = new JSONObject(result);
                jsonArray = resultObject.getJSONArray("offershow");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                for (int i = 0; i <= (jsonArray.length() - 1); i++) {
                    ob = new Slider_GetSet();
                    JSONObject jsonInnerChildNode = jsonArray.getJSONObject(i);
                    // The list view is made visible only once at least one element is reached.
                    paymentsDetails.setVisibility(View.VISIBLE);
                    ob.setId(jsonInnerChildNode.getString("id"));
                    ob.setCoupon_deal(jsonInnerChildNode.getString("coupon_deal"));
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
                    list.add(ob);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return list;
        }

        /**
         * Opens a full-screen details dialog for the offer at pos in list, filling description,
         * code, category, terms and date. The banner image is loaded by Picasso with a local
         * drawable as placeholder, or that drawable is shown directly when the banner URL is
         * empty.
         */
        public void OTPNoMLM(int img, String Total, final int pos) {


            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.offer_details, null);

            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");


            TextView desc = (TextView) dialogView.findViewById(R.id.desc);
            TextView code = (TextView) dialogView.findViewById(R.id.code);
            TextView type = (TextView) dialogView.findViewById(R.id.type);
            TextView terms = (TextView) dialogView.findViewById(R.id.Terms);
            TextView valid = (TextView) dialogView.findViewById(R.id.valid);
            ImageView img1 = (ImageView) dialogView.findViewById(R.id.img);
            TextView back = (TextView) dialogView.findViewById(R.id.back);
            TextView done = (TextView) dialogView.findViewById(R.id.done);
            back.setTypeface(typeface);
            back.setText(R.string.fa_arrow_left);

            desc.setText(list.get(pos).getDescription());
            code.setText(list.get(pos).getCode());
            type.setText(list.get(pos).getCategory());
            terms.setText(list.get(pos).getTerm_condition());
            valid.setText(list.get(pos).getDate());

            String image = list.get(pos).getBanner_image();

            if (image.equals("")) {

                img1.setImageResource(R.drawable.cash);
            } else {
                Picasso.with(context.getApplicationContext()).load(image).placeholder(R.drawable.cash).into(img1);
            }
            builder.setView(dialogView);
            final AlertDialog dialog2 = builder.create();
            // Matching the parent in both directions, together with the fullscreen theme, makes
            // the dialog cover the whole screen.
            dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog2.show();

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog2.dismiss();
                }
            });
            // The done control is hidden, leaving the back arrow to dismiss the details.
            done.setVisibility(View.GONE);

        }
        //check json is vallid or not
        public boolean isJSONValid(String test) {
            // Same check as the activity's isJSONValid, repeated here because this static class
            // has no outer instance to call it through.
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
}
