package com.lorrevia.app.canstsmarthome.models;

/**
 * Common fields of every device parsed from the project XML. type is the name HandleXML gives the
 * kind ("Dimmable", "SimpleLight", "RGB", "TV", "Music", "AirCondition", "Curtain", "Scene",
 * "HVAC") and icon is a key into Constants.fontIcons.
 */
public class Device {
    private int id;
    private String title;
    private String type;
    private String category;
    private String icon;
    private GroupAddress writeGroupAddress;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public GroupAddress getWriteGroupAddress() {
        return writeGroupAddress;
    }

    public void setWriteGroupAddress(GroupAddress writeGroupAddress) {
        this.writeGroupAddress = writeGroupAddress;
    }
}
