package com.dalnerex.kishan.Gps;

import android.location.Location;

public interface UpdateLocation {
    /**
     * <p>
     * Get the Location in call back using the listener on caller to show it.
     * </p>
     * @param location Current device location
     */
    void updateLocation(Location location);
}
