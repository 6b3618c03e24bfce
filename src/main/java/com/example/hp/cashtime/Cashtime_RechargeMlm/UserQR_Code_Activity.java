/*
 * Activity that draws the user's QR code and contact line once, in onCreate. It reads the name,
 * mobile number and QR text from the application object and has ZXing encode the text into a 500
 * by 500 BitMatrix. Each module is then copied into a pixel array and shown as a bitmap. The
 * toolbar's home arrow closes the screen.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hp.cashtime.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Shows the user's QR text (gv.getQrCode(), set from /userinfo) as a QR image, with the user's
 * name and mobile number.
 */
public class UserQR_Code_Activity extends AppCompatActivity {
    Toolbar toolBar;
    ImageView qrImage;
    TextView userName, userMob;
    GlobalVariables gv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_qr_code);
        // This cast works only while the application class is GlobalVariables.
        gv = (GlobalVariables) getApplicationContext();
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setTitle(" My QR Code");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        qrImage = (ImageView) findViewById(R.id.qrImage);
        userName = (TextView) findViewById(R.id.userName);
        userMob = (TextView) findViewById(R.id.userMob);
        userName.setText(gv.getUserName() + " " + gv.getUserlName());
        userMob.setText(gv.getUserMob());
        // This is the width and height in pixels, so the array below holds 500 × 500 = 250,000
        // ints.
        int size = 500;
        try {
            BitMatrix matrix = new QRCodeWriter().encode(gv.getQrCode(), BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // The index is row-major, so x = 3, y = 2 lands at 2 × 500 + 3 = 1003. Set
                    // modules become black and the rest white.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // RGB_565 is enough here because only black and white are drawn and no alpha is
            // needed.
            Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.RGB_565);
            qrImage.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // If encoding fails, the image view stays empty while the name and number still show.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
