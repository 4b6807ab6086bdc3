/*
 * Names the four moments at which an interstitial may run the action it was handed, as plain int
 * constants.
 */
package com.mivorio.dev623844.app743213;

/** When an interstitial runs its pending action. */
final class ActionTiming {
    private ActionTiming() {}

    static final int BEFORE_SHOW = 0;
    static final int AFTER_SHOW = 1;
    static final int ON_CLOSE = 2;
    static final int ON_CLOSE_OR_FAIL = 3;
}
