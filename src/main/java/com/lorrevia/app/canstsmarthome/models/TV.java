/*
 * Holds the value that each key of a TV remote sends, one int per key, and performs no checks or
 * conversion. Every key writes to the single write group address inherited from Device, so keys
 * differ only in the value they send. A key never set reads back as 0, which cannot be told apart
 * from a key set to send 0. Getter and setter names follow the field spelling exactly.
 */
package com.lorrevia.app.canstsmarthome.models;

/**
 * TV remote: the value each key writes to the TV's write group address.
 */
public class TV extends Device {
    /**
     * on and off are stored apart rather than as one toggle value, so the two power keys can send
     * different values.
     */
    private int on;
    private int off;
    private int avtv;
    private int mute;
    private int up;
    private int down;
    private int right;
    private int left;
    private int menu;
    /**
     * Each direction of a channel or volume step has its own value; a single step value with a
     * sign is not used, so both directions must be set.
     */
    private int chanelup;
    private int chaneldown;
    /**
     * The accessor names differ in form, getVolumeup next to getVolumdown, because each follows
     * its own field name exactly.
     */
    private int volumeup;
    private int volumdown;
    private int ok;
    /**
     * Each number key from one through zero stores its own value rather than a base plus the key's
     * digit, so each one must be set separately.
     */
    private int one;
    private int tow;
    private int three;
    private int four;
    private int five;
    private int six;
    private int seven;
    private int eight;
    private int nine;
    private int zero;
    private int back;
    private int info;
    private int digit;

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

    public int getAvtv() {
        return avtv;
    }

    public void setAvtv(int avtv) {
        this.avtv = avtv;
    }

    public int getMute() {
        return mute;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public int getUp() {
        return up;
    }

    public void setUp(int up) {
        this.up = up;
    }

    public int getDown() {
        return down;
    }

    public void setDown(int down) {
        this.down = down;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getMenu() {
        return menu;
    }

    public void setMenu(int menu) {
        this.menu = menu;
    }

    public int getChanelup() {
        return chanelup;
    }

    public void setChanelup(int chanelup) {
        this.chanelup = chanelup;
    }

    public int getChaneldown() {
        return chaneldown;
    }

    public void setChaneldown(int chaneldown) {
        this.chaneldown = chaneldown;
    }

    public int getVolumeup() {
        return volumeup;
    }

    public void setVolumeup(int volumeup) {
        this.volumeup = volumeup;
    }

    public int getVolumdown() {
        return volumdown;
    }

    public void setVolumdown(int volumdown) {
        this.volumdown = volumdown;
    }

    public int getOk() {
        return ok;
    }

    public void setOk(int ok) {
        this.ok = ok;
    }

    public int getOne() {
        return one;
    }

    public void setOne(int one) {
        this.one = one;
    }

    public int getTow() {
        return tow;
    }

    public void setTow(int tow) {
        this.tow = tow;
    }

    public int getThree() {
        return three;
    }

    public void setThree(int three) {
        this.three = three;
    }

    public int getFour() {
        return four;
    }

    public void setFour(int four) {
        this.four = four;
    }

    public int getFive() {
        return five;
    }

    public void setFive(int five) {
        this.five = five;
    }

    public int getSix() {
        return six;
    }

    public void setSix(int six) {
        this.six = six;
    }

    public int getSeven() {
        return seven;
    }

    public void setSeven(int seven) {
        this.seven = seven;
    }

    public int getEight() {
        return eight;
    }

    public void setEight(int eight) {
        this.eight = eight;
    }

    public int getNine() {
        return nine;
    }

    public void setNine(int nine) {
        this.nine = nine;
    }

    public int getZero() {
        return zero;
    }

    public void setZero(int zero) {
        this.zero = zero;
    }

    public int getBack() {
        return back;
    }

    public void setBack(int back) {
        this.back = back;
    }

    public int getInfo() {
        return info;
    }

    public void setInfo(int info) {
        this.info = info;
    }

    public int getDigit() {
        return digit;
    }

    public void setDigit(int digit) {
        this.digit = digit;
    }
}
