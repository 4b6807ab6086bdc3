/*
 * Finds a screen's index by matching its fully qualified class name against the names the screen
 * declares; if a name appears twice, the first match wins.
 */
package com.mivorio.dev623844.app743213;

import java.util.Arrays;

final class IdResolver {
    private IdResolver() {}

    /** The screen's position in its activity classes, or -1 when it is not listed. */
    static int resolve(MivorioActivity activity) {
        return Arrays.asList(activity.getActivityClasses()).indexOf(activity.getClass().getName());
    }
}
