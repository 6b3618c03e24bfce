/*
 * Provides a fund-transfer screen: it shows the wallet balance, checks a recipient mobile number
 * and an amount, then opens either a wallet-payment activity or a payment-gateway activity. When
 * the session is logged in, onCreate starts AsynDataUserInfo, which fetches the current balance
 * from the server, shows it and writes it back into GlobalVariables. The send button runs login,
 * then validate, then Chooseoptn. Chooseoptn compares the amount with that shared balance to
 * decide which payment choices to offer. The validated mobile, amount and description are stored
 * in GlobalVariables before either payment activity starts.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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

import org.apache.http.HttpEntity;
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

public class Fund_Transfer_Activity extends AppCompatActivity {

    private static final String TAG = "Trasnfer" ;
    /**
     * Wrappers for the recipient mobile, amount and description fields; validation errors are
     * shown on them rather than on the inner EditTexts.
     */
    TextInputLayout editMob,editAmnt,editDesc;
    Button sendMoney;
    /**
     * Text read from the three fields by validate; login copies them into GlobalVariables.
     */
    String editmob1,editamnt1,editdesc1;
    /**
     * Inner EditText of the amount field, watched by watch so the limit warning appears while
     * typing.
     */
    EditText input_amnt;
    Toolbar toolBar;
    ConnectionDetector cd;
    /**
     * Refreshed in login on every send attempt; it only gates the payment step.
     */
    Boolean isInternetPresent = false;
    UserSessionManager session;
    GlobalVariables gv;
    TextView userAmount;
    TextView iconRupee,iconHome,iconPass,iconAdd,iconUser,iconOutuser;
    /**
     * Snapshot of the balance taken in onCreate before the server fetch; it is not updated when
     * onPostExecute refreshes the balance.
     */
    String amnt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund__transfer_);
        // Keeps the soft keyboard closed when the screen opens, even though the first field could
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        cd = new ConnectionDetector(getApplicationContext());
        // The Application object doubles as a shared store: balance, recipient, amount and
        // description live here between screens.
        gv= ((GlobalVariables) getApplicationContext());


        session = new UserSessionManager(getApplicationContext());
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setTitle("");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        editMob=(TextInputLayout)findViewById(R.id.userMob);
        editAmnt=(TextInputLayout)findViewById(R.id.amnt);
        editDesc=(TextInputLayout)findViewById(R.id.desc);
        sendMoney=(Button)findViewById(R.id.sendMoney);
        input_amnt=(EditText)findViewById(R.id.input_amnt);
        input_amnt.addTextChangedListener(watch);
        userAmount=(TextView)findViewById(R.id.userAmount);
        /*Navigation Bar*/
        iconHome=(TextView)findViewById(R.id.home);
        iconPass=(TextView)findViewById(R.id.pass);
        iconAdd=(TextView)findViewById(R.id.add);
        iconUser=(TextView)findViewById(R.id.user);
        iconOutuser=(TextView)findViewById(R.id.outUser);



        // Shows the last known balance straight away; AsynDataUserInfo replaces it once the server
        // answers.
        userAmount.setText(gv.getUserAmnt());
        amnt=gv.getUserAmnt();
        // The icon views show glyphs from the bundled Font Awesome font, so each needs this
        // typeface before its glyph string is set.
        Typeface font = Typeface.createFromAsset( getAssets(), "fontawesome-webfont.ttf" );
        iconRupee=(TextView)findViewById(R.id.iconRupee);
        iconRupee.setTypeface(font);
        iconRupee.setText(R.string.fa_rupee);
        iconHome.setTypeface(font);
        iconHome.setText(R.string.fa_home);
        iconPass.setTypeface(font);
        iconPass.setText(R.string.fa_book);
        iconAdd.setTypeface(font);
        iconAdd.setText(R.string.fa_plus_square_o);
        iconUser.setTypeface(font);
        iconUser.setText(R.string.fa_smile_o);
        iconOutuser.setTypeface(font);
        iconOutuser.setText(R.string.fa_smile_o);
        sendMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                editmob1=editMob.getEditText().getText().toString();
                login();
            }
        });

        // The balance lookup needs the session's user id, so it only runs for a logged-in session.
        if (session.isUserLoggedIn())
        {
            new AsynDataUserInfo().execute();
        }

    }
    /**
     * Warns live about the transfer cap by counting characters rather than parsing the value: five
     * or more characters such as "12345" set the warning, and an emptied field replaces it with an
     * empty message.
     */
    TextWatcher watch=new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

            if(input_amnt.length()>=5)
            {
                editAmnt.setError(Html.fromHtml("You can only send up to \u20b95000 at a time."));
            }
            else if (input_amnt.length()<1)
            {
                editAmnt.setError(Html.fromHtml(""));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Entry point for the send button: validates the inputs, then either proceeds to the payment
     * choice or shows a custom "No Internet" toast.
     */
    public void login()
    {
        Log.d(TAG, "Login");

        // A failed check leaves the per-field errors set by validate in place and only re-enables
        // the button.
        if (!validate())
        {
            onLoginFailed();
        }
        else
        {
            cd = new ConnectionDetector(this.getApplicationContext());
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                // The values are stored before Chooseoptn opens its dialog, so they are already
                // set when either payment activity starts.
                gv.setOtherMob(editmob1);
                gv.setOtherAmnt(editamnt1);
                gv.setUserDesc(editdesc1);
                editmob1=editMob.getEditText().getText().toString();
                Chooseoptn();
            } else {
                // Offline feedback uses the inflated toastlayout view instead of a plain text
                // toast.
                LayoutInflater inflater = getLayoutInflater();
                View layout;
                layout = inflater.inflate(R.layout.toastlayout,(ViewGroup) findViewById(R.id.toast_layout_root));
                TextView text = (TextView) layout.findViewById(R.id.text);
                text.setText("No Internet Connection !!");
                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.BOTTOM, 0, 120);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();

            }
        }

    }
    public void onLoginFailed() {
        sendMoney.setEnabled(true);
    }
    /**
     * Re-reads all three fields and checks each independently so every field gets its own error
     * message in one pass; returns false if any check fails. The description is read but never
     * checked.
     */
    public boolean validate() {
        boolean valid = true;
        editmob1=editMob.getEditText().getText().toString();
        editamnt1=editAmnt.getEditText().getText().toString();
        editdesc1=editDesc.getEditText().getText().toString();

        if (editmob1.isEmpty())
        {
            editMob.setError(Html.fromHtml("Enter Your Mobile Number."));
            valid = false;
        }
        else if (editmob1.length()<10)
        {
            editMob.setError(Html.fromHtml("Enter Your Mobile Number."));
            valid = false;
        }
        else if (editmob1.equals(session.getMob()))
        {
            editMob.setError(Html.fromHtml("Can't send to yourself."));
            valid = false;

        }
        else
        {
            editMob.setError(null);
        }

        if (editamnt1.isEmpty())
        {
            editAmnt.setError(Html.fromHtml("Please enter your amount."));
            valid = false;
        }
        else if (Double.valueOf(editamnt1)>5000)
        {
            editAmnt.setError(Html.fromHtml("You can only send up to \u20b95000 at a time."));
            valid = false;
        }
        else
        {
            editAmnt.setError(null);
        }
        return valid;
    }
    /**
     * Chooses which payment routes to offer by comparing the shared balance with the entered
     * amount: with a balance of 300, an amount of 200 offers wallet and gateway, while 500 offers
     * only the gateway.
     */
    public void Chooseoptn(){
        // Reads the balance from GlobalVariables, not the amnt field, so it uses the server value
        // once AsynDataUserInfo has finished.
        if(Double.valueOf(gv.getUserAmnt()) >= Double.valueOf(editamnt1)) {
            // Declared final so the click listeners can dismiss this same dialog after starting
            // the next activity.
            final SweetAlertDialog dd = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            dd.setTitleText("Please Select Payment Type")
                    .setConfirmText("Wallet")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                    {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            WalletPay();
                            dd.dismiss();
                        }
                    });
            // The dialog's cancel button is reused as the second payment choice rather than as a
            // way to close the dialog.
            dd.setCancelText("PayUmoney")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
                    {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog)
                        {
                            PayumoneyPay();
                            dd.dismiss();
                        }
                    })
                    .show();
        }else{
            // With too little balance only the gateway route is offered, through the confirm
            // button.
            SweetAlertDialog dd = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            dd.setConfirmText("PayUmoney")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            PayumoneyPay();
                        }
                    })
                    .show();
        }
    }
    /**
     * Starts the wallet payment screen; the transfer details travel through GlobalVariables, not
     * through Intent extras.
     */
    public void WalletPay() {
        Intent ii=new Intent(this,Payment_Success_TransferMoney.class);
        startActivity(ii);
    }
    /**
     * Starts the payment gateway screen, which likewise gets no Intent extras.
     */
    public void PayumoneyPay(){
        Intent ii=new Intent(this,PayMentGateWayTransferMoney.class);
        startActivity(ii);
    }
    /**
     * Reads the response body line by line and joins the lines with no separator; after an
     * IOException it returns whatever was read up to that point.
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
     * The bottom-bar handlers all take a View, which matches a layout click attribute; each
     * replaces this screen without an animation, and only when a session exists.
     */
    public void Home(View v)
    {
        if (session.isUserLoggedIn())
        {
            Intent ii=new Intent(this,Cash_Time_Main_Activity.class);
            startActivity(ii);
            finish();
            overridePendingTransition(0, 0);
        }
        else
        {
            Toast.makeText(getApplicationContext(),"User Not Logged In.",Toast.LENGTH_SHORT).show();
        }
    }
    public void passBook(View v)
    {
        if (session.isUserLoggedIn())
        {
            Intent ii=new Intent(this,Balance_cash_time_Activity.class);
            startActivity(ii);
            finish();
            overridePendingTransition(0, 0);
        }
        else
        {
            Toast.makeText(getApplicationContext(),"User Not Logged In.",Toast.LENGTH_SHORT).show();
        }
    }

    public void addMoney(View v)
    {
        if (session.isUserLoggedIn())
        {
            Intent ii=new Intent(this,Add_Money_To_Wallet_Activity.class);
            startActivity(ii);
            finish();
            overridePendingTransition(0, 0);
        }
        else
        {
            Toast.makeText(getApplicationContext(),"User Not Logged In.",Toast.LENGTH_SHORT).show();
        }
    }

    public void Profile(View v)
    {
        if (session.isUserLoggedIn())
        {
            Intent ii=new Intent(this,Profile_CashTime.class);
            startActivity(ii);
            finish();
            overridePendingTransition(0, 0);
        }
        else
        {
            Toast.makeText(getApplicationContext(),"User Not Logged In.",Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_fund__transfer_, menu);
        return true;
    }

    /**
     * The toolbar's up arrow closes this screen instead of navigating to a declared parent.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Back simply finishes, returning to whatever screen launched this one.
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }

    /**
     * Fetches the user's record in the background and updates the shown and shared balance on the
     * UI thread.
     */
    private class AsynDataUserInfo extends AsyncTask<String, Void, String> {

        /**
         * Appends the session user id as a URL-encoded query string: a base ending in "/userinfo"
         * becomes "/userinfo?id=42" for id 42.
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

        /**
         * Sends a POST with the id in the query string and no body; any network error is logged
         * and the empty result is returned.
         */
        protected String doInBackground(String... urls) {
            String newUrl;
            // The server base address comes from the url string resource.
            String newUrl1 =getApplicationContext().getString(R.string.url)+"/userinfo";

            newUrl = addLocationToUrl(newUrl1);
            // Will contain the raw JSON response as a string.
            String jsonResult = "";
            HttpClient httpClient;
            HttpPost httpPost;
            HttpParams params = new BasicHttpParams();
            httpClient = new DefaultHttpClient(params);
            httpPost = new HttpPost(newUrl);
            try {
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                jsonResult = inputStreamToString(
                        entity.getContent()).toString();
            } catch (
                    ClientProtocolException e) {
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
            // An empty or non-JSON body fails this check and leads to the retry dialog.
            if (isJSONValid(result)) {

                JSONObject jsonMainNode = null;
                try {
                    jsonMainNode = new JSONObject(result);
                    JSONArray jsonMessagesNode = jsonMainNode.getJSONArray("userinfo");
                    // Only the first element of the "userinfo" array is read.
                    JSONObject likeobject = jsonMessagesNode.getJSONObject(0);

                    // A status of "0" means no profile was found, and the balance is left as it
                    // was.
                    if (likeobject.getString("status").equals("0")) {
                        Toast.makeText(Fund_Transfer_Activity.this, "Profile Not found", Toast.LENGTH_SHORT).show();
                    } else {
                        String totalText = likeobject.getString("totalamount");

                        // Parsing and re-formatting normalise the amount, e.g. "1500" is displayed
                        // and stored as "1500.0".
                        Double totalamount = Double.valueOf(totalText);
                        userAmount.setText("" + totalamount);
                        gv.setUserAmnt(String.valueOf(totalamount));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (!isFinishing()) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Fund_Transfer_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Retry builds a new task, since an AsyncTask instance can only be
                                // executed once.
                                new AsynDataUserInfo().execute();
                                dialog.cancel();
                            }
                        });
                builder1.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // Cancel closes the dialog and leaves the screen, since it cannot
                                // work without a balance.
                                finish();
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();
                // Applied after show so tapping outside cannot dismiss the dialog without a
                // choice, while the back key still can.
                alert11.setCanceledOnTouchOutside(false);
            }
        }
    }

    /**
     * Accepts text that parses as either a JSON object or a JSON array, so a bare array also
     * counts as valid.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            // a JSON array counts as valid as well
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }
}
