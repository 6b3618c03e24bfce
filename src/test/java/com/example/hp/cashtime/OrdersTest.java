/*
 * Covers a customer's orders reached from the profile. The test logs in, opens My Orders and
 * enters the first order, then cancels a pending item or returns a delivered one through a
 * confirm-then-reason dialog. Each outcome is checked against the stub store's item status and
 * reason. A second test seeds an order whose cashback equals the wallet and expects the return
 * refused.
 */
package com.example.hp.cashtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TextInputLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hp.cashtime.Cashtime_RechargeMlm.Cash_Time_Main_Activity;
import com.example.hp.cashtime.Cashtime_Shopping.OrderDetail_activity;
import com.example.hp.cashtime.Cashtime_Shopping.OrderList_activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.Store;

public class OrdersTest extends ShopSteps {

    /** Logs in, opens My Orders from the profile and the first order's items. */
    private static Activity firstOrder(String mobile, String password) {
        // Each step taps a control and follows the screen it starts: home, profile, order list,
        // then the first order's detail, which is returned.
        Cash_Time_Main_Activity home = (Cash_Time_Main_Activity) logIn(mobile, password);
        click(home, R.id.user);
        Activity profile = follow(home);
        tap(profile, "My Orders");
        Activity orders = follow(profile);
        clickRow((ListView) orders.findViewById(R.id.orderList), 0, R.id.orderStatus);
        return follow(orders);
    }

    /** Taps a row's button, says "Sure", and gives the reason in the dialog that follows. */
    private static Dialog askWithReason(ListView items, int position, int button, String reason) {
        // The confirmation is answered first; the reason dialog is then the latest one shown, and
        // it is returned so a test can resubmit on it after a refusal.
        clickRow(items, position, button);
        confirm();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextInputLayout) d.findViewById(R.id.otpno)).getEditText().setText(reason);
        d.findViewById(R.id.topverify).performClick();
        settle();
        return d;
    }

    @Test
    public void anOrderShowsItsItemsAndCancelsAPendingOneOrReturnsADeliveredOneWithAReason() {
        Activity detail = firstOrder("9876543210", "wallet123");
        assertTrue(detail instanceof OrderDetail_activity);
        assertEquals("Order No : ORD1001", ((TextView) detail.findViewById(R.id.orderNo)).getText().toString());
        ListView items = detail.findViewById(R.id.detailList);
        assertEquals(Arrays.asList("Wireless Mouse", "Cotton Shirt Blue"), column(items, R.id.proname));
        assertEquals(Arrays.asList("delivered", "pending"), column(items, R.id.pStatus));

        // An empty reason must set the field error, keep the dialog open and leave the stored item
        // pending; the same dialog is then resubmitted with a reason.
        Dialog reason = askWithReason(items, 1, R.id.can, "");
        assertEquals("Please enter your reason", ((TextInputLayout) reason.findViewById(R.id.otpno)).getError().toString());
        assertTrue(reason.isShowing());
        // Row 1 of the detail list is item 1 of the first stored order, the pending one.
        Store.Item pending = server.orders("9876543210").get(0).items.get(1);
        assertEquals("pending", pending.status);
        ((TextInputLayout) reason.findViewById(R.id.otpno)).getEditText().setText("Ordered twice");
        reason.findViewById(R.id.topverify).performClick();
        settle();
        assertEquals("cancelled", pending.status);
        assertEquals("Ordered twice", pending.reason);
        assertEquals("order cancelled", alert().getTitleText());
        confirm();
        // Confirming the cancel alert leads to the order list; the return below still uses the
        // detail's list view.
        assertTrue(follow(detail) instanceof OrderList_activity);

        askWithReason(items, 0, R.id.retun, "Too small");
        assertEquals("Order Returned", alert().getTitleText());
        Store.Item delivered = server.orders("9876543210").get(0).items.get(0);
        assertEquals("returned", delivered.status);
        assertEquals("Too small", delivered.reason);
    }

    @Test
    public void aReturnNeedsMoreInTheWalletThanTheOrdersCashback() {
        Store db = server.store();
        // The new order carries a 300 cashback and one delivered item. The user 9988776655 holds
        // 300 in the wallet, and 300 is not more than 300, so the return is refused and the item
        // stays delivered.
        Store.Order o = db.newOrder(3);
        o.offer = 300;
        o.items.add(db.item("11", 1, "delivered"));
        ListView items = firstOrder("9988776655", "child1234").findViewById(R.id.detailList);
        clickRow(items, 0, R.id.retun);
        assertEquals("You haven't enough balance in your wallet, so you're unable to return this product.",
                org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("delivered", o.items.get(0).status);
    }
}
