/*
 * Picks how a photo becomes the wallpaper from the API level: the Set as chooser from API 9 on,
 * and, when nothing takes that chooser, the system wallpaper picker before API 19.
 */
package com.mivorio.dev623844.app743213;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

final class WallpaperCompat {
    private WallpaperCompat() {}

    /** From API 9 the photo goes through the "Set as" chooser rather than straight to WallpaperManager. */
    static boolean prefersSetAsIntent() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * When no app takes the "Set as" chooser, builds before KitKat open the system's wallpaper
     * picker; later ones set the photo directly.
     */
    static boolean hasAlternativeSetter() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    static void openAlternativeSetter(Context context) {
        // NEW_TASK lets this start from a context that is not an activity.
        context.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
