/*
 * Shows a recharge summary (mobile number, operator and amount read from the GlobalVariables
 * application object), lets the user apply a promo code, and then starts payment either through
 * PaymentGateWayRecharge or by a wallet recharge request. A promo code can be typed into a dialog
 * (OTPNo) or copied from an offers list that the nested Offers_List fragment loads from the server
 * into a one-tab pager. Both paths write the code into gv and update the same three static views.
 * AsynDataRecharge later reads that code from gv when it builds its request. onCreate clears the
 * code first, so each visit starts with no promo applied.
 */
package com.example.hp.cashtime;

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

import com.example.hp.cashtime.Cashtime_RechargeMlm.ConnectionDetector;
import com.example.hp.cashtime.Cashtime_RechargeMlm.GlobalVariables;
import com.example.hp.cashtime.Cashtime_RechargeMlm.PaymentGateWayRecharge;
import com.example.hp.cashtime.Cashtime_RechargeMlm.PlayGifView;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Slider_GetSet;
import com.example.hp.cashtime.Cashtime_RechargeMlm.UserSessionManager;
import com.example.hp.cashtime.Cashtime_RechargeMlm.paymentsDetails_Adapter;
import com.example.hp.cashtime.Cashtime_Shopping.Offers_ListAdapter;
import com.example.hp.cashtime.Cashtime_Shopping.Order_Summry_Activity;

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
 * promo, promoLayout and promocodeNo are static so that the static Offers_List fragment, which
 * holds no reference to this activity, can toggle them. Each onCreate reassigns them, so they
 * point at the views of the activity created most recently.
 */
