/*
 * Holds only the playback states a player can report, as an enum.
 */
package com.mivorio.dev623844.app743213;

public class AudioService {
    public enum State { Preparing, Playing, Paused, Stopped }
}
