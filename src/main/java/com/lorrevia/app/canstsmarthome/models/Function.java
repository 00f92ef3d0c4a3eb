/*
 * Groups a title and type string with a list of Device objects; no accessors are declared.
 */
package com.lorrevia.app.canstsmarthome.models;

import java.util.List;

public class Function {
    private String title ;
    private String type ;

    private List<Device> devices ;

}
