// Stand-in for the AppCompat library's AppCompatActivity (android.support.v7.app): a FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Adds none of the library's support action bar methods.
 */
public class AppCompatActivity extends FragmentActivity
{
}
