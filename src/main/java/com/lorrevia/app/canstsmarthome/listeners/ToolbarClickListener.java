/*
 * Callbacks for taps on the toolbar's left and right icons.
 */
package com.lorrevia.app.canstsmarthome.listeners;

public interface ToolbarClickListener {
    void onLeftIconClickListener();
    void onRightIconClickListener();
}
