package com.autonavi.minimap.ajx3.core;

/** A function handed over from the JS side, kept to be called back. */
public interface JsFunctionCallback {
}
