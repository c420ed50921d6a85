/*
 * Callback interface notified with no arguments when a dialog is dismissed.
 */
package com.lanvivia.voicemodel.event;

public interface VoiceAdDialogListener {
    void dialogDismiss();
}
