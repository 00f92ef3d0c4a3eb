/*
 * Mutable holder with public fields; new instances have isEnable false and null strings.
 */
package com.lorrevia.app.canstsmarthome.models;

public class GroupAddress {
    public boolean isEnable;
    public String dpt;
    public String value;
    public String defualtValue;
}
