package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Reads the device location from the GPS and network providers. The constructor takes the last
 * known fix (GPS preferred over network) and asks both enabled providers for updates, which keep
 * latitude and longitude current. Both stay 0.0 until a fix exists. The caller must already hold
 * the location permissions.
 */
public class GPSTracker implements LocationListener {

    /**
     * Updates come at most once per 1000 ms, and only after a move of 10 metres or more.
     */
    private static final long MIN_TIME = 1000;
    private static final float MIN_DISTANCE = 10;

    private final Context context;
    LocationManager locationManager;
    boolean canGetLocation;
    double latitude, longitude;

    public GPSTracker(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        canGetLocation = network || gps;
        Location location = null;
        // The network fix is read first so that a GPS fix, when one exists, overwrites it below. A
        // null GPS fix keeps the network one.
        if (network) {
            // Updates are delivered on the looper of the constructing thread, so build this on a
            // thread that has a looper, such as the main thread.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME, MIN_DISTANCE, this);
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (gps) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE, this);
            Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (gpsLocation != null) {
                location = gpsLocation;
            }
        }
        if (location != null) {
            // The starting fix takes the same path as later updates.
            onLocationChanged(location);
        }
    }

    /** True when the GPS or the network provider is enabled, whether or not a fix exists yet. */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Asks the user to turn location on, with a button that opens the location settings. */
    public void showSettingsAlert() {
        // AlertDialog.Builder needs an activity context here for the dialog to show.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("GPS settings");
        alertDialog.setMessage("GPS is not enabled. Do you want to go to the settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    // The three below have no default body on older Android releases.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
