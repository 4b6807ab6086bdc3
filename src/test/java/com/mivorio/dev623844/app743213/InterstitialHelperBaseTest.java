/*
 * Checks how the helper schedules a pending action for each ActionTiming value. It uses a minimal
 * subclass that counts the action's runs and notes how many had happened when loadAd was called.
 */
package com.mivorio.dev623844.app743213;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;

public class InterstitialHelperBaseTest {

    /** Stands for an ad SDK's interstitial: counts the action's runs and sees them from loadAd. */
    static final class Interstitial extends InterstitialHelperBase implements Runnable {
        final int state;
        final boolean loads;
        int runs;
        /**
         * Stays -1 until loadAd is called, then holds the run count at that moment, which tells
         * whether the action ran before loading.
         */
        int runsBeforeLoad = -1;

        Interstitial(int state, boolean loads) {
            this.state = state;
            this.loads = loads;
        }

        public void run() {
            runs++;
        }

        @Override protected int getState() { return state; }
        @Override protected boolean loadAd() { runsBeforeLoad = runs; return loads; }
        @Override protected boolean isLoaded() { return loads; }
        @Override protected void destroyAd() {}
        @Override protected boolean isReady() { return loads; }
        @Override protected boolean canShowFor(Activity activity) { return loads; }
    }

    /**
     * The ad passes itself as the action, and showAd must report true exactly when the ad loads.
     */
    static Interstitial shown(int state, boolean loads) {
        Interstitial ad = new Interstitial(state, loads);
        assertEquals(loads, ad.showAd(ad));
        return ad;
    }

    @Test
    public void pendingActionRunsOnceAtTheMomentItsTimingNames() {
        // With BEFORE_SHOW the action has run by the time loadAd is called, and closing does not
        // run it again.
        Interstitial before = shown(ActionTiming.BEFORE_SHOW, true);
        assertEquals(1, before.runsBeforeLoad);
        before.onAdClosed();
        assertEquals(1, before.runs);

        // With AFTER_SHOW the action has not run by loadAd, and it ends with one run after
        // closing.
        Interstitial after = shown(ActionTiming.AFTER_SHOW, true);
        assertEquals(0, after.runsBeforeLoad);
        after.onAdClosed();
        assertEquals(1, after.runs);

        // ON_CLOSE ignores a failure, and two closes still run the action only once.
        Interstitial onClose = shown(ActionTiming.ON_CLOSE, true);
        onClose.onAdFailed();
        assertEquals(0, onClose.runs);
        onClose.onAdClosed();
        onClose.onAdClosed();
        assertEquals(1, onClose.runs);

        // ON_CLOSE_OR_FAIL does not run the action on showing; it runs on the failure, and the
        // later close adds nothing.
        Interstitial onCloseOrFail = shown(ActionTiming.ON_CLOSE_OR_FAIL, true);
        assertEquals(0, onCloseOrFail.runs);
        onCloseOrFail.onAdFailed();
        onCloseOrFail.onAdClosed();
        assertEquals(1, onCloseOrFail.runs);
    }

    @Test
    public void anAdThatDoesNotLoadRunsTheActionAtOnce() {
        // When the ad does not load, both close-based timings run the action inside showAd instead
        // of waiting, and a stray close does not repeat it.
        for (int state : new int[] {ActionTiming.ON_CLOSE, ActionTiming.ON_CLOSE_OR_FAIL}) {
            Interstitial ad = shown(state, false);
            assertEquals(1, ad.runs);
            ad.onAdClosed();
            assertEquals(1, ad.runs);
        }
    }
}
