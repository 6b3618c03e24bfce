/*
 * Collects a recipient number, amount and purpose, checks them, and then opens a wallet or gateway
 * payment screen. The recipient comes in as the "number" extra of the starting Intent and can be
 * replaced by a picked contact, returned through onActivityResult under request code 0. Send
 * snapshots the fields into number1, money1 and purpose1 and refuses the session's own number
 * before payFromNumber runs validate1 and Chooseoptn on those snapshots. The chosen number and
 * amount are handed on only by storing them on the application object, since the Intents started
 * here carry no extras.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.hp.cashtime.R;

public class number_payment extends AppCompatActivity {
    private static final String TAG = "Sign_Up_CashTime";
    TextInputLayout number, money, purpose;
    EditText userAmnt;
    String num;
    TextView Send, contact;
    UserSessionManager session;
    GlobalVariables gv;
    Toolbar toolbar;
    String number1, money1, purpose1;
    Intent i;
    /**
     * Reacts to the length of the amount text, not its value. Five or more characters, for example
     * "12000", raise the limit message, and an empty field gets an empty error. Lengths one to
     * four keep the current error. The numeric limit is applied in validate1.
     */
    TextWatcher watch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (userAmnt.length() >= 5) {
                money.setError(Html.fromHtml("You can only send up to &#8377;5000 at a time."));
            } else if (userAmnt.length() < 1) {
                money.setError(Html.fromHtml(""));
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_payment);
        session = new UserSessionManager(getApplicationContext());
        // The application object cast here holds every value this screen shares through gv:
        // balance, purpose, and the chosen number and amount.
        gv = ((GlobalVariables) getApplicationContext());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Enabling Up / Back navigation
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //permission
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_CONTACTS},
                1);
        // Both contact permissions are requested at each start under request code 1, and the
        // contact button rechecks read access before opening the picker.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_CONTACTS},
                1);
        number = (TextInputLayout) findViewById(R.id.phoneNumber);
        money = (TextInputLayout) findViewById(R.id.Amount);
        purpose = (TextInputLayout) findViewById(R.id.Purpose);
        userAmnt = (EditText) findViewById(R.id.amount_edit);
        userAmnt.addTextChangedListener(watch);
        // The Activity must be started with extras, because getExtras() is used directly. A
        // missing "number" key gives null, which leaves the field empty.
        i = getIntent();
        num = i.getExtras().getString("number");
        number.getEditText().setText(num);
        Send = (TextView) findViewById(R.id.send);
        contact = (TextView) findViewById(R.id.contact);
        // The contact icon is a glyph from the asset font and only shows as an icon with this
        // typeface set.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        contact.setTypeface(typeface);
        contact.setText(R.string.fa_phone_square);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker is launched only when permission is granted, because reading the
                // picked contact's numbers needs it. Otherwise permission is asked for again.
                if (contactPermission()) {
                } else {
                    ActivityCompat.requestPermissions(number_payment.this,
                            new String[]{Manifest.permission.READ_CONTACTS},
                            1);
                    return;

                }
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 0);
            }
        });

        // The picker's request code 0 matches the only case onActivityResult handles.
        Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // These copies are what validate1 and Chooseoptn check, whereas WalletPay and
                // PayumoneyPay read the fields again when a dialog button is pressed.
                number1 = number.getEditText().getText().toString();
                money1 = money.getEditText().getText().toString();
                purpose1 = purpose.getEditText().getText().toString();
                // The purpose is saved before any check, so it is kept even when the number or
                // amount is then rejected.
                gv.setUserDesc(purpose1);
                // The comparison with the session's number is exact string equality, so only
                // identical text matches. On a match, validation is skipped and this is the only
                // error shown.
                if (session.getMob().equals(number1)) {
                    number.setError(Html.fromHtml("Can't send yourself."));
                } else {
                    payFromNumber();
                }
            }
        });
    }

    /**
     * Runs validate1, which flags every bad field, and stops after the empty onLoginFailed1 when
     * it fails. Valid input opens the payment choice only when ConnectionDetector reports a
     * connection; when offline, nothing further happens.
     */
    public void payFromNumber() {
        Log.d(TAG, "Login");
        if (!validate1()) {
            onLoginFailed1();
            return;
        } else {
            ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
            boolean isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {

                Chooseoptn();

            }
        }
    }

    public void onLoginFailed1() {

    }

    /**
     * Checks both fields and does not stop at the first failure, so every error shows at once. The
     * number only needs to be at least 10 characters long. The amount is compared as a double,
     * so a long amount fails validation with the limit message.
     */
    public boolean validate1() {
        boolean valid = true;
        String number = number1;
        String amount = money1;
        if (number.isEmpty()) {
            this.number.setError(Html.fromHtml("Enter Your Mobile Number."));
            valid = false;
        } else if (number.length() < 10) {
            this.number.setError(Html.fromHtml("Please enter vaild mobile no."));
            valid = false;
        } else {
            this.number.setError(null);
        }
        if (amount.isEmpty()) {
            this.money.setError(Html.fromHtml("Enter Your Amount."));
            valid = false;
        } else if (Double.valueOf(amount) > 5000) {
            this.money.setError(Html.fromHtml("You can only send up to &#8377;5000 at a time."));
            valid = false;
        } else {
            this.money.setError(null);
        }

        return valid;
    }

    public void Chooseoptn() {

        // Both sides are parsed as doubles. For example, with balance "1000", amount "800" offers
        // Wallet or PayUmoney, while amount "1200" offers only PayUmoney.
        if (Double.valueOf(gv.getUserAmnt()) >= Double.valueOf(money1)) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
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
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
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

    /**
     * Stores the current field text, not number1 and money1, on the application object and then
     * opens Payment_Success_TransferMoney.
     */
    public void WalletPay() {
        gv.setOtherMob(number.getEditText().getText().toString());
        gv.setOtherAmnt(money.getEditText().getText().toString());
        Intent ii = new Intent(this, Payment_Success_TransferMoney.class);
        startActivity(ii);
    }

    /**
     * Same storing step as WalletPay, but the screen opened is PayMentGateWayTransferMoney.
     */
    public void PayumoneyPay() {
        gv.setOtherMob(number.getEditText().getText().toString());
        gv.setOtherAmnt(money.getEditText().getText().toString());
        Intent ii = new Intent(this, PayMentGateWayTransferMoney.class);
        startActivity(ii);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Only the contact picker's code 0 is handled, and a cancelled pick leaves the number
        // field as it was.
        switch (reqCode) {
            case (0):
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    // The picked contact's row supplies its _ID, which the next query matches
                    // against CONTACT_ID in the phone table.
                    Cursor c = getContentResolver().query(contactData, null, null, null, null);
                    if (c.moveToFirst()) {
                        String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));

                        // using the contact id we'll be able to get the number
                        Cursor phones = getContentResolver().query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{id},
                                null);
                        // Every number of the contact is written in turn, so the last row read
                        // remains, and a contact without numbers changes nothing.
                        while (phones.moveToNext()) {
                            num = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Every "+91" in the text is removed, while spaces and dashes remain
                            // and still count toward the 10-character check.
                            if (num.contains("+91")) {
                                num = num.replace("+91", "");
                            }
                            number.getEditText().setText(num);
                        }
                    }
                }
        }
    }

    /**
     * Checks READ_CONTACTS through the application context, and a grant allows the contact button
     * to open the picker.
     */
    private boolean contactPermission() {
        String permission = "android.permission.READ_CONTACTS";
        int res = this.getApplicationContext().checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_number_payment, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow reports android.R.id.home and simply closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