public class WithPromoCode_Activity extends AppCompatActivity {
    Toolbar toolBar;
    TextView rcMoney,mobNo,opName;
    String promocode;
    GlobalVariables gv;
    /**
     * Created in AsynDataRecharge.onPreExecute and dismissed in its onPostExecute; it is a field
     * because the task's callbacks run on different calls.
     */
    ProgressDialog progressDialog1;
    Button proceed;
    String promoX;
    static TextView promocodeNo;
    EditText otp;
    TextInputLayout otpedit;
    static TextView promo;
    static LinearLayout promoLayout;
    String otpno;
    ListView promoList;
    TabLayout tabLayout;
    ViewPager viewPager;
    TextView removePromo;
    UserSessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_promo_code_);
        // session supplies the user id sent as "id" in the recharge request; the cast below throws
        // ClassCastException unless the application object is a GlobalVariables.
        session = new UserSessionManager(getApplicationContext());
        gv = (GlobalVariables) getApplicationContext();
        toolBar=(Toolbar)findViewById(R.id.toolbar);
        toolBar.setTitle("");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Loaded from assets so that removePromo draws its R.string.fa_remove text with this font
        // rather than the default one.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        proceed=(Button)findViewById(R.id.proceed);
        promo=(TextView)findViewById(R.id.promo);
        mobNo=(TextView)findViewById(R.id.mobNo);
        opName=(TextView)findViewById(R.id.opName);
        rcMoney=(TextView)findViewById(R.id.rcMoney);
        promoLayout=(LinearLayout)findViewById(R.id.promoLayout);
        promocodeNo=(TextView)findViewById(R.id.promocode);
        tabLayout=(TabLayout)findViewById(R.id.sliding_tabs);
        viewPager=(ViewPager)findViewById(R.id.viewpager);
        // The adapter must be set before setupWithViewPager, because the tabs are built from its
        // page count and titles; with a count of 1 there is a single "Offers" tab.
        viewPager.setAdapter(new SectionPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        removePromo=(TextView)findViewById(R.id.removePromo);
        removePromo.setTypeface(typeface);
        removePromo.setText(R.string.fa_remove);
        removePromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recharge request sends gv's code as "promocode". Clearing it here means the
                // next recharge goes out with an empty code.
                gv.setPromoCode("");
                promoLayout.setVisibility(View.GONE);
                promo.setVisibility(View.VISIBLE);
            }
        });
        // Clears any code left in gv by an earlier screen, so the views below and a later recharge
        // start without a promo code.
        gv.setPromoCode("");
        mobNo.setText(gv.getOtherMob());
        opName.setText(gv.getOpName());
        // The amount string from gv is shown as stored; the button text repeats it so the user
        // sees the sum that will be charged.
        rcMoney.setText("₹ "+gv.getOtherAmnt());
        proceed.setText("Proceed to pay ₹ : "+ gv.getOtherAmnt());
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment choice depends on the wallet balance. When the balance is below the
                // amount, the dialog offers no "Wallet" button.
                if(Double.valueOf(gv.getUserAmnt())<Double.valueOf(gv.getOtherAmnt())){
                    SweetAlertDialog   proSweetAlertDialog = new SweetAlertDialog(WithPromoCode_Activity.this, SweetAlertDialog.WARNING_TYPE);
                    proSweetAlertDialog.setTitleText("Select Payment mode");
                    proSweetAlertDialog.setContentText("");
                    proSweetAlertDialog.setConfirmText("PayUmoney")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    Intent ii = new Intent(WithPromoCode_Activity.this, PaymentGateWayRecharge.class);
                                    startActivity(ii);
                                }
                            });
                        // Dismissing this dialog with Back runs the same code as the confirm
                        // button and opens PaymentGateWayRecharge as well.
                        proSweetAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                Intent ii = new Intent(WithPromoCode_Activity.this, PaymentGateWayRecharge.class);
                                startActivity(ii);
                            }
                        });

                    proSweetAlertDialog.show();
                }
                else {
                    SweetAlertDialog     proSweetAlertDialog = new SweetAlertDialog(WithPromoCode_Activity.this, SweetAlertDialog.WARNING_TYPE);
                    proSweetAlertDialog.setTitleText("Select Payment mode");
                    proSweetAlertDialog.setContentText("");
                    proSweetAlertDialog.setConfirmText("PayUmoney")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    Intent ii = new Intent(WithPromoCode_Activity.this, PaymentGateWayRecharge.class);
                                    startActivity(ii);
                                }
                            });
                    // The cancel button is relabelled as the wallet choice; it runs the recharge
                    // request instead of cancelling.
                    proSweetAlertDialog.setCancelText("Wallet")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // A new task instance is needed on each click, because an
                                    // AsyncTask can execute only once.
                                    new AsynDataRecharge().execute();
                                }
                            });
                    proSweetAlertDialog.show();
                }


            }
        });
        promo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The link is hidden while the dialog is open; an empty submission shows it again,
                // and a valid one shows promoLayout in its place.
                promo.setVisibility(View.GONE);
                OTPNo(WithPromoCode_Activity.this);
            }
        });
    }


    /**
     * Reuses the promocode layout, which has an OTP-style field, and relabels its hint and button
     * for promo entry. The toolBar field is reassigned to the dialog's own toolbar, so after this
     * call the field no longer refers to the activity's action bar toolbar.
     */
    public void OTPNo(Context contex) {
        // custom dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.promocode, null);
        toolBar=(Toolbar)dialogView.findViewById(R.id.toolbar);
        toolBar.setTitle(" OTP Verification");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        otpedit=(TextInputLayout)dialogView.findViewById(R.id.otpno);
        otp = (EditText)dialogView.findViewById(R.id.otp);
        // Plain text input lets letters be typed, not only digits.
        otp.setInputType(InputType.TYPE_CLASS_TEXT);
        Button topverify=(Button)dialogView.findViewById(R.id.topverify);
        otpedit.setHint("Promocode");
        topverify.setText("Apply");
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        // The size is given in raw pixels, not dp, so the dialog's physical size changes with
        // screen density.
        dialog.getWindow().setLayout(600, 525);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        topverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gv copy set below is what the recharge sends and promoLayout shows.
                promocode=otpedit.getEditText().getText().toString();
                // Only a zero-length string is rejected; a code of spaces passes and is stored in
                // gv.
                if (promocode.isEmpty()) {
                    promo.setVisibility(View.VISIBLE);
                    otpedit.setError("please enter Promocode");
                }
                else {
                    gv.setPromoCode(promocode);
                    promo.setVisibility(View.GONE);
                    promoLayout.setVisibility(View.VISIBLE);
                    promocodeNo.setText(gv.getPromoCode());
                    // otpno receives the same text that promocode already holds.
                    otpno=otpedit.getEditText().getText().toString();
                    dialog.dismiss();
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_with_promo_code_, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        if(item.getItemId()==android.R.id.home)

        {
            finish();
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true when the text parses as either a JSON object or a JSON array. Example: "" fails
     * both parsers and gives false; "[1]" fails as an object, parses as an array and gives true.
     * The request tasks return "" on network errors, so such failures land in the retry branch.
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
     * Static nested fragment that lists the offers from the server's "offershow" call. Tapping a
     * row opens couponPop, whose copy action writes the code into the shared GlobalVariables and
     * the activity's static views. Because the class is static, it reaches the activity only
     * through those static fields and the application object.
     */
    public static class Offers_List extends Fragment {
        ListView paymentsDetails;
        ArrayList<Slider_GetSet> list;
        PlayGifView pGif;
        Context context;
        int count;
        ProgressDialog progressDialog;
        paymentsDetails_Adapter adapter;
        GlobalVariables gv;
        UserSessionManager session;
        String Promocode,minirupee,desc;
        TextView ntfnd;
        @Override
        public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rv = inflater.inflate(R.layout.offers_list, container, false);
            context=getActivity();
            session = new UserSessionManager(context);
            // The application object is the same GlobalVariables instance the activity uses, so a
            // code set here is visible to the activity's recharge request.
            gv = (GlobalVariables) context.getApplicationContext();
            paymentsDetails=(ListView)rv.findViewById(R.id.paymentDetails);
            ntfnd=(TextView)rv.findViewById(R.id.ntfnd);
            list=new ArrayList<>();
            pGif = (PlayGifView) rv.findViewById(R.id.viewGif);
            pGif.setImageResource(R.drawable.ellipsis);

            // Connectivity is checked only when the view is created. When offline, a custom toast
            // is shown, no request starts, and the gif stays visible because only onPostExecute
            // hides it.
            ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
            boolean isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {


                new AsynDataOfferList().execute();


            } else {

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
            // Positions index the list field, which onPostExecute replaces with the list given to
            // the adapter, so rows and entries line up; before loading finishes the list is empty
            // and there are no rows to tap.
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
         * Fills the offerspop layout with the code, minimum amount and description that the row
         * click stored in fields. The copy action applies the code, but the dialog stays open
         * until the user closes it.
         */
        public void couponPop(Context contex){
        // custom dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(contex);
        View dialogView = getLayoutInflater(null).inflate(R.layout.offerspop, null);
        TextView promocode=(TextView)dialogView.findViewById(R.id.coupon);
        TextView minirupee1=(TextView)dialogView.findViewById(R.id.rupee);
        TextView details=(TextView)dialogView.findViewById(R.id.details);
        TextView copy=(TextView)dialogView.findViewById(R.id.copy);
        promocode.setText(Promocode);
        minirupee1.setText(minirupee);
        details.setText(desc);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // gv holds the code the recharge sends; the shared views show it.
                gv.setPromoCode(Promocode);
                promocodeNo.setText(gv.getPromoCode());
                promo.setVisibility(View.GONE);
                promoLayout.setVisibility(View.VISIBLE);
            }
        });
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();

    }
        //asynctask of offers list
        private class AsynDataOfferList extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                // Built from the url1 string resource, which differs from the url resource the
                // recharge task uses; the POST carries no parameters.
                String url = context.getApplicationContext().getString(R.string.url1) + "offershow";
                String newUrl = url;
                System.out.print("new url " + newUrl);
                HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
                HttpPost httpPost = new HttpPost(newUrl);
                String jsonResult = "";

                // Only ClientProtocolException and IOException are caught; on either one
                // jsonResult stays "", which isJSONValid rejects in onPostExecute.
                try {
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

            @Override
            protected void onPreExecute() {

            }


            @Override
            protected void onPostExecute(String result)
            {
                // The loading gif is hidden before the branch, so it disappears on success and on
                // failure alike.
                pGif.setVisibility(View.GONE);
                if(isJSONValid(result))
                {

                    // The parsed list may be empty or partial; the adapter then shows only the
                    // entries that parsed.
                    list=returnParsedJsonObject(result);
                    paymentsDetails.setAdapter(new Offers_ListAdapter(context, list));

                }
                else

                {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                    builder1.setMessage("Please try again...");
                    builder1.setCancelable(true);
                    builder1.setPositiveButton("Retry",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // Retry starts a fresh task, because the finished instance
                                    // cannot execute again.
                                    new AsynDataOfferList().execute();

                                    dialog.cancel();
                                }
                            });

                    builder1.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {

                                    dialog.cancel();
                                    ((Activity)context).finish();
                                }
                            });

                    AlertDialog alert11 = builder1.create();
                    alert11.show();

                }
            }

            /**
             * readLine drops line breaks, so the lines are joined with no separator; this keeps
             * JSON intact because JSON does not depend on newlines between tokens.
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

        //Method to parse offers list
        private ArrayList<Slider_GetSet> returnParsedJsonObject(String result) {
            ArrayList<Slider_GetSet>list=new ArrayList<>();
            // Starts as an empty array, so when the top-level parse fails the loop below runs zero
            // times and an empty list is returned.
            JSONArray jsonArray = new JSONArray();
            try {
                JSONObject resultObject = new JSONObject(result);
                // getJSONArray throws when "offershow" is absent or not an array, and the list
                // stays empty.
                jsonArray = resultObject.getJSONArray("offershow");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject jsonInnerChildNode;
            try {
                // The bound i <= length - 1 is the same as i < length; for an empty array it is -1
                // and the body never runs.
                for (int i=0;i<=jsonArray.length()-1;i++) {
                    Slider_GetSet ob=new Slider_GetSet();
                    jsonInnerChildNode = jsonArray.getJSONObject(i);
                    // The list view becomes visible once at least one array element has been read
                    // as an object, before any of its fields are checked.
                    paymentsDetails.setVisibility(View.VISIBLE);
                    String id = jsonInnerChildNode.getString("id");
                    ob.setId(id);
                    String coupon_deal = jsonInnerChildNode.getString("coupon_deal");
                    ob.setCoupon_deal(coupon_deal);
                    String coupon = jsonInnerChildNode.getString("coupon");
                    ob.setCode(coupon);
                    String amount = jsonInnerChildNode.getString("amount");
                    ob.setAmount(amount);
                    String offer_type = jsonInnerChildNode.getString("offer_type");
                    ob.setOffer_type(offer_type);
                    String offer_value = jsonInnerChildNode.getString("offer_value");
                    ob.setOffer_value(offer_value);
                    String type = jsonInnerChildNode.getString("type");
                    ob.setType(type);
                    String date = jsonInnerChildNode.getString("date");
                    ob.setDate(date);
                    String category = jsonInnerChildNode.getString("category");
                    ob.setCategory(category);
                    String mini_rupees = jsonInnerChildNode.getString("mini_rupees");
                    ob.setMini_rupees(mini_rupees);
                    String cat_name = jsonInnerChildNode.getString("cat_name");
                    ob.setCat_name(cat_name);
                    String description = jsonInnerChildNode.getString("description");
                    ob.setDescription(description);
                    String image = jsonInnerChildNode.getString("image");
                    ob.setImage(image);
                    String banner_image = jsonInnerChildNode.getString("banner_image");
                    ob.setBanner_image(banner_image);
                    String term_condition = jsonInnerChildNode.getString("term_condition");
                    ob.setTerm_condition(term_condition);

                    list.add(ob);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return list;
        }
        /**
         * A static nested class has no outer instance, so it cannot call the activity's
         * isJSONValid and keeps its own copy with the same rules.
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
     * Supplies the pager's pages. The count is 1, so the pager asks only for position 0, an
     * Offers_List titled "Offers". As a state adapter it may destroy a page and call getItem
     * again, and each new Offers_List fetches the offers again.
     */
    public class SectionPagerAdapter extends FragmentStatePagerAdapter {
        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: {
                    return new Offers_List();
                }
                default: {
                    return new Offers_List();
                }
            }
        }
        @Override
        public int getCount() {
            return 1;  /** Get number of tabs available*/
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
    //Asyntask to  Recharge
    private class AsynDataRecharge extends AsyncTask<String, Void, String> {
        /**
         * Appends "?" only when it is not already there, then the URL-encoded parameters. Example:
         * ".../recharge" becomes
         * ".../recharge?id=...&mobile_number=...&...&promocode=...&status=0". An empty promo code
         * is sent as "promocode=". The values travel in the query string, so the POST body is
         * empty. "status" is always "0".
         */
        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))
                url += "?";

            List<NameValuePair> params = new LinkedList<>();
            params.add(new BasicNameValuePair("id",session.getUserId()));
            params.add(new BasicNameValuePair("mobile_number", gv.getOtherMob()));
            params.add(new BasicNameValuePair("operator",gv.getOperator()));
            params.add(new BasicNameValuePair("recahrgetype",gv.getRechargeType()));
            params.add(new BasicNameValuePair("amount",gv.getOtherAmnt()));
            params.add(new BasicNameValuePair("type", gv.getoType()));
            params.add(new BasicNameValuePair("promocode",gv.getPromoCode()));
            params.add(new BasicNameValuePair("status","0"));
            String paramString = URLEncodedUtils
                    .format(params, "utf-8");

            url += paramString;
            return url;
        }
        @Override
        protected String doInBackground(String... params) {

            // Values are read from gv each time the task runs, so a retry sends whatever gv holds
            // at that moment, including a promo code changed in between.
            String url = getApplicationContext().getString(R.string.url)+"/recharge";
            String newUrl = addLocationToUrl(url);
            System.out.print("new url" + newUrl);
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(newUrl);
            String jsonResult = "";

            try {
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

        @Override
        protected void onPreExecute() {
            // Not cancelable, so the user cannot leave while the request runs; both branches of
            // onPostExecute dismiss it.
            progressDialog1 = new ProgressDialog(WithPromoCode_Activity.this, R.style.MyTheme);
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog1.setCancelable(false);
            progressDialog1.setMessage("Your Transaction Is In Process");
            progressDialog1.setCanceledOnTouchOutside(false);
            progressDialog1.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // Only two exact message texts are handled. Any other msg, or null when parsing
            // failed, dismisses the progress dialog and shows nothing more.
            if (isJSONValid(result)) {
                String valid = returnParsedJsonObject(result);
                progressDialog1.dismiss();
                if ("Your Recharge rquest has been accepted. Please wait some time for recharge.".equals(valid)) {
                    // Clears bilstype and passes "payu" = "wallet" so that Order_Summry_Activity
                    // receives the payment mode; overridePendingTransition(0, 0) turns off the
                    // switch animation.
                    gv.setBilstype("");
                    Intent ii = new Intent(WithPromoCode_Activity.this, Order_Summry_Activity.class);
                    ii.putExtra("payu", "wallet");
                    startActivity(ii);
                    overridePendingTransition(0, 0);
                }
                else if ("Your Recharge Could Not be completed.".equals(valid)) {
                    SweetAlertDialog   pDialog = new SweetAlertDialog(WithPromoCode_Activity.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText("Failed")
                            .setContentText("Recharge Failed.")
                            .show();
                }
            }
            else {
                progressDialog1.dismiss();

                AlertDialog.Builder builder1 = new AlertDialog.Builder(WithPromoCode_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // A new instance is created because the current task has already
                                // run; it rebuilds the URL from gv's current values.
                                new AsynDataRecharge().execute();
                                dialog.cancel();
                            }
                        });

                builder1.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                // finish is called before the dialog is cancelled; the activity
                                // closes and the dialog goes with it.
                                finish();
                                dialog.cancel();

                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();

            }
        }

        /**
         * Same line joining as the fragment's reader: line breaks are dropped and the text is
         * concatenated.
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
     * Expects {"action":[{"msg":...,"trans_id":...,"date":...}]} and returns msg. It stores
     * trans_id and date in gv and toasts them joined with no separator. If "action" is absent, the
     * empty array throws on index 0 and null is returned. If msg is present but trans_id is
     * absent, valid is already set and msg is returned, while gv keeps its old id and date.
     */
    private String returnParsedJsonObject(String result){
        JSONArray jsonArray = new JSONArray();
        String valid = null;
        try {
            JSONObject resultObject = new JSONObject(result);
            jsonArray = resultObject.getJSONArray("action");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonInnerChildNode;
        try {

            // Only the first element of "action" is read; any further elements are ignored.
            jsonInnerChildNode = jsonArray.getJSONObject(0);
            valid = jsonInnerChildNode.getString("msg");
            String tId = jsonInnerChildNode.getString("trans_id");
            String  date= jsonInnerChildNode.getString("date");
            gv.settDate(date);
            gv.settId(tId);
            Toast.makeText(getApplicationContext(), gv.gettId() + gv.gettDate(), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valid;
    }

}
