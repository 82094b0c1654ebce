package com.lanridor.djandassociates.utils;

import android.location.Location;

// Receives GPS location updates
public interface GPSCallback {
    /**
     * Called with each new location fix.
     */
    void onGPSUpdate(Location location);
}
