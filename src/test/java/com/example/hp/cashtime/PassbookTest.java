/*
 * Checks the passbook of a Share & Earn user and its search screen. It covers the balances and
 * rows as first shown, and searches by transaction type over a February 2024 date range picked in
 * the date dialogs. It also checks the form's refusals, and that a passbook opened after a wallet
 * transfer shows the new balance and row. Dates are set by driving the real DatePickerDialog and
 * pressing its positive button.
 */
package com.example.hp.cashtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hp.cashtime.Cashtime_RechargeMlm.Balance_cash_time_Activity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Fund_Transfer_Activity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Search_Passwook_Acitvity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PassbookTest extends MoneySteps {

    /** Taps a date field and picks the day in its date picker (month 1-12). */
    private static void pick(Activity a, int id, int day, int month, int year) {
        click(a, id);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run from 0 to 11, so month 2, February, is passed as 1.
        d.updateDate(year, month - 1, day);
        // The chosen date reaches the screen only when the positive button is pressed.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static void search(Activity a, int type, int fromDay, int toDay) {
        select(a, R.id.tType, type);
        pick(a, R.id.fDate, fromDay, 2, 2024);
        pick(a, R.id.tDate, toDay, 2, 2024);
        click(a, R.id.go);
        ListView found = a.findViewById(R.id.srcpaymentDetails);
        found.setSelection(found.getCount() - 1); // the user scrolls through the rows found
        // The main looper is advanced 100 ms so work posted by the scroll runs before the rows are
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Activity openSearch() {
        Balance_cash_time_Activity book = open(Balance_cash_time_Activity.class);
        click(book, R.id.search);
        return follow(book);
    }

    @Test
    public void passbookAndTwoSearchesInARow() {
        Activity home = logIn("9123456780", "share1234");
        click(home, R.id.pass);
        Activity book = follow(home);
        // This user shows 1500 in the wallet and 100 in Share & Earn, with three wallet rows,
        // Send_Money first.
        assertEquals("1500", text(book, R.id.walletAmount));
        assertEquals("100", text(book, R.id.mlmAmount));
        assertEquals(3, rows(book, R.id.paymentDetails));
        assertEquals("Send_Money", rowText(book, R.id.paymentDetails, 0, R.id.desc));
        assertEquals(1, rows(book, R.id.mlmDetails));
        click(book, R.id.search);
        Activity s = follow(book);
        assertTrue(s instanceof Search_Passwook_Acitvity);
        // Before any search the search screen lists four rows, one more than the passbook.
        assertEquals(4, rows(s, R.id.paymentDetails));

        search(s, 1, 1, 5); // Wallet, 1-5 Feb 2024
        assertEquals(2, rows(s, R.id.srcpaymentDetails));
        assertEquals("Mlm_Joining_Fee", rowText(s, R.id.srcpaymentDetails, 0, R.id.desc));
        assertEquals("Add_Money", rowText(s, R.id.srcpaymentDetails, 1, R.id.desc));
        search(s, 2, 4, 6); // Share & Earn, 4-6 Feb 2024
        assertEquals(1, rows(s, R.id.srcpaymentDetails));
        assertEquals("Mlm_Add", rowText(s, R.id.srcpaymentDetails, 0, R.id.desc));
        assertEquals("9123456780", gv().getUserMob()); // the user's own, which Share & Earn sends

        // A home tile sets the reload flag to "no"; the passbook opened after a transfer is fresh all the same.
        ((GridView) home.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        follow(home).finish();
        // A transfer of 125 from the wallet: 1500 - 125 = 1375, and the passbook grows from three
        // rows to four with the 125 row first.
        Activity ft = open(Fund_Transfer_Activity.class);
        type(ft, R.id.userMob, "9876543210");
        type(ft, R.id.amnt, "125");
        click(ft, R.id.sendMoney);
        confirm(); // "Wallet"
        Activity done = follow(ft);
        click(done, R.id.pass);
        book = follow(done);
        assertEquals("1375", text(book, R.id.walletAmount));
        assertEquals(4, rows(book, R.id.paymentDetails));
        assertEquals("125", rowText(book, R.id.paymentDetails, 0, R.id.trans_am));
    }

    @Test
    public void aSearchNeedsTwoDifferentDatesAndAType() {
        logIn("9123456780", "share1234");
        Activity s = openSearch();
        // Only the to-date is picked, so the from-date field error is expected.
        select(s, R.id.tType, 1);
        pick(s, R.id.tDate, 5, 2, 2024);
        click(s, R.id.go);
        assertEquals("Please Fill The from date", ((TextView) s.findViewById(R.id.fDate)).getError().toString());
        // Both dates are now 5 Feb, and equal dates are refused with a toast.
        pick(s, R.id.fDate, 5, 2, 2024);
        click(s, R.id.go);
        assertEquals("Please select different date.", ShadowToast.getTextOfLatestToast());
        select(s, R.id.tType, 0);
        // The search re-picks 1 and 5 Feb, so only type 0 is wrong; it is refused and nothing is
        // listed.
        search(s, 0, 1, 5);
        assertEquals("Please Select Transaction Type...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(s, R.id.srcpaymentDetails));
    }
}
