/*
 * Walks the shopping catalog the way a user does: offers on the home screen, the category tiles
 * three levels deep, the popular list, search, a single product and the wishlist. It checks
 * product grids row by row against the server's catalog data. The helpers share one pattern:
 * perform a click, let the main looper deliver the results, then open the screen that was started.
 * Price filtering opens a dialog, moves one thumb of its range slider and applies it. Cart and
 * wishlist contents are then read back from the server for the mobile that logged in.
 */
package com.example.hp.cashtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.example.hp.cashtime.Cashtime_RechargeMlm.Cash_Time_Main_Activity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Offers_Details;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Uout_Login_CashTime;
import com.example.hp.cashtime.Cashtime_Shopping.FullImage;
import com.example.hp.cashtime.Cashtime_Shopping.LastSubCategoryPro_Activity;
import com.example.hp.cashtime.Cashtime_Shopping.Single_Product_Activity;
import com.example.hp.cashtime.Cashtime_Shopping.SubSubCategory_Activity;
import com.example.hp.cashtime.Cashtime_Shopping.Sub_Category_Activity;
import com.example.hp.cashtime.Cashtime_Shopping.UserCart_Activity;
import com.example.hp.cashtime.Cashtime_Shopping.WishLIst_Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import io.apptik.widget.MultiSlider;

public class CatalogTest extends ShopSteps {

    /**
     * The product list shares the id ProductList across screens, but it is a GridView on the
     * catalog screens and a LinearLayout on the home screen.
     */
    private static GridView grid(Activity a) {
        return a.findViewById(R.id.ProductList);
    }

    private static void tapTile(Activity a, int position) {
        ((LinearLayout) a.findViewById(R.id.linearmain)).getChildAt(position).performClick();
        settle();
    }

    /** Opens the price filter, drags one thumb from a value to another, and applies it. */
    private static void filter(Activity a, int opener, int from, int to) {
        click(a, opener);
        // The filter opens as a dialog, which is fetched as the latest one shown instead of
        // through the activity.
        Dialog d = ShadowDialog.getLatestDialog();
        // Only one thumb moves: from 9999 lowers the top of the range, and from 99 raises the
        // bottom.
        drag((MultiSlider) d.findViewById(R.id.range_slider5), 99, 9999, from, to);
        d.findViewById(R.id.apply).performClick();
        settle();
    }

    @Test
    public void anOfferOnTheHomeScreenOpensItsDetails() {
        Cash_Time_Main_Activity home = open(Cash_Time_Main_Activity.class);
        ((LinearLayout) home.findViewById(R.id.slider)).getChildAt(2).performClick();
        Activity offer = follow(home);
        assertTrue(offer instanceof Offers_Details);
        assertEquals("Shopping", text(offer, R.id.type));
        assertEquals("SHOP100", text(offer, R.id.code));
        assertEquals("Get Rs 100 cashback on an order of Rs 1000 or more.", text(offer, R.id.desc));
        assertEquals("2025-01-01", text(offer, R.id.valid));
    }

