/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.lornelia.games.communication.dlstream.video;

public class DecoderPlatform {

}
