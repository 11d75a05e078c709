package com.amap.api.location;

/**
 * Stand-in for the map SDK's location callback.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
