package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.content.Intent;

/**
 * Pays the Share & Earn fee (gv.getOtherAmnt()) of a new member through the payment gateway.
 * Paid, PaymentSuccess completes the membership.
 */
public class PayMentGateWay extends PayMentGateWay_Base {

    @Override
    protected void onPaid() {
        Intent ii = new Intent(this, PaymentSuccess.class);
        startActivity(ii);
        // finish() removes the gateway screen, so Back cannot return to the payment.
        finish();
    }
}
