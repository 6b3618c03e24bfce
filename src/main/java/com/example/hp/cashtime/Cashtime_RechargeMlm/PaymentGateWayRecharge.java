/*
 * Sends a recharge paid through the gateway to "/recharge". It keeps PayMentGateWay_Bill's flow
 * (post after payment, check the reply, open the receipt) and swaps only the request parameters.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Pays a mobile, data card or DTH recharge through the payment gateway, then sends it to
 * "/recharge" as WithPromoCode_Activity's wallet path does.
 */
public class PaymentGateWayRecharge extends PayMentGateWay_Bill {

    public PaymentGateWayRecharge() {
        // An empty bilstype is what gv.setBilstype receives on success; the long message must
        // match the reply's "msg", ignoring case, for the receipt to open.
        super("/recharge", "",
                "Your Recharge rquest has been accepted. Please wait some time for recharge.");
    }

    @Override
    protected List<NameValuePair> params() {
        // These parameters replace the bill ones completely and are read from gv only when onPaid
        // runs, after the gateway has answered; unlike the bill's empty status, "0" is sent here.
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("id", session.getUserId()));
        params.add(new BasicNameValuePair("mobile_number", gv.getOtherMob()));
        params.add(new BasicNameValuePair("operator", gv.getOperator()));
        params.add(new BasicNameValuePair("recahrgetype", "payumoney"));
        params.add(new BasicNameValuePair("amount", gv.getOtherAmnt()));
        params.add(new BasicNameValuePair("type", gv.getoType()));
        params.add(new BasicNameValuePair("promocode", gv.getPromoCode()));
        params.add(new BasicNameValuePair("status", "0"));
        return params;
    }
}
