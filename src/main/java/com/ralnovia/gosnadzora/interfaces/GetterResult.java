package com.ralnovia.gosnadzora.interfaces;

/**
 * Callback carrying a content count and a cache lifetime in seconds.
 */
public interface GetterResult {
    void getterResult(int numberContent, int timeCacheSeconds);
}
