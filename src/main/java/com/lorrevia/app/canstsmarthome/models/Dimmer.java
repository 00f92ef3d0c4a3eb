/*
 * Dimmer device holding a read address and a percentage that its setter keeps within 0..100.
 */
package com.lorrevia.app.canstsmarthome.models;

public class Dimmer extends Device {
    private int percentValue;
    private GroupAddress readGroupAddress;

    public GroupAddress getReadGroupAddress() {
        return readGroupAddress;
    }

    public void setReadGroupAddress(GroupAddress readGroupAddress) {
        this.readGroupAddress = readGroupAddress;
    }

    public int getPercentValue() {
        return percentValue;
    }

    /**
     * The value is stored first, then replaced at the bounds: 150 becomes 100, -5 becomes 0, and
     * 42 stays 42.
     */
    public void setPercentValue(int value) {
        this.percentValue = value;
        if (value < 0)
            this.percentValue = 0;
        else if (value > 100)
            this.percentValue = 100;
    }


}
