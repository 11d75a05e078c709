package com.amap.api.location;

/**
 * Stand-in for the map SDK's location options. The stand-in client always takes one fix.
 */
public class AMapLocationClientOption {
    public enum AMapLocationMode {
        /**
         * Only this mode exists here, while the SDK's mode enum also has Battery_Saving and
         * Device_Sensors.
         */
        Hight_Accuracy
    }

    private AMapLocationMode locationMode;
    private boolean onceLocation;
    private boolean onceLocationLatest;

    public void setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public void setOnceLocationLatest(boolean onceLocationLatest) {
        this.onceLocationLatest = onceLocationLatest;
    }
}
