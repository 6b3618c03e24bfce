package com.example.hp.cashtime;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;

/** Steps the recharge, bill, wallet, passbook and nearby tests share. */
public abstract class MoneySteps extends JobTestBase {

    /** Presses the cancel button of the alert on show (the second choice, e.g. "Wallet"). */
    protected static void cancelButton() {
        alert().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        settle();
    }

    /** Types a promo code into the pay screen's promo dialog and applies it. */
    protected static void applyPromo(Activity pay, String code) {
        click(pay, R.id.promo);
        // The promo dialog of the pay screens is a plain AlertDialog, not a SweetAlertDialog.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) d.findViewById(R.id.otp)).setText(code);
        d.findViewById(R.id.topverify).performClick();
        settle();
    }

    /** A row of a list as its adapter builds it. */
    protected static View row(Activity a, int listId, int position) {
        ListView list = a.findViewById(listId);
        ListAdapter ad = list.getAdapter();
        assertNotNull("the list has no rows", ad);
        // The row is built fresh with no recycled view, so the list need not be laid out.
        return ad.getView(position, null, list);
    }

    protected static int rows(Activity a, int listId) {
        ListAdapter ad = ((ListView) a.findViewById(listId)).getAdapter();
        // Zero when the list has no adapter yet, for example before any rows loaded.
        return ad == null ? 0 : ad.getCount();
    }

    protected static String rowText(Activity a, int listId, int position, int id) {
        return ((TextView) row(a, listId, position).findViewById(id)).getText().toString();
    }

    protected static String error(Activity a, int id) {
        CharSequence e = ((TextInputLayout) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /** The text of a TextInputLayout's field. */
    protected static String field(Activity a, int id) {
        return ((TextInputLayout) a.findViewById(id)).getEditText().getText().toString();
    }

    protected static void select(Activity a, int spinnerId, int position) {
        ((Spinner) a.findViewById(spinnerId)).setSelection(position);
        // Settling delivers the item-selected callback that setSelection posts.
        settle();
    }

    /** True when no screen of the app was started (permission requests do not count). */
    protected static boolean noScreenStarted(Activity a) {
        // This drains every started intent, so a later follow from the same screen finds nothing.
        // Intents with no component are skipped.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            if (i.getComponent() != null) return false;
        return true;
    }

    protected static long wallet(String mobile) {
        return server.user(mobile).wallet;
    }
}
