package com.lornelia.gamestream.core.binding.input;

import com.evvovia.gamestream.core.binding.input.FDKeycodeTranslator;

/**
 * Maps the key codes the gamepad SDK reports (keyboard/mouse mode of the pad) to Windows virtual-key codes.
 */
public class GamepadKeyMapper {

    public static short map(int padKeyCode) {
        return FDKeycodeTranslator.translate(padKeyCode);
    }
}
