/*
 * Stand-in for Google Maps' OnMapReadyCallback (play-services-maps), which needs Google Play
 * services and a renderer. Called back by SupportMapFragment once its map is made.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
