package com.example.hp.cashtime.Cashtime_RechargeMlm;

/**
 * Pays a water bill through the payment gateway, then sends it to "/waterbill".
 */
public class PayMentGateWayWaterBill extends PayMentGateWay_Bill {

    public PayMentGateWayWaterBill() {
        // Only the path, receipt label and accepted-reply text are set here; the parameters come
        // unchanged from PayMentGateWay_Bill.params().
        super("/waterbill", "Water bill pay", "Bill Recharge Successfully Submited.");
    }
}
