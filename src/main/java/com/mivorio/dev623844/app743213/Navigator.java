/*
 * Opens another screen by way of the interstitial: the start call is wrapped in a Runnable that
 * AdManager runs when its timing allows.
 */
package com.mivorio.dev623844.app743213;

import android.app.Activity;
import android.content.Intent;

final class Navigator {
    private Navigator() {}

    /** Starts the screen once the interstitial lets its action run. */
    static void start(final Activity activity, final Intent intent) {
        AdManager.showInterstitial(activity, new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
