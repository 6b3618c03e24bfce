package com.example.hp.cashtime.Cashtime_RechargeMlm;

/**
 * The gas bill form (home grid and list); pays in GasBill_WithPromoCode_Activity.
 */
public class Gas_Bill_Activity extends Bill_Activity {

    public Gas_Bill_Activity() {
        super("gas", "Gas Bill", GasBill_WithPromoCode_Activity.class);
    }
}
