/*
 * Application subclass with no members; it adds no behaviour of its own.
 */
package com.lorrevia.app.canstsmarthome.activities;

import android.app.Application;

public class App extends Application {
}
