/*
 * Shows the account screen: onCreate reads the login state from UserSessionManager, shows either
 * the logged-in widgets or the login and sign-up prompts, fills the name and balance from the
 * GlobalVariables application object, and then refreshes them from the server's userinfo endpoint.
 * Click handlers named in the layout open other screens, and several of them send a logged-out
 * user to a login screen instead. A wallet-type account gets a conversion dialog that either opens
 * the payment activity or posts a wallet-to-MLM transfer; after a successful transfer the stored
 * credentials are posted to the login endpoint to pick up the new account type. Each network call
 * is an AsyncTask that builds a query string, posts it, reads the body, and checks it with
 * isJSONValid before parsing; an invalid reply shows a retry dialog. The tasks and dialogs share
 * fields such as progressDialog1, referEdit, type, referNo, msg and AccTypel, so a field must be
 * set before the task or dialog that reads it runs.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.hp.cashtime.Cashtime_Shopping.OrderList_activity;
import com.example.hp.cashtime.Cashtime_Shopping.WishLIst_Activity;
import com.example.hp.cashtime.R;
import com.freshpal.cashtime.About_us_Activity;
import com.freshpal.cashtime.Terms_Policy_Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Profile_CashTime extends AppCompatActivity {
    /**
     * Icon and label views. The icon views get the icon font in onCreate and show a glyph taken
     * from a string resource rather than readable text.
     */
    TextView changePass,iconHme,iconRupee,iconPass,iconPro,addicon,addmnyIcon,addmonrytext,usename,wltMoney,editPro,logoutuserText,
            iconcard,iconhelp,iconcntctus,iconwish,help,fundTicon,fundtrans,iconterms,cnvrtMLM,lname,newMlm,linkIcon,iconUpdate;
    /**
     * Sections whose visibility onCreate switches, first by login state and then, for a logged-in
     * user, by account type.
     */
    LinearLayout avaliablebal,logoutuser,loginuser,loginSignText,btnLayout,newmlmlay,linkLay,mlmchain,wllttomlm;
    /**
     * Shared by the three tasks that show a spinner: each onPreExecute stores a new dialog here,
     * and the matching onPostExecute dismisses whatever this field holds at that moment.
     */
    ProgressDialog progressDialog1;
    Toolbar toolBar;
    ImageView proimg;
    /**
     * Source of the login flag, user id, mobile number, account type and stored password that the
     * tasks send to the server.
     */
    UserSessionManager session;
    /**
     * Read once in onCreate; AsynDataUserInfo sends it as the id parameter.
     */
    String userId;
    /**
     * Process-wide cache of profile values, shared with other screens; filled by AsynDataUserInfo
     * and blanked on sign-out.
     */
    GlobalVariables gv;
    int tPrice=0;
    TextView textSignOut;
    Context context;
    private static final String TAG = "forget";
    /**
     * Holds whichever dialog field was built last: WalletToMLM points it at the reference field
     * and shareLink points it at the link field, so validate, validate1 and the button handlers
     * read the dialog that is currently current.
     */
    EditText referEdit;
    String address,img;
    Double tPrice1;
    Double totalamount;
    /**
     * Copy of the reference text, taken by validate and validate1 just before they check it.
     */
    String otherRef;
    /**
     * Set as a side effect of returnParsedJsonObject00 and shown in the shareLink dialog, so the
     * parse must run before the dialog is built.
     */
    String msg;
    /**
     * Set as a side effect of returnParsedJsonObject from the login reply, then written into the
     * session by AsynDataLoginCashTime.
     */
    String AccTypel;
    /**
     * Records which button of the conversion dialog was pressed; AsynDataWalletToMLM sends it as
     * typechck and validate reads it.
     */
    String type="";
    /**
     * Profile values copied from the userinfo reply before they are pushed into gv and the views.
     */
    String acc_type,gender,lname1,email,name,mobile_number,ref_num,qr_code,image,referNo;
    String side_code;





    /**
     * Runs in a fixed order: the session and gv come first because userId and every visibility
     * choice depend on them; then the views are looked up, the icon fonts applied and the handlers
     * attached. Cached values from gv are shown at once, and AsynDataUserInfo replaces them when
     * the server replies.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile__cash_time);
        session = new UserSessionManager(getApplicationContext());
        // The cast only works when the manifest declares GlobalVariables as the application class;
        // otherwise it throws ClassCastException here.
        gv=((GlobalVariables)(getApplicationContext()));

        //get user Data from session//
        userId=session.getUserId();
        addicon=(TextView)findViewById(R.id.add);
        toolBar = (Toolbar)findViewById(R.id.toolbar);
        toolBar.setTitle("Cash Time");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolBar);

        // Shows the up arrow; tapping it reaches onOptionsItemSelected as android.R.id.home, which
        // closes this screen.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // One typeface serves every icon view below. If the asset is missing, createFromAsset
        // throws and the screen fails to open.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        addicon.setTypeface(font);
        addicon.setText(R.string.fa_plus_square_o);

        textSignOut= (TextView) findViewById(R.id.signout);
        usename=(TextView) findViewById(R.id.username);
        wltMoney=(TextView) findViewById(R.id.wltMoney);
        addmnyIcon=(TextView)findViewById(R.id.addMoneyIcon);
        addmonrytext=(TextView)findViewById(R.id.addMoney);
        fundTicon=(TextView)findViewById(R.id.fundTIcon);
        fundtrans=(TextView)findViewById(R.id.fundTrns);
        changePass=(TextView)findViewById(R.id.changepass);
        logoutuserText=(TextView)findViewById(R.id.logoutusericon);
        editPro=(TextView)findViewById(R.id.editPro);
        iconRupee=(TextView)findViewById(R.id.iconRupee);
        lname=(TextView)findViewById(R.id.lname);
        newMlm=(TextView)findViewById(R.id.newMlm);
        proimg=(ImageView)findViewById(R.id.userImage);
        iconwish=(TextView)findViewById(R.id.wishIcon);

        iconterms=(TextView)findViewById(R.id.iconterms);
        linkIcon=(TextView)findViewById(R.id.linkIcon);
        linkLay=(LinearLayout)findViewById(R.id.linkLay);
        iconterms.setTypeface(font);
        iconterms.setText(R.string.fa_info_circle);

        linkIcon.setTypeface(font);
        linkIcon.setText(R.string.fa_external_link_square);


        iconcard=(TextView)findViewById(R.id.iconcards);
        iconhelp=(TextView)findViewById(R.id.iconhelp);
        help=(TextView)findViewById(R.id.help);
        iconcntctus=(TextView)findViewById(R.id.iconcntctus);
        cnvrtMLM=(TextView)findViewById(R.id.cnvrtMLM);

        iconHme=(TextView)findViewById(R.id.home);
        iconPass=(TextView)findViewById(R.id.pass);
        iconPro=(TextView)findViewById(R.id.user);

        loginSignText=(LinearLayout)findViewById(R.id.signlogintext);
        //to find the layout by their id
        avaliablebal=(LinearLayout)findViewById(R.id.avaliableBal);
        logoutuser=(LinearLayout)findViewById(R.id.logoutUser);
        loginuser=(LinearLayout)findViewById(R.id.loginuser);
        newmlmlay=(LinearLayout)findViewById(R.id.newmlmlay);
        wllttomlm=(LinearLayout)findViewById(R.id.cnvrtAc);
        mlmchain=(LinearLayout)findViewById(R.id.mlmchain);


        // The account type only matters once logged in. "Wallet_account" shows just the conversion
        // row; any other type shows the new-member, chain and share-link rows. When logged out,
        // these rows keep the visibility set in the layout file.
        if (session.isUserLoggedIn()) {
            if(session.getType().equals("Wallet_account")){
                wllttomlm.setVisibility(View.VISIBLE);
                newmlmlay.setVisibility(View.GONE);
                mlmchain.setVisibility(View.GONE);
                linkLay.setVisibility(View.GONE);
            }
            else{
                wllttomlm.setVisibility(View.GONE);
                newmlmlay.setVisibility(View.VISIBLE);
                mlmchain.setVisibility(View.VISIBLE);
                linkLay.setVisibility(View.VISIBLE);
            }
        }
        // The login flag picks one of two mutually exclusive sets: the balance, sign-out,
        // logged-in menu and edit button, or the login/sign-up prompt and the logged-out menu.
        if (session.isUserLoggedIn()) {
            loginSignText.setVisibility(View.GONE);
            avaliablebal.setVisibility(View.VISIBLE);
            textSignOut.setVisibility(View.VISIBLE);
            loginuser.setVisibility(View.VISIBLE);
            logoutuser.setVisibility(View.GONE);
            editPro.setVisibility(View.VISIBLE);


        }
        else{
            loginSignText.setVisibility(View.VISIBLE);
            avaliablebal.setVisibility(View.GONE);
            textSignOut.setVisibility(View.GONE);
            loginuser.setVisibility(View.GONE);
            logoutuser.setVisibility(View.VISIBLE);
            editPro.setVisibility(View.GONE);

        }

        //initialize font//
        iconHme.setTypeface(font);
        iconHme.setText(R.string.fa_home);

        iconPass.setTypeface(font);
        iconPass.setText(R.string.fa_book);

        iconPro.setTypeface(font);
        iconPro.setText(R.string.fa_smile_o);

        iconRupee.setTypeface(font);
        iconRupee.setText(R.string.fa_rupee);

        changePass.setTypeface(font);
        changePass.setText(R.string.fa_code_fork);

        logoutuserText.setTypeface(font);
        logoutuserText.setText(R.string.fa_smile_o);


        cnvrtMLM.setTypeface(font);
        cnvrtMLM.setText(R.string.fa_check_circle);

        iconwish.setTypeface(font);
        iconwish.setText(R.string.fa_heart);
        addmnyIcon.setTypeface(font);
        addmnyIcon.setText(R.string.fa_plus);
        fundTicon.setTypeface(font);
        fundTicon.setText(R.string.fa_arrows);

        iconhelp.setTypeface(font);
        iconhelp.setText(R.string.fa_chain);

        iconcard.setTypeface(font);
        iconcard.setText(R.string.fa_credit_card);

        iconcntctus.setTypeface(font);
        iconcntctus.setText(R.string.fa_recycle);

        newMlm.setTypeface(font);
        newMlm.setText(R.string.fa_user);

        // Fetches the referral link only after a connectivity check. With a connection,
        // AsynDataShareLink asks the server for the link and opens the shareLink dialog when the
        // reply's status is "1"; without one, a custom toast is shown and no request is made.
        linkLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                Boolean isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    new AsynDataShareLink().execute();

                } else {
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.toastlayout, (ViewGroup) findViewById(R.id.toast_layout_root));

                    TextView text = (TextView) layout.findViewById(R.id.text);
                    text.setText("No Internet Connection !!");

                    Toast toast = new Toast(getApplicationContext());
                    // Places the toast at the bottom of the screen, offset 120 pixels upward,
                    // using the custom layout inflated above.
                    toast.setGravity(Gravity.BOTTOM, 0, 120);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);
                    toast.show();
                }
            }
        });

        // Opens the conversion dialog with the slide animation style as its window animation.
        wllttomlm.setOnClickListener(v -> WalletToMLM(R.style.DialogAnimation_2, ""));


        // Logout the user
        textSignOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clears the session, then blanks every cached gv field so that screens reading gv
                // do not show the previous user's name, balance or codes.
                session.logoutUser();
                gv.setUserName("");
                gv.setUserlName("");
                gv.setUserEmail("");
                gv.setGender("");
                gv.setUserMob("");
                gv.setAcctype("");
                gv.setReference("");
                gv.setSideCode("");
                gv.setQrCode("");
                gv.setUserAmnt("");
                gv.setLmlAmnt("");
                gv.setAddress("");

                // After logout reopen this screen in logged-out state
                Intent ii = new Intent(Profile_CashTime.this, Profile_CashTime.class);
                finish();
                startActivity(ii);

            }
        });

        // Shows cached values at once. They may be blank or stale until AsynDataUserInfo returns
        // and overwrites both the views and gv.
        usename.setText(gv.getUserName());
        lname.setText(gv.getUserlName());
        wltMoney.setText(gv.getUserAmnt());
        img = gv.getUserimg();

        // refresh user data from the server
        if(session.isUserLoggedIn()){
            // Runs only when logged in, since the request is keyed by userId from the session.
            new AsynDataUserInfo().execute();

        }
    }

    /**
     * Opens the main screen and closes this one without a transition animation, so back from the
     * main screen does not return here.
     */
    public void home(View v){
        Intent ii = new Intent(this, Cash_Time_Main_Activity.class);
        startActivity(ii);
        finish();
        finish();
        overridePendingTransition(0, 0);

    }

    /**
     * When logged in, opens the balance history and closes this screen. When logged out, opens the
     * login prompt and keeps this screen on the stack, so back returns here.
     */
    public void passbook(View v){
        if(session.isUserLoggedIn()){
            Intent ii1 = new Intent(this, Balance_cash_time_Activity.class);
            startActivity(ii1);
            finish();
            finish();
            overridePendingTransition(0, 0);
        }
        else{
            Intent ii1 = new Intent(this, Uout_Login_CashTime.class);
            startActivity(ii1);
            overridePendingTransition(0, 0);
        }

    }
    /**
     * Unlike passbook, keeps this screen open in both branches, so back from the order list
     * returns here.
     */
    public void myOrders(View v){
        if(session.isUserLoggedIn()){
            Intent orderIntent = new Intent(this, OrderList_activity.class);
            startActivity(orderIntent);
            overridePendingTransition(0, 0);
        }
        else{
            Intent ii1 = new Intent(this, Uout_Login_CashTime.class);
            startActivity(ii1);
            overridePendingTransition(0, 0);
        }

    }

    /**
     * When logged out this closes the screen after opening the login prompt, so back does not
     * return here; changePass and MyQRCODE behave the same way.
     */
    public void addMoney(View v){
        if(session.isUserLoggedIn()){
            Intent ii = new Intent(this, Add_Money_To_Wallet_Activity.class);
            startActivity(ii);
            overridePendingTransition(0, 0);
        }
        else{
            Intent ii = new Intent(this, Uout_Login_CashTime.class);
            startActivity(ii);
            finish();
            overridePendingTransition(0, 0);
        }

    }

    public void changePass(View v){
        if(session.isUserLoggedIn()){
            Intent ii = new Intent(this, Change_Password_CashTime.class);
            startActivity(ii);
            overridePendingTransition(0, 0);
        }
        else{
            Intent ii = new Intent(this, Uout_Login_CashTime.class);
            startActivity(ii);
            finish();
            overridePendingTransition(0, 0);
        }

    }

    /**
     * Opens the login and sign-up screens without checking the session; onCreate shows their
     * prompts only when logged out.
     */
    public void Logintext(View v){
        Intent ii = new Intent(this, Login_CashTime.class);
        startActivity(ii);
        overridePendingTransition(0, 0);

    }
    public void signinText(View v){
        Intent ii = new Intent(this, Sign_up_CashTime_Activity.class);
        startActivity(ii);
        overridePendingTransition(0, 0);

    }

    /**
     * Opens its screen without a login check; the row that calls it is shown only for logged-in
     * non-wallet accounts.
     */
    public void newMlm(View v){
        Intent ii = new Intent(this, NewMlm_Activity.class);
        startActivity(ii);
        overridePendingTransition(0, 0);
    }

    public void MyQRCODE(View v){
        if(session.isUserLoggedIn()){
            Intent ii = new Intent(this, UserQR_Code_Activity.class);
            startActivity(ii);
            overridePendingTransition(0, 0);
        }
        else{
            Intent ii = new Intent(this, Uout_Login_CashTime.class);
            startActivity(ii);
            finish();
            overridePendingTransition(0, 0);
        }

    }
    public void mlmchain(View v){
        Intent ii = new Intent(this, MlmChainInfo_Activity.class);
        startActivity(ii);
        overridePendingTransition(0, 0);
    }



    /**
     * Opens the wish list and the terms screen without a login check, keeping this screen on the
     * stack.
     */
    public void wishList(View v){
        Intent ii = new Intent(this, WishLIst_Activity.class);
        startActivity(ii);
        overridePendingTransition(0, 0);
    }

    public void terms(View v){
        Intent ii = new Intent(this, Terms_Policy_Activity.class);
        startActivity(ii);
        overridePendingTransition(0, 0);
    }

    /**
     * Builds and shows the conversion dialog. The radio pair toggles the reference field, and the
     * wallet option appears only for a large enough cached balance. The gateway button stores the
     * reference and a fixed amount of "200" in gv for PayMentGateWayMLM; the wallet button sets
     * type and referNo and calls login, which posts the transfer.
     */
    public void WalletToMLM(int style, String duration) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Get the layout inflater
        LayoutInflater inflater = getLayoutInflater();

        // Pass null as the parent view because its going in the dialog layout
        View dialogView = inflater.inflate(R.layout.wallettomlm, null);
        // Reassigns the activity's toolBar field to the dialog's toolbar; after this call, the
        // field no longer refers to the screen's own toolbar.
        toolBar = (Toolbar) dialogView.findViewById(R.id.toolbar);
        toolBar.setTitle("Wallet To MLM");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        RadioButton RByes = (RadioButton) dialogView.findViewById(R.id.yesRB);
        RadioButton RBno = (RadioButton) dialogView.findViewById(R.id.noRB);
        btnLayout = (LinearLayout) dialogView.findViewById(R.id.btnLayout);
        // Points the shared referEdit at this dialog's field, so validate and validate1 read what
        // the user types here.
        referEdit= dialogView.findViewById(R.id.referno);

        TextView payumoney= dialogView.findViewById(R.id.payumoney);
        TextView wallet= dialogView.findViewById(R.id.wallet);

        // The Yes option shows the reference field and No hides it. Both only change visibility
        // and leave the text intact, so hidden text is still read later.
        RByes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                referEdit.setVisibility(View.VISIBLE);

            }
        });

        RBno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                referEdit.setVisibility(View.GONE);

            }
        });

        // Makes No the default selection. setChecked does not fire the click listener, so the
        // field's starting visibility comes from the layout file.
        RBno.setChecked(true);
        // Parses the cached balance: "250.0" shows the wallet option, and "150" leaves it as the
        // layout set it. An empty or non-numeric cached amount makes Double.valueOf throw
        // NumberFormatException.
        if(Double.valueOf(gv.getUserAmnt())>=200){
            wallet.setVisibility(View.VISIBLE);
        }

        // Setup Dialog
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();
        // The style is applied to the window attributes before show, so it animates the first
        // appearance of the dialog.
        dialog.getWindow().getAttributes().windowAnimations = style;

        dialog.show();

        payumoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reference and the fixed amount are written to gv before the branch, because
                // PayMentGateWayMLM is opened on both paths and reads them from there.
                type="payumoney";
                referNo=referEdit.getText().toString();
                gv.setOtherRefer(referNo);
                gv.setOtherAmnt("200");

                // With No selected, the payment screen opens at once, even if the reference is
                // empty. With Yes, payumoney() first requires a non-empty reference through
                // validate1 and then checks connectivity.
                if(RBno.isChecked()){
                    Intent ii = new Intent(Profile_CashTime.this, PayMentGateWayMLM.class);
                    startActivity(ii);

                }

                else{
                    payumoney();
                }


            }
        });
        wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The reference is read even when No is selected and the field is hidden, so
               // referNo can be an empty string sent as ref_num.
               type="wallet";
               referNo=referEdit.getText().toString();
                login();

            }
        });


    }
    /**
     * Checks validate and then connectivity before starting the transfer task. When offline,
     * nothing happens and no message is shown.
     */
    public void login() {
        Log.d(TAG, "Login");

        if (!validate()) {
            onLoginFailed();
            return;
        }

        else {
            ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
            Boolean isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                new AsynDataWalletToMLM().execute();

            }
        }

    }

    /**
     * Called when validate fails; it does nothing, so the field error set by validate is the only
     * feedback.
     */
    public void onLoginFailed() {
    }
    /**
     * Demands a non-empty reference only when type is the gateway value. With type "wallet", an
     * empty field passes and any existing error is left as it is. A non-empty field clears the
     * error.
     */
    public boolean validate() {
        boolean valid = true;

        otherRef = referEdit.getText().toString();

        if (otherRef.isEmpty()  ) {

            if(type.equals("payumoney")){
                referEdit.setError(Html.fromHtml("Enter a valid Mobile No. / Email address"));
                valid = false;
            }

        } else {

            referEdit.setError(null);
        }

        return valid;
    }
    /**
     * Validates with validate1, which requires a reference whatever the type. Online, it opens the
     * payment screen and closes this one; offline, it shows the same custom toast as the
     * share-link handler.
     */
    public void payumoney() {
        Log.d(TAG, "Login");

        if (!validate1()) {
            onLoginFailed1();
            return;
        }

        else {
            ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
            Boolean isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                Intent ii = new Intent(this, PayMentGateWayMLM.class);
                startActivity(ii);
                finish();

            } else {
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.toastlayout, (ViewGroup) findViewById(R.id.toast_layout_root));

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

    public void onLoginFailed1() {
    }

    /**
     * Requires a non-empty reference for every caller. Html.fromHtml turns the message into the
     * styled text that setError accepts.
     */
    public boolean validate1() {
        boolean valid = true;
        otherRef = referEdit.getText().toString();
        if (otherRef.isEmpty()) {

            referEdit.setError(Html.fromHtml("Enter a reference no."));
            valid = false;

        } else {

            referEdit.setError(null);
        }

        return valid;
    }
    /**
     * Refreshes the profile by posting id to the userinfo endpoint. It shows no spinner, so the
     * screen stays usable with cached values while the request runs.
     */
    private class AsynDataUserInfo extends AsyncTask<String, Void, String> {

        /**
         * Appends "?" unless the URL already ends with one, then the URL-encoded pairs. For
         * example, base "/userinfo" with userId "42" becomes "/userinfo?id=42".
         */
        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))
                url += "?";
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            String paramString;
            params.add(new BasicNameValuePair("id",userId));


            paramString = URLEncodedUtils.format(params, "utf-8");
            url += paramString;
            return url;
        }

        @Override
        protected String doInBackground(String... params) {

            // The server base comes from the url string resource; each task appends its own
            // endpoint path.
            String url = getApplicationContext().getString(R.string.url)+"/userinfo";
            String newUrl1 = addLocationToUrl(url);

            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(newUrl1);
            String jsonResult = "";
            // Network errors are only logged. jsonResult then stays "", which isJSONValid rejects,
            // so the retry dialog appears instead of a parse attempt.
            try {
                HttpResponse response = httpClient.execute(httpPost);
                // Uses the outer inputStreamToString, since this task has no copy of its own; line
                // breaks in the body are dropped.
                jsonResult = inputStreamToString(response.getEntity().getContent()).toString();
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
            // Expects {"userinfo":[{...}]}. A status of "0" shows "Profile Not found". Otherwise
            // each key is required: a missing one throws JSONException, which is logged, and the
            // views and gv are left unchanged.
            if(isJSONValid(result)){
                try {
                    JSONObject jsonResponse = new JSONObject(result);
                    JSONArray jsonMainNode = jsonResponse.getJSONArray("userinfo");
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(0);
                    if(jsonChildNode.getString("status").equals("0")){
                        Toast.makeText(Profile_CashTime.this, "Profile Not found", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        name = jsonChildNode.getString("name");
                        lname1 = jsonChildNode.getString("last_name");
                        email = jsonChildNode.getString("email");
                        gender = jsonChildNode.getString("gender");
                        mobile_number = jsonChildNode.getString("mobile_number");
                        acc_type = jsonChildNode.getString("acc_type");
                        ref_num = jsonChildNode.getString("ref_num");
                        side_code = jsonChildNode.getString("side_code");
                        qr_code = jsonChildNode.getString("qr_code");
                        // The amount goes through Double, so the display carries a decimal part: a
                        // server value of "150" is shown and cached as "150.0".
                        totalamount = Double.valueOf(jsonChildNode.getString("totalamount"));
                        address = jsonChildNode.getString("address");
                        image = jsonChildNode.getString("image");
                        usename.setText(name);
                        lname.setText(lname1);
                        wltMoney.setText(""+totalamount);
                        gv.setUserAmnt((String.valueOf(totalamount)));
                        gv.setUserName(name);
                        gv.setUserlName(lname1);
                        gv.setUserEmail(email);
                        gv.setGender(gender);
                        gv.setUserMob(mobile_number);
                        gv.setAcctype(acc_type);
                        gv.setReference(ref_num);
                        gv.setSideCode(side_code);
                        gv.setQrCode(qr_code);
                        gv.setUserAmnt((String.valueOf(totalamount)));
                        gv.setAddress(address);
                        gv.setUserimg(image);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else {
                // An unparsable reply offers Retry or Cancel. Touches outside the dialog are
                // ignored, but because it is cancelable the back key still dismisses it without
                // doing either.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Profile_CashTime.this);

                builder1.setMessage("Please try again...");

                builder1.setCancelable(true);

                builder1.setPositiveButton("Retry",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Retry starts a new task instance, since an AsyncTask can be
                                // executed only once.
                                new AsynDataUserInfo().execute();
                                dialog.cancel();
                            }
                        });

                builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Cancel closes the whole profile screen, not just the dialog.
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
     * Parses {"logininfo":[{"message","acc_type"}]}. If the key is missing, the array stays empty
     * and getJSONObject(0) throws, so null is returned. AccTypel is set only if message was read;
     * a missing acc_type leaves AccTypel at its previous value while message is still returned.
     */
    private String returnParsedJsonObject(String result) {

        String valid = null;
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject(result);

            jsonArray = jsonObject.getJSONArray("logininfo");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonInnerChildNode;
        try {
            jsonInnerChildNode = jsonArray.getJSONObject(0);

            valid = jsonInnerChildNode.getString("message");
            AccTypel= jsonInnerChildNode.getString("acc_type");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return valid;

    }
    /**
     * Reads "msg" from the first element of the "action" array, returning null whenever any step
     * fails.
     */
    private String returnParsedJsonObject5(String result) {

        String valid = null;
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject(result);

            jsonArray = jsonObject.getJSONArray("action");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonInnerChildNode;
        try {
            jsonInnerChildNode = jsonArray.getJSONObject(0);

            valid = jsonInnerChildNode.getString("msg");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return valid;

    }
    /**
     * Returns the first "sharelink" element's status and stores its msg in the field as a side
     * effect. If status is missing, msg is not read, so msg keeps any earlier value.
     */
    private String returnParsedJsonObject00(String result) {
        String valid = null;
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject(result);

            jsonArray = jsonObject.getJSONArray("sharelink");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonInnerChildNode;
        try {
            jsonInnerChildNode = jsonArray.getJSONObject(0);

            valid = jsonInnerChildNode.getString("status");
            msg = jsonInnerChildNode.getString("msg");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return valid;

    }
    /**
     * Shows the link from msg in an editable field. The share text is built at click time from the
     * field's current contents, so any user edits are included.
     */
    public void shareLink(int style, String duration) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Get the layout inflater
        LayoutInflater inflater = getLayoutInflater();

        // Pass null as the parent view because its going in the dialog layout
        View dialogView = inflater.inflate(R.layout.share, null);
        toolBar = (Toolbar) dialogView.findViewById(R.id.toolbar);
        toolBar.setTitle("");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));

        // Reassigns the shared referEdit to this dialog's field; after this, validate and
        // validate1 would read the link field.
        referEdit=dialogView.findViewById(R.id.otp);

        referEdit.setText(msg);
        Button topverify = (Button) dialogView.findViewById(R.id.topverify);
        topverify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String shareBody = referEdit.getText().toString();
                // The message is a fixed intro, a newline, a second fixed line, another newline,
                // and then the field text.
                String shareSub = "Hey I found an amazing app 'CashTime' for online Recharges & Shopping." + "\n" + "It is so easy to use." + "\n" +shareBody;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "APP NAME (Open it in Google Play Store to Download the Application)");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareSub);
                // createChooser makes the app picker appear every time, even if the user has a
                // default for text sharing.
                startActivity(Intent.createChooser(sharingIntent, "Share via"));

            }
        });
        // Setup Dialog
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();
        dialog.getWindow().getAttributes().windowAnimations = style;

        dialog.show();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_profile__cash_time, menu);
        return true;
    }

    /**
     * Returns true for the up arrow and the settings item, which this method handles itself; any
     * other item is passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean flag = true;

        if (id == android.R.id.home) {

            finish();
        }
        else if (id == R.id.action_settings) {
            // The settings item opens the login screen and closes this one, whatever the current
            // login state.
            Intent ii = new Intent(this, Login_CashTime.class);
            startActivity(ii);
            finish();
        }

        else {
            flag =  super.onOptionsItemSelected(item);
        }
        return flag;

    }

    /**
     * Opens the profile editor and closes this screen, so back from the editor does not come here;
     * aboutus does the same.
     */
    public void Userprofile(View v){
        Intent ii = new Intent(this, Cash_Time_UserProfile.class);
        startActivity(ii);
        finish();
        overridePendingTransition(0, 0);

    }

    public void aboutus(View v){
        Intent i = new Intent(this, About_us_Activity.class);
        startActivity(i);
        finish();

    }
    /**
     * Reads the body line by line and joins the lines with no separator. On a read error it
     * returns what was read so far. The three inner task classes that define their own copy use
     * that copy instead.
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
     * Logs in again with the mobile and password stored in the session, to fetch the account type
     * after a transfer. Only the reply "Login Successfully" rewrites the session and restarts at
     * the main screen.
     */
    private class AsynDataLoginCashTime extends AsyncTask<String, Void, String> {

        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))
                url += "?";

            List<NameValuePair> params = new LinkedList<NameValuePair>();
            String paramString;

            // Only the mobile number goes into the query string; the password is added separately
            // as a form entity.
            params.add(new BasicNameValuePair("mobile", session.getMob()));

            paramString = URLEncodedUtils.format(params, "utf-8");
            url += paramString;
            return url;
        }

        @Override
        protected String doInBackground(String... params) {

            String url = getApplicationContext().getString(R.string.url)+"/login";
            String newUrl1 = addLocationToUrl(url);

            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(newUrl1);
            String jsonResult = "";
            try {
                // the password goes in the form body, not in the URL
                httpPost.setEntity(new UrlEncodedFormEntity(Collections.singletonList(new BasicNameValuePair("password", session.getPass())), "utf-8"));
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
            // A spinner that cannot be cancelled blocks the screen until onPostExecute dismisses
            // it; the transparent background leaves only the indicator visible.
            progressDialog1 = new ProgressDialog(Profile_CashTime.this,R.style.MyTheme);
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog1.setCancelable(false);
            progressDialog1.setCanceledOnTouchOutside(false);
            progressDialog1.show();

        }

        @Override
        protected void onPostExecute(String result) {
            // Any other message, including null from a failed parse, dismisses the spinner and
            // does nothing more, so the user gets no feedback.
            if(isJSONValid(result)){
                String valid1 = returnParsedJsonObject(result);
                progressDialog1.dismiss();
                if ("Login Successfully".equals(valid1)) {
                    // Keeps the id, mobile, name, email and password already in the session and
                    // replaces only the account type, taken from AccTypel by
                    // returnParsedJsonObject just above.
                    session.createUserLoginSession(session.getUserId(), AccTypel, session.getMob(),session.getName(), session.getEmail(), session.getPass());
                    Intent ii = new Intent(Profile_CashTime.this, Cash_Time_Main_Activity.class);
                    // Finishes before starting the main screen, so back from there does not return
                    // to this one.
                    finish();
                    startActivity(ii);

                }
            }
            else {
                progressDialog1.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Profile_CashTime.this);

                builder1.setMessage("Please try again...");

                builder1.setCancelable(true);

                builder1.setPositiveButton("Retry",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                new AsynDataLoginCashTime().execute();
                                dialog.cancel();
                            }
                        });

                builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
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
     * Posts the conversion request with the session id, the button choice and the reference
     * number, all in the query string.
     */
    private class AsynDataWalletToMLM extends AsyncTask<String, Void, String> {

        /**
         * For example, id "42", type "wallet" and an empty reference give
         * "?id=42&typechck=wallet&ref_num=".
         */
        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))
                url += "?";
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            String paramString;
            params.add(new BasicNameValuePair("id",session.getUserId()));
            params.add(new BasicNameValuePair("typechck",type));
            params.add(new BasicNameValuePair("ref_num",referNo));

            paramString = URLEncodedUtils.format(params, "utf-8");
            url += paramString;
            return url;
        }

        @Override
        protected String doInBackground(String... params) {

            String url = getApplicationContext().getString(R.string.url)+"/wallettomlmtransf";
            String newUrl = addLocationToUrl(url);
            System.out.println("New Url"+newUrl);

            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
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
            progressDialog1 = new ProgressDialog(Profile_CashTime.this,R.style.MyTheme);
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog1.setCancelable(false);
            progressDialog1.setCanceledOnTouchOutside(false);
            progressDialog1.show();

        }

        @Override
        protected void onPostExecute(String result) {
            if(isJSONValid(result)){
                // Matches three exact server messages, so case and punctuation must match. Any
                // other text, or null, dismisses the spinner and shows nothing.
                String valid1 = returnParsedJsonObject5(result);
                progressDialog1.dismiss();
                if ("Wallet account successfully transfer into MLM account.".equals(valid1)) {

                    new SweetAlertDialog(Profile_CashTime.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setContentText("Wallet account successfully transfer into MLM account.")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // Confirming the success alert re-runs the login, so the
                                    // session picks up the converted account type before the main
                                    // screen opens.
                                    new AsynDataLoginCashTime().execute();

                                }
                            })
                            .show();
                }
                else if ("This User Not Exist".equals(valid1)) {

                    // The two failure alerts are only informational; the conversion dialog stays
                    // open, so the user can correct the reference and try again.
                    new SweetAlertDialog(Profile_CashTime.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Authentication Failed")
                            .setContentText("This User Not Exist.")
                            .show();
                }
                else if ("Reference Mobile Number not exist in CASHTIME".equals(valid1)) {

                    new SweetAlertDialog(Profile_CashTime.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Authentication Failed")
                            .setContentText("Reference Mobile Number not exist in CASHTIME")
                            .show();
                }
            }
            else {
                progressDialog1.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Profile_CashTime.this);

                builder1.setMessage("Please try again...");

                builder1.setCancelable(true);

                builder1.setPositiveButton("Retry",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                new AsynDataWalletToMLM().execute();
                                dialog.cancel();
                            }
                        });

                builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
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
     * Requests the user's share link, sending the id and the user's mobile number plus an empty
     * sharemobile. It shows the share dialog only when the reply's status is "1".
     */
    private class AsynDataShareLink extends AsyncTask<String, Void, String> {

        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))
                url += "?";
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            String paramString;
            params.add(new BasicNameValuePair("id",session.getUserId()));
            // Always sent as an empty value.
            params.add(new BasicNameValuePair("sharemobile",""));
            params.add(new BasicNameValuePair("mymob",session.getMob()));
            paramString = URLEncodedUtils.format(params, "utf-8");
            url += paramString;
            return url;
        }

        @Override
        protected String doInBackground(String... params) {

            String url = getApplicationContext().getString(R.string.url)+"/sharemlmlink";
            String newUrl = addLocationToUrl(url);
            System.out.println("New Url"+newUrl);

            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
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
            progressDialog1 = new ProgressDialog(Profile_CashTime.this,R.style.MyTheme);
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog1.setCancelable(false);
            progressDialog1.setCanceledOnTouchOutside(false);
            progressDialog1.show();

        }

        @Override
        protected void onPostExecute(String result) {
            if(isJSONValid(result)){
                String valid1 = returnParsedJsonObject00(result);
                progressDialog1.dismiss();
                // Any other status, or a missing one, only dismisses the spinner; msg is not shown
                // in that case.
                if ("1".equals(valid1)) {
                    shareLink(R.style.DialogAnimation_2, "");
                }
            }
            else {
                progressDialog1.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Profile_CashTime.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Retry",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                new AsynDataShareLink().execute();
                                dialog.cancel();
                            }
                        });

                builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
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
     * Closes the screen directly, so the back key always leaves this screen.
     */
    @Override
    public void onBackPressed() {

        finish();
    }




    /**
     * Accepts any string that parses as a JSON object or, failing that, as a JSON array. For
     * example, "{}" and "[1]" give true, while "" and "OK" give false. The tasks pass the raw
     * reply, which is "" after a network error.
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
}
