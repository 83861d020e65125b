/*
 * Callback that receives a latitude and longitude pair on each updateCoordinate call.
 */
package com.ralnovia.gosnadzora.interfaces;

public interface CoordinateListenerInterface {
    void updateCoordinate(double lat, double lon);
}
