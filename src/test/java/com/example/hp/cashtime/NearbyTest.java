/*
 * Drives the nearby-shops screen under Robolectric. Location permission is granted through the
 * shadow application, the shadow location manager gets a GPS fix, and the screen is polled until
 * its shop list fills. Each row's description is joined into one string so a whole list can be
 * compared at once. The tests narrow the list by the distance spinner and a category chip, use a
 * row's call, directions and pay buttons, and check both wallets after paying. They also cover
 * permission arriving after start-up, leaving before any fix, and an amount over the
 * single-payment limit.
 */
package com.example.hp.cashtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hp.cashtime.Cashtime_RechargeMlm.NearBy_cActivity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Xnumber_payment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

public class NearbyTest extends MoneySteps {

    /** Opens the nearby screen at Connaught Place, New Delhi, and lets it find the location. */
    private static NearBy_cActivity openNearby() throws InterruptedException {
        // Permission and GPS are both in place before the screen is built, so it starts with them.
        grantLocation();
        gps(true);
        return waitForShops(open(NearBy_cActivity.class));
    }

    private static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The GPS on, at Connaught Place unless {@code fix} is false. */
    private static ShadowLocationManager gps(boolean fix) {
        // With fix false the provider is still enabled but no location is simulated, so the screen
        // stays waiting; the shadow is returned so a caller can count its listeners.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager gps = shadowOf(lm);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.6139);
        here.setLongitude(77.2090);
        if (fix) gps.simulateLocation(here);
        return gps;
    }

    private static NearBy_cActivity waitForShops(NearBy_cActivity n) throws InterruptedException {
        // Polls at most 100 times with a 100 ms sleep, about 10 s in all, and stops at the first
        // row; if nothing loads the screen is still returned and the caller's list assertion
        // fails.
        for (int i = 0; i < 100 && rows(n, R.id.nearbyShopList) == 0; i++) { // it looks every 1.5 s
            Thread.sleep(100);
            settle();
        }
        return n;
    }

    private static String shops(Activity n) {
        StringBuilder b = new StringBuilder();
        // Rows are joined with ", ", so an empty list gives "" and a single shop gives just its
        // name.
        for (int i = 0; i < rows(n, R.id.nearbyShopList); i++)
            b.append(i > 0 ? ", " : "").append(rowText(n, R.id.nearbyShopList, i, R.id.desc));
        return b.toString();
    }

    private static void tapCategory(Activity n, String name) {
        LinearLayout chips = n.findViewById(R.id.catlist);
        // Every chip whose label matches exactly is clicked; with no match nothing is clicked, but
        // the looper is still settled.
        for (int i = 0; i < chips.getChildCount(); i++)
            if (((TextView) chips.getChildAt(i).findViewById(R.id.name)).getText().toString().equals(name))
                chips.getChildAt(i).performClick();
        settle();
    }

    @Test
    public void shopsByDistanceAndCategory() throws InterruptedException {
        logIn("9876543210", "wallet123");
        NearBy_cActivity n = openNearby();
        assertEquals(3, ((LinearLayout) n.findViewById(R.id.catlist)).getChildCount());
        assertEquals("Fresh Mart, Care Pharmacy, Spice Kitchen, Corner Store", shops(n)); // within 10 km
        assertEquals("0.7 kms", rowText(n, R.id.nearbyShopList, 0, R.id.trans_am));
        // The 2 km choice keeps only the first row, the one shown at 0.7 km, so the list is
        // expected nearest first.
        select(n, R.id.tType, 1);
        assertEquals("Fresh Mart", shops(n)); // 2 km
        select(n, R.id.tType, 2);
        assertEquals("Fresh Mart, Care Pharmacy, Spice Kitchen", shops(n)); // 5 km
        tapCategory(n, "Pharmacy");
        assertEquals("Care Pharmacy", shops(n));
    }

    @Test
    public void shopsLoadOnceTheLocationPermissionIsGranted() throws InterruptedException {
        // Only the GPS is set up here, so the screen starts without location permission.
        gps(true);
        ActivityController<NearBy_cActivity> c = Robolectric.buildActivity(NearBy_cActivity.class).setup();
        settle();
        // The shadow application grants the permissions before the result is delivered, so any
        // permission check made while handling it agrees with the granted results.
        grantLocation();
        c.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        settle();
        assertEquals("Fresh Mart, Care Pharmacy, Spice Kitchen, Corner Store", shops(waitForShops(c.get())));
    }

    @Test
    public void leavingBeforeALocationFixStopsLooking() throws InterruptedException {
        grantLocation();
        ShadowLocationManager gps = gps(false);
        ActivityController<NearBy_cActivity> c = Robolectric.buildActivity(NearBy_cActivity.class).setup();
        settle();
        c.pause().stop().destroy();
        settle();
        // The count is taken after destroy, so the check fails only if the screen's poll registers
        // a new listener once it is gone.
        int trackers = gps.getLocationUpdateListeners().size();
        Thread.sleep(3200); // two more ticks of the 1.5 s poll
        settle();
        assertEquals(trackers, gps.getLocationUpdateListeners().size());
    }

    @Test
    public void payCallAndFindTheWayToAShop() throws InterruptedException {
        logIn("9876543210", "wallet123");
        NearBy_cActivity n = openNearby();
        tapCategory(n, "Pharmacy");
        View shop = row(n, R.id.nearbyShopList, 0);
        shop.findViewById(R.id.call).performClick();
        // getNextStartedActivity consumes the recorded intent, so the next call returns the
        // directions intent, not the call again.
        Intent call = shadowOf(n).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9988776655", call.getDataString());
        shop.findViewById(R.id.dir).performClick();
        Intent way = shadowOf(n).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, way.getAction());
        // The link carries the shop's own coordinates, not the simulated GPS position.
        assertEquals("http://maps.google.com/maps?q=loc:28.63,77.22 (Your Distance)", way.getDataString());
        shop.performClick();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.pay).getVisibility());
        shop.findViewById(R.id.pay).performClick();
        Activity pay = follow(n);
        assertTrue(pay instanceof Xnumber_payment);
        assertEquals("9988776655", field(pay, R.id.phoneNumber));
        type(pay, R.id.Amount, "150");
        type(pay, R.id.Purpose, "Medicines");
        click(pay, R.id.send);
        confirm(); // "Wallet"
        follow(pay);
        // Paying 150 moves it between wallets: the shop's 300 becomes 450 and the payer's 5000
        // becomes 4850.
        assertEquals(450, wallet("9988776655"));
        assertEquals(4850, wallet("9876543210"));
    }

    @Test
    public void aShopPaymentOverTheLimitIsRefused() {
        logIn("9876543210", "wallet123");
        gv().setOtherMob("9988776655");
        Activity pay = open(Xnumber_payment.class);
        // Eleven digits is more than an int can hold as well as over the limit; the screen must
        // answer with the limit message and start nothing.
        type(pay, R.id.Amount, "12345678901");
        click(pay, R.id.send);
        assertEquals("You can only send up to \u20b95000 at a time.", error(pay, R.id.Amount));
        assertTrue(noScreenStarted(pay));
    }
}
