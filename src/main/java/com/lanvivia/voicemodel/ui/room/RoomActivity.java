/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.lanvivia.voicemodel.ui.room;

public class RoomActivity {
}
