/*
 * Shows the add-money screen. On start it checks the session, then fetches the user's wallet
 * balance in a background task; the balance is shown and also stored in the shared
 * GlobalVariables. The add button is visible only while the amount field holds text. Tapping it
 * stores the amount in GlobalVariables and opens the payment gateway screen, but only when a
 * connection is present. Three payment sections (saved card, new card, net banking) expand and
 * collapse by toggling visibility, card numbers are grouped in fours as typed, and the bottom
 * icons switch to other screens.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

public class Add_Money_To_Wallet_Activity extends AppCompatActivity {
    TextWatcher watch;
    Toolbar toolBar;
    EditText useramount;
    TextView editRrupee, icon1, icon2, icon3, arrow1, arrow2, arrow3, iconHme, iconPass, iconPro, amnt, book, addicon;
    LinearLayout savecard, savecarlayout, addcard, savingcardlayout, netbank, netBanklayout, selectoptions;
    /**
     * Balance parsed from the server's "totalamount" field in onPostExecute; it stays null until a
     * fetch succeeds.
     */
    Double totalamount;
    /**
     * The single entry offered by the net-banking spinner.
     */
    String[] arr1;
    String username1, userAmnt1, userEmail1, userMob1;
    TextView iconRupee, addbtn;
    /**
     * Source of the login state and of the user id sent to the userinfo endpoint.
     */
    UserSessionManager session;
    /**
     * The application object cast to GlobalVariables. It carries the balance (setUserAmnt) and the
     * amount to pay (setOtherAmnt) to other screens.
     */
    GlobalVariables gv;

    /**
     * Field setup runs here rather than in onCreate. The watcher shows addbtn for any length above
     * zero and hides it at zero: typing "5" shows it, and deleting back to empty hides it again.
     */
    public Add_Money_To_Wallet_Activity() {
        arr1 = new String[]{"All Banks"};
        watch = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (useramount.length() > 0) {
                    addbtn.setVisibility(View.VISIBLE);
                } else if (useramount.length() < 1) {
                    addbtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__money__to__wallet_);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        session = new UserSessionManager(getApplicationContext());
        gv = (GlobalVariables) getApplicationContext();
        addicon = (TextView) findViewById(R.id.add);
        //check user is logged-In or Not
        if (session.isUserLoggedIn()) {
            //user logged -In
            new AsynDataUserInfo().execute();
        } else {
            // A logged-out user is sent to the login screen. There is no return after finish(), so
            // the rest of onCreate still binds views and listeners.
            Intent i = new Intent(getApplicationContext(), Uout_Login_CashTime.class);
            startActivity(i);
            finish();
        }

        toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setTitle("Add Money");
        toolBar.setTitleTextColor(getResources().getColor(R.color.black));
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        addicon.setTypeface(custom_font);
        addicon.setText(R.string.fa_plus_square_o);
        selectoptions = (LinearLayout) findViewById(R.id.selectoption);
        useramount = (EditText) findViewById(R.id.userEditAmount);
        useramount.addTextChangedListener(watch);

        editRrupee = (TextView) findViewById(R.id.iconRedit);
        editRrupee.setTypeface(custom_font);
        editRrupee.setText(R.string.fa_rupee);
        icon1 = (TextView) findViewById(R.id.icon1);
        icon2 = (TextView) findViewById(R.id.icon2);
        icon3 = (TextView) findViewById(R.id.icon3);
        iconRupee = (TextView) findViewById(R.id.iconRupee);

        iconHme = (TextView) findViewById(R.id.home);
        iconPass = (TextView) findViewById(R.id.pass);
        iconPro = (TextView) findViewById(R.id.user);
        addbtn = (TextView) findViewById(R.id.addbtn);
        amnt = (TextView) findViewById(R.id.userAmount);
        book = (TextView) findViewById(R.id.book);
        // Shows the balance cached in GlobalVariables at once; a successful fetch overwrites it
        // later.
        amnt.setText(gv.getUserAmnt());

        iconHme.setTypeface(custom_font);
        iconHme.setText(R.string.fa_home);
        iconPass.setTypeface(custom_font);
        iconPass.setText(R.string.fa_book);
        iconPro.setTypeface(custom_font);
        iconPro.setText(R.string.fa_smile_o);

        arrow1 = (TextView) findViewById(R.id.arr1);
        arrow2 = (TextView) findViewById(R.id.arr2);
        arrow3 = (TextView) findViewById(R.id.arr3);


        book.setTypeface(custom_font);
        book.setText(R.string.fa_book);
        iconRupee.setTypeface(custom_font);
        iconRupee.setText(R.string.fa_rupee);
        icon1.setTypeface(custom_font);
        icon1.setText(R.string.fa_credit_card);
        icon2.setTypeface(custom_font);
        icon2.setText(R.string.fa_credit_card);
        icon3.setTypeface(custom_font);
        icon3.setText(R.string.fa_university);
        arrow1.setTypeface(custom_font);
        arrow1.setText(R.string.fa_angle_down);
        arrow2.setTypeface(custom_font);
        arrow2.setText(R.string.fa_angle_down);
        arrow3.setTypeface(custom_font);
        arrow3.setText(R.string.fa_angle_down);

        savecard = (LinearLayout) findViewById(R.id.savecard1);
        addcard = (LinearLayout) findViewById(R.id.cardpay);
        netbank = (LinearLayout) findViewById(R.id.netBank);
        savecarlayout = (LinearLayout) findViewById(R.id.savecardlayout);
        savingcardlayout = (LinearLayout) findViewById(R.id.savingCardlayout);
        netBanklayout = (LinearLayout) findViewById(R.id.netBanklayout);


        // Each of the three header listeners expands its own panel and hides its header, while
        // collapsing the other two panels and showing their headers.
        savecard.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {


                savecarlayout.setVisibility(View.VISIBLE);
                savecard.setVisibility(View.GONE);
                addcard.setVisibility(View.VISIBLE);
                savingcardlayout.setVisibility(View.GONE);
                netBanklayout.setVisibility(View.GONE);
                netbank.setVisibility(View.VISIBLE);
            }
        });

        addcard.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {


                savingcardlayout.setVisibility(View.VISIBLE);
                addcard.setVisibility(View.GONE);
                savecarlayout.setVisibility(View.GONE);
                savecard.setVisibility(View.VISIBLE);
                netBanklayout.setVisibility(View.GONE);
                netbank.setVisibility(View.VISIBLE);

            }
        });

        netbank.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                netBanklayout.setVisibility(View.VISIBLE);
                netbank.setVisibility(View.GONE);
                savecarlayout.setVisibility(View.GONE);
                savecard.setVisibility(View.VISIBLE);
                addcard.setVisibility(View.VISIBLE);
                savingcardlayout.setVisibility(View.GONE);
            }
        });


        username1 = session.getName();
        userEmail1 = session.getEmail();
        userMob1 = session.getMob();
        // Unlike passbook(), this opens the passbook screen without finishing this one, so back
        // returns here.
        book.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent ii = new Intent(Add_Money_To_Wallet_Activity.this, Balance_cash_time_Activity.class);
                startActivity(ii);
                overridePendingTransition(0, 0);

            }
        });

        // Reads the field once at creation, before any typing, so it does not follow later edits;
        // the click handler reads the field again.
        userAmnt1 = useramount.getText().toString();
        addbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                ConnectionDetector cd = new ConnectionDetector(
                        getApplicationContext());
                boolean isInternetPresent = cd.isConnectingToInternet();
                // The typed text is stored as is, without parsing, and it travels through gv
                // rather than the Intent. finish() then drops this screen from the back stack.
                if (isInternetPresent) {
                    // Internet Connection is Present
                    gv.setOtherAmnt(useramount.getText().toString());
                    Intent ii = new Intent(Add_Money_To_Wallet_Activity.this, PayMentGateWayAddmoney.class);
                    startActivity(ii);

                    finish();
                } else {

                    // Custom toast built from toastlayout, placed at the bottom and raised 120
                    // pixels.
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(
                            R.layout.toastlayout,
                            (ViewGroup) findViewById(R.id.toast_layout_root));
                    TextView text = (TextView) layout.findViewById(R.id.text);
                    text.setText("No Internet Connection !!");
                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.BOTTOM, 0, 120);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);
                    toast.show();
                }

            }
        });


        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View cv = inflater.inflate(R.layout.savecardlayout, null);

        TextView icon1 = (TextView) cv.findViewById(R.id.icon1);
        TextView iconArr = (TextView) cv.findViewById(R.id.arr1);
        TextView iconCheck = (TextView) cv.findViewById(R.id.iconcheck);
        TextView iconLock = (TextView) cv.findViewById(R.id.iconLock);
        LinearLayout savecardd = (LinearLayout) cv.findViewById(R.id.savecard2);

        icon1.setTypeface(custom_font);
        icon1.setText(R.string.fa_credit_card);

        iconArr.setTypeface(custom_font);
        iconArr.setText(R.string.fa_angle_up);

        iconCheck.setTypeface(custom_font);
        iconCheck.setText(R.string.fa_check_circle);
        iconLock.setTypeface(custom_font);
        iconLock.setText(R.string.fa_lock);

        savecardd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                savecarlayout.setVisibility(View.GONE);
                savecard.setVisibility(View.VISIBLE);
            }
        });

        savecarlayout.addView(cv);


        LayoutInflater cardInflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The new-card panel follows the same pattern: it is inflated, its icons are set, its
        // header collapses it, and it is attached to savingcardlayout.
        View rv = cardInflater.inflate(R.layout.addcardlayout, null);

        TextView icon2 = (TextView) rv.findViewById(R.id.icon1);
        TextView iconAr2 = (TextView) rv.findViewById(R.id.arr1);
        TextView iconCheck1 = (TextView) rv.findViewById(R.id.check);
        TextView lock = (TextView) rv.findViewById(R.id.lock);
        LinearLayout addcardd = (LinearLayout) rv.findViewById(R.id.savecard3);
        EditText usercardNo = (EditText) rv.findViewById(R.id.usercardNo);
        // The card number field groups digits in fours as the user types.
        usercardNo.addTextChangedListener(new FourDigitCardFormatWatcher());

        icon2.setTypeface(custom_font);
        icon2.setText(R.string.fa_credit_card);

        iconAr2.setTypeface(custom_font);
        iconAr2.setText(R.string.fa_angle_up);

        iconCheck1.setTypeface(custom_font);
        iconCheck1.setText(R.string.fa_check_circle);
        lock.setTypeface(custom_font);
        lock.setText(R.string.fa_lock);

        addcardd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                savingcardlayout.setVisibility(View.GONE);
                addcard.setVisibility(View.VISIBLE);
            }
        });

        savingcardlayout.addView(rv);


        LayoutInflater bankInflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The net-banking panel holds a bank spinner; its top row collapses the panel and restores
        // the netbank header.
        View bv = bankInflater.inflate(R.layout.netbankinglayout, null);
        final Spinner allbank = (Spinner) bv.findViewById(R.id.allbank);
        TextView icon3 = (TextView) bv.findViewById(R.id.iconnet);
        TextView iconAr3 = (TextView) bv.findViewById(R.id.arrr3);
        LinearLayout netBankngTop = (LinearLayout) bv.findViewById(R.id.netbakingtop);

        icon3.setTypeface(custom_font);
        icon3.setText(R.string.fa_university);
        iconAr3.setTypeface(custom_font);
        iconAr3.setText(R.string.fa_angle_up);

        // The spinner's only choice comes from arr1.
        allbank.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, arr1));

        netBankngTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                netbank.setVisibility(View.VISIBLE);
                netBanklayout.setVisibility(View.GONE);
            }
        });

        netBanklayout.addView(bv);

    }


    ////////////////////////////////////// User Define class ////////////////////////////////////

    public static class FourDigitCardFormatWatcher implements TextWatcher {

        /**
         * The separator that is both inserted and stripped.
         */
        private static final char space = ' ';

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Remove spacing char
            if (s.length() > 0 && (s.length() % 5) == 0) {
                final char c = s.charAt(s.length() - 1);
                if (space == c) {
                    s.delete(s.length() - 1, s.length());
                }
            }
            // Insert char where needed.
            if (s.length() > 0 && (s.length() % 5) == 0) {
                char c = s.charAt(s.length() - 1);
                // Only if its a digit where there should be a space we insert a space
                if (Character.isDigit(c) && TextUtils.split(s.toString(), String.valueOf(space)).length <= 3) {
                    s.insert(s.length() - 1, String.valueOf(space));
                }
            }
        }
    }


    /**
     * Each of these three opens its screen, finishes this one and passes zero to
     * overridePendingTransition, so there is no transition animation.
     */
    public void profile(View v) {
        Intent ii = new Intent(this, Profile_CashTime.class);
        startActivity(ii);
        finish();
        overridePendingTransition(0, 0);
    }

    public void home(View v) {
        Intent ii = new Intent(this, Cash_Time_Main_Activity.class);
        startActivity(ii);
        finish();
        overridePendingTransition(0, 0);
    }

    public void passbook(View v) {
        Intent ii = new Intent(this, Balance_cash_time_Activity.class);
        startActivity(ii);
        finish();
        overridePendingTransition(0, 0);
    }

    ///////////////////////////////// Asyntask part ////////////////////////////////////////////////

    private class AsynDataUserInfo extends AsyncTask<String, Void, String> {

        /**
         * Adds "?" when missing, then appends id set to the session user id, encoded as UTF-8. For
         * example, ".../userinfo" with id 42 becomes ".../userinfo?id=42".
         */
        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))
                url += "?";

            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("id", session.getUserId()));

            String paramString = URLEncodedUtils.format(params, "utf-8");
            url += paramString;
            return url;
        }


        @Override
        protected String doInBackground(String... arg0) {
            // The base comes from the R.string.url resource. The id is sent in the query string of
            // a POST with no body.
            String url = getApplicationContext().getString(R.string.url) + "/userinfo";
            String newUrl = addLocationToUrl(url);
            InputStream inputStream = null;
            // Stays "" when the request fails. isJSONValid rejects an empty string, so
            // onPostExecute then shows the retry dialog.
            String result = "";

            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(newUrl);

            try {
                HttpResponse response = httpClient.execute(httpPost);

                //receive response as inputStream
                inputStream = response.getEntity().getContent();

                //convert inputStream to string
                result = inputStreamToString(inputStream).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {

            // Expects an object whose "userinfo" array has a first element with "status" and
            // "totalamount". Status "0" means no profile. Otherwise "150" is parsed to 150.0,
            // shown as "150.0" and cached in gv. Valid JSON of another shape throws JSONException,
            // which is only printed.
            if (isJSONValid(result)) {
                //result mil gya to dekhunga aur kyaa kyaa aya hai
                JSONObject likeobject;
                try {
                    likeobject = new JSONObject(result);
                    JSONArray resltarray = likeobject.getJSONArray("userinfo");
                    likeobject = resltarray.getJSONObject(0);
                    if (likeobject.getString("status").equals("0")) {
                        Toast.makeText(Add_Money_To_Wallet_Activity.this, "Profile Not found", Toast.LENGTH_SHORT).show();
                    } else {
                        //Pick details from the response
                        totalamount = Double.valueOf(likeobject.getString("totalamount"));

                        amnt.setText("" + totalamount);
                        gv.setUserAmnt(String.valueOf(totalamount));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                //result nhi aya to dobara bhejna hoga server pe
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Add_Money_To_Wallet_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                AsynDataUserInfo rr = new AsynDataUserInfo();
                                rr.execute();
                                dialog.cancel();
                            }
                        });
                builder1.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Add_Money_To_Wallet_Activity.this.finish();
                                dialog.cancel();

                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();
                alert11.setCanceledOnTouchOutside(false);
            }


        }
    }

    //////////////////////// JSON Convertor ///////////////////////////////////////////////////////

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
     * Joins the lines with no separator between them, using the platform's default charset. A read
     * error stops the loop and returns whatever text has been read so far.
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
     * Returning true lets the inflated menu be shown.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add__money__to__wallet_, menu);
        return true;
    }

    /**
     * The toolbar's up arrow (android.R.id.home) closes the screen, just as back does; any other
     * item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        if (item.getItemId() == android.R.id.home) {
            finish();
            flag = true;
        } else {
            flag = super.onOptionsItemSelected(item);
        }

        return flag;
    }
// for back press =============================================================================
    @Override
    public void onBackPressed() {
        finish();
    }// end backpress


}
