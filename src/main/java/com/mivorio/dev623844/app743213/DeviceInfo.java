/*
 * Tells whether the running Android build is too old for the wallpaper screens, by comparing its
 * API level.
 */
package com.mivorio.dev623844.app743213;

import android.os.Build;

final class DeviceInfo {
    private DeviceInfo() {}

    /** Both screens set wallpapers through WallpaperManager, which arrived in API 5. */
    static boolean isWallpaperUnsupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
