/*
 * Runs mobile, data card and DTH recharges from form to receipt. The form's number, operator and
 * amount lead to a pay screen. That screen pays from the wallet, or, when the wallet is short,
 * through the payment gateway, whose answer the test sets beforehand. Each recharge is checked on
 * the receipt, on the wallet balance, and on the last service request the stub server recorded,
 * including its operator code and prepaid or postpaid type. Further tests cover promo codes copied
 * from the offers list, typed or removed, and the form's refusals.
 */
package com.example.hp.cashtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import com.example.hp.cashtime.Cashtime_RechargeMlm.DTH_Recharge_Activity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Data_Card_Recharge_Activity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Mobile_Recharge_Activity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Offers_Details;
import com.example.hp.cashtime.Cashtime_RechargeMlm.PaymentGateWayRecharge;
import com.example.hp.cashtime.Cashtime_Shopping.Order_Summry_Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import gateway.PaymentGateway;

public class RechargeTest extends MoneySteps {

    /** Fills a recharge form, proceeds and returns the pay screen. */
    private static Activity fill(Activity form, String number, String operator, String amount) {
        type(form, R.id.mobileNumber, number);
        // The operator is typed, not picked from a list, so the form must match the typed name
        // against the operators for the chosen type.
        type(form, R.id.operator, operator);
        type(form, R.id.amount, amount);
        click(form, R.id.proceed);
        return follow(form);
    }

    /** Pays from the wallet and returns the receipt. */
    private static Activity payByWallet(Activity pay) {
        click(pay, R.id.proceed);
        // The wallet choice is on the payment dialog's cancel button.
        cancelButton(); // "Wallet"
        return follow(pay);
    }

    private static Map<String, String> lastService() {
        // Takes the service the server recorded last; with none recorded the index is -1 and get
        // throws.
        return server.services().get(server.services().size() - 1);
    }

    @Test
    public void prepaidRechargePaidFromTheWallet() {
        logIn("9876543210", "wallet123");
        Activity pay = fill(open(Mobile_Recharge_Activity.class), "9000011111", "Skyline Prepaid", "250");
        assertEquals("Skyline Prepaid", text(pay, R.id.opName));
        Activity receipt = payByWallet(pay);
        assertTrue(receipt instanceof Order_Summry_Activity);
        assertEquals("Recharge", text(receipt, R.id.paidFor));
        assertEquals("9000011111", text(receipt, R.id.number));
        assertEquals("Wallet", text(receipt, R.id.payType));
        // 5000 - 250 = 4750.
        assertEquals(4750, wallet("9876543210"));
        assertEquals("SKP", lastService().get("operator"));
        assertEquals("prepaid", lastService().get("type"));
        // The receipt's transaction id must equal the one sent with the request.
        assertEquals(lastService().get("trans_id"), text(receipt, R.id.transId));
    }

    @Test
    public void postpaidRechargeTheWalletCannotCoverGoesThroughTheGateway() {
        logIn("9988776655", "child1234"); // wallet 300
        Mobile_Recharge_Activity form = open(Mobile_Recharge_Activity.class);
        click(form, R.id.postpaid);
        Activity pay = fill(form, "9000022222", "Skyline Postpaid", "500");
        click(pay, R.id.proceed);
        // The paid answer is set before the option is confirmed, so the gateway screen reports
        // success and leads on to the receipt.
        PaymentGateway.answerPaid("pay_7");
        confirm(); // "PayUmoney", the only choice
        Activity gateway = follow(pay);
        assertTrue(gateway instanceof PaymentGateWayRecharge);
        Activity receipt = follow(gateway);
        assertEquals("Payment gateway", text(receipt, R.id.payType));
        assertEquals("postpaid", lastService().get("type"));
        assertEquals("SKQ", lastService().get("operator"));
        assertEquals("payumoney", lastService().get("paid_by"));
        // Paid through the gateway, the wallet keeps its 300.
        assertEquals(300, wallet("9988776655"));
    }

    @Test
    public void dataCardAndDthRecharges() {
        logIn("9876543210", "wallet123");
        Data_Card_Recharge_Activity card = open(Data_Card_Recharge_Activity.class);
        click(card, R.id.postpaid);
        payByWallet(fill(card, "8000011111", "Nova Postpaid", "300"));
        assertEquals("NVQ", lastService().get("operator"));
        assertEquals("postpaid", lastService().get("type"));
        assertEquals("8000011111", lastService().get("number"));
        Activity receipt = payByWallet(fill(open(DTH_Recharge_Activity.class), "1234567890", "Cloudview DTH", "400"));
        assertEquals("Cloudview DTH", text(receipt, R.id.opName));
        assertEquals("CVD", lastService().get("operator"));
        assertEquals("prepaid", lastService().get("type"));
        // Both recharges come from the wallet: 5000 - 300 - 400 = 4300.
        assertEquals(4300, wallet("9876543210"));
    }

