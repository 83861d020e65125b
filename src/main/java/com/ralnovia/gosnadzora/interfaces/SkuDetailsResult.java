/*
 * Callback that delivers a Bundle of SKU details together with a String id.
 */
package com.ralnovia.gosnadzora.interfaces;

import android.os.Bundle;

public interface SkuDetailsResult {
    void onSkuDetailsResult(Bundle skuDetails, String id);
}
