/*
 * Single-method callback interface; implementers are registered and removed through
 * AdViewRegister.
 */
package com.ralnovia.gosnadzora.interfaces;

public interface AdViewListener {
    void showAdView();
}
