/*
 * After payment, onPaid starts the transfer request, and onReply handles both that reply and the
 * later login reply, told apart by loggingIn. The transfer success dialog's confirm posts "/login"
 * with the stored mobile and password. A failed transfer shows the returned text and closes on
 * confirm. A login reply without "Login Successfully" is dropped with nothing shown.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.content.Intent;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.hp.cashtime.R;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays the Share & Earn fee of a wallet account through the payment gateway, then moves the
 * account into Share & Earn with "/wallettomlmtransf" as Profile_CashTime's wallet path does. On
 * success the user logs in again, so the session carries the new account type.
 */
public class PayMentGateWayMLM extends PayMentGateWay_Base {

    /**
     * acc_type from the login reply, stored as the session's type when the login succeeds.
     */
    String AccTypel;
    /**
     * True once the "/login" call has been sent, so its reply is read as a login reply.
     */
    boolean loggingIn = false;

    @Override
    protected void onPaid() {
        // Transfer request fields: the session's user id, the fixed value "payumoney" and ref_num
        // from gv.getOtherRefer().
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("id", session.getUserId()));
        params.add(new BasicNameValuePair("typechck", "payumoney"));
        params.add(new BasicNameValuePair("ref_num", gv.getOtherRefer()));
        post(getApplicationContext().getString(R.string.url) + "/wallettomlmtransf", params);
    }

    @Override
    protected void onReply(String result) {
        if (loggingIn) {
            // Exact match on the login message; any other message, or null when parsing fails,
            // falls through to the return with no dialog and the screen left open.
            if ("Login Successfully".equals(returnParsedJsonObjectLogin(result))) {
                // Only the account type changes; the other stored values are passed back as read.
                session.createUserLoginSession(session.getUserId(), AccTypel, session.getMob(),
                        session.getName(), session.getEmail(), session.getPass());
                Intent ii = new Intent(this, Cash_Time_Main_Activity.class);
                startActivity(ii);
                // finishAffinity closes this screen and those below it in the task, so back from
                // the main screen does not return to the payment flow.
                finishAffinity();
            }
            return;
        }
        String valid = returnParsedJsonObject(result);
        // Success is recognised only by this exact text; anything else, null included, opens the
        // error dialog showing it.
        if ("Wallet account successfully transfer into MLM account.".equals(valid)) {
            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                    .setContentText("Wallet account successfully transfer into MLM account.")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // Set before posting, so the next onReply call takes the login branch.
                            loggingIn = true;
                            List<NameValuePair> params = new LinkedList<NameValuePair>();
                            params.add(new BasicNameValuePair("mobile", session.getMob()));
                            params.add(new BasicNameValuePair("password", session.getPass()));
                            postForm(getApplicationContext().getString(R.string.url) + "/login", params);
                        }
                    })
                    .show();
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Authentication Failed")
                    .setContentText(valid)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * Returns "message" of the first "logininfo" element and keeps its "acc_type".
     */
    private String returnParsedJsonObjectLogin(String result) {
        String valid = null;
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONObject(result).optJSONArray("logininfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonInnerChildNode = jsonArray.getJSONObject(0);
            valid = jsonInnerChildNode.getString("message");
            // If "message" exists but "acc_type" does not, the message is still returned while
            // AccTypel keeps its previous value, which is null at first.
            AccTypel = jsonInnerChildNode.getString("acc_type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valid;
    }
}
