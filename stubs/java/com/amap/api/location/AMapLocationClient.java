package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for the map SDK's location client: one fix from Android's LocationManager, the last
 * known one of an enabled provider, else the next one. Stopping before a fix, having no enabled
 * provider or lacking the permission reports a failure.
 */
public class AMapLocationClient {
    private final LocationManager manager;
    private AMapLocationClientOption option;
    private AMapLocationListener listener;
    private boolean waiting;

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            waiting = false;
            report(location);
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
    };

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The option is kept but nothing here reads it, so its mode and once settings change nothing;
     * the SDK client applies them when it locates.
     */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        try {
            List<String> providers = manager.getProviders(true);
            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    report(last);
                    return;
                }
            }
            if (providers.isEmpty()) {
                listener.onLocationChanged(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, 0, 0));
                return;
            }
            waiting = true;
            manager.requestSingleUpdate(providers.get(0), fixListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            listener.onLocationChanged(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, 0, 0));
        }
    }

    public void stopLocation() {
        if (waiting) {
            waiting = false;
            manager.removeUpdates(fixListener);
            listener.onLocationChanged(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, 0, 0));
        }
    }

    public void onDestroy() {
        waiting = false;
        manager.removeUpdates(fixListener);
    }

    private void report(Location location) {
        listener.onLocationChanged(new AMapLocation(0, location.getLatitude(), location.getLongitude()));
    }
}