    @Test
    public void categoriesLeadToTheirProductsWithPriceFilterAndLoadMore() {
        cartHolds("9876543210", "11", "1");
        Cash_Time_Main_Activity home = (Cash_Time_Main_Activity) logIn("9876543210", "wallet123");
        tapTile(home, 0);
        Sub_Category_Activity sub = (Sub_Category_Activity) follow(home);
        assertTrue(find(sub.findViewById(R.id.linearmain), "Laptops") != null);
        // The first page holds 10 products, and scrolling to the end loads four more, for 14.
        assertEquals(10, grid(sub).getAdapter().getCount());
        scrollToEnd(grid(sub));
        assertEquals(14, grid(sub).getAdapter().getCount());
        // On the sub-category screen the filter dialog is opened by the view with id apply;
        // lowering the top price to 1000 leaves these six products.
        filter(sub, R.id.apply, 9999, 1000);
        assertEquals(Arrays.asList("Basic Phone B10", "Laptop Bag", "Wireless Mouse", "Keyboard K1", "Cooling Pad", "USB Hub 4 Port"),
                column(grid(sub), R.id.proName));

        tapTile(sub, 0);
        SubSubCategory_Activity mobiles = (SubSubCategory_Activity) follow(sub);
        assertEquals(7, grid(mobiles).getAdapter().getCount());
        filter(mobiles, R.id.filter, 9999, 1400);
        // A top price of 1400 leaves only the two basic phones in this sub-category.
        assertEquals(Arrays.asList("Basic Phone B10", "Basic Phone B20"), column(grid(mobiles), R.id.proName));

        tapTile(mobiles, 0);
        LastSubCategoryPro_Activity phones = (LastSubCategoryPro_Activity) follow(mobiles);
        assertEquals(View.VISIBLE, phones.findViewById(R.id.noty).getVisibility());
        assertEquals(Arrays.asList("Nimbus Phone 5", "Nimbus Phone 5 Lite", "Lumo A1", "Lumo A1 Mini"), column(grid(phones), R.id.proName));
        filter(phones, R.id.filter, 99, 7000);
        // Raising the bottom price to 7000 drops the Lite and Mini models.
        assertEquals(Arrays.asList("Nimbus Phone 5", "Lumo A1"), column(grid(phones), R.id.proName));
        // Row 1 counts in the filtered grid, so it opens Lumo A1 rather than the second phone of
        // the unfiltered list.
        tapRow(grid(phones), 1);
        assertEquals("Lumo A1", text(follow(phones), R.id.proName));
    }

    @Test
    public void productsThatCannotLoadLeaveNoProgressDialog() {
        Cash_Time_Main_Activity home = open(Cash_Time_Main_Activity.class);
        tapTile(home, 0);
        offline(() -> follow(home));
        // Products requested while offline must not leave a progress dialog showing.
        assertFalse(progressShows());
    }

    @Test
    public void allPopularProductsLoadMore() {
        Cash_Time_Main_Activity home = open(Cash_Time_Main_Activity.class);
        click(home, R.id.seeAll);
        Activity popular = follow(home);
        assertEquals(10, grid(popular).getAdapter().getCount());
        scrollToEnd(grid(popular));
        // Rows 10 and 11 can only appear after scrolling has loaded the second page.
        assertEquals(Arrays.asList("Printed Kurti", "Silk Saree"), column(grid(popular), R.id.proName).subList(10, 12));
    }

    @Test
    public void aProductTakesAQuantityToTheCartGoesOnTheWishlistAndShowsItsImage() {
        Cash_Time_Main_Activity home = (Cash_Time_Main_Activity) logIn("9876543210", "wallet123");
        ((LinearLayout) home.findViewById(R.id.ProductList)).getChildAt(0).performClick();
        Single_Product_Activity product = (Single_Product_Activity) follow(home);
        assertEquals("Nimbus Phone 5", text(product, R.id.proName));
        assertEquals("8999", text(product, R.id.proPrc));
        assertEquals("₹ 9999", text(product, R.id.oriPrc));
        // The discount follows the two prices: (9999 − 8999) / 9999 is about 10 %.
        assertEquals("10 % Off", text(product, R.id.dis));
        // Twelve presses would reach 13 from 1, but the quantity stops at 10.
        for (int i = 0; i < 12; i++) click(product, R.id.plus);
        assertEquals("10", text(product, R.id.quantity));
        // Ten presses from 10 would reach 0, but the quantity stops at 1; the extra plus below
        // makes it 2.
        for (int i = 0; i < 10; i++) click(product, R.id.minus);
        assertEquals("1", text(product, R.id.quantity));
        click(product, R.id.plus);
        click(product, R.id.addCart);
        assertEquals("Added to cart.", ShadowToast.getTextOfLatestToast());
        // The server cart maps product id to quantity, so product "1" is stored with quantity 2.
        assertEquals(Collections.singletonMap("1", 2), server.cart("9876543210"));
        click(product, R.id.wishList);
        assertEquals("Added to wishlist.", ShadowToast.getTextOfLatestToast());
        click(product, R.id.wishList);
        assertEquals("Product is already exist in wishlist.", ShadowToast.getTextOfLatestToast());
        // The refused second add leaves one wishlist entry.
        assertEquals(Collections.singletonList("1"), server.wishlist("9876543210"));
        click(product, R.id.cart);
        assertTrue(follow(product) instanceof UserCart_Activity);
        click(product, R.id.proImg);
        FullImage image = (FullImage) follow(product);
        assertEquals("Nimbus Phone 5", image.getSupportActionBar().getTitle());
    }

