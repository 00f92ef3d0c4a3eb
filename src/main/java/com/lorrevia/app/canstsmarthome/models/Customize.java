package com.lorrevia.app.canstsmarthome.models;

/**
 * One step of a scenario (ManualScene): a value for one group address.
 */
public class Customize {
    private GroupAddress writeGroupAddress;
    private int value;

    public GroupAddress getWriteGroupAddress() {
        return writeGroupAddress;
    }

    public void setWriteGroupAddress(GroupAddress writeGroupAddress) {
        this.writeGroupAddress = writeGroupAddress;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
