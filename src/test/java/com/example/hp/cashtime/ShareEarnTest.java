/*
 * Covers the Share & Earn side of accounts. This includes turning a wallet account into an MLM
 * account, paid from the wallet or through the gateway, with or without a referrer. It also covers
 * sharing the referral link, adding a new member under the logged-in user, and browsing the member
 * chain page by page. Fees and payouts are checked on the stub store's users, and the account type
 * also on the session. Gateway success is set in advance with PaymentGateway.answerPaid; the tries
 * made without it expect "Payment failed." and unchanged records. The chain test seeds its own
 * members so the pages and child lists have known contents.
 */
package com.example.hp.cashtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hp.cashtime.Cashtime_RechargeMlm.Cash_Time_Main_Activity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.MlmChainInfo_Activity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.NewMlm_Activity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.PayMentGateWayMLM;
import com.example.hp.cashtime.Cashtime_RechargeMlm.PayMentGateWayMlmToMlm;
import com.example.hp.cashtime.Cashtime_RechargeMlm.PaymentSuccess;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Profile_CashTime;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import gateway.PaymentGateway;
import stubserver.Store;

public class ShareEarnTest extends AccountSteps {

    @Test
    public void convertAWalletAccountPayingFromTheWallet() {
        Profile_CashTime profile = profileOf("9876543210", "wallet123");
        click(profile, R.id.cnvrtAc);
        clickIn(dialog(), R.id.wallet);
        assertEquals("Wallet account successfully transfer into MLM account.", alert().getContentText());
        confirm();
        assertTrue(follow(profile) instanceof Cash_Time_Main_Activity);
        assertFalse(server.lastQuery("/api/login").contains("wallet123")); // the re-login's password went in the body
        assertEquals(Store.MLM, session().getType());
        Store.User u = server.user("9876543210");
        assertEquals(Store.MLM, u.accType);
        assertTrue(u.paid);
        // Choosing the wallet pays the conversion fee from it: 5000 - 200 = 4800.
        assertEquals(4800, u.wallet);
    }

    @Test
    public void convertAWalletAccountThroughTheGateway() {
        Profile_CashTime profile = profileOf("9876543210", "wallet123");
        click(profile, R.id.cnvrtAc);
        Dialog d = dialog();
        clickIn(d, R.id.payumoney); // no referrer
        Activity gateway = follow(profile);
        assertTrue(gateway instanceof PayMentGateWayMLM);
        // With no paid answer set the gateway reports failure, closes, and the account stays a
        // wallet account.
        assertEquals("Payment failed.", alert().getContentText());
        confirm();
        assertTrue(gateway.isFinishing());
        assertEquals(Store.WALLET, server.user("9876543210").accType);

        PaymentGateway.answerPaid("pay_7"); // again, now with a referrer
        // The dialog kept from the failed try is used again.
        clickIn(d, R.id.yesRB);
        typeIn(d, R.id.referno, "9123456780");
        clickIn(d, R.id.payumoney);
        gateway = follow(profile);
        assertEquals("Wallet account successfully transfer into MLM account.", alert().getContentText());
        confirm();
        assertTrue(follow(gateway) instanceof Cash_Time_Main_Activity);
        assertFalse(String.valueOf(server.lastQuery("/api/login")).contains("wallet123")); // the re-login's password went in the body
        assertEquals(Store.MLM, session().getType());
        Store.User u = server.user("9876543210");
        assertEquals(Store.MLM, u.accType);
        // Paid through the gateway, the wallet stays at 5000; the referrer is stored by id, and
        // its mlm balance is checked at 200.
        assertEquals(5000, u.wallet);
        assertEquals(server.user("9123456780").id, u.ref);
        assertEquals(200, server.user("9123456780").mlm);
    }

