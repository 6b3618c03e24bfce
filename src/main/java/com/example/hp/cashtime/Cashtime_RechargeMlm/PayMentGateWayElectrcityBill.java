package com.example.hp.cashtime.Cashtime_RechargeMlm;

/**
 * Pays an electricity bill through the payment gateway, then sends it to "/electricitybill".
 */
public class PayMentGateWayElectrcityBill extends PayMentGateWay_Bill {

    public PayMentGateWayElectrcityBill() {
        // Only these three values set this class apart from the gas bill.
        super("/electricitybill", "Electricity bill pay", "Your Bill has been successfully Submit.");
    }
}
