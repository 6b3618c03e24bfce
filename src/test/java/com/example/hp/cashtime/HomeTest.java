/*
 * Checks the home screen against the server's data: the category tiles, the first ten popular
 * products and the offer slider. It also checks that inactive products are skipped, and that a
 * service tile needs a logged-in user. Text is found by a recursive search of the view tree.
 */
package com.example.hp.cashtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hp.cashtime.Cashtime_RechargeMlm.Cash_Time_Main_Activity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Mobile_Recharge_Activity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Uout_Login_CashTime;

import org.junit.Test;

public class HomeTest extends JobTestBase {
    /**
     * Depth-first search: true when any TextView at or below v contains the text as a substring,
     * so a match may sit deep inside a tile.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void tapService(Cash_Time_Main_Activity home, int position) {
        GridView grid = home.findViewById(R.id.gridview);
        // Passes a null view and uses the position as the row id, which is enough for the grid's
        // item-click listener.
        grid.performItemClick(null, position, position);
        settle();
    }

    @Test
    public void homeShowsTheServersCategoriesProductsAndOffers() {
        Cash_Time_Main_Activity home = open(Cash_Time_Main_Activity.class);
        assertTrue(shows(home.findViewById(R.id.linearmain), "Electronics"));
        assertTrue(shows(home.findViewById(R.id.linearmain), "Fashion"));
        // The popular section shows ten products as direct children of the layout.
        assertEquals(10, ((LinearLayout) home.findViewById(R.id.ProductList)).getChildCount());
        assertTrue(shows(home.findViewById(R.id.slider), "CASH50"));
    }

    @Test
    public void inactivePopularProductsLeaveTheActiveOnesShown() {
        // Sets products 1 and 18 to status "0", the first and the last product of the popular
        // page.
        server.store().row("product", "Sproduct_id", "1").put("status", "0"); // first on the page
        server.store().row("product", "Sproduct_id", "18").put("status", "0"); // last on the page
        Cash_Time_Main_Activity home = open(Cash_Time_Main_Activity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ProductList).getVisibility());
        // The ten products lose the two inactive ones, leaving 8.
        assertEquals(8, ((LinearLayout) home.findViewById(R.id.ProductList)).getChildCount());
        // The not-found view stays hidden while active products remain.
        assertEquals(View.GONE, home.findViewById(R.id.ntfnd).getVisibility());
    }

    @Test
    public void aServiceTileAsksALoggedOutUserToLogIn() {
        Cash_Time_Main_Activity home = open(Cash_Time_Main_Activity.class);
        // Tile 0 is the one that opens Mobile_Recharge_Activity once the user is logged in.
        tapService(home, 0);
        assertTrue(follow(home) instanceof Uout_Login_CashTime);
    }

    @Test
    public void aServiceTileOpensItsScreenWhenLoggedIn() {
        Cash_Time_Main_Activity home = (Cash_Time_Main_Activity) logIn("9876543210", "wallet123");
        tapService(home, 0);
        assertTrue(follow(home) instanceof Mobile_Recharge_Activity);
    }
}
