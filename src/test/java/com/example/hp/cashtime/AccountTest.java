/*
 * Robolectric tests drive the sign-up, login and guarded-login screens end to end against the
 * server, then check its stored users, the saved session and GlobalVariables. Each test types into
 * views, presses buttons, answers alerts and follows the started activity.
 * PaymentGateway.answerPaid is called before a pay button so that payment succeeds with the given
 * id; without it the gateway reports failure. The server already holds 9876543210 (password
 * wallet123) and 9123456780 (password share1234).
 */
package com.example.hp.cashtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.example.hp.cashtime.Cashtime_RechargeMlm.Cash_Time_Main_Activity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Fund_Transfer_Activity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Login_CashTime;
import com.example.hp.cashtime.Cashtime_RechargeMlm.PayMentGateWay;
import com.example.hp.cashtime.Cashtime_RechargeMlm.PaymentSuccess;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Sign_up_CashTime_Activity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Uout_Login_CashTime;

import org.junit.Test;

import gateway.PaymentGateway;
import stubserver.Store;

public class AccountTest extends AccountSteps {

    /**
     * Cancel picks the wallet account, which stays inactive until the texted code is verified.
     * Verification activates it with the typed password and moves on to the login screen.
     */
    @Test
    public void signUpAWalletAccountThenLogIn() {
        Sign_up_CashTime_Activity s = signUp("9000000011", "");
        cancelAlert(); // "Wallet User"
        assertFalse(server.user("9000000011").active);
        enterCode("9000000011");
        Store.User u = server.user("9000000011");
        assertTrue(u.active);
        assertEquals(Store.WALLET, u.accType);
        assertEquals("neha12345", u.password);
        assertTrue(follow(s) instanceof Login_CashTime);
    }

    /**
     * Confirm picks Share & Earn. With no paid answer queued the gateway fails, and confirming its
     * alert closes it, leaving an active account with the fee unpaid.
     */
    @Test
    public void signUpShareAndEarnUnpaidThenPayAtLogIn() {
        Sign_up_CashTime_Activity s = signUp("9000000012", "");
        confirm(); // "Share & Earn Account"
        enterCode("9000000012");
        clickIn(dialog(), R.id.payButton);
        Activity gateway = follow(s);
        assertTrue(gateway instanceof PayMentGateWay);
        assertEquals("Payment failed.", alert().getContentText());
        confirm();
        assertTrue(gateway.isFinishing());
        Store.User u = server.user("9000000012");
        assertTrue(u.active);
        assertFalse(u.paid);

        // Logging in, the unpaid account is asked for the fee again; this time the gateway pays.
        Login_CashTime login = open(Login_CashTime.class);
        type(login, R.id.userMob, "9000000012");
        type(login, R.id.pass, "neha12345");
        click(login, R.id.loginLayout);
        assertFalse(session().isUserLoggedIn());
        PaymentGateway.answerPaid("pay_1");
        clickIn(dialog(), R.id.payButton);
        // The first follow leads from the login screen to the gateway, the second from the gateway
        // to the success screen.
        PaymentSuccess done = (PaymentSuccess) follow(follow(login));
        assertEquals(View.VISIBLE, done.findViewById(R.id.successll).getVisibility());
        assertEquals("pay_1", text(done, R.id.paymentID));
        assertTrue(server.user("9000000012").paid);
    }

    /**
     * A referrer leaves Share & Earn as the only choice. The new user's ref holds the referrer's
     * id, and the referrer's mlm value ends at 200, the same fee the success screen shows.
     */
    @Test
    public void signUpShareAndEarnWithAReferrerPaysTheFeeAndTheReferrerEarns() {
        Sign_up_CashTime_Activity s = signUp("9000000013", "9123456780");
        confirm(); // the only choice with a referrer
        enterCode("9000000013");
        PaymentGateway.answerPaid("pay_2");
        clickIn(dialog(), R.id.payButton);
        PaymentSuccess done = (PaymentSuccess) follow(follow(s));
        assertEquals("Payment Successfull Received !!\n User Now Activated..", text(done, R.id.msg));
        assertEquals("200", text(done, R.id.payamonut));
        Store.User u = server.user("9000000013");
        assertTrue(u.paid && u.active);
        assertEquals(Store.MLM, u.accType);
        assertEquals(server.user("9123456780").id, u.ref);
        assertEquals(200, server.user("9123456780").mlm);
    }

    /**
     * One press on a blank form reports every problem at once: the unticked terms as an alert, and
     * field errors for the five-digit mobile, the five-character password and the empty first
     * name. After that, an existing mobile is refused, and a wrong code leaves the new account
     * inactive.
     */
    @Test
    public void signUpRefusesAnIncompleteFormAUsedMobileAndAWrongCode() {
        Sign_up_CashTime_Activity s = open(Sign_up_CashTime_Activity.class);
        type(s, R.id.userMob, "98765");
        type(s, R.id.pass, "short");
        click(s, R.id.signUp);
        assertEquals("Please Checked the T & C.", alert().getTitleText());
        assertEquals("Enter a valid Mobile No.", error(s, R.id.userMob));
        assertEquals("Please Fill The Password with atleast 8 character and number", error(s, R.id.pass));
        assertEquals("Please Fill First Name", error(s, R.id.frstName));

        signUp("9876543210", "");
        cancelAlert();
        assertEquals("Mobile or Email Already Used..!!", alert().getTitleText());

        signUp("9000000014", "");
        cancelAlert();
        typeIn(dialog(), R.id.otpno, "000000");
        clickIn(dialog(), R.id.topverify);
        assertEquals("Invalid code.", alert().getTitleText());
        assertFalse(server.user("9000000014").active);
    }

