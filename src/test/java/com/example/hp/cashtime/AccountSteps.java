package com.example.hp.cashtime;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import com.example.hp.cashtime.Cashtime_RechargeMlm.Cash_Time_Main_Activity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Profile_CashTime;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Sign_up_CashTime_Activity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.UserSessionManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Steps the account, profile and Share & Earn tests share (AccountTest, ProfileTest, ShareEarnTest). */
public abstract class AccountSteps extends JobTestBase {

    protected static Dialog dialog() {
        // The most recently shown dialog in this Robolectric run, whether or not it is still on
        // screen.
        return ShadowDialog.getLatestDialog();
    }

    /** Types into a field of the dialog on show (EditText or TextInputLayout). */
    protected static void typeIn(Dialog d, int id, String text) {
        View v = d.findViewById(id);
        ((v instanceof TextInputLayout) ? ((TextInputLayout) v).getEditText() : (EditText) v).setText(text);
    }

    protected static void clickIn(Dialog d, int id) {
        d.findViewById(id).performClick();
        // settle() lets posted work and server replies run before the caller asserts.
        settle();
    }

    /** Presses the cancel (second) button of the alert on show. */
    protected static void cancelAlert() {
        alert().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        settle();
    }

    protected static String error(Activity a, int id) {
        CharSequence e = ((TextInputLayout) a.findViewById(id)).getError();
        // Null when the field shows no error.
        return e == null ? null : e.toString();
    }

    protected static UserSessionManager session() {
        // A new manager on each call, so it reads whatever the app last stored.
        return new UserSessionManager(RuntimeEnvironment.getApplication());
    }

    /** Fills the sign-up form (terms ticked) and presses Sign Up. */
    protected static Sign_up_CashTime_Activity signUp(String mobile, String referrer) {
        Sign_up_CashTime_Activity s = open(Sign_up_CashTime_Activity.class);
        type(s, R.id.frstName, "Neha");
        type(s, R.id.lastName, "Gupta");
        type(s, R.id.userMob, mobile);
        type(s, R.id.emailUser, "neha" + mobile + "@example.com");
        type(s, R.id.pass, "neha12345");
        type(s, R.id.referNo, referrer);
        // The terms box must be ticked, or sign-up stops at the T & C alert.
        s.findViewById(R.id.checkBox).performClick();
        click(s, R.id.signUp);
        return s;
    }

    /** Types the code the server sent to the mobile into the code box on show and verifies it. */
    protected static void enterCode(String mobile) {
        Dialog d = dialog();
        // Uses the last code the stub server sent to this mobile.
        typeIn(d, R.id.otpno, server.lastSms(mobile));
        clickIn(d, R.id.topverify);
    }

    /** Logs in through the login screen and opens the profile from the home screen. */
    protected static Profile_CashTime profileOf(String mobile, String password) {
        Cash_Time_Main_Activity home = (Cash_Time_Main_Activity) logIn(mobile, password);
        // The handler is called directly with no view.
        home.myBalance(null);
        return (Profile_CashTime) follow(home);
    }
}
