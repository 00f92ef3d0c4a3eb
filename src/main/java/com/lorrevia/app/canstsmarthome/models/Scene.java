package com.lorrevia.app.canstsmarthome.models;

/**
 * A scene writes its one value to its write group address.
 */
public class Scene extends Device {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
