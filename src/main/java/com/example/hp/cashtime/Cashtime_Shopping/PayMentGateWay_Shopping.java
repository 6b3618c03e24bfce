/*
 * Subclass of PayMentGateWay_Base that supplies the cart total as the amount to charge. Once paid,
 * it posts a "checkout" order with the stored shipping details and then interprets the reply.
 * amount, onPaid and onReply are its three hooks; post, failed and returnParsedJsonObject come
 * from the base.
 */
package com.example.hp.cashtime.Cashtime_Shopping;

import android.content.Intent;
import android.widget.Toast;

import com.example.hp.cashtime.Cashtime_RechargeMlm.PayMentGateWay_Base;
import com.example.hp.cashtime.R;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Pays the cart total through the payment gateway, then places the order with "checkout" as
 * Checkout_Activity does, with the gateway's payment type.
 */
public class PayMentGateWay_Shopping extends PayMentGateWay_Base {

    @Override
    protected String amount() {
        // The total is passed on as stored text, with no formatting.
        return gv.getTotal();
    }

    @Override
    protected void onPaid() {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", session.getUserId()));
        params.add(new BasicNameValuePair("name", gv.getsName()));
        params.add(new BasicNameValuePair("mobile", gv.getsMob()));
        params.add(new BasicNameValuePair("address", gv.getsAddress()));
        params.add(new BasicNameValuePair("city", gv.getsCity()));
        params.add(new BasicNameValuePair("state", gv.getsState()));
        params.add(new BasicNameValuePair("country", gv.getsCountry()));
        params.add(new BasicNameValuePair("pincode", gv.getsPincode()));
        // The payment type is fixed to "payumoney" on this gateway path, and status is sent as
        // "0".
        params.add(new BasicNameValuePair("payment_type", "payumoney"));
        params.add(new BasicNameValuePair("promocode", gv.getPromoCode()));
        params.add(new BasicNameValuePair("status", "0"));
        post(getApplicationContext().getString(R.string.url1) + "checkout", params);
    }

    @Override
    protected void onReply(String result) {
        String valid1 = returnParsedJsonObject(result);
        // These are exact, case-sensitive matches on the reply message. Null or any other text
        // ends in "Order not placed.".
        if ("your order successfully placed".equals(valid1)) {
            Intent ii = new Intent(this, OrderList_activity.class);
            startActivity(ii);
            // Clears the earlier screens in this task that share its affinity, leaving the order
            // list on top.
            finishAffinity();
            Toast.makeText(getApplicationContext(), "Your order is placed.", Toast.LENGTH_SHORT).show();
        } else if ("cart empty".equals(valid1)) {
            failed("Your cart is empty.");
        } else if ("This Promo Code Allready Use".equals(valid1)) {
            failed("This Promo Code allready Used");
        } else {
            failed("Order not placed.");
        }
    }
}
