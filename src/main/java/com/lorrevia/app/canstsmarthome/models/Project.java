package com.lorrevia.app.canstsmarthome.models;

import java.util.ArrayList;

/**
 * A home's project: its rooms and the gateway connection settings. serviceMode 1 is tunnelling,
 * any other value routing (RequestQueue.openKnx). id and title are what the project list shows.
 */
public class Project {
    private int id;
    private String title;
    private String author;
    private String createDate;
    private String lastModify;
    private String multicastIp;
    private String multicastPort;
    private String tunnellingIp;
    private String tunnellingPort;
    private int serviceMode;
    private ArrayList<Room> rooms = new ArrayList<>();

    /**
     * Returns the room with this id, or null when there is none.
     */
    public Room getRoom(int id) {
        for (Room room : rooms)
            if (room != null && room.getId() == id)
                return room;
        return null;
    }

    /**
     * Returns the device with this id in the given room, or null when there is none.
     */
    public Device getDevice(int id, Room room) {
        for (Device device : room.getDevices())
            if (device != null && device.getId() == id)
                return device;
        return null;
    }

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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getLastModify() {
        return lastModify;
    }

    public void setLastModify(String lastModify) {
        this.lastModify = lastModify;
    }

    public String getMulticastIp() {
        return multicastIp;
    }

    public void setMulticastIp(String multicastIp) {
        this.multicastIp = multicastIp;
    }

    public String getMulticastPort() {
        return multicastPort;
    }

    public void setMulticastPort(String multicastPort) {
        this.multicastPort = multicastPort;
    }

    public String getTunnellingIp() {
        return tunnellingIp;
    }

    public void setTunnellingIp(String tunnellingIp) {
        this.tunnellingIp = tunnellingIp;
    }

    public String getTunnellingPort() {
        return tunnellingPort;
    }

    public void setTunnellingPort(String tunnellingPort) {
        this.tunnellingPort = tunnellingPort;
    }

    public int getServiceMode() {
        return serviceMode;
    }

    public void setServiceMode(int serviceMode) {
        this.serviceMode = serviceMode;
    }

    public ArrayList<Room> getRooms() {
        return rooms;
    }

    public void setRooms(ArrayList<Room> rooms) {
        this.rooms = rooms;
    }
}
