/*
 * Holds one music player's key values and performs no checks or conversion. The fields are ints
 * with no unset marker, so a value never set reads back as 0, which looks the same as a key set to
 * send 0.
 */
package com.lorrevia.app.canstsmarthome.models;

/**
 * Music remote: the value each key writes to the player's write group address.
 */
public class Music extends Device {
    /**
     * on and off are two separate values rather than one toggle, so the two power keys can send
     * different values to the same address.
     */
    private int on;
    private int off;
    private int play;
    private int forward;
    private int backward;
    private int volumUp;
    private int volumDown;

    public int getOn() {
        return on;
    }

    public void setOn(int on) {
        this.on = on;
    }

    public int getOff() {
        return off;
    }

    public void setOff(int off) {
        this.off = off;
    }

    public int getPlay() {
        return play;
    }

    public void setPlay(int play) {
        this.play = play;
    }

    public int getForward() {
        return forward;
    }

    public void setForward(int forward) {
        this.forward = forward;
    }

    public int getBackward() {
        return backward;
    }

    public void setBackward(int backward) {
        this.backward = backward;
    }

    public int getVolumUp() {
        return volumUp;
    }

    public void setVolumUp(int volumUp) {
        this.volumUp = volumUp;
    }

    public int getVolumDown() {
        return volumDown;
    }

    public void setVolumDown(int volumDown) {
        this.volumDown = volumDown;
    }
}
