/*
 * The constructor registers this listener with each enabled provider and seeds the fix from a last
 * known location. Later onLocationChanged replaces that fix. The getters read the stored fix and
 * fall back to 0.0 without one. Callers check canGetLocation first and call showSettingsAlert when
 * it is false.
 */
package com.eltera.map;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

/** The device's position from the GPS or network provider, whichever is on. */
public class GPSTracker implements LocationListener {

    private final Context context;
    /**
     * This becomes true as soon as one provider is enabled, even before any fix is known, so true
     * can still come with 0.0 coordinates. It is set only in the constructor.
     */
    private boolean canGetLocation = false;
    private Location location;

    @SuppressLint("MissingPermission")
    public GPSTracker(Context context) {
        this.context = context;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried before network, so the seed fix is GPS's last known location; the network
        // one is used only when GPS gave null.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager != null && manager.isProviderEnabled(provider)) {
                canGetLocation = true;
                try {
                    // Updates are asked for at most every 60000 ms and 10 metres of movement, and
                    // both enabled providers stay registered.
                    manager.requestLocationUpdates(provider, 60000, 10, this);
                    if (location == null) {
                        location = manager.getLastKnownLocation(provider);
                    }
                } catch (SecurityException e) {
                    // Without location permission the request throws; this is only logged, and
                    // canGetLocation is already true.
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        // With no fix, 0.0 comes back, which looks the same as a real position at latitude and
        // longitude zero.
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    /** Offers the location settings when no provider is on. */
    public void showSettingsAlert() {
        new AlertDialog.Builder(context)
                .setTitle("GPS settings")
                .setMessage("GPS is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // This opens the system location settings. A provider switched on there is
                        // seen only by a tracker built afterwards, since the constructor checks
                        // providers once.
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each update replaces the stored fix, from whichever registered provider delivered it.
        this.location = location;
    }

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