    /**
     * A good login stores the id, the type and the signed-in flag in the session and fills
     * GlobalVariables. The QR value is the mobile and the name joined by a bar, and the cart
     * status starts at "0".
     */
    @Test
    public void logInSavesTheSessionLoadsTheUserAndGoesHome() {
        assertTrue(logIn("9876543210", "wallet123") instanceof Cash_Time_Main_Activity);
        assertFalse(server.lastQuery("/api/login").contains("wallet123")); // the password went in the body
        assertTrue(session().isUserLoggedIn());
        assertEquals("1", session().getUserId());
        assertEquals(Store.WALLET, session().getType());
        assertEquals("Ravi", gv().getUserName());
        assertEquals("5000", gv().getUserAmnt());
        assertEquals("9876543210|Ravi", gv().getQrCode());
        assertEquals("0", gv().getCartStatus());
    }

    /**
     * Login_CashTime shows one message for a wrong password. For an inactive account its Resend
     * OTP opens the code box, and after verification the user lands on a new login screen, still
     * logged out.
     */
    @Test
    public void logInRefusesAWrongPasswordAndAsksAnInactiveAccountForItsCode() {
        Login_CashTime login = open(Login_CashTime.class);
        type(login, R.id.userMob, "9876543210");
        type(login, R.id.pass, "wrong-pass");
        click(login, R.id.loginLayout);
        assertEquals("Please enter valid mobile no./ email & password.", alert().getContentText());
        assertFalse(session().isUserLoggedIn());

        server.user("9876543210").active = false;
        type(login, R.id.pass, "wallet123");
        click(login, R.id.loginLayout);
        assertEquals("Account Not activated", alert().getContentText());
        confirm(); // "Resend OTP" opens the code box; the login sent the code
        enterCode("9876543210");
        assertTrue(server.user("9876543210").active);
        assertTrue(follow(login) instanceof Login_CashTime);
        assertFalse(session().isUserLoggedIn());
    }

    /**
     * A guarded action without a session opens Uout_Login_CashTime. A good login finishes that
     * screen back to home, where the cart and send-money actions then work without asking again.
     */
    @Test
    public void logInFromAGuardedActionComesBackToItAbleToGoOn() {
        Cash_Time_Main_Activity home = open(Cash_Time_Main_Activity.class);
        home.sendmoney(null);
        Uout_Login_CashTime login = (Uout_Login_CashTime) follow(home);
        type(login, R.id.userMob, "9876543210");
        type(login, R.id.pass, "wallet123");
        click(login, R.id.loginLayout);
        assertTrue(login.isFinishing());
        assertFalse(server.lastQuery("/api/login").contains("wallet123"));
        assertEquals("1", session().getUserId());
        assertEquals("5000", gv().getUserAmnt());
        home.findViewById(R.id.cart).performClick();
        settle();
        assertEquals("Your Cart Is Empty.", alert().getTitleText());
        home.sendmoney(null);
        assertTrue(follow(home) instanceof Fund_Transfer_Activity);
    }

    /**
     * The guarded login has its own wrong-password text, and its Resend OTP sends a code different
     * from the one the login sent. An unpaid account is kept on the login screen, which stays open
     * while the pay dialog leads to the gateway and then to success.
     */
    @Test
    public void guardedLogInRefusesAWrongPasswordResendsTheCodeAndLetsAnUnpaidAccountPay() {
        Uout_Login_CashTime login = open(Uout_Login_CashTime.class);
        type(login, R.id.userMob, "9876543210");
        type(login, R.id.pass, "wrong-pass");
        click(login, R.id.loginLayout);
        assertEquals("Please Enter Vaild password", alert().getContentText());

        server.user("9876543210").active = false;
        type(login, R.id.pass, "wallet123");
        click(login, R.id.loginLayout);
        String sent = server.lastSms("9876543210");
        confirm(); // "Resend OTP"
        assertFalse(sent.equals(server.lastSms("9876543210")));
        enterCode("9876543210");
        assertTrue(server.user("9876543210").active);
        login = (Uout_Login_CashTime) follow(login); // a fresh login screen

        Store.User u = server.user("9123456780");
        u.paid = false;
        type(login, R.id.userMob, "9123456780");
        type(login, R.id.pass, "share1234");
        click(login, R.id.loginLayout);
        assertFalse(login.isFinishing());
        PaymentGateway.answerPaid("pay_3");
        clickIn(dialog(), R.id.payButton);
        assertTrue(follow(follow(login)) instanceof PaymentSuccess);
        assertTrue(u.paid);
    }

    /**
     * With no active network, sign-up shows a waiting dialog that back closes. Once the network is
     * restored, pressing Sign Up again reaches the account-type alert.
     */
    @Test
    public void signUpWithNoNetworkCanBeLeftAndTriedAgain() {
        ConnectivityManager cm = (ConnectivityManager) gv().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo up = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Sign_up_CashTime_Activity s = signUp("9000000015", "");
        Dialog wait = dialog();
        wait.onBackPressed();
        assertFalse(wait.isShowing());
        shadowOf(cm).setActiveNetworkInfo(up);
        click(s, R.id.signUp);
        cancelAlert(); // "Wallet User"
        assertFalse(server.user("9000000015").active);
    }
}
