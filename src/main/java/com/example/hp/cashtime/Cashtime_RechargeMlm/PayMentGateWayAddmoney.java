package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.content.Intent;

/**
 * Pays the amount to add to the wallet through the payment gateway. Paid,
 * Payment_Success_Addmoney adds it.
 */
public class PayMentGateWayAddmoney extends PayMentGateWay_Base {

    @Override
    protected void onPaid() {
        Intent ii = new Intent(this, Payment_Success_Addmoney.class);
        startActivity(ii);
        // finish() removes the gateway screen, so Back cannot return to the payment.
        finish();
    }
}
