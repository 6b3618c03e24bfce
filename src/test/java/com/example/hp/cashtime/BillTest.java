/*
 * Robolectric tests of the electricity, gas and water bill screens. Each fetches a bill by board
 * and consumer number, proceeds with a mobile number to a pay screen, may apply or remove a promo
 * code, and pays from the wallet or through the gateway. Results are checked on the receipt
 * screen, in the wallet balance and in the last service record the server stored.
 */
package com.example.hp.cashtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.example.hp.cashtime.Cashtime_RechargeMlm.ElectriCity_WithPromoCode_Activity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Electricity_Bill_Activity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Gas_Bill_Activity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.PayMentGateWayGasBill;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Water_Bill_Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import gateway.PaymentGateway;

public class BillTest extends MoneySteps {

    /** Picks the board, types the consumer number and fetches the bill. */
    private static void fetch(Activity form, int board, String consumer) {
        // Board is a spinner index, and the server data files each consumer number under one
        // board, so the wrong index finds no bill.
        select(form, R.id.board, board);
        type(form, R.id.consumerNo, consumer);
        click(form, R.id.fetch);
    }

    /** Fetches the bill, proceeds with a mobile number and returns the pay screen. */
    private static Activity bill(Activity form, int board, String consumer) {
        fetch(form, board, consumer);
        type(form, R.id.mobileNumber, "9876543210");
        click(form, R.id.proceed);
        return follow(form);
    }

    /**
     * The newest service record is the last entry of the server's list, so it reflects the payment
     * just made.
     */
    private static Map<String, String> lastService() {
        return server.services().get(server.services().size() - 1);
    }

    /**
     * The 125 credited back is a tenth of 1250, so the wallet goes 5000 − 1250 = 3750, then + 125
     * = 3875. The pay screen's mobNo shows the consumer number, and fetching the same consumer
     * again reports the bill as paid.
     */
    @Test
    public void electricityBillWithATypedCodePaidFromTheWallet() {
        logIn("9876543210", "wallet123");
        Electricity_Bill_Activity form = open(Electricity_Bill_Activity.class);
        fetch(form, 1, "100200300"); // City Power Board
        assertEquals(View.VISIBLE, form.findViewById(R.id.billDetails).getVisibility());
        assertEquals("Ravi Kumar", text(form, R.id.cName));
        assertEquals("\u20B9 1250", text(form, R.id.billAmount));
        type(form, R.id.mobileNumber, "9876543210");
        click(form, R.id.proceed);
        Activity pay = follow(form);
        assertTrue(pay instanceof ElectriCity_WithPromoCode_Activity);
        assertEquals("100200300", text(pay, R.id.mobNo));
        applyPromo(pay, "BILL10");
        click(pay, R.id.proceed);
        cancelButton(); // "Wallet"
        Activity receipt = follow(pay);
        assertEquals("Electricity bill pay", text(receipt, R.id.paidFor));
        assertEquals("100200300", text(receipt, R.id.number));
        assertEquals("City Power Board", text(receipt, R.id.opName));
        assertEquals(5000 - 1250 + 125, wallet("9876543210"));
        assertEquals("CPB", lastService().get("operator"));
        fetch(form, 1, "100200300");
        assertEquals("Bill already paid", alert().getContentText());
    }

    /**
     * The wallet's 300 cannot cover 780, so PayUmoney is the only choice. The paid answer is
     * queued before confirming, the service is recorded as paid by payumoney, and the wallet keeps
     * its 300.
     */
    @Test
    public void gasBillTheWalletCannotCoverGoesThroughTheGateway() {
        logIn("9988776655", "child1234"); // wallet 300
        Activity pay = bill(open(Gas_Bill_Activity.class), 1, "200300400"); // Metro Gas Supply, 780
        click(pay, R.id.proceed);
        PaymentGateway.answerPaid("pay_9");
        confirm(); // "PayUmoney", the only choice
        Activity gateway = follow(pay);
        assertTrue(gateway instanceof PayMentGateWayGasBill);
        Activity receipt = follow(gateway);
        assertEquals("Gas bill pay", text(receipt, R.id.paidFor));
        assertEquals("Payment gateway", text(receipt, R.id.payType));
        assertEquals("payumoney", lastService().get("paid_by"));
        assertEquals("780", lastService().get("amount"));
        assertEquals(300, wallet("9988776655"));
    }

    /**
     * After removal the payment takes the full 320 from the wallet, 5000 − 320 = 4680, and the
     * user's used codes stay empty.
     */
    @Test
    public void waterBillWithARemovedCodeGoesOutWithoutIt() {
        logIn("9876543210", "wallet123");
        Activity pay = bill(open(Water_Bill_Activity.class), 1, "300400500"); // City Water Board, 320
        applyPromo(pay, "CASH50");
        assertEquals("CASH50", text(pay, R.id.promocode));
        click(pay, R.id.removePromo);
        click(pay, R.id.proceed);
        cancelButton(); // "Wallet"
        assertEquals("Water bill pay", text(follow(pay), R.id.paidFor));
        assertEquals(5000 - 320, wallet("9876543210"));
        assertTrue(server.user("9876543210").usedCodes.isEmpty());
    }

    /**
     * A fetch with nothing filled gives a toast for the board and a field error for the consumer
     * number. A five-digit mobile keeps the form from starting any screen.
     */
    @Test
    public void theFormNeedsABoardAConsumerTheServerKnowsAndAMobile() {
        logIn("9876543210", "wallet123");
        Gas_Bill_Activity form = open(Gas_Bill_Activity.class);
        click(form, R.id.fetch);
        assertEquals("Please select your board", ShadowToast.getTextOfLatestToast());
        assertEquals("Enter your consumer number", error(form, R.id.consumerNo));
        fetch(form, 2, "200300400"); // the number is Metro Gas Supply's, not Green Gas Company's
        assertEquals("No bill found", alert().getContentText());
        fetch(form, 1, "200300400");
        type(form, R.id.mobileNumber, "98765");
        click(form, R.id.proceed);
        assertEquals("Enter a valid Mobile No.", error(form, R.id.mobileNumber));
        assertTrue(noScreenStarted(form));
    }
}
