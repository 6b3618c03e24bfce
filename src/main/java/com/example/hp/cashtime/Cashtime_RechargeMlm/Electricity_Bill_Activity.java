package com.example.hp.cashtime.Cashtime_RechargeMlm;

/**
 * The electricity bill form (home grid and list); pays in ElectriCity_WithPromoCode_Activity.
 */
public class Electricity_Bill_Activity extends Bill_Activity {

    public Electricity_Bill_Activity() {
        // Everything bill-specific reaches Bill_Activity through these three arguments.
        super("electricity", "Electricity Bill", ElectriCity_WithPromoCode_Activity.class);
    }
}
