/*
 * Callback for a tap on a photo, given that photo's index.
 */
package com.mivorio.dev623844.app743213;

public interface PhotoClickListener {
    void openContent(int index);
}
