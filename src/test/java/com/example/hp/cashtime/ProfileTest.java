/*
 * Exercises account screens reached from login and the profile. These are a forgotten password
 * replaced by one sent by SMS, a password change with its checks, editing name, email and address,
 * logging out, and the QR, terms and about screens. Each change is checked on the stub server's
 * user record and, where it matters, on the local session too. Profile handlers are called
 * directly with a null view instead of through a tapped button.
 */
package com.example.hp.cashtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.example.hp.cashtime.Cashtime_RechargeMlm.Cash_Time_Main_Activity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Cash_Time_UserProfile;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Change_Password_CashTime;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Forgot_Password_Activity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Login_CashTime;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Profile_CashTime;
import com.example.hp.cashtime.Cashtime_RechargeMlm.UserQR_Code_Activity;
import com.freshpal.cashtime.About_us_Activity;
import com.freshpal.cashtime.Terms_Policy_Activity;

import org.junit.Test;

import stubserver.Store;

public class ProfileTest extends AccountSteps {

    @Test
    public void forgotPasswordSendsANewOneToLogInWith() {
        Login_CashTime login = open(Login_CashTime.class);
        click(login, R.id.frgtPass);
        Forgot_Password_Activity forgot = (Forgot_Password_Activity) follow(login);
        type(forgot, R.id.userMob, "9000000099");
        // An unknown number is answered by an alert.
        click(forgot, R.id.sendLayout);
        assertEquals("This User Not Exist", alert().getContentText());

        type(forgot, R.id.userMob, "9876543210");
        click(forgot, R.id.sendLayout);
        assertEquals("New Password Sent To Your Mobile", alert().getContentText());
        confirm();
        assertTrue(forgot.isFinishing());
        // The SMS text is the new password itself, so it must equal the stored password and log
        // the user in.
        String sent = server.lastSms("9876543210");
        assertEquals(sent, server.user("9876543210").password);
        assertTrue(logIn("9876543210", sent) instanceof Cash_Time_Main_Activity);
    }

    @Test
    public void changePasswordChecksTheOldOneAndTheRepeat() {
        Profile_CashTime profile = profileOf("9876543210", "wallet123");
        profile.changePass(null);
        Change_Password_CashTime change = (Change_Password_CashTime) follow(profile);
        type(change, R.id.oldPass, "wallet123");
        type(change, R.id.newPass, "newpass99");
        type(change, R.id.confirmPass, "newpass98");
        click(change, R.id.sendLayout);
        // A repeat that differs from the new password gives a field error on the repeat box.
        assertEquals("Password does not match", error(change, R.id.confirmPass));

        // A wrong old password with a matching repeat is refused by alert, and the stored password
        // stays as it was.
        type(change, R.id.oldPass, "not-mine1");
        type(change, R.id.confirmPass, "newpass99");
        click(change, R.id.sendLayout);
        assertEquals("Old Password Incorrect", alert().getContentText());
        assertEquals("wallet123", server.user("9876543210").password);

        type(change, R.id.oldPass, "wallet123");
        click(change, R.id.sendLayout);
        assertEquals("Password Changed Successfully", alert().getContentText());
        assertEquals("newpass99", server.user("9876543210").password);
        assertEquals("newpass99", session().getPass());
        // The new password must not appear in the query string; String.valueOf turns a missing
        // query into "null" so the check still runs.
        assertFalse(String.valueOf(server.lastQuery("/api/changepassword")).contains("newpass99"));
    }

    @Test
    public void editTheProfile() {
        Profile_CashTime profile = profileOf("9876543210", "wallet123");
        profile.Userprofile(null);
        Cash_Time_UserProfile edit = (Cash_Time_UserProfile) follow(profile);
        assertEquals("9876543210", text(edit, R.id.userMob));
        assertEquals("12 Park Street, New Delhi", ((android.support.design.widget.TextInputLayout)
                edit.findViewById(R.id.userAddress)).getEditText().getText().toString());
        // Another user already has this email, so the save is refused.
        type(edit, R.id.userEmail, "priya@example.com");
        click(edit, R.id.saveLayout);
        assertEquals("Email Id Already Used", alert().getContentText());

        type(edit, R.id.userName, "Ravinder");
        type(edit, R.id.userEmail, "ravinder@example.com");
        type(edit, R.id.userAddress, "9 Ring Road, Delhi");
        click(edit, R.id.saveLayout);
        assertEquals("Profile Updated Successfully", alert().getContentText());
        Store.User u = server.user("9876543210");
        assertEquals("Ravinder", u.name);
        assertEquals("ravinder@example.com", u.email);
        assertEquals("9 Ring Road, Delhi", u.address);
        // Both the stored record and the app's own copy of the name take the new name.
        assertEquals("Ravinder", gv().getUserName());
    }

    @Test
    public void logOutFromTheProfile() {
        Profile_CashTime profile = profileOf("9876543210", "wallet123");
        assertEquals("Ravi", text(profile, R.id.username));
        click(profile, R.id.signout);
        // Signing out clears the session and closes the profile; the profile opened after it shows
        // the sign-in text and hides the sign-out button.
        assertFalse(session().isUserLoggedIn());
        assertTrue(profile.isFinishing());
        Profile_CashTime after = (Profile_CashTime) follow(profile);
        assertEquals(View.VISIBLE, after.findViewById(R.id.signlogintext).getVisibility());
        assertEquals(View.GONE, after.findViewById(R.id.signout).getVisibility());
    }

    @Test
    public void myQrCodeAboutAndTermsOpen() {
        Profile_CashTime profile = profileOf("9123456780", "share1234");
        profile.MyQRCODE(null);
        UserQR_Code_Activity qr = (UserQR_Code_Activity) follow(profile);
        assertEquals("Priya Sharma", text(qr, R.id.userName));
        assertEquals("9123456780", text(qr, R.id.userMob));
        // The QR payload is the mobile and the first name joined by "|".
        assertEquals("9123456780|Priya", gv().getQrCode());
        // The image must hold a generated bitmap.
        assertNotNull(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrImage)).getDrawable()).getBitmap());

        profile.terms(null);
        Terms_Policy_Activity terms = (Terms_Policy_Activity) follow(profile);
        // Terms and about are checked only for showing some text.
        assertFalse(text(terms, R.id.text).isEmpty());
        profile.aboutus(null);
        About_us_Activity about = (About_us_Activity) follow(profile);
        assertFalse(text(about, R.id.text).isEmpty());
    }
}
