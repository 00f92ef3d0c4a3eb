/*
 * Holds the state and bus addressing for one air-conditioning device: a boolean power flag and an
 * int tempreture as current values, four GroupAddress references split into read and write for the
 * general channel and for temperature, and int settings for fan speed, mode, swing, range and
 * on/off. Every member is a plain getter or setter that stores or returns its field unchanged,
 * with no validation and no link between fields. Nothing here keeps tempreture within min and max
 * or ties power to on and off.
 */
package com.lorrevia.app.canstsmarthome.models;

public class AirCondition extends Device {

    private boolean power;
    /**
     * Stored exactly as setTempreture receives it, with no clamping, unlike
     * Dimmer.setPercentValue.
     */
    private int tempreture;
    /**
     * The general channel has separate read and write addresses, and only the write pair overrides
     * Device accessors.
     */
    private GroupAddress readGroupAddress;
    private GroupAddress writeGroupAddress;
    /**
     * Temperature has its own read and write addresses, kept apart from the general pair above.
     */
    private GroupAddress readTempAddress;
    private GroupAddress writeTempAddress;
    /**
     * The int settings from here down are stored as given, and no method in this class reads them.
     */
    private int speed1;
    private int speed2;
    private int speed3;
    private int cold;
    private int heat;
    private int dry;
    private int modeauto;
    private int leftright;
    private int updown;
    private int stop;
    private int sweptauto;
    /**
     * setTempreture does not apply min, max or step, so any bounds or stepping has to use these
     * values outside this class.
     */
    private int min;
    private int max;
    private int step;
    /**
     * off and on are ints separate from the boolean power field, and neither setter changes the
     * other.
     */
    private int off;
    private int on;

    public boolean isPower() {
        return power;
    }

    public void setPower(boolean power) {
        this.power = power;
    }

    public int getTempreture() {
        return tempreture;
    }

    public void setTempreture(int tempreture) {
        this.tempreture = tempreture;
    }

    public GroupAddress getReadGroupAddress() {
        return readGroupAddress;
    }

    public void setReadGroupAddress(GroupAddress readGroupAddress) {
        this.readGroupAddress = readGroupAddress;
    }

    /**
     * Because this overrides Device's accessor, code holding this object as a Device reads and
     * writes this class's private writeGroupAddress rather than any address Device keeps itself.
     */
    @Override
    public GroupAddress getWriteGroupAddress() {
        return writeGroupAddress;
    }

    @Override
    public void setWriteGroupAddress(GroupAddress writeGroupAddress) {
        this.writeGroupAddress = writeGroupAddress;
    }

    public GroupAddress getReadTempAddress() {
        return readTempAddress;
    }

    public void setReadTempAddress(GroupAddress readTempAddress) {
        this.readTempAddress = readTempAddress;
    }

    public GroupAddress getWriteTempAddress() {
        return writeTempAddress;
    }

    public void setWriteTempAddress(GroupAddress writeTempAddress) {
        this.writeTempAddress = writeTempAddress;
    }

    public int getSpeed1() {
        return speed1;
    }

    public void setSpeed1(int speed1) {
        this.speed1 = speed1;
    }

    public int getSpeed2() {
        return speed2;
    }

    public void setSpeed2(int speed2) {
        this.speed2 = speed2;
    }

    public int getSpeed3() {
        return speed3;
    }

    public void setSpeed3(int speed3) {
        this.speed3 = speed3;
    }

    public int getCold() {
        return cold;
    }

    public void setCold(int cold) {
        this.cold = cold;
    }

    public int getHeat() {
        return heat;
    }

    public void setHeat(int heat) {
        this.heat = heat;
    }

    public int getDry() {
        return dry;
    }

    public void setDry(int dry) {
        this.dry = dry;
    }

    public int getModeauto() {
        return modeauto;
    }

    public void setModeauto(int modeauto) {
        this.modeauto = modeauto;
    }

    public int getLeftright() {
        return leftright;
    }

    public void setLeftright(int leftright) {
        this.leftright = leftright;
    }

    public int getUpdown() {
        return updown;
    }

    public void setUpdown(int updown) {
        this.updown = updown;
    }

    public int getStop() {
        return stop;
    }

    public void setStop(int stop) {
        this.stop = stop;
    }

    public int getSweptauto() {
        return sweptauto;
    }

    public void setSweptauto(int sweptauto) {
        this.sweptauto = sweptauto;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getOff() {
        return off;
    }

    public void setOff(int off) {
        this.off = off;
    }

    public int getOn() {
        return on;
    }

    public void setOn(int on) {
        this.on = on;
    }
}