    @Test
    public void aLoggedOutShopperIsSentToLogInToAddOrOpenTheCart() {
        Cash_Time_Main_Activity home = open(Cash_Time_Main_Activity.class);
        ((LinearLayout) home.findViewById(R.id.ProductList)).getChildAt(0).performClick();
        Single_Product_Activity product = (Single_Product_Activity) follow(home);
        // Each of the three buttons sends a logged-out shopper to the login screen instead of
        // acting.
        for (int id : new int[]{R.id.addCart, R.id.wishList, R.id.cart}) {
            click(product, id);
            assertTrue(follow(product) instanceof Uout_Login_CashTime);
        }
        click(home, R.id.seeAll);
        Activity popular = follow(home);
        clickRow(grid(popular), 0, R.id.addCart);
        assertTrue(follow(popular) instanceof Uout_Login_CashTime);
        // Nothing was stored for the shopper's mobile by any of the logged-out taps.
        assertTrue(server.cart("9876543210").isEmpty());
        assertTrue(server.wishlist("9876543210").isEmpty());
    }

    @Test
    public void searchFindsProductsAndAddsOneToTheCart() {
        Cash_Time_Main_Activity home = (Cash_Time_Main_Activity) logIn("9123456780", "share1234");
        click(home, R.id.srch);
        Activity search = follow(home);
        type(search, R.id.srchText, "nothing like this");
        click(search, R.id.srch);
        // A query with no match shows srcntfnd instead of rows.
        assertEquals(View.VISIBLE, search.findViewById(R.id.srcntfnd).getVisibility());
        type(search, R.id.srchText, "kurti");
        click(search, R.id.srch);
        assertEquals(Arrays.asList("Printed Kurti", "Long Kurti", "Anarkali Kurti"), column(grid(search), R.id.proName));
        clickRow(grid(search), 1, R.id.addCart);
        assertEquals("Added to cart.", ShadowToast.getTextOfLatestToast());
        // The second kurti, Long Kurti, is product "21" and goes into the cart with quantity 1.
        assertEquals(Collections.singletonMap("21", 1), server.cart("9123456780"));
        tapRow(grid(search), 1);
        Activity product = follow(search);
        assertEquals(View.VISIBLE, product.findViewById(R.id.noty).getVisibility());
        click(product, R.id.cart);
        assertTrue(follow(product) instanceof UserCart_Activity);
    }

    @Test
    public void theWishlistShowsWhatWasAddedFromAGrid() {
        Cash_Time_Main_Activity home = (Cash_Time_Main_Activity) logIn("9876543210", "wallet123");
        click(home, R.id.user);
        Activity profile = follow(home);
        tap(profile, "Wish List");
        // The wishlist starts empty for this shopper, so its not-found view shows.
        assertEquals(View.VISIBLE, follow(profile).findViewById(R.id.ntfnd).getVisibility());
        click(home, R.id.seeAll);
        Activity popular = follow(home);
        clickRow(grid(popular), 1, R.id.wishList);
        // Row 1 of the popular grid is product "2", Nimbus Phone 5 Lite.
        assertEquals(Collections.singletonList("2"), server.wishlist("9876543210"));
        // The wishlist is opened a second time so the new screen loads the entry just added.
        tap(profile, "Wish List");
        WishLIst_Activity wishlist = (WishLIst_Activity) follow(profile);
        GridView list = wishlist.findViewById(R.id.wishList);
        assertEquals(Collections.singletonList("Nimbus Phone 5 Lite"), column(list, R.id.proName));
        tapRow(list, 0);
        assertEquals("Nimbus Phone 5 Lite", text(follow(wishlist), R.id.proName));
    }
}
