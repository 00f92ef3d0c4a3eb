/*
 * Callback asking for the image of a given Room to be changed.
 */
package com.lorrevia.app.canstsmarthome.listeners;

import com.lorrevia.app.canstsmarthome.models.Room;

public interface MainItemMenuItemClickListener {
    void changeImage(Room model);
}
