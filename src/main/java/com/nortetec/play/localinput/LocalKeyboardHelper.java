/*
 * The constructor routes keys and committed text from the edit field's input connection into a
 * KeyboardInputCallback, while the show and hide methods only drive the input method manager.
 */
package com.nortetec.play.localinput;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nortetec.play.localinput.keyboard.ConnectionListener;

/** Shows and hides the local soft keyboard and passes what is typed on to a callback. */
public class LocalKeyboardHelper {
    public interface KeyboardInputCallback {
        void commitText(String text);

        void sendKeyEvent(int keyCode);
    }

    public DeviceInputEditText editText;

    public LocalKeyboardHelper(DeviceInputEditText editText, KeyboardInputCallback callback) {
        this.editText = editText;
        // Replaces any listener already on the field; newCursorPosition is dropped before the text
        // reaches the callback.
        editText.connectionListener = new ConnectionListener() {
            @Override
            public void sendKeyEvent(int keyCode) {
                callback.sendKeyEvent(keyCode);
            }

            @Override
            public void commitText(String text, int newCursorPosition) {
                callback.commitText(text);
            }
        };
    }

    public void showLocalKeyboard() {
        // Focus comes first so the keyboard has a target view to attach to.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token of the view passed in, which need not be the edit field, selects the
        // window whose keyboard is hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
