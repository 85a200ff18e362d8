/*
 * Passes one Bitmap from the editor to the preview screen through a static field. It also reads
 * and writes booleans in the app's default SharedPreferences.
 */
package com.dalvolix.tweeteditorfortweeter.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

public class Utility {

    // The snapshot of the mock-up that PreviewPostActivity shows.
    public static Bitmap myBitmap;

    public static boolean getBooleanFromSP(Context context, String key) {
        // A key that was never written reads as false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void saveBooleanInSP(Context context, String key, boolean value) {
        // apply() writes to disk in the background, but a read right after already sees the new
        // value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
