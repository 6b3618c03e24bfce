/*
 * Opens Cash_Time_Main_Activity and prints its title, then the text of every visible TextView in
 * depth-first order. It then forces a layout of the decor view at 1080 by 1920 pixels and draws it
 * into a bitmap of that same size, so the tree fills the picture that is saved as a PNG.
 */
package com.example.hp.cashtime;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hp.cashtime.Cashtime_RechargeMlm.Cash_Time_Main_Activity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): opens the launcher screen under Robolectric against the stand-in server,
 * prints what it shows and writes target/start.png. Run alone: not part of the test suite.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends JobTestBase {
    @Test
    public void start() throws Exception {
        Cash_Time_Main_Activity home = open(Cash_Time_Main_Activity.class);
        View root = home.getWindow().getDecorView();
        System.out.println("== " + home.getTitle());
        print(root);
        // Measure and layout use exactly the bitmap's size, so the drawn view tree covers the
        // whole 1080 by 1920 canvas.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    private static void print(View v) {
        // An invisible or gone group returns before its children are visited, so no text under a
        // hidden parent is printed; empty texts are skipped as well.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
