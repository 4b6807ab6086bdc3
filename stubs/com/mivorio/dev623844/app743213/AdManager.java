/*
 * showInterstitial remembers its activity only through a weak reference and hands the action to
 * the helper; onInterstitialFinished later reloads ads on that activity if it still exists and is
 * a MivorioActivity.
 */
package com.mivorio.dev623844.app743213;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the ad network, which is not rebuilt here: it serves no ad. Banner layouts stay
 * empty, and the interstitial has no ad to load, so its pending action runs at once.
 */
final class AdManager {
    private AdManager() {}

    private static WeakReference<Activity> shownFrom = new WeakReference<Activity>(null);

    private static final InterstitialHelperBase interstitial = new InterstitialHelperBase() {
        @Override
        protected int getState() {
            return ActionTiming.ON_CLOSE_OR_FAIL;
        }

        @Override
        protected boolean isLoaded() {
            return false;
        }

        /** There is no ad network to load from. */
        @Override
        protected boolean loadAd() {
            return false;
        }

        @Override
        protected void destroyAd() {
        }

        @Override
        protected boolean isReady() {
            return false;
        }

        @Override
        protected boolean canShowFor(Activity activity) {
            return false;
        }
    };

    /** Hides the banner layout of a screen that has ads off; otherwise leaves it empty. */
    static void loadBanner(MivorioActivity activity, LinearLayout layout, MivorioActivity.AdConfig.Position position) {
        if (layout != null && !activity.isAdEnabled()) {
            layout.setVisibility(View.GONE);
        }
    }

    static void showInterstitial(Activity activity, Runnable action) {
        shownFrom = new WeakReference<Activity>(activity);
        interstitial.showAd(action);
    }

    /** The screen the interstitial was shown from reloads its ads. */
    static void onInterstitialFinished() {
        Activity activity = shownFrom.get();
        if (activity instanceof MivorioActivity) {
            ((MivorioActivity) activity).reloadAds();
        }
    }
}
