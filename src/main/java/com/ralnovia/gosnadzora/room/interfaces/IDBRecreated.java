/*
 * Callback for database recreation: it supplies a Context and is told whether files were deleted.
 */
package com.ralnovia.gosnadzora.room.interfaces;

import android.content.Context;

public interface IDBRecreated {
    Context getContext();
    void recreatedFinish(boolean filesDeleted);
}
