package com.ralnovia.gosnadzora.room.util;

/**
 * Booleans as the 0/1 integers stored in the A1..A4 columns.
 */
public class RoomConverter {
    /**
     * true is stored as 1 and false as 0.
     */
    public int boolToInt(boolean value) {
        return value ? 1 : 0;
    }
}
