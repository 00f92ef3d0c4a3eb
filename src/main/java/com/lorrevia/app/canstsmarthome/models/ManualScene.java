/*
 * Device carrying a list of Customize entries; the setter keeps the caller's list object, so later
 * changes to that list show through.
 */
package com.lorrevia.app.canstsmarthome.models;

import java.util.ArrayList;

public class ManualScene extends Device {
    private ArrayList<Customize> customizes ;

    public ArrayList<Customize> getCustomizes() {
        return customizes;
    }

    public void setCustomizes(ArrayList<Customize> customizes) {
        this.customizes = customizes;
    }
}