    @Test
    public void convertingNeedsTheFeeInTheWalletAndAKnownReferrer() {
        server.user("9876543210").wallet = 150;
        Profile_CashTime profile = profileOf("9876543210", "wallet123");
        click(profile, R.id.cnvrtAc);
        // 150 is below the 200 fee, so the wallet option is hidden.
        assertEquals(View.GONE, dialog().findViewById(R.id.wallet).getVisibility());
        Dialog d = dialog();
        clickIn(d, R.id.yesRB);
        // Choosing a referrer but leaving the number empty must stop at a field error on the
        // gateway path as well.
        clickIn(d, R.id.payumoney);
        assertEquals("Enter a reference no.", ((EditText) d.findViewById(R.id.referno)).getError().toString());
        assertFalse(profile.isFinishing()); // the gateway did not open

        server.user("9876543210").wallet = 5000;
        // A fresh profile screen is opened after the wallet is raised, so the dialog can offer the
        // wallet option.
        profile = profileOf("9876543210", "wallet123");
        click(profile, R.id.cnvrtAc);
        d = dialog();
        clickIn(d, R.id.yesRB);
        typeIn(d, R.id.referno, "9000000099");
        clickIn(d, R.id.wallet);
        // An unknown referrer is refused before any fee is taken, so the account type and the
        // wallet are unchanged.
        assertEquals("Reference Mobile Number not exist in CASHTIME", alert().getContentText());
        assertEquals(Store.WALLET, server.user("9876543210").accType);
        assertEquals(5000, server.user("9876543210").wallet);
    }

    @Test
    public void shareTheReferralLink() {
        Profile_CashTime profile = profileOf("9123456780", "share1234");
        click(profile, R.id.linkLay);
        Dialog d = dialog();
        String link = ((EditText) d.findViewById(R.id.otp)).getText().toString();
        // The link in the dialog carries the user's mobile, and the shared text must end with it.
        assertTrue(link.contains("9123456780"));
        clickIn(d, R.id.topverify);
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
    }

    /** Fills the new-member form on the profile's "new member" screen and sends it. */
    private static NewMlm_Activity addMember(Profile_CashTime profile, String mobile) {
        profile.newMlm(null);
        NewMlm_Activity add = (NewMlm_Activity) follow(profile);
        type(add, R.id.frstName, "Kiran");
        type(add, R.id.lastName, "Rao");
        type(add, R.id.userMob, mobile);
        type(add, R.id.pass, "kiran1234");
        add.findViewById(R.id.checkBox).performClick();
        click(add, R.id.signUp);
        return add;
    }

    @Test
    public void addANewMemberPayingFromMyWallet() {
        NewMlm_Activity add = addMember(profileOf("9123456780", "share1234"), "9000000021");
        // The referral number is filled with the logged-in user's mobile.
        assertEquals("9123456780", text(add, R.id.referNo));
        enterCode("9000000021");
        confirm(); // "Wallet"
        assertEquals("Account Created..", alert().getTitleText());
        confirm();
        assertTrue(add.isFinishing());
        Store.User n = server.user("9000000021");
        assertTrue(n.active && n.paid);
        assertEquals("kiran1234", n.password);
        // The new member's password must not appear in the sign-up query string.
        assertFalse(server.lastQuery("/api/useradd_with_ref").contains("kiran1234"));
        assertEquals(Store.MLM, n.accType);
        assertEquals(server.user("9123456780").id, n.ref);
        // The 200 fee comes from the referrer's wallet: 1500 - 200 = 1300; its mlm balance is
        // checked at 200.
        assertEquals(1300, server.user("9123456780").wallet);
        assertEquals(200, server.user("9123456780").mlm);
    }

    @Test
    public void addANewMemberPayingThroughTheGateway() {
        NewMlm_Activity add = addMember(profileOf("9123456780", "share1234"), "9000000022");
        // The code dialog is kept so that payment can be retried from it after the gateway fails.
        Dialog code = dialog();
        enterCode("9000000022");
        cancelAlert(); // "PayUmoney"
        Activity gateway = follow(add);
        assertTrue(gateway instanceof PayMentGateWayMlmToMlm);
        assertEquals("Payment failed.", alert().getContentText());
        confirm();
        assertFalse(server.user("9000000022").paid);

        PaymentGateway.answerPaid("pay_8"); // paying again from the code box
        clickIn(code, R.id.topverify);
        cancelAlert();
        // The retry starts a gateway screen, which in turn starts the success screen, hence two
        // follows.
        PaymentSuccess done = (PaymentSuccess) follow(follow(add));
        assertEquals(View.VISIBLE, done.findViewById(R.id.successll).getVisibility());
        assertTrue(server.user("9000000022").paid);
        // Paid through the gateway, the referrer's wallet stays at 1500.
        assertEquals(1500, server.user("9123456780").wallet);
        assertEquals(200, server.user("9123456780").mlm);
    }

