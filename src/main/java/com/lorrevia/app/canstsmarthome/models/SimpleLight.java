/*
 * Device holding a read address and an int value; it lacks Dimmer's 0..100 clamp, so any int,
 * including negatives, is kept.
 */
package com.lorrevia.app.canstsmarthome.models;

public class SimpleLight extends Device {
    private int value;
    private GroupAddress readGroupAddress;

    public GroupAddress getReadGroupAddress() {
        return readGroupAddress;
    }

    public void setReadGroupAddress(GroupAddress readGroupAddress) {
        this.readGroupAddress = readGroupAddress;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
