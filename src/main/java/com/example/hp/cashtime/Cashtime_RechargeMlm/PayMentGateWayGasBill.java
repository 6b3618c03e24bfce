package com.example.hp.cashtime.Cashtime_RechargeMlm;

/**
 * Pays a gas bill through the payment gateway, then sends it to "/gasbill".
 */
public class PayMentGateWayGasBill extends PayMentGateWay_Bill {

    public PayMentGateWayGasBill() {
        // Only these three values set this class apart from the electricity bill.
        super("/gasbill", "Gas bill pay", "Bill Recharge Successfully Submited");
    }
}
