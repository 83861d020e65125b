/*
 * Callback that receives the result of finished background work; the caller chooses the type
 * parameter on each call.
 */
package com.ralnovia.gosnadzora.room.interfaces;

public interface IAsyncFinished {
    <T> void finished(T result);
}
