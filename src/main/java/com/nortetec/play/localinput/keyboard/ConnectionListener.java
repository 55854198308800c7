/*
 * Receives key codes and committed text from an input connection.
 */
package com.nortetec.play.localinput.keyboard;

public interface ConnectionListener {
    void sendKeyEvent(int keyCode);

    void commitText(String text, int newCursorPosition);
}
