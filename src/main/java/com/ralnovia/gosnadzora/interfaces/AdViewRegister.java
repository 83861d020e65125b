/*
 * Adds and removes AdViewListener instances, one listener per call.
 */
package com.ralnovia.gosnadzora.interfaces;

public interface AdViewRegister {
    void registerListener(AdViewListener adViewListener);
    void deleteListener(AdViewListener adViewListener);
}
