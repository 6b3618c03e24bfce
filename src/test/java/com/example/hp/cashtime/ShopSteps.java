package com.example.hp.cashtime;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.hp.cashtime.Cashtime_RechargeMlm.Cash_Time_Main_Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.apptik.widget.MultiSlider;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

/** Steps the catalog, cart, checkout and orders tests share. */
public abstract class ShopSteps extends JobTestBase {

    /** The view showing text (a TextView, or its nearest clickable parent), or null. */
    protected static View find(View v, String text) {
        // Depth-first in child order, so the first match wins. The climb stops at the nearest
        // clickable ancestor, so performClick reaches a listener set on a row or button around the
        // label. With no clickable ancestor it returns the topmost view.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Taps what shows text on the screen. */
    protected static void tap(Activity a, String text) {
        // Throws NullPointerException when nothing on screen shows the text, so a missing label
        // fails the step.
        find(a.getWindow().getDecorView(), text).performClick();
        settle();
    }

    /** The row at position as the list shows it. */
    protected static View row(AdapterView<?> list, int position) {
        // Children exist only for visible rows and are offset by the first visible position. A row
        // off screen is built fresh from the adapter and is not attached to the list.
        View v = list.getChildAt(position - list.getFirstVisiblePosition());
        return v != null ? v : list.getAdapter().getView(position, null, list);
    }

    /** The text of view id in every row of a list. */
    protected static List<String> column(AdapterView<?> list, int id) {
        List<String> l = new ArrayList<>();
        // Builds every row from the adapter, so rows off screen count too. Throws if a row lacks
        // the id.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            l.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        return l;
    }

    protected static void clickRow(AdapterView<?> list, int position, int id) {
        row(list, position).findViewById(id).performClick();
        settle();
    }

    protected static void tapRow(AdapterView<?> list, int position) {
        // The position doubles as the row id.
        list.performItemClick(row(list, position), position, position);
        settle();
    }

    /** Scrolls the last row of a grid into view. */
    protected static void scrollToEnd(AdapterView<?> grid) {
        grid.setSelection(grid.getAdapter().getCount() - 1);
        settle();
    }

    /** Drags the slider's thumb that sits at value from to value to. */
    protected static void drag(MultiSlider s, int min, int max, int from, int to) {
        // Lays the slider out 1000 px wide so the touch x below lines up with its track. The track
        // is inset by a 10 dp thumb radius at each end. At density 1 with min 0, max 100 and from
        // 20: x0 = 10 + 980 * 20 / 100 = 206.
        s.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        s.layout(0, 0, 1000, s.getMeasuredHeight());
        float r = 10 * s.getResources().getDisplayMetrics().density, w = 1000 - 2 * r;
        float x0 = r + w * (from - min) / (max - min), x1 = r + w * (to - min) / (max - min);
        s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, 5, 0));
        s.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, 5, 0));
        s.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, 5, 0));
    }

    private static int shownBefore;

    /** Takes a step while the server cannot be reached, then starts it again (from its seed). */
    protected static void offline(Runnable step) {
        // Counts the dialogs first so progressShows looks only at dialogs shown during this step.
        shownBefore = ShadowDialog.getShownDialogs().size();
        server.stop();
        try {
            step.run();
        } finally {
            // Runs even when the step throws. The new server starts from its seed, so server-side
            // changes made before are gone.
            server = StubServer.start();
        }
    }

    /** Whether a progress dialog shown in the last offline step still covers the screen. */
    protected static boolean progressShows() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (Dialog d : shown.subList(shownBefore, shown.size()))
            if (d instanceof ProgressDialog && d.isShowing()) return true;
        return false;
    }

    /** Puts products (id, quantity, id, quantity...) in a user's cart on the server. */
    protected static void cartHolds(String mobile, String... idAndQuantity) {
        Map<String, Integer> c = new LinkedHashMap<>();
        // Pairs are read two at a time. An odd count throws, and a repeated id keeps its last
        // quantity. The user's whole cart is replaced.
        for (int i = 0; i < idAndQuantity.length; i += 2) c.put(idAndQuantity[i], Integer.parseInt(idAndQuantity[i + 1]));
        server.store().carts.put(server.user(mobile).id, c);
    }

    /** Logs in and opens the cart from the home screen's cart icon. */
    protected static Activity openCart(String mobile, String password) {
        Cash_Time_Main_Activity home = (Cash_Time_Main_Activity) logIn(mobile, password);
        click(home, R.id.cart);
        return follow(home);
    }
}
