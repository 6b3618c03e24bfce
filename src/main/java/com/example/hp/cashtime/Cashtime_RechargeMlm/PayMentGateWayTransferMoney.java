package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.content.Intent;

import com.example.hp.cashtime.R;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Pays the amount to send through the payment gateway. "/transfermoney" always takes the amount
 * from the sender's wallet, so once paid the amount is first added to the wallet ("/addmoney", as
 * Payment_Success_Addmoney does); then Payment_Success_TransferMoney sends it to gv.getOtherMob().
 */
public class PayMentGateWayTransferMoney extends PayMentGateWay_Base {

    @Override
    protected void onPaid() {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        // This is the same value amount() handed to the gateway, so the wallet is credited exactly
        // what was paid.
        params.add(new BasicNameValuePair("amount", gv.getOtherAmnt()));
        params.add(new BasicNameValuePair("id", session.getUserId()));
        params.add(new BasicNameValuePair("status", "1"));
        post(getApplicationContext().getString(R.string.url) + "/addmoney", params);
    }

    @Override
    protected void onReply(String result) {
        // Only this exact text, compared case-sensitively, counts as credited. Any other message
        // ends in failed(), and so does a null from a reply without "msg", because equals(null) is
        // false.
        if ("Amount Successfully Added to User Account".equals(returnParsedJsonObject(result))) {
            Intent ii = new Intent(this, Payment_Success_TransferMoney.class);
            startActivity(ii);
            finish();
        } else {
            failed("Payment Method Not Completed.");
        }
    }
}
