/*
 * Drives the wallet screens as a user would. Each test logs in as a seeded user, fills fields,
 * clicks, picks the payment choice with confirm(), follows the started screens, and finally checks
 * the balances and the newest transaction on the server. PaymentGateway answers unpaid until
 * answerPaid is called, so tests that take the gateway path set a payment id before the gateway
 * screen is followed.
 */
package com.example.hp.cashtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.hp.cashtime.Cashtime_RechargeMlm.Add_Money_To_Wallet_Activity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Fund_Transfer_Activity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Pay_QR_Activity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Payment_Success_Addmoney;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Payment_Success_TransferMoney;
import com.example.hp.cashtime.Cashtime_RechargeMlm.QR_code2;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Scan_Pay_Activity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.number_payment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import gateway.PaymentGateway;
import stubserver.Store;

public class WalletTest extends MoneySteps {

    /** Delivers a scanned QR text to the scan screen, as the scanner app does. */
    private static Activity scan(Class<? extends Activity> screen, String text) {
        // Opening the screen is expected to start the scanner intent at once; its result is then
        // returned with the scanned text under SCAN_RESULT.
        Activity s = open(screen);
        Intent scanner = shadowOf(s).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
        shadowOf(s).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
        settle();
        return s;
    }

    /**
     * Only fills the form and clicks send; the caller still picks a payment choice with confirm()
     * and follows the next screen.
     */
    private static Activity send(String to, String amount, String description) {
        Fund_Transfer_Activity ft = open(Fund_Transfer_Activity.class);
        type(ft, R.id.userMob, to);
        type(ft, R.id.amnt, amount);
        type(ft, R.id.desc, description);
        click(ft, R.id.sendMoney);
        return ft;
    }

    private static Store.Txn lastTxn(String mobile) {
        // The last entry of the list is taken as the newest transaction, and an empty list throws.
        List<Store.Txn> t = server.transactions(mobile);
        return t.get(t.size() - 1);
    }

    private static void assertSent(Activity done, String to) {
        assertTrue(done instanceof Payment_Success_TransferMoney);
        assertEquals(View.VISIBLE, done.findViewById(R.id.successll).getVisibility());
        // The expected text has two spaces on each side of "to", matching the screen's message
        // exactly.
        assertEquals("Amount Transfered Successfully  to  " + to, text(done, R.id.msg));
    }

    @Test
    public void addMoneyFailsUnpaidAndGrowsTheBalanceWhenPaid() {
        logIn("9876543210", "wallet123");
        Add_Money_To_Wallet_Activity add = open(Add_Money_To_Wallet_Activity.class);
        type(add, R.id.userEditAmount, "1000");
        click(add, R.id.addbtn);
        follow(add);
        // With no answerPaid call, the gateway answers unpaid, so the add fails and the seeded
        // 5000 stays.
        assertEquals("Payment failed.", alert().getContentText());
        assertEquals(5000, wallet("9876543210"));

        add = open(Add_Money_To_Wallet_Activity.class);
        type(add, R.id.userEditAmount, "1000");
        click(add, R.id.addbtn);
        PaymentGateway.answerPaid("pay_1");
        // The first follow reaches the gateway step and the second reaches the success screen; the
        // balance becomes 5000 + 1000 = 6000.
        Activity done = follow(follow(add));
        assertTrue(done instanceof Payment_Success_Addmoney);
        assertEquals("pay_1", text(done, R.id.paymentID));
        assertEquals(View.VISIBLE, done.findViewById(R.id.successll).getVisibility());
        assertEquals(6000, wallet("9876543210"));
        assertEquals("Add_Money", lastTxn("9876543210").type);
    }

    @Test
    public void sendMoneyWithADescription() {
        logIn("9876543210", "wallet123");
        Activity ft = send("9123456780", "500", "Rent share");
        confirm(); // "Wallet"
        assertSent(follow(ft), "9123456780");
        // The sender goes from 5000 to 4500 and the receiver from 1500 to 2000.
        assertEquals(4500, wallet("9876543210"));
        assertEquals(2000, wallet("9123456780"));
        assertEquals("Receive_Money", lastTxn("9123456780").type);
        assertEquals("Rent share", lastTxn("9123456780").description);
    }

    @Test
    public void aTransferTheWalletCannotCoverIsPaidThroughTheGateway() {
        logIn("9988776655", "child1234"); // wallet 300
        Activity ft = send("9123456780", "500", "Fees");
        // A wallet of 300 cannot cover 500, so the transfer goes through the gateway; the payment
        // id is set before the choice is confirmed, and the sender's wallet stays at 300.
        PaymentGateway.answerPaid("pay_2");
        confirm(); // "PayUmoney", the only choice
        assertSent(follow(follow(ft)), "9123456780");
        assertEquals(2000, wallet("9123456780"));
        assertEquals(300, wallet("9988776655"));
        assertEquals("Fees", lastTxn("9123456780").description);
    }

