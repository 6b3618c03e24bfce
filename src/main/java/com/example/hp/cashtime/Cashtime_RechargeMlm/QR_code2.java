package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.content.Intent;

/**
 * Home "Pay": scans a user's QR code and opens number_payment with that number filled in.
 */
public class QR_code2 extends QR_Scan_Base {

    @Override
    protected void onScanned(String number, String name) {
        Intent ii = new Intent(this, number_payment.class);
        // Only the number is passed on; the scanned name is not used here.
        ii.putExtra("number", number);
        startActivity(ii);
    }
}
