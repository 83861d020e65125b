/*
 * Serializes a Ticket with getBytes and writes the bytes to the app-private file MarathonTicket,
 * replacing any earlier save; the static helpers delete that file and check whether it exists.
 */
package com.ralnovia.gosnadzora.model;

import android.content.Context;

import java.io.File;
import java.io.OutputStream;

public class SaveTicketRunnable implements Runnable {
    private Ticket ticket;
    Context context;
    public static final String FILE_NAME = "MarathonTicket";

    public SaveTicketRunnable(Context context, Ticket ticket) {
        this.context = context;
        this.ticket = ticket;
    }

    @Override
    public void run() {
        byte[] bArray = ticket.getBytes();
        try {
            context.deleteFile(FILE_NAME);
            OutputStream out = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            try {
                out.write(bArray);
                out.flush();
            } finally {
                // Closing in finally releases the stream even when the write fails, before the
                // catch removes the file.
                out.close();
            }
        } catch (Exception e) {
            // A partial file must not count as a saved ticket.
            context.deleteFile(FILE_NAME);
        }

    }

    public static boolean deleteSavedTicket(Context context) {
        return context.deleteFile(FILE_NAME);
    }

    public static boolean ticketWasSaved(Context context) {
        // openFileOutput stores files under getFilesDir, so this checks the same file that run
        // writes.
        File file = new File(context.getFilesDir(), FILE_NAME);
        return file.exists();
    }
}
