/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.evvovia.games.communication.dlstream.av;

public class ByteBufferDescriptor {
}
