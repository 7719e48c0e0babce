// Stand-in for the ad logger: writes to the Android log.
package net.uuapps.ad;

import android.util.Log;

public class AdLogger {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
