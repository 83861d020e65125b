package com.ralnovia.gosnadzora.abstracts;

import com.ralnovia.gosnadzora.interfaces.IAdView;

/**
 * An ad view driven by an IAdManager.
 */
public abstract class AbstractAd implements IAdView {
}
