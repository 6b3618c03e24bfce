/*
 * Drives the cart, address and checkout screens under Robolectric and checks each result twice: on
 * screen, and in the server's stored carts, orders, wallets and shipping addresses. Each test
 * fills a cart with cartHolds, then opens it with a mobile number and password. It moves between
 * screens by clicking views and opening whichever activity was started last. The private helpers
 * keep the checkout order: pick an address from the drawer, which starts Checkout_Activity, then
 * type a promo code, pick a payment option and press continue. Many tests read server state after
 * a step to show what was saved and what was not.
 */
package com.example.hp.cashtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hp.cashtime.Cashtime_RechargeMlm.Cash_Time_Main_Activity;
import com.example.hp.cashtime.Cashtime_Shopping.Checkout_Activity;
import com.example.hp.cashtime.Cashtime_Shopping.OrderList_activity;
import com.example.hp.cashtime.Cashtime_Shopping.PayMentGateWay_Shopping;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import gateway.PaymentGateway;
import stubserver.Store;

public class CartCheckoutTest extends ShopSteps {
    /**
     * Mobile number of the shopper most tests use; the assertions show this user logs in with
     * "wallet123" and starts with 5000 in the wallet.
     */
    private static final String RAVI = "9876543210";

    /**
     * Returns null rather than throwing when the layout has no error set, so callers can compare
     * against an expected message or null.
     */
    private static String error(Activity a, int id) {
        CharSequence e = ((TextInputLayout) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /** From the cart, opens the address drawer and picks the first address. */
    private static Checkout_Activity checkout(Activity cart) {
        // The address drawer has to be opened before its first row can be tapped; tapping the row
        // is what starts the checkout screen that follow opens and casts.
        click(cart, R.id.address);
        tapRow((ListView) cart.findViewById(R.id.listBottom), 0);
        return (Checkout_Activity) follow(cart);
    }

    /** Types the promo code, picks a way to pay (0 for none) and continues. */
    private static void pay(Checkout_Activity c, String code, int way) {
        // The code is typed even when empty, so a test that reuses one checkout screen clears the
        // previous code before each retry.
        type(c, R.id.userMob, code);
        // way is the view id of a payment option; with 0 no option is clicked, which produces the
        // "Please Select payment method." toast.
        if (way != 0) click(c, way);
        click(c, R.id.continu);
    }

    private static String rowText(Activity a, int list, int position, int id) {
        return ((TextView) row((ListView) a.findViewById(list), position).findViewById(id)).getText().toString();
    }

    /**
     * Treats the last stored order as the newest one; on a mobile with no orders, get(-1) throws
     * IndexOutOfBoundsException.
     */
    private static Store.Order lastOrder(String mobile) {
        List<Store.Order> l = server.orders(mobile);
        return l.get(l.size() - 1);
    }

    @Test
    public void theCartShowsItsRowsAndTotalTakesAPromoCodeAndAnEditedAddress() {
        // Product "15" twice and product "11" once; the screens below price this cart at 2097.
        cartHolds(RAVI, "15", "2", "11", "1");
        Activity cart = openCart(RAVI, "wallet123");
        ListView rows = cart.findViewById(R.id.useritem);
        assertEquals(Arrays.asList("Cotton Shirt Blue", "Wireless Mouse"), column(rows, R.id.proName));
        assertEquals(Arrays.asList("2 pc.", "1 pc."), column(rows, R.id.quan));
        // With no promo code the subtotal and the total are equal.
        assertEquals("₹ 2,097", text(cart, R.id.subtotal));
        assertEquals("₹ 2,097", text(cart, R.id.total));

        click(cart, R.id.promo);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.topverify).performClick();
        // Pressing verify on an empty field sets an error and leaves the promo unchanged.
        assertEquals("please enter Promocode", ((TextInputLayout) d.findViewById(R.id.otpno)).getError().toString());
        ((EditText) d.findViewById(R.id.otp)).setText("SHOP100");
        d.findViewById(R.id.topverify).performClick();
        assertEquals("SHOP100", text(cart, R.id.promocode));

        click(cart, R.id.address);
        click(cart, R.id.Edit);
        assertEquals("12 Park Street", text(cart, R.id.input_addresslayout1));
        type(cart, R.id.input_Citylayout, "Gurgaon");
        type(cart, R.id.input_pincodelayout, "1220");
        click(cart, R.id.done);
        // A four-digit pincode is refused, and the unchanged server city proves the edit was not
        // saved.
        assertEquals("Please Fill The Pincode", error(cart, R.id.input_pincodelayout));
        assertEquals("New Delhi", server.shipping(RAVI).get("city"));
        type(cart, R.id.input_pincodelayout, "122001");
        click(cart, R.id.done);
        assertEquals("Gurgaon", server.shipping(RAVI).get("city"));
        // The drawer row is rebuilt from the saved address, so the new city and the six-digit
        // pincode show up there.
        assertTrue(rowText(cart, R.id.listBottom, 0, R.id.address).contains("Gurgaon, Delhi, India - 122001"));

        Checkout_Activity checkout = checkout(cart);
        // The checkout screen prints the same 2097 as the cart but without the thousands
        // separator.
        assertEquals("₹ 2097", text(checkout, R.id.total));
        // The promo label carries two leading spaces, and the code chosen in the cart also fills
        // the checkout's promo field.
        assertEquals("  SHOP100", text(checkout, R.id.promo));
        assertEquals("SHOP100", ((TextInputLayout) checkout.findViewById(R.id.userMob)).getEditText().getText().toString());
    }

    @Test
    public void aShopperWithoutAnAddressAddsOneButNotWithAnEmptyField() {
        cartHolds("9123456780", "11", "1");
        Activity cart = openCart("9123456780", "share1234");
        click(cart, R.id.address);
        // ntfound is visible only because this shopper has no saved address yet.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.ntfound).getVisibility());
        click(cart, R.id.add);
        type(cart, R.id.input_addresslayout, "45 Lake Road");
        type(cart, R.id.input_Statelayout, "Delhi");
        type(cart, R.id.input_countarylayout, "India");
        type(cart, R.id.input_pincodelayout, "110002");
        click(cart, R.id.done);
        // Every other field is filled, so the city is the only field the save can refuse here.
        assertEquals("Please Fill The city", error(cart, R.id.input_Citylayout));
        // The server still has no shipping record after the refused save.
        assertNull(server.shipping("9123456780"));
        type(cart, R.id.input_Citylayout, "New Delhi");
        click(cart, R.id.done);
        assertEquals("45 Lake Road", server.shipping("9123456780").get("address"));
        Checkout_Activity checkout = checkout(cart);
        pay(checkout, "", R.id.CashOnDelivery);
        // The order stores the address as it was when the order was placed.
        assertEquals("45 Lake Road", lastOrder("9123456780").ship.get("address"));
    }

    @Test
    public void walletPaysAndThePromoCodeGivesItsCashbackOnOneOrder() {
        cartHolds(RAVI, "15", "2", "11", "1");
        Checkout_Activity checkout = checkout(openCart(RAVI, "wallet123"));
        // Choosing netBank records the order with payment type "wallet", as asserted below.
        pay(checkout, "SHOP100", R.id.netBank);
        // After a successful payment no SweetAlert dialog is expected.
        assertNull("a second try for the same cart", alert());
        Activity orders = follow(checkout);
        assertTrue(orders instanceof OrderList_activity);
        // This shopper already has one order, so the new order makes two.
        assertEquals(2, server.orders(RAVI).size());
        Store.Order o = lastOrder(RAVI);
        assertEquals("wallet", o.paymentType);
        assertEquals(2, o.items.size());
        assertEquals(100, o.offer);
        // The wallet pays the whole total and the promo then credits its cashback: 5000 − 2097 +
        // 100 = 3003.
        assertEquals(5000 - 2097 + 100, server.user(RAVI).wallet);
        // A placed order empties the server-side cart.
        assertTrue(server.cart(RAVI).isEmpty());
        assertEquals("Order No : " + o.no, rowText(orders, R.id.orderList, 0, R.id.orderNo));
    }

    @Test
    public void cashOnDeliveryNeedsNoPromoCode() {
        cartHolds(RAVI, "11", "1");
        Checkout_Activity checkout = checkout(openCart(RAVI, "wallet123"));
        pay(checkout, "", R.id.CashOnDelivery);
        assertTrue(follow(checkout) instanceof OrderList_activity);
        Store.Order o = lastOrder(RAVI);
        assertEquals("cash_delivery", o.paymentType);
        // With no promo code the order records no offer, and cash on delivery leaves the wallet
        // untouched at 5000.
        assertEquals(0, o.offer);
        assertEquals(5000, server.user(RAVI).wallet);
    }

    @Test
    public void theGatewayPlacesTheOrderOnlyWhenPaid() {
        cartHolds(RAVI, "15", "2");
        Checkout_Activity checkout = checkout(openCart(RAVI, "wallet123"));
        pay(checkout, "SHOP100", R.id.cardpay);
        Activity gateway = follow(checkout);
        assertTrue(gateway instanceof PayMentGateWay_Shopping);
        // The first gateway answer is a failure: an alert appears and the order count stays at the
        // earlier 1.
        assertEquals("Payment failed.", alert().getContentText());
        assertEquals(1, server.orders(RAVI).size());

        confirm();
        // Confirming the failure alert closes the gateway screen and returns to checkout.
        assertTrue(gateway.isFinishing());

        // Makes the next gateway payment succeed, so pressing continue again goes checkout →
        // gateway → order list, hence the nested follow.
        PaymentGateway.answerPaid("pay_1");
        click(checkout, R.id.continu);
        assertTrue(follow(follow(checkout)) instanceof OrderList_activity);
        Store.Order o = lastOrder(RAVI);
        assertEquals("payumoney", o.paymentType);
        assertEquals(100, o.offer);
        // The gateway pays instead of the wallet, so the wallet only gains the 100 cashback: 5000
        // + 100 = 5100.
        assertEquals(5000 + 100, server.user(RAVI).wallet);
    }

    @Test
    public void checkoutRefusesNoWayToPayAnUnlistedOrUsedCodeAShortWalletAndAnEmptyCart() {
        // Marks CASH50 as already used before checkout, so the used-code branch can be reached.
        server.user(RAVI).usedCodes.add("CASH50");
        // One unit of product "1", priced 8999 in the catalog tests, is more than the 5000 wallet,
        // which is why the netBank attempt below is refused.
        cartHolds(RAVI, "1", "1");
        Checkout_Activity checkout = checkout(openCart(RAVI, "wallet123"));
        pay(checkout, "", 0);
        assertEquals("Please Select payment method.", ShadowToast.getTextOfLatestToast());
        pay(checkout, "NOPE", R.id.CashOnDelivery);
        assertEquals("Promocode is not avaliable", error(checkout, R.id.userMob));
        pay(checkout, "CASH50", R.id.CashOnDelivery);
        assertEquals("This Promo Code allready Used", alert().getContentText());
        // One checkout screen is reused for each refusal; the empty code keeps the promo checks
        // out of the wallet check.
        pay(checkout, "", R.id.netBank);
        assertEquals("Not Enough amount !!", alert().getTitleText());
        assertEquals(1, server.orders(RAVI).size());
        // The cart is emptied on the server after the screen opened, so the empty-cart refusal
        // must come from what the server holds.
        server.cart(RAVI).clear();
        pay(checkout, "", R.id.CashOnDelivery);
        assertEquals("Your cart is empty.", alert().getTitleText());
        // Across every refusal the order count never moves from 1.
        assertEquals(1, server.orders(RAVI).size());
    }

    @Test
    public void aCartOrAnAddressThatCannotReachTheServerLeavesNoProgressDialog() {
        cartHolds(RAVI, "11", "1");
        Cash_Time_Main_Activity home = (Cash_Time_Main_Activity) logIn(RAVI, "wallet123");
        click(home, R.id.cart);
        // The cart screen is opened while the server is unreachable, and no progress dialog may
        // stay on screen afterwards.
        offline(() -> follow(home));
        assertFalse(progressShows());

        // The second half refills the cart, opens the cart screen normally, and takes only the
        // address save offline.
        cartHolds(RAVI, "11", "1");
        click(home, R.id.cart);
        Activity cart = follow(home);
        click(cart, R.id.address);
        click(cart, R.id.Edit);
        offline(() -> click(cart, R.id.done));
        assertFalse(progressShows());
    }

    @Test
    public void anEmptyCartDoesNotOpen() {
        Cash_Time_Main_Activity home = (Cash_Time_Main_Activity) logIn("9123456780", "share1234");
        while (shadowOf(home).getNextStartedActivity() != null) ; // the screens started so far
        click(home, R.id.cart);
        assertEquals("Your Cart Is Empty.", alert().getTitleText());
        // The empty-cart alert replaces opening the cart screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
