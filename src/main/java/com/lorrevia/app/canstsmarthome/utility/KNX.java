/*
 * Declares an empty public class with no fields or methods.
 */
package com.lorrevia.app.canstsmarthome.utility;

public class KNX {
}
