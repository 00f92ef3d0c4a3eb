package com.lorrevia.app.canstsmarthome.models;

public class MainMenuItemDetails {
    public String txt ;
    public String img;
    /**
     * The second argument, hometown, is stored as img, and name is stored as txt.
     */
    public MainMenuItemDetails(String name , String hometown){
        txt  = name ;
        img = hometown ;
    }
}
