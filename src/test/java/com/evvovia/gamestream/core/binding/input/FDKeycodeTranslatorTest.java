package com.evvovia.gamestream.core.binding.input;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The gamepad's keyboard keys reach the host as the Windows virtual-key codes its other keys use. */
public class FDKeycodeTranslatorTest {

    @Test
    public void insertAndPrintScreenAreWindowsKeys() {
        assertEquals(0x2D, FDKeycodeTranslator.translate(73)); // Insert
        assertEquals(0x2C, FDKeycodeTranslator.translate(70)); // Print Screen
    }
}
