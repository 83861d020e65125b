/*
 * Ticket numbered 0 for the given category, whose create adds no questions or answers.
 */
package com.ralnovia.gosnadzora.model;

import android.content.Context;

public class MarathonTicket extends Ticket {

    public MarathonTicket(Context context, byte category, boolean bJumble) {
        super(context, 0, category, bJumble);
    }

    @Override
    public void create() {

    }
}
