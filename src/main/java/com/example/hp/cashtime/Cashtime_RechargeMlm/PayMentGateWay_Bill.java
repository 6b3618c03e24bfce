package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.content.Intent;

import com.example.hp.cashtime.Cashtime_Shopping.Order_Summry_Activity;
import com.example.hp.cashtime.R;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The recharge and bill screens of the payment gateway. Once paid, the recharge or bill goes to
 * the server as the wallet path sends it, with the gateway's payment type, and the receipt opens.
 */
public abstract class PayMentGateWay_Bill extends PayMentGateWay_Base {

    /**
     * These are set once by the constructor and never change afterwards.
     */
    String path, bilstype, doneMsg;

    /**
     * path: the server call; bilstype: what the receipt says was paid; doneMsg: the reply that
     * means the request was accepted.
     */
    PayMentGateWay_Bill(String path, String bilstype, String doneMsg) {
        this.path = path;
        this.bilstype = bilstype;
        this.doneMsg = doneMsg;
    }

    /**
     * The bill parameters; the recharge screen sends its own.
     */
    protected List<NameValuePair> params() {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("userid", session.getUserId()));
        params.add(new BasicNameValuePair("consumerid", gv.getkNumber()));
        params.add(new BasicNameValuePair("mobile", gv.getOtherMob()));
        params.add(new BasicNameValuePair("board", gv.getBoardCode()));
        // "payumoney" marks the request as paid through the gateway. The receipt also gets it as
        // the "payu" extra.
        params.add(new BasicNameValuePair("recahrgetype", "payumoney"));
        params.add(new BasicNameValuePair("amount", gv.getOtherAmnt()));
        params.add(new BasicNameValuePair("status", ""));
        params.add(new BasicNameValuePair("billpromocode", gv.getPromoCode()));
        params.add(new BasicNameValuePair("duedate", gv.getdDate()));
        params.add(new BasicNameValuePair("consumername", gv.getcName()));
        return params;
    }

    @Override
    protected void onPaid() {
        post(getApplicationContext().getString(R.string.url) + path, params());
    }

    @Override
    protected void onReply(String result) {
        String valid = returnParsedJsonObject(result);
        // equalsIgnoreCase returns false for a null valid, so a reply without "msg" counts as not
        // accepted.
        if (doneMsg.equalsIgnoreCase(valid)) {
            // This is set only on acceptance, just before the receipt screen that reads it opens.
            gv.setBilstype(bilstype);
            Intent ii = new Intent(this, Order_Summry_Activity.class);
            ii.putExtra("payu", "payumoney");
            startActivity(ii);
            finish();
        } else {
            failed("Recharge Failed.");
        }
    }

    /**
     * Also keeps "trans_id" and "date" of the reply in gv for the receipt.
     */
    @Override
    protected String returnParsedJsonObject(String result) {
        String valid = null;
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONObject(result).optJSONArray("action");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonInnerChildNode = jsonArray.getJSONObject(0);
            // msg is assigned first. A reply with "msg" but without "trans_id" or "date" still
            // returns msg, while gv keeps its earlier tId or tDate.
            valid = jsonInnerChildNode.getString("msg");
            gv.settId(jsonInnerChildNode.getString("trans_id"));
            gv.settDate(jsonInnerChildNode.getString("date"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valid;
    }
}
