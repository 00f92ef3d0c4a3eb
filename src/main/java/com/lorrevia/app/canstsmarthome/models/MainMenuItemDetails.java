package com.lorrevia.app.canstsmarthome.models;

public class MainMenuItemDetails {
    public String txt ;
    public String img;
    /**
     * The second argument, icon, is stored as img, and name is stored as txt.
     */
    public MainMenuItemDetails(String name , String icon){
        txt  = name ;
        img = icon ;
    }
}
