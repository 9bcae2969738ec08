/*
 * Smooths a stream of position fixes by blending each new measurement into a running estimate,
 * weighted by their variances. The first Process call, or a SetState call, seeds lat, lng,
 * variance and time. Each later Process call first grows the variance with the elapsed time. It
 * then moves the estimate toward the measurement and shrinks the variance.
 */
package com.elrotia.user.utils;

/**
 * A simple Kalman filter that smooths GPS fixes. Q is how fast the position is expected to move, in
 * metres per second.
 */
public class KalmanLatLong {

    private final float MinAccuracy = 1;
    private float Q_metres_per_second;
    private long TimeStamp_milliseconds;
    private double lat;
    private double lng;
    private float variance; // negative means no fix yet

    public KalmanLatLong(float Q_metres_per_second) {
        this.Q_metres_per_second = Q_metres_per_second;
        variance = -1;
    }

    public long get_TimeStamp() {
        return TimeStamp_milliseconds;
    }

    public double get_lat() {
        return lat;
    }

    public double get_lng() {
        return lng;
    }

    /**
     * Before any fix, the variance is -1, so this returns NaN.
     */
    public float get_accuracy() {
        return (float) Math.sqrt(variance);
    }

    public void SetState(double lat, double lng, float accuracy, long TimeStamp_milliseconds) {
        this.lat = lat;
        this.lng = lng;
        variance = accuracy * accuracy;
        this.TimeStamp_milliseconds = TimeStamp_milliseconds;
    }

    public void Process(double lat_measurement, double lng_measurement, float accuracy, long TimeStamp_milliseconds) {
        // Accuracy below 1 m is raised to 1, so the measurement variance is never zero and K stays
        // below 1.
        if (accuracy < MinAccuracy) accuracy = MinAccuracy;
        if (variance < 0) {
            SetState(lat_measurement, lng_measurement, accuracy, TimeStamp_milliseconds);
        } else {
            long TimeInc_milliseconds = TimeStamp_milliseconds - this.TimeStamp_milliseconds;
            if (TimeInc_milliseconds > 0) {
                // Example: with Q=3, a fix 2000 ms later adds 2000*9/1000 = 18 to the variance. A
                // timestamp that is not newer than the stored one leaves both the variance and the
                // time unchanged.
                variance += TimeInc_milliseconds * Q_metres_per_second * Q_metres_per_second / 1000;
                this.TimeStamp_milliseconds = TimeStamp_milliseconds;
            }
            // Example: a variance of 18 with an accuracy of 3 (variance 9) gives K = 18/27 ≈ 0.67.
            // The estimate moves two thirds of the way to the measurement, and the variance drops
            // to 6.
            float K = variance / (variance + accuracy * accuracy);
            lat += K * (lat_measurement - lat);
            lng += K * (lng_measurement - lng);
            variance = (1 - K) * variance;
        }
    }
}
