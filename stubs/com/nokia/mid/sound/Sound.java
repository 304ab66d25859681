/*
 * Stand-in for the Nokia UI API's tone player, which no package registry serves. It takes the
 * tone data and the play and stop calls, and makes no sound.
 */
package com.nokia.mid.sound;

public class Sound {

    public Sound(byte[] data, int type) {
    }

    /**
     * Ignores loop, which the Nokia class uses as the number of times to play the tone.
     */
    public void play(int loop) {
    }

    public void stop() {
    }
}
