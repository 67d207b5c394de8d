/*
 * A generic single-method interface: callback is handed one result of type T.
 */
package com.autonavi.common;

/** Receives one result. */
public interface Callback<T> {
    void callback(T result);
}