    @Test
    public void sendMoneyRefusesAnEmptyOrOwnNumberAnAmountOverTheLimitAndAnUnknownNumber() {
        logIn("9876543210", "wallet123");
        Activity ft = send("", "", "");
        assertEquals("Enter Your Mobile Number.", error(ft, R.id.userMob));
        assertEquals("Please enter your amount.", error(ft, R.id.amnt));
        ft = send("9876543210", "6000", "");
        assertEquals("Can't send to yourself.", error(ft, R.id.userMob));
        // Both checks fail together: the number is the sender's own, and 6000 is over the 5000
        // limit.
        assertEquals("You can only send up to \u20b95000 at a time.", error(ft, R.id.amnt));
        assertTrue(noScreenStarted(ft));
        // Eleven digits are more than an int can hold, yet the same limit message is expected
        // rather than a failure.
        ft = send("9123456780", "12345678901", "");
        assertEquals("You can only send up to \u20b95000 at a time.", error(ft, R.id.amnt));
        assertTrue(noScreenStarted(ft));
        ft = send("9000000099", "100", "");
        confirm(); // "Wallet"
        follow(ft);
        // The form checks pass for this number, and it is the server that refuses it; the balance
        // stays at 5000.
        assertEquals("Mobile no. not valid.", alert().getContentText());
        assertEquals(5000, wallet("9876543210"));
    }

    @Test
    public void scanAndPay() {
        logIn("9876543210", "wallet123");
        // The scanned text "number|name" fills the name and number fields of the pay screen.
        Activity pay = follow(scan(Scan_Pay_Activity.class, "9123456780|Priya"));
        assertTrue(pay instanceof Pay_QR_Activity);
        assertEquals("Priya", text(pay, R.id.name));
        assertEquals("9123456780", text(pay, R.id.num));
        type(pay, R.id.amnt, "300");
        type(pay, R.id.desc, "Lunch");
        click(pay, R.id.sendMoney);
        confirm(); // "Wallet"
        assertSent(follow(pay), "9123456780");
        // The receiver goes from 1500 to 1800.
        assertEquals(1800, wallet("9123456780"));
        assertEquals("Lunch", lastTxn("9123456780").description);
    }

    @Test
    public void payAScannedNumber() {
        logIn("9876543210", "wallet123");
        Activity pay = follow(scan(QR_code2.class, "9123456780|Priya"));
        assertTrue(pay instanceof number_payment);
        assertEquals("9123456780", field(pay, R.id.phoneNumber));
        type(pay, R.id.Amount, "200");
        type(pay, R.id.Purpose, "Books");
        click(pay, R.id.send);
        confirm(); // "Wallet"
        assertSent(follow(pay), "9123456780");
        // Here the scanned number lands in an editable field, and the sender goes from 5000 to
        // 4800.
        assertEquals(4800, wallet("9876543210"));
        assertEquals("Books", lastTxn("9123456780").description);
    }

    @Test
    public void aScanThatIsNoUsersCodeOrTheUsersOwnIsRefused() {
        logIn("9876543210", "wallet123");
        scan(Scan_Pay_Activity.class, "http://example.com");
        // A scanned text that is not in the "number|name" form raises this alert.
        assertEquals("This QR code is not a user's payment code.", alert().getContentText());
        Activity qr = follow(scan(Scan_Pay_Activity.class, "9123456780|Priya"));
        type(qr, R.id.amnt, "6000");
        click(qr, R.id.sendMoney);
        assertEquals("You can only send up to \u20b95000 at a time.", error(qr, R.id.amnt));
        assertTrue(noScreenStarted(qr));
        Activity pay = follow(scan(QR_code2.class, "9876543210|Ravi"));
        type(pay, R.id.Amount, "6000");
        click(pay, R.id.send);
        // This screen's own-number message differs from the Fund_Transfer one: it has no "to".
        assertEquals("Can't send yourself.", error(pay, R.id.phoneNumber));
        type(pay, R.id.phoneNumber, "9123456780");
        click(pay, R.id.send);
        // After the number is corrected, the amount is still checked against the 5000 limit.
        assertEquals("You can only send up to \u20b95000 at a time.", error(pay, R.id.Amount));
        type(pay, R.id.Amount, "12345678901");
        click(pay, R.id.send);
        assertEquals("You can only send up to \u20b95000 at a time.", error(pay, R.id.Amount));
        assertTrue(noScreenStarted(pay));
    }

    @Test
    public void withoutTheContactsPermissionNoContactIsPicked() {
        logIn("9876543210", "wallet123");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        Activity pay = follow(scan(QR_code2.class, "9123456780|Priya"));
        click(pay, R.id.contact);
        // Every started intent is drained, so a pick request anywhere after the click fails the
        // test.
        for (Intent i; (i = shadowOf(pay).getNextStartedActivity()) != null; )
            assertNotEquals(Intent.ACTION_PICK, i.getAction());
    }
}
