package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.content.Intent;

/**
 * Pays the amount to send through the payment gateway. Paid, Payment_Success_TransferMoney sends
 * it to gv.getOtherMob().
 */
public class PayMentGateWayTransferMoney extends PayMentGateWay_Base {

    @Override
    protected void onPaid() {
        Intent ii = new Intent(this, Payment_Success_TransferMoney.class);
        startActivity(ii);
        finish();
    }
}
