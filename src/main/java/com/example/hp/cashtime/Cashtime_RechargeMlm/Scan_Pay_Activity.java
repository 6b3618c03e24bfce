package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.content.Intent;

/**
 * Home "scan": scans a user's QR code and opens Pay_QR_Activity for that number and name.
 */
public class Scan_Pay_Activity extends QR_Scan_Base {

    @Override
    protected void onScanned(String number, String name) {
        Intent ii = new Intent(this, Pay_QR_Activity.class);
        ii.putExtra("number", number);
        // This is the name as scanned, and it is empty when the code ended at "|".
        ii.putExtra("name", name);
        startActivity(ii);
    }
}
