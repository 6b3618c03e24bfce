package com.example.hp.cashtime.Cashtime_RechargeMlm;

/**
 * The water bill form (home grid and list); pays in WaterBill_WithPromoCode_Activity.
 */
public class Water_Bill_Activity extends Bill_Activity {

    public Water_Bill_Activity() {
        // The class adds nothing else, so these three constructor arguments are all that set it
        // apart from Bill_Activity.
        super("water", "Water Bill", WaterBill_WithPromoCode_Activity.class);
    }
}
