/*
 * Keeps one lazily built instance per process; getInstance is synchronized, so first calls on
 * several threads still share one object, and the context is not used.
 */
package com.mivorio.dev623844.app743213;

import android.content.Context;

/** The viewer's settings, one per process, handed to each page. */
public final class PhotoSettings {
    private static PhotoSettings instance;

    private PhotoSettings() {}

    public static synchronized PhotoSettings getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoSettings();
        }
        return instance;
    }
}
