/*
 * Single-method callback for code that handles a back button press.
 */
package com.ralnovia.gosnadzora.interfaces;

public interface OnBackPressedListener {
    void onBackPressed();
}
