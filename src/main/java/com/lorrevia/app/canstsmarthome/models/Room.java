/*
 * Holds one room of a project: the id that Project.getRoom matches, a title, a numeric icon key
 * and the list of its devices.
 */
package com.lorrevia.app.canstsmarthome.models;

import java.util.ArrayList;

public class Room {
    private int id;
    private String title;
    /**
     * Key into Constants.fontIcons, as a number.
     */
    private int icon;
    /**
     * This starts as an empty list, so getDevices returns null only after setDevices(null);
     * Project.getDevice loops over it with no null check.
     */
    private ArrayList<Device> devices = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public ArrayList<Device> getDevices() {
        return devices;
    }

    public void setDevices(ArrayList<Device> devices) {
        this.devices = devices;
    }
}
