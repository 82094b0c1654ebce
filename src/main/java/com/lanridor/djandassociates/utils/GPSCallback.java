package com.lanridor.djandassociates.utils;

import android.location.Location;

// Receives GPS location updates
public interface GPSCallback {
    /**
     * Called with each new location fix.
     */
    public abstract void onGPSUpdate(Location location);
}
