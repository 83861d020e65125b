/*
 * Manager callbacks, each given the AbstractAd concerned, for loading, load failure and advancing.
 */
package com.ralnovia.gosnadzora.interfaces;

import com.ralnovia.gosnadzora.abstracts.AbstractAd;

public interface IAdManager {
    void next(AbstractAd ad);
    void onLoad(AbstractAd ad);
    void onFailLoad(AbstractAd ad);
}
