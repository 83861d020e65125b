/*
 * Runs StartApp through JUnitCore from main, so the Robolectric runner sets up the Android
 * environment that the single test needs. The test binds the billing service first, so that a bind
 * made during startup finds it. It then builds GeneralActivity through its full setup and lets the
 * main looper finish. After that it lays the window's decor view out at 1080 by 1920 pixels,
 * prints its visible texts and saves it as target/screen.png.
 */
package com.ralnovia.gosnadzora;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.StandInBillingService;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's host: starts GeneralActivity under Robolectric with the stand-in store bound, prints the visible
 * texts of the screen and writes target/screen.png. Run as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
    public static void main(String[] args)
    {
        // Running the class through JUnitCore lets RunWith and GraphicsMode apply, which calling
        // start() directly would not.
        Result result = new JUnitCore().run(StartApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // Robolectric's main thread never ends, so the JVM is ended here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception
    {
        bindStore(new StandInBillingService());
        GeneralActivity activity = Robolectric.buildActivity(GeneralActivity.class).setup().get();
        // Lets queued main-thread work such as fragment transactions finish before the screen is
        // captured.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // Measures and lays out the decor view at an exact size; a view that was never laid out
        // would draw into an empty area.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        // Under NATIVE graphics mode, drawing into this bitmap produces real pixels.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        print(screen);
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // PNG is lossless, so the quality of 100 has no effect on the result.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /** Hands the store to the bind intent the app uses, as the device's store app would answer it. */
    static void bindStore(StandInBillingService store)
    {
        // The intent has to match the action and package the app binds with, or the shadow hands
        // back no service.
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(billing,
                new ComponentName("com.android.vending", "InAppBillingService"), store);
    }

    private static void print(View view)
    {
        // Invisible and gone subtrees are skipped whole; non-empty TextView texts print
        // depth-first in child order.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
