/*
 * Activity that shows a read-only receipt for the last payment and offers two ways out. onCreate
 * reads the bill type, numbers, operator, amount, transaction id and date from the application
 * object and picks the recharge or bill wording. It also sets Font Awesome glyphs on three icon
 * views. home goes back to the main screen with the task cleared, and passBook marks the passbook
 * for reloading and opens it.
 */
package com.example.hp.cashtime.Cashtime_Shopping;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.example.hp.cashtime.Cashtime_RechargeMlm.Balance_cash_time_Activity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Cash_Time_Main_Activity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.GlobalVariables;
import com.example.hp.cashtime.R;

/**
 * Receipt shown after a recharge or bill is paid. Everything comes from gv as the paying screen
 * left it; the extra "payu" tells how it was paid ("wallet" or "payumoney").
 */
public class Order_Summry_Activity extends AppCompatActivity {

    Toolbar toolBar;
    GlobalVariables gv;
    TextView iconCheck, paidFor, number, opName, amount, transId, transDate, payType;
    TextView iconHome, iconPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_summry);
        gv = (GlobalVariables) getApplicationContext();
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setTitle("Summary");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        iconCheck = (TextView) findViewById(R.id.iconCheck);
        paidFor = (TextView) findViewById(R.id.paidFor);
        number = (TextView) findViewById(R.id.number);
        opName = (TextView) findViewById(R.id.opName);
        amount = (TextView) findViewById(R.id.amount);
        transId = (TextView) findViewById(R.id.transId);
        transDate = (TextView) findViewById(R.id.transDate);
        payType = (TextView) findViewById(R.id.payType);
        iconHome = (TextView) findViewById(R.id.home);
        iconPass = (TextView) findViewById(R.id.pass);

        // The fa_ strings show as icons only in this typeface, so each icon view gets the typeface
        // as well as its text.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        iconCheck.setTypeface(typeface);
        iconCheck.setText(R.string.fa_check_circle);
        iconHome.setTypeface(typeface);
        iconHome.setText(R.string.fa_home);
        iconPass.setTypeface(typeface);
        iconPass.setText(R.string.fa_book);

        // A recharge leaves the bill type empty and its number in OtherMob; a bill keeps the
        // consumer number in kNumber.
        if ("".equals(gv.getBilstype())) {
            paidFor.setText("Recharge");
            number.setText(gv.getOtherMob());
        } else {
            paidFor.setText(gv.getBilstype());
            number.setText(gv.getkNumber());
        }
        opName.setText(gv.getOpName());
        // The amount is prefixed with the rupee sign and a space, so "100" shows as "₹ 100". The
        // amount text itself is not reformatted.
        amount.setText("\u20B9 " + gv.getOtherAmnt());
        transId.setText(gv.gettId());
        transDate.setText(gv.gettDate());
        // Comparing from the literal means a missing extra gives false rather than an exception.
        // So null, "payumoney" or any other value shows Payment gateway.
        if ("wallet".equals(getIntent().getStringExtra("payu"))) {
            payType.setText("Wallet");
        } else {
            payType.setText("Payment gateway");
        }
    }

    public void home(View v) {
        // Opens the main screen. finishAffinity then closes this activity and those below it in
        // the task that share its affinity, so back does not return to the receipt or the payment
        // screens.
        Intent ii = new Intent(this, Cash_Time_Main_Activity.class);
        startActivity(ii);
        finishAffinity();
        // Zero for both animations makes the switch instant.
        overridePendingTransition(0, 0);
    }

    /**
     * The passbook fetches its rows again, so this payment shows.
     */
    public void passBook(View v) {
        gv.setReloadStatus("yes");
        Intent ii = new Intent(this, Balance_cash_time_Activity.class);
        startActivity(ii);
        // Only this receipt is finished, so the screens below it stay on the back stack, unlike in
        // home.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
