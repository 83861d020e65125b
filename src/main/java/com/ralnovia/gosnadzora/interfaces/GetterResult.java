package com.ralnovia.gosnadzora.interfaces;

/**
 * Callback carrying the id of the dialog that asked and the user's choice.
 */
public interface GetterResult {
    void getterResult(int id, int result);
}
