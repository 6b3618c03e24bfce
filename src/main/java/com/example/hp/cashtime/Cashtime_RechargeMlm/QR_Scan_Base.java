package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * What the two scan screens share. On opening, the scanner app is asked for a QR code. A user's
 * code reads "mobile_number|name"; onScanned() then opens the payment screen for it. Without a
 * scanner app, or with a code that is not a user's, the screen says so and closes on confirm.
 */
public abstract class QR_Scan_Base extends AppCompatActivity {

    static final int SCAN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // This is the ZXing scanner's intent action. With no app handling it,
            // startActivityForResult throws ActivityNotFoundException.
            startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), SCAN);
        } catch (ActivityNotFoundException e) {
            failed("No QR scanner app found.");
        }
    }

    /**
     * Opens the payment screen for the scanned user.
     */
    protected abstract void onScanned(String number, String name);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != SCAN) {
            return;
        }
        // Backing out of the scanner, or getting no data, closes the screen quietly without the
        // error dialog.
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        String contents = data.getStringExtra("SCAN_RESULT");
        if (contents == null || !contents.contains("|")) {
            failed("This QR code is not a user's payment code.");
            return;
        }
        // Limit 2 splits at the first "|" only, so a name containing "|" stays whole. "98|" gives
        // an empty name, and parts[1] always exists.
        String[] parts = contents.split("\\|", 2);
        onScanned(parts[0], parts[1]);
        // This screen is finished right after the payment screen starts, so Back skips the
        // scanner.
        finish();
    }

    void failed(String text) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Scan")
                .setContentText(text)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        finish();
                    }
                })
                .show();
    }
}
