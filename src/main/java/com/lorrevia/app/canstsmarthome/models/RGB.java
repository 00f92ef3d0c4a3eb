/*
 * Device for an RGB light that keeps a write address and a read address for each colour channel,
 * plus the last red, green and blue ints. All members are plain accessors with no range check, so
 * channel values are not clamped the way Dimmer clamps its percentage.
 */
package com.lorrevia.app.canstsmarthome.models;

public class RGB extends Device {
    // write
    private GroupAddress redWriteGroupAddress;
    private GroupAddress greenWriteGroupAddress;
    private GroupAddress blueWriteGroupAddress;
    /**
     * Name order differs: red uses readRedGroupAddress while green and blue put the colour first,
     * and the accessor names follow the field names.
     */
    private GroupAddress readRedGroupAddress;
    private GroupAddress greenReadGroupAddress;
    private GroupAddress blueReadGroupAddress;
    /**
     * Any int is stored with no bound enforced, and the order of these fields has no effect.
     */
    private int red;
    private int blue;
    private int green;

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public int getBlue() {
        return blue;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public int getGreen() {
        return green;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public GroupAddress getReadRedGroupAddress() {
        return readRedGroupAddress;
    }

    public void setReadRedGroupAddress(GroupAddress readRedGroupAddress) {
        this.readRedGroupAddress = readRedGroupAddress;
    }

    public GroupAddress getGreenReadGroupAddress() {
        return greenReadGroupAddress;
    }

    public void setGreenReadGroupAddress(GroupAddress greenReadGroupAddress) {
        this.greenReadGroupAddress = greenReadGroupAddress;
    }

    public GroupAddress getBlueReadGroupAddress() {
        return blueReadGroupAddress;
    }

    public void setBlueReadGroupAddress(GroupAddress blueReadGroupAddress) {
        this.blueReadGroupAddress = blueReadGroupAddress;
    }

    /**
     * These are per-channel write addresses; Device's own write-address accessors are not
     * overridden here.
     */
    public GroupAddress getRedWriteGroupAddress() {
        return redWriteGroupAddress;
    }

    public void setRedWriteGroupAddress(GroupAddress redWriteGroupAddress) {
        this.redWriteGroupAddress = redWriteGroupAddress;
    }

    public GroupAddress getGreenWriteGroupAddress() {
        return greenWriteGroupAddress;
    }

    public void setGreenWriteGroupAddress(GroupAddress greenWriteGroupAddress) {
        this.greenWriteGroupAddress = greenWriteGroupAddress;
    }

    public GroupAddress getBlueWriteGroupAddress() {
        return blueWriteGroupAddress;
    }

    public void setBlueWriteGroupAddress(GroupAddress blueWriteGroupAddress) {
        this.blueWriteGroupAddress = blueWriteGroupAddress;
    }
}
