/*
 * Device with one private boolean value and no accessors declared here.
 */
package com.lorrevia.app.canstsmarthome.models;

public class Switch extends Device {
    private boolean value;
}
