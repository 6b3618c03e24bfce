package com.example.hp.cashtime;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hp.cashtime.Cashtime_RechargeMlm.GlobalVariables;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Login_CashTime;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import cn.pedant.SweetAlert.SweetAlertDialog;
import gateway.PaymentGateway;
import stubserver.StubServer;

/** Runs the real screens under Robolectric against the in-process stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    /**
     * One server is shared by every test in the class and is reset before each test.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @Before
    public void resetState() {
        server.reset();
        // Clears any answer a previous test set, so the gateway starts out failing payments.
        PaymentGateway.reset();
        // An AsyncTask's background part runs where execute() is called; its result comes on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected static GlobalVariables gv() {
        // The cast only works because the app's application class is GlobalVariables.
        return (GlobalVariables) RuntimeEnvironment.getApplication();
    }

    /** Delivers everything posted to the main thread (task results, dialogs, clicks). */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume, and settle() then delivers what those posted.
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return a;
    }

    /** Follows the screen that {@code from} started last, and opens it. */
    @SuppressWarnings("unchecked")
    protected static Activity follow(Activity from) {
        // This takes the intent out of the queue, so each started screen can be followed only
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), next);
        try {
            // The screen is opened with the same intent so it receives its extras.
            return open((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity a, int id, String text) {
        View v = a.findViewById(id);
        // The id may name either a TextInputLayout or the EditText itself.
        EditText e = v instanceof TextInputLayout ? ((TextInputLayout) v).getEditText() : (EditText) v;
        e.setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Settling lets the click's tasks and dialogs finish before the next assertion.
        settle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static SweetAlertDialog alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when the latest dialog is not a SweetAlertDialog, which lets callers assert that no
        // alert came up.
        return d instanceof SweetAlertDialog ? (SweetAlertDialog) d : null;
    }

    /** Presses the confirm button of the alert on show. */
    protected static void confirm() {
        alert().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        settle();
    }

    /** Logs in through the login screen, as a user does, and returns the screen it leads to. */
    protected static Activity logIn(String mobile, String password) {
        Login_CashTime login = open(Login_CashTime.class);
        // Callers cast the result to the home screen, so the login must succeed.
        type(login, R.id.userMob, mobile);
        type(login, R.id.pass, password);
        click(login, R.id.loginLayout);
        return follow(login);
    }
}
