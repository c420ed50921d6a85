/*
 * Holder class with no members; its private constructor blocks instantiation.
 */
package com.lanvivia.voicemodel.glide.info;

public class InfoGlideExtension {

    private InfoGlideExtension() {
        // Utility class.
    }
}
