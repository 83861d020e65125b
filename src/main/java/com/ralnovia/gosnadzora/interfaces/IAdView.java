/*
 * Ad view contract for showing, hiding and stopping, with a load check and an attachable
 * IAdManager.
 */
package com.ralnovia.gosnadzora.interfaces;

public interface IAdView {
    void show();
    void hide();
    void stop();
    boolean isLoaded();
    void setAdManager(IAdManager adManager);
    void clearAdManager();
}
