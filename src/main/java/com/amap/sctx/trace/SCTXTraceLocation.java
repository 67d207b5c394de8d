/*
 * Carries one trace point's position, accuracy, direction, height, speed and time as plain mutable
 * fields with getters and setters. Nothing is checked or converted when a value is set.
 */
package com.amap.sctx.trace;

import com.amap.api.maps.model.LatLng;

/** One point of a driver's trace. */
public class SCTXTraceLocation {
    /**
     * Null until setLocation is called; every numeric field starts at zero.
     */
    private LatLng location;
    private float accuracy;
    private float direction;
    private double height;
    private float speed;
    /**
     * getLocatetime returns whatever setLocatetime last received, unchanged.
     */
    private long locatetime;

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public long getLocatetime() {
        return locatetime;
    }

    public void setLocatetime(long locatetime) {
        this.locatetime = locatetime;
    }
}