    @Test
    public void aCodeCopiedFromTheOffersListIsSent() {
        logIn("9876543210", "wallet123");
        Activity pay = fill(open(Mobile_Recharge_Activity.class), "9000011111", "Orbit Prepaid", "250");
        // The first offer's apply button opens its details; the code is then copied from the popup
        // that tapping the same offer row brings up.
        row(pay, R.id.paymentDetails, 0).findViewById(R.id.apply).performClick();
        Activity details = follow(pay);
        assertTrue(details instanceof Offers_Details);
        assertEquals("CASH50", text(details, R.id.code));
        ListView offers = pay.findViewById(R.id.paymentDetails);
        offers.performItemClick(null, 0, 0);
        AlertDialog pop = ShadowAlertDialog.getLatestAlertDialog();
        pop.findViewById(R.id.copy).performClick();
        assertEquals("CASH50", text(pay, R.id.promocode));
        payByWallet(pay);
        // The code gives 50 back: 5000 - 250 + 50 = 4800.
        assertEquals(5000 - 250 + 50, wallet("9876543210"));
    }

    @Test
    public void anEmptyCodeIsRefusedAndARemovedCodeIsNotSent() {
        logIn("9876543210", "wallet123");
        Activity pay = fill(open(Mobile_Recharge_Activity.class), "9000011111", "Nova Prepaid", "250");
        // An empty code sets an error on the promo dialog's field; the dialog is dismissed before
        // the next try.
        applyPromo(pay, "");
        assertEquals("please enter Promocode", ((android.support.design.widget.TextInputLayout)
                ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.otpno)).getError().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        applyPromo(pay, "CASH50");
        assertEquals("CASH50", text(pay, R.id.promocode));
        // With the code removed before paying, only 250 leaves the wallet and the user's used
        // codes stay empty.
        click(pay, R.id.removePromo);
        payByWallet(pay);
        assertEquals(4750, wallet("9876543210"));
        assertTrue(server.user("9876543210").usedCodes.isEmpty());
    }

    @Test
    public void aTypedCodeWithASymbolIsSentWithTheRecharge() {
        logIn("9876543210", "wallet123");
        Activity pay = fill(open(Mobile_Recharge_Activity.class), "9000011111", "Nova Prepaid", "250");
        // A code containing "@" must not stop the payment; the wallet shows no cashback, 4750.
        applyPromo(pay, "SAVE@10");
        assertTrue(payByWallet(pay) instanceof Order_Summry_Activity);
        assertEquals(4750, wallet("9876543210"));
    }

    @Test
    public void aTypedOperatorNotListedForTheChosenTypeIsRefused() {
        logIn("9876543210", "wallet123");
        Mobile_Recharge_Activity mobile = open(Mobile_Recharge_Activity.class);
        click(mobile, R.id.postpaid);
        type(mobile, R.id.mobileNumber, "9000022222");
        Data_Card_Recharge_Activity card = open(Data_Card_Recharge_Activity.class);
        type(card, R.id.mobileNumber, "8000011111");
        DTH_Recharge_Activity dth = open(DTH_Recharge_Activity.class);
        type(dth, R.id.mobileNumber, "1234567890");
        for (Activity form : new Activity[] {mobile, card, dth}) {
            // Toasts are cleared each round so an earlier form's toast cannot pass the check.
            ShadowToast.reset();
            // Three names must each be refused: a prepaid name on the postpaid mobile form, a
            // lower-case name on the data card form and a partial name on the DTH form.
            type(form, R.id.operator, form == mobile ? "Skyline Prepaid" : form == card ? "nova prepaid" : "Cloudview");
            type(form, R.id.amount, "250");
            click(form, R.id.proceed);
            assertEquals("Please select your operator", ShadowToast.getTextOfLatestToast());
            assertTrue(noScreenStarted(form));
        }
    }

    @Test
    public void theFormRefusesAShortNumberNoOperatorOrAZeroAmount() {
        logIn("9876543210", "wallet123");
        Mobile_Recharge_Activity form = open(Mobile_Recharge_Activity.class);
        // Checks follow this order: a five-digit number is refused first, then a missing operator,
        // then a zero amount, and no screen is started.
        type(form, R.id.mobileNumber, "98765");
        click(form, R.id.proceed);
        assertEquals("Enter a valid Mobile No.", error(form, R.id.mobileNumber));
        type(form, R.id.mobileNumber, "9000011111");
        click(form, R.id.proceed);
        assertEquals("Please select your operator", ShadowToast.getTextOfLatestToast());
        type(form, R.id.operator, "Skyline Prepaid");
        type(form, R.id.amount, "0");
        click(form, R.id.proceed);
        assertEquals("Enter a valid amount", error(form, R.id.amount));
        assertTrue(noScreenStarted(form));
    }
}
