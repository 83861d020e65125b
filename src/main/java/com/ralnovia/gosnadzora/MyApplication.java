/*
 * Keeps a static reference to the running Application and, at start-up, copies the two bundled
 * database files from the assets into the app's databases directory. onCreate sets the reference
 * before it copies the files, and getApplication() returns null until then.
 */
package com.ralnovia.gosnadzora;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MyApplication extends Application
{
    private static Application application;

    public static Application getApplication()
    {
        return application;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        application = this;
        copyDatabase("GosNadzorA.db");
        copyDatabase("GosNadzorPDD.db");
    }

    /**
     * The question databases ship in assets; Room opens them from the databases directory, so
     * they are copied there once.
     */
    private void copyDatabase(String name)
    {
        File file = getDatabasePath(name);
        // A file that is already there is kept as it is, so the copy runs only while the file is
        // missing.
        if (file.exists())
            return;
        file.getParentFile().mkdirs();
        try (InputStream in = getAssets().open(name); OutputStream out = new FileOutputStream(file))
        {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
        }
        catch (IOException e)
        {
            // A failed read or write is rethrown as an unchecked exception, so the application
            // start fails.
            throw new RuntimeException(e);
        }
    }
}
