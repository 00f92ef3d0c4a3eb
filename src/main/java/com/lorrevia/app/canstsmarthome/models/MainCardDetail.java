package com.lorrevia.app.canstsmarthome.models;

/**
 * Only named as the element type of an unused list in MainActivity; the room grid binds Room.
 */
public class MainCardDetail {
}