    @Test
    public void aNewMemberNeedsANewMobileTheRightCodeAndTheFeeInTheWalletToPayFromIt() {
        // 100 is below the 200 fee, so the wallet cannot pay later on.
        server.user("9123456780").wallet = 100;
        Profile_CashTime profile = profileOf("9123456780", "share1234");
        NewMlm_Activity add = addMember(profile, "9123456780");
        // The referrer's own mobile is refused with a field error; an existing user's mobile is
        // refused by an alert.
        assertEquals("Enter a valid Mobile No.", error(add, R.id.userMob));
        type(add, R.id.userMob, "9988776655");
        click(add, R.id.signUp);
        assertEquals("Mobile Number Already Used.", alert().getTitleText());

        type(add, R.id.userMob, "9000000023");
        click(add, R.id.signUp);
        Dialog code = dialog();
        // A wrong code is typed; the payment choice still appears, with PayUmoney on its confirm
        // button and no cancel button, in line with the short wallet.
        typeIn(code, R.id.otpno, "000000");
        clickIn(code, R.id.topverify);
        assertEquals("PayUmoney", ((TextView) alert().findViewById(cn.pedant.SweetAlert.R.id.confirm_button)).getText().toString());
        assertEquals(View.GONE, alert().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).getVisibility());
        confirm();
        // Going on ends in "Unknown error", and the new user stays inactive.
        assertEquals("Unknown error", alert().getTitleText());
        assertFalse(server.user("9000000023").active);
    }

    @Test
    public void viewMyChainAMembersChildrenAChildsChildrenAndLoadMore() {
        Store.User me = server.user("9123456780");
        // Five members sit directly under the user, with Member5 the fifth; a Child sits under
        // 9988776655, and a Grandchild under that Child.
        for (int i = 1; i <= 5; i++) member("900000003" + i, "Member" + i, me.id);
        Store.User child = member("9000000040", "Child", server.user("9988776655").id);
        member("9000000041", "Grandchild", child.id);

        Profile_CashTime profile = profileOf("9123456780", "share1234");
        profile.mlmchain(null);
        MlmChainInfo_Activity chain = (MlmChainInfo_Activity) follow(profile);
        ListView members = chain.findViewById(R.id.paymentDetails);
        // The first page holds six names, which leaves Member5 for the next page.
        assertEquals("[Priya, Amit, Member1, Member2, Member3, Member4]", names(members));
        members.performItemClick(null, 1, 0); // Amit, while the first page is shown
        settle();
        // The member list stays visible while Amit's children load into the second list.
        assertEquals(View.VISIBLE, members.getVisibility());
        ListView children = chain.findViewById(R.id.parnt);
        assertEquals("[Child]", names(children));

        members.setSelection(5); // scrolled to the end, the next page loads
        // One second of looper time lets the next page arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[Priya, Amit, Member1, Member2, Member3, Member4, Member5]", names(members));
        children.performItemClick(null, 0, 0);
        settle();
        // Tapping Child adds its own child to the same list instead of replacing it.
        assertEquals("[Child, Grandchild]", names(children));
    }

    private static String names(ListView l) {
        List<String> n = new ArrayList<>();
        // Each row is built through the adapter with no recycled view, so rows off screen are read
        // too.
        for (int i = 0; i < l.getAdapter().getCount(); i++)
            n.add(((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.childName)).getText().toString());
        // List.toString gives the "[a, b]" form the assertions compare against.
        return n.toString();
    }

    private static Store.User member(String mobile, String name, int ref) {
        // Fills the fields a member needs and makes it an active, paid MLM account under the given
        // parent id; the user is returned so its id can parent others.
        Store.User u = server.store().newUser();
        u.mobile = mobile; u.email = name + "@example.com"; u.name = name; u.lastName = ""; u.gender = "male";
        u.accType = Store.MLM; u.active = true; u.paid = true; u.ref = ref;
        return u;
    }
}
