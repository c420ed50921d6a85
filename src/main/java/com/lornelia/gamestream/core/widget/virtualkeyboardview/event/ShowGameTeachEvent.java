package com.lornelia.gamestream.core.widget.virtualkeyboardview.event;

/**
 * Asks the stream screen to show the game teaching overlay.
 */
public class ShowGameTeachEvent {
}
