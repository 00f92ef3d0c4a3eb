/*
 * Device for a curtain with two write addresses, one for up/down and one for stop/adjust, plus an
 * int orientaion; it declares no read address.
 */
package com.lorrevia.app.canstsmarthome.models;

public class Curtain extends Device {
    private GroupAddress writeUpDownGroupAddress;
    private GroupAddress writeStopAdjustGroupAddress;
    /**
     * Any int is stored as given, with no range check.
     */
    private int orientaion;

    public GroupAddress getWriteUpDownGroupAddress() {
        return writeUpDownGroupAddress;
    }

    public void setWriteUpDownGroupAddress(GroupAddress writeUpDownGroupAddress) {
        this.writeUpDownGroupAddress = writeUpDownGroupAddress;
    }

    public GroupAddress getWriteStopAdjustGroupAddress() {
        return writeStopAdjustGroupAddress;
    }

    public void setWriteStopAdjustGroupAddress(GroupAddress writeStopAdjustGroupAddress) {
        this.writeStopAdjustGroupAddress = writeStopAdjustGroupAddress;
    }

    public int getOrientaion() {
        return orientaion;
    }

    public void setOrientaion(int orientaion) {
        this.orientaion = orientaion;
    }
}
