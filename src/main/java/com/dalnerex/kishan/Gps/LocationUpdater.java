/*
 * Tracks the device location through Android's LocationManager and passes each fix to an
 * UpdateLocation listener. The constructor looks up the LocationManager from the given Context.
 * getLocation then checks which providers are on, makes sure the fine-location permission is
 * granted, registers this object for updates and reads the last known fix. Every fix, whether
 * cached or live, reaches the listener through onLocationChanged. A caller must call
 * stopGpsService to unregister, because updates keep arriving until removeUpdates is called.
 */
package com.dalnerex.kishan.Gps;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import static android.content.ContentValues.TAG;

/**
 * <p>
 * Handle Location updates using LocationManager class
 */

public class LocationUpdater extends Service implements LocationListener {

    /**
     * Zero metres means updates are limited only by the time interval, never by distance moved.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 0;
    private static final long MIN_TIME_BW_UPDATES = 1000;   //1 sec
    /**
     * Request code handed to requestPermissions; the hosting activity receives it back with the
     * permission result.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 5;
    // flag for GPS status
    boolean isGPSEnabled = false;
    // flag for network status
    boolean isNetworkEnabled = false;
    private Location location;
    private Context mContext;
    private UpdateLocation mListener;
    private LocationManager locationManager;

    /**
     * mContext must be an Activity, because getLocation casts it to Activity before checking
     * permissions; any other Context makes that cast throw.
     */
    public LocationUpdater(Context mContext, UpdateLocation mListener) {
        this.mContext = mContext;
        this.mListener = mListener;
        initializeLocationManager();
    }

    /**
     * <p>
     * Check if location is enabled on device
     *
     * @return true or false
     */
    public boolean isLocationEnabled() {
        // Reflects the provider flags from the last getLocation call and is false before the first
        // call.
        return isGPSEnabled || isNetworkEnabled;
    }

    private boolean isLocationEnabled;

    /**
     * <p>
     * Get user's current location using Location manager class.
     */
    public void getLocation() {
        // getting GPS status
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // getting network status
        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // GPS is tried first, requesting a fix every 1000 ms, and its cached fix is stored in
        // location.
        if (isGPSEnabled) {
            isLocationEnabled = true;
            // When the permission is missing, the check only starts a request and returns false,
            // so no updates are registered on this call; updates begin only on a later getLocation
            // call after the user grants it.
            if (checkLocationPermission((Activity) mContext)) {
                if (locationManager != null) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                            MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            }
        }
        // The network provider is registered only when GPS gave no cached fix. If GPS did give
        // one, that fix is sent to the listener right away. With the network provider off, a
        // cached GPS fix is stored but not delivered here, and the listener hears only from later
        // updates.
        if (isNetworkEnabled) {
            isLocationEnabled = true;
            if (checkLocationPermission((Activity) mContext)) {
                if (location == null) {
                    if (locationManager != null) {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                } else {
                    onLocationChanged(location);
                }
            }
        }
    }

    /**
     * Checks for location permission and requests it if it is missing.
     *
     * @param context Context of the calling activity
     * @return boolean True if has permission and false if not
     */
    private boolean checkLocationPermission(Activity context) {
        // A null activity counts as not permitted, and no request is made.
        if (context != null) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // Both branches make the same request with code 5, so the rationale check does not
                // change behaviour.
                if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ActivityCompat.requestPermissions(context,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            MY_PERMISSIONS_REQUEST_LOCATION);
                } else {
                    ActivityCompat.requestPermissions(context,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            MY_PERMISSIONS_REQUEST_LOCATION);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // mListener must be non-null, because every fix is forwarded here without a check.
        mListener.updateLocation(location);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this service impossible to bind.
        return null;
    }

    /**
     * <p>
     * Initializes the LocationManager.
     */
    private void initializeLocationManager() {
        Log.e(TAG, "initializeLocationManager");
        if (locationManager == null) {
            locationManager = (LocationManager) mContext
                    .getSystemService(Context.LOCATION_SERVICE);
        }
    }

    /**
     * <p>
     * stop using the listeners.
     */
    public void stopGpsService() {
        // Removes this listener from both the GPS and network registrations at once.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

}
