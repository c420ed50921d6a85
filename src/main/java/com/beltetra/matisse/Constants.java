/*
 * Holds a shared string constant used as a key for images.
 */
package com.beltetra.matisse;

public class Constants {
    public static final String KEY_IMAGES = "key_images";
}
