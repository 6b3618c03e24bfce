/*
 * Collects an amount and a note for a payment to a recipient whose number and name arrive as
 * intent extras, then hands off to either a wallet transfer screen or a payment gateway screen.
 * Clicking the send button copies the amount into money and the note into GlobalVariables;
 * payFromQR then validates the amount, checks connectivity and calls Chooseoptn, which compares
 * the amount with the wallet balance held in GlobalVariables. WalletPay and PayumoneyPay both
 * store the recipient and amount in GlobalVariables before starting their screen, and the next
 * activity reads them from there. A text watcher warns while typing, and four bottom bar icons
 * drawn with an icon font lead to other sections.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.hp.cashtime.R;

public class Pay_QR_Activity extends AppCompatActivity {

    private static final String TAG = "Sign_Up_CashTime";
    Toolbar toolBar;
    GlobalVariables gv;
    UserSessionManager session;
    Button sendMoney;
    TextInputLayout amnt,desc;
    /**
     * money is filled only by the send button's click handler and is then read by validate1 and
     * Chooseoptn, so those two depend on a click having happened first.
     */
    String userMob,money,number,name1;
    TextView name,num;

    TextView iconHome,iconPass,iconAdd,iconUser,iconOutuser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay__qr_);
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        session = new UserSessionManager(getApplicationContext());
        gv = (GlobalVariables) getApplicationContext();
        userMob = session.getMob();

        toolBar =(Toolbar)findViewById(R.id.toolbar);
        toolBar.setTitle("Cash Time");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        input_amnt=(EditText)findViewById(R.id.input_amnt);
        amnt=(TextInputLayout)findViewById(R.id.amnt);
        // input_amnt is declared further down, next to the watcher; it is assigned here before the
        // listener is added, so the watcher always sees a set field.
        input_amnt.addTextChangedListener(watch);

        desc=(TextInputLayout)findViewById(R.id.desc);
        name=(TextView)findViewById(R.id.name);
        num=(TextView)findViewById(R.id.num);

        iconHome = (TextView)findViewById(R.id.home);
        iconPass = (TextView)findViewById(R.id.pass);
        iconAdd = (TextView)findViewById(R.id.add);
        iconUser =(TextView)findViewById(R.id.user);
        iconOutuser  = (TextView)findViewById(R.id.outUser);


        // The icon font is loaded from assets and the fa_ strings supply its glyphs, so each of
        // these TextViews shows an icon rather than words.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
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

        sendMoney =(Button)findViewById(R.id.sendMoney);

        Intent ii = getIntent();
        // The caller must supply "number" and "name" extras; number becomes the recipient that
        // WalletPay and PayumoneyPay store.
        number = ii.getExtras().getString("number");
        name1= ii.getExtras().getString("name");

        name.setText(name1);
        num.setText(number);

                sendMoney.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        money = amnt.getEditText().getText().toString();
                        gv.setUserDesc(desc.getEditText().getText().toString());

                        payFromQR(); 
                    }
                });

    }


    public void payFromQR() {
        Log.d(TAG, "Login");

        // Validation runs first; when no connection is found, payFromQR returns without opening
        // the payment choice.
        if (!validate1()) {
            onLoginFailed1();
            return;
        }

        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        boolean isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            Chooseoptn();

        }
    }

    public void onLoginFailed1() {
    }

    public boolean validate1() {
        // The amount must be non-empty and at most 5000, so "5000" passes while "5000.5" or "6000"
        // sets the error and returns false; a passing value clears any earlier error.
        boolean valid = true;
        if (money.isEmpty()) {
            amnt.setError(Html.fromHtml("Enter Your Amount."));
            valid = false;
        } else if (Double.valueOf(money) > 5000) {
            amnt.setError(Html.fromHtml("You can only send up to \u20b95000 at a time."));
            valid = false;
        }  else {
            amnt.setError(null);
        }


        return valid;
    }

    public void Chooseoptn() {

        // Both values are parsed as doubles, and the wallet is offered only when the balance
        // covers the amount: balance 300 with amount 250 shows Wallet and the gateway, while
        // amount 400 shows only the gateway.
        double wAmnt = Double.valueOf(gv.getUserAmnt());
        double otherAmt = Double.valueOf(money);


        if (wAmnt >= otherAmt) {

            new SweetAlertDialog(Pay_QR_Activity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Please Select Payment Type")
                    .setConfirmText("Wallet")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            WalletPay();
                        }
                    })
                    .setCancelText("PayUmoney")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            PayumoneyPay();

                        }
                    })
                    .show();

        } else {
            // This dialog has no title and a single button, since the wallet cannot cover the
            // amount.
            new SweetAlertDialog(Pay_QR_Activity.this, SweetAlertDialog.WARNING_TYPE)
                    .setConfirmText("PayUmoney")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            PayumoneyPay();
                        }
                    })
                    .show();
        }

    }
    public void WalletPay() {
         // Recipient and amount go into GlobalVariables because the next screen is started with no
         // extras.
         gv.setOtherMob(number);
         gv.setOtherAmnt(amnt.getEditText().getText().toString());

         Intent ii = new Intent(Pay_QR_Activity.this,Payment_Success_TransferMoney.class);
        startActivity(ii);
    }
    public void PayumoneyPay() {
        gv.setOtherMob(number);
        // Same hand-off as WalletPay, but the target is the gateway screen.
        gv.setOtherAmnt(amnt.getEditText().getText().toString());

         Intent ii = new Intent(Pay_QR_Activity.this,PayMentGateWayTransferMoney.class);
         startActivity(ii);
    }

    /**
     * Each bottom bar handler takes a View, checks the session login, opens its section and
     * finishes this screen with overridePendingTransition(0, 0) so the switch has no animation; a
     * logged-out user gets only a toast.
     */
    public void Home(View v) {

        if (session.isUserLoggedIn()) {
            Intent ii = new Intent(Pay_QR_Activity.this,Cash_Time_Main_Activity.class);
            startActivity(ii);
            finish();
            overridePendingTransition(0, 0);
        }
        else {
            Toast.makeText(getApplicationContext(),"User Not Logged In.",Toast.LENGTH_SHORT).show();
        }
    }

    public void passBook(View v) {

        if (session.isUserLoggedIn()) {

            Intent ii = new Intent(Pay_QR_Activity.this,Balance_cash_time_Activity.class);
            startActivity(ii);
            finish();
            overridePendingTransition(0, 0);
        }

        else {
            Toast.makeText(getApplicationContext(),"User Not Logged In.",Toast.LENGTH_SHORT).show();
        }
    }

    public void addMoney(View v) {

        if (session.isUserLoggedIn()) {
            Intent ii = new Intent(Pay_QR_Activity.this,Add_Money_To_Wallet_Activity.class);
            startActivity(ii);
            finish();
            overridePendingTransition(0, 0);
        }
        else {
            Toast.makeText(getApplicationContext(),"User Not Logged In.",Toast.LENGTH_SHORT).show();
        }
    }
    public void Profile(View v) {

        if (session.isUserLoggedIn()) {
            Intent ii = new Intent(Pay_QR_Activity.this,Profile_CashTime.class);
            startActivity(ii);
            finish();
            overridePendingTransition(0, 0);
        }
        else {
            Toast.makeText(getApplicationContext(),"User Not Logged In.",Toast.LENGTH_SHORT).show();
        }
    }
    EditText input_amnt;
    TextWatcher watch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The watcher checks length only: five or more characters, such as "10000", shows the
            // limit warning at once, and clearing the field sets an empty error; validate1 still
            // makes the real check when send is pressed.
            if (input_amnt.length() >= 5) {

                amnt.setError(Html.fromHtml("You can only send up to \u20b95000 at a time."));
            } else if (input_amnt.length() < 1) {
                amnt.setError(Html.fromHtml(""));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pay__qr_, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen without paying.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
